/*
 * Plain holder for one cassava variety's listed attributes, with a getter and a setter for each
 * field except Period, which has only a getter.
 */
package net.galralio.cassavacarp.Crops;

/**
 * One cassava variety as the server lists it. Every value is kept as the string the server sent.
 */
public class crop {
    private String Variety;
    private String Soil;
    private String Zone;
    private String Maturity;
    private String CMD;
    private String CBSD;
    private String Released;
    private String Yield;
    /**
     * Nothing sets it, so getPeriod gives null.
     */
    private String Period;

    public String getVariety() {
        return Variety;
    }

    public void setVariety(String variety) {
        Variety = variety;
    }

    public String getSoil() {
        return Soil;
    }

    public void setSoil(String soil) {
        Soil = soil;
    }

    public String getZone() {
        return Zone;
    }

    public void setZone(String zone) {
        Zone = zone;
    }

    public String getMaturity() {
        return Maturity;
    }

    public void setMaturity(String maturity) {
        Maturity = maturity;
    }

    public String getCMD() {
        return CMD;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here and in setCBSD; the
     * other setters differ from their fields by case and assign directly.
     */
    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public String getCBSD() {
        return CBSD;
    }

    public void setCBSD(String CBSD) {
        this.CBSD = CBSD;
    }

    public String getReleased() {
        return Released;
    }

    public void setReleased(String released) {
        Released = released;
    }

    public String getYield() {
        return Yield;
    }

    public void setYield(String yield) {
        Yield = yield;
    }

    public String getPeriod() {
        return Period;
    }
}

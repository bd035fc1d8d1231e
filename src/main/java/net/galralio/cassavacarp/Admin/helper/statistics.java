/*
 * A plain holder that pairs a statistics label with a number, both kept as strings behind getters
 * and setters.
 */
package net.galralio.cassavacarp.Admin.helper;

public class statistics {
    private String statistics;
    private String number;

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

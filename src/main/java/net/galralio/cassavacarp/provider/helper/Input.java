/*
 * Plain holder for one supplier's six fields. Each is a string with a getter and setter, and none
 * is checked or derived.
 */
package net.galralio.cassavacarp.provider.helper;

/**
 * One farm input supplier. image is the full URL of the supplier's picture.
 */
public class Input {
    private String id;
    private String full_name;
    /**
     * Kept as the string given, not parsed as a number.
     */
    private String contact;
    /**
     * The only field that OutPut lacks; the other five have the same names in both classes.
     */
    private String business_type;
    private String location;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

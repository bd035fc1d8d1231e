/*
 * Plain holder for one buyer's five fields. Each is a string with a getter and setter, and none is
 * checked.
 */
package net.galralio.cassavacarp.provider.helper;

/**
 * One output buyer. image is the full URL of the buyer's picture.
 */
public class OutPut {
    /**
     * Same fields as Input, without business_type.
     */
    private String id;
    private String full_name;
    private String contact;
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

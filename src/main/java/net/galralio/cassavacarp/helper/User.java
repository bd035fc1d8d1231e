/*
 * Holds the four user fields as strings. login fills every field from its server reply before
 * handing the object to SharedPref, and screens later read user_id back as farmer_id.
 */
package net.galralio.cassavacarp.helper;

/**
 * The logged-in user's fields as SharedPref stores them.
 */
public class User {
    private String user_id;
    private String full_name;
    /**
     * login compares this with "Admin" and "Expert" to choose a home screen; any other value
     * counts as a farmer.
     */
    private String user_group;
    private String image;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

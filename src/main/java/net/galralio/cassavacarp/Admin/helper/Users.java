/*
 * Plain holder for one farmer or expert row. The static from reads six string keys from a JSON
 * object and fills the fields through the setters, and Experts and Farmers build their lists with
 * it. Every value is kept as sent, except image, which gets Controller.users_images put in front
 * of it.
 */
package net.galralio.cassavacarp.Admin.helper;

import net.galralio.cassavacarp.helper.Controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One farmer or expert as listed by the server.
 */
public class Users {
    private String id;
    private String full_name;
    private String contact;
    private String added_date;
    private String image;
    /**
     * Filled from the key districts; the field and its accessors keep the spelling dictricts.
     */
    private String dictricts;

    /** One row of fetch_farmers or fetch_experts; getString throws on a missing key. */
    public static Users from(JSONObject object) throws JSONException {
        Users users = new Users();
        // All six keys are required; the first missing one throws, and no Users is returned.
        users.setId(object.getString("id"));
        users.setFull_name(object.getString("full_name"));
        users.setContact(object.getString("contact"));
        users.setAdded_date(object.getString("added_date"));
        // The adapter loads the image as given, so it gets the full URL.
        users.setImage(Controller.users_images + object.getString("image"));
        users.setDictricts(object.getString("districts"));
        return users;
    }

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

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDictricts() {
        return dictricts;
    }

    public void setDictricts(String dictricts) {
        this.dictricts = dictricts;
    }
}

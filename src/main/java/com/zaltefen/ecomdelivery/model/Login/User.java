/*
 * Gson model of the driver inside the login data. Every field is a string exactly as sent, and
 * there are getters only, so instances come only from Gson.
 */
package com.zaltefen.ecomdelivery.model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the logged-in driver. on_off is "1" when online and "0" when offline.
 */
public class User {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("contact")
    @Expose
    private String contact;
    /**
     * Kept as a string, not a boolean: any value other than "1" or "0" passes through unchanged.
     */
    @SerializedName("on_off")
    @Expose
    private String onOff;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getContact() {
        return contact;
    }

    public String getOnOff() {
        return onOff;
    }
}

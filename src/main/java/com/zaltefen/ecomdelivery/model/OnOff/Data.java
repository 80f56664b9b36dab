package com.zaltefen.ecomdelivery.model.OnOff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the online/offline reply's data object. A field absent from the JSON stays null.
 */
public class Data {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private com.zaltefen.ecomdelivery.model.Login.User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public com.zaltefen.ecomdelivery.model.Login.User getUser() {
        return user;
    }

    public void setUser(com.zaltefen.ecomdelivery.model.Login.User user) {
        this.user = user;
    }
}

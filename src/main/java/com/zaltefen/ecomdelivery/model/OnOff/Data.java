/*
 * Gson-mapped pair of a token string and a User, read from the JSON keys "token" and "user".
 * @Expose keeps both fields when Gson is built to honor exposure only.
 */
package com.zaltefen.ecomdelivery.model.OnOff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltefen.ecomdelivery.model.Login.User;

public class Data {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

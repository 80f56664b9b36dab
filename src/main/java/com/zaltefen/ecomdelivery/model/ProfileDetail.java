/*
 * Holds the profile under data, with status and message inherited from SuccessResponse. The fields
 * and getters of Data keep the server's snake_case names.
 */
package com.zaltefen.ecomdelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the get_Profile and update_Profile replies. profile_image is a path on the
 * shop's server.
 */
public class ProfileDetail extends SuccessResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Any field the reply omits stays null.
     */
    public static class Data {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone_number")
        @Expose
        private String phone_number;
        /**
         * Only a path: to display the photo, the caller must prefix it with the server root from
         * RetrofitClient.serverRoot.
         */
        @SerializedName("profile_image")
        @Expose
        private String profile_image;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getProfile_image() {
            return profile_image;
        }
    }
}

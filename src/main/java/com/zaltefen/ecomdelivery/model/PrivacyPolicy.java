package com.zaltefen.ecomdelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the getCMSData reply; cms.contents is the page's HTML.
 */
public class PrivacyPolicy extends SuccessResponse {
    @SerializedName("cms")
    @Expose
    private Cms cms;

    public Cms getCms() {
        return cms;
    }

    public static class Cms {
        @SerializedName("contents")
        @Expose
        private String contents;

        public String getContents() {
            return contents;
        }
    }
}

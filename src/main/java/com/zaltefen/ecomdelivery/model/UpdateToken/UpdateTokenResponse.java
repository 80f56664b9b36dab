package com.zaltefen.ecomdelivery.model.UpdateToken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the update_Token reply. The token comes without the "Bearer " prefix.
 */
public class UpdateTokenResponse extends SuccessResponse {
    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}

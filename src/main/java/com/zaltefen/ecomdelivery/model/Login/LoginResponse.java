package com.zaltefen.ecomdelivery.model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltefen.ecomdelivery.model.OnOff.Data;
import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the login reply; data holds the token and the user.
 */
public class LoginResponse extends SuccessResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}

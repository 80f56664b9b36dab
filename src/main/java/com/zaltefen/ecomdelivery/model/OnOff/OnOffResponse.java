package com.zaltefen.ecomdelivery.model.OnOff;

import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the online reply: status and message only.
 */
public class OnOffResponse extends SuccessResponse {
}

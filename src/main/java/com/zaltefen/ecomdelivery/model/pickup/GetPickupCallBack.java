package com.zaltefen.ecomdelivery.model.pickup;

import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the pickup reply: status and message only.
 */
public class GetPickupCallBack extends SuccessResponse {
}

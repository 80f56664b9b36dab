package com.zaltefen.ecomdelivery.model.Delieverd;

import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the deliveryTo reply: status and message only.
 */
public class GetDeliveredOrderCallBack extends SuccessResponse {
}

package com.zaltefen.ecomdelivery.model.Deliver;

import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the delivery_address reply: status and message only.
 */
public class GetDeliverCallBack extends SuccessResponse {
}

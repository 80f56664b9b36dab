package com.zaltefen.ecomdelivery.model.OrderStatus;

import com.zaltefen.ecomdelivery.model.SuccessResponse;

/**
 * Gson model for the orderStatus reply: status and message only.
 */
public class GetOrderStatusResponse extends SuccessResponse {
}

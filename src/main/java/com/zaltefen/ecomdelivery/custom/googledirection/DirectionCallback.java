package com.zaltefen.ecomdelivery.custom.googledirection;

import com.zaltefen.ecomdelivery.custom.googledirection.model.Direction;

/**
 * Gets any parsed reply (also a non-OK status) or the IO / HTTP error, on the main thread.
 */
public interface DirectionCallback {
    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}

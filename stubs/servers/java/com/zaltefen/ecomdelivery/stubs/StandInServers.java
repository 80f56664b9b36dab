/*
 * Starts the stand-ins for the app's outside web services on 127.0.0.1: the shop's REST backend
 * (system property ecomdelivery.backend.port, default 8081) and the directions web service
 * (ecomdelivery.directions.port, default 8082). Prints their base URLs and keeps running.
 */
package com.zaltefen.ecomdelivery.stubs;

public class StandInServers {

    public static void main(String[] args) throws Exception {
        ShopBackend backend = ShopBackend.start(Integer.getInteger("ecomdelivery.backend.port", 8081));
        DirectionsService directions = DirectionsService.start(Integer.getInteger("ecomdelivery.directions.port", 8082));
        System.out.println("Shop backend: http://127.0.0.1:" + backend.getPort() + "/api/");
        System.out.println("Directions:   http://127.0.0.1:" + directions.getPort() + "/maps/api/directions/");
        Thread.currentThread().join();
    }
}

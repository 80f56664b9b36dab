/*
 * Stand-in for Google's Directions web service (GET /maps/api/directions/json). It answers with a
 * straight-line route from origin to destination computed from the request: a few interpolated
 * points as an encoded polyline and bounds from the two ends.
 */
package com.zaltefen.ecomdelivery.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static com.zaltefen.ecomdelivery.stubs.ShopBackend.map;

public class DirectionsService {
    private static final int POINTS = 5;
    private final HttpServer server;

    private DirectionsService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/maps/api/directions/json", this::handle);
        server.start();
    }

    /** Starts the service on 127.0.0.1; port 0 picks a free port. */
    public static DirectionsService start(int port) throws IOException {
        return new DirectionsService(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // Reads only origin and destination; the real service also requires an API key and honours
        // options such as mode, which this reply ignores.
        Map<String, String> q = ShopBackend.form(ex.getRequestURI().getRawQuery());
        Object reply = route(parse(q.get("origin")), parse(q.get("destination")));
        ShopBackend.send(ex, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** "LAT,LNG" to {lat, lng}. */
    private static double[] parse(String s) {
        // Takes only coordinates; the real service also accepts an address or place name here.
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    private static Object route(double[] from, double[] to) {
        double[][] points = new double[POINTS][];
        for (int i = 0; i < POINTS; i++) {
            double t = i / (double) (POINTS - 1);
            points[i] = new double[]{from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t};
        }
        // Steps hold only a polyline, unlike the real service's, which also carry distance,
        // duration, locations and instructions.
        Object step = map("polyline", map("points", encode(points)));
        Object leg = map("steps", Collections.singletonList(step));
        Object bounds = map("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])),
                "southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
        return map("status", "OK", "routes", Collections.singletonList(
                map("bounds", bounds, "legs", Collections.singletonList(leg))));
    }

    private static Object latLng(double lat, double lng) {
        return map("lat", lat, "lng", lng);
    }

    /** Google's encoded polyline algorithm: 1e-5 degree deltas, 5-bit chunks offset by 63. */
    static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0;
        long prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, sb);
            encodeValue(lng - prevLng, sb);
            prevLat = lat;
            prevLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}

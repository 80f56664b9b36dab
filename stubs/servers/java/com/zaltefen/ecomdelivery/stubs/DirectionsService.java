/*
 * Stand-in for Google's Directions web service (GET /maps/api/directions/json). It answers with a
 * straight-line route from origin to destination computed from the request: a few interpolated
 * points as an encoded polyline, bounds from the two ends and the haversine distance.
 */
package com.zaltefen.ecomdelivery.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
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
        Map<String, String> q = ShopBackend.form(ex.getRequestURI().getRawQuery());
        double[] from = parse(q.get("origin"));
        double[] to = parse(q.get("destination"));
        Object reply;
        if (q.get("key") == null || q.get("key").isEmpty()) {
            reply = map("status", "REQUEST_DENIED", "error_message", "You must use an API key to authenticate each request.",
                    "routes", new ArrayList<>());
        } else if (from == null || to == null) {
            reply = map("status", "INVALID_REQUEST", "error_message", "Invalid request. Missing or invalid '"
                    + (from == null ? "origin" : "destination") + "' parameter.", "routes", new ArrayList<>());
        } else {
            reply = route(from, to);
        }
        ShopBackend.send(ex, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** "LAT,LNG" to {lat, lng}; null when missing, unparsable or out of range. */
    private static double[] parse(String s) {
        try {
            String[] p = s.split(",");
            double lat = Double.parseDouble(p[0].trim());
            double lng = Double.parseDouble(p[1].trim());
            return p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object route(double[] from, double[] to) {
        double[][] points = new double[POINTS][];
        for (int i = 0; i < POINTS; i++) {
            double t = i / (double) (POINTS - 1);
            points[i] = new double[]{from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t};
        }
        Object line = map("points", encode(points));
        long metres = Math.round(haversine(from, to));
        String text = metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
        Object start = latLng(from[0], from[1]);
        Object end = latLng(to[0], to[1]);
        Object step = map("start_location", start, "end_location", end, "polyline", line);
        Object leg = map("start_location", start, "end_location", end, "distance", map("value", metres, "text", text),
                "steps", Collections.singletonList(step));
        Object bounds = map("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])),
                "southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
        return map("status", "OK", "routes", Collections.singletonList(
                map("bounds", bounds, "legs", Collections.singletonList(leg), "overview_polyline", line)));
    }

    private static Object latLng(double lat, double lng) {
        return map("lat", lat, "lng", lng);
    }

    /** Great-circle distance in metres. */
    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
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

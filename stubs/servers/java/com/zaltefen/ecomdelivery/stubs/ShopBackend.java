/*
 * Stand-in for the shop's REST backend (the delivery-driver API that net.RestClient calls).
 * Drivers, orders, CMS pages, sessions, uploads and feedback are held in memory, seeded from
 * shop-seed.json on the class path, so a run can read what the app changed.
 */
package com.zaltefen.ecomdelivery.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopBackend {
    private static final Map<String, Object> NOT_FOUND = error("No such endpoint");
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Seed seed;
    private final Map<String, String> sessions = new HashMap<>();
    /** Stored file name to {content type, bytes}. */
    private final Map<String, Object[]> uploads = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();

    /** Shape of shop-seed.json. */
    private static class Seed {
        List<Map<String, String>> drivers;
        List<Map<String, String>> orders;
        Map<String, String> cms;
    }

    private ShopBackend(int port) throws IOException {
        seed = gson.fromJson(new InputStreamReader(ShopBackend.class.getResourceAsStream("/shop-seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/uploads/", this::handleUpload);
        server.start();
    }

    /** Starts the backend on 127.0.0.1; port 0 picks a free port. */
    public static ShopBackend start(int port) throws IOException {
        return new ShopBackend(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A copy of a driver's fields: id, name, email, contact, on_off, profile_image, device_token and,
     * once sent, the last position as lat and long. Null for an unknown id.
     */
    public synchronized Map<String, String> getDriver(String driverId) {
        Map<String, String> d = find(seed.drivers, "id", driverId);
        return d == null ? null : new HashMap<>(d);
    }

    /** The feedback messages a driver has sent, oldest first. */
    public synchronized List<String> getFeedback(String driverId) {
        List<String> list = new ArrayList<>();
        for (String[] f : feedback) {
            if (f[0].equals(driverId)) {
                list.add(f[1]);
            }
        }
        return list;
    }

    /** assigned, picked_up, out_for_delivery or delivered; null for an unknown order. */
    public synchronized String getOrderState(String orderId) {
        Map<String, String> o = find(seed.orders, "order_id", orderId);
        return o == null ? null : o.get("state");
    }

    /** The push data payload the shop sends to the driver when it assigns this order. */
    public synchronized Map<String, String> assignMessage(String orderId) {
        Map<String, String> o = find(seed.orders, "order_id", orderId);
        Map<String, String> m = new LinkedHashMap<>(o);
        m.remove("driver");
        m.remove("state");
        m.put("type", "assign");
        m.put("message", "New order #" + orderId + " from " + o.get("vendor_name") + " is assigned to you");
        return m;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private synchronized void handleApi(HttpExchange ex) throws IOException {
        Map<String, Object> reply = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(5), ex);
        send(ex, reply == null ? 401 : reply == NOT_FOUND ? 404 : 200, "application/json",
                gson.toJson(reply == null ? error("Unauthenticated") : reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Returns the reply; null means 401 Unauthenticated. */
    private Map<String, Object> route(String call, HttpExchange ex) throws IOException {
        Map<String, Object[]> files = new LinkedHashMap<>();
        Map<String, String> f = readBody(ex, files);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        Map<String, String> d = find(seed.drivers, "id", String.valueOf(sessions.get(token)));
        Map<String, String> o = find(seed.orders, "order_id", String.valueOf(f.get("order_id")));
        switch (call) {
            case "POST delivery_boy_login":
                d = find(seed.drivers, "email", String.valueOf(f.get("email")).toLowerCase());
                if (d == null || !d.get("password").equals(f.get("password"))) {
                    return error("Invalid email or password");
                }
                d.put("device_token", f.get("device_token"));
                token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, d.get("id"));
                return ok("Login successful", "data", map("token", token, "user", map("id", d.get("id"), "name",
                        d.get("name"), "email", d.get("email"), "contact", d.get("contact"), "on_off", d.get("on_off"))));
            case "POST getCMSData":
                String page = seed.cms.get(f.get("slug"));
                if (page == null) {
                    return error("Page not found");
                }
                return ok("Page found", "cms", map("contents", page));
            case "POST pickup":
                if (o != null && !o.get("product_id").equals(f.get("product_id"))) {
                    return error("Product " + f.get("product_id") + " is not part of order " + o.get("order_id"));
                }
                return step(o, null, "assigned", "assigned", "Order accepted");
            case "POST orderStatus":
                for (Map<String, String> each : seed.orders) {
                    if (each.get("driver").equals(f.get("delivery_id")) && each.get("state").equals("assigned")) {
                        return step(each, null, "assigned", "picked_up", "Order " + each.get("order_id") + " picked up");
                    }
                }
                return error("You have no order waiting for pickup");
            case "POST delivery_address":
                return step(o, f.get("delivery_id"), "picked_up", "out_for_delivery", "Delivery started");
            case "POST deliveryTo":
                if (o != null && !o.get("user_id").equals(f.get("user_id"))) {
                    return error("Order " + o.get("order_id") + " belongs to another customer");
                }
                return step(o, f.get("delivery_id"), "out_for_delivery", "delivered", "Order delivered");
            default:
                break;
        }
        if (d == null) {
            return null;
        }
        switch (call) {
            case "POST update_Token":
                return ok("Token refreshed", "token", token);
            case "POST update_Profile":
                String name = f.get("name") == null ? "" : f.get("name").trim();
                if (name.isEmpty()) {
                    return error("Name is required");
                }
                d.put("name", name);
                for (String k : new String[]{"email", "contact"}) {
                    if (f.get(k) != null) {
                        d.put(k, f.get(k).trim());
                    }
                }
                for (Map.Entry<String, Object[]> file : files.entrySet()) {
                    String n = file.getKey();
                    String stored = "driver" + d.get("id") + "-" + (uploads.size() + 1) + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : "");
                    uploads.put(stored, file.getValue());
                    d.put("profile_image", "/uploads/" + stored);
                }
                return profile(d, "Profile updated");
            case "GET get_Profile":
                return profile(d, "Profile details");
            case "POST online":
                if (!"1".equals(f.get("status")) && !"0".equals(f.get("status"))) {
                    return error("Status must be 1 (online) or 0 (offline)");
                }
                d.put("on_off", f.get("status"));
                return ok(f.get("status").equals("1") ? "You are online now" : "You are offline now");
            case "POST update_location":
                try {
                    d.put("lat", String.valueOf(Double.parseDouble(f.get("lat"))));
                    d.put("long", String.valueOf(Double.parseDouble(f.get("long"))));
                } catch (RuntimeException e) {
                    return error("Invalid location: lat and long must be numbers");
                }
                return ok("Location updated");
            case "GET delivery-trip":
                List<Map<String, Object>> trips = new ArrayList<>();
                for (Map<String, String> each : seed.orders) {
                    if (each.get("driver").equals(d.get("id")) && each.get("state").equals("delivered")) {
                        trips.add(map("order_id", each.get("order_id"), "pickup_address", each.get("pickup_address"),
                                "delivery_address", each.get("delivery_address"), "status", each.get("state")));
                    }
                }
                return ok(trips.isEmpty() ? "No trips yet" : trips.size() + " trips", "data", trips);
            case "POST deliveryContactUs":
                String text = f.get("message") == null ? "" : f.get("message").trim();
                if (text.isEmpty()) {
                    return error("Please write a message");
                }
                feedback.add(new String[]{d.get("id"), text});
                return ok("Thank you for your feedback");
            default:
                return NOT_FOUND;
        }
    }

    /** Moves the order from one state to the next if it fits; otherwise refuses and changes nothing. */
    private Map<String, Object> step(Map<String, String> o, String driverId, String from, String to, String done) {
        if (o == null) {
            return error("Order not found");
        }
        if (driverId != null && !o.get("driver").equals(driverId)) {
            return error("Order " + o.get("order_id") + " is not assigned to you");
        }
        if (!o.get("state").equals(from)) {
            return error("Order " + o.get("order_id") + " is " + o.get("state").replace('_', ' ')
                    + ", not " + from.replace('_', ' '));
        }
        o.put("state", to);
        return ok(done);
    }

    private Map<String, Object> profile(Map<String, String> d, String message) {
        return ok(message, "data", map("name", d.get("name"), "email", d.get("email"), "phone_number", d.get("contact"),
                "profile_image", d.containsKey("profile_image") ? d.get("profile_image") : ""));
    }

    /** Reads url-encoded or multipart form fields. File parts go to files: name to {content type, bytes}. */
    private static Map<String, String> readBody(HttpExchange ex, Map<String, Object[]> files) throws IOException {
        byte[] body = IOUtils.toByteArray(ex.getRequestBody());
        Map<String, String> fields = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            MultipartStream ms = new MultipartStream(new ByteArrayInputStream(body),
                    boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
            ms.setHeaderEncoding("UTF-8");
            for (boolean more = ms.skipPreamble(); more; more = ms.readBoundary()) {
                String headers = ms.readHeaders();
                ByteArrayOutputStream part = new ByteArrayOutputStream();
                ms.readBodyData(part);
                String fileName = header(headers, "filename=\"([^\"]*)\"");
                if (fileName != null) {
                    String partType = header(headers, "(?im)^content-type:\\s*([^\\s;]+)");
                    files.put(fileName, new Object[]{partType == null ? "application/octet-stream" : partType, part.toByteArray()});
                } else {
                    fields.put(header(headers, "[;\\s]name=\"([^\"]*)\""), part.toString("UTF-8"));
                }
            }
        } else {
            fields = form(new String(body, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** Decodes an application/x-www-form-urlencoded string (UTF-8). */
    static Map<String, String> form(String s) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private synchronized void handleUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/uploads/".length());
        Object[] file = uploads.get(name);
        if (file == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, (String) file[0], (byte[]) file[1]);
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A JSON object from key, value, key, value... */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message, Object... more) {
        Map<String, Object> r = map("status", "success", "message", message);
        r.putAll(map(more));
        return r;
    }

    private static Map<String, Object> error(String message) {
        return map("status", "error", "message", message);
    }
}

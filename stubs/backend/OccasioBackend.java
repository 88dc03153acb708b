/*
 * Serves the app's HTTP calls from memory on 127.0.0.1. One handler splits the request path, reads
 * the body as JSON or form fields, and picks a branch by first segment, segment count and method.
 * Apart from creating or patching an installation, patching a device and polling a job, every call
 * needs an Installation-Token header naming a registered installation. What the app sends goes
 * into synchronized maps and lists that callers read through the getters. setBundle,
 * setLiveRecords, addNotification and setPaymentsAccepted decide the answers, and order or payment
 * calls ending in v3 create a job that reports pending at its first poll and succeeded after that.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on this
 * machine that keeps what the app sends (installations, device status, locations, beacon pings,
 * notification receipts, orders) and answers the app's calls from that state, with the data bundle
 * and live data a caller publishes (setBundle, setLiveRecords). Order and payment
 * submissions are answered as v3 jobs (202 + Location, polled until done). Payments are declined
 * unless the caller of {@link #setPaymentsAccepted} says otherwise.
 *
 * Start: java -cp <app classes and org.json> backend.OccasioBackend [port]  (default 8089, the
 * port of the string resource api_base_url).
 */
public class OccasioBackend {

    /** One stored request: its fields (form or JSON), its Date header and its installation. */
    public static class Record {
        public final Map<String, String> fields;
        public final String date;
        public final String installation;

        Record(Map<String, String> fields, String date, String installation) {
            this.fields = fields;
            this.date = date;
            this.installation = installation;
        }
    }

    private final HttpServer server;
    private final Map<String, Record> installations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<Record>> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, Record> pings = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, Record> pingExits = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Record> locations = Collections.synchronizedList(new ArrayList<>());
    private final List<Record> orders = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> receipts = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, JSONObject> notifications = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JSONObject> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Integer> jobPolls = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile boolean paymentsAccepted = false;
    private volatile String bundleVersion = null;
    private volatile String bundleJson = null;
    private volatile JSONObject liveRecords = new JSONObject();
    private volatile String liveDate = null;
    private int nextPingId = 1;

    public OccasioBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new OccasioBackend(port).start();
        System.out.println("Occasio backend stand-in on http://127.0.0.1:" + port + "/");
    }

    public OccasioBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Map<String, Record> getInstallations() { return installations; }

    public Map<String, List<Record>> getDevices() { return devices; }

    public Map<Integer, Record> getPings() { return pings; }

    public Map<Integer, Record> getPingExits() { return pingExits; }

    public List<Record> getLocations() { return locations; }

    public List<Record> getOrders() { return orders; }

    public List<Integer> getReceipts() { return receipts; }

    public void setPaymentsAccepted(boolean accepted) { paymentsAccepted = accepted; }

    /** Publishes an app data bundle (its JSON holds "version") that GET bundle hands out. */
    public void setBundle(String version, String json) {
        bundleJson = json;
        bundleVersion = version;
    }

    /**
     * Publishes live data records ({entity name: [record]}) that GET live-data hands out, with
     * the time they were published.
     */
    public void setLiveRecords(JSONObject records) {
        liveRecords = records;
        liveDate = now();
    }

    private static String now() {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now());
    }

    /**
     * Adds a notification definition ({"id", "alert", "action_type", "action", and optionally
     * "beacon": {"uuid", "major", "minor"} to send it on entry pings of that beacon).
     */
    public void addNotification(JSONObject notification) throws JSONException {
        notifications.put(notification.getInt("id"), notification);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            try {
                reply(exchange, 500, error("server_error", String.valueOf(e)));
            } catch (JSONException ignored) {
                exchange.close();
            }
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String p0 = path[0];
        String body = read(ex.getRequestBody());
        Map<String, String> fields = parse(ex, body);
        String date = ex.getRequestHeaders().getFirst("Date");
        String token = ex.getRequestHeaders().getFirst("Installation-Token");
        // The v3 endpoints (last segment "v3") give their errors in the v3 shape.
        boolean v3 = path[path.length - 1].equals("v3");

        if (p0.equals("installation") && path.length == 1 && method.equals("POST")) {
            String newToken = UUID.randomUUID().toString();
            installations.put(newToken, new Record(fields, date, newToken));
            reply(ex, 201, new JSONObject().put("token", newToken).toString());
            return;
        }
        if (p0.equals("installation") && path.length == 2 && method.equals("PATCH")) {
            Record installation = installations.get(path[1]);
            if (installation == null) {
                reply(ex, 404, error("unknown_installation", "No such installation"));
                return;
            }
            installation.fields.putAll(fields);
            reply(ex, 204, null);
            return;
        }
        if (p0.equals("device") && path.length == 2 && method.equals("PATCH")) {
            if (!installations.containsKey(path[1])) {
                reply(ex, 404, error("unknown_installation", "No such installation"));
                return;
            }
            devices.computeIfAbsent(path[1], k -> Collections.synchronizedList(new ArrayList<>())).add(new Record(fields, date, path[1]));
            reply(ex, 204, null);
            return;
        }
        // The app polls a job with the request that made it (its method and body), so any method is a poll.
        if (p0.equals("jobs") && path.length == 2) {
            JSONObject result = jobs.get(path[1]);
            if (result == null) {
                reply(ex, 404, error("unknown_job", "No such job"));
                return;
            }
            // A job is pending at its first poll and done at the next.
            int polls = jobPolls.merge(path[1], 1, Integer::sum);
            if (polls == 1) {
                ex.getResponseHeaders().add("Retry-After", "1");
                reply(ex, 200, new JSONObject().put("status", "pending").toString());
            } else {
                reply(ex, 200, new JSONObject().put("status", "succeeded").put("data", result.toString()).toString());
            }
            return;
        }
        // Everything else is a call of a registered installation.
        if (token == null || !installations.containsKey(token)) {
            reply(ex, 401, v3 ? v3Error("installation_token", "Unknown installation") : error("installation_token", "Unknown installation"));
            return;
        }
        if (p0.equals("location") && method.equals("POST")) {
            locations.add(new Record(fields, date, token));
            reply(ex, 204, null);
        } else if (p0.equals("beacon-ping") && path.length == 1 && method.equals("POST")) {
            int pingId;
            synchronized (this) {
                pingId = nextPingId++;
            }
            pings.put(pingId, new Record(fields, date, token));
            JSONArray matching = new JSONArray();
            synchronized (notifications) {
                for (JSONObject notification : notifications.values()) {
                    JSONObject beacon = notification.optJSONObject("beacon");
                    if (beacon != null && beacon.getString("uuid").equalsIgnoreCase(fields.get("uuid"))
                            && String.valueOf(beacon.getInt("major")).equals(fields.get("major"))
                            && String.valueOf(beacon.getInt("minor")).equals(fields.get("minor"))) {
                        matching.put(notification);
                    }
                }
            }
            reply(ex, 201, new JSONObject().put("ping_id", pingId).put("notifications", matching).toString());
        } else if (p0.equals("beacon-ping") && path.length == 2 && method.equals("PATCH")) {
            int pingId = Integer.parseInt(path[1]);
            Record ping = pings.get(pingId);
            if (ping == null || !ping.installation.equals(token)) {
                reply(ex, 404, error("unknown_ping", "No such ping"));
                return;
            }
            pingExits.put(pingId, new Record(fields, date, token));
            reply(ex, 200, "");
        } else if (p0.equals("bundle") && method.equals("GET")) {
            String query = ex.getRequestURI().getQuery();
            String have = query != null && query.startsWith("version=") ? query.substring(8) : "";
            if (bundleJson == null || have.equals(bundleVersion)) {
                reply(ex, 304, null);
            } else {
                reply(ex, 200, bundleJson);
            }
        } else if (p0.equals("live-data") && method.equals("GET")) {
            // Before anything is published the live data is empty, as of now.
            reply(ex, 200, new JSONObject().put("date", liveDate != null ? liveDate : now()).put("records", liveRecords).toString());
        } else if (p0.equals("notification") && path.length == 2 && method.equals("GET")) {
            JSONObject notification = notifications.get(Integer.parseInt(path[1]));
            if (notification == null) {
                reply(ex, 404, error("unknown_notification", "No such notification"));
            } else {
                reply(ex, 200, notification.toString());
            }
        } else if (p0.equals("notification") && path.length == 3 && path[2].equals("receipt") && method.equals("POST")) {
            receipts.add(Integer.parseInt(path[1]));
            reply(ex, 204, null);
        } else if (p0.equals("commerce") && method.equals("POST")) {
            Record order = new Record(fields, date, token);
            orders.add(order);
            String orderToken = "order-" + orders.size();
            String kind = String.join("/", path);
            if (kind.endsWith("/v3")) {
                // Submitted orders and payments: answered by a job.
                String jobId = UUID.randomUUID().toString();
                JSONObject parameters = new JSONObject().put("resultCode", paymentsAccepted ? "Authorised" : "Refused");
                if (!paymentsAccepted) {
                    parameters.put("refusalReason", "Refused");
                }
                jobs.put(jobId, new JSONObject().put("orderToken", orderToken)
                        .put("integration", new JSONObject().put("parameters", parameters)));
                ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + getPort() + "/jobs/" + jobId);
                reply(ex, 202, new JSONObject().put("status", "pending").toString());
            } else if (kind.equals("commerce/payment/authorize") && !paymentsAccepted) {
                reply(ex, 402, error("payment_declined", "The payment was declined"));
            } else {
                reply(ex, 200, new JSONObject().put("orderToken", orderToken).put("collectionReference", orderToken)
                        .put("status", kind.equals("commerce/payment/authorize") ? "paid" : "created")
                        .put("info", new JSONObject().put("secret", "")).toString());
            }
        } else {
            reply(ex, 404, error("not_found", method + " " + ex.getRequestURI().getPath()));
        }
    }

    private static String v3Error(String code, String detail) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("detail", detail).put("codes", new JSONArray().put(code))).toString();
    }

    private static String error(String flag, String reason) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("reason", reason).put("flags", new JSONArray().put(flag))).toString();
    }

    private static Map<String, String> parse(HttpExchange ex, String body) throws JSONException {
        Map<String, String> fields = Collections.synchronizedMap(new LinkedHashMap<>());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.isEmpty()) {
            return fields;
        }
        if (type != null && type.startsWith("application/json")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, String.valueOf(json.get(key)));
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}

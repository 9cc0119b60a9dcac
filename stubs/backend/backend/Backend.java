/*
 * Stand-in for the app's backend server, which can't be had here: a small working HTTPS server
 * (JDK HttpsServer and org.json) on 127.0.0.1:443 that answers the endpoints the app posts to,
 * from the request and its state. The state lives in memory, seeded from ../seed.json; sponsor
 * logos are served from ../logos. The build maps backend.example and api.example to 127.0.0.1
 * and makes the certificate (system property test.server.keystore). Compiled with the tests.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    private static final File HOME = new File("stubs/backend");
    private static final String PASSWORD = "changeit";
    private static Backend sRunning;

    private final HttpsServer mServer;
    private JSONObject mSeed;
    private final Map<String, JSONObject> mDevices = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mCustomers = new ConcurrentHashMap<>();

    /**
     * Starts the server once, and gives it fresh state from the seed file on every call.
     */
    public static synchronized Backend start() throws Exception {
        if (sRunning == null) {
            sRunning = new Backend();
        }
        sRunning.reset();
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    private Backend() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("test.server.keystore"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/api/", this::api);
        mServer.createContext("/logo/", this::logo);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    private void reset() throws IOException, JSONException {
        mSeed = new JSONObject(new String(Files.readAllBytes(new File(HOME, "seed.json").toPath()), StandardCharsets.UTF_8));
        mDevices.clear();
        mCustomers.clear();
        JSONArray customers = mSeed.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            mCustomers.put(customers.getJSONObject(i).getString("MobileNumber"), customers.getJSONObject(i));
        }
    }

    /** The device record AppUser/create stored for this UDID, or null. */
    public JSONObject device(String udid) {
        return mDevices.get(udid);
    }

    /** The customer Customer/create stored for this mobile number, or null. */
    public JSONObject customer(String mobileNumber) {
        return mCustomers.get(mobileNumber);
    }

    private void api(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            String host = "https://" + exchange.getRequestHeaders().getFirst("Host");
            switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
                case "AppUser/create": reply = createDevice(request).toString(); break;
                case "Dashboard/details": reply = dashboard(request, host).toString(); break;
                case "Customer/create": reply = createCustomer(request).toString(); break;
                case "Customer/detail": reply = customerDetail(request).toString(); break;
                case "User/login": reply = login(request).toString(); break;
                case "User/checkmobile": reply = checkMobile(request).toString(); break;
                default: send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); return;
            }
        } catch (JSONException e) {
            reply = "{\"status\":false,\"message\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}";
        }
        send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void logo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/logo/".length());
        File file = new File(HOME, "logos/" + name);
        if (!name.matches("[a-z0-9_]+\\.png") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private JSONObject createDevice(JSONObject request) throws JSONException {
        String udid = request.optString("UDID");
        if (udid.isEmpty()) {
            return answer(false, "UDID is required");
        }
        boolean known = mDevices.containsKey(udid);
        mDevices.put(udid, request);
        return answer(true, known ? "Device updated" : "Device registered");
    }

    private JSONObject dashboard(JSONObject request, String host) throws JSONException {
        String language = request.optString("LanguageCode", "en");
        JSONArray sponsors = new JSONArray();
        JSONArray seeded = mSeed.getJSONArray("sponsors");
        for (int i = 0; i < seeded.length(); i++) {
            sponsors.put(new JSONObject()
                    .put("logoURL", host + "/logo/" + seeded.getJSONObject(i).getString("logo"))
                    .put("website", seeded.getJSONObject(i).getString("website")));
        }
        return answer(true, "Dashboard details")
                .put("messages", localized(mSeed.getJSONArray("messages"), language))
                .put("sponsors", sponsors)
                .put("nationalities", localized(mSeed.getJSONArray("nationalities"), language))
                .put("foodTypes", localized(mSeed.getJSONArray("foodTypes"), language))
                .put("privacyPolicy", mSeed.getString("privacyPolicy"));
    }

    private JSONObject createCustomer(JSONObject request) throws JSONException {
        String mobile = request.optString("MobileNumber");
        if (request.optString("Name").trim().isEmpty()) {
            return answer(false, "Name is required");
        } else if (!mobile.matches("\\d{8}")) {
            return answer(false, "Mobile number must have 8 digits");
        } else if (foodType(request.optInt("FoodTypeID"), "en") == null) {
            return answer(false, "Unknown food type");
        } else if (request.optString("Block").isEmpty() || request.optString("Street").isEmpty() || request.optString("Building").isEmpty()) {
            return answer(false, "Block, street and building are required");
        } else if (mCustomers.containsKey(mobile)) {
            return answer(false, "This mobile number is already registered");
        }
        mCustomers.put(mobile, new JSONObject(request.toString()).put("Status", "pending"));
        return answer(true, "Registered successfully");
    }

    private JSONObject customerDetail(JSONObject request) throws JSONException {
        String language = request.optString("LanguageCode", "en");
        JSONObject customer = mCustomers.get(request.optString("MobileNumber"));
        if (customer == null) {
            return answer(false, "No customer is registered with this number");
        }
        return answer(true, "Customer found")
                .put("name", customer.getString("Name"))
                .put("foodType", foodType(customer.getInt("FoodTypeID"), language))
                .put("customerStatus", text(mSeed.getJSONObject("statuses").getJSONObject(customer.getString("Status")), language))
                .put("mobileNumber", customer.getString("MobileNumber"));
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = user(request.optString("userName"));
        String password = request.optString("password");
        if (user == null || password.isEmpty() || !password.equals(user.getString("password"))) {
            return answer(false, "Wrong mobile number or password");
        }
        return answer(true, "Logged in")
                .put("roleID", user.getString("roleID"))
                .put("token", UUID.randomUUID().toString())
                .put("userId", user.getString("userId"));
    }

    private JSONObject checkMobile(JSONObject request) throws JSONException {
        JSONObject user = user(request.optString("mobileNumber"));
        return answer(true, user == null ? "Number not registered" : "Number registered")
                .put("roleId", user == null ? "" : user.getString("roleID"))
                .put("isPasswordExists", user != null && !user.getString("password").isEmpty())
                .put("userId", user == null ? "" : user.getString("userId"));
    }

    private JSONObject user(String mobileNumber) throws JSONException {
        JSONArray users = mSeed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("mobileNumber").equals(mobileNumber)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private String foodType(int id, String language) throws JSONException {
        JSONArray types = mSeed.getJSONArray("foodTypes");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getInt("id") == id) {
                return text(types.getJSONObject(i).getJSONObject("type"), language);
            }
        }
        return null;
    }

    private static String text(JSONObject texts, String language) throws JSONException {
        return texts.has(language) ? texts.getString(language) : texts.getString("en");
    }

    /** Copies the items, each field held in several languages reduced to the asked one. */
    private static JSONArray localized(JSONArray items, String language) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            for (Iterator<String> keys = items.getJSONObject(i).keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (item.get(key) instanceof JSONObject) {
                    item.put(key, text(item.getJSONObject(key), language));
                }
            }
            result.put(item);
        }
        return result;
    }
}

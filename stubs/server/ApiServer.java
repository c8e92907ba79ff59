// Replacement for the app's API server, which can't be had here: a small HTTP server on a free local port
// that answers from the data in api-data.json beside it. It makes an RSA key pair at start, hands out the
// public key and decrypts what the app encrypts with it. The start command and the tests start it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class ApiServer {
    private static final Pattern SETUP_PATH = Pattern.compile("/api/system/app/([^/]+)/setup");

    /** Push registrations by token: the decrypted payload of each token/add not yet deleted. */
    public final Map<String, JsonObject> pushTokens = new ConcurrentHashMap<>();
    /** How many times each app id's setup was asked for. */
    public final Map<String, Integer> setupRequests = new ConcurrentHashMap<>();
    /** The auth token made last for each "endUserId|appId|deviceId". */
    public final Map<String, String> authTokens = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    /** The app setups, profiles and app list it answers from, as read from api-data.json. */
    public final JsonObject data;
    private final KeyPair keys;
    private final HttpServer http;

    private ApiServer() throws IOException, GeneralSecurityException {
        data = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException, GeneralSecurityException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Turns text the app encrypted with the public key back into the original. */
    public String decrypt(String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Matcher setup = SETUP_PATH.matcher(path);
            if (setup.matches()) {
                appSetup(exchange, setup.group(1));
            } else if (path.equals("/api/v1/auth/token")) {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                String key = request.get("end_user_id").getAsString() + "|" + request.get("app_id").getAsString()
                        + "|" + request.get("device_identifier").getAsString();
                String token = UUID.randomUUID().toString();
                authTokens.put(key, token);
                JsonObject answer = new JsonObject();
                answer.addProperty("auth_token", token);
                send(exchange, 200, answer.toString());
            } else if (path.equals("/api/system/encrypt/key")) {
                String key = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keys.getPublic().getEncoded());
                send(exchange, 200, "-----BEGIN PUBLIC KEY-----\n" + key + "\n-----END PUBLIC KEY-----");
            } else if (path.equals("/api/v1/system/setup")) {
                searchApps(exchange, gson.fromJson(decrypt(body), JsonObject.class).get("query").getAsString());
            } else if (path.equals("/api/v1/profile")) {
                String deviceId = exchange.getRequestURI().getQuery().replaceFirst("^device_identifier=", "");
                JsonElement profile = data.getAsJsonObject("profiles").get(deviceId);
                send(exchange, profile == null ? 404 : 200, profile == null ? "No profile for this device" : profile.toString());
            } else if (path.equals("/api/system/token/add")) {
                JsonObject payload = gson.fromJson(decrypt(formField(exchange, body, "encrypted_payload")), JsonObject.class);
                pushTokens.put(payload.get("token").getAsString(), payload);
                send(exchange, 200, "added");
            } else if (path.equals("/api/system/token/delete")) {
                JsonObject payload = gson.fromJson(decrypt(formField(exchange, body, "encrypted_payload")), JsonObject.class);
                pushTokens.remove(payload.get("token").getAsString());
                send(exchange, 200, "deleted");
            } else {
                send(exchange, 404, "Not found");
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            send(exchange, 400, "Bad request: " + e);
        }
    }

    private void appSetup(HttpExchange exchange, String appId) throws IOException {
        setupRequests.merge(appId, 1, Integer::sum);
        JsonElement attributes = data.getAsJsonObject("setups").get(appId);
        if (attributes == null) {
            send(exchange, 404, "No app setup for app id " + appId);
            return;
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("type", "app_setup");
        resource.addProperty("id", appId);
        resource.add("attributes", attributes);
        JsonObject document = new JsonObject();
        document.add("data", resource);
        send(exchange, 200, document.toString());
    }

    private void searchApps(HttpExchange exchange, String query) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement app : data.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("title").getAsString().toLowerCase().contains(query.toLowerCase())) {
                found.add(app);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("apps", found);
        send(exchange, 200, answer.toString());
    }

    /** The value of one field of a multipart/form-data body. */
    private static String formField(HttpExchange exchange, String body, String name) {
        String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            if (part.contains("name=\"" + name + "\"")) {
                return part.substring(part.indexOf("\r\n\r\n") + 4).trim();
            }
        }
        throw new IllegalArgumentException("No form field " + name);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

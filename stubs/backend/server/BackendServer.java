/*
 * Replacement for the game's backend at HttpRequest.BASE_URI, for runs and tests on this machine.
 * It serves the four ApiService paths on 127.0.0.1 in the app's protocol: each answer is a JSON
 * string holding the Base64 of the AES/CBC/PKCS5Padding ciphertext (key and IV both the
 * cocos2dx.key setting) of the JSON reply. It prints what it gets.
 * Run: BackendServer [port] [ad slots file] [app id]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final String TOKEN_PATH = "/center/platform/utility/release1.0/accesstoken";
    public static final String ADS_PATH = "/internet/dotcloud/utility/edition1/posterlist";
    public static final String INSTALL_PATH = "/middleground/platform/mobilephone/v1/multiuse/mountmessage";
    public static final String LOG_PATH = "/center/platform/utility/release1.0/customer/log";

    private final Gson gson = new Gson();
    private final byte[] key = System.getProperty("cocos2dx.key", "YOUR_SECRET_KEY").getBytes(StandardCharsets.UTF_8);
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final JsonElement slots;
    private final String appId;
    private final HttpServer server;
    /**
     * Each request it got, as "path body".
     */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(int port, Path adsFile, String appId) throws IOException {
        this.slots = JsonParser.parseString(Files.readString(adsFile));
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path adsFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/ads.json");
        BackendServer backend = new BackendServer(port, adsFile, args.length > 2 ? args[2] : "YOUR_APP_ID");
        System.out.println("backend: listening on http://127.0.0.1:" + backend.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + " " + body);
        try {
            Map<String, Object> answer = answer(path, body, exchange.getRequestHeaders().getFirst("Authorization"));
            if (answer == null) {
                send(exchange, 404, "");
            } else {
                send(exchange, 200, gson.toJson(encrypt(gson.toJson(answer))));
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            print("failed on " + path + ": " + e);
            send(exchange, 500, "");
        }
    }

    /**
     * The reply to a request, before encryption; null for an unknown path.
     */
    protected Map<String, Object> answer(String path, String body, String token) throws GeneralSecurityException {
        switch (path) {
            case TOKEN_PATH:
                Map<?, ?> request = gson.fromJson(decrypt(body), Map.class);
                if (request == null || !appId.equals(request.get("appId"))) {
                    print("token refused for app " + (request == null ? null : request.get("appId")));
                    return Map.of("ment", 40001, "message", "unknown app");
                }
                String issued = UUID.randomUUID().toString();
                tokens.add(issued);
                print("token issued to device " + request.get("deviceId"));
                return Map.of("ment", 200, "message", "success", "dataInfo", Map.of("key", issued,
                        "translateId", UUID.randomUUID().toString(),
                        "loseEfficacyTime", String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L)));
            case ADS_PATH:
                if (token == null || !tokens.contains(token)) {
                    print("ad list refused: unknown token");
                    return Map.of("ship", 40017, "exegesis", "token invalid");
                }
                print("ad list sent: " + slots.getAsJsonArray().size() + " slots");
                return Map.of("ship", 200, "exegesis", "success", "information", slots);
            case INSTALL_PATH:
                print("install recorded: " + body);
                return Map.of("backState", 200, "notes", "success", "information", Map.of("ban", false));
            case LOG_PATH:
                print("log recorded: " + body);
                return Map.of();
            default:
                return null;
        }
    }

    private static void print(String line) {
        System.out.println("backend: " + line);
    }

    protected static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    private String encrypt(String text) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private String decrypt(String text) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}

/*
 * Stand-in for the app's server (see README, stubs/): a small HTTP server on this machine that
 * answers the app's calls in its envelope {"result", "msg", "data"} (10000 is success), with state
 * kept in memory and loaded from a data file (stubs/data/server.json unless another path is given).
 * A request path is "/<host>/<api path>": the first segment is the host the app names and is
 * ignored. Form values are read from the body; the signed body _p (Base64 JSON, see
 * stubs/native/yixia.c) is decoded and merged in. Every call is logged as one line to stdout.
 */
package com.yixia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** Bytes of media served for each second of a video (the player stand-in reads it back). */
    public static final long MEDIA_BYTES_PER_SECOND = 4096;

    /** Paths of the WeChat, Weibo and QQ sign-in services. */
    private static final java.util.regex.Pattern RAW = java.util.regex.Pattern.compile("/(sns/|2/|oauth2\\.0/|user/get_user_info)");

    interface Endpoint {
        JsonElement answer(Call call) throws ApiError;
    }

    /** A refused call: the envelope carries this result code and message. */
    static class ApiError extends Exception {
        final int result;

        ApiError(int result, String msg) {
            super(msg);
            this.result = result;
        }
    }

    /** One call: its api path and its values. */
    static class Call {
        final String path;
        final Map<String, String> params;
        final JsonObject body;
        final Map<String, byte[]> files;
        final String session;
        /** The device info the signer carried: the member's id and access token among it. */
        final JsonObject device;

        Call(String path, Map<String, String> params, JsonObject body, Map<String, byte[]> files, String session, JsonObject device) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.files = files;
            this.session = session;
            this.device = device;
        }

        /** The logged-in member making the call, by the access token it carries; null for a guest. */
        Long member(State state) {
            String token = device.has("_accesstoken") ? device.get("_accesstoken").getAsString() : "";
            return state.tokens.get(token);
        }

        String get(String name) {
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long getLong(String name, long def) {
            String v = get(name);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final State state;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final PrintStream out;
    private HttpServer server;
    private HttpsServer tlsServer;

    public StandInServer(File dataFile, PrintStream out) throws IOException {
        this.out = out;
        try (Reader reader = dataFile == null
                ? new InputStreamReader(StandInServer.class.getResourceAsStream("/stubs/server.json"), StandardCharsets.UTF_8)
                : Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            state = new State(new JsonParser().parse(reader).getAsJsonObject());
        }
        Endpoints.register(this);
        AccountEndpoints.register(this);
        OAuthEndpoints.register(this);
        CommentEndpoints.register(this);
        MessageEndpoints.register(this);
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 at the port (0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Also answers https on 127.0.0.1 at the port (the app names some hosts over https with no
     * setting of its own), with the identity in the keystore (the build makes target/stub-tls.p12).
     */
    public void startTls(int port, File keystore) throws IOException {
        try (FileInputStream in = new FileInputStream(keystore)) {
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            store.load(in, "changeit".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(context));
            tlsServer.createContext("/", this::handle);
            tlsServer.setExecutor(Executors.newCachedThreadPool());
            tlsServer.start();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (tlsServer != null) tlsServer.stop(0);
    }

    /** The prefix the app puts before "host/path": http://127.0.0.1:PORT/ */
    public String prefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Every logged line so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void record(String line) {
        log.add(line);
        out.println("[server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String full = exchange.getRequestURI().getPath();
            String path = full;
            String[] segments = full.split("/", 3);
            if (segments.length == 3 && segments[1].matches("[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,}")) {
                path = "/" + segments[2];
            }
            if (path.equals("/checkSum")) {
                servePictureCode(exchange);
                return;
            }
            if (path.startsWith("/download/")) {
                // a release's package: plain bytes standing in for an APK
                record("GET " + path);
                send(exchange, 200, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/cover/")) {
                serveCover(exchange, path);
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (state) {
                    file = state.uploads.get(path.substring("/upload/".length()));
                }
                record("GET " + path + (file == null ? " 404" : ""));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(raw, type, params, files);
            } else if (type != null && type.startsWith("application/json")) {
                JsonObject json = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                parseQuery(new String(raw, StandardCharsets.UTF_8), params);
            }
            JsonObject body = new JsonObject();
            String p = params.get("_p");
            JsonObject device = new JsonObject();
            if (p != null && !path.equals("/rpcagent/hands/shake")) {
                String[] parts = p.split("\\.", -1);
                String text = new String(Base64.getDecoder().decode(parts[0]), StandardCharsets.UTF_8);
                if (!text.isEmpty()) body = new JsonParser().parse(text).getAsJsonObject();
                String info = parts.length > 1 ? new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8) : "";
                if (!info.isEmpty()) device = new JsonParser().parse(info).getAsJsonObject();
            }
            Call call = new Call(path, params, body, files, exchange.getRequestHeaders().getFirst("i"), device);
            Map<String, String> shown = new LinkedHashMap<>(params);
            shown.remove("_p");
            shown.remove("_s");
            record(exchange.getRequestMethod() + " " + path + " " + shown + (body.size() > 0 ? " body=" + body : "")
                    + (files.isEmpty() ? "" : " files=" + files.keySet()));
            Endpoint endpoint = endpoints.get(path);
            JsonObject envelope = new JsonObject();
            if (endpoint == null) {
                envelope.addProperty("result", 404);
                envelope.addProperty("msg", "no such api: " + path);
            } else {
                try {
                    JsonElement data;
                    synchronized (state) {
                        data = endpoint.answer(call);
                    }
                    if (path.startsWith("/report/") || RAW.matcher(path).lookingAt()) {
                        // the reporting service and the sign-in services answer in their own form, without the api envelope
                        String text = data.isJsonPrimitive() ? data.getAsString() : gson.toJson(data);
                        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    envelope.addProperty("result", 10000);
                    envelope.addProperty("msg", "ok");
                    envelope.add("data", data);
                } catch (ApiError e) {
                    envelope.addProperty("result", e.result);
                    envelope.addProperty("msg", e.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /checkSum: a picture of a new code, with its token as the systemCheckSum cookie. */
    private void servePictureCode(HttpExchange exchange) throws IOException {
        String[] tokenAndCode;
        synchronized (state) {
            tokenAndCode = AccountEndpoints.newPictureCode(state);
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 30));
        g.drawString(tokenAndCode[1], 14, 36);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        record("GET /checkSum code " + tokenAndCode[1]);
        exchange.getResponseHeaders().add("Set-Cookie", "systemCheckSum=" + tokenAndCode[0] + "; Path=/");
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** /cover/<videoid>.png: a plain 90 x 160 picture in a colour of its own. */
    private void serveCover(HttpExchange exchange, String path) throws IOException {
        String id = path.substring("/cover/".length()).replaceAll("\\..*$", "");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (id.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        record("GET " + path);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * /media/<videoid>.mp4: an uploaded video's bytes, else MEDIA_BYTES_PER_SECOND bytes for each second of the video; honours Range.
     * A video marked "media_lost" in the data has no file.
     */
    private void serveMedia(HttpExchange exchange, String path) throws IOException {
        String id = path.substring("/media/".length()).replaceAll("\\..*$", "");
        JsonObject video;
        synchronized (state) {
            video = state.video(id);
        }
        if (video == null || (video.has("media_lost") && video.get("media_lost").getAsBoolean())) {
            record("GET " + path + " 404");
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] uploaded = video.has("upload") ? state.uploads.get(video.get("upload").getAsString()) : null;
        long length = uploaded != null ? uploaded.length : video.get("duration").getAsLong() * MEDIA_BYTES_PER_SECOND;
        long from = 0, to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Long.parseLong(parts[0]);
            if (!parts[1].isEmpty()) to = Math.min(to, Long.parseLong(parts[1]));
        }
        byte[] bytes = new byte[(int) Math.max(0, to - from + 1)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = uploaded != null ? uploaded[(int) from + i] : (byte) ((from + i) * 31 + id.hashCode());
        record("GET " + path + " bytes " + from + "-" + to);
        exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        if (range != null) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    /** java ... StandInServer [port] [data file] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : null;
        StandInServer server = new StandInServer(data, System.out);
        System.out.println("[server] listening on " + server.start(port));
        server.startTls(Integer.getInteger("stub.tls.port", 443), new File("target/stub-tls.p12"));
    }
}

/*
 * Stand-in for the app's back end (not served by any registry): a small HTTP server on 127.0.0.1,
 * written from the app's own callers (ApiService and the view models that read each answer).
 * State lives in memory, seeded from stubs/server/seed.json (system property standin.seed
 * overrides it). It checks captchas, passwords and tokens, and keeps users, plans, sign-ups,
 * study records, face photos, orders and invoices; uploaded files, invoice images, PDFs and the
 * agreement pages are served back from its own URLs. Start: main(port) prints the base URL;
 * tests call start(port), baseUrl(), stop() and the test hooks at the end of this class.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String TP = "mb/tr/api/trainingPlan/training-plan/";
    private static final String TPU = "mb/tr/api/trainingPlan/training-plan-user/";
    private static final String LL = "mb/tr/api/learnerLog/";
    private static final String ORD = "mb/tr/api/order/";
    private static final String PENDING = "100261", FILED = "100262", REJECTED = "100264", ENDED = "100265";

    private final SecureRandom random = new SecureRandom();
    private final JsonObject db;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    /** Plain socket that serves stored files with exactly named headers (see serveFiles). */
    private final java.net.ServerSocket fileSocket;
    private final String fileBase;
    private long seq = 100001;

    /** In-memory state that the seed does not hold: captchas, tokens, files and short-lived keys. */
    private final Map<String, String[]> captchas = new HashMap<>();      // key -> {code, expiresAtMs}
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, String> revoked = new HashMap<>();         // token -> reason
    private final Map<String, Stored> files = new HashMap<>();
    private final Map<String, String[]> policies = new HashMap<>();      // policy -> {key, userId, expiresAtMs}
    private final Map<String, String> businessIds = new HashMap<>();     // buId -> userId
    private final Map<String, String[]> preOrders = new HashMap<>();     // key -> {planUserId, userId, expiresAtMs}
    private final Map<String, String> playAuths = new HashMap<>();       // playAuth -> videoId

    private static final class Token {
        final String userId, pair;
        long expiresAt;
        Token(String userId, String pair, long expiresAt) { this.userId = userId; this.pair = pair; this.expiresAt = expiresAt; }
    }

    private static final class Stored {
        final byte[] data; final String type;
        Stored(byte[] data, String type) { this.data = data; this.type = type; }
    }

    /** A refused request: HTTP 200 with status false and msg, or HTTP 400/401/403 with an OAuth-style error body. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http; final String error;
        Refusal(int http, String error, String message) { super(message); this.http = http; this.error = error; }
    }

    private static Refusal fail(String msg) { return new Refusal(200, null, msg); }

    private static final class Req {
        String method, path, type = "";
        Map<String, String> query = new HashMap<>(), form = new HashMap<>(), headers = new HashMap<>();
        JsonObject json = new JsonObject();
        Map<String, Part> parts = new HashMap<>();
        byte[] body = new byte[0];
        String userId;

        String p(String name) {
            String v = s(json, name);
            if (v.isEmpty()) v = form.getOrDefault(name, "");
            if (v.isEmpty()) v = query.getOrDefault(name, "");
            return v.trim();
        }
    }

    private static final class Part {
        String filename, type; byte[] data;
    }

    private static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    // ==================== life cycle ====================

    private StandInServer(int port, Path seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        db = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (String name : new String[]{"users", "plans", "planUsers", "videos", "learnLogs", "faceCollects", "orders",
                "invoices", "captures", "menus", "roles", "areas", "payTypes"}) {
            if (!db.has(name)) db.add(name, new JsonArray());
        }
        JsonObject version = db.getAsJsonObject("appVersion");
        version.addProperty("versionTime", LocalDateTime.now().minusDays(i(version, "publishedDaysAgo", 0)).format(TIME));
        for (JsonObject face : rows("faceCollects")) {
            files.put(s(face, "collectPicKey"), new Stored(facePng(s(face, "userId")), "image/png"));
            JsonObject user = find("users", "id", s(face, "userId"));
            if (user != null) user.addProperty("faceKey", s(face, "collectPicKey"));
        }
        for (JsonObject invoice : rows("invoices")) invoiceFiles(invoice);
        for (JsonObject pu : rows("planUsers")) // a confirmed sign-up carries its ID photo
            if (s(pu, "isReport").equals("1") && !has(pu, "planPicKey"))
                pu.addProperty("planPicKey", Base64.getEncoder().encodeToString(facePng(s(pu, "userId"))));
        http.start();
        fileSocket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        fileBase = "http://127.0.0.1:" + fileSocket.getLocalPort() + "/";
        Thread fileThread = new Thread(this::serveFiles, "stand-in files");
        fileThread.setDaemon(true);
        fileThread.start();
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")));
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        return new StandInServer(port, seed);
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        try { fileSocket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ==================== HTTP plumbing ====================

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (Refusal e) {
            reply = e.http == 200 ? envelope(false, e.getMessage(), null) : error(e.http, e.error, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json;charset=UTF-8",
                    ("{\"status\":false,\"msg\":\"服务器内部错误\"}").getBytes(StandardCharsets.UTF_8));
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        byte[] body = reply.body;
        int code = reply.code;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        // Only one range of the form "bytes=a-" or "bytes=a-b" is honoured. A suffix range
        // ("bytes=-n"), a list of ranges, or a start past the end is ignored, and the whole body
        // goes out with status 200. HTTP lets a server ignore Range this way, but this server
        // never answers 416.
        if (code == 200 && m != null && m.matches() && body.length > 0) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(m.group(2)));
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = java.util.Arrays.copyOfRange(body, from, to + 1);
                code = 206;
            }
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else if (code == 204 || body.length == 0) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        r.query = decodePairs(ex.getRequestURI().getRawQuery());
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        r.type = r.headers.getOrDefault("content-type", "").toLowerCase();
        if (r.body.length > 0) {
            if (r.type.contains("multipart/form-data")) {
                r.parts = multipart(r.body, r.headers.get("content-type"));
                r.parts.forEach((k, p) -> { if (p.filename == null) r.form.put(k, new String(p.data, StandardCharsets.UTF_8)); });
            } else if (r.type.contains("x-www-form-urlencoded") && r.body[0] != '{') {
                r.form = decodePairs(new String(r.body, StandardCharsets.UTF_8));
            } else {
                try {
                    JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) r.json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: the parameters stay empty and the endpoint reports what is missing
                }
            }
        }
        return r;
    }

    private static Map<String, String> decodePairs(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"").matcher(headers.replace("\r\n", ";"));
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
            if (file.find()) part.filename = file.group(1);
            if (type.find()) part.type = type.group(1).trim();
            if (name.find()) parts.put(name.group(1), part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Reply envelope(boolean status, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (result != null && !result.isJsonNull()) o.add("result", result);
        return json(200, o);
    }

    private static Reply ok(JsonElement result) { return envelope(true, "操作成功", result); }

    private static Reply error(int code, String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(code, o);
    }

    private static Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stored files for downloaders that read the response's header map by exact names
     * ("Content-Length", "Content-Range"), as Aria does: the JDK server above can only send those
     * names in its own spelling ("Content-length"). GET or HEAD /files/<key>, with an optional
     * "Range: bytes=a-[b]"; one request per connection.
     */
    private void serveFiles() {
        while (!fileSocket.isClosed()) {
            try {
                java.net.Socket socket = fileSocket.accept();
                pool.execute(() -> serveFile(socket));
            } catch (IOException | RuntimeException e) {
                if (fileSocket.isClosed()) return;
            }
        }
    }

    private void serveFile(java.net.Socket socket) {
        try (java.net.Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(reader.readLine()).split(" ");
            String range = null;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            Stored f;
            synchronized (this) {
                f = request.length < 2 || !request[1].startsWith("/files/") ? null
                        : files.get(URLDecoder.decode(request[1].substring(7).replaceFirst("\\?.*", ""), StandardCharsets.UTF_8));
            }
            StringBuilder head = new StringBuilder();
            byte[] body = new byte[0];
            if (f == null) {
                head.append("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n");
            } else {
                int from = 0, to = f.data.length - 1;
                Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
                boolean partial = m != null && m.matches() && f.data.length > 0;
                if (partial) {
                    // Unlike an HTTP server, which answers 416 or ignores the Range, this one
                    // pulls a start past the end back to the last byte. For a 10-byte file,
                    // "bytes=50-" is answered 206 with byte 9 only and "Content-Range: bytes
                    // 9-9/10".
                    from = Math.min(Integer.parseInt(m.group(1)), to);
                    if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
                }
                body = java.util.Arrays.copyOfRange(f.data, from, to + 1);
                head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                        .append("Content-Type: ").append(f.type).append("\r\n")
                        .append("Content-Length: ").append(body.length).append("\r\n")
                        .append("Accept-Ranges: bytes\r\n");
                if (partial) head.append("Content-Range: bytes ").append(from).append('-').append(to).append('/').append(f.data.length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) out.write(body);
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    // ==================== routing ====================

    private Reply route(Req r) throws IOException {
        String p = r.path;
        boolean get = r.method.equals("GET") || r.method.equals("HEAD"), post = r.method.equals("POST");
        // endpoints that need no token
        if (get && p.equals("mb/oau/open/verify/code")) return verifyCode();
        if (post && p.equals("mb/oau/oauth/token")) return token(r);
        if (get && p.equals("mb/tr/open/queryCustomerServicePhone")) return ok(new JsonPrimitive(s(db, "servicePhone")));
        if (get && p.startsWith("files/")) return file(p.substring(6));
        if (post && p.equals("oss/upload")) return bucketUpload(r);
        if (get && p.startsWith("h5/")) return page(r, p.substring(3));
        if (get && p.startsWith("download/app-") && p.endsWith(".apk")) return apk(p.substring(13, p.length() - 4));

        r.userId = authorize(r);
        JsonObject user = find("users", "id", r.userId);
        if (get && p.startsWith("mb/com/api/permission/mb-role/roles/")) return roles(user, p.substring(36));
        if (get && p.equals("mb/com/api/permission/mb-menu/menus/app")) return menus(r);
        if (get && p.startsWith("mb/uc/api/user/me-user/detail/")) return userDetail(r, p.substring(30));
        if (post && p.equals("mb/uc/api/user/me-user/edit")) return editUser(r, user);
        if (post && p.equals("mb/uc/api/user/me-user/changePwd")) return changePwd(r, user);
        if (post && p.equals("mb/uc/api/user/me-user/queryArea")) return areas(r);
        if (post && p.equals("mb/uc/api/apkversion/sys-apk-version/apk/checkVersion")) return checkVersion(r);
        if (post && p.equals("mb/com/api/sys-enum/queryChildSysEnum")) return enums(r);
        // student: plans, sign-up, history, certificate
        if (post && p.equals(TP + "getLasTestPageList")) return studentPlans(r);
        if (get && p.startsWith(TPU + "detail/")) return trainState(r, p.substring(TPU.length() + 7));
        if (get && p.equals(TPU + "getTrainingUser")) return trainingUser(r);
        if (post && p.equals(TPU + "confirmReport")) return confirmReport(r);
        if (post && p.equals(TPU + "listTrainingHistory")) return history(r);
        if (get && p.equals(TP + "getTrainingCertificate")) return certificate(r);
        // reviewer
        if (get && p.equals(TP + "pageList")) return planList(r, user);
        if (get && p.startsWith(TP + "detail/")) return planDetail(user, p.substring(TP.length() + 7));
        if (post && p.equals(TP + "approve")) return approve(r, user);
        if (get && p.startsWith(TP + "detailCount/")) return planCount(user, p.substring(TP.length() + 12));
        if (get && p.equals(TP + "getPageListByPlanId")) return planMembers(r, user);
        // files and face
        if (get && p.equals("mb/com/api/file/sys-file/getBuId")) return businessId(r);
        if (post && p.equals("mb/com/api/minio/requestForUploads")) return requestUploads(r);
        if (post && p.equals(LL + "training-face-collect/save/oneCollectPic")) return saveFace(r, user, null);
        if (post && p.equals(LL + "training-face-collect/update/face")) return saveFace(r, user, r.p("collectId"));
        // video study
        if (get && p.equals(LL + "training-video-record/list/networkLearning")) return videoList(r);
        if (post && p.equals(LL + "training-video-record/isLearnedVideoFull")) return mayStudy(r);
        if (post && p.equals(LL + "training-video-record/save/trainingRecord")) return newLearnLog(r);
        if (post && p.equals("mb/tr/api/vod/getVideoPlayAuth")) return playAuth(r);
        if (get && p.equals("mb/tr/api/video/training-capture-rule/getCaptureRule")) return captureRule(r);
        if (post && p.equals(LL + "training-video-record-flow/save/learningRecordFlow")) return saveFlow(r);
        if (post && p.equals(LL + "training-capture-record/submitFaceCompareQueue")) return submitCompare(r, user);
        if (get && p.startsWith(LL + "training-capture-record/getCompareResult/")) return compareResult(r, p.substring(LL.length() + 41));
        // orders and invoices
        if (post && p.startsWith(ORD + "oc-order-train/preCreate/")) return preCreate(r, p.substring(ORD.length() + 25));
        if (post && p.equals(ORD + "oc-order/create")) return createOrder(r);
        if (get && p.equals(ORD + "oc-order-train/query/myList")) return myOrders(r);
        if (get && p.startsWith(ORD + "oc-order-train/query/")) return orderOf(r, p.substring(ORD.length() + 21));
        if (post && p.equals("mb/tr/api/vod/requestBillingNew")) return requestBilling(r);
        if (post && p.startsWith("mb/tr/api/vod/queryInvoiceResult/")) return invoiceResult(r, p.substring(33));
        return new Reply(404, "application/json;charset=UTF-8",
                GSON.toJson(map("status", false, "msg", "接口不存在: " + r.method + " /" + p)).getBytes(StandardCharsets.UTF_8));
    }

    // ==================== login and session ====================

    private Reply verifyCode() throws IOException {
        String alphabet = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < 4; k++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        String key = hex(16);
        long now = System.currentTimeMillis();
        captchas.values().removeIf(c -> Long.parseLong(c[1]) < now);
        captchas.put(key, new String[]{code.toString(), String.valueOf(now + 1000L * i(db, "captchaSeconds", 300))});
        JsonObject o = new JsonObject();
        o.addProperty("codeKey", key);
        o.addProperty("codeImage", "data:image/png;base64," + Base64.getEncoder().encodeToString(captchaPng(code.toString())));
        return ok(o);
    }

    private Reply token(Req r) {
        String grant = r.p("grant_type");
        long now = System.currentTimeMillis();
        String userId;
        if (grant.equals("password_verify_code")) {
            String[] captcha = captchas.remove(r.p("key"));
            if (r.p("verifyCode").isEmpty()) throw new Refusal(400, "invalid_grant", "请输入验证码");
            if (captcha == null || Long.parseLong(captcha[1]) < now) throw new Refusal(400, "invalid_grant", "验证码已失效，请重新获取");
            if (!captcha[0].equalsIgnoreCase(r.p("verifyCode"))) throw new Refusal(400, "invalid_grant", "验证码错误");
            JsonObject user = find("users", "userName", r.p("username"));
            if (user == null || !s(user, "password").equals(r.form.getOrDefault("password", "")))
                throw new Refusal(400, "invalid_grant", "用户名或密码错误");
            userId = s(user, "id");
            // one session per user: a new login ends the tokens handed out before
            revokeUser(userId, "账号已在其他设备登录，请重新登录");
        } else if (grant.equals("refresh_token")) {
            String refresh = r.p("refresh_token");
            if (refresh.isEmpty()) throw new Refusal(400, "invalid_request", "登录已过期，请重新登录");
            Token t = refreshTokens.get(refresh);
            if (t == null) throw new Refusal(401, "invalid_token", revoked.getOrDefault(refresh, "无效的刷新凭证，请重新登录"));
            if (t.expiresAt < now) throw new Refusal(400, "invalid_grant", "登录已过期，请重新登录");
            userId = t.userId;
            refreshTokens.remove(refresh);
            accessTokens.remove(t.pair);
        } else {
            throw new Refusal(400, "unsupported_grant_type", "不支持的授权类型");
        }
        JsonObject user = find("users", "id", userId);
        String access = hex(20), refresh = hex(20);
        int seconds = i(db, "accessTokenSeconds", 7200);
        accessTokens.put(access, new Token(userId, refresh, now + 1000L * seconds));
        refreshTokens.put(refresh, new Token(userId, access, now + 1000L * i(db, "refreshTokenSeconds", 2592000)));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", seconds);
        o.addProperty("userId", userId);
        o.addProperty("name", s(user, "name"));
        return json(200, o);
    }

    private String authorize(Req r) {
        String header = r.headers.getOrDefault("authorization", "").trim();
        String[] parts = header.split("\\s+");
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("bearer"))
            throw new Refusal(401, "unauthorized", "未登录或登录已失效，请重新登录");
        Token t = accessTokens.get(parts[1]);
        if (t == null) throw new Refusal(401, "invalid_token", revoked.getOrDefault(parts[1], "无效的登录凭证，请重新登录"));
        if (t.expiresAt < System.currentTimeMillis()) throw new Refusal(401, "invalid_token", "登录已过期，请重新登录");
        return t.userId;
    }

    private void revokeUser(String userId, String reason) {
        for (Map<String, Token> tokens : List.of(accessTokens, refreshTokens)) {
            tokens.forEach((token, t) -> { if (t.userId.equals(userId)) revoked.put(token, reason); });
            tokens.values().removeIf(t -> t.userId.equals(userId));
        }
    }

    private Reply roles(JsonObject user, String type) {
        JsonObject role = find("roles", "id", s(user, "roleId"));
        if (role == null || !s(role, "type").equals(type)) return ok(null);
        return ok(pick(role, "id", "name"));
    }

    private String kind(String userId) {
        JsonObject user = find("users", "id", userId);
        return s(find("roles", "id", s(user, "roleId")), "kind");
    }

    private void requireReviewer(JsonObject user) {
        if (!kind(s(user, "id")).equals("reviewer")) throw fail("当前账号无审核权限");
    }

    private Reply menus(Req r) {
        String type = r.p("menuType");
        JsonArray out = new JsonArray();
        rows("menus").stream().filter(m -> type.isEmpty() || s(m, "menuType").equals(type))
                .sorted(Comparator.comparingInt(m -> i(m, "sort", 0)))
                .forEach(m -> out.add(pick(m, "id", "url", "name")));
        return ok(out);
    }

    private Reply userDetail(Req r, String id) {
        if (!id.equals(r.userId) && !kind(r.userId).equals("admin")) throw fail("无权查看该用户信息");
        JsonObject user = find("users", "id", id);
        if (user == null) throw fail("用户不存在");
        return ok(pick(user, "id", "name", "mobile", "company", "companyAddress"));
    }

    private Reply editUser(Req r, JsonObject user) {
        if (!r.p("id").isEmpty() && !r.p("id").equals(r.userId)) throw fail("无权修改该用户信息");
        String[][] fields = {{"name", "姓名"}, {"mobile", "手机号"}, {"company", "单位名称"}, {"companyAddress", "单位地址"}};
        for (String[] f : fields) if (r.p(f[0]).isEmpty()) throw fail(f[1] + "不能为空");
        if (!r.p("mobile").matches("1\\d{10}")) throw fail("手机号格式不正确");
        for (String[] f : fields) user.addProperty(f[0], r.p(f[0]));
        return ok(new JsonPrimitive(true));
    }

    private Reply changePwd(Req r, JsonObject user) {
        if (!r.p("id").isEmpty() && !r.p("id").equals(r.userId)) throw fail("无权修改该用户密码");
        if (!s(user, "password").equals(r.p("oldPassword"))) throw fail("原密码错误");
        String password = r.p("password");
        if (password.length() < 6) throw fail("新密码长度不能少于6位");
        if (password.equals(r.p("oldPassword"))) throw fail("新密码不能与原密码相同");
        user.addProperty("password", password);
        return ok(new JsonPrimitive(true));
    }

    private Reply checkVersion(Req r) {
        JsonObject v = db.getAsJsonObject("appVersion");
        if (!r.p("productType").isEmpty() && !r.p("productType").equals(s(v, "productType"))) throw fail("未知的产品类型");
        int current = parse(r.p("versionCode"), 0);
        boolean upgrade = i(v, "lastVersionCode", 0) > current;
        JsonObject o = new JsonObject();
        o.addProperty("hasUpgrade", upgrade);
        o.addProperty("hasForce", upgrade && current < i(v, "minVersionCode", 0));
        o.addProperty("versionName", s(v, "versionName"));
        o.addProperty("lastVersionCode", i(v, "lastVersionCode", 0));
        o.addProperty("message", s(v, "message"));
        o.addProperty("versionTime", s(v, "versionTime"));
        o.addProperty("fileUrl", base + "download/app-" + s(v, "versionName") + ".apk");
        o.addProperty("remindTimes", i(v, "remindTimes", -1));
        o.addProperty("remindDays", i(v, "remindDays", -1));
        return ok(o);
    }

    /**
     * The download is a zip whose only entry is META-INF/version.txt. It has no manifest, code or
     * signature, so Android cannot install it as a real package. Only its name, type and version
     * text match what the update check announces.
     */
    private Reply apk(String versionName) throws IOException {
        if (!versionName.equals(s(db.getAsJsonObject("appVersion"), "versionName"))) return notFound();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("META-INF/version.txt");
            entry.setTime(0); // one version is one file, whenever it is fetched
            zip.putNextEntry(entry);
            zip.write(("versionName=" + versionName + "\nversionCode=" + s(db.getAsJsonObject("appVersion"), "lastVersionCode") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private Reply page(Req r, String name) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>");
        if (name.equals("face.html")) {
            Token t = accessTokens.get(r.query.getOrDefault("token", ""));
            html.append("人脸采集记录</title></head><body><h3>人脸采集记录</h3>");
            if (t == null || t.expiresAt < System.currentTimeMillis()) {
                html.append("<p id=\"tip\">登录已失效，请重新登录</p>");
            } else {
                List<JsonObject> mine = rows("faceCollects").stream().filter(f -> s(f, "userId").equals(t.userId)).collect(Collectors.toList());
                if (mine.isEmpty()) html.append("<p id=\"tip\">暂无采集记录</p>");
                for (JsonObject f : mine) {
                    JsonObject plan = find("plans", "id", s(f, "planId"));
                    html.append("<div class=\"record\"><img src=\"").append(base).append("files/").append(esc(s(f, "collectPicKey")))
                            .append("\" width=\"120\"><p>").append(esc(s(plan, "planName"))).append("</p><p>采集时间：")
                            .append(esc(s(f, "collectPicTime"))).append("</p><button id=\"recollect-").append(esc(s(f, "id")))
                            .append("\" onclick='bridge().invoke(\"view.goto\", JSON.stringify({url:\"native://faceRecollect\",query:{collectId:\"")
                            .append(esc(s(f, "id"))).append("\"}}), \"1\")'>重新采集</button></div>");
                }
            }
            html.append("<script>function bridge(){return window.JXRSBridge||window.JSBridge;}</script></body></html>");
        } else {
            JsonObject doc = db.getAsJsonObject("pages").getAsJsonObject(name.replace(".html", ""));
            if (doc == null) return notFound();
            html.append(esc(s(doc, "title"))).append("</title></head><body><h3>").append(esc(s(doc, "title"))).append("</h3>");
            for (JsonElement para : doc.getAsJsonArray("paragraphs")) html.append("<p>").append(esc(para.getAsString())).append("</p>");
            html.append("</body></html>");
        }
        return new Reply(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ==================== enums and areas ====================

    private Reply enums(Req r) {
        JsonArray out = new JsonArray();
        JsonArray children = db.getAsJsonObject("enums").getAsJsonArray(r.p("id"));
        if (children != null) for (JsonElement e : children) {
            JsonObject o = pick(e.getAsJsonObject(), "id", "name");
            o.addProperty("parentId", r.p("id"));
            out.add(o);
        }
        return ok(out);
    }

    private String enumName(String id) {
        for (Map.Entry<String, JsonElement> list : db.getAsJsonObject("enums").entrySet())
            for (JsonElement e : list.getValue().getAsJsonArray())
                if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        return "";
    }

    private Reply areas(Req r) {
        String father = r.p("areaId").isEmpty() ? "0" : r.p("areaId");
        JsonArray out = new JsonArray();
        for (JsonObject a : rows("areas")) {
            if (!s(a, "fatherid").equals(father)) continue;
            JsonObject o = pick(a, "id", "fatherid", "areaName", "level");
            o.addProperty("name", s(a, "areaName"));
            o.addProperty("code", s(a, "id"));
            o.addProperty("isDeleted", "0");
            JsonObject vo = new JsonObject();
            String[] levels = {"province", "city", "county", "town", "village"};
            StringBuilder path = new StringBuilder();
            List<JsonObject> chain = new ArrayList<>();
            for (JsonObject x = a; x != null; x = find("areas", "id", s(x, "fatherid"))) chain.add(0, x);
            for (int k = 0; k < chain.size() && k < levels.length; k++) {
                vo.addProperty(levels[k], s(chain.get(k), "areaName"));
                vo.addProperty(levels[k] + "Id", s(chain.get(k), "id"));
                path.append(s(chain.get(k), "areaName"));
            }
            vo.addProperty("pathName", path.toString());
            JsonObject detail = new JsonObject();
            detail.addProperty("id", s(a, "id"));
            detail.add("areaJsonVo", vo);
            o.add("detail", detail);
            out.add(o);
        }
        return ok(out);
    }

    private String areaPath(String id) {
        StringBuilder path = new StringBuilder();
        for (JsonObject x = find("areas", "id", id); x != null; x = find("areas", "id", s(x, "fatherid"))) path.insert(0, s(x, "areaName"));
        return path.toString();
    }

    // ==================== student: plans, sign-up, history, certificate ====================

    private String planStatus(JsonObject plan) {
        String status = s(plan, "beianStatus");
        return status.equals(FILED) && LocalDate.parse(s(plan, "planEndTime")).isBefore(LocalDate.now()) ? ENDED : status;
    }

    private boolean ended(JsonObject plan) {
        return LocalDate.parse(s(plan, "planEndTime")).isBefore(LocalDate.now());
    }

    private JsonObject planJson(JsonObject plan) {
        JsonObject o = strings(plan);
        o.remove("fee");
        o.addProperty("beianStatus", planStatus(plan));
        o.addProperty("beianStatusStr", statusName(planStatus(plan)));
        o.addProperty("userCount", String.valueOf(rows("planUsers").stream().filter(u -> s(u, "planId").equals(s(plan, "id"))).count()));
        return o;
    }

    private static String statusName(String status) {
        switch (status) {
            case PENDING: return "待审核";
            case FILED: return "已备案";
            case "100263": return "未提交";
            case REJECTED: return "不通过";
            case ENDED: return "已结束";
            default: return "";
        }
    }

    private JsonObject myPlanUser(Req r, String planUserId) {
        JsonObject pu = find("planUsers", "id", planUserId);
        if (pu == null || !s(pu, "userId").equals(r.userId)) throw fail("参训信息不存在");
        return pu;
    }

    private JsonObject planUserOf(String userId, String planId) {
        return rows("planUsers").stream().filter(u -> s(u, "userId").equals(userId) && s(u, "planId").equals(planId)).findFirst().orElse(null);
    }

    private Reply studentPlans(Req r) {
        List<String> wanted = new ArrayList<>();
        JsonElement list = r.json.get("statusTypeList");
        if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(e -> wanted.add(e.getAsString()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pu : rows("planUsers")) {
            if (!s(pu, "userId").equals(r.userId)) continue;
            JsonObject plan = find("plans", "id", s(pu, "planId"));
            if (plan == null || (!wanted.isEmpty() && !wanted.contains(planStatus(plan)))) continue;
            JsonObject o = planJson(plan);
            o.addProperty("planUserId", s(pu, "id"));
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "planStartTime")).reversed());
        return ok(page(out, r));
    }

    private Reply trainState(Req r, String rest) {
        String[] ids = rest.split("/");
        if (ids.length != 2 || !ids[1].equals(r.userId)) throw fail("参训信息不存在");
        JsonObject pu = planUserOf(ids[1], ids[0]);
        if (pu == null) throw fail("参训信息不存在");
        JsonObject o = pick(pu, "id", "planId", "userId", "state", "isCollectPic", "isReport", "resultStatus", "billFlag",
                "licenceNum", "licenceValidity", "reportTime");
        o.addProperty("currentTime", LocalDateTime.now().format(TIME));
        return ok(o);
    }

    private Reply trainingUser(Req r) {
        String userId = r.p("userId").isEmpty() ? r.userId : r.p("userId");
        if (!userId.equals(r.userId)) throw fail("参训信息不存在");
        JsonObject pu = r.p("planId").isEmpty()
                ? rows("planUsers").stream().filter(u -> s(u, "userId").equals(userId)).reduce((a, b) -> b).orElse(null)
                : planUserOf(userId, r.p("planId"));
        if (pu == null) throw fail("参训信息不存在");
        JsonObject plan = find("plans", "id", s(pu, "planId"));
        JsonObject user = find("users", "id", userId);
        JsonObject o = pick(plan, "planName", "planTerm", "planStartTime", "planEndTime", "reportEndTime", "chargeEndTime");
        o.addProperty("planId", s(pu, "planId"));
        o.addProperty("planUserId", s(pu, "id"));
        o.addProperty("name", has(pu, "name") ? s(pu, "name") : s(user, "name"));
        for (String f : new String[]{"sex", "nation", "idcard", "birthday", "educational", "technologyName", "workTelephone", "mobile",
                "workType", "company", "areaId", "companyAddress", "licenceNum", "licenceValidity", "planPicKey", "isReport"}) {
            o.addProperty(f, s(pu, f));
        }
        o.addProperty("sexName", enumName(s(pu, "sex")));
        o.addProperty("nationName", enumName(s(pu, "nation")));
        o.addProperty("educationalName", enumName(s(pu, "educational")));
        o.addProperty("specialtyName", s(pu, "specialty"));
        o.addProperty("tlName", enumName(s(pu, "technologyName")));
        o.addProperty("workTypeName", enumName(s(pu, "workType")));
        o.addProperty("areaName", areaPath(s(pu, "areaId")));
        return ok(o);
    }

    private Reply confirmReport(Req r) {
        JsonObject pu = myPlanUser(r, r.p("id"));
        JsonObject plan = find("plans", "id", s(pu, "planId"));
        if (!r.p("planId").isEmpty() && !r.p("planId").equals(s(pu, "planId"))) throw fail("培训计划不一致");
        if (!s(plan, "reportEndTime").isEmpty() && LocalDate.parse(s(plan, "reportEndTime")).isBefore(LocalDate.now()))
            throw fail("报名确认已截止");
        String[][] required = {{"userName", "姓名"}, {"sex", "性别"}, {"nation", "民族"}, {"idcard", "身份证号"}, {"birthday", "出生日期"},
                {"educational", "学历"}, {"technologyName", "职称"}, {"mobile", "手机号"}, {"workType", "工种类别"},
                {"company", "工作单位"}, {"companyAddress", "通讯地址"}, {"planPicKey", "证件照"}};
        for (String[] f : required) if (r.p(f[0]).isEmpty()) throw fail(f[1] + "不能为空");
        // Only the shape and the mod-11 check digit of the ID number are tested. The region and
        // birth-date digits are not. With the weights below, 17 digits summing to 35 give 35 % 11
        // = 2, so the last character must be 'X'.
        if (!idCardValid(r.p("idcard"))) throw fail("身份证号格式不正确");
        if (!r.p("mobile").matches("1\\d{10}")) throw fail("手机号格式不正确");
        String[][] coded = {{"sex", "性别"}, {"nation", "民族"}, {"educational", "学历"}, {"technologyName", "职称"}, {"workType", "工种类别"}};
        for (String[] f : coded) if (enumName(r.p(f[0])).isEmpty()) throw fail(f[1] + "选项无效");
        if (!r.p("areaId").isEmpty() && find("areas", "id", r.p("areaId")) == null) throw fail("所属地区无效");
        try {
            if (Base64.getMimeDecoder().decode(r.p("planPicKey")).length == 0) throw new IllegalArgumentException();
        } catch (IllegalArgumentException e) {
            throw fail("证件照格式不正确");
        }
        pu.addProperty("name", r.p("userName"));
        pu.addProperty("specialty", r.p("specialty"));
        for (String f : new String[]{"sex", "nation", "idcard", "birthday", "educational", "technologyName", "workTelephone", "areaId",
                "mobile", "workType", "company", "companyAddress", "planPicKey", "licenceNum", "licenceValidity"}) {
            pu.addProperty(f, r.p(f));
        }
        pu.addProperty("isReport", "1");
        pu.addProperty("reportTime", LocalDateTime.now().format(TIME));
        return ok(new JsonPrimitive(true));
    }

    private static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Reply history(Req r) {
        String state = r.p("state");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pu : rows("planUsers")) {
            if (!s(pu, "userId").equals(r.userId) || (!state.isEmpty() && !s(pu, "state").equals(state))) continue;
            JsonObject plan = find("plans", "id", s(pu, "planId"));
            JsonObject o = pick(plan, "planName", "planType", "planHour", "planStartTime", "planEndTime", "createUnitName", "planTerm");
            o.addProperty("planId", s(pu, "planId"));
            o.addProperty("planUserId", s(pu, "id"));
            o.addProperty("resultStatus", s(pu, "resultStatus"));
            o.addProperty("resultStatusStr", resultName(s(pu, "resultStatus")));
            o.addProperty("currentTime", LocalDateTime.now().format(TIME));
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "planStartTime")).reversed());
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return ok(arr);
    }

    private static String resultName(String status) {
        return status.equals("1") ? "合格" : status.equals("2") ? "不合格" : "未考核";
    }

    private Reply certificate(Req r) {
        JsonObject pu = planUserOf(r.userId, r.p("planId"));
        if (pu == null) throw fail("参训信息不存在");
        JsonObject plan = find("plans", "id", s(pu, "planId"));
        if (!ended(plan)) throw fail("培训尚未结束，暂无培训证明");
        if (!s(pu, "resultStatus").equals("1")) throw fail("培训未通过，暂无培训证明");
        String key = "cert/" + s(pu, "id") + ".pdf";
        if (!files.containsKey(key)) {
            JsonObject user = find("users", "id", r.userId);
            files.put(key, new Stored(pdf(new String[]{
                    "TRAINING CERTIFICATE",
                    "Certificate No.: CERT-" + s(pu, "id"),
                    "ID card: " + s(user, "userName"),
                    "Plan: " + s(plan, "id") + "  term " + s(plan, "planTerm"),
                    "Period: " + s(plan, "planStartTime") + " - " + s(plan, "planEndTime"),
                    "Hours: " + s(plan, "planHour") + "    Result: PASSED",
                    "Issued: " + LocalDate.now().format(DAY)}), "application/pdf"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pdfUrl", fileBase + "files/" + key);
        o.addProperty("certificateNo", "CERT-" + s(pu, "id"));
        return ok(o);
    }

    // ==================== reviewer ====================

    private Reply planList(Req r, JsonObject user) {
        requireReviewer(user);
        String statusType = r.p("statusType").isEmpty() ? r.p("beianStatus") : r.p("statusType");
        List<String> wanted = new ArrayList<>();
        for (String st : statusType.split(",")) if (!st.trim().isEmpty()) wanted.add(st.trim().equals("0") ? PENDING : st.trim());
        List<JsonObject> out = rows("plans").stream().filter(pl -> wanted.isEmpty() || wanted.contains(planStatus(pl)))
                .map(this::planJson).collect(Collectors.toList());
        Comparator<JsonObject> byCreate = Comparator.comparing(o -> s(o, "createTime"));
        out.sort(r.p("orderRule").equals("1") ? byCreate.reversed() : byCreate);
        return ok(page(out, r));
    }

    private JsonObject plan(String id) {
        JsonObject plan = find("plans", "id", id);
        if (plan == null) throw fail("培训计划不存在");
        return plan;
    }

    private Reply planDetail(JsonObject user, String id) {
        requireReviewer(user);
        return ok(planJson(plan(id)));
    }

    private Reply approve(Req r, JsonObject user) {
        requireReviewer(user);
        JsonObject plan = plan(r.p("id"));
        String status = r.p("beianStatus");
        if (!planStatus(plan).equals(PENDING)) throw fail("该培训计划已审核");
        if (!status.equals(FILED) && !status.equals(REJECTED)) throw fail("审核状态不正确");
        if (status.equals(REJECTED) && r.p("reason").isEmpty()) throw fail("不通过理由不能为空");
        plan.addProperty("beianStatus", status);
        plan.addProperty("reason", r.p("reason"));
        plan.addProperty("reviewerId", r.userId);
        plan.addProperty("reviewTime", LocalDateTime.now().format(TIME));
        return ok(new JsonPrimitive(true));
    }

    private Reply planCount(JsonObject user, String id) {
        requireReviewer(user);
        JsonObject plan = plan(id);
        List<JsonObject> members = rows("planUsers").stream().filter(u -> s(u, "planId").equals(id)).collect(Collectors.toList());
        long passed = members.stream().filter(u -> s(u, "resultStatus").equals("1")).count();
        JsonObject o = pick(plan, "id", "planName", "planTerm");
        o.addProperty("userCount", String.valueOf(members.size()));
        o.addProperty("passCount", String.valueOf(passed));
        o.addProperty("failCount", String.valueOf(members.size() - passed));
        return ok(o);
    }

    private Reply planMembers(Req r, JsonObject user) {
        requireReviewer(user);
        plan(r.p("id"));
        String words = r.p("keyWords");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pu : rows("planUsers")) {
            if (!s(pu, "planId").equals(r.p("id"))) continue;
            JsonObject member = find("users", "id", s(pu, "userId"));
            String name = has(pu, "name") ? s(pu, "name") : s(member, "name");
            if (!words.isEmpty() && !name.contains(words)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(pu, "id"));
            o.addProperty("userName", name);
            o.addProperty("resultStatus", s(pu, "resultStatus"));
            o.addProperty("resultStatusStr", resultName(s(pu, "resultStatus")));
            o.addProperty("idcard", s(pu, "idcard"));
            o.addProperty("company", s(pu, "company"));
            o.addProperty("approvedDuration", s(pu, "approvedDuration"));
            out.add(o);
        }
        return ok(page(out, r));
    }

    // ==================== files and face ====================

    private Reply businessId(Req r) {
        String id = "bu" + hex(12);
        businessIds.put(id, r.userId);
        return ok(new JsonPrimitive(id));
    }

    private Reply requestUploads(Req r) {
        String names = r.p("objectNames");
        if (names.isEmpty()) throw fail("请选择要上传的文件");
        boolean isPublic = r.p("isPublic").equals("true");
        JsonObject out = new JsonObject();
        for (String name : names.split(",")) {
            name = name.trim();
            if (!name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?")) throw fail("文件名不合法: " + name);
            String key = (isPublic ? "public/" : "private/") + r.userId + "/" + name;
            String policy = hex(16);
            policies.put(policy, new String[]{key, r.userId, String.valueOf(System.currentTimeMillis() + 15 * 60_000L)});
            JsonObject fields = new JsonObject();
            fields.addProperty("bucketUrl", base + "oss/upload");
            fields.addProperty("key", key);
            fields.addProperty("policy", policy);
            fields.addProperty("success_action_status", "204");
            out.add(name, fields);
        }
        return ok(out);
    }

    private Reply bucketUpload(Req r) {
        String[] policy = policies.get(r.form.getOrDefault("policy", ""));
        // An S3-style form upload carries a Base64 policy document and a signature, which the
        // store checks against size and content conditions. Here the policy is only a random
        // one-time token found in policies, bound to one key and 15 minutes. The policy is removed
        // only after a file part is present, so a refused upload can be retried.
        if (policy == null || Long.parseLong(policy[2]) < System.currentTimeMillis() || !policy[0].equals(r.form.get("key")))
            return error(403, "access_denied", "上传凭证无效或已过期");
        Part file = r.parts.get("file");
        if (file == null || file.data.length == 0) return error(400, "invalid_request", "缺少上传文件");
        policies.remove(r.form.get("policy"));
        String type = file.type != null ? file.type : guessType(policy[0]);
        files.put(policy[0], new Stored(file.data, type));
        // As with S3's success_action_status of 204, a good upload answers 204 with no body. The
        // file is kept only in memory, under the key named in the form, replacing any earlier file
        // with that key.
        return new Reply(204, null, new byte[0]);
    }

    private Reply file(String key) {
        Stored f = files.get(URLDecoder.decode(key, StandardCharsets.UTF_8));
        return f == null ? notFound() : new Reply(200, f.type, f.data);
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private boolean readableImage(String key) {
        Stored f = files.get(key);
        try {
            return f != null && ImageIO.read(new ByteArrayInputStream(f.data)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private Reply saveFace(Req r, JsonObject user, String collectId) {
        String key = r.p("collectPicKey");
        if (key.isEmpty() || !files.containsKey(key)) throw fail("人脸照片不存在，请重新上传");
        // Only decoding is tested here. Any image that ImageIO can read is taken as a face photo;
        // no face is detected.
        if (!readableImage(key)) throw fail("人脸照片无法识别，请重新拍摄");
        JsonObject collect;
        if (collectId == null) {
            if (!r.p("userId").isEmpty() && !r.p("userId").equals(r.userId)) throw fail("用户信息不一致");
            JsonObject pu = r.p("planId").isEmpty() ? null : planUserOf(r.userId, r.p("planId"));
            if (!r.p("planId").isEmpty() && pu == null) throw fail("参训信息不存在");
            collect = new JsonObject();
            collect.addProperty("id", nextId());
            collect.addProperty("userId", r.userId);
            collect.addProperty("planId", r.p("planId"));
            db.getAsJsonArray("faceCollects").add(collect);
            if (pu != null) pu.addProperty("isCollectPic", "1");
        } else {
            collect = find("faceCollects", "id", collectId);
            if (collect == null || !s(collect, "userId").equals(r.userId)) throw fail("人脸采集记录不存在");
        }
        collect.addProperty("collectPicKey", key);
        collect.addProperty("collectPicTime", r.p("collectPicTime").isEmpty() ? LocalDateTime.now().format(TIME) : r.p("collectPicTime"));
        user.addProperty("faceKey", key);
        return ok(new JsonPrimitive(true));
    }

    // ==================== video study ====================

    private JsonObject logOf(String userId, String videoId) {
        return rows("learnLogs").stream().filter(l -> s(l, "userId").equals(userId) && s(l, "videoId").equals(videoId)).findFirst().orElse(null);
    }

    private Reply videoList(Req r) {
        String planId = r.p("planId"), wanted = r.p("learnedStatus");
        if (planUserOf(r.userId, planId) == null) throw fail("未报名该培训");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : rows("videos")) {
            if (!s(v, "planId").equals(planId)) continue;
            JsonObject log = logOf(r.userId, s(v, "id"));
            boolean finished = log != null && log.get("finished").getAsBoolean();
            int duration = i(v, "totalDuration", 1);
            int progress = log == null ? 0 : finished ? 100 : Math.min(99, i(log, "position", 0) * 100 / Math.max(1, duration));
            String status = log == null ? "100381" : finished ? "100383" : "100382";
            if (wanted.equals("161101") && !finished || wanted.equals("161102") && finished) continue;
            if (!wanted.isEmpty() && !wanted.startsWith("1611") && !wanted.equals(status)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("videoId", s(v, "id"));
            o.addProperty("planId", planId);
            o.addProperty("lessonName", s(v, "lessonName"));
            o.addProperty("videoOrder", i(v, "videoOrder", 0));
            o.addProperty("videoOrderStr", "第" + s(v, "videoOrder") + "讲");
            o.addProperty("videoHours", s(v, "videoHours"));
            o.addProperty("totalDuration", duration);
            o.addProperty("studyProgress", progress);
            o.addProperty("studyStatus", status);
            o.addProperty("teachingName", s(v, "teachingName"));
            o.addProperty("lastStudyTime", log == null ? "" : s(log, "lastStudyTime"));
            if (log != null) o.addProperty("learnLogId", s(log, "id"));
            out.add(o);
        }
        out.sort(Comparator.comparingInt(o -> i(o, "videoOrder", 0)));
        return ok(page(out, r));
    }

    private Reply mayStudy(Req r) {
        JsonObject video = find("videos", "id", r.p("videoId"));
        if (video == null || !s(video, "planId").equals(r.p("planId"))) throw fail("视频不存在");
        if (logOf(r.userId, r.p("videoId")) != null) return ok(new JsonPrimitive(true));
        double chosen = 0;
        for (JsonObject l : rows("learnLogs"))
            if (s(l, "userId").equals(r.userId) && s(l, "planId").equals(r.p("planId")))
                chosen += num(s(find("videos", "id", s(l, "videoId")), "videoHours"));
        double hours = num(s(video, "videoHours"));
        return ok(new JsonPrimitive(chosen + hours <= i(db, "videoHourLimit", 40)));
    }

    private Reply newLearnLog(Req r) {
        JsonObject video = find("videos", "id", r.p("videoId"));
        if (video == null || !s(video, "planId").equals(r.p("planId"))) throw fail("视频不存在");
        if (planUserOf(r.userId, r.p("planId")) == null) throw fail("未报名该培训");
        JsonObject log = logOf(r.userId, r.p("videoId"));
        if (log == null) {
            log = new JsonObject();
            log.addProperty("id", nextId());
            log.addProperty("userId", r.userId);
            log.addProperty("planId", r.p("planId"));
            log.addProperty("videoId", r.p("videoId"));
            log.addProperty("position", 0);
            log.addProperty("finished", false);
            log.addProperty("lastStudyTime", LocalDateTime.now().format(TIME));
            db.getAsJsonArray("learnLogs").add(log);
        }
        return ok(new JsonPrimitive(s(log, "id")));
    }

    private Reply playAuth(Req r) {
        JsonObject video = find("videos", "id", r.p("videoId"));
        if (video == null) throw fail("视频不存在");
        // The play auth is random hex. It is only recorded in playAuths and is never read back.
        // This server serves no video stream, so a player cannot play anything with it.
        String auth = hex(24);
        playAuths.put(auth, s(video, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("videoId", s(video, "id"));
        o.addProperty("playAuth", auth);
        o.addProperty("title", s(video, "lessonName"));
        o.addProperty("duration", i(video, "totalDuration", 0));
        return ok(o);
    }

    private Reply captureRule(Req r) {
        JsonObject video = find("videos", "id", r.p("videoId"));
        if (video == null) {
            JsonObject log = find("learnLogs", "id", r.p("id"));
            video = log == null ? null : find("videos", "id", s(log, "videoId"));
        }
        JsonObject rule = db.getAsJsonObject("captureRule");
        int count = i(rule, "captureNum", 0);
        JsonArray times = new JsonArray();
        if (video != null) for (int k = 1; k <= count; k++) times.add(i(video, "totalDuration", 0) * k / (count + 1));
        JsonObject o = new JsonObject();
        o.addProperty("id", r.p("id"));
        o.addProperty("videoId", video == null ? "" : s(video, "id"));
        o.addProperty("captureNum", String.valueOf(video == null ? 0 : count));
        o.add("captureTimes", times);
        o.addProperty("compareFailMax", s(rule, "compareFailMax"));
        return ok(o);
    }

    private Reply saveFlow(Req r) {
        JsonObject log = find("learnLogs", "id", r.p("learningLogId"));
        if (log == null || !s(log, "userId").equals(r.userId)) throw fail("学习记录不存在");
        JsonObject video = find("videos", "id", s(log, "videoId"));
        int duration = i(video, "totalDuration", 0);
        long end = (long) num(r.p("totalDuration"));
        int position = (int) Math.min(duration, Math.max(i(log, "position", 0), end));
        String done = r.p("finished");
        boolean finished = log.get("finished").getAsBoolean() || position >= duration
                || done.equals("1") || done.equalsIgnoreCase("true") || done.equalsIgnoreCase("Y");
        if (finished && !log.get("finished").getAsBoolean()) {
            JsonObject pu = planUserOf(r.userId, s(log, "planId"));
            if (pu != null) pu.addProperty("approvedDuration", trim(num(s(pu, "approvedDuration")) + num(s(video, "videoHours"))));
            position = duration;
        }
        log.addProperty("position", position);
        log.addProperty("finished", finished);
        log.addProperty("studied", i(log, "studied", 0) + (int) num(r.p("studyLength")));
        log.addProperty("lastStudyTime", r.p("studyTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")
                ? r.p("studyTime") : LocalDateTime.now().format(TIME));
        return ok(new JsonPrimitive(true));
    }

    private Reply submitCompare(Req r, JsonObject user) {
        JsonObject log = find("learnLogs", "id", r.p("learnLogId"));
        if (log == null || !s(log, "userId").equals(r.userId)) throw fail("学习记录不存在");
        JsonElement vo = r.json.get("sysFileVo");
        String key = vo != null && vo.isJsonObject() ? s(vo.getAsJsonObject(), "fileKey") : "";
        if (!files.containsKey(key)) throw fail("抓拍照片不存在，请重新上传");
        JsonObject capture = new JsonObject();
        capture.addProperty("id", nextId());
        capture.addProperty("learnLogId", s(log, "id"));
        capture.addProperty("userId", r.userId);
        capture.addProperty("fileKey", key);
        capture.addProperty("captureTime", r.p("captureTime"));
        // No faces are compared. The capture counts as a match whenever the user has a face photo
        // on record and both that photo and the capture decode as images. A blank but valid PNG
        // therefore matches.
        capture.addProperty("match", has(user, "faceKey") && readableImage(s(user, "faceKey")) && readableImage(key));
        db.getAsJsonArray("captures").add(capture);
        return ok(new JsonPrimitive(s(capture, "id")));
    }

    private Reply compareResult(Req r, String id) {
        JsonObject capture = find("captures", "id", id);
        if (capture == null || !s(capture, "userId").equals(r.userId)) throw fail("比对记录不存在");
        return ok(new JsonPrimitive(capture.get("match").getAsBoolean()));
    }

    // ==================== orders and invoices ====================

    private JsonObject paidOrder(String planUserId) {
        return rows("orders").stream().filter(o -> s(o, "planUserId").equals(planUserId) && s(o, "status").equals("PAID"))
                .reduce((a, b) -> b).orElse(null);
    }

    private Reply preCreate(Req r, String planUserId) {
        JsonObject pu = myPlanUser(r, planUserId);
        JsonObject plan = find("plans", "id", s(pu, "planId"));
        if (s(pu, "state").equals("1")) throw fail("该培训已缴费");
        if (!s(plan, "chargeEndTime").isEmpty() && LocalDate.parse(s(plan, "chargeEndTime")).isBefore(LocalDate.now())) throw fail("缴费已截止");
        String key = hex(16);
        preOrders.put(key, new String[]{planUserId, r.userId, String.valueOf(System.currentTimeMillis() + 1000L * i(db, "preOrderSeconds", 1800))});
        JsonObject o = pick(plan, "planName", "planTerm", "planStartTime", "planEndTime");
        o.addProperty("planUserId", planUserId);
        o.addProperty("companyName", s(db.getAsJsonObject("seller"), "name"));
        o.addProperty("totalAmount", s(plan, "fee"));
        o.addProperty("key", key);
        o.add("payInfoList", db.getAsJsonArray("payTypes").deepCopy());
        return ok(o);
    }

    private Reply createOrder(Req r) throws IOException {
        String[] pre = preOrders.remove(r.p("key"));
        if (pre == null || !pre[1].equals(r.userId) || Long.parseLong(pre[2]) < System.currentTimeMillis()) throw fail("订单已失效，请重新确认");
        JsonObject payType = find("payTypes", "id", r.p("payType"));
        if (payType == null) throw fail("不支持的支付方式");
        JsonObject pu = find("planUsers", "id", pre[0]);
        if (s(pu, "state").equals("1")) throw fail("该培训已缴费");
        JsonObject plan = find("plans", "id", s(pu, "planId"));
        JsonObject order = new JsonObject();
        order.addProperty("id", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + nextId());
        order.addProperty("planUserId", pre[0]);
        order.addProperty("userId", r.userId);
        order.addProperty("payType", s(payType, "id"));
        order.addProperty("payTypeStr", s(payType, "name"));
        order.addProperty("payAmount", s(plan, "fee"));
        order.addProperty("status", "UNPAID");
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        db.getAsJsonArray("orders").add(order);
        JsonObject wx = db.getAsJsonObject("wechat");
        TreeMap<String, String> req = new TreeMap<>();
        req.put("appid", s(wx, "appId"));
        req.put("partnerid", s(wx, "partnerId"));
        // WeChat Pay issues a prepay id from its unified order call, but this one is made up
        // locally from "wx", the day and time and random hex. The WeChat client will not accept
        // it, and the order stays UNPAID. Nothing in this class moves an order to PAID; only
        // seeded rows or a test using edit() can.
        req.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + hex(10));
        req.put("noncestr", hex(16));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("package", "Sign=WXPay");
        String plain = req.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + s(wx, "apiKey");
        order.addProperty("prepayId", req.get("prepayid"));
        JsonObject sign = new JsonObject();
        sign.addProperty("appId", req.get("appid"));
        sign.addProperty("partnerId", req.get("partnerid"));
        sign.addProperty("prepayId", req.get("prepayid"));
        sign.addProperty("nonceStr", req.get("noncestr"));
        sign.addProperty("timeStamp", req.get("timestamp"));
        sign.addProperty("packageValue", req.get("package"));
        sign.addProperty("sign", hmac(s(wx, "apiKey"), plain));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", s(order, "id"));
        o.addProperty("sign", GSON.toJson(sign));
        return ok(o);
    }

    private JsonObject orderRow(JsonObject order) {
        JsonObject o = pick(order, "id", "payTypeStr", "payTime", "tradeNo", "payAmount", "planUserId");
        o.addProperty("companyName", s(db.getAsJsonObject("seller"), "name"));
        return o;
    }

    private Reply orderOf(Req r, String planUserId) {
        myPlanUser(r, planUserId);
        JsonObject order = paidOrder(planUserId);
        return ok(order == null ? null : orderRow(order));
    }

    private Reply myOrders(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : rows("orders")) {
            if (!s(order, "userId").equals(r.userId) || !s(order, "status").equals("PAID")) continue;
            JsonObject pu = find("planUsers", "id", s(order, "planUserId"));
            JsonObject plan = find("plans", "id", s(pu, "planId"));
            JsonObject o = orderRow(order);
            o.addProperty("planName", s(plan, "planName"));
            o.addProperty("planTerm", s(plan, "planTerm"));
            o.addProperty("billFlag", s(pu, "billFlag").equals("1") ? "1" : "0");
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "payTime")).reversed());
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return ok(arr);
    }

    private Reply requestBilling(Req r) throws IOException {
        JsonObject pu = find("planUsers", "id", r.p("orderNo"));
        if (pu == null || !s(pu, "userId").equals(r.userId)) throw fail("订单不存在");
        JsonObject order = paidOrder(s(pu, "id"));
        if (order == null) throw fail("订单未支付，暂不能开票");
        if (find("invoices", "planUserId", s(pu, "id")) != null) throw fail("该订单已开具发票");
        String flag = r.p("personFlag"), taxNum = r.p("buyerTaxNum").toUpperCase();
        if (!flag.equals("Y") && !flag.equals("N")) throw fail("开票类型不正确");
        if (r.p("buyerName").isEmpty()) throw fail(flag.equals("N") ? "请填写单位名称" : "请填写个人姓名");
        if (flag.equals("N") && !taxNum.matches("[0-9A-Z]{15,20}")) throw fail("纳税人识别号格式不正确");
        JsonObject invoice = new JsonObject();
        // No tax service issues this number. It is two digits of the year, a fixed six-digit block
        // and the next id padded to twelve digits. For example, id 100007 in 2025 gives "25" +
        // "360000" + "000000100007".
        invoice.addProperty("invoiceNo", LocalDate.now().format(DateTimeFormatter.ofPattern("yy")) + "360000" + String.format("%012d", Long.parseLong(nextId())));
        invoice.addProperty("planUserId", s(pu, "id"));
        invoice.addProperty("orderId", s(order, "id"));
        invoice.addProperty("buyerName", r.p("buyerName"));
        invoice.addProperty("buyerTaxNum", flag.equals("N") ? taxNum : "");
        invoice.addProperty("personFlag", flag);
        invoice.addProperty("amount", s(order, "payAmount"));
        invoice.addProperty("issueTime", LocalDateTime.now().format(TIME));
        db.getAsJsonArray("invoices").add(invoice);
        invoiceFiles(invoice);
        pu.addProperty("billFlag", "1");
        JsonObject o = new JsonObject();
        o.addProperty("invoiceNo", s(invoice, "invoiceNo"));
        return envelope(true, "开票成功", o);
    }

    private Reply invoiceResult(Req r, String planUserId) {
        myPlanUser(r, planUserId);
        JsonArray out = new JsonArray();
        for (JsonObject inv : rows("invoices")) {
            if (!s(inv, "planUserId").equals(planUserId)) continue;
            JsonObject o = pick(inv, "invoiceNo", "buyerName", "amount", "issueTime");
            o.addProperty("status", "2");
            // The image URL points at the JDK server, while the PDF URL points at the plain file
            // socket. Both resolve to the files that invoiceFiles stored under "invoice/<number>".
            o.addProperty("imgUrls", base + "files/invoice/" + s(inv, "invoiceNo") + ".png");
            o.addProperty("pdfUrl", fileBase + "files/invoice/" + s(inv, "invoiceNo") + ".pdf");
            o.addProperty("failCause", "");
            out.add(o);
        }
        if (out.size() == 0) out.add(map("status", "0", "failCause", "该订单尚未开具发票"));
        return ok(out);
    }

    private void invoiceFiles(JsonObject inv) throws IOException {
        JsonObject seller = db.getAsJsonObject("seller");
        String[] lines = {"ELECTRONIC INVOICE (GENERAL)",
                "Invoice No.: " + s(inv, "invoiceNo"),
                "Issued: " + s(inv, "issueTime"),
                "Buyer tax No.: " + (s(inv, "buyerTaxNum").isEmpty() ? "(personal)" : s(inv, "buyerTaxNum")),
                "Seller tax No.: " + s(seller, "taxNum"),
                "Item: training fee, order " + s(inv, "orderId"),
                "Amount: CNY " + s(inv, "amount")};
        files.put("invoice/" + s(inv, "invoiceNo") + ".pdf", new Stored(pdf(lines), "application/pdf"));
        BufferedImage img = new BufferedImage(720, 420, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 720, 420);
        g.setColor(new Color(170, 40, 40));
        g.setStroke(new BasicStroke(3));
        g.drawRect(12, 12, 696, 396);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(lines[0], 40, 60);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        for (int k = 1; k < lines.length; k++) g.drawString(lines[k], 40, 80 + k * 42);
        g.dispose();
        files.put("invoice/" + s(inv, "invoiceNo") + ".png", new Stored(png(img), "image/png"));
    }

    // ==================== pictures and documents ====================

    private byte[] captchaPng(String code) throws IOException {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, 120, 44);
        for (int k = 0; k < 6; k++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int k = 0; k < code.length(); k++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(160)));
            double angle = (random.nextDouble() - 0.5) * 0.5;
            g.rotate(angle, 14 + k * 26, 22);
            g.drawString(String.valueOf(code.charAt(k)), 6 + k * 26, 33);
            g.rotate(-angle, 14 + k * 26, 22);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] facePng(String seed) throws IOException {
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(220, 230, 245));
        g.fillRect(0, 0, 240, 320);
        g.setColor(new Color(240, 200, 170));
        g.fillOval(50, 60, 140, 180);
        g.setColor(new Color(60, 40, 30));
        g.fillOval(90, 130, 14, 10);
        g.fillOval(136, 130, 14, 10);
        g.drawArc(95, 180, 50, 25, 200, 140);
        g.drawString(seed, 10, 310);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page A4 PDF with the given lines in Helvetica (text outside Latin-1 becomes '?'). */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 60 770 Td 26 TL\n");
        for (String line : lines) {
            // Non-ASCII text, such as Chinese names, becomes '?', because the font is plain
            // Helvetica with WinAnsi encoding and no embedded font. Keeping every byte ASCII also
            // makes character offsets equal byte offsets, which the xref table below relies on.
            String safe = line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder doc = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objects.length; k++) {
            offsets.add(doc.length());
            doc.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
        }
        int xref = doc.length();
        doc.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) doc.append(String.format("%010d 00000 n \n", off));
        doc.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return doc.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ==================== small helpers ====================

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        db.getAsJsonArray(table).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject find(String table, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        return rows(table).stream().filter(o -> s(o, field).equals(value)).findFirst().orElse(null);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean has(JsonObject o, String key) { return !s(o, key).isEmpty(); }

    private static int i(JsonObject o, String key, int def) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The named fields of o, every scalar as a JSON string (the app reads them through Gson as text). */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o != null && o.has(k)) out.addProperty(k, s(o, k));
        return out;
    }

    private static JsonObject strings(JsonObject o) {
        return pick(o, o.keySet().toArray(new String[0]));
    }

    private static JsonObject map(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else o.addProperty((String) kv[k], String.valueOf(v));
        }
        return o;
    }

    private JsonObject page(List<JsonObject> all, Req r) {
        int size = Math.max(1, parse(r.p("pageSize"), 20));
        int current = Math.max(1, parse(r.p("page"), 1));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        JsonArray records = new JsonArray();
        for (int k = (current - 1) * size; k < Math.min(all.size(), current * size); k++) records.add(all.get(k));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("current", current);
        o.addProperty("pages", pages);
        o.addProperty("total", all.size());
        o.addProperty("size", size);
        return o;
    }

    private static double num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parse(String v, int def) {
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String nextId() { return String.valueOf(seq++); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    // ==================== test hooks (called by tests only) ====================

    /** The code drawn in the captcha image of the given codeKey, or null when there is none. */
    public synchronized String captchaCode(String codeKey) {
        String[] c = captchas.get(codeKey);
        return c == null ? null : c[0];
    }

    /** Lets the user's access tokens run out (the next request answers 401; the refresh token still works). */
    public synchronized void expireAccessTokens(String userName) {
        String userId = s(find("users", "userName", userName), "id");
        accessTokens.values().stream().filter(t -> t.userId.equals(userId)).forEach(t -> t.expiresAt = 0);
    }

    /** Lets the user's refresh tokens run out (a refresh then answers 400). */
    public synchronized void expireRefreshTokens(String userName) {
        String userId = s(find("users", "userName", userName), "id");
        refreshTokens.values().stream().filter(t -> t.userId.equals(userId)).forEach(t -> t.expiresAt = 0);
    }

    /** Ends all of the user's tokens, as a login on another device does (requests and refreshes answer 401). */
    public synchronized void revokeTokens(String userName) {
        revokeUser(s(find("users", "userName", userName), "id"), "账号已在其他设备登录，请重新登录");
    }

    /** The bytes stored under a file key (uploads, invoices, certificates), or null. */
    public synchronized byte[] storedFile(String key) {
        Stored f = files.get(key);
        return f == null ? null : f.data;
    }

    /** Reads or changes the state under the server's lock (tables as in seed.json, plus "captures"). */
    public synchronized void edit(Consumer<JsonObject> change) {
        change.accept(db);
    }

    /** A copy of the first row of a table whose field has the given value, or null. */
    public synchronized JsonObject row(String table, String field, String value) {
        JsonObject o = find(table, field, value);
        return o == null ? null : o.deepCopy();
    }
}

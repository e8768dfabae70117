/*
 * Stand-in for the app's backend (base/RequestApi.BASE_URL), a server that cannot be had here.
 * A small working replacement: a JDK com.sun.net.httpserver server on a free loopback port, state in memory,
 * seeded from stubs/backend/seed.json (system property "backend.seed" overrides the path). It answers every
 * path the app calls (see BackendRoutes), the WeChat OAuth paths /sns/oauth2/access_token and /sns/userinfo
 * (the ProRequest replacement maps that origin here), uploaded files under /files/ and images under /img/.
 * SMS codes are "sent" by logging them; a test reads them with lastSmsCode(phone).
 * The login token travels in the Cookie header as xx_n_t.
 *
 * Seed accounts (phone / password):
 *   13800000001 / anchor123  球评老王, approved anchor (his room 10001 is off air until he broadcasts)
 *   13900000001 / user123    球迷小张, plain user (follows rooms 10002 and 10003)
 * Other seed anchors (13800000002..08) have no password and log in by SMS code.
 *
 * Use: BackendServer s = BackendServer.start(); RequestApi.BASE_URL = s.baseUrl(); ... s.stop();
 * or standalone: java -cp <classes>:<fastjson> backend.BackendServer [port]
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** 处理一个请求, 返回 Reply 或直接作为 JSON 输出的对象 */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** {code, msg, data} 应答 */
    public static class Reply {
        public final int code;
        public final String msg;
        public final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** 一个上传的文件 */
    public static class Upload {
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    /** 解析后的请求 */
    public static class Req {
        public String method;
        public String path;
        public String tail = "";   // 前缀路由之后的部分
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public final List<Upload> files = new ArrayList<>();
        public BackendState.User user;  // 由 Cookie xx_n_t 识别, 未登录为 null

        public String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        public String s(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();
    final BackendState state;

    private BackendServer(int port, File seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        state = new BackendState(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)), this);
        new BackendRoutes(this, state).register();
        server.createContext("/", this::dispatch);
    }

    /** 在回环地址的空闲端口上启动 */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port, new File(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        s.server.start();
        log("backend started at " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** 最近一次发给该手机号的短信验证码 (测试读取用) */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    void route(String path, Handler h) {
        exact.put(path, h);
    }

    void routePrefix(String path, Handler h) {
        prefix.put(path, h);
    }

    static Reply ok(Object data) {
        return new Reply(0, "success", data);
    }

    static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    // ---------------------------------------------------------------- HTTP

    private void dispatch(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object out;
        int status = 200;
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            parseBody(ex, r);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
            Handler h = exact.get(r.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefix.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        r.tail = r.path.substring(e.getKey().length());
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                status = 404;
                out = fail(404, "接口不存在: " + r.path);
            } else {
                synchronized (state) {
                    r.user = state.userByToken(r.cookies.get("xx_n_t"));
                    out = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = fail(500, "服务器错误: " + e);
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (out instanceof Upload) {
            body = ((Upload) out).bytes;
            type = ((Upload) out).contentType;
        } else if (out instanceof Reply) {
            Reply rep = (Reply) out;
            JSONObject o = new JSONObject(true);
            o.put("code", rep.code);
            o.put("msg", rep.msg);
            o.put("data", rep.data);
            body = JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8);
        } else {
            body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
        }
        log(r.method + " " + r.path + " " + r.params + " -> " + status + (out instanceof Reply ? " code=" + ((Reply) out).code : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("multipart/")) {
            parseMultipart(body, ct, r);
        } else if (ct.contains("json")) {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (o != null) {
                for (String k : o.keySet()) {
                    r.params.put(k, o.getString(k));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        int boundaryAt = ct.indexOf("boundary=");
        if (boundaryAt < 0) {
            return;
        }
        String boundary = ct.substring(boundaryAt + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // \r\n
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // 去掉 \r\n
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            if (filename != null) {
                Upload u = new Upload();
                u.name = filename;
                u.contentType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        u.contentType = line.substring(13).trim();
                    }
                }
                u.bytes = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                r.files.add(u);
            } else if (name != null) {
                r.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        int i = head.indexOf(" " + attr + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + attr + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + attr.length() + 3;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- 加解密 (与 App 一致)

    /** App 调用方使用的 3DES 密钥字符串 (login/manager/AccountManager, login/ForgotPasswordActivity, login/BindingPhoneActivity) */
    static final String[] APP_3DES_KEYS = {"REPLACE_WITH_3DES_SECRET_KEY", "YOUR_3DES_KEY_PLACEHOLDER"};
    /** 播放地址密钥, 与 SecretUtils.decrypt(x, "") 的内置密钥相同 */
    static final String PLAY_URL_KEY = "aiqiu-live-play-url-key!";

    private static javax.crypto.SecretKey key24(String key) {
        byte[] k = new byte[24];
        byte[] src = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, k, 0, Math.min(24, src.length));
        return new javax.crypto.spec.SecretKeySpec(k, "DESede");
    }

    static String encrypt3DES(String plain, String key) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, key24(key));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt3DES(String cipher, String key) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, key24(key));
        return new String(c.doFinal(Base64.getDecoder().decode(cipher.trim())), StandardCharsets.UTF_8);
    }

    /** App 3DES 加密的字段: 依次试两个密钥; 不是密文时 (如明文手机号) 原样返回 */
    static String appField(String v) {
        if (v == null || v.isEmpty()) {
            return v;
        }
        for (String k : APP_3DES_KEYS) {
            try {
                return decrypt3DES(v, k);
            } catch (Exception ignored) {
                // 换下一个密钥
            }
        }
        return v;
    }

    static String playUrl(String url) {
        return encrypt3DES(url, PLAY_URL_KEY);
    }

    /**
     * PlayerDecryptUtil/LeanCloudDecryptUtil.decryptPlayInfo 的输入格式: Base64 of
     * FF FF FF FE, seed, seed2, 头部填充长度, 尾部长度, 填充, 4 字节异或后的长度, 异或后的内容, 尾部.
     */
    static String packPlayInfo(String text) {
        java.util.Random rnd = new java.util.Random();
        byte[] content = text.getBytes(StandardCharsets.UTF_8);
        int seed = 1 + rnd.nextInt(126);
        int seed2 = 1 + rnd.nextInt(126);
        int offset = rnd.nextInt(16);
        int end = rnd.nextInt(16);
        byte[] out = new byte[12 + offset + content.length + end];
        rnd.nextBytes(out);
        out[0] = -1;
        out[1] = -1;
        out[2] = -1;
        out[3] = -2;
        out[4] = (byte) seed;
        out[5] = (byte) seed2;
        out[6] = (byte) offset;
        out[7] = (byte) end;
        int o = offset + 8;
        int len = content.length;
        out[o] = (byte) (((len >>> 24) & 255) ^ seed);
        out[o + 1] = (byte) (((len >>> 16) & 255) ^ seed2);
        out[o + 2] = (byte) (((len >>> 8) & 255) ^ seed);
        out[o + 3] = (byte) ((len & 255) ^ seed2);
        for (int i = 0; i < len; i++) {
            out[offset + 12 + i] = (byte) (content[i] ^ ((i & 1) == 0 ? seed : seed2));
        }
        return Base64.getEncoder().encodeToString(out);
    }

    /** LeanCloud 签名: HMAC-SHA1(masterKey, text) 十六进制 */
    static String hmacSha1(String key, String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Runs one local MockWebServer on a free loopback port between start() and shutdown(), and routes
 * each request in handle by method and path: two GET paths return fixed pages, a PUT outside /wx/
 * and /sts-server/ stores an object, and any other non-POST gets 405. POST bodies are read as
 * URL-encoded forms, and any exception from a handler becomes a 500 JSON error. The routes share
 * state in order: /sts-server/get records credentials that a later PUT must present, the stored
 * bytes feed /sts-server/filetrans, and the task id it returns is polled through
 * /sts-server/fileback.
 */
package com.sg.jallanor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend servers (service.example, wx.example, translate.example,
 * translate-service.example) and for Aliyun OSS, which are not served: one local HTTP server on
 * okhttp's MockWebServer. It hands out a token, an RSA key and temporary credentials, stores
 * uploaded objects, runs transcription tasks on the stored audio (spoken segments found by level;
 * no served package recognises speech), marks text with its target language instead of
 * translating it, registers users from an authorisation code, signs prepay orders, serves the
 * agreement and privacy pages and keeps the feedback. Missing or bad parameters get an error status.
 */
public class BackendServer {

    private static final String MCH_ID = "1230000109";
    private static final String ALI_APP_ID = "2021000000000000";
    private static final int WINDOW_MS = 50;
    private static final int GAP_MS = 300;
    private static final double LEVEL = 500;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final MockWebServer server = new MockWebServer();
    private final String token = randomHex(16);
    private final KeyPair keyPair;
    // AccessKeyId -> SecurityToken handed out by /sts-server/get
    private final Map<String, String> credentials = new ConcurrentHashMap<>();
    // "bucket/object" -> bytes
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final List<String> suggestions = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());

    private static class Task {
        final List<String> sentences;
        int polls;

        Task(List<String> sentences) {
            this.sentences = sentences;
        }
    }

    public BackendServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (Exception e) {
                    return error(500, String.valueOf(e));
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public List<String> getSuggestions() {
        return new ArrayList<>(suggestions);
    }

    /** The prepay orders made so far (the form parameters of each /wx/prepay). */
    public List<Map<String, String>> getOrders() {
        return new ArrayList<>(orders);
    }

    private MockResponse handle(RecordedRequest request) throws Exception {
        String method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if ("GET".equals(method) && path.equals("/wx/fwxy")) {
            return page("服务协议", "本协议是您与本应用之间关于使用录音转文字服务的约定。使用本服务即表示您同意本协议。");
        }
        if ("GET".equals(method) && path.equals("/wx/ys")) {
            return page("隐私政策", "本应用仅在您使用录音、转写与翻译功能时处理您提供的音频与文字，不向第三方出售您的信息。");
        }
        if ("PUT".equals(method) && !path.startsWith("/wx/") && !path.startsWith("/sts-server/")) {
            return putObject(request, url.pathSegments());
        }
        if (!"POST".equals(method)) {
            return error(405, "method not allowed");
        }
        Map<String, String> form = parseForm(request.getBody().readUtf8());
        switch (path) {
            case "/wx/sys-info":
                return sysInfo();
            case "/sts-server/get":
                return stsGet();
            case "/sts-server/filetrans":
                return fileTrans(form.get("fileUrl"));
            case "/sts-server/fileback":
                return fileBack(form.get("taskId"));
            case "/wx/translate":
                return translate(form);
            case "/wx/register":
                return register(form.get("code"));
            case "/wx/prepay":
                return prepay(form);
            case "/wx/suggest":
                return suggest(form.get("content"));
            default:
                return error(404, "not found");
        }
    }

    private MockResponse sysInfo() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("mch_id", MCH_ID);
        body.put("ali_appid", ALI_APP_ID);
        body.put("privateKey", Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()));
        return json(body);
    }

    private MockResponse stsGet() {
        String accessKeyId = "STS." + randomHex(12);
        String securityToken = randomHex(32);
        credentials.put(accessKeyId, securityToken);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("StatusCode", "200");
        body.put("AccessKeyId", accessKeyId);
        body.put("AccessKeySecret", randomHex(20));
        body.put("SecurityToken", securityToken);
        body.put("Expiration", format.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return json(body);
    }

    // OSS PutObject: Authorization "OSS <AccessKeyId>:<signature>" with the matching x-oss-security-token
    private MockResponse putObject(RecordedRequest request, List<String> segments) throws NoSuchAlgorithmException {
        String key = objectKey(segments);
        if (key == null) {
            return error(400, "InvalidObjectName");
        }
        String authorization = request.getHeader("Authorization");
        String securityToken = request.getHeader("x-oss-security-token");
        // Only the AccessKeyId before the colon is checked, by matching the security token issued
        // for it. The signature after the colon is never verified, unlike OSS, which rejects a
        // request whose signature does not match.
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0
                || securityToken == null
                || !securityToken.equals(credentials.get(authorization.substring(4, authorization.indexOf(':'))))) {
            return error(403, "AccessDenied");
        }
        byte[] bytes = request.getBody().readByteArray();
        objects.put(key, bytes);
        String md5 = hex(MessageDigest.getInstance("MD5").digest(bytes)).toUpperCase(Locale.US);
        return new MockResponse().setResponseCode(200)
                .setHeader("ETag", "\"" + md5 + "\"")
                .setHeader("x-oss-request-id", randomHex(12));
    }

    // "bucket/object" from the path segments, or null when either part is missing
    private static String objectKey(List<String> segments) {
        if (segments.size() < 2 || segments.get(0).isEmpty()) {
            return null;
        }
        String object = String.join("/", segments.subList(1, segments.size()));
        return object.isEmpty() ? null : segments.get(0) + "/" + object;
    }

    private MockResponse fileTrans(String fileUrl) {
        HttpUrl url = fileUrl == null ? null : HttpUrl.parse(fileUrl);
        if (url == null) {
            return error(400, "fileUrl missing or bad");
        }
        String key = objectKey(url.pathSegments());
        byte[] bytes = key == null ? null : objects.get(key);
        if (bytes == null) {
            return error(404, "no such object");
        }
        String taskId = randomHex(16);
        tasks.put(taskId, new Task(transcribe(bytes)));
        return new MockResponse().setResponseCode(200).setBody(taskId);
    }

    private MockResponse fileBack(String taskId) {
        Task task = taskId == null ? null : tasks.get(taskId);
        if (task == null) {
            return error(404, "no such task");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("TaskId", taskId);
        synchronized (task) {
            if (task.polls++ == 0) {
                body.put("StatusCode", "21050001");
                body.put("StatusText", "RUNNING");
                return json(body);
            }
        }
        // each sentence once per channel: the app keeps every other one
        List<Map<String, Object>> sentences = new ArrayList<>();
        for (String text : task.sentences) {
            for (int channel = 0; channel < 2; channel++) {
                Map<String, Object> sentence = new LinkedHashMap<>();
                sentence.put("ChannelId", channel);
                sentence.put("Text", text);
                sentences.add(sentence);
            }
        }
        body.put("StatusCode", "21050000");
        body.put("StatusText", "SUCCESS");
        body.put("Result", Collections.singletonMap("Sentences", sentences));
        return json(body);
    }

    // one sentence per spoken segment of a 16-bit PCM WAV; other formats: one segment of their length
    private static List<String> transcribe(byte[] bytes) {
        List<String> sentences = new ArrayList<>();
        ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || !"RIFF".equals(new String(bytes, 0, 4, StandardCharsets.US_ASCII))
                || !"WAVE".equals(new String(bytes, 8, 4, StandardCharsets.US_ASCII))) {
            sentences.add("第1段语音，长度" + bytes.length + "字节");
            return sentences;
        }
        int channels = 0, sampleRate = 0, bits = 0, dataStart = -1, dataSize = 0;
        int pos = 12;
        while (pos + 8 <= bytes.length) {
            String id = new String(bytes, pos, 4, StandardCharsets.US_ASCII);
            int size = wav.getInt(pos + 4);
            if (id.equals("fmt ") && pos + 24 <= bytes.length) {
                channels = wav.getShort(pos + 10);
                sampleRate = wav.getInt(pos + 12);
                bits = wav.getShort(pos + 22);
            } else if (id.equals("data")) {
                dataStart = pos + 8;
                dataSize = Math.min(size < 0 ? Integer.MAX_VALUE : size, bytes.length - dataStart);
                break;
            }
            if (size < 0) {
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (dataStart < 0 || channels <= 0 || sampleRate <= 0 || bits != 16) {
            sentences.add("第1段语音，长度" + bytes.length + "字节");
            return sentences;
        }
        int frame = channels * 2;
        int windowFrames = Math.max(1, sampleRate * WINDOW_MS / 1000);
        int windows = dataSize / frame / windowFrames;
        int gapWindows = GAP_MS / WINDOW_MS;
        int start = -1, last = -1;
        for (int w = 0; w <= windows; w++) {
            boolean voiced = false;
            if (w < windows) {
                double sum = 0;
                int base = dataStart + w * windowFrames * frame;
                int samples = windowFrames * channels;
                for (int i = 0; i < samples; i++) {
                    double s = wav.getShort(base + i * 2);
                    sum += s * s;
                }
                voiced = Math.sqrt(sum / samples) > LEVEL;
            }
            if (voiced) {
                if (start < 0) {
                    start = w;
                }
                last = w;
            } else if (start >= 0 && (w - last >= gapWindows || w == windows)) {
                double seconds = (last - start + 1) * (double) windowFrames / sampleRate;
                sentences.add(String.format(Locale.US, "第%d段语音，时长%.1f秒", sentences.size() + 1, seconds));
                start = -1;
            }
        }
        return sentences;
    }

    private MockResponse translate(Map<String, String> form) {
        String content = form.get("content");
        String dest = form.get("dest");
        if (isEmpty(content) || isEmpty(dest) || isEmpty(form.get("source"))) {
            return error(400, "source, dest and content are required");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 200);
        body.put("data", Collections.singletonMap("translated", "[" + dest + "] " + content));
        return json(body);
    }

    // the same code always gives the same user
    private MockResponse register(String code) throws NoSuchAlgorithmException {
        if (isEmpty(code)) {
            return error(400, "code missing");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
        String id = String.valueOf(ByteBuffer.wrap(digest).getInt() & 0x7fffffff);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", id);
        body.put("openid", "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, 27));
        body.put("nickname", "微信用户" + id.substring(Math.max(0, id.length() - 4)));
        body.put("headImgUrl", "");
        body.put("isVip", 0);
        body.put("endDate", "");
        body.put("endTime", 0);
        return json(body);
    }

    // app_sign: SHA256withRSA over the sorted fields the app sends in its PayReq
    private MockResponse prepay(Map<String, String> form) throws Exception {
        String fee = form.get("total_fee");
        if (isEmpty(form.get("out_trade_no")) || isEmpty(form.get("openid")) || fee == null
                || !fee.matches("[1-9][0-9]{0,8}")) {
            return error(400, "out_trade_no, total_fee and openid are required");
        }
        orders.add(form);
        Map<String, String> fields = new TreeMap<>();
        fields.put("noncestr", randomHex(16));
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", MCH_ID);
        fields.put("prepayid", "wx" + System.currentTimeMillis() + randomHex(8));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("prepay_id", fields.get("prepayid"));
        body.put("nonce_str", fields.get("noncestr"));
        body.put("timestamp", fields.get("timestamp"));
        body.put("app_sign", Base64.getEncoder().encodeToString(signature.sign()));
        return json(body);
    }

    private MockResponse suggest(String content) {
        if (content == null || content.trim().isEmpty()) {
            return error(400, "content missing");
        }
        suggestions.add(content);
        return json(Collections.singletonMap("code", 200));
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private MockResponse page(String title, String text) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    private MockResponse json(Object body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    private MockResponse error(int status, String message) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(Collections.singletonMap("message", message)));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

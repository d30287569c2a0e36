// Stand-in for the app's server: JCE requests over HTTP on a loopback port, plus the files (images, video, H5, config) beside its data and the images the app uploads.
package com.tencent.firevideo.server;

import com.google.gson.Gson;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.firevideo.protocol.qqfire_jce.QQVideoJCECmd;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigUrl;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.route.jce.ResponseCommand;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * POST (any path): one request frame as UnifiedProtocolUtils writes it; the command id names the
 * request class (QQVideoJCECmd field "_X" for XRequest), a handler builds XResponse, and the reply
 * goes back in the same framing. POST /upload/image: an image upload (see upload). GET /path: a
 * file under data/files, or an uploaded image.
 * <p>
 * Start: {@code StandInServer server = StandInServer.start(0); server.pointApp();} (port 0 takes
 * a free port); {@code server.stop()} ends it. From a shell: {@code java ... StandInServer [port]}.
 */
public class StandInServer {
    private static final String PROTOCOL_PACKAGE = "com.tencent.firevideo.protocol.qqfire_jce.";
    private static final String ENCODING = "utf-8";
    /** ResponseHead error codes for a command the server does not know or can't decode. */
    public static final int ERR_UNKNOWN_CMD = 404;
    public static final int ERR_BAD_REQUEST = 400;

    /** Commands that carry another command's request class (the live danmaku list). */
    private static final Map<String, String> REQUEST_ALIASES = Map.of("DMLiveCommentList", "DMCommentList");

    private final HttpServer http;
    private final File dataDir;
    private final DataSet data;
    private final Handlers handlers;
    private final Map<Integer, String> cmdNames = new HashMap<>();
    /** Images the app uploaded, by their path on this server. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final String UPLOAD_PATH = "/upload/image";
    /** The player's play-info service (GET ?vid=&defn=, JSON answer; see getVInfo). */
    private static final String VINFO_PATH = "/getvinfo";

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = DataSet.load(dataDir);
        for (Field f : QQVideoJCECmd.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class && f.getName().startsWith("_")) {
                try {
                    cmdNames.put(f.getInt(null), f.getName().substring(1));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handlers = new Handlers(data, this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on the given port (0: a free one) with the data set beside this class. */
    public static StandInServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    /** System property firevideo.server.data, else stubs/com/tencent/firevideo/server/data under the working directory. */
    public static File defaultDataDir() {
        String dir = System.getProperty("firevideo.server.data");
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        return new File(System.getProperty("user.dir"), "stubs/com/tencent/firevideo/server/data");
    }

    /**
     * Points the app at this server through its own settings: the debug server its requests go
     * to, and the server domain its plain HTTP calls (the image upload) are built on.
     */
    public void pointApp() {
        RouteConfig.setDebugServerAddress(getHost() + ":" + getPort());
        RouteConfig.setDefaultServerAddress(getHost() + ":" + getPort(), "", true);
        TVKConfigUrl.vinfo_cgi_host = getBaseUrl() + VINFO_PATH;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getHost() {
        return http.getAddress().getAddress().getHostAddress();
    }

    /** Base of the file URLs the server hands out, e.g. http://127.0.0.1:PORT */
    public String getBaseUrl() {
        return "http://" + getHost() + ":" + getPort();
    }

    public DataSet getData() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod()) && UPLOAD_PATH.equals(exchange.getRequestURI().getPath())) {
                upload(exchange);
            } else if (VINFO_PATH.equals(exchange.getRequestURI().getPath())) {
                getVInfo(exchange);
            } else if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                byte[] reply;
                int status = 200;
                try (InputStream in = exchange.getRequestBody()) {
                    reply = handleFrame(in.readAllBytes());
                } catch (IOException e) {
                    status = 400;
                    reply = new byte[0];
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } else {
                serveFile(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        byte[] uploaded = uploads.get(path.startsWith("/") ? path.substring(1) : path);
        File root = new File(dataDir, "files").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (uploaded == null && (!file.toPath().startsWith(root.toPath()) || !file.isFile())) {
            byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(404, msg.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(msg);
            }
            return;
        }
        byte[] bytes = uploaded != null ? uploaded : Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(path));
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * GET /getvinfo?vid=V&defn=D: the play info of a video of the data set, in the info service's
     * JSON form: status "o", its definitions (fl.fi, the one asked for selected, else its first),
     * the CDN server its file is served from (this server's files, vl.vi[0].ul.ui), the file's
     * name, size and md5 as its key, duration (seconds) and size in pixels. A vid the data set
     * lacks gets status "f" with error 62.
     */
    private void getVInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        DataSet.Video video = data.video(query.getOrDefault("vid", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (video == null) {
            answer.put("s", "f");
            answer.put("em", 62);
            answer.put("msg", "vid not found");
        } else {
            String file = video.file == null ? "" : video.file;
            int slash = file.lastIndexOf('/');
            long size = new File(new File(dataDir, "files"), file).length();
            String selected = video.definitions.contains(query.get("defn")) ? query.get("defn") : video.definitions.get(0);
            List<Map<String, Object>> definitions = new ArrayList<>();
            for (String name : video.definitions) {
                definitions.add(Map.of("name", name, "fs", size, "sl", name.equals(selected) ? 1 : 0));
            }
            Map<String, Object> vi = new LinkedHashMap<>();
            vi.put("vid", video.vid);
            vi.put("ti", video.title);
            vi.put("td", video.duration);
            vi.put("fs", size);
            vi.put("vw", video.width);
            vi.put("vh", video.height);
            vi.put("fn", file.substring(slash + 1));
            vi.put("fvkey", md5Of(file));
            vi.put("br", "0");
            vi.put("level", "0");
            vi.put("ul", Map.of("ui", List.of(Map.of("url", getBaseUrl() + "/" + file.substring(0, slash + 1)))));
            vi.put("wl", Map.of("wi", List.of()));
            answer.put("s", "o");
            answer.put("dltype", 1);
            answer.put("ip", getHost());
            answer.put("fl", Map.of("fi", definitions));
            answer.put("vl", Map.of("vi", List.of(vi)));
        }
        byte[] reply = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Hex MD5 of a file under data/files, "" when there is none. */
    String md5Of(String path) {
        File file = new File(new File(dataDir, "files"), path == null ? "" : path);
        if (path == null || path.isEmpty() || !file.isFile()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * POST /upload/image: a multipart form with "type", "extra" and the image as "file". The image
     * is kept (in memory, for the life of the server) and served at upload/<type>/<name>; the
     * answer is JSON {ret, msg, fileName, fileUrl}, ret 0 on success.
     */
    private void upload(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (at >= 0) {
                parseMultipart(body, contentType.substring(at + "boundary=".length()).replace("\"", "").trim(), fields, files);
            }
        }
        byte[] image = files.get("file");
        if (image == null || image.length == 0) {
            answer.put("ret", Handlers.ERR_EMPTY);
            answer.put("msg", "no file");
        } else {
            String original = fields.getOrDefault("file", "");
            int dot = original.lastIndexOf('.');
            String name = data.newId("img") + (dot >= 0 ? original.substring(dot) : "");
            String path = "upload/" + fields.getOrDefault("type", "0").replaceAll("[^0-9A-Za-z_]", "") + "/" + name;
            uploads.put(path, image);
            answer.put("ret", 0);
            answer.put("msg", "");
            answer.put("fileName", name);
            answer.put("fileUrl", getBaseUrl() + "/" + path);
        }
        byte[] reply = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Splits a multipart/form-data body: plain fields go to fields by name; a file part's bytes
     * go to files by name, and its file name to fields under the same name.
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersAt = start + 2;
            int contentAt = indexOf(body, headerEnd, headersAt);
            int end = contentAt < 0 ? -1 : indexOf(body, next, contentAt + headerEnd.length);
            if (end < 0) {
                return;
            }
            String headers = new String(body, headersAt, contentAt - headersAt, StandardCharsets.UTF_8);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, contentAt + headerEnd.length, end);
            if (name != null && fileName != null) {
                files.put(name, content);
                fields.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    /** A quoted parameter of the part's Content-Disposition header, e.g. name="file". */
    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a")) return "audio/mp4";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".js")) return "application/javascript";
        if (n.endsWith(".css")) return "text/css";
        return "application/octet-stream";
    }

    /** Decodes one request frame, runs its handler and returns the reply frame; IOException when it is no frame. */
    byte[] handleFrame(byte[] bytes) throws IOException {
        UnifiedFrame frame = UnifiedFrame.decodeRequest(bytes);
        RequestCommand command = new RequestCommand();
        ResponseHead head = new ResponseHead();
        head.cmdId = frame.cmdId;
        // The app's pages hand the head's report infos on to their page reports (none here).
        head.reportInfos = new HashMap<>();
        JceStruct response = null;
        try {
            JceInputStream in = new JceInputStream(frame.command);
            in.setServerEncoding(ENCODING);
            command.readFrom(in);
            head.requestId = command.head.requestId;
            head.cmdId = command.head.cmdId;
            String name = cmdNames.get(command.head.cmdId);
            JceStruct request = name == null ? null : newStruct(REQUEST_ALIASES.getOrDefault(name, name) + "Request");
            if (request == null) {
                head.errCode = ERR_UNKNOWN_CMD;
            } else {
                if (command.body != null) {
                    JceInputStream body = new JceInputStream(command.body);
                    body.setServerEncoding(ENCODING);
                    request.readFrom(body);
                }
                Call call = new Call(name, request, command, frame.guidString(), handlers.userIdOf(command));
                head.sUserid = call.userId;
                response = handlers.handle(call);
                if (response == null) {
                    response = newStruct(REQUEST_ALIASES.getOrDefault(name, name) + "Response");
                }
                if (response != null && !readable(response)) {
                    // An error reply or a default one may leave fields null that the app's
                    // readFrom requires: give them empty values.
                    fillNulls(response, 3);
                    readBack(response.getClass(), toBytes(response));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            head.errCode = ERR_BAD_REQUEST;
            response = null;
        }
        ResponseCommand reply = new ResponseCommand(head, response == null ? null : toBytes(response));
        return frame.encodeResponse(toBytes(reply), 0);
    }

    static JceStruct newStruct(String simpleName) {
        try {
            return (JceStruct) Class.forName(PROTOCOL_PACKAGE + simpleName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private static boolean readable(JceStruct struct) {
        try {
            readBack(struct.getClass(), toBytes(struct));
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Sets null fields to empty values: structs (filled the same way, depth levels down), strings, lists, maps, arrays. */
    static void fillNulls(Object struct, int depth) {
        for (Field f : struct.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                continue;
            }
            try {
                f.setAccessible(true);
                if (f.get(struct) != null) {
                    continue;
                }
                Class<?> t = f.getType();
                Object value = null;
                if (t == String.class) {
                    value = "";
                } else if (t.isAssignableFrom(java.util.ArrayList.class)) {
                    value = new java.util.ArrayList<>();
                } else if (t.isAssignableFrom(HashMap.class)) {
                    value = new HashMap<>();
                } else if (t == byte[].class) {
                    value = new byte[0];
                } else if (JceStruct.class.isAssignableFrom(t) && depth > 0) {
                    value = t.getDeclaredConstructor().newInstance();
                    fillNulls(value, depth - 1);
                }
                if (value != null) {
                    f.set(struct, value);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /** Reads bytes back as the app will; a struct the app can't read is the server's fault. */
    static void readBack(Class<? extends JceStruct> type, byte[] bytes) {
        try {
            JceStruct copy = type.getDeclaredConstructor().newInstance();
            JceInputStream in = new JceInputStream(bytes);
            in.setServerEncoding(ENCODING);
            copy.readFrom(in);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException(type.getSimpleName() + " can't be read back", e);
        }
    }

    static byte[] toBytes(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(ENCODING);
        struct.writeTo(out);
        return out.toByteArray();
    }

    /** One decoded request with the caller's identity. */
    static final class Call {
        final String name;
        final JceStruct request;
        final RequestCommand command;
        final String guid;
        /** The signed-in user the request carries (see Handlers.userIdOf); "" when signed out. */
        final String userId;

        Call(String name, JceStruct request, RequestCommand command, String guid, String userId) {
            this.name = name;
            this.request = request;
            this.command = command;
            this.guid = guid;
            this.userId = userId;
        }

        boolean signedIn() {
            return !userId.isEmpty();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}

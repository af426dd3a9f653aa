// A stand-in replacement of the shop's server for this app: own code, written from the app's calls
// in XApi. It answers index.php?m=Api&c=..&a=.. on a loopback port from in-memory state seeded from
// the file in system property shop.data (default stubs/shop-data.json).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Path uploads;
    private volatile Store store;
    private int uploadCount;

    private ShopServer(HttpServer http) throws IOException {
        this.http = http;
        this.uploads = Files.createTempDirectory("shop-uploads");
        reset();
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port; port 0 picks a free one. */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ShopServer server = new ShopServer(http);
            http.start();
            server.log("shop server on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Reloads the seed: every cart, order, address, code and change made so far is dropped. */
    public void reset() {
        Path seed = Paths.get(System.getProperty("shop.data", "stubs/shop-data.json"));
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            store = new Store(GSON.fromJson(r, Store.Seed.class), this::log);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        int code = 200;
        try {
            Map<String, String> p = new HashMap<>();
            addForm(p, ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String c = p.getOrDefault("c", ""), a = p.getOrDefault("a", "");
            if (!ex.getRequestURI().getPath().endsWith("/index.php")) {
                reply = null;
            } else if (c.equalsIgnoreCase("Users") && a.equalsIgnoreCase("uploadPic")) {
                reply = upload(type, body);
            } else {
                if (type.startsWith("application/x-www-form-urlencoded")) addForm(p, new String(body, StandardCharsets.UTF_8));
                reply = store.call(c, a, p);
            }
            if (reply == null) {
                code = 404;
                reply = Store.fail("没有这个接口");
            }
            log(ex.getRequestMethod() + " " + c + "/" + a + " -> " + reply.get("status") + " " + reply.get("msg"));
        } catch (RuntimeException e) {
            code = 500;
            reply = Store.fail("服务器错误");
            log("error in " + ex.getRequestURI() + ": " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void addForm(Map<String, String> p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Stores the file part of a multipart/form-data body and answers its path in pic. */
    private Map<String, Object> upload(String type, byte[] body) throws IOException {
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) return Store.fail("请选择图片");
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delim, 0); at >= 0; ) {
            int next = indexOf(body, delim, at + delim.length);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
                int f = head.indexOf("filename=\"");
                if (f >= 0) {
                    String name = head.substring(f + 10, head.indexOf('"', f + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                    byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                    String rel;
                    synchronized (this) {
                        rel = "upload/" + (++uploadCount) + "_" + (name.isEmpty() ? "file" : name);
                    }
                    Path file = uploads.resolve(rel);
                    Files.createDirectories(file.getParent());
                    Files.write(file, data);
                    return Store.ok("上传成功", "pic", rel);
                }
            }
            at = next;
        }
        return Store.fail("请选择图片");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

// Stand-in for the app's backend server, for Qiniu's upload host and for the help pictures' host, which
// cannot be had here: one HTTP server on 127.0.0.1 (the API calls are answered by Store), Qiniu's form and
// block uploads, the stored files, the help pictures, and a DNS answer on 127.0.0.1:53 for the resolver
// that the Qiniu SDK brings along.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int BLOCK = 4 * 1024 * 1024;
    private static Server running;

    final String base;
    final String files;
    final JsonObject catalog;
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    private final Store store;

    private Server(int port) throws IOException {
        base = "http://localhost" + (port == 80 ? "" : ":" + port) + "/";
        files = base + "files/";
        try (InputStream in = Server.class.getResourceAsStream("catalog.json")) {
            catalog = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement c : catalog.getAsJsonArray("covers")) {
            JsonObject o = c.getAsJsonObject();
            save("cover" + o.get("id").getAsString() + ".png", png(cover(Color.decode(o.get("color").getAsString()))));
        }
        for (JsonElement h : catalog.getAsJsonArray("help")) {
            save("help/" + h.getAsString(), png(cover(new Color(0x3F8FD8))));
        }
        save(catalog.getAsJsonObject("version").get("file").getAsString(), apk());
        store = new Store(this);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        answerDns();
        System.out.println("[standin] serving " + base);
    }

    /** Starts the stand-in on 127.0.0.1:port; a second call returns the running one. */
    public static synchronized Server start(int port) throws IOException {
        if (running == null) {
            running = new Server(port);
        }
        pointResolver();
        return running;
    }

    /** The last SMS code sent to this phone, or null. */
    public static String lastCode(String phone) {
        return running == null ? null : running.store.lastCode(phone);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    // The Qiniu SDK resolves upload hosts itself (happy-dns): first through the DNS server named by the
    // Android property net.dns1, else by asking a public resolver. Under Robolectric that property is
    // empty, so it is pointed at this machine, where answerDns() replies; Robolectric resets it after
    // every test, so it is set again whenever an upload token is handed out.
    static void pointResolver() {
        try {
            Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class)
                    .invoke(null, "net.dns1", "127.0.0.1");
        } catch (Throwable e) {
            // not on Android / Robolectric: the SDK is not in use
        }
    }

    private void answerDns() {
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(53, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            System.out.println("[standin] no DNS answers on 127.0.0.1:53: " + e);
            return;
        }
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    int end = 12;
                    while (buf[end] != 0) {
                        end += (buf[end] & 0xff) + 1;
                    }
                    end += 5;
                    boolean addressQuery = buf[end - 4] == 0 && buf[end - 3] == 1;
                    ByteArrayOutputStream o = new ByteArrayOutputStream();
                    o.write(buf, 0, 2);
                    o.write(new byte[]{(byte) 0x81, (byte) 0x80, 0, 1, 0, (byte) (addressQuery ? 1 : 0), 0, 0, 0, 0});
                    o.write(buf, 12, end - 12);
                    if (addressQuery) {
                        o.write(new byte[]{(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 2, 88, 0, 4, 127, 0, 0, 1});
                    }
                    socket.send(new DatagramPacket(o.toByteArray(), o.size(), p.getSocketAddress()));
                } catch (Exception e) {
                    System.out.println("[standin] DNS: " + e);
                }
            }
        }, "standin-dns");
        t.setDaemon(true);
        t.start();
    }

    void save(String name, byte[] data) {
        stored.put(name, data);
    }

    byte[] file(String url) {
        return url != null && url.startsWith(files) ? stored.get(url.substring(files.length())) : null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
                formUpload(ex, body);
            } else if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
                blockUpload(ex, path, body);
            } else if (path.startsWith("/files/")) {
                byte[] d = stored.get(path.substring(7));
                String type = d == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(d));
                send(ex, d == null ? 404 : 200, type == null ? "application/octet-stream" : type, d == null ? new byte[0] : d);
            } else if (stored.containsKey("help" + path)) {
                send(ex, 200, "image/png", stored.get("help" + path));
            } else if (path.startsWith("/notice/")) {
                String page = store.noticePage(path.substring(8));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : utf8(page));
            } else if (path.equals("/api/common/getAddressData")) {
                send(ex, 200, "application/json; charset=utf-8", utf8(GSON.toJson(catalog.get("areas"))));
            } else {
                Map<String, String> form = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), form);
                parseForm(new String(body, StandardCharsets.UTF_8), form);
                String json = store.handle(path, form);
                send(ex, json == null ? 404 : 200, "application/json; charset=utf-8", json == null ? new byte[0] : utf8(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", utf8(String.valueOf(e)));
        }
    }

    // Qiniu's form upload: multipart fields token, key (optional) and file; answers key and hash.
    private void formUpload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Only token, key and file are read; other fields, such as a crc32 that Qiniu checks
        // against the file, are ignored.
        byte[] sep = utf8("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int head = at + sep.length + 2;
            int start = indexOf(body, utf8("\r\n\r\n"), head);
            int next = indexOf(body, sep, head);
            if (start < 0 || next < 0) {
                break;
            }
            String headers = new String(body, head, start - head, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(n, headers.indexOf('"', n)), Arrays.copyOfRange(body, start + 4, next - 2));
            at = next;
        }
        byte[] token = parts.get("token");
        byte[] data = parts.get("file");
        // A token passes only if Store issued it; Qiniu instead verifies the token's signature and
        // its policy's scope and deadline.
        if (token == null || data == null || !store.uploadAllowed(new String(token, StandardCharsets.UTF_8))) {
            qiniu(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        byte[] key = parts.get("key");
        keep(ex, key == null ? null : new String(key, StandardCharsets.UTF_8), data);
    }

    // Qiniu's block upload (files over the SDK's form threshold): mkblk, bput, then mkfile.
    private void blockUpload(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !store.uploadAllowed(auth.replace("UpToken ", ""))) {
            qiniu(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        String[] p = path.split("/");
        if (p[1].equals("mkfile")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // The size segment of the mkfile path and any mimeType or fname segments are not read,
            // whereas Qiniu checks the size against the blocks.
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                all.write(blocks.remove(ctx).toByteArray());
            }
            String key = null;
            for (int i = 3; i + 1 < p.length; i += 2) {
                if (p[i].equals("key")) {
                    key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
                }
            }
            keep(ex, key, all.toByteArray());
            return;
        }
        // The block size in the mkblk path and the offset in the bput path are not read, and every
        // bput keeps the context mkblk gave, whereas Qiniu checks the offset and answers each
        // chunk with a new context.
        String ctx = p[1].equals("mkblk") ? UUID.randomUUID().toString() : p[2];
        ByteArrayOutputStream block = p[1].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(ctx);
        block.write(body);
        blocks.put(ctx, block);
        CRC32 crc = new CRC32();
        crc.update(body);
        // Qiniu's answer also carries checksum, host and expired_at.
        qiniu(ex, 200, GSON.toJson(Store.m("ctx", ctx, "crc32", crc.getValue(), "offset", block.size())));
    }

    private void keep(HttpExchange ex, String key, byte[] data) throws IOException {
        String hash = etag(data);
        save(key == null ? hash : key, data);
        qiniu(ex, 200, GSON.toJson(Store.m("key", key == null ? hash : key, "hash", hash)));
    }

    private void qiniu(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
        send(ex, code, "application/json", utf8(json));
    }

    // Qiniu's file hash: url-safe base64 of 0x16 + SHA-1 (0x96 + SHA-1 of the 4 MB blocks' SHA-1s).
    static String etag(byte[] d) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] sum;
            if (d.length <= BLOCK) {
                sum = sha1.digest(d);
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int i = 0; i < d.length; i += BLOCK) {
                    all.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(d, i, Math.min(d.length, i + BLOCK))));
                }
                sum = sha1.digest(all.toByteArray());
            }
            byte[] out = new byte[21];
            out[0] = (byte) (d.length <= BLOCK ? 0x16 : 0x96);
            System.arraycopy(sum, 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A QR code of the text, as a stored PNG; returns its address. */
    String qrCode(String name, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        save(name, png(img));
        return files + name;
    }

    /** The stored picture cropped to its centre square and scaled to 300 px, stored; returns its address or null. */
    String cut(String url) throws IOException {
        byte[] d = file(url);
        BufferedImage src = d == null ? null : ImageIO.read(new ByteArrayInputStream(d));
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        BufferedImage out = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        int x = (src.getWidth() - side) / 2;
        int y = (src.getHeight() - side) / 2;
        g.drawImage(src, 0, 0, 300, 300, x, y, x + side, y + side, null);
        g.dispose();
        String name = "cut-" + etag(d) + ".png";
        save(name, png(out));
        return files + name;
    }

    private static BufferedImage cover(Color c) {
        BufferedImage img = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 480, 270);
        g.dispose();
        return img;
    }

    private byte[] apk() throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            z.putNextEntry(new ZipEntry("assets/version.txt"));
            z.write(utf8(catalog.getAsJsonObject("version").get("version").getAsString()));
        }
        return o.toByteArray();
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> form) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] d, byte[] p, int from) {
        outer:
        for (int i = from; i <= d.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (d[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            o.write(b, 0, n);
        }
        return o.toByteArray();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

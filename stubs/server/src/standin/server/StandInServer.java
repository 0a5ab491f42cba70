/*
 * Stand-in for the app's backend: the HTTP API that utils/httpUtils/ApiManager.java (Retrofit) posts to, the
 * captcha image the login screen loads (app/user/captcha?captchaCode=...), and the files its replies point at
 * (materials, lesson videos, contracts, QR codes, uploads). It answers from an in-memory store seeded by
 * stubs/server/data/seed.json; writes change the store. Start: mvn -q test-compile exec:exec@server -Dport=8080
 * The classroom API (paths under api/) is answered by Classroom.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private final Classroom classroom;

    private StandInServer(int port, Store store) throws IOException {
        // Headless mode is set before any AWT class is used, because captchaPng and placeholderPng
        // draw with BufferedImage and ImageIO even where there is no display.
        System.setProperty("java.awt.headless", "true");
        api = new Api(store);
        classroom = new Classroom(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Up to four exchanges run at once, so Api and Classroom can be called from several
        // threads. The threads are daemons, so they do not by themselves keep the JVM alive.
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context at the root receives every path; all routing is done in serve.
        http.createContext("/", this::serve);
    }

    /** Starts the server on the port (0: a free one), seeded from seed.json on the class path. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port, Store.fromResource("seed.json"));
        s.http.start();
        // The port is read back from the bound address, so start(0) logs the free port that was
        // actually chosen.
        log("stand-in server listening on http://localhost:" + s.port() + "/");
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) closes at once without waiting for exchanges in progress, and shutdownNow then
        // interrupts pool threads still running handlers.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // A first argument that is not a number makes parseInt throw, and start is never reached.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String line) {
        System.out.println(line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Rq rq = new Rq(ex);
            // For example, "api/room/auth" goes to Classroom and "app/user/captcha" goes to Api.
            // Either one returns an Api.FileReply or a JsonElement.
            Object out = rq.path.startsWith("api/") ? classroom.answer(rq) : api.answer(rq);
            if (out instanceof Api.FileReply) {
                Api.FileReply f = (Api.FileReply) out;
                byte[] b = f.bytes;
                int status = 200;
                // Downloads resume with "Range: bytes=N-".
                Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                // With a 100-byte file, "bytes=10-" gives 10-99 and "bytes=10-500" is capped to
                // 10-99; both send 90 bytes with status 206 and Content-Range "bytes 10-99/100". A
                // start at or past the end, or no header at all (String.valueOf gives "null",
                // which does not match), sends the whole file with status 200.
                if (range.matches() && Integer.parseInt(range.group(1)) < b.length) {
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(range.group(2)));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
                    b = java.util.Arrays.copyOfRange(b, from, to + 1);
                    status = 206;
                }
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                send(ex, status, f.type, b);
                log(ex.getRequestMethod() + " /" + rq.path + " -> file " + b.length + " bytes");
            } else {
                // Any reply that is not a file must be a JsonElement. Anything else fails the
                // cast, which the catch below turns into a 500.
                String json = new Gson().toJson((JsonElement) out);
                // The log works on a deep copy, so masking these values leaves rq.p unchanged.
                JsonObject shown = rq.p.deepCopy();
                for (String secret : new String[]{"password", "oldPassword", "token"}) if (shown.has(secret)) shown.addProperty(secret, "***");
                // The 300-character cut applies only to the log line; the client still gets the
                // full JSON.
                log(ex.getRequestMethod() + " /" + rq.path + " " + shown + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
                // Stored paths of the server's own files become full URLs on the host the app called.
                json = json.replace("\"files/", "\"" + rq.base + "files/");
                send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions become a 500 JSON reply carrying the exception text. An
            // IOException from send leaves serve, but finally still closes the exchange.
            e.printStackTrace(System.out);
            send(ex, 500, "application/json;charset=UTF-8", ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            // For HEAD, the headers carry the length the body would have had, and -1 tells
            // HttpServer that no body follows.
            ex.sendResponseHeaders(status, -1);
            return;
        }
        // HttpServer takes a length of 0 to mean chunked encoding, so an empty body is sent
        // chunked with nothing written.
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** One request: its path under the root, and every parameter (query, form, JSON body, multipart) in one object. */
    static final class Rq {
        /**
         * The path is still percent-encoded. Runs of slashes collapse and the leading slash is
         * dropped: "//app//user/login" becomes "app/user/login".
         */
        final String path;
        /**
         * Query parameters are added first and body parameters after. addProperty replaces a key,
         * so a body value wins over a query value with the same name.
         */
        final JsonObject p = new JsonObject();
        /**
         * A JSON array body is kept here only; it adds nothing to p.
         */
        JsonElement body;
        /**
         * Keyed by the uploaded file name, so two parts with the same filename keep the last one.
         */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String token;
        final String base;
        /** The last path segment of routes like app/baseArea/getAllCity/{parentCode}. */
        String tail;

        Rq(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/";
            form(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            // String.valueOf turns a missing header into "null", so startsWith cannot meet a null.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            // This decoded text is used only to sniff JSON and to parse form bodies; multipart
            // reads the raw bytes.
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) multipart(raw, type);
            else if (text.startsWith("{") || text.startsWith("[")) {
                // A body that starts with { or [ but is not valid JSON makes Gson throw an
                // unchecked exception, which serve answers with a 500.
                body = new JsonParser().parse(text);
                if (body.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
            } else form(text);
            String t = ex.getRequestHeaders().getFirst("token");
            // token is set last, so a "token" parameter from the query, a form, JSON or a
            // multipart part can all serve as the fallback.
            token = t != null && !t.isEmpty() ? t : s("token");
        }

        String s(String key) {
            JsonElement e = p.get(key);
            if (e == null || e.isJsonNull()) return null;
            String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            // Missing keys, JSON null, "" and the literal "null" all give null. Objects and arrays
            // come back as JSON text, so {"a":[1]} gives "[1]" for key a.
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        long n(String key, long def) {
            String v = s(key);
            try {
                // Parsing through double accepts decimals and exponents: "12.7" gives 12 and "3e2"
                // gives 300. Missing or unparsable values give def.
                return v == null ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void form(String q) throws UnsupportedEncodingException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                // Pairs without '=' or with an empty name are skipped, and URLDecoder turns "+"
                // into a space: "a=x+y&b&=z" yields only a = "x y".
                if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** Parts with a filename are files; the others are text parameters (the token part among them). */
        private void multipart(byte[] raw, String type) {
            // The boundary may be quoted or bare. Without one, the body adds nothing.
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!b.find()) return;
            // ISO-8859-1 maps each byte to one char and back, so file bytes pass through the
            // string split unchanged. Text parameters are decoded again as UTF-8 below.
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                // The preamble and the closing "--" piece have no blank line between header and
                // content, so they are skipped here.
                if (h < 0) continue;
                String head = part.substring(0, h);
                String content = part.substring(h + 4);
                // Drops the CRLF that comes before the next boundary line.
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                // The file test comes first, so a part with a filename is stored under that
                // filename and never as a text parameter named by its field.
                if (file.find()) files.put(file.group(1), bytes);
                else if (name.find()) p.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The whole body is held in memory; the loop stops when read returns -1, or if it ever
        // returns 0.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- small files the server makes itself ----

    /** 3x5 pixel digits, one row of bits per line, for the captcha image. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static byte[] captchaPng(String digits) {
        // Each digit takes 4 cells (3 wide plus a gap) after a 1-cell margin, and the image is 7
        // cells tall, with 6 px per cell. "1234" gives (16+1)*6 = 102 by 42 px. A character
        // outside '0'-'9' indexes outside DIGITS and throws.
        int scale = 6, w = (digits.length() * 4 + 1) * scale, hgt = 7 * scale;
        BufferedImage img = new BufferedImage(w, hgt, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < hgt; y++) img.setRGB(x, y, 0xF2F2F2);
        for (int d = 0; d < digits.length(); d++) {
            String bits = DIGITS[digits.charAt(d) - '0'];
            for (int i = 0; i < 15; i++)
                if (bits.charAt(i) == '1')
                    for (int x = 0; x < scale; x++) for (int y = 0; y < scale; y++)
                        img.setRGB((1 + d * 4 + i % 3) * scale + x, (1 + i / 3) * scale + y, 0x1A3C8C);
        }
        return png(img);
    }

    /** A plain square in a colour taken from the name, standing for a picture (QR code, cover, photo). */
    static byte[] placeholderPng(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Masking with 0x7F7F7F keeps each channel at 0-127, and OR with 0x404040 raises it to
        // 64-127. The same name always gives the same colour.
        int rgb = 0x404040 | (name.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            // ImageIO writes to an in-memory stream here, and any IOException is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF with one line of (ASCII) text: the contracts and hand-outs. */
    static byte[] pdf(String line) {
        // Characters outside printable ASCII, and any parentheses or backslashes, become '_'. This
        // keeps the PDF string literal well formed and makes stream.length() equal its byte count:
        // "A(1)" becomes "A_1_".
        String stream = "BT /F1 18 Tf 40 780 Td (" + line.replaceAll("[^ -~]|[()\\\\]", "_") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        // The xref table has the free entry 0 plus one entry per object, 6 in all, matching /Size
        // 6.
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            // Each object's offset is the builder's length just before the object is appended.
            // Chars equal bytes here, because all content is ASCII written as ISO-8859-1.
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        // startxref must hold the byte offset where the xref table begins.
        int at = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Stands for a lesson video or other download: 64 KiB made from the name, the same on every request. */
    static byte[] blob(String name) {
        byte[] b = new byte[64 * 1024];
        // Seeding Random with the name's hash gives the same 65536 bytes for the same name, so a
        // resumed Range download matches the part already fetched.
        java.util.Random r = new java.util.Random(name.hashCode());
        r.nextBytes(b);
        return b;
    }

    /** An offline replay package: a zip holding the one video it is named after (replay-4.zip: replay-4.mp4). */
    static byte[] zip(String video) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the ZipOutputStream at the end of the try writes the central directory, which
        // must happen before toByteArray reads the finished zip.
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
            z.putNextEntry(new java.util.zip.ZipEntry(video));
            z.write(blob(video));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

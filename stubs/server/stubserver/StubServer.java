/*
 * Stands in for the app's server: a small HTTP server on this machine that answers the calls of
 * network/AppClient with JSON, from state kept in memory and seeded from stubs/server-data.json
 * (system property "stub.data" names another file). Run: java stubserver.StubServer [port]
 * (default 8365), with Gson on the class path, from the project's directory.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Reads come as GETs with query parameters, actions as POSTs of forms. Besides the calls it serves
 * the pictures and voices the data names ("/media/NAME.png" a coloured picture, "/media/NAME.wav"
 * half a second of silence) and the data's h5 pages ("/h5/NAME").
 */
public final class StubServer {
    private final HttpServer server;
    private final StubData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer server, StubData data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts a server with fresh state from the data file on localhost; port 0 takes a free port.
     */
    public static StubServer start(int port) throws IOException {
        StubData data;
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("stub.data", "stubs/server-data.json")), StandardCharsets.UTF_8)) {
            data = new StubData(reader);
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer stubServer = new StubServer(httpServer, data);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    stubServer.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.start();
        return stubServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8365);
        System.out.println("Server stand-in on http://localhost:" + stubServer.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        if (path.startsWith("/media/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", picture(path));
        } else if (path.startsWith("/media/") && path.endsWith(".wav")) {
            send(exchange, 200, "audio/wav", silence());
        } else if (path.startsWith("/h5/")) {
            String page;
            synchronized (data) {
                page = data.page(path.substring(4));
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>";
            send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
        } else {
            JsonObject answer;
            synchronized (data) {
                answer = data.answer(exchange.getRequestMethod() + " " + path, params);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            // Addresses in the data point at this server, as the client reached it.
            String json = gson.toJson(answer).replace("{server}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * A 640x320 picture in a colour taken from its name.
     */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f)));
        g.fillRect(0, 0, 640, 320);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Half a second of silence as a WAV file (8 kHz, 8 bit, mono).
     */
    private static byte[] silence() {
        int samples = 4000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }
}

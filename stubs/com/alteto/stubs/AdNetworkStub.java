/*
 * Runs an HTTP server on a free loopback port whose single handler records every request before
 * anything else. Each record holds the path plus form fields merged from the query and the body,
 * with body keys overwriting query ones, so a path set to fail still shows up in received. A
 * failing path is then answered with its status, or dropped when the status is 0. Text set with
 * serve comes next, ahead of every computed reply. The remaining cases are chosen by the last path
 * segment in order, with a sendad.php carrying ostype checked before the plain banner page. Any
 * other path gets "ok" with status 200.
 */
package com.alteto.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad network, which is not rebuilt here: a plain HTTP server on 127.0.0.1 that
 * answers what the SDK asks for, computed from the request, and records every request (path and
 * form fields). The SDK reaches it only through its own settings (Parameter.xmlUrl, ...).
 * <ul>
 * <li>DIR/sendXml.php: the init XML; its URL is DIR/sendad.php on this server, with the PARAMS
 * below and one EXE tag for each command in {@link #exe}.</li>
 * <li>DIR/sendad.php: for a once ad (it posts ostype) the command "exeXml|DIR/action.xml", else a
 * banner page that names the posted appid.</li>
 * <li>*action.xml: the action XML of the ad: HodoAD with {@link #adid} and the check times, then
 * each action added with {@link #action}, its buttons' images on this server.</li>
 * <li>get_video_info: a YouTube stand-in answering a stream map of mp4 and webm streams on this
 * server for the asked video_id, each signed.</li>
 * <li>*.png: a small image, coloured from its name.</li>
 * <li>a path given text with {@link #serve}: that text.</li>
 * <li>anything else (click_recv.php, click_stay.php, video_click.php, send_impression.php, the play
 * log): recorded, answered "ok".</li>
 * </ul>
 */
public class AdNetworkStub {

    /** One request as it arrived: its path and its form fields (query and body). */
    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String toString() {
            return path + " " + form;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Commands the init reply hands the SDK as EXE tags. */
    public final List<String> exe = new CopyOnWriteArrayList<>();
    public volatile int maxTime = 80;
    public volatile int maxRequestNum = 20;
    public volatile int regetTime = 600;
    public volatile String adid = "ad-1";
    public volatile int playCheckTime = 1;
    public volatile int checkTime = 2;
    public volatile boolean uploadVideoLog = false;
    private final List<String> actions = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private final Map<String, String> served = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdNetworkStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Makes path fail: with an HTTP status, or with 0 by dropping the connection unanswered. */
    public void fail(String path, int status) {
        failing.put(path, status);
    }

    /**
     * Adds an action to the action XML; each button is "bid|exeStr", its image at /img/button-bid.png.
     */
    public void action(String actionid, String exeStr, int buttonStart, int buttonShowTime, String... buttons) {
        StringBuilder xml = new StringBuilder("<action actionid=\"" + actionid + "\" exeStr=\"" + exeStr
                + "\" buttonStart=\"" + buttonStart + "\" buttonShowTime=\"" + buttonShowTime + "\">");
        for (String button : buttons) {
            String bid = button.substring(0, button.indexOf('|'));
            xml.append("<button bid=\"").append(bid).append("\" img=\"").append(url("/img/button-" + bid + ".png"))
                    .append("\" exeStr=\"").append(button.substring(bid.length() + 1)).append("\"/>");
        }
        actions.add(xml.append("</action>").toString());
    }

    /** Answers path with text as it is. */
    public void serve(String path, String text) {
        served.put(path, text);
    }

    public List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        requests.add(new Request(path, form));
        Integer status = failing.get(path);
        if (status != null) {
            if (status != 0) {
                exchange.sendResponseHeaders(status, -1);
            }
            exchange.close();
            return;
        }
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String name = path.substring(dir.length());
        byte[] body;
        String type = "text/html; charset=utf-8";
        if (served.containsKey(path)) {
            body = served.get(path).getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith("action.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<HodoAD adid=\"").append(adid).append("\" play_check_time=\"").append(playCheckTime)
                    .append("\" check_time=\"").append(checkTime).append("\" isUploadVideoLog=\"")
                    .append(uploadVideoLog).append("\">");
            for (String action : actions) {
                xml.append(action);
            }
            body = xml.append("</HodoAD>").toString().getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else if (name.equals("get_video_info")) {
            String id = form.get("video_id");
            StringBuilder map = new StringBuilder();
            for (String quality : new String[] {"hd720", "medium", "small"}) {
                for (String format : new String[] {"webm", "mp4"}) {
                    String stream = "quality=" + quality + "&type=" + enc("video/" + format + "; codecs=\"x\"")
                            + "&url=" + enc(url("/video/" + id + "-" + quality + "." + format + "?itag=1")) + "&sig=sig-" + id;
                    map.append(map.length() == 0 ? "" : ",").append(stream);
                }
            }
            body = ("status=ok&video_id=" + id + "&url_encoded_fmt_stream_map=" + enc(map.toString()))
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (name.equals("sendXml.php")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><HodoAD>");
            xml.append("<URL url=\"").append(url(dir + "sendad.php")).append("\"/>");
            xml.append("<PARAMS MAX_TIME=\"").append(maxTime).append("\" MAX_REQUEST_NUM=\"").append(maxRequestNum)
                    .append("\" REGET_TIME=\"").append(regetTime).append("\"/>");
            for (String command : exe) {
                xml.append("<EXE exeStr=\"").append(command).append("\"/>");
            }
            body = xml.append("</HodoAD>").toString().getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else if (name.equals("sendad.php") && form.containsKey("ostype")) {
            body = ("exeXml|" + url(dir + "action.xml")).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (name.equals("sendad.php")) {
            body = ("<html><body>banner for " + form.get("appid") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.7f, 0.8f);
            for (int y = 0; y < 40; y++) {
                for (int x = 0; x < 40; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            body = "ok".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}

/*
 * Stand-in for the news and quote server, for runs on this machine (JDK only).
 * Serves /comments (expert comments, 30 a page, md5-checked) and /quotes (prices with their
 * change computed) from news-data.txt beside this file.
 * Start: java stubs/NewsServer.java [port]   (default 8089, on 127.0.0.1)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsServer {
    static final int PAGE = 30;
    static final List<String[]> comments = new ArrayList<>();
    static final Map<String, String[]> quotes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Path data = Path.of(System.getProperty("stub.data", "stubs/news-data.txt"));
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f.length == 6) comments.add(f);
            else quotes.put(f[0] + "|" + f[1], f);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/comments", ex -> send(ex, comments(query(ex))));
        server.createContext("/quotes", ex -> send(ex, quotes(query(ex))));
        server.start();
        System.out.println("news stub on http://127.0.0.1:" + port + "/");
    }

    /** The page of the key's comments after nid ("0": the first page), if md5(key+nid+device) matches. */
    static String comments(Map<String, String> q) {
        String key = q.getOrDefault("key", ""), nid = q.getOrDefault("nid", "0");
        if (!md5(key + nid + q.getOrDefault("device", "")).equals(q.get("md5"))) {
            return result("1", "[]");
        }
        List<String> rows = new ArrayList<>();
        boolean after = nid.equals("0");
        for (String[] c : comments) {
            if (!c[0].equals(key)) continue;
            if (after && rows.size() < PAGE) {
                rows.add(object("mom_key", c[0], "mom_nid", c[1], "mom_title", c[2], "mom_publish", c[3],
                        "mom_url", c[4], "mom_pricture", c[5]));
            }
            after |= c[1].equals(nid);
        }
        return result("0", "[" + String.join(",", rows) + "]");
    }

    /** Quotes for "EX|CODE,EX|CODE" in that order, with updown = last - lastclose and its rate in %. */
    static String quotes(Map<String, String> q) {
        List<String> rows = new ArrayList<>();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        for (String code : q.getOrDefault("codes", "").split(",")) {
            String[] f = quotes.get(code);
            if (f == null) continue;
            int decimal = Integer.parseInt(f[3]);
            BigDecimal last = new BigDecimal(f[4]), lastclose = new BigDecimal(f[8]);
            BigDecimal updown = last.subtract(lastclose).setScale(decimal, RoundingMode.HALF_UP);
            BigDecimal rate = updown.multiply(BigDecimal.valueOf(100)).divide(lastclose, 2, RoundingMode.HALF_UP);
            rows.add(object("price_excode", f[0], "price_code", f[1], "price_name", f[2], "price_decimal", f[3],
                    "price_last", f[4], "price_open", f[5], "price_high", f[6], "price_low", f[7],
                    "price_lastclose", f[8], "price_updown", updown.toPlainString(),
                    "price_updownrate", rate.toPlainString(), "price_quotetime", now,
                    "p_start", f[9], "p_middle", f[10], "p_end", f[11], "p_draw", f[12]));
        }
        return result("0", "[" + String.join(",", rows) + "]");
    }

    static String result(String code, String data) {
        return "{\"code\":\"" + code + "\",\"refresh\":60,\"timestamp\":\""
                + System.currentTimeMillis() / 1000 + "\",\"data\":" + data + "}";
    }

    static String object(String... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) json.append(',');
            json.append('"').append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

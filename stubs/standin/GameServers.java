/*
 * Stand-in for the game's servers: the GSDK web API, the error-report server and the ElraVik
 * framework's login server, as one JDK HTTP server on a loopback port. start() also installs the
 * setting that points every http and https request of the process at it (a URLStreamHandlerFactory);
 * hosts in UnreachableHosts fail as unknown hosts instead. A test may set a path's answer in Answers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GameServers {
    /** Path → {HTTP status, body}, answered instead of the path's own answer. */
    public static final Map<String, Object[]> Answers = new ConcurrentHashMap<String, Object[]>();
    /** The fields of each error report, in arrival order. */
    public static final List<Map<String, String>> Reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Hosts whose requests fail with UnknownHostException. */
    public static final Set<String> UnreachableHosts = ConcurrentHashMap.newKeySet();
    /** Files served under /files/ by name, such as a main upgrade's package. */
    public static final Map<String, byte[]> Files = new ConcurrentHashMap<String, byte[]>();
    public static volatile String UpgradeConfig = "{\"status\":true,\"data\":{\"version\":0,\"dataList\":[]}}";
    public static volatile long Balance = 0;
    public static volatile String LastRequest;

    private static final Set<Long> orders = ConcurrentHashMap.newKeySet();
    private static final AtomicLong nextOrder = new AtomicLong(1000);
    private static URL base;

    public static synchronized URL start() throws IOException {
        if (base != null) return base;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        base = new URL("http", "127.0.0.1", server.getAddress().getPort(), "/");
        final URL target = base;
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (UnreachableHosts.contains(url.getHost())) throw new UnknownHostException(url.getHost());
                return new URL(target, url.getFile()).openConnection();
            }
        });
        return base;
    }

    private static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bodyIn = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bodyIn.write(buffer, 0, n);
        Map<String, String> q = fields(query);
        Map<String, String> form = fields(bodyIn.toString("UTF-8"));
        LastRequest = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path
                + (query == null ? "" : "?" + query) + (form.isEmpty() ? "" : " " + bodyIn.toString("UTF-8"));
        int status = 200;
        byte[] body;
        String text;
        Object[] set = Answers.get(path);
        if (set != null) {
            status = (Integer) set[0];
            text = (String) set[1];
        } else if (path.equals("/api/gettimestamp")) {
            text = String.valueOf(System.currentTimeMillis() / 1000);
        } else if (path.equals("/api/getupgradeconfig")) {
            text = UpgradeConfig;
        } else if (path.equals("/pay/create")) {
            long id = nextOrder.incrementAndGet();
            orders.add(id);
            text = "{\"status\":1,\"data\":{\"orderid\":" + id + "}}";
        } else if (path.equals("/pay/tencentBalance")) {
            text = "{\"status\":1,\"data\":{\"balance\":" + Balance + "}}";
        } else if (path.equals("/pay/check")) {
            String id = q.get("orderid");
            text = "{\"status\":" + (id != null && id.matches("\\d+") && orders.contains(Long.valueOf(id)) ? 1 : 0) + "}";
        } else if (path.startsWith("/login/auth/")) {
            text = "{\"status\":1,\"data\":{\"uid\":\"" + q.get("uid") + "\",\"_token\":{\"token\":\""
                    + UUID.randomUUID() + "\",\"time\":\"" + System.currentTimeMillis() / 1000 + "\"}}}";
        } else if (path.equals("/ADA_LoginResult/push.php")) {
            Reports.add(q);
            text = "ok";
        } else if (path.equals("/access_token")) {
            boolean ok = form.get("ext1") != null && form.get("ext2") != null;
            text = ok ? "{\"status\":\"ok\",\"ext\":\"" + form.get("ext1") + "\"}" : "{\"status\":\"fail\"}";
        } else if (path.startsWith("/files/") && Files.containsKey(path.substring(7))) {
            body = Files.get(path.substring(7));
            send(exchange, 200, body);
            return;
        } else {
            status = 404;
            text = "not found";
        }
        send(exchange, status, text.getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

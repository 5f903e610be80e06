/*
 * Stand-in for the school portal's JSON API, which cannot be had here. It serves
 * POST /API/<Controller>/<Action> for the actions the app calls, computing each reply from an
 * in-memory school seeded from school.json and from what earlier calls stored, and GET
 * /UserUploads/... for the files it produced itself. Run alone: see README.md.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {

    /** One API action: the request body in, the reply out. */
    public interface Action {
        JSONObject handle(JSONObject body) throws Exception;
    }

    public final School school;
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer server;

    public PortalServer(int port) throws Exception {
        school = new School();
        AdminActions.register(this);
        StudentActions.register(this);
        TimeTableActions.register(this);
        AttendanceActions.register(this);
        FeeActions.register(this);
        ExamActions.register(this);
        ResultActions.register(this);
        LibraryActions.register(this);
        HomeActions.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/API/", this::api);
        server.createContext("/UserUploads/", this::upload);
        server.start();
    }

    public void on(String path, Action action) {
        actions.put(path, action);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/API/".length());
        Action action = actions.get(path);
        int code = 200;
        JSONObject reply;
        try {
            if (action == null) {
                code = 404;
                reply = School.fail("No such action: " + path);
            } else {
                String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                synchronized (school) {
                    reply = action.handle(body);
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = School.fail(String.valueOf(e));
        }
        send(exchange, code, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] file;
        synchronized (school) {
            file = school.files.get(exchange.getRequestURI().getPath());
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/pdf", file);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        PortalServer portal = new PortalServer(Integer.getInteger("portal.port", 8089));
        System.out.println("Portal stand-in listening on " + portal.url());
    }
}

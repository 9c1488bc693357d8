// Stand-in for the app's REST server (every path of DatabaseApiService under /windeliv_api), and
// also for the Google web services and the Facebook Graph page look-up. Not the real server: a small
// JDK HttpServer on 127.0.0.1 with its state in memory. It is also the SMS gateway: an SMS is a line
// "SMS to <phone>: <code>" on stdout, and tests read the last code with lastActiveCode(phone).
package windeliv.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final String API = "/windeliv_api";

    interface Handler {
        Object handle(Form form);
    }

    /** A request's fields: query string, url-encoded body, or multipart text parts; file parts in files. */
    static class Form {
        final Map<String, String> fields = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        String get(String name) {
            return fields.get(name);
        }

        int getInt(String name) {
            String v = fields.get(name);
            return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
        }
    }

    /** An account; its fields are ActiveCodeResponse's JSON shape (the reply is this plus error and msg). */
    static class User {
        // email stays null until one is set: the profile edit screen checks only an email it was given
        String token = "", password = "", status = "1", first_name = "", last_name = "", address = "",
                email, avatar = "", add_time, group_name = "", phone, cover_photo = "", vehicle_types = "",
                deliv_deposit = "0", deliv_deposit_avai = "0", role_id, activate1click = "0";
        int backup_code, id, active_code, account_type, available, locked, activated, city, country,
                group_id, orders_delivered;
        float rating_sum, users_rated;
        String user_deposit = "0";
        int total_orders;
        String distance_accumulation = "0";
        String gcm_id = "", referal = "";
    }

    final HttpServer http;
    final Gson gson = new Gson();
    final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();

    final Map<String, User> users = new HashMap<String, User>();      // phone + "/" + account type
    private final Map<String, User> lastLogin = new HashMap<String, User>();  // phone -> account of its last login
    private int nextUserId = 1;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        routes.put(API + "/user_login_v2", this::login);
        routes.put(API + "/validate_active_code", this::validateActiveCode);
        routes.put(API + "/resend_active_code", this::resendActiveCode);
        // each area of the API adds its paths here (one line per area class)
        new People(this);
        new Orders(this);

        http.createContext("/", this::serve);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** Adds a path (under API for the app's server) and its handler; handlers run one at a time. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The account of the request's userid and token, or null when they don't match. */
    User user(Form f) {
        for (User u : users.values()) {
            if (u.id == f.getInt("userid") && !u.token.isEmpty() && u.token.equals(f.get("token"))) {
                return u;
            }
        }
        return null;
    }

    /** The account with this id, or null. */
    User userById(int id) {
        for (User u : users.values()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** The usual {error, msg} reply. */
    static Map<String, Object> reply(int error, Object msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", error);
        m.put("msg", msg);
        return m;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The activation code last sent by SMS to this phone, or null. */
    public synchronized String lastActiveCode(String phone) {
        User u = lastLogin.get(phone);
        return u == null ? null : String.valueOf(u.active_code);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + API);
        Thread.currentThread().join();
    }

    // ---- login and activation codes

    private Object login(Form f) {
        String phone = f.get("phone");
        int type = f.getInt("account_type");
        User u = users.get(phone + "/" + type);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            u.account_type = type;
            u.role_id = type == 2 ? "3" : "2";
            u.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            users.put(phone + "/" + type, u);
        }
        lastLogin.put(phone, u);
        sendCode(u);
        return loginReply(0, "Active code sent");
    }

    private Object validateActiveCode(Form f) {
        User u = lastLogin.get(f.get("phone"));
        if (u == null || !String.valueOf(u.active_code).equals(f.get("active_code"))) {
            // The app builds a UserData from any 200 reply, and that parses activate1click.
            JsonObject o = new JsonObject();
            o.addProperty("error", 1);
            o.addProperty("msg", "Wrong active code");
            o.addProperty("activate1click", "0");
            return o;
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return userReply(u);
    }

    private Object resendActiveCode(Form f) {
        User u = lastLogin.get(f.get("phone"));
        if (u == null) {
            return loginReply(1, "Phone not found");
        }
        sendCode(u);
        return loginReply(0, "Active code sent");
    }

    private void sendCode(User u) {
        int code;
        do {
            code = 10000 + random.nextInt(90000);
        } while (code == u.active_code);
        u.active_code = code;
        System.out.println("SMS to " + u.phone + ": " + code);
    }

    /** LoginResponse's shape. */
    private static Object loginReply(int error, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", error);
        m.put("msg", msg);
        m.put("code", 0);
        return m;
    }

    /** ActiveCodeResponse's shape: the account with error 0. */
    private Object userReply(User u) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "");
        return o;
    }

    // ---- HTTP: dispatch, form parsing, replies

    private void serve(HttpExchange ex) throws IOException {
        try {
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Object reply;
            try {
                Form form = parse(ex);
                synchronized (this) {
                    reply = h.handle(form);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                return;
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
        } finally {
            ex.close();
        }
    }

    static Form parse(HttpExchange ex) throws IOException {
        Form f = new Form();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        addUrlEncoded(f, ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("multipart/")) {
            addMultipart(f, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            addUrlEncoded(f, new String(body, StandardCharsets.UTF_8));
        }
        return f;
    }

    static void addUrlEncoded(Form f, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            f.fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void addMultipart(Form f, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
            int headEnd = all.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : all.indexOf("\r\n" + delim, headEnd);
            if (next < 0) {
                break;
            }
            String head = all.substring(pos, headEnd);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(head, "name");
            if (headerParam(head, "filename") != null) {
                f.files.put(name, data);
            } else {
                f.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}

// Part of the stand-in server (see StandInServer): not the real server. The people side of the API:
// profiles, files (kept in memory and served back under API/files/), feeds, ratings, groups, position
// history and pushes. A push is not sent anywhere: it is recorded per target user as the data bundle
// MyGcmListenerService reads, and a test hands it to the app as GCM would (pushesFor).
package windeliv.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;
import javax.imageio.ImageIO;

import windeliv.standin.StandInServer.Form;
import windeliv.standin.StandInServer.User;

import static windeliv.standin.StandInServer.API;
import static windeliv.standin.StandInServer.reply;

public class People {

    static class Group {
        int id, leader_id;
        String name, description = "", avatar = "", cover_photo = "", created_at, updated_at;
        final Set<Integer> likes = new HashSet<Integer>();
        final List<Integer> requests = new ArrayList<Integer>();   // users asking to join, oldest first
    }

    private static class Feed {
        int id, userid;
        String content, add_time, update_time;
        final Set<Integer> likes = new HashSet<Integer>();
    }

    private static class Rating {
        int user_id;
        User by;
        float rate;
        String feedback, add_time;
    }

    private static class StoredFile {
        int id, user_id, group_id;
        String type, url, add_time;
    }

    interface UserHandler {
        Object handle(User u, Form f);
    }

    private static final Map<StandInServer, People> all = new HashMap<StandInServer, People>();
    private static final String RULES = "<html><body><h3>Điều khoản sử dụng Windeliv</h3>"
            + "<p>Người dùng chịu trách nhiệm về thông tin đơn hàng và thanh toán khi giao nhận.</p></body></html>";

    private final StandInServer server;
    private final List<Group> groups = new ArrayList<Group>();
    private final List<Feed> feeds = new ArrayList<Feed>();
    private final List<Rating> ratings = new ArrayList<Rating>();
    private final List<StoredFile> files = new ArrayList<StoredFile>();
    private final Map<String, byte[]> blobs = new HashMap<String, byte[]>();       // served at API/files/<name>
    private final Map<Integer, List<double[]>> positions = new HashMap<Integer, List<double[]>>();
    private final List<Object[]> pushes = new ArrayList<Object[]>();                 // {target user id, bundle}
    final List<Map<String, String>> verifications = new ArrayList<Map<String, String>>();
    final Map<String, String> savedPhones = new LinkedHashMap<String, String>();
    final List<String> crashes = new ArrayList<String>();
    private int nextId = 1;
    private boolean filesServed;

    /** Set by the orders area: the order's JSON (OrderItemData's keys) by id, or null. Pushes about an
     *  order carry it as their data and /push_notification goes to its userid and deliv_id. */
    IntFunction<JsonObject> orders = id -> null;

    // Replies to a bad userid/token (error 403), with a msg of the type the app maps.
    private static final Object NO_TEXT = reply(403, "Invalid token");
    private static final Object NO_LIST = reply(403, Collections.emptyList());
    private static final Object NO_OBJECT = reply(403, null);
    private static final JsonObject NO_USER = new JsonObject();

    static {
        NO_USER.addProperty("error", 403);
        NO_USER.addProperty("activate1click", "0");   // UserData parses it from any reply
    }

    People(StandInServer server) {
        this.server = server;
        all.put(server, this);
        on("/user_info_get", NO_USER, (u, f) -> userReply(u));
        on("/user_info_update", NO_USER, this::updateUser);
        on("/get_active_code", NO_TEXT, (u, f) -> reply(0, String.valueOf(u.active_code)));
        server.route(API + "/crash", this::crash);
        server.route(API + "/save_phone", f -> {
            savedPhones.put(f.get("phone"), f.get("email"));
            return reply(0, "Saved");
        });
        server.route(API + "/get_rules_content", f -> reply(0, RULES));
        server.route(API + "/get_rules_url", f -> reply(0, url("rules.html", RULES.getBytes(StandardCharsets.UTF_8))));
        server.route(API + "/ad_url", f -> reply(0, url("ad.png", blobs.containsKey("ad.png") ? null : adImage())));

        on("/file_upload", NO_OBJECT, this::fileUpload);
        on("/files_list", NO_LIST, this::filesList);
        on("/image_upload", NO_TEXT, this::imageUpload);
        on("/facebook_verification", NO_OBJECT, (u, f) -> verify(u, f, null));
        on("/image_verification", NO_OBJECT, (u, f) -> verify(u, f, f.files.get("img")));

        on("/feed_post", NO_TEXT, this::feedPost);
        on("/feeds_list", Collections.emptyList(), (u, f) -> feedsOf(u, 0));
        on("/get_feed_list_by_user", NO_LIST, (u, f) -> reply(0, feedsOf(u, f.getInt("user_id"))));
        on("/feed_like", reply(403, 0), this::feedLike);
        on("/update_feed_by_id", NO_TEXT, (u, f) -> ownFeed(u, f, false));
        on("/remove_feed_by_id", NO_TEXT, (u, f) -> ownFeed(u, f, true));

        on("/add_rating_by_user", NO_TEXT, this::addRating);
        on("/get_rate_list_by_user", NO_LIST, this::ratingList);

        on("/get_list_group", NO_LIST, (u, f) -> groupList(u, f, false));
        server.route(API + "/get_available_group_list", f -> server.user(f) == null && f.getInt("userid") != 0 ? NO_LIST
                : groupList(server.user(f) == null ? new User() : server.user(f), f, true));   // a guest may ask too
        on("/get_group_by_leader", NO_OBJECT, (u, f) -> {
            Group g = ledBy(u);
            return g == null ? reply(404, null) : reply(0, groupJson(g, u));
        });
        on("/group_info_update", NO_OBJECT, this::groupUpdate);
        on("/like_group", NO_TEXT, this::likeGroup);
        on("/leave_group", NO_TEXT, this::leaveGroup);
        on("/request_join_group", NO_TEXT, this::joinGroup);
        on("/approve_member", NO_TEXT, (u, f) -> answerRequest(u, f.getInt("user_id"), true));
        on("/reject_member", NO_TEXT, (u, f) -> answerRequest(u, f.getInt("user_id"), false));
        on("/get_group_request_list_by_leader", NO_LIST, this::requestList);
        on("/get_user_by_group", NO_LIST, (u, f) -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (User m : members(f.getInt("group_id"))) {
                list.add(winderJson(m));
            }
            return reply(group(f.getInt("group_id")) == null ? 404 : 0, list);
        });
        // Leaving takes effect at once, so no member ever waits.
        on("/get_count_down_group_leave", NO_TEXT, (u, f) -> reply(0, "0"));

        on("/position_history_update", NO_TEXT, (u, f) -> {
            positions.computeIfAbsent(u.id, k -> new ArrayList<double[]>())
                    .add(new double[]{Double.parseDouble(f.get("lat")), Double.parseDouble(f.get("lng"))});
            return reply(0, u.activated == 1 ? "1" : "0");   // the store's activation flag
        });
        on("/push_notification_v2", NO_TEXT, (u, f) -> push(u, f, Collections.singletonList(f.getInt("user_id"))));
        on("/push_notification_v3", NO_TEXT, (u, f) -> push(u, f, Collections.singletonList(f.getInt("user_id"))));
        on("/push_notification_group_v3", NO_TEXT, (u, f) -> push(u, f, ids(members(f.getInt("group_id")), u)));
        on("/push_notification_list", NO_TEXT, (u, f) -> push(u, f, winders(u)));
        on("/push_notification_list_v3", NO_TEXT, (u, f) -> push(u, f, winders(u)));
        on("/push_notification", NO_TEXT, this::pushAboutOrder);
    }

    // ---- for runs and tests

    /** This server's people area. */
    public static People of(StandInServer server) {
        return all.get(server);
    }

    /** Creates a group led by leaderUserId (who gets role "6") with these members; returns its id. */
    public int addGroup(String name, int leaderUserId, int... memberUserIds) {
        synchronized (server) {
            Group g = new Group();
            g.id = nextId++;
            g.name = name;
            g.leader_id = leaderUserId;
            g.created_at = g.updated_at = now();
            groups.add(g);
            setRole(leaderUserId, "6");
            join(server.userById(leaderUserId), g);
            for (int id : memberUserIds) {
                join(server.userById(id), g);
            }
            return g.id;
        }
    }

    public void setRole(int userId, String roleId) {
        synchronized (server) {
            server.userById(userId).role_id = roleId;
        }
    }

    /** The pushes sent to this user, oldest first, each as the Bundle MyGcmListenerService reads
     *  (msg, type_notification, data = JSON of the order). Pushes about an order the orders area did
     *  not know are kept under user 0. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> pushesFor(int userId) {
        synchronized (server) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Object[] p : pushes) {
                if ((Integer) p[0] == userId) {
                    list.add(new HashMap<String, String>((Map<String, String>) p[1]));
                }
            }
            return list;
        }
    }

    /** The positions this user reported, oldest first, each {lat, lng}. */
    public List<double[]> positions(int userId) {
        synchronized (server) {
            return new ArrayList<double[]>(positions.getOrDefault(userId, Collections.<double[]>emptyList()));
        }
    }

    /** The push token (gcm_id) this user's app registered, "" before. */
    public String gcmId(int userId) {
        synchronized (server) {
            return server.userById(userId).gcm_id;
        }
    }

    // ---- for the other areas of the server

    List<Group> groups() {
        return groups;
    }

    Group group(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    List<User> members(int groupId) {
        List<User> list = new ArrayList<User>();
        for (User u : server.users.values()) {
            if (groupId != 0 && u.group_id == groupId) {
                list.add(u);
            }
        }
        list.sort((a, b) -> a.id - b.id);
        return list;
    }

    /** A user as UserData maps it (the reply of the profile form, available and verification). */
    JsonObject userData(User u) {
        JsonObject o = server.gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("groud_id", u.group_id);
        o.addProperty("orders_delievered", u.orders_delivered);
        o.addProperty("activate1click", Integer.parseInt(u.activate1click));
        o.addProperty("name", u.first_name + " " + u.last_name);
        return o;
    }

    /** Another user as WinderData maps it. */
    JsonObject winderJson(User u) {
        JsonObject o = userData(u);
        for (String secret : new String[]{"token", "password", "active_code", "backup_code", "activate1click"}) {
            o.remove(secret);
        }
        o.addProperty("average_rate", Math.round(u.rating_sum));
        String last = "";
        for (Feed feed : feeds) {
            if (feed.userid == u.id) {
                last = feed.content;
            }
        }
        o.addProperty("last_feed", last);
        return o;
    }

    /** A group as GroupData and ResponeInfoGroupByLeaderId.InfoGroup map it, seen by viewer. */
    Map<String, Object> groupJson(Group g, User viewer) {
        int members = members(g.id).size();
        return map("id", g.id, "name", g.name, "description", g.description, "leader_id", g.leader_id,
                "avatar", g.avatar, "cover_photo", g.cover_photo, "total_like", g.likes.size(),
                "favor_sum", g.likes.size(), "total_member", members, "member_sum", members,
                "request_sum", g.leader_id == viewer.id ? g.requests.size() : 0, "is_liked", g.likes.contains(viewer.id) ? 1 : 0,
                "is_left_group", viewer.group_id == g.id ? 1 : -1, "deleted", 0, "status", "1",
                "created_at", g.created_at, "updated_at", g.updated_at);
    }

    // ---- profile

    private void on(String path, Object denied, UserHandler h) {
        server.route(API + path, f -> {
            User u = server.user(f);
            return u == null ? denied : h.handle(u, f);
        });
    }

    private JsonObject userReply(User u) {
        JsonObject o = server.gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "");
        return o;
    }

    private Object updateUser(User u, Form f) {
        // The form calls (gcm id, avatar or cover url) map ActiveCodeResponse; the others UserData.
        if (f.fields.containsKey("gcm_id")) {
            u.gcm_id = f.get("gcm_id");
            return userReply(u);
        } else if (f.fields.containsKey("avatar")) {
            u.avatar = f.get("avatar");
            return userReply(u);
        } else if (f.fields.containsKey("cover_photo")) {
            u.cover_photo = f.get("cover_photo");
            return userReply(u);
        } else if (f.fields.containsKey("available")) {
            u.available = f.getInt("available");
            return reply(0, userData(u));
        }
        if (f.getInt("remove_avatar") == 1) {
            u.avatar = "";
        }
        if (f.getInt("remove_cover_photo") == 1) {
            u.cover_photo = "";
        }
        if (f.files.containsKey("avatar")) {
            u.avatar = store(u.id, 0, "avatar", f.files.get("avatar")).url;
        }
        if (f.files.containsKey("cover_photo")) {
            u.cover_photo = store(u.id, 0, "cover", f.files.get("cover_photo")).url;
        }
        u.first_name = f.fields.getOrDefault("first_name", u.first_name);
        u.address = f.fields.getOrDefault("address", u.address);
        u.email = f.fields.getOrDefault("email", u.email);
        u.referal = f.fields.getOrDefault("referal", u.referal);
        if (f.get("active_code") != null && !f.get("active_code").isEmpty()) {
            u.active_code = f.getInt("active_code");
        }
        return reply(0, userData(u));
    }

    private Object crash(Form f) {
        String log = f.get("log") == null ? "" : f.get("log");
        crashes.add(log);
        System.out.println("Crash report: " + log.split("\n")[0]);
        return reply(0, "");
    }

    // ---- files

    private StoredFile store(int userId, int groupId, String type, byte[] bytes) {
        StoredFile s = new StoredFile();
        s.id = nextId++;
        s.user_id = userId;
        s.group_id = groupId;
        s.type = type == null ? "" : type;
        s.add_time = now();
        s.url = url(String.valueOf(s.id), bytes);
        files.add(s);
        return s;
    }

    /** The URL of a file served by this server; bytes (when not null) become its content. */
    private String url(String name, byte[] bytes) {
        if (!filesServed) {
            // StandInServer answers only JSON, so files get their own context on its HttpServer.
            server.http.createContext(API + "/files/", this::serveFile);
            filesServed = true;
        }
        if (bytes != null) {
            blobs.put(name, bytes);
        }
        return "http://127.0.0.1:" + server.port() + API + "/files/" + name;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] b;
        synchronized (server) {
            b = blobs.get(ex.getRequestURI().getPath().substring((API + "/files/").length()));
        }
        try {
            if (b == null || b.length == 0) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private static byte[] adImage() {
        BufferedImage img = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(0x2e7d32));
        g.fillRect(0, 0, 640, 200);
        g.setColor(Color.WHITE);
        g.drawString("Windeliv - giao hàng nhanh", 40, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Object fileUpload(User u, Form f) {
        if (f.files.get("file") == null) {
            return reply(400, null);
        }
        StoredFile s = store(f.getInt("user_id") > 0 ? f.getInt("user_id") : u.id, 0, f.get("type"), f.files.get("file"));
        Map<String, Object> m = reply(0, null);
        m.put("file_id", s.id);
        m.put("url", s.url);
        return m;
    }

    private Object filesList(User u, Form f) {
        int groupId = f.getInt("group_id"), userId = f.getInt("user_id") > 0 ? f.getInt("user_id") : u.id;
        String type = f.get("type") == null ? "" : f.get("type");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = files.size() - 1; i >= 0; i--) {
            StoredFile s = files.get(i);
            if ((groupId > 0 ? s.group_id == groupId : s.user_id == userId && s.group_id == 0)
                    && !s.type.equals("verification") && (type.isEmpty() || type.equals(s.type))) {
                list.add(map("id", s.id, "order_id", 0, "user_id", s.user_id, "type", s.type, "url", s.url,
                        "description", "", "add_time", s.add_time));
            }
        }
        return reply(0, page(list, f.getInt("p"), 10));
    }

    private Object imageUpload(User u, Form f) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(f.get("img_base64") == null ? "" : f.get("img_base64"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        return bytes.length == 0 ? reply(400, "") : reply(0, store(u.id, 0, f.get("img_type"), bytes).url);
    }

    /** Both verifications: the app measured the distance and sends activated 1 when it passed. */
    private Object verify(User u, Form f, byte[] img) {
        Map<String, String> record = new LinkedHashMap<String, String>(f.fields);
        record.remove("token");
        if (img != null) {
            record.put("img", store(u.id, 0, "verification", img).url);
        }
        verifications.add(record);
        if (f.getInt("activated") == 1) {
            u.activated = 1;
        }
        return reply(0, userData(u));
    }

    // ---- feeds

    private Object feedPost(User u, Form f) {
        Feed feed = new Feed();
        feed.id = nextId++;
        feed.userid = u.id;
        feed.content = f.get("content") == null ? "" : f.get("content");
        feed.add_time = feed.update_time = now();
        feeds.add(feed);
        Map<String, Object> m = reply(0, String.valueOf(feed.id));
        m.put("code", 0);
        return m;
    }

    /** The feed posts of userId (all when 0), newest first, as FeedInfoResponse maps them. */
    private List<Map<String, Object>> feedsOf(User viewer, int userId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = feeds.size() - 1; i >= 0; i--) {
            Feed feed = feeds.get(i);
            User author = server.userById(feed.userid);
            if (userId == 0 || feed.userid == userId) {
                list.add(map("id", feed.id, "userid", feed.userid, "likes", feed.likes.size(), "dislikes", 0,
                        "isLiked", feed.likes.contains(viewer.id) ? 1 : 0, "avatar", author.avatar,
                        "content", feed.content, "add_time", feed.add_time, "update_time", feed.update_time));
            }
        }
        return list;
    }

    private Feed feed(int id) {
        for (Feed feed : feeds) {
            if (feed.id == id) {
                return feed;
            }
        }
        return null;
    }

    private Object feedLike(User u, Form f) {
        Feed feed = feed(f.getInt("feed_id"));
        if (feed == null) {
            return reply(404, 0);
        }
        if (!feed.likes.remove(u.id)) {
            feed.likes.add(u.id);
        }
        return reply(0, feed.likes.size());
    }

    private Object ownFeed(User u, Form f, boolean remove) {
        Feed feed = feed(f.getInt("feed_id"));
        if (feed == null || feed.userid != u.id) {
            return reply(404, "Feed not found");
        }
        if (remove) {
            feeds.remove(feed);
        } else {
            feed.content = f.get("content") == null ? "" : f.get("content");
            feed.update_time = now();
        }
        return reply(0, "");
    }

    // ---- ratings

    private Object addRating(User u, Form f) {
        User rated = server.userById(f.getInt("user_id"));
        if (rated == null) {
            return reply(404, "User not found");
        }
        Rating r = new Rating();
        r.user_id = rated.id;
        r.by = u;
        r.rate = Float.parseFloat(f.get("rate"));
        r.feedback = f.get("feedback") == null ? "" : f.get("feedback");
        r.add_time = now();
        ratings.add(r);
        float sum = 0;
        int count = 0;
        for (Rating each : ratings) {
            if (each.user_id == rated.id) {
                sum += each.rate;
                count++;
            }
        }
        rated.rating_sum = sum / count;   // shown as the stars: the average
        rated.users_rated = count;
        return reply(0, "");
    }

    private Object ratingList(User u, Form f) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = ratings.size() - 1; i >= 0; i--) {
            Rating r = ratings.get(i);
            if (r.user_id == f.getInt("user_id")) {
                list.add(map("first_name", r.by.first_name, "last_name", r.by.last_name, "avatar", r.by.avatar,
                        "rate", r.rate, "feedback", r.feedback, "add_time", r.add_time));
            }
        }
        return reply(0, page(list, (Math.max(f.getInt("page"), 1) - 1) * 10, 10));
    }

    // ---- groups

    private Group ledBy(User u) {
        for (Group g : groups) {
            if (g.leader_id == u.id) {
                return g;
            }
        }
        return null;
    }

    private void join(User u, Group g) {
        u.group_id = g.id;
        u.group_name = g.name;
        for (Group each : groups) {
            each.requests.remove((Integer) u.id);
        }
    }

    /** Groups whose name holds search, a 1-based page of 10; "available" ones have members. */
    private Object groupList(User u, Form f, boolean available) {
        String search = f.get("search") == null ? "" : f.get("search").trim().toLowerCase();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Group g : groups) {
            if (g.name.toLowerCase().contains(search) && (!available || !members(g.id).isEmpty())) {
                list.add(groupJson(g, u));
            }
        }
        return reply(0, page(list, (Math.max(f.getInt("p"), 1) - 1) * 10, 10));
    }

    private Object groupUpdate(User u, Form f) {
        Group g = ledBy(u);
        if (g == null) {
            return reply(404, null);
        }
        if (f.getInt("remove_avatar") == 1) {
            g.avatar = "";
        }
        if (f.getInt("remove_cover_photo") == 1) {
            g.cover_photo = "";
        }
        if (f.files.containsKey("avatar")) {
            g.avatar = store(u.id, g.id, "avatar", f.files.get("avatar")).url;
        }
        if (f.files.containsKey("cover_photo")) {
            g.cover_photo = store(u.id, g.id, "cover", f.files.get("cover_photo")).url;
        }
        g.name = f.fields.getOrDefault("name", g.name);
        g.description = f.fields.getOrDefault("description", g.description);
        g.updated_at = now();
        for (User m : members(g.id)) {
            m.group_name = g.name;
        }
        return reply(0, groupJson(g, u));
    }

    private Object likeGroup(User u, Form f) {
        Group g = group(f.getInt("group_id"));
        if (g == null) {
            return reply(404, "Group not found");
        }
        if (!g.likes.remove(u.id)) {
            g.likes.add(u.id);
        }
        return reply(0, String.valueOf(g.likes.size()));
    }

    private Object leaveGroup(User u, Form f) {
        Group g = group(u.group_id);
        if (g == null) {
            return reply(404, "Not in a group");
        } else if (g.leader_id == u.id) {
            return reply(400, "The leader cannot leave");
        }
        u.group_id = 0;
        u.group_name = "";
        return reply(0, "");
    }

    private Object joinGroup(User u, Form f) {
        Group g = group(f.getInt("group_id"));
        if (g == null) {
            return reply(404, "Group not found");
        } else if (group(u.group_id) != null) {
            return reply(401, "Already in a group");
        } else if (g.requests.contains(u.id)) {
            return reply(402, "Already asked");
        }
        g.requests.add(u.id);
        return reply(0, "");
    }

    private Object answerRequest(User leader, int userId, boolean approve) {
        Group g = ledBy(leader);
        User u = server.userById(userId);
        if (g == null || u == null || !g.requests.remove((Integer) userId)) {
            return reply(404, "No such request");
        }
        if (approve) {
            if (group(u.group_id) != null) {
                return reply(401, "Already in a group");
            }
            join(u, g);
        }
        return reply(0, "");
    }

    private Object requestList(User u, Form f) {
        Group g = ledBy(u);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int id : g == null ? Collections.<Integer>emptyList() : g.requests) {
            User r = server.userById(id);
            list.add(map("id", r.id, "first_name", r.first_name, "last_name", r.last_name, "avatar", r.avatar,
                    "rating_sum", r.rating_sum));
        }
        return reply(g == null ? 404 : 0, list);
    }

    // ---- pushes

    private static List<Integer> ids(List<User> users, User except) {
        List<Integer> list = new ArrayList<Integer>();
        for (User u : users) {
            if (u.id != except.id) {
                list.add(u.id);
            }
        }
        return list;
    }

    /** The recipients of a list push (list_id 1, 2 or 4): every winder account but the sender. */
    private List<Integer> winders(User from) {
        List<User> list = new ArrayList<User>();
        for (User u : server.users.values()) {
            if (u.account_type == 2) {
                list.add(u);
            }
        }
        return ids(list, from);
    }

    private Object pushAboutOrder(User u, Form f) {
        JsonObject order = orders.apply(f.getInt("order_id"));
        List<Integer> to = new ArrayList<Integer>();
        if (order == null) {
            to.add(0);
        } else {
            for (String key : new String[]{"userid", "deliv_id"}) {
                int id = order.has(key) ? order.get(key).getAsInt() : 0;
                if (id > 0 && id != u.id && !to.contains(id)) {
                    to.add(id);
                }
            }
        }
        return push(u, f, to);
    }

    private Object push(User from, Form f, List<Integer> to) {
        int orderId = f.getInt("order_id");
        JsonObject data = orderId > 0 ? orders.apply(orderId) : null;
        if (data == null) {   // not about a known order: the sender stands in for it (group notices send -1)
            data = new JsonObject();
            data.addProperty("id", orderId);
            data.addProperty("userid", from.id);
            data.addProperty("first_name", from.first_name);
            data.addProperty("last_name", from.last_name);
            data.addProperty("avatar", from.avatar);
            data.addProperty("phone", from.phone);
        }
        Map<String, String> bundle = new LinkedHashMap<String, String>();
        bundle.put("msg", f.get("message"));
        bundle.put("type_notification", String.valueOf(f.getInt("type_notification")));
        bundle.put("data", data.toString());
        for (int id : to) {
            pushes.add(new Object[]{id, bundle});
        }
        return reply(0, String.valueOf(to.size()));
    }

    // ---- helpers

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static <T> List<T> page(List<T> list, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

// Part of the stand-in server (see StandInServer), not the real server: orders with their status history,
// quotes (auctions), prices and configs, the Google Maps web services the app calls (distance matrix,
// geocode, place autocomplete and details) and the Facebook Graph page look-up, all from state in memory,
// and the HTML of the two web reports. Installed by one line in StandInServer's constructor.
package windeliv.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import windeliv.standin.StandInServer.Form;
import windeliv.standin.StandInServer.User;

import static windeliv.standin.StandInServer.API;
import static windeliv.standin.StandInServer.reply;

public class Orders {

    static final int PAGE = 10;
    /** Status code -> English name, Vietnamese name (the app's labels), colour. */
    static final String[][] STATUS = {
            {"1-click order", "Đơn hàng 1 click", "#2196F3"}, {"1-click accepted", "Chờ xử lý 1 click", "#03A9F4"},
            {"Delivering", "Đang giao hàng", "#FF9800"}, {"Delivered", "Đã giao hàng", "#27AE60"},
            {"Returned", "Trả lại hàng", "#9E9E9E"}, {"At hub", "Gửi tại hub", "#795548"},
            {"Paid", "Đã thanh toán", "#4CAF50"}, {"Waiting for a winder", "Chờ winder nhận", "#00BCD4"},
            {"Waiting for pick-up", "Chờ lấy hàng", "#3F51B5"}, {"Cancel requested", "Yêu cầu hủy", "#F44336"},
            {"Waiting for quotes", "Chờ báo giá", "#9C27B0"}, {"SOS", "SOS", "#D32F2F"}};
    static final List<Integer> OPEN = Arrays.asList(0, 7, 10);          // not yet taken by a winder
    static final List<Integer> MENU = Arrays.asList(1, 2, 3, 4, 5, 6, 8, 9, 11);   // the "your orders" filter
    static final int MIN_KM = 2;
    static final long MIN_CHARGE = 20000, PRICE_KM = 5000, MIN_CHARGE_3H = 30000, PRICE_KM_3H = 7000,
            HANDLE_FEE = 10000, MIN_PRICE = 15000, MAX_COD = 5000000;
    static final String GRAPH_TOKEN = "standin-graph-token";

    static class Order {
        int id, userid, deliv_id, status, deliv_code, parent_id, order_type, deliv_assign_time, deliv_time,
                handle_with_care, package_type_id, package_weight, from_area_id, to_area_id, duration, order_id, deleted;
        long price;
        float rate;
        double distance, from_lat, from_lng, to_lat, to_lng;
        String order_code, from_address, to_address = "", from_name, to_name = "", from_phone, to_phone = "",
                from_email = "", to_email = "", cash_on_deliv = "0", cash_to_text = "", customer_note = "",
                deliv_note, deliv_status = "", img_1 = "", img_2 = "", img_3 = "", created_at, add_date, updated_at;
        transient int invited;                          // the winder or group a quote request is sent to, or -1
        transient List<Object[]> history = new ArrayList<Object[]>();   // {status, description, time, user id}
    }

    static class Bid {
        int id, order, user;
        long price;
    }

    private static final Map<StandInServer, Orders> ALL = new HashMap<StandInServer, Orders>();
    private final StandInServer server;
    private final Map<Integer, Order> orders = new TreeMap<Integer, Order>();
    private final List<Bid> bids = new ArrayList<Bid>();
    private final List<Object[]> places = new ArrayList<Object[]>();   // {place id, address, lat, lng}
    private final Map<String, Object[]> pages = new HashMap<String, Object[]>();  // Graph page name -> {id, street, lat, lng}
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();     // served at /files/<name>
    private int nextOrder = 1, nextBid = 1, openHour = 0, closeHour = 24;

    Orders(StandInServer server) {
        this.server = server;
        ALL.put(server, this);
        server.route(API + "/order_create", this::create);
        server.route(API + "/order_confirm_waiting_create", this::createQuoted);
        server.route(API + "/order_list", this::list);
        server.route(API + "/order_pool_list", this::pool);
        server.route(API + "/order_status_list", f -> statuses(null));
        server.route(API + "/get_status_options", f -> server.user(f) == null ? new ArrayList<Object>() : statuses(MENU));
        server.route(API + "/get_status_type", this::statusType);
        server.route(API + "/order_status_update", this::updateStatus);
        server.route(API + "/order_code_validate", this::validateCode);
        server.route(API + "/order_info_get", this::info);
        server.route(API + "/order_remove", this::remove);
        server.route(API + "/order_tracking", this::tracking);
        server.route(API + "/order_batch_update", this::batchUpdate);
        server.route(API + "/check_order_time_booking", f -> {
            int h = Integer.parseInt(new SimpleDateFormat("H").format(new Date()));
            return reply(0, h >= openHour && h < closeHour ? "1" : "0");
        });
        // A guest (no account) may go on and log in first, as the order form expects.
        server.route(API + "/check_allow_booking_1_click", f -> reply(0, server.user(f) == null ? "1" : server.user(f).activate1click));
        server.route(API + "/deliver_rating", this::rate);
        server.route(API + "/request_SOS", this::sos);
        server.route(API + "/correct_location", this::correctLocation);
        server.route(API + "/auction_list", this::auctionList);
        server.route(API + "/auction_create", this::auctionCreate);
        server.route(API + "/auction_choose", this::auctionChoose);
        server.route(API + "/check_auction", this::checkAuction);
        server.route(API + "/assign_order_for_winder", this::assign);
        server.route(API + "/get_list_winder", f -> winders(f, 0));
        server.route(API + "/get_available_winder_list", f -> winders(f, 1));
        server.route(API + "/get_available_group_member", f -> winders(f, 2));
        server.route(API + "/get_price_config", f -> reply(0, map("min_km", MIN_KM, "price_km", PRICE_KM,
                "min_charge", MIN_CHARGE, "min_charge_3h", MIN_CHARGE_3H, "price_km_3h", PRICE_KM_3H,
                "handle_fee", HANDLE_FEE, "min_cod", 0, "cod_price_1", 1000000, "cod_charge_1", 0,
                "cod_price_2", 2000000, "cod_charge_2", 10000, "cod_price_3", 3000000, "cod_charge_3", 20000,
                "cod_price_4", MAX_COD, "cod_charge_4", 30000, "cod_fee", 0, "order_3h", MIN_CHARGE_3H,
                "same_day_limit", 17, "is_same_day", true)));
        server.route(API + "/get_config", this::config);
        server.route(API + "/get_price_range", f -> {
            long p = estimate(f.getInt("distance"), f.getInt("handle_with_care"), f.getInt("deliv_assign_time"));
            return reply(0, map("min", (long) (p * 0.8), "max", (long) (p * 1.2)));
        });
        server.route(API + "/get_price_list", this::priceList);
        server.route("/google/distancematrix/json", this::distanceMatrix);
        server.route("/google/geocode/json", this::geocode);
        server.route("/google/place/autocomplete/json", this::autocomplete);
        server.route("/google/place/details/json", this::details);
        // StandInServer answers exact paths with JSON; these need a path prefix or another body.
        server.http.createContext("/graph/", this::graph);
        server.http.createContext("/files/", ex -> {
            byte[] b;
            synchronized (server) {
                b = files.get(ex.getRequestURI().getPath().substring(7));
            }
            send(ex, b == null ? 404 : 200, "image/jpeg", b);
        });
        for (String r : new String[]{"/delivery_report_v2/", "/income_report/"}) {
            for (String at : new String[]{API + r, API + "/" + r}) {      // the fragments' urls had "//"
                server.http.createContext(at, ex -> {
                    String html = report(ex.getRequestURI().getPath());
                    send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", html == null ? null : html.getBytes(StandardCharsets.UTF_8));
                });
            }
        }
        People people = People.of(server);
        if (people != null) {
            people.orders = id -> {
                synchronized (server) {
                    return orders.containsKey(id) ? json(orders.get(id), null) : null;
                }
            };
        }
    }

    // ---- for tests

    /** The orders area of a started server. */
    public static Orders of(StandInServer server) {
        return ALL.get(server);
    }

    /** A place the Google stand-ins know: geocode, autocomplete, details and addresses in the distance matrix. */
    public void addPlace(String address, double lat, double lng) {
        synchronized (server) {
            places.add(new Object[]{"place" + (places.size() + 1), address, lat, lng});
        }
    }

    /** A Facebook page at /graph/{name}; NaN coordinates leave them off (the app then geocodes the street). */
    public void addGraphPage(String name, String street, double lat, double lng) {
        synchronized (server) {
            pages.put(name.toLowerCase(), new Object[]{String.valueOf(100000000L + pages.size()), street, lat, lng});
        }
    }

    /** Booking hours for /check_order_time_booking: from <= hour < to (default 0-24, always open). */
    public void setBookingHours(int from, int to) {
        synchronized (server) {
            openHour = from;
            closeHour = to;
        }
    }

    /** Lets an account order by 1 click (its activate1click flag). */
    public void allowOneClick(int userId, boolean allow) {
        synchronized (server) {
            server.userById(userId).activate1click = allow ? "1" : "0";
        }
    }

    /** An order the store made on the web at a fixed fee: it waits for a winder (7); gives its id. */
    public int addWebOrder(int userId, String from, double fromLat, double fromLng, String to, double toLat, double toLng, long price) {
        synchronized (server) {
            User u = server.userById(userId);
            Order o = newOrder(u, from, fromLat, fromLng, null);
            o.order_type = 2;
            o.to_address = to;
            o.to_lat = toLat;
            o.to_lng = toLng;
            o.price = price;
            o.distance = Math.ceil(km(fromLat, fromLng, toLat, toLng));
            step(o, u, 7, "");
            return o.id;
        }
    }

    // ---- orders

    private Order newOrder(User u, String address, double lat, double lng, String phone) {
        Order o = new Order();
        o.id = o.order_id = nextOrder++;
        o.order_code = "WD" + (100000 + o.id);
        o.deliv_code = 1000 + server.random.nextInt(9000);
        o.userid = u.id;
        o.from_name = (u.first_name + " " + u.last_name).trim();
        o.from_email = u.email;
        o.from_address = address == null ? "" : address;
        o.from_lat = lat;
        o.from_lng = lng;
        o.from_phone = phone == null || phone.isEmpty() ? u.phone : phone;
        o.created_at = o.add_date = o.updated_at = now();
        o.invited = -1;
        u.total_orders++;
        orders.put(o.id, o);
        return o;
    }

    private Object create(Form f) {
        User u = server.user(f);
        if (u == null) {
            return reply(403, null);
        }
        Order o = newOrder(u, f.get("from_address"), dbl(f, "from_lat"), dbl(f, "from_lng"), f.get("from_phone"));
        o.order_type = 1;
        step(o, u, 0, "");
        return reply(0, json(o, u));
    }

    private Object createQuoted(Form f) {
        User u = server.user(f);
        if (u == null) {
            return reply(403, "");
        }
        Order o = newOrder(u, f.get("from_address"), dbl(f, "from_lat"), dbl(f, "from_lng"), f.get("from_phone"));
        o.order_type = 2;
        o.to_address = str(f, "to_address");
        o.to_lat = dbl(f, "to_lat");
        o.to_lng = dbl(f, "to_lng");
        o.to_phone = str(f, "to_phone");
        o.deliv_assign_time = o.deliv_time = f.getInt("deliv_assign_time");
        o.handle_with_care = f.getInt("handle_with_care");
        o.cash_on_deliv = String.valueOf((long) dbl(f, "cash_on_deliv"));
        o.customer_note = str(f, "customer_note");
        o.invited = f.getInt("deliv_id");
        o.distance = f.getInt("distance") > 0 ? f.getInt("distance") : Math.ceil(km(o.from_lat, o.from_lng, o.to_lat, o.to_lng));
        o.duration = f.getInt("duration");
        o.img_1 = image("order_" + o.id + "_1.jpg", f.files.get("img_1"));
        o.img_2 = image("order_" + o.id + "_2.jpg", f.files.get("img_2"));
        o.img_3 = image("order_" + o.id + "_3.jpg", f.files.get("img_3"));
        step(o, u, 10, "");
        return reply(0, o.order_code + "," + o.id);
    }

    /*
     * /order_list has two reply shapes on one path: the forms that send `search`
     * (searchOrderList, searchOrderListRx) map an object {error, msg:[order]}, the others (getOrderList,
     * getOrderListNoStatus, filterOrderList) a bare array. The app always sends `search` with those two, empty
     * when there is no search text, so its presence picks the object form. p is a row offset (0, 10, 20...);
     * without p the whole list comes. A bad token gives error 403 in the object form and an empty array in the
     * array form (an array has no error code).
     */
    private Object list(Form f) {
        User u = server.user(f);
        boolean object = f.get("search") != null;
        if (u == null) {
            return object ? reply(403, new ArrayList<Object>()) : new ArrayList<Object>();
        }
        List<Object> page = page(select(u, f.get("status"), f.get("search"), false), f.get("p") == null ? -1 : f.getInt("p"), u);
        return object ? reply(0, page) : page;
    }

    /** Open orders a winder may take, a bare array; an empty page ends the list (the app posts it as 404). */
    private Object pool(Form f) {
        User u = server.user(f);
        return u == null ? new ArrayList<Object>() : page(select(u, null, null, true), f.getInt("p"), u);
    }

    /** Orders the user sees, newest first: a store its own; a winder those it carries and the open ones offered to it. */
    private List<Order> select(User u, String status, String search, boolean poolOnly) {
        List<String> st = status == null || status.trim().isEmpty() ? null : Arrays.asList(status.replace(" ", "").split(","));
        List<Order> out = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if ((poolOnly ? open(u, o) : open(u, o) || o.userid == u.id || o.deliv_id == u.id) && (st == null || st.contains(String.valueOf(o.status)))
                    && (search == null || search.isEmpty() || matches(search, o.order_code, o.from_address,
                    o.to_address, o.from_phone, o.to_phone, o.from_name, o.to_name))) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** Open to this winder: not taken, and the quote request (if sent to someone) went to it or its group. */
    private static boolean open(User u, Order o) {
        return u.account_type == 2 && o.deliv_id == 0 && OPEN.contains(o.status)
                && (o.invited <= 0 || o.invited == u.id || o.invited == u.group_id);
    }

    private List<Object> page(List<Order> all, int p, User viewer) {
        List<Object> out = new ArrayList<Object>();
        for (int i = Math.max(p, 0); i < all.size() && (p < 0 || i < p + PAGE); i++) {
            out.add(json(all.get(i), viewer));
        }
        return out;
    }

    /** An order as OrderDetailResponse/OrderItemData map it; the person fields are the viewer's counterpart. */
    private JsonObject json(Order o, User viewer) {
        JsonObject j = server.gson.toJsonTree(o).getAsJsonObject();
        User other = server.userById(viewer != null && viewer.id == o.userid ? o.deliv_id : o.userid);
        j.addProperty("first_name", other == null ? "" : other.first_name);
        j.addProperty("last_name", other == null ? "" : other.last_name);
        j.addProperty("phone", other == null ? "" : other.phone);
        j.addProperty("avatar", other == null ? "" : other.avatar);
        j.addProperty("status_en", STATUS[o.status][0]);
        j.addProperty("status_vi", STATUS[o.status][1]);
        j.addProperty("color", STATUS[o.status][2]);
        return j;
    }

    private Order visible(User u, int id) {
        Order o = orders.get(id);
        return o != null && (o.userid == u.id || o.deliv_id == u.id || "1".equals(u.role_id)
                || open(u, o)) ? o : null;
    }

    private void step(Order o, User by, int status, String description) {
        o.status = status;
        o.updated_at = now();
        o.history.add(new Object[]{status, description == null ? "" : description, o.updated_at, by.id});
    }

    /**
     * Status rules: 1 (a winder takes a 1-click order, from 0) and 8 (a winder takes an order waiting for one,
     * from 7); 9 (the winder asks to cancel, only before pick-up: from 1 or 8, else 428); 2-6 and 11 only by
     * the order's winder. 409: taken by someone else or not the caller's order; 406: already taken by the caller
     * or the order is finished (3, 4).
     */
    private Object updateStatus(Form f) {
        User u = server.user(f);
        if (u == null) {
            return reply(403, "Invalid token");
        }
        Order o = orders.get(f.getInt("order_id"));
        int st = f.getInt("status");
        if (o == null) {
            return reply(404, "Order not found");
        }
        if (o.status == 3 || o.status == 4 || (o.deliv_id == u.id && o.status == st && (st == 1 || st == 8))) {
            return reply(406, "Order already received or finished");
        }
        if (st == 1 || st == 8) {
            if (u.account_type != 2 || o.deliv_id != 0 || o.status != (st == 1 ? 0 : 7)) {
                return reply(409, "Order taken by another winder");
            }
            o.deliv_id = u.id;
        } else if (st < 0 || st >= STATUS.length || st == 0 || st == 7 || st == 10 || o.deliv_id != u.id) {
            return reply(409, "Not your order");
        } else if (st == 9 && o.status != 1 && o.status != 8) {
            return reply(428, "Order cannot be cancelled");
        }
        step(o, u, st, f.get("description"));
        if (st == 3) {
            u.orders_delivered++;
            u.distance_accumulation = String.valueOf(Integer.parseInt(u.distance_accumulation) + (int) Math.round(o.distance));
        }
        return reply(0, "Status updated");
    }

    private Object validateCode(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        if (o == null) {
            return reply(u == null ? 403 : 404, "");
        }
        return String.valueOf(o.deliv_code).equals(str(f, "code").trim()) ? reply(0, "Valid code") : reply(1, "Wrong code");
    }

    private Object info(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        return o == null ? reply(u == null ? 403 : 404, null) : reply(0, json(o, u));
    }

    /** The owner removes an order nobody has taken yet or its winder asked to cancel (9); an admin (role "1") any. */
    private Object remove(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        if (o == null) {
            return reply(u == null ? 403 : 404, "");
        }
        if (!"1".equals(u.role_id) && (o.userid != u.id || o.status != 9 && (!OPEN.contains(o.status) || o.deliv_id != 0))) {
            return reply(409, "Order cannot be removed");
        }
        orders.remove(o.id);
        return reply(0, "Removed");
    }

    /** The status history, oldest first, as OrderTracking (and TrackingData) rows. */
    private Object tracking(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        List<Object> rows = new ArrayList<Object>();
        if (o == null) {
            return reply(u == null ? 403 : 404, rows);
        }
        for (Object[] h : o.history) {
            User by = server.userById((Integer) h[3]);
            String[] name = STATUS[(Integer) h[0]];
            rows.add(map("status", String.valueOf(h[0]), "nameEN", name[0], "nameVI", name[1], "description", h[1],
                    "add_time", h[2], "created_at", h[2], "first_name", by.first_name, "last_name", by.last_name,
                    "user_name", (by.first_name + " " + by.last_name).trim(), "user_avatar", by.avatar));
        }
        return reply(0, rows);
    }

    /** A winder's details for the 1-click orders it took (status 1): they become orders waiting for pick-up (8). */
    private Object batchUpdate(Form f) {
        User u = server.user(f);
        List<Object> out = new ArrayList<Object>();
        if (u == null) {
            return reply(403, out);
        }
        List<byte[]> images = new ArrayList<byte[]>(f.files.values());
        for (JsonElement e : JsonParser.parseString(str(f, "orders")).getAsJsonArray()) {
            JsonObject j = e.getAsJsonObject();
            Order o = orders.get(j.has("order_id") ? j.get("order_id").getAsInt() : 0);
            boolean ok = o != null && o.deliv_id == u.id && o.status == 1;
            if (ok) {
                o.from_address = f.get("from_address") == null ? o.from_address : f.get("from_address");
                o.to_name = js(j, "to_name");
                o.to_phone = js(j, "to_phone");
                o.to_address = js(j, "to_address");
                o.to_lat = j.has("to_lat") ? j.get("to_lat").getAsDouble() : 0;
                o.to_lng = j.has("to_lng") ? j.get("to_lng").getAsDouble() : 0;
                o.cash_on_deliv = j.has("cash_on_deliv") ? String.valueOf(j.get("cash_on_deliv").getAsLong()) : "0";
                o.price = j.has("price") ? j.get("price").getAsLong() : 0;
                o.customer_note = js(j, "customer_note");
                o.handle_with_care = j.has("handle_with_care") ? j.get("handle_with_care").getAsInt() : 0;
                o.distance = Math.ceil(km(o.from_lat, o.from_lng, o.to_lat, o.to_lng));
                for (int i = 0; i < images.size() && i < 3; i++) {
                    String url = image("order_" + o.id + "_" + (i + 1) + ".jpg", images.get(i));
                    if (i == 0) o.img_1 = url; else if (i == 1) o.img_2 = url; else o.img_3 = url;
                }
                images.clear();
                step(o, u, 8, "");
            }
            out.add(map("order_id", o == null ? 0 : o.id, "order_code", o == null ? "" : o.order_code,
                    "userid", o == null ? 0 : o.userid, "received", ok ? 1 : 0));
        }
        return reply(0, out);
    }

    /** The owner rates the winder of a delivered order, once; the winder's average (rating_sum) follows. */
    private Object rate(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : orders.get(f.getInt("order_id"));
        if (o == null || o.userid != u.id) {
            return reply(u == null ? 403 : 404, "");
        }
        User w = server.userById(o.deliv_id);
        float r = (float) dbl(f, "rating_sum");
        if (w == null || o.status != 3 || o.deliv_note != null || r < 1 || r > 5) {
            return reply(409, "Cannot rate this order");
        }
        o.rate = r;
        o.deliv_note = str(f, "deliv_note");
        w.rating_sum = (w.rating_sum * w.users_rated + r) / (w.users_rated + 1);
        w.users_rated++;
        return reply(0, "Rated");
    }

    private Object sos(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : orders.get(f.getInt("order_id"));
        if (o == null || o.deliv_id != u.id) {
            return reply(u == null ? 403 : 404, "");
        }
        step(o, u, 11, "SOS at " + dbl(f, "lat") + "," + dbl(f, "lng"));
        return reply(0, "SOS sent");
    }

    /** The order's winder or owner moves the destination to where it really is (photo kept). */
    private Object correctLocation(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        if (o == null || (o.deliv_id != u.id && o.userid != u.id)) {
            return reply(u == null ? 403 : 404, "");
        }
        o.to_lat = dbl(f, "lat");
        o.to_lng = dbl(f, "lng");
        image("location_" + o.id + "_" + o.history.size() + ".png", f.files.get("img"));
        step(o, u, o.status, "Location corrected " + o.to_lat + "," + o.to_lng + " (" + str(f, "captured_at") + ")");
        return reply(0, "Location updated");
    }

    private Object statuses(List<Integer> ids) {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < STATUS.length; i++) {
            if (ids == null || ids.contains(i)) {
                out.add(map("id", i, "nameEN", STATUS[i][0], "nameVI", STATUS[i][1], "color", STATUS[i][2],
                        "status_type", i >= 2 && i <= 4 ? 1 : i == 5 || i == 6 ? 2 : 0));
            }
        }
        return out;
    }

    /** The statuses a winder may set, in two groups, named in the language asked for. */
    private Object statusType(Form f) {
        if (server.user(f) == null) {
            return reply(403, new ArrayList<Object>());
        }
        int lang = "en".equals(f.get("lang")) ? 0 : 1;
        List<Object> groups = new ArrayList<Object>();
        String[][] names = {{"Delivery", "Giao hàng"}, {"Other", "Khác"}};
        int[][] ids = {{2, 3, 4}, {5, 6}};
        for (int g = 0; g < 2; g++) {
            List<Object> arr = new ArrayList<Object>();
            for (int id : ids[g]) {
                arr.add(map("status_id", id, "status_name", STATUS[id][lang]));
            }
            groups.add(map("name", names[g][lang], "arr_status", arr));
        }
        return reply(0, groups);
    }

    // ---- quotes

    /** The bids on an order, cheapest first, for its owner. */
    private Object auctionList(Form f) {
        User u = server.user(f);
        List<Object> out = new ArrayList<Object>();
        Order o = u == null ? null : orders.get(f.getInt("order_id"));
        if (o == null || (o.userid != u.id && !"1".equals(u.role_id))) {
            return reply(u == null ? 403 : 404, out);
        }
        List<Bid> sorted = new ArrayList<Bid>();
        for (Bid b : bids) {
            if (b.order == o.id) {
                sorted.add(b);
            }
        }
        sorted.sort((x, y) -> Long.compare(x.price, y.price));
        for (Bid b : sorted) {
            User w = server.userById(b.user);
            out.add(map("id", b.id, "user_id", b.user, "price", b.price, "avatar", w.avatar,
                    "first_name", w.first_name, "last_name", w.last_name, "rating_sum", w.rating_sum));
        }
        return reply(0, out);
    }

    /** A winder quotes once for an order waiting for quotes; a second quote gives 409 with the first price. */
    private Object auctionCreate(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        long price = (long) dbl(f, "price");
        if (o == null || u.account_type != 2 || o.status != 10) {
            return reply(u == null ? 403 : 404, "");
        }
        Bid b = bid(u.id, o.id);
        if (b != null) {
            return reply(409, String.valueOf(b.price));
        }
        if (price <= 0) {
            return reply(400, "Bad price");
        }
        b = new Bid();
        b.id = nextBid++;
        b.order = o.id;
        b.user = u.id;
        b.price = price;
        bids.add(b);
        return reply(0, String.valueOf(price));
    }

    private Bid bid(int user, int order) {
        for (Bid b : bids) {
            if (b.user == user && b.order == order) {
                return b;
            }
        }
        return null;
    }

    /** msg: the caller's quote for the order, or -1. */
    private Object checkAuction(Form f) {
        User u = server.user(f);
        Bid b = u == null ? null : bid(u.id, f.getInt("order_id"));
        return reply(u == null ? 403 : 0, b == null ? -1L : b.price);
    }

    /** The owner picks a quote: its winder carries the order at that price, waiting for pick-up (8). */
    private Object auctionChoose(Form f) {
        User u = server.user(f);
        Bid b = null;
        for (Bid x : bids) {
            if (x.id == f.getInt("auction_id")) {
                b = x;
            }
        }
        Order o = u == null || b == null ? null : orders.get(b.order);
        if (o == null || o.userid != u.id) {
            return reply(u == null ? 403 : 404, "");
        }
        if (o.status != 10) {
            return reply(409, "Quote already chosen");
        }
        o.deliv_id = b.user;
        o.price = b.price;
        step(o, u, 8, "Quote " + b.price + " chosen");
        return reply(0, String.valueOf(b.user));
    }

    /** A group leader hands an order it carries to a member of its group. */
    private Object assign(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : orders.get(f.getInt("order_id"));
        User m = server.userById(f.getInt("user_id"));
        if (o == null || o.deliv_id != u.id) {
            return reply(u == null ? 403 : 404, "");
        }
        if (m == null || m.account_type != 2 || u.group_id == 0 || m.group_id != u.group_id) {
            return reply(409, "Not a member of your group");
        }
        o.deliv_id = m.id;
        step(o, u, o.status, "Assigned to " + (m.first_name + " " + m.last_name).trim());
        return reply(0, String.valueOf(m.id));
    }

    /** Winders (accounts of type 2) by name or phone: 0 all, 1 those available and not locked (a guest may ask too),
     *  2 the other members of group_id. p: 1-based page. */
    private Object winders(Form f, int kind) {
        User u = server.user(f);
        List<Object> out = new ArrayList<Object>();
        if (u == null && (kind != 1 || f.getInt("userid") != 0)) {
            return reply(403, out);
        }
        List<User> all = new ArrayList<User>(server.users.values());
        all.sort((x, y) -> x.id - y.id);
        String q = str(f, "search");
        int skip = kind == 2 ? 0 : (Math.max(f.getInt("p"), 1) - 1) * PAGE, n = 0;
        for (User w : all) {
            if (w.account_type == 2 && (kind != 1 || w.available == 1 && w.locked == 0)
                    && (kind != 2 || (w.group_id == f.getInt("group_id") && w.id != u.id))
                    && matches(q, w.first_name, w.last_name, w.phone) && n++ >= skip && (kind == 2 || out.size() < PAGE)) {
                JsonObject j = People.of(server).winderJson(w);
                j.addProperty("mana_meter", Math.max(1, Math.round(w.rating_sum)));
                out.add(j);
            }
        }
        return reply(0, out);
    }

    // ---- prices and configs

    /** The fee for a distance in km, as Fragment_donhangbaogia.calcuPrice reckons it from /get_price_config. */
    static long estimate(double km, int careful, int urgent) {
        long d = Math.max(1, (long) Math.ceil(km));
        long p = urgent == 1 ? (d <= MIN_KM ? MIN_CHARGE_3H : MIN_CHARGE_3H + (d - MIN_KM) * PRICE_KM_3H)
                : (d <= MIN_KM ? MIN_CHARGE : MIN_CHARGE + (d - MIN_KM) * PRICE_KM);
        return careful == 1 ? p + HANDLE_FEE : p;
    }

    private Object config(Form f) {
        String c = str(f, "configs");
        Object v = c.equals("min_price") ? MIN_PRICE : c.equals("max_cod") ? MAX_COD : c.equals("access_token") ? GRAPH_TOKEN
                : c.equals("out_of_user_deposit") ? "Số dư ký quỹ của bạn không đủ. Vui lòng nạp thêm." : null;
        return v == null ? reply(404, null) : reply(0, map(c, v));
    }

    /**
     * The fee chart: five prices at 80..120% of the order's estimate; total (0-10, the bar height in tenths) is
     * how many of all the quotes made so far lay nearest that share of their order's estimate, the most at 10.
     */
    private Object priceList(Form f) {
        User u = server.user(f);
        Order o = u == null ? null : visible(u, f.getInt("order_id"));
        if (o == null) {
            return reply(u == null ? 403 : 404, new ArrayList<Object>());
        }
        int[] count = new int[5];
        int max = 1;
        for (Bid b : bids) {
            Order bo = orders.get(b.order);
            if (bo != null) {
                double share = (double) b.price / estimate(bo.distance, bo.handle_with_care, bo.deliv_assign_time);
                int i = (int) Math.max(0, Math.min(4, Math.round((share - 0.8) * 10)));
                max = Math.max(max, ++count[i]);
            }
        }
        long p = estimate(o.distance, o.handle_with_care, o.deliv_assign_time);
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < 5; i++) {
            out.add(map("total", count[i] * 10 / max, "price", Math.round(p * (0.8 + i * 0.1) / 1000) * 1000));
        }
        return reply(0, out);
    }

    // ---- Google Maps web services and places

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "lat,lng", or the address of a registered place; null if neither. */
    private double[] point(String s) {
        String[] p = s.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            for (Object[] pl : places) {
                if (fold((String) pl[1]).equals(fold(s))) {
                    return new double[]{(Double) pl[2], (Double) pl[3]};
                }
            }
            return null;
        }
    }

    /** Distance as the crow flies, duration at 30 km/h, texts in Google's English form ("12.3 km", "1 hour 5 mins"). */
    private Object distanceMatrix(Form f) {
        // No key is checked here or by the geocode, autocomplete and details routes; Google
        // answers REQUEST_DENIED without a valid key.
        if (f.get("origins") == null || f.get("destinations") == null) {
            return map("destination_addresses", new ArrayList<Object>(), "origin_addresses", new ArrayList<Object>(),
                    "rows", new ArrayList<Object>(), "status", "INVALID_REQUEST");
        }
        List<String> from = Arrays.asList(f.get("origins").split("\\|")), to = Arrays.asList(f.get("destinations").split("\\|"));
        List<Object> rows = new ArrayList<Object>();
        for (String o : from) {
            List<Object> elements = new ArrayList<Object>();
            for (String d : to) {
                double[] a = point(o), b = point(d);
                if (a == null || b == null) {
                    elements.add(map("status", "NOT_FOUND"));
                    continue;
                }
                double k = km(a[0], a[1], b[0], b[1]);
                // Whole minutes, at least one, so the duration value is always a multiple of 60;
                // Google gives exact seconds.
                int min = (int) Math.max(1, Math.round(k / 30 * 60));
                String dist = k < 1 ? Math.round(k * 1000) + " m" : k < 100 ? String.format(Locale.US, "%.1f km", k) : Math.round(k) + " km";
                String dur = min < 60 ? min + (min == 1 ? " min" : " mins") : min / 60 + (min < 120 ? " hour" : " hours")
                        + (min % 60 == 0 ? "" : " " + min % 60 + (min % 60 == 1 ? " min" : " mins"));
                elements.add(map("distance", map("text", dist, "value", Math.round(k * 1000)),
                        "duration", map("text", dur, "value", min * 60), "status", "OK"));
            }
            rows.add(map("elements", elements));
        }
        // The addresses come back as sent; Google gives them in its own formatted form.
        return map("destination_addresses", to, "origin_addresses", from, "rows", rows, "status", "OK");
    }

    /** By address (registered places containing it) or by latlng (the nearest place within 1 km). */
    private Object geocode(Form f) {
        List<Object> results = new ArrayList<Object>();
        double[] at = f.get("latlng") == null ? null : point(f.get("latlng"));
        Object[] near = null;
        for (Object[] p : places) {
            if (at == null && f.get("address") != null && fold((String) p[1]).contains(fold(f.get("address")))) {
                results.add(place(p));
            } else if (at != null && km(at[0], at[1], (Double) p[2], (Double) p[3]) < 1
                    && (near == null || km(at[0], at[1], (Double) p[2], (Double) p[3]) < km(at[0], at[1], (Double) near[2], (Double) near[3]))) {
                near = p;
            }
        }
        if (near != null) {
            results.add(place(near));
        }
        if (at == null && f.get("address") == null) {
            return map("results", results, "status", "INVALID_REQUEST");
        }
        return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private Object autocomplete(Form f) {
        List<Object> predictions = new ArrayList<Object>();
        for (Object[] p : places) {
            if (predictions.size() < 5 && !str(f, "input").trim().isEmpty() && fold((String) p[1]).contains(fold(str(f, "input")))) {
                predictions.add(map("description", p[1], "place_id", p[0], "types", Arrays.asList("geocode")));
            }
        }
        return map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private Object details(Form f) {
        for (Object[] p : places) {
            if (p[0].equals(f.get("placeid"))) {
                Map<String, Object> r = place(p);
                r.put("name", p[1]);
                return map("html_attributions", new ArrayList<Object>(), "result", r, "status", "OK");
            }
        }
        return map("html_attributions", new ArrayList<Object>(), "status", "NOT_FOUND");
    }

    /**
     * Every place is a ROOFTOP street_address with no address_components; Google's results vary in
     * both and list their components.
     */
    private static Map<String, Object> place(Object[] p) {
        return map("formatted_address", p[1], "geometry", map("location", map("lat", p[2], "lng", p[3]),
                "location_type", "ROOFTOP"), "place_id", p[0], "types", Arrays.asList("street_address"));
    }

    /**
     * The Graph page look-up (GET /graph/{page}?fields=location&access_token=...): the page's id and location
     * (street, latitude, longitude), or Graph's errors: 400 code 190 for a token other than the access_token
     * config, 404 code 803 for a page nobody registered.
     */
    private void graph(HttpExchange ex) throws IOException {
        Object body;
        int code = 200;
        synchronized (server) {
            Form f = StandInServer.parse(ex);
            // The fields parameter is ignored: location and id always come, where Graph gives only
            // the fields asked for, with id.
            String name = ex.getRequestURI().getPath().substring(7).toLowerCase();
            Object[] pg = pages.get(name);
            if (!GRAPH_TOKEN.equals(f.get("access_token"))) {
                code = 400;
                body = map("error", map("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190));
            } else if (pg == null) {
                code = 404;
                body = map("error", map("message", "(#803) Some of the aliases you requested do not exist: " + name,
                        "type", "OAuthException", "code", 803));
            } else {
                // City is always empty and the country fixed; Graph gives the page's own.
                Map<String, Object> loc = map("street", pg[1], "city", "", "country", "Vietnam");
                if (!Double.isNaN((Double) pg[2])) {
                    loc.put("latitude", pg[2]);
                    loc.put("longitude", pg[3]);
                }
                body = map("location", loc, "id", pg[0]);
            }
        }
        send(ex, code, "application/json; charset=UTF-8", server.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }

    // ---- web reports

    /**
     * The HTML page of a web report, for a path ending in delivery_report_v2/{userid}/{token}/{account type}/{lang}
     * (the user's orders and their count per status) or income_report/{userid}/{token} (delivered or paid
     * orders: a winder's fees earned, a store's fees paid and cash collected); null for another path.
     */
    public String report(String path) {
        synchronized (server) {
            List<String> p = Arrays.asList(path.split("/+"));
            int k = Math.max(p.indexOf("delivery_report_v2"), p.indexOf("income_report"));
            if (k < 0 || p.size() < k + 3) {
                return null;
            }
            boolean income = p.get(k).equals("income_report"), en = p.size() > k + 4 && p.get(k + 4).equals("en");
            Form f = new Form();
            f.fields.put("userid", p.get(k + 1));
            f.fields.put("token", p.get(k + 2));
            User u = server.user(f);
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            if (u == null) {
                return h.append("<p>403</p></body></html>").toString();
            }
            h.append("<h3>").append(income ? (en ? "Income" : "Thu nhập") : (en ? "Deliveries" : "Báo cáo giao hàng"))
                    .append("</h3><table border=\"1\"><tr><th>").append(en ? "Order" : "Mã đơn").append("</th><th>")
                    .append(en ? "Date" : "Ngày").append("</th><th>").append(en ? "From / to" : "Từ / đến").append("</th><th>")
                    .append(en ? "Status" : "Trạng thái").append("</th><th>").append(en ? "Fee" : "Phí").append("</th><th>COD</th></tr>");
            long fees = 0, cod = 0;
            int n = 0;
            int[] count = new int[STATUS.length];
            for (Order o : select(u, income ? "3,6" : null, null, false)) {
                if (o.userid == u.id || o.deliv_id == u.id) {
                    n++;
                    count[o.status]++;
                    fees += o.price;
                    cod += Long.parseLong(o.cash_on_deliv);
                    h.append("<tr><td>").append(o.order_code).append("</td><td>").append(o.created_at).append("</td><td>")
                            .append(esc(o.from_address)).append(" / ").append(esc(o.to_address)).append("</td><td>")
                            .append(STATUS[o.status][en ? 0 : 1]).append("</td><td>").append(o.price).append("</td><td>")
                            .append(o.cash_on_deliv).append("</td></tr>");
                }
            }
            h.append("<tr><th>").append(n).append("</th><th></th><th></th><th></th><th>").append(fees)
                    .append("</th><th>").append(cod).append("</th></tr></table>");
            if (!income) {      // the delivery report's summary: the user's orders per status
                h.append("<table border=\"1\"><tr><th>").append(en ? "Status" : "Trạng thái").append("</th><th>")
                        .append(en ? "Orders" : "Số đơn").append("</th></tr>");
                for (int i = 0; i < STATUS.length; i++) {
                    if (count[i] > 0) {
                        h.append("<tr><td>").append(STATUS[i][en ? 0 : 1]).append("</td><td>").append(count[i]).append("</td></tr>");
                    }
                }
                h.append("</table>");
            }
            return h.append("</body></html>").toString();
        }
    }

    // ---- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Keeps an uploaded image under /files/name and gives its url, or "" without one. */
    private String image(String name, byte[] data) {
        if (data == null) {
            return "";
        }
        files.put(name, data);
        return "http://127.0.0.1:" + server.port() + "/files/" + name;
    }

    /** Case- and accent-insensitive "contains" of q in any of the texts (an empty q matches). */
    private static boolean matches(String q, String... texts) {
        for (String t : texts) {
            if (t != null && fold(t).contains(fold(q))) {
                return true;
            }
        }
        return q == null || q.isEmpty();
    }

    private static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D').toLowerCase().trim();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String js(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    private static String str(Form f, String k) {
        return f.get(k) == null ? "" : f.get(k);
    }

    private static double dbl(Form f, String k) {
        String v = f.get(k);
        return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

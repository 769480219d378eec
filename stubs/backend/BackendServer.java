/*
 * Stand-in for the app's backend server (the API host, the asset host and the affiliate link
 * shortener that ApiUrls names), for tests and local runs. It listens on 127.0.0.1 only and does
 * the real work over an in-memory store (Store) seeded from seed.json beside this class:
 *   /api/v1/...        every endpoint the app calls (users, posts, feeds, comments, wishlist,
 *                      addresses, orders, wallet, notifications, search, tags, config/heartbeat...);
 *   /assets/...        uploaded images as stored, any other path a generated placeholder PNG;
 *   /a_url_shorten     the affiliate link shortener, answering links under /s/ on this server;
 *   /pay/{order}       a plain online-payment page that leaves the order unpaid;
 *   /stores/...        plain online-store pages.
 * As the app's HTTP client ignores the status, errors go in the body ("error", or an Order id 0).
 * `X-AUTH-TOKEN` names the user; sign-up and login take the sign-in stand-ins' `X-ACCESS-TOKEN`.
 * Start: BackendServer.start(port) (0 = any free port), or main(args) with the port (default 8080).
 * Tests alone may move an order or claim on: markPaid, markDelivered, completeClaim (no HTTP route).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves every request on one handler that branches on the path prefix. API requests are parsed
 * into a Multipart and answered by api() while the Store's monitor is held; the answer goes out
 * with status 200 unless something throws, which gives 500. api() matches the segments after
 * "/api/v1/" with is() and answers the routes that need no session first. It then resolves the
 * X-AUTH-TOKEN user and refuses the rest without one; under users/{id}/... the session user is
 * acted for, whatever id the path carries. The test hooks, short links and uploads also lock the
 * Store, since the pool runs up to four requests at once, and generated placeholder PNGs are
 * cached per path so each is drawn once.
 */
public class BackendServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port) and returns it running. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For tests only: the online payment went through (the payment page itself never does this). */
    public void markPaid(int orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o != null) {
                o.payment_status = "Credit";
                o.payment_id = "PAY" + orderId;
                o.updated_at = Store.stamp(Store.now());
            }
        }
    }

    /** For tests only: the order reached the buyer, so it can be returned. */
    public void markDelivered(int orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o != null) {
                o.status = "DELIVERED";
                o.delivery_date = Store.date(0);
                o.updated_at = Store.stamp(Store.now());
            }
        }
    }

    /** For tests only: a claim was approved for the amount, which joins the user's cashback. */
    public void completeClaim(int claimId, int amount) {
        synchronized (store) {
            Store.Claim c = store.claims.get(claimId);
            if (c != null && !"completed".equals(c.status)) {
                c.status = "completed";
                c.amount = amount;
                c.updated_at = Store.stamp(Store.now());
                store.users.get(c.user_id).cashback += amount;
            }
        }
    }

    /** For tests only: the remote config value that the next heartbeat answers. */
    public void setConfig(String name, String value) {
        synchronized (store) {
            for (com.google.gson.JsonElement e : store.config)
                if (name.equals(e.getAsJsonObject().get("name").getAsString()))
                    e.getAsJsonObject().addProperty("value", value);
        }
    }

    /** For tests only: what the store logged of calls whose kind ends so ("user_install", "clicked_push_notifications"...). */
    public java.util.List<JsonObject> logged(String kind) {
        synchronized (store) {
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject e : store.log)
                if (e.get("kind").getAsString().endsWith(kind))
                    found.add(e.deepCopy());
            return found;
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/v1/")) {
                Multipart r = new Multipart(ex);
                JsonElement answer;
                synchronized (store) {
                    answer = api(r, path.substring(8).split("/"));
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/assets/")) {
                asset(ex, path);
            } else if (path.equals("/a_url_shorten")) {
                // the app may or may not encode the long URL; an unencoded one keeps its own '&' parts
                String query = ex.getRequestURI().getRawQuery(), url = null;
                if (query != null && query.startsWith("url=")) {
                    url = query.substring(4);
                    url = url.startsWith("http%3A") || url.startsWith("https%3A") ? URLDecoder.decode(url, StandardCharsets.UTF_8) : url;
                }
                String link;
                synchronized (store) {
                    store.shortLinks.add(url);
                    link = store.base + "/s/" + store.shortLinks.size();
                }
                JsonObject answer = url == null ? Store.err("url is required")
                        : Store.o("fkDlResponse", Store.o("shortened_url", link, "url", url));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/s/")) {
                String target;
                synchronized (store) {
                    int n = Store.num(path.substring(3));
                    target = n >= 1 && n <= store.shortLinks.size() ? store.shortLinks.get(n - 1) : null;
                }
                if (target == null) {
                    send(ex, 404, "text/plain", "unknown link".getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().set("Location", target);
                    send(ex, 302, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/pay/")) {
                page(ex, "Online payment", "Order " + html(path.substring(5))
                        + ": this payment page is a stand-in. The order stays unpaid.");
            } else if (path.startsWith("/stores/")) {
                page(ex, "Online store", "Store page stand-in for " + html(URLDecoder.decode(path.substring(8), StandardCharsets.UTF_8)));
            } else {
                send(ex, 404, "application/json", Store.err("Not found: " + path).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Store.err("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Matches path segments against a pattern of literal segments and "*" wildcards. */
    private static boolean is(String[] seg, String pattern) {
        String[] p = pattern.split("/");
        if (p.length != seg.length) {
            return false;
        }
        for (int i = 0; i < p.length; i++) {
            if (!p[i].equals("*") && !p[i].equals(seg[i])) {
                return false;
            }
        }
        return true;
    }

    private JsonElement api(Multipart r, String[] s) {
        Store st = store;
        boolean post = r.method.equals("POST");
        // calls that need no session
        if (is(s, "interests")) return st.interests;
        if (is(s, "tags")) return st.tags();
        if (is(s, "user_installs")) return st.installs(r);
        if (is(s, "users") && post) return st.signUp(r, null);
        if (is(s, "users/accountkit_status")) return st.accountKitStatus(r);
        if (is(s, "users/*/update_accountkit_signup")) return st.signUp(r, s[1]);
        if (is(s, "users/*/followers")) {
            Store.User u = st.users.get(s[1]);
            return u == null ? Store.err("User not found") : st.summaries(u.followers);
        }
        if (is(s, "users/*/posts") && !post) {
            Store.User u = st.users.get(s[1]);
            return u == null ? Store.err("User not found") : st.userPosts(u);
        }
        Store.User me = st.session(r.authToken);
        if (is(s, "users/*") && !post) {
            Store.User u = st.users.get(s[1]);
            if (u == null) return Store.err("User not found");
            return me == u ? st.self(u, r.authToken) : st.profile(u);
        }
        if (me == null) {
            return Store.err("Not signed in: X-AUTH-TOKEN is missing or unknown");
        }
        // posts
        if (s.length >= 2 && s[0].equals("posts")) {
            Store.Post p = st.posts.get(Store.num(s[1]));
            if (p == null && s.length == 2) return JsonNull.INSTANCE;
            if (p == null) return is(s, "posts/*/offline_buy_flow_event") ? record(r, me, s) : Store.err("Post not found");
            if (s.length == 2) return st.postJson(p);
            switch (s[2]) {
                case "related_posts": return st.related(me, p);
                case "like": return st.like(me, p, true);
                case "unlike": return st.like(me, p, false);
                case "share": return st.share(me, p);
                case "view_counter": return st.countView(me, p, r);
                case "check_it_out": return post ? st.checkItOut(me, p, r.get("friend_ids")) : st.checkItOutList(me, p);
                case "products": return st.products(p);
                case "comments": return st.addComment(me, p, r);
                case "wishlist": return st.wishlistAdd(me, p);
                case "offline_buy_flow_event": return record(r, me, s);
                default: return Store.err("Not found");
            }
        }
        if (is(s, "search")) return st.search(me, r.get("q") == null ? "" : r.get("q"));
        if (is(s, "trending")) return st.search(me, null);
        if (s.length < 3 || !s[0].equals("users")) return Store.err("Not found");
        // users/{id}/... : the session user is the one acted for
        String what = s[2];
        if (s.length == 3) {
            switch (what) {
                case "user_given_details": return st.userDetails(me);
                case "interests":
                    me.interest_list = Store.splitList(r.get("interest_list"));
                    me.category_list = Store.splitList(r.get("category_list"));
                    return st.self(me, r.authToken);
                case "profile_picture":
                    if (!r.files.containsKey("user[image]")) return Store.err("An image is required");
                    me.profile_picture = st.upload(r.files.get("user[image]"));
                    return st.self(me, r.authToken);
                case "heartbeat":
                    me.device = st.device(r);
                    return st.config;
                case "accept_coupon_code":
                    return st.acceptReferral(me, Store.str(r.json, "uuid")) ? Store.ok("success") : Store.err("Unknown coupon code");
                case "invite_message": return st.invite;
                case "follow": return st.followUser(me, r.get("following_user_id"), true);
                case "unfollow": return st.followUser(me, r.get("following_user_id"), false);
                case "block_user":
                    if (!st.users.containsKey(String.valueOf(r.get("block_user_id")))) return Store.err("User not found");
                    me.blocked_users.add(r.get("block_user_id"));
                    return record(r, me, s);
                case "block_post":
                    me.blocked_posts.add(r.getInt("block_post_id", 0));
                    return record(r, me, s);
                case "timeline": return st.timeline(me);
                case "my_taste": return st.myTaste(me);
                case "tag_lookup": return st.tagLookup(me, r.get("tags"));
                case "posts": return st.newPost(me, r);
                case "delete_post": return st.deletePost(me, st.posts.get(r.getInt("post_id", 0)));
                case "wishlist": return st.wishlist(me);
                case "addresses": return post ? st.saveAddress(me, null, r) : st.addresses(me);
                case "orders": return post ? st.placeOrder(me, r) : st.orders(me);
                case "wallet": return st.walletJson(me, r.authToken);
                case "claims": return st.claim(me, r);
                case "redeem_vouchers": return st.redeem(me, r.authToken, r);
                case "notifications": return post ? st.markRead(me, r.get("notification_ids")) : st.notifications(me);
                case "activities": return st.activities(me);
                case "clicked_push_notifications":
                case "online_store_visit":
                case "webview_purchase_status":
                case "sms_purchase_status":
                    return record(r, me, s);
                default: return Store.err("Not found");
            }
        }
        int id = Store.num(s[3]);
        if (is(s, "users/*/posts/*")) {
            Store.Post p = st.posts.get(id);
            return p == null ? Store.err("Post not found") : st.editPost(me, p, r);
        }
        if (is(s, "users/*/posts/*/comments/*/delete")) {
            Store.Post p = st.posts.get(id);
            return p == null ? Store.err("Post not found") : st.deleteComment(me, p, Store.num(s[5]));
        }
        if (is(s, "users/*/wishlist/*/remove")) {
            Store.Post p = st.posts.get(id);
            return p == null ? st.wishlist(me) : st.wishlistRemove(me, p);
        }
        if (is(s, "users/*/addresses/*")) {
            Store.Address a = st.address(me, id);
            return a == null ? Store.err("Address not found") : st.saveAddress(me, a, r);
        }
        if (is(s, "users/*/addresses/*/delete")) return st.deleteAddress(me, id);
        if (is(s, "users/*/orders/*")) return st.updateOrder(me, id, r);
        if (is(s, "users/*/orders/*/cancelled")) return st.changeStatus(me, id, r.get("reason"), true);
        if (is(s, "users/*/orders/*/returned")) return st.changeStatus(me, id, r.get("reason"), false);
        return Store.err("Not found");
    }

    /** Fire-and-forget calls (events, visits, purchase status, reports): kept in the store's log. */
    private JsonElement record(Multipart r, Store.User me, String[] s) {
        JsonObject entry = Store.o("kind", String.join("/", s), "user_id", me.id, "at", Store.stamp(Store.now()));
        r.fields.forEach(entry::addProperty);
        store.log.add(entry);
        return Store.ok("success");
    }

    // ---- assets and pages ----

    private void asset(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/assets/uploads/")) {
            Multipart.FilePart part;
            synchronized (store) {
                part = store.uploads.get(path.substring(16));
            }
            if (part == null) {
                send(ex, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, part.contentType, part.data);
            }
            return;
        }
        send(ex, 200, "image/png", placeholders.computeIfAbsent(path, BackendServer::placeholder));
    }

    /**
     * A plain placeholder image: one solid shape on a light ground, its colour and shape derived from
     * the path less its size part, so every size of one image is the same picture; a "_WxH" in the
     * file name sets the size (else 240x240).
     */
    static byte[] placeholder(String path) {
        int w = 240, h = 240;
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.[a-z]+$").matcher(path);
        if (m.find()) {
            w = Math.max(1, Integer.parseInt(m.group(1)));
            h = Math.max(1, Integer.parseInt(m.group(2)));
        }
        int hash = path.replaceAll("(_medium|_thumb)?_\\d+x\\d+", "").hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor((hash & 0xFFFF) / 65536f, 0.55f, 0.85f));
        int size = Math.min(w, h) * 2 / 3, x = (w - size) / 2, y = (h - size) / 2;
        switch (Math.floorMod(hash >> 16, 3)) {
            case 0: g.fillOval(x, y, size, size); break;
            case 1: g.fillRect(x, y, size, size); break;
            default: g.fillPolygon(new int[] {w / 2, x, x + size}, new int[] {y, y + size, y + size}, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void page(HttpExchange ex, String title, String text) throws IOException {
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

/*
 * Part of the stand-in for the app's backend server (see BackendServer): the in-memory store and
 * the work each endpoint does on it. What the app never creates (catalog, stores, interests, tags,
 * vouchers, config values, invite texts, campaigns, a few users and posts) comes from seed.json;
 * everything else is made by the calls. It also writes the JSON shapes the app's models read.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds all data in plain collections with no locking of its own, so every call must run while the
 * caller holds this object's monitor, as BackendServer does. The constructor loads seed.json,
 * rewriting every "/assets/" or "/stores/" string to a URL on base. It also links variants to
 * their stores and derives each post's image URLs and backdated events. One counter, starting at
 * 1000, numbers new users, posts, comments, events, addresses, orders, claims, redeems and upload
 * names alike. The events list feeds notifications, activities, the timeline and the check-it-out
 * list. sessions maps each issued token to a user id, and newSession adds one per sign-in without
 * dropping older ones.
 */
class Store {
    static final String HOUSE = "315";
    static final String NEW_USER = "NewUserNotification", NEW_POST = "NewPostNotification",
            LIKE = "LikePostNotification", COMMENT = "CommentPostNotification", FOLLOW = "FollowUserNotification",
            UNFOLLOW = "UnfollowUserNotification", CHECK_IT_OUT = "CheckItOutNotification", SHARE = "SharePostNotification";
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

    static class User {
        String id, name, first_name, last_name, gender, email, user_type, login_type, facebook_id, accountkit_id,
                profile_picture, coupon_code, user_given_email, user_given_name, user_given_phone_number,
                acckit_phone_number, auth_token, referred_by, age_range, link, locale, timezone;
        int points, cashback;
        long created;
        List<String> interest_list = new ArrayList<>(), category_list = new ArrayList<>();
        LinkedHashSet<String> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
        List<Integer> wishlist = new ArrayList<>();
        Set<String> blocked_users = new HashSet<>();
        Set<Integer> blocked_posts = new HashSet<>();
        List<Address> addresses = new ArrayList<>();
        JsonObject device;
    }

    static class Post {
        int id, width, height, enable_buy, is_available = 1, shares_count, check_it_out_count;
        String user_id, description, image, image_url, image_medium_url, image_thumb_url;
        List<String> tag_list = new ArrayList<>();
        List<Integer> product_ids = new ArrayList<>();
        LinkedHashSet<String> likes = new LinkedHashSet<>(), wishlist = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        Map<String, Integer> counters = new HashMap<>();
        long created;
    }

    static class Comment {
        int id, post_id;
        String user_id, description, image_url, image_thumb_url;
        long created;
    }

    static class Event {
        int id, post;
        String type, creator, target;
        Set<String> recipients = new HashSet<>(), readBy = new HashSet<>();
        long time;
    }

    static class Address {
        int id, user_id, is_default;
        String name, phone_number, address_line1, address_line2, city, state, country, pin_code, address_identifier;
    }

    static class Order {
        int id, user_id, post_id, product_id, product_variant_id, retail_store_id, store_branch_id, quantity;
        String option, price, total_price, name, address_line1, address_line2, city, state, country, phone_number,
                pin_code, payment_type, payment_status, payment_url, payment_id, payment_request_id, status, reason,
                delivery_date, created_at, updated_at;
    }

    static class Claim {
        int id, amount, days_to_compelete = 7, is_user_claim = 1;
        String user_id, claim_type, status, reason, image_url, uuid, phone_number, created_at, updated_at;
    }

    static class Redeem {
        int id, amount, voucher_id, user_id, days_to_complete;
        String status, voucher_code, pin, expires_on, reason, created_at, updated_at;
    }

    final String base;
    final Gson gson = new Gson();
    private int seq = 1000;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Claim> claims = new LinkedHashMap<>();
    final Map<Integer, Redeem> redeems = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>(), variants = new HashMap<>(),
            onlineStores = new HashMap<>(), retailStores = new HashMap<>(), vouchers = new LinkedHashMap<>();
    final Map<Integer, Integer> productOfVariant = new HashMap<>();
    final Map<String, Multipart.FilePart> uploads = new HashMap<>();
    final List<String> shortLinks = new ArrayList<>();
    final List<JsonObject> log = new ArrayList<>();
    JsonArray config, interests, campaigns;
    JsonObject invite;
    List<String> seedTags = new ArrayList<>();

    Store(String base) {
        this.base = base;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path beside backend.BackendServer");
            }
            load(absolute(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed ----

    /** Every seed path under /assets/ or /stores/ becomes a URL on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && (e.getAsString().startsWith("/assets/") || e.getAsString().startsWith("/stores/"))) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue())));
            return o;
        }
        return e;
    }

    private void load(JsonObject seed) {
        config = seed.getAsJsonArray("config");
        interests = seed.getAsJsonArray("interests");
        campaigns = seed.getAsJsonArray("campaigns");
        invite = seed.getAsJsonObject("invite_messages");
        seed.getAsJsonArray("tags").forEach(t -> seedTags.add(t.getAsString()));
        String stamp = stamp(now());
        for (JsonElement e : seed.getAsJsonArray("online_stores")) {
            onlineStores.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("retail_stores")) {
            retailStores.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            int pid = p.get("id").getAsInt();
            products.put(pid, p);
            for (JsonElement ve : p.getAsJsonArray("product_variants")) {
                JsonObject v = ve.getAsJsonObject();
                int vid = v.get("id").getAsInt();
                variants.put(vid, v);
                productOfVariant.put(vid, pid);
                for (JsonElement oe : v.getAsJsonArray("online_store_availability")) {
                    JsonObject o = oe.getAsJsonObject();
                    JsonObject store = onlineStores.get(o.get("online_store_id").getAsInt());
                    o.addProperty("online_store_name", store.get("name").getAsString());
                    o.add("online_store_logo", store.get("logo_thumb_url"));
                }
                for (JsonElement re : v.getAsJsonArray("retail_store_availability")) {
                    JsonObject r = re.getAsJsonObject();
                    JsonObject store = retailStores.get(r.get("retail_store_id").getAsInt());
                    r.addProperty("product_id", pid);
                    r.addProperty("product_variant_id", vid);
                    r.add("retail_store_name", store.get("name"));
                    r.add("retail_store_logo", store.get("logo_thumb_url"));
                    r.addProperty("created_at", stamp);
                    r.addProperty("updated_at", stamp);
                    for (JsonElement ae : r.getAsJsonArray("availability_options")) {
                        ae.getAsJsonObject().add("retail_store_availability_id", r.get("id"));
                        ae.getAsJsonObject().addProperty("created_at", stamp);
                        ae.getAsJsonObject().addProperty("updated_at", stamp);
                    }
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            JsonArray options = new JsonArray();
            int i = 1;
            for (JsonElement amount : v.remove("amounts").getAsJsonArray()) {
                options.add(o("id", v.get("id").getAsInt() * 100 + i++, "amount", amount.getAsInt(), "voucher_id", v.get("id").getAsInt()));
            }
            v.add("voucher_options", options);
            v.add("online_store", onlineStores.get(v.get("online_store_id").getAsInt()));
            vouchers.put(v.get("id").getAsInt(), v);
        }
        for (User u : gson.fromJson(seed.get("users"), User[].class)) {
            u.created = now() - 30L * 86400000;
            users.put(u.id, u);
            if (u.auth_token != null) {
                sessions.put(u.auth_token, u.id);
            }
        }
        for (User u : users.values()) {
            for (String f : u.following) {
                users.get(f).followers.add(u.id);
            }
        }
        List<Post> seeded = gson.fromJson(seed.get("posts"), new TypeToken<List<Post>>() {}.getType());
        long t = now() - seeded.size() * 3600000L;
        for (Post p : seeded) {
            p.created = t;
            p.image_url = p.image + "_" + p.width + "x" + p.height + ".png";
            p.image_medium_url = p.image + "_medium_" + (p.width * 3 / 4) + "x" + (p.height * 3 / 4) + ".png";
            p.image_thumb_url = p.image + "_thumb_" + (p.width / 2) + "x" + (p.height / 2) + ".png";
            posts.put(p.id, p);
            event(NEW_POST, users.get(p.user_id), p.user_id, p.id, users.get(p.user_id).followers).time = t;
            for (String liker : p.likes) {
                event(LIKE, users.get(liker), p.user_id, p.id, List.of(p.user_id)).time = t += 60000;
            }
            for (Comment c : p.comments) {
                c.id = ++seq;
                c.post_id = p.id;
                c.created = t += 60000;
                event(COMMENT, users.get(c.user_id), p.user_id, p.id, List.of(p.user_id)).time = t;
            }
            t = p.created + 3600000L;
        }
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis();
    }

    /** The app reads these as IST wall-clock time followed by a literal 'Z'. */
    static String stamp(long millis) {
        return STAMP.format(Instant.ofEpochMilli(millis).atZone(IST));
    }

    static String date(int daysFromToday) {
        return LocalDate.now(IST).plusDays(daysFromToday).toString();
    }

    int nextId() {
        return ++seq;
    }

    /** Builds a JsonObject from name/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static JsonObject err(String message) {
        return o("error", message, "message", message);
    }

    static JsonObject ok(String message) {
        return o("message", message);
    }

    static int num(String id) {
        try {
            return Integer.parseInt(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> splitList(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    User session(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        u.auth_token = token;
        return token;
    }

    String upload(Multipart.FilePart part) {
        String name = "u" + nextId() + (part.contentType.contains("png") ? ".png" : ".jpg");
        uploads.put(name, part);
        return base + "/assets/uploads/" + name;
    }

    Event event(String type, User creator, String target, int post, Collection<String> recipients) {
        Event e = new Event();
        e.id = nextId();
        e.type = type;
        e.creator = creator.id;
        e.target = target;
        e.post = post;
        e.recipients.addAll(recipients);
        e.recipients.remove(creator.id);
        e.time = now();
        events.add(e);
        return e;
    }

    void follow(User a, User b) {
        a.following.add(b.id);
        b.followers.add(a.id);
    }

    boolean visible(Post p, User me) {
        return me == null || (!me.blocked_posts.contains(p.id) && !me.blocked_users.contains(p.user_id));
    }

    // ---- JSON shapes ----

    JsonObject summary(User u) {
        return o("id", u.id, "name", u.name, "first_name", u.first_name, "last_name", u.last_name,
                "gender", u.gender == null ? "other" : u.gender, "profile_picture", u.profile_picture,
                "profile_picture_medium_url", u.profile_picture, "user_type", u.user_type == null ? "user" : u.user_type,
                "points", u.points, "facebook_id", u.facebook_id);
    }

    JsonArray summaries(Collection<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            if (users.containsKey(id)) {
                a.add(summary(users.get(id)));
            }
        }
        return a;
    }

    int postsCount(User u) {
        return (int) posts.values().stream().filter(p -> p.user_id.equals(u.id)).count();
    }

    /** Another user's profile: summary plus both lists. */
    JsonObject profile(User u) {
        JsonObject o = summary(u);
        o.add("followers", summaries(u.followers));
        o.add("following", summaries(u.following));
        o.addProperty("posts_count", postsCount(u));
        o.addProperty("created_at", stamp(u.created));
        return o;
    }

    /** The full session user the app saves as its own. */
    JsonObject self(User u, String token) {
        JsonObject o = profile(u);
        for (Object[] kv : new Object[][] {{"auth_token", token}, {"login_type", u.login_type}, {"email", u.email},
                {"user_given_email", u.user_given_email}, {"user_given_name", u.user_given_name},
                {"user_given_phone_number", u.user_given_phone_number}, {"acckit_phone_number", u.acckit_phone_number},
                {"coupon_code", u.coupon_code}, {"accountkit_id", u.accountkit_id}, {"age_range", u.age_range},
                {"link", u.link}, {"locale", u.locale}, {"timezone", u.timezone}}) {
            if (kv[1] != null) {
                o.addProperty((String) kv[0], (String) kv[1]);
            }
        }
        o.addProperty("cashback", u.cashback);
        o.addProperty("is_new_user", 0);
        o.addProperty("verified", false);
        o.add("category_list", gson.toJsonTree(u.category_list));
        o.add("interest_list", gson.toJsonTree(u.interest_list));
        return o;
    }

    JsonObject commentJson(Comment c) {
        User u = users.get(c.user_id);
        String at = stamp(c.created);
        return o("id", c.id, "post_id", c.post_id, "user_id", num(c.user_id), "description", c.description,
                "image_url", c.image_url, "image_thumb_url", c.image_thumb_url, "created_at", at, "updated_at", at,
                "user", u == null ? null : summary(u));
    }

    String startingPrice(Post p) {
        Double min = null;
        for (int pid : p.product_ids) {
            JsonObject product = products.get(pid);
            if (product != null) {
                for (JsonElement v : product.getAsJsonArray("product_variants")) {
                    double price = Double.parseDouble(v.getAsJsonObject().get("price").getAsString());
                    min = min == null ? price : Math.min(min, price);
                }
            }
        }
        return min == null ? null : money(min);
    }

    static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    JsonObject postJson(Post p) {
        JsonArray comments = new JsonArray();
        p.comments.forEach(c -> comments.add(commentJson(c)));
        String at = stamp(p.created);
        return o("id", p.id, "user_id", num(p.user_id), "user", summary(users.get(p.user_id)),
                "description", p.description == null ? "" : p.description,
                "tag_list", gson.toJsonTree(p.tag_list), "image_url", p.image_url, "image_medium_url", p.image_medium_url,
                "image_thumb_url", p.image_thumb_url, "width", p.width, "height", p.height,
                "medium_width", Math.max(1, p.width * 3 / 4), "medium_height", Math.max(1, p.height * 3 / 4),
                "thumb_width", Math.max(1, p.width / 2), "thumb_height", Math.max(1, p.height / 2),
                "starting_price", startingPrice(p), "is_available", p.is_available, "enable_buy", p.enable_buy,
                "is_approved", 1, "is_rejected", 0, "likes_count", p.likes.size(), "likes_users", summaries(p.likes),
                "wishlist_count", p.wishlist.size(), "wishlist_users", summaries(p.wishlist), "comments", comments,
                "comments_count", p.comments.size(), "check_it_out_count", p.check_it_out_count,
                "shares_count", p.shares_count, "created_at", at, "updated_at", at);
    }

    JsonObject postJson(Post p, String activity, User actor) {
        JsonObject o = postJson(p);
        o.addProperty("activity_type", activity);
        o.add("activity_user", actor == null ? JsonNull.INSTANCE : summary(actor));
        return o;
    }

    JsonArray postList(Collection<Post> list) {
        JsonArray a = new JsonArray();
        list.forEach(p -> a.add(postJson(p)));
        return a;
    }

    JsonObject notificationJson(Event e, String reader) {
        User creator = users.get(e.creator), target = users.get(e.target);
        Post p = posts.get(e.post);
        String at = stamp(e.time);
        JsonObject o = o("id", e.id, "type", e.type, "is_read", e.readBy.contains(reader) ? 1 : 0, "created_at", at,
                "updated_at", at, "user_id", num(reader), "creator_id", e.creator,
                "creator", creator == null ? null : summary(creator), "user", target == null ? null : summary(target));
        if (p != null) {
            o.addProperty("post_id", String.valueOf(p.id));
            o.add("post", o("id", p.id, "image_thumb_url", p.image_thumb_url, "image_url", p.image_url,
                    "description", p.description == null ? "" : p.description, "user", summary(users.get(p.user_id))));
        }
        return o;
    }

    JsonObject orderJson(Order order) {
        JsonObject o = gson.toJsonTree(order).getAsJsonObject();
        o.add("product_variant", variants.get(order.product_variant_id));
        JsonObject product = products.get(order.product_id);
        if (product != null) {
            o.add("product", o("id", product.get("id"), "name", product.get("name"), "description",
                    product.get("description"), "image_thumb_url", product.get("image_thumb_url")));
        }
        Post p = posts.get(order.post_id);
        if (p != null) {
            o.add("post", o("id", p.id, "image_thumb_url", p.image_thumb_url, "description", p.description));
        }
        o.add("user", summary(users.get(String.valueOf(order.user_id))));
        return o;
    }

    JsonObject walletJson(User me, String token) {
        JsonArray cl = new JsonArray(), rv = new JsonArray(), vs = new JsonArray();
        List<Claim> mine = new ArrayList<>();
        claims.values().stream().filter(c -> c.user_id.equals(me.id)).forEach(mine::add);
        Collections.reverse(mine);
        mine.forEach(c -> cl.add(gson.toJsonTree(c)));
        List<Redeem> redeemed = new ArrayList<>();
        redeems.values().stream().filter(r -> r.user_id == num(me.id)).forEach(redeemed::add);
        Collections.reverse(redeemed);
        for (Redeem r : redeemed) {
            JsonObject o = gson.toJsonTree(r).getAsJsonObject();
            o.add("voucher", vouchers.get(r.voucher_id));
            rv.add(o);
        }
        vouchers.values().forEach(vs::add);
        return o("user", self(me, token), "claims", cl, "vouchers", vs, "redeem_vouchers", rv);
    }

    // ---- users and sessions (U1-U8, U11-U18) ----

    User byField(String value, boolean facebook) {
        for (User u : users.values()) {
            if (value.equals(facebook ? u.facebook_id : u.accountkit_id)) {
                return u;
            }
        }
        return null;
    }

    /**
     * U1, U2, U3: the sign-in stand-in's token ("fb-<id>" or "ak-<id>") names the account; the user
     * fields come as JSON "user" or as multipart user[...] parts. Finds or creates the user.
     */
    JsonObject signUp(Multipart r, String linkUserId) {
        JsonObject body = r.json.has("user") && r.json.get("user").isJsonObject() ? r.json.getAsJsonObject("user") : new JsonObject();
        for (Map.Entry<String, String> f : r.fields.entrySet()) {
            if (f.getKey().startsWith("user[") && f.getKey().endsWith("]")) {
                body.addProperty(f.getKey().substring(5, f.getKey().length() - 1), f.getValue());
            }
        }
        String token = r.accessToken == null ? "" : r.accessToken;
        boolean facebook = token.startsWith("fb-");
        if (!facebook && !token.startsWith("ak-") || token.length() < 4) {
            return err("Invalid access token");
        }
        String accountId = token.substring(3);
        User u = byField(accountId, facebook);
        if (u == null && !facebook && linkUserId != null && users.containsKey(linkUserId)
                && users.get(linkUserId).accountkit_id == null) {
            u = users.get(linkUserId);
        }
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.id = String.valueOf(nextId());
            u.created = now();
            u.user_type = "user";
            users.put(u.id, u);
        }
        if (facebook) {
            u.facebook_id = accountId;
            u.login_type = "FACEBOOK";
        } else {
            u.accountkit_id = accountId;
            u.login_type = "FB_ACCOUNTKIT";
        }
        String name = str(body, "name"), first = str(body, "first_name"), last = str(body, "last_name");
        if (!empty(name)) u.name = name;
        if (!empty(first)) u.first_name = first;
        if (!empty(last)) u.last_name = last;
        if (empty(u.name)) u.name = ((u.first_name == null ? "" : u.first_name) + " " + (u.last_name == null ? "" : u.last_name)).trim();
        if (empty(u.first_name) && !empty(u.name)) u.first_name = u.name.split(" ")[0];
        String gender = str(body, "gender");
        if (!empty(gender)) u.gender = gender.toLowerCase();
        if (u.gender == null) u.gender = "other";
        if (r.fields.containsKey("user[email]")) {
            u.user_given_email = str(body, "email");
        }
        for (String key : new String[] {"email", "user_given_email", "user_given_name", "user_given_phone_number",
                "acckit_phone_number", "age_range", "link", "locale", "timezone"}) {
            String v = str(body, key);
            if (!empty(v)) {
                switch (key) {
                    case "email": u.email = v; break;
                    case "user_given_email": u.user_given_email = v; break;
                    case "user_given_name": u.user_given_name = v; break;
                    case "user_given_phone_number": u.user_given_phone_number = v; break;
                    case "acckit_phone_number": u.acckit_phone_number = v; break;
                    case "age_range": u.age_range = v; break;
                    case "link": u.link = v; break;
                    case "locale": u.locale = v; break;
                    default: u.timezone = v;
                }
            }
        }
        String picture = str(body, "profile_picture");
        if (r.files.containsKey("user[image]")) {
            u.profile_picture = upload(r.files.get("user[image]"));
        } else if (picture != null && picture.contains("graph.facebook.com")) {
            u.profile_picture = base + "/assets/users/" + u.id + "/picture.png";
        }
        if (u.profile_picture == null) {
            u.profile_picture = base + "/assets/users/" + u.id + ".png";
        }
        u.device = device(r);
        if (u.coupon_code == null) {
            u.coupon_code = (u.first_name == null ? "ZW" : u.first_name.replaceAll("[^A-Za-z]", "")).toUpperCase() + u.id;
        }
        if (isNew) {
            if (users.containsKey(HOUSE) && !HOUSE.equals(u.id)) {
                follow(u, users.get(HOUSE));
            }
            if (body.has("followers") && body.get("followers").isJsonArray()) {
                for (JsonElement friend : body.getAsJsonArray("followers")) {
                    String fbId = friend.isJsonObject() ? str(friend.getAsJsonObject(), "facebook_id") : null;
                    User other = fbId == null ? null : byField(fbId, true);
                    if (other != null && other != u) {
                        follow(u, other);
                        event(NEW_USER, u, other.id, 0, List.of(other.id));
                    }
                }
            }
            String uuid = r.json.has("uuid") ? str(r.json, "uuid") : r.get("uuid");
            acceptReferral(u, uuid);
        }
        JsonObject out = self(u, newSession(u));
        out.addProperty("is_new_user", isNew ? 1 : 0);
        return out;
    }

    JsonObject device(Multipart r) {
        if (r.json.has("device") && r.json.get("device").isJsonObject()) {
            return r.json.getAsJsonObject("device");
        }
        JsonObject d = new JsonObject();
        r.fields.forEach((k, v) -> {
            if (k.startsWith("device[") && k.endsWith("]")) d.addProperty(k.substring(7, k.length() - 1), v);
        });
        return d;
    }

    boolean acceptReferral(User u, String code) {
        if (empty(code)) {
            return false;
        }
        for (User other : users.values()) {
            if (other != u && code.equalsIgnoreCase(other.coupon_code)) {
                u.referred_by = other.id;
                return true;
            }
        }
        return false;
    }

    /** U4: logs an existing AccountKit user in; an unknown one gets back a user without id, is_new_user 1. */
    JsonObject accountKitStatus(Multipart r) {
        String token = r.accessToken == null ? "" : r.accessToken;
        String akId = token.startsWith("ak-") ? token.substring(3) : r.get("user[accountkit_id]");
        if (empty(akId)) {
            return err("Invalid access token");
        }
        User u = byField(akId, false);
        if (u == null) {
            return o("is_new_user", 1, "login_type", "FB_ACCOUNTKIT", "accountkit_id", akId,
                    "acckit_phone_number", r.get("user[acckit_phone_number]"),
                    "user_given_phone_number", r.get("user[user_given_phone_number]"), "gender", "other", "user_type", "user");
        }
        if (!empty(r.get("user[acckit_phone_number]"))) u.acckit_phone_number = r.get("user[acckit_phone_number]");
        if (!empty(r.get("user[user_given_phone_number]"))) u.user_given_phone_number = r.get("user[user_given_phone_number]");
        u.device = device(r);
        return self(u, newSession(u));
    }

    JsonObject userDetails(User me) {
        return o("user_given_email", me.user_given_email, "user_given_name", me.user_given_name,
                "user_given_phone_number", me.user_given_phone_number, "acckit_phone_number", me.acckit_phone_number,
                "email", me.email);
    }

    JsonObject followUser(User me, String otherId, boolean follow) {
        User other = otherId == null ? null : users.get(otherId);
        if (other == null || other == me) {
            return err("User not found");
        }
        if (follow && !me.following.contains(other.id)) {
            follow(me, other);
            event(FOLLOW, me, other.id, 0, List.of(other.id));
        } else if (!follow && me.following.remove(other.id)) {
            other.followers.remove(me.id);
            event(UNFOLLOW, me, other.id, 0, List.of());
        }
        return ok("success");
    }

    JsonObject installs(Multipart r) {
        String uuid = str(r.json, "uuid");
        log.add(o("kind", "user_install", "body", r.json));
        if (!empty(uuid)) {
            for (JsonElement c : campaigns) {
                if (uuid.equalsIgnoreCase(str(c.getAsJsonObject(), "uuid"))) {
                    return o("campaign", c);
                }
            }
            for (User u : users.values()) {
                if (uuid.equalsIgnoreCase(u.coupon_code)) {
                    return o("campaign", o("id", 0, "uuid", u.coupon_code, "profile_id", num(u.id), "post_id", 0));
                }
            }
        }
        return o("campaign", JsonNull.INSTANCE);
    }

    // ---- posts and comments ----

    JsonObject newPost(User me, Multipart r) {
        Multipart.FilePart image = r.files.get("post[image]");
        if (image == null) {
            return err("An image is required");
        }
        Post p = new Post();
        p.id = nextId();
        p.user_id = me.id;
        p.created = now();
        p.image_url = p.image_medium_url = p.image_thumb_url = upload(image);
        p.width = r.getInt("post[width]", 600) > 0 ? r.getInt("post[width]", 600) : 600;
        p.height = r.getInt("post[height]", 600) > 0 ? r.getInt("post[height]", 600) : 600;
        p.description = r.get("post[description]") == null ? "" : r.get("post[description]");
        p.tag_list = splitList(r.get("post[tag_list]"));
        posts.put(p.id, p);
        event(NEW_POST, me, me.id, p.id, me.followers);
        return postJson(p);
    }

    JsonObject editPost(User me, Post p, Multipart r) {
        if (!p.user_id.equals(me.id)) {
            return err("Only the owner can edit this post");
        }
        if (r.get("description") != null) p.description = r.get("description");
        if (r.get("tag_list") != null) p.tag_list = splitList(r.get("tag_list"));
        return postJson(p);
    }

    JsonObject deletePost(User me, Post p) {
        if (p == null || !p.user_id.equals(me.id)) {
            return err("Cannot be deleted");
        }
        posts.remove(p.id);
        events.removeIf(e -> e.post == p.id);
        users.values().forEach(u -> u.wishlist.remove(Integer.valueOf(p.id)));
        return ok("Post deleted");
    }

    JsonObject like(User me, Post p, boolean like) {
        if (like && p.likes.add(me.id)) {
            event(LIKE, me, p.user_id, p.id, List.of(p.user_id));
            return postJson(p, LIKE, me);
        }
        if (!like && p.likes.remove(me.id)) {
            events.removeIf(e -> e.type.equals(LIKE) && e.post == p.id && e.creator.equals(me.id));
        }
        return like ? postJson(p, LIKE, me) : postJson(p);
    }

    JsonArray addComment(User me, Post p, Multipart r) {
        Comment c = new Comment();
        c.id = nextId();
        c.post_id = p.id;
        c.user_id = me.id;
        c.description = r.get("comment[description]") == null ? "" : r.get("comment[description]");
        c.created = now();
        if (r.files.containsKey("comment[image]")) {
            c.image_url = c.image_thumb_url = upload(r.files.get("comment[image]"));
        }
        p.comments.add(c);
        event(COMMENT, me, p.user_id, p.id, List.of(p.user_id));
        JsonArray a = new JsonArray();
        p.comments.forEach(x -> a.add(commentJson(x)));
        return a;
    }

    JsonObject deleteComment(User me, Post p, int commentId) {
        for (Comment c : p.comments) {
            if (c.id == commentId) {
                if (!c.user_id.equals(me.id) && !p.user_id.equals(me.id)) {
                    return err("Only the author can delete this comment");
                }
                p.comments.remove(c);
                return o("success", true, "message", "Comment deleted");
            }
        }
        return err("Comment not found");
    }

    JsonObject share(User me, Post p) {
        p.shares_count++;
        event(SHARE, me, p.user_id, p.id, List.of(p.user_id));
        return postJson(p);
    }

    JsonObject checkItOut(User me, Post p, String friendIds) {
        for (String id : splitList(friendIds)) {
            if (users.containsKey(id) && !id.equals(me.id)) {
                event(CHECK_IT_OUT, me, id, p.id, List.of(id));
                p.check_it_out_count++;
            }
        }
        return postJson(p, CHECK_IT_OUT, me);
    }

    /** P15: the friends this post went between, with the viewer on either side. */
    JsonArray checkItOutList(User me, Post p) {
        Set<String> seen = new LinkedHashSet<>();
        for (Event e : events) {
            if (e.type.equals(CHECK_IT_OUT) && e.post == p.id) {
                if (e.creator.equals(me.id)) seen.add(e.target);
                else if (e.target.equals(me.id)) seen.add(e.creator);
            }
        }
        JsonArray a = new JsonArray();
        summaries(seen).forEach(u -> a.add(o("user", u)));
        return a;
    }

    JsonObject countView(User me, Post p, Multipart r) {
        for (String key : new String[] {"view_counter", "buy_click_counter", "quote_click_count",
                "quote_call_click_count", "quote_callback_click_count", "notify_me"}) {
            p.counters.merge(key, r.getInt(key, 0), Integer::sum);
        }
        if (r.getInt("notify_me", 0) > 0 || r.getInt("quote_callback_click_count", 0) > 0) {
            log.add(o("kind", "callback_request", "post_id", p.id, "user_id", me.id, "phone_number", r.get("phone_number")));
        }
        return ok("success");
    }

    JsonObject wishlistAdd(User me, Post p) {
        if (p.wishlist.add(me.id)) {
            me.wishlist.add(0, p.id);
        }
        return postJson(p);
    }

    JsonArray wishlist(User me) {
        List<Post> list = new ArrayList<>();
        me.wishlist.forEach(id -> { if (posts.containsKey(id)) list.add(posts.get(id)); });
        return postList(list);
    }

    JsonArray wishlistRemove(User me, Post p) {
        p.wishlist.remove(me.id);
        me.wishlist.remove(Integer.valueOf(p.id));
        return wishlist(me);
    }

    JsonObject products(Post p) {
        JsonArray a = new JsonArray();
        p.product_ids.forEach(id -> { if (products.containsKey(id)) a.add(products.get(id)); });
        return o("exact_products", a);
    }

    // ---- feeds, search, tags ----

    /** P1: what the viewer and the people they follow did, newest first, one card per post. */
    JsonArray timeline(User me) {
        JsonArray a = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            Post p = posts.get(e.post);
            boolean feedType = e.type.equals(NEW_POST) || e.type.equals(LIKE) || e.type.equals(COMMENT) || e.type.equals(CHECK_IT_OUT);
            if (feedType && p != null && visible(p, me) && (e.creator.equals(me.id) || me.following.contains(e.creator))
                    && seen.add(p.id)) {
                a.add(postJson(p, e.type, users.get(e.creator)));
            }
        }
        return a;
    }

    static boolean hasTag(Post p, Collection<String> tags) {
        for (String t : p.tag_list) {
            for (String want : tags) {
                if (t.equalsIgnoreCase(want.replace("#", "").trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    List<Post> newestFirst(User me) {
        List<Post> list = new ArrayList<>();
        posts.values().stream().filter(p -> visible(p, me)).forEach(list::add);
        list.sort((x, y) -> Long.compare(y.created, x.created));
        return list;
    }

    /** P2: every visible post, those tagged with the viewer's interests first. */
    JsonArray myTaste(User me) {
        List<String> likes = new ArrayList<>(me.interest_list);
        likes.addAll(me.category_list);
        List<Post> list = newestFirst(me);
        list.sort((x, y) -> Boolean.compare(hasTag(y, likes), hasTag(x, likes)));
        return postList(list);
    }

    JsonArray tagLookup(User me, String tags) {
        List<String> wanted = splitList(tags);
        List<Post> list = new ArrayList<>();
        newestFirst(me).stream().filter(p -> hasTag(p, wanted)).forEach(list::add);
        return postList(list);
    }

    JsonArray related(User me, Post p) {
        List<Post> list = new ArrayList<>();
        newestFirst(me).stream().filter(x -> x.id != p.id && (hasTag(x, p.tag_list) || x.user_id.equals(p.user_id))).forEach(list::add);
        return postList(list);
    }

    JsonArray userPosts(User u) {
        List<Post> list = new ArrayList<>();
        newestFirst(null).stream().filter(p -> p.user_id.equals(u.id)).forEach(list::add);
        return postList(list);
    }

    /** S1 (query) and S2 (query null: trending). */
    JsonObject search(User me, String q) {
        String needle = q == null ? null : q.toLowerCase().replace("#", "").trim();
        List<Post> found = new ArrayList<>();
        for (Post p : newestFirst(me)) {
            if (needle == null || (p.description != null && p.description.toLowerCase().contains(needle))
                    || p.tag_list.stream().anyMatch(t -> t.toLowerCase().contains(needle))) {
                found.add(p);
            }
        }
        if (needle == null) {
            found.sort((x, y) -> (y.likes.size() + y.comments.size()) - (x.likes.size() + x.comments.size()));
        }
        List<String> people = new ArrayList<>(), brands = new ArrayList<>(), following = new ArrayList<>();
        for (User u : users.values()) {
            boolean match = needle == null || (u.name != null && u.name.toLowerCase().contains(needle));
            if (!match || (me != null && (u == me || me.blocked_users.contains(u.id)))) continue;
            if ("brand".equals(u.user_type)) brands.add(u.id);
            else people.add(u.id);
            if (me != null && me.following.contains(u.id)) following.add(u.id);
        }
        if (needle == null) {
            people.sort((x, y) -> users.get(y).followers.size() - users.get(x).followers.size());
        }
        return o("posts", postList(found), "users", summaries(people), "brands", summaries(brands), "following", summaries(following));
    }

    JsonArray tags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        seedTags.forEach(t -> counts.put(t.toLowerCase(), 0));
        posts.values().forEach(p -> p.tag_list.forEach(t -> counts.merge(t.toLowerCase(), 1, Integer::sum)));
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((x, y) -> y.getValue() - x.getValue());
        JsonArray a = new JsonArray();
        list.forEach(e -> a.add(o("name", e.getKey(), "taggings_count", e.getValue())));
        return a;
    }

    // ---- notifications ----

    JsonArray notifications(User me) {
        JsonArray a = new JsonArray();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (e.recipients.contains(me.id) && !me.blocked_users.contains(e.creator)) {
                a.add(notificationJson(e, me.id));
            }
        }
        return a;
    }

    JsonArray activities(User me) {
        JsonArray a = new JsonArray();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).creator.equals(me.id) && !events.get(i).type.equals(NEW_USER)) {
                a.add(notificationJson(events.get(i), me.id));
            }
        }
        return a;
    }

    JsonObject markRead(User me, String ids) {
        List<String> list = splitList(ids);
        events.stream().filter(e -> list.contains(String.valueOf(e.id))).forEach(e -> e.readBy.add(me.id));
        return ok("success");
    }

    // ---- addresses ----

    JsonArray addresses(User me) {
        return gson.toJsonTree(me.addresses).getAsJsonArray();
    }

    Address address(User me, int id) {
        for (Address a : me.addresses) {
            if (a.id == id) return a;
        }
        return null;
    }

    JsonObject saveAddress(User me, Address a, Multipart r) {
        if (a == null) {
            if (empty(r.get("address_line1")) || empty(r.get("pin_code"))) {
                return err("Address line and pin code are required");
            }
            a = new Address();
            a.id = nextId();
            a.user_id = num(me.id);
            a.country = "India";
            me.addresses.add(a);
        }
        if (r.get("name") != null) a.name = r.get("name");
        if (r.get("phone_number") != null) a.phone_number = r.get("phone_number");
        if (r.get("address_line1") != null) a.address_line1 = r.get("address_line1");
        if (r.get("address_line2") != null) a.address_line2 = r.get("address_line2");
        if (r.get("city") != null) a.city = r.get("city");
        if (r.get("state") != null) a.state = r.get("state");
        if (r.get("country") != null) a.country = r.get("country");
        if (r.get("pin_code") != null) a.pin_code = r.get("pin_code");
        if (r.get("address_identifier") != null) a.address_identifier = r.get("address_identifier");
        if (a.address_identifier == null) a.address_identifier = "Home";
        a.is_default = r.getInt("is_default", a.is_default) == 1 || me.addresses.size() == 1 ? 1 : 0;
        if (a.is_default == 1) {
            for (Address other : me.addresses) {
                if (other != a) other.is_default = 0;
            }
        }
        return gson.toJsonTree(a).getAsJsonObject();
    }

    JsonObject deleteAddress(User me, int id) {
        Address a = address(me, id);
        if (a == null) {
            return err("Address not found");
        }
        me.addresses.remove(a);
        if (a.is_default == 1 && !me.addresses.isEmpty()) {
            me.addresses.get(0).is_default = 1;
        }
        return ok("Address deleted");
    }

    // ---- orders ----

    /** O1: from a variant, its retail store, an option, a quantity and an address. */
    JsonObject placeOrder(User me, Multipart r) {
        JsonObject v = variants.get(r.getInt("product_variant_id", 0));
        if (v == null) {
            return o("id", 0, "error", "Unknown product variant");
        }
        JsonObject availability = null;
        for (JsonElement e : v.getAsJsonArray("retail_store_availability")) {
            if (e.getAsJsonObject().get("retail_store_id").getAsInt() == r.getInt("retail_store_id", 0)) {
                availability = e.getAsJsonObject();
            }
        }
        if (availability == null) {
            return o("id", 0, "error", "This store does not sell this product");
        }
        boolean inStock = false;
        for (JsonElement e : availability.getAsJsonArray("availability_options")) {
            JsonObject opt = e.getAsJsonObject();
            if (opt.get("option").getAsString().equalsIgnoreCase(String.valueOf(r.get("option")))) {
                inStock = opt.get("is_available").getAsInt() == 1;
            }
        }
        int quantity = r.getInt("quantity", 1);
        if (!inStock || quantity < 1) {
            return o("id", 0, "error", "This option is out of stock");
        }
        if (empty(r.get("address_line1")) || empty(r.get("pin_code")) || empty(r.get("phone_number"))) {
            return o("id", 0, "error", "The address is incomplete");
        }
        Order order = new Order();
        order.id = nextId();
        order.user_id = num(me.id);
        order.post_id = r.getInt("post_id", 0);
        order.product_variant_id = v.get("id").getAsInt();
        order.product_id = productOfVariant.get(order.product_variant_id);
        order.retail_store_id = availability.get("retail_store_id").getAsInt();
        order.store_branch_id = availability.get("store_branch_id").getAsInt();
        order.option = r.get("option");
        order.quantity = quantity;
        order.price = availability.get("price").getAsString();
        order.total_price = money(Double.parseDouble(order.price) * quantity);
        order.country = "India";
        order.payment_type = "ONLINE".equalsIgnoreCase(r.get("payment_type")) ? "ONLINE" : "COD";
        order.payment_status = order.payment_type.equals("ONLINE") ? "Pending" : "NA";
        if (order.payment_type.equals("ONLINE")) {
            order.payment_url = base + "/pay/" + order.id;
            order.payment_request_id = "PR" + order.id;
        }
        order.status = "PENDING";
        order.delivery_date = date(5);
        order.created_at = order.updated_at = stamp(now());
        addressInto(order, r);
        orders.put(order.id, order);
        return orderJson(order);
    }

    static void addressInto(Order order, Multipart r) {
        if (r.get("name") != null) order.name = r.get("name");
        if (r.get("address_line1") != null) order.address_line1 = r.get("address_line1");
        if (r.get("address_line2") != null) order.address_line2 = r.get("address_line2");
        if (r.get("city") != null) order.city = r.get("city");
        if (r.get("state") != null) order.state = r.get("state");
        if (r.get("country") != null) order.country = r.get("country");
        if (r.get("phone_number") != null) order.phone_number = r.get("phone_number");
        if (r.get("pin_code") != null) order.pin_code = r.get("pin_code");
    }

    Order order(User me, int id) {
        Order o = orders.get(id);
        return o != null && o.user_id == num(me.id) ? o : null;
    }

    JsonArray orders(User me) {
        List<Order> list = new ArrayList<>();
        orders.values().stream().filter(o -> o.user_id == num(me.id)).forEach(list::add);
        Collections.reverse(list);
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(orderJson(o)));
        return a;
    }

    /** O2: the app's only use is "pay this order by cash instead"; a missing payment_type means COD. */
    JsonObject updateOrder(User me, int id, Multipart r) {
        Order order = order(me, id);
        if (order == null || !order.status.equals("PENDING")) {
            return o("id", 0, "error", "This order cannot be changed");
        }
        addressInto(order, r);
        if ("ONLINE".equalsIgnoreCase(r.get("payment_type"))) {
            order.payment_type = "ONLINE";
        } else {
            order.payment_type = "COD";
            order.payment_status = "NA";
            order.payment_url = null;
        }
        order.updated_at = stamp(now());
        return orderJson(order);
    }

    JsonObject changeStatus(User me, int id, String reason, boolean cancel) {
        Order order = order(me, id);
        if (order == null) {
            return err("Order not found");
        }
        if (cancel ? !(order.status.equals("PENDING") || order.status.equals("SHIPPED")) : !order.status.equals("DELIVERED")) {
            return err(cancel ? "This order can no longer be cancelled" : "Only delivered orders can be returned");
        }
        order.status = cancel ? "CANCELLED" : "RETURNED";
        order.reason = reason;
        order.updated_at = stamp(now());
        return ok(cancel ? "Order cancelled" : "Return requested");
    }

    // ---- wallet ----

    JsonObject claim(User me, Multipart r) {
        Multipart.FilePart image = r.files.get("claim[image]");
        if (image == null) {
            return err("A receipt image is required");
        }
        Claim c = new Claim();
        c.id = nextId();
        c.user_id = me.id;
        c.claim_type = "Buyer";
        c.status = "requested";
        c.image_url = upload(image);
        c.phone_number = r.get("phone_number");
        c.uuid = UUID.randomUUID().toString();
        c.created_at = c.updated_at = stamp(now());
        claims.put(c.id, c);
        return gson.toJsonTree(c).getAsJsonObject();
    }

    JsonObject redeem(User me, String token, Multipart r) {
        JsonObject voucher = vouchers.get(r.getInt("voucher_id", 0));
        int amount = r.getInt("amount", 0);
        boolean offered = false;
        if (voucher != null) {
            for (JsonElement opt : voucher.getAsJsonArray("voucher_options")) {
                offered |= opt.getAsJsonObject().get("amount").getAsInt() == amount;
            }
        }
        if (!offered) {
            JsonObject w = walletJson(me, token);
            w.addProperty("error", "This voucher amount is not offered");
            return w;
        }
        if (me.cashback < amount) {
            JsonObject w = walletJson(me, token);
            w.addProperty("error", "Not enough cashback");
            return w;
        }
        if ("1".equals(r.get("should_save_to_profile"))) {
            if (r.get("user_given_name") != null) me.user_given_name = r.get("user_given_name");
            if (r.get("user_given_email") != null) me.user_given_email = r.get("user_given_email");
            if (r.get("user_given_phone_number") != null) me.user_given_phone_number = r.get("user_given_phone_number");
        }
        me.cashback -= amount;
        Redeem rd = new Redeem();
        rd.id = nextId();
        rd.amount = amount;
        rd.voucher_id = voucher.get("id").getAsInt();
        rd.user_id = num(me.id);
        rd.status = "completed";
        rd.voucher_code = "ZW" + rd.id + "-" + amount;
        rd.pin = String.valueOf(100000 + rd.id * 7919 % 900000);
        rd.expires_on = date(365);
        rd.created_at = rd.updated_at = stamp(now());
        redeems.put(rd.id, rd);
        return walletJson(me, token);
    }
}

// Stand-in for the app's server: the data it keeps in memory (users, friends, posts, skills, communities, stores).
package appserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The server's data. Every change goes through the server's lock (this object). */
public class State {
    /** The profile fields of a user as the app's UserInfoResponse names them; me&a=set writes them. */
    public static final String[] PROFILE = {"user_nickname", "user_sex", "user_age", "user_birthday", "shengao",
            "hunyin", "city", "user_zhiye", "sign_words", "user_company", "user_fuwutime", "aaadress", "hash_address",
            "website", "user_school", "user_hobby", "user_product", "user_service", "user_demand", "user_zhaopin",
            "hide_tel"};

    public static class User {
        public String id = "", phone = "", password = "", token = "", pic = "", cover = "";
        /** Longitude (the app's map_x) and latitude (map_y); null until known. */
        public Double lng, lat;
        public long active = System.currentTimeMillis();
        public final Map<String, String> profile = new HashMap<>();
        /** Friend groups, id to name: "0" 未分组 and "-1" 特别关注 first. */
        public final Map<String, String> groups = new LinkedHashMap<>();
        /** Friend uid to the id of the group this user keeps them in. */
        public final Map<String, String> friends = new LinkedHashMap<>();

        public String get(String field) {
            String value = profile.get(field);
            return value == null ? "" : value;
        }
    }

    public static class FriendRequest {
        public String from, to, content, group;
    }

    public static class Visit {
        public String visitor, owner;
        public long time;
    }

    public static class Photo {
        public String id, uid, url;
    }

    public static class Comment {
        public String uid, to = "", hidename = "0", content;
        public long time = System.currentTimeMillis();
    }

    public static class Post {
        public String id, uid, text;
        public long time = System.currentTimeMillis();
        public final List<String> pics = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static class Skill {
        public String id, uid, name, price, desc;
        public int views;
        public final List<String> pics = new ArrayList<>();
    }

    public static class Banner {
        public String type, content, name, pic_big;
    }

    public static class Flag {
        public String name, pic;
    }

    public static class Store {
        public String id = "", name = "", pic = "", address = "", content = "", pservice = "", isvip = "0", hasprom = "0";
        public int clicks;
        public Double lng, lat;
        public List<String> tel = new ArrayList<>(), album = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Message {
        public String id, uid, title, content;
        public long time = System.currentTimeMillis();
        /** Reader uid to the time the reader's app sent with community&a=read. */
        public final Map<String, String> reads = new HashMap<>();
    }

    public static class Community {
        public String id, name, pic = "", desc = "", admin = "";
        /** Every user is a member (the "系统消息" community); nobody joins or leaves it. */
        public boolean everyone;
        public Set<String> members = new LinkedHashSet<>();
        public List<Message> messages = new ArrayList<>();

        boolean has(User user) {
            return user != null && (everyone || members.contains(user.id));
        }
    }

    private static class Seed {
        List<Banner> banners = new ArrayList<>();
        List<Flag> flags = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Community> communities = new ArrayList<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code passed indexsouye&a=shoujiyz and may now register. */
    public final Set<String> verified = new HashSet<>();
    public final List<FriendRequest> requests = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final Map<String, Photo> photos = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Skill> skills = new LinkedHashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> errorReports = new ArrayList<>();
    public final List<Banner> banners;
    public final List<Flag> flags;
    public final Map<String, Store> stores = new LinkedHashMap<>();
    public final Map<String, Community> communities = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    public State() {
        Seed seed;
        try (Reader reader = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("appserver/seed.json is not on the class path", e);
        }
        banners = seed.banners;
        flags = seed.flags;
        for (Store store : seed.stores) stores.put(store.id, store);
        for (Community community : seed.communities) communities.put(community.id, community);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Adds a user as indexsouye&a=register does, with a nickname and a position (either may be null). */
    public synchronized User addUser(String phone, String password, String nickname, Double lng, Double lat) {
        User user = new User();
        user.id = newId();
        user.phone = phone;
        user.password = password;
        user.profile.put("user_nickname", nickname == null ? "" : nickname);
        user.lng = lng;
        user.lat = lat;
        user.groups.put("0", "未分组");
        user.groups.put("-1", "特别关注");
        users.put(user.id, user);
        return user;
    }

    public synchronized User byPhone(String phone) {
        for (User user : users.values()) if (user.phone.equals(phone)) return user;
        return null;
    }

    /** Makes a new random SMS code for the phone and writes it to the log, as the real server would text it. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Metres between two positions, or -1 when one is not known. */
    static int metres(Double lng1, Double lat1, Double lng2, Double lat2) {
        if (lng1 == null || lat1 == null || lng2 == null || lat2 == null) return -1;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}

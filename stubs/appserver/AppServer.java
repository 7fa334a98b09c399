// Stand-in for the app's server: answers every `?g=newgenqar&m=<module>&a=<action>` endpoint from its own state.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static appserver.Req.code;
import static appserver.Req.obj;

/**
 * The app's HTTP server, in memory. Start: {@code main(port)} listens on 127.0.0.1; tests use
 * {@link #start(int)} with port 0, {@link #stop()}, {@link #state}, {@link State#smsCode(String)} and {@link #down}.
 * Replies are JSON; a Code reply is {"code":"0"} on success. Pictures come as a base64 form field
 * and are served back under the relative path the server returns ("data/upload/7.jpg").
 * <p>
 * Endpoints whose fields and replies this server defines, for the screens that call them (POST form
 * fields; every other endpoint takes the fields its caller in the app sends):
 * <pre>
 * m=indexsouye&a=register     phone, password          {code, uid}; 2 = phone taken, 8 = phone not verified by shoujiyz
 * m=me&a=set                  uid + any of State.PROFILE (user_nickname, user_sex, user_age, city, sign_words, ...; hide_tel "1" hides the phone)
 *                                                      Code; only the fields sent change
 * m=discover&a=add            uid, text                {code, id}: the new post's id
 * m=discover&a=pic_add        id (post), base64        Code
 * m=community&a=search        name (part of it)        [{id, name, pic, desc}]
 * m=indexfriends&a=showstatus uid                      [{fromID, fromNickname, fromPic, content}]: requests sent to uid
 * m=indexfriends&a=receivefriend uid, to_uid (sender)  Code; 1 = no such request. The sender's chosen group holds the new friend
 * m=indexfriends&a=refusefriend  uid, to_uid (sender)  Code; 1 = no such request
 * m=indexfriends&a=detail     phone                    {code, ID, user_nickname, user_pic_thumb, user_service, sign_words}; 1 = nobody
 * m=me&a=skill_add            uid, name, price, describe  {code, id}: the new skill's id
 * m=me&a=skill_pic_add        id (skill), base64       Code
 * m=me&a=skill_edit           id, name, price, describe   Code; drops the skill's pictures, which are sent again with skill_pic_add
 * </pre>
 */
public class AppServer {
    private static final String[][] SEARCH_FIELDS = {{"user_service", "服务"}, {"user_demand", "需求"},
            {"user_nickname", "昵称"}, {"user_company", "公司"}};
    private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title>"
            + "</head><body><h1>用户协议</h1><p>注册即表示您同意遵守本服务的使用规则，并对您发布的内容负责。</p></body></html>";

    public final State state = new State();
    /** Endpoints ("module&action") that answer 503, as a server or network failure would. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    private final Map<String, Function<Req, Object>> api = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path files;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer();
        System.out.println("App server stand-in listening at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }

    public AppServer() throws IOException {
        files = Files.createTempDirectory("appserver");
        accounts();
        profiles();
        friends();
        moments();
        communities();
        stores();
    }

    /** Listens on 127.0.0.1 (port 0: a free one) and returns the base URL for the app.server property. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The JSON reply of one endpoint, or null when there is no such endpoint. */
    public String answer(String module, String action, Map<String, String> params) {
        Function<Req, Object> endpoint = api.get(module + "&" + action);
        if (endpoint == null) return null;
        synchronized (state) {
            return gson.toJson(endpoint.apply(new Req(params)));
        }
    }

    private void on(String module, String action, Function<Req, Object> endpoint) {
        api.put(module + "&" + action, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            params.putAll(form(exchange.getRequestURI().getRawQuery()));
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = null;
            String type = "application/json; charset=utf-8";
            if (path.equals("/data/agreement.html")) {
                body = AGREEMENT.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/data/upload/") && Files.isRegularFile(files.resolve(path.substring(13)))) {
                body = Files.readAllBytes(files.resolve(path.substring(13)));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.startsWith("/data/seed/")) {
                body = placeholder(path);
                type = "image/png";
            } else if (down.contains(params.get("m") + "&" + params.get("a"))) {
                exchange.sendResponseHeaders(503, -1);
                return;
            } else if ("newgenqar".equals(params.get("g"))) {
                String json = answer(params.get("m"), params.get("a"), params);
                if (json != null) body = json.getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A plain one-colour square for the seed's banner, flag and store pictures. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Stores a base64 picture as a file and returns the relative path it is served under, or null. */
    private String savePicture(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0) return null;
            String name = state.newId() + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            Files.write(files.resolve(name), bytes);
            return "data/upload/" + name;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private State.User user(String id) {
        return state.users.get(id);
    }

    /** The user, or an empty one so that a reply about nobody still has every field. */
    private State.User userOrBlank(String id) {
        State.User user = state.users.get(id);
        return user != null ? user : new State.User();
    }

    /** Stores the position the app sends as map_x (longitude) and map_y (latitude). */
    private static void locate(State.User user, Req r) {
        Double lng = r.number("map_x"), lat = r.number("map_y");
        if (user == null) return;
        user.active = System.currentTimeMillis();
        if (lng != null && lat != null) {
            user.lng = lng;
            user.lat = lat;
        }
    }

    private static int metres(State.User a, State.User b) {
        return a == null || b == null ? -1 : State.metres(a.lng, a.lat, b.lng, b.lat);
    }

    private static String juli(State.User a, State.User b) {
        return String.valueOf(Math.max(0, metres(a, b)));
    }

    private List<State.Skill> skillsOf(String uid) {
        List<State.Skill> list = new ArrayList<>();
        for (State.Skill skill : state.skills.values()) if (skill.uid.equals(uid)) list.add(skill);
        return list;
    }

    /** Nearest first; users with no known distance last. */
    private static void byDistance(List<State.User> users, State.User from) {
        users.sort(Comparator.comparingInt(u -> metres(from, u) < 0 ? Integer.MAX_VALUE : metres(from, u)));
    }

    /** A person as the app's Friend bean reads one; hit is the matched field's label and text, if any. */
    private Map<String, Object> person(State.User u, State.User viewer, String[] hit) {
        List<State.Skill> skills = skillsOf(u.id);
        String[] highlight = hit != null ? hit
                : !skills.isEmpty() ? new String[]{"技能", skills.get(0).name}
                : !u.get("user_service").isEmpty() ? new String[]{"服务", u.get("user_service")} : new String[]{"", ""};
        return obj("ID", u.id, "user_nickname", u.get("user_nickname"), "user_sex", u.get("user_sex"),
                "user_age", u.get("user_age"), "user_service", u.get("user_service"), "user_pic_url", u.pic,
                "sign_words", u.get("sign_words"), "lasttie", State.time(u.active), "juli", juli(viewer, u),
                "skill_count", String.valueOf(skills.size()), "skill_name", skills.isEmpty() ? "" : skills.get(0).name,
                "highlight_title", highlight[0], "highlight_content", highlight[1]);
    }

    /** The field of u that the keyword matches for the search type ("all" or a field name), or null. */
    private String[] match(State.User u, String keyword, String type) {
        for (String[] field : SEARCH_FIELDS) {
            if ((type.equals("all") || type.equals(field[0])) && u.get(field[0]).contains(keyword)) {
                return new String[]{field[1], u.get(field[0])};
            }
        }
        if (type.equals("all")) {
            for (State.Skill skill : skillsOf(u.id)) if (skill.name.contains(keyword)) return new String[]{"技能", skill.name};
        }
        return null;
    }

    /** Other people, nearest first, 20 a page, filtered by keyword (in the type's field) and sex. */
    private List<Object> people(Req r, String keyword, String type, String sex) {
        State.User me = user(r.get("uid"));
        locate(me, r);
        List<State.User> found = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u == me || (!sex.isEmpty() && !sex.equals(u.get("user_sex")))) continue;
            if (keyword.isEmpty() || match(u, keyword, type) != null) found.add(u);
        }
        byDistance(found, me);
        List<Object> list = new ArrayList<>();
        for (State.User u : r.page(found, 20)) list.add(person(u, me, keyword.isEmpty() ? null : match(u, keyword, type)));
        return list;
    }

    private void accounts() {
        on("indexsouye", "register_msg", r -> {
            String phone = r.get("name");
            if (!phone.matches("1\\d{10}")) return code(5);
            if (state.byPhone(phone) != null) return code(2);
            state.sendCode(phone);
            return code(0);
        });
        on("indexsouye", "reset_msg", r -> {
            if (state.byPhone(r.get("name")) == null) return code(2);
            state.sendCode(r.get("name"));
            return code(0);
        });
        on("indexsouye", "shoujiyz", r -> {
            String sent = state.smsCode(r.get("name"));
            if (sent == null || !sent.equals(r.get("zcm"))) return code(1);
            state.verified.add(r.get("name"));
            return code(0);
        });
        on("indexsouye", "register", r -> {
            String phone = r.get("phone");
            if (state.byPhone(phone) != null) return code(2);
            if (r.get("password").isEmpty()) return code(1);
            if (!state.verified.remove(phone)) return code(8);
            state.smsCodes.remove(phone);
            return obj("code", "0", "uid", state.addUser(phone, r.get("password"), "", null, null).id);
        });
        on("indexsouye", "rePassword", r -> {
            State.User u = state.byPhone(r.get("name"));
            if (u == null) return code(2);
            if (!r.get("zcm").equals(state.smsCode(u.phone))) return code(8);
            if (r.get("password").isEmpty() || !r.get("password").equals(r.get("re_password"))) return code(1);
            u.password = r.get("password");
            state.smsCodes.remove(u.phone);
            return code(0);
        });
        on("indexsouye", "login", r -> {
            State.User u = state.byPhone(r.get("name"));
            if (u == null || !u.password.equals(r.get("password"))) return code(1);
            u.token = UUID.randomUUID().toString().replace("-", "");
            return signedIn(u, r);
        });
        on("indexsouye", "autolog", r -> {
            for (State.User u : state.users.values()) {
                if (!u.token.isEmpty() && u.token.equals(r.get("token"))) return signedIn(u, r);
            }
            return code(1);
        });
        on("indexsouye", "feedback", r -> {
            state.feedback.add(new HashMap<>(r.params));
            return code(0);
        });
        on("indexsouye", "main", r -> people(r, r.get("keyword"), r.get("type"), r.get("user_sex")));
        on("indexsouye", "indexshouye", r -> people(r, "", "all", ""));
        on("indexsouye", "slide", r -> obj("banner", state.banners, "flag", state.flags));
    }

    private Object signedIn(State.User u, Req r) {
        locate(u, r);
        List<Object> groups = new ArrayList<>();
        for (State.Community c : state.communities.values()) if (c.has(u)) groups.add(obj("groupid", c.id));
        return obj("code", "0", "uid", u.id, "token", u.token, "user_nickname", u.get("user_nickname"),
                "user_pic_url", u.pic, "has_null", u.get("user_nickname").isEmpty() ? "1" : "0", "grouplist", groups);
    }

    private void profiles() {
        on("me", "get", r -> {
            State.User u = userOrBlank(r.get("uid")), viewer = user(r.get("myuid"));
            if (viewer != null && viewer != u && state.users.containsKey(u.id)) {
                State.Visit visit = new State.Visit();
                visit.visitor = viewer.id;
                visit.owner = u.id;
                visit.time = System.currentTimeMillis();
                state.visits.removeIf(v -> v.visitor.equals(visit.visitor) && v.owner.equals(visit.owner));
                state.visits.add(visit);
            }
            Map<String, Object> info = obj();
            for (String field : State.PROFILE) info.put(field, u.get(field));
            info.putAll(obj("user_pic_url", u.pic, "user_pic_thumb", u.pic, "circle_cover", u.cover,
                    "user_login_name", u.phone, "juli", juli(viewer, u), "lasttie", State.time(u.active)));
            return info;
        });
        on("me", "set", r -> {
            State.User u = user(r.get("uid"));
            if (u == null) return code(1);
            for (String field : State.PROFILE) if (r.params.containsKey(field)) u.profile.put(field, r.get(field));
            return code(0);
        });
        on("me", "position_set", r -> {
            State.User u = user(r.get("uid"));
            locate(u, r);
            return code(u == null ? 1 : 0);
        });
        on("me", "distance", r -> {
            State.User to = user(r.get("to_uid"));
            if (to == null) return code(1);
            int metres = metres(user(r.get("uid")), to);
            return obj("code", metres < 0 ? "1" : "0", "distance", String.valueOf(Math.max(0, metres)),
                    "user_nickname", to.get("user_nickname"), "user_pic_url", to.pic, "user_pic_thumb", to.pic);
        });
        on("me", "momentnum", r -> {
            String uid = r.get("uid");
            int moments = 0, pictures = 0;
            for (State.Post post : state.posts.values()) if (post.uid.equals(uid)) moments++;
            for (State.Photo photo : state.photos.values()) if (photo.uid.equals(uid)) pictures++;
            List<Object> skills = new ArrayList<>();
            for (State.Skill s : skillsOf(uid)) {
                skills.add(obj("id", s.id, "name", s.name, "url", s.pics.isEmpty() ? "" : s.pics.get(0), "price", s.price,
                        "desc", s.desc, "views", String.valueOf(s.views)));
            }
            return obj("moment", String.valueOf(moments), "friend", String.valueOf(userOrBlank(uid).friends.size()),
                    "picture", String.valueOf(pictures), "skill", skills);
        });
        on("me", "add_pic", r -> {
            String url = user(r.get("uid")) == null ? null : savePicture(r.get("base64"));
            if (url == null) return code(1);
            State.Photo photo = new State.Photo();
            photo.id = state.newId();
            photo.uid = r.get("uid");
            photo.url = url;
            state.photos.put(photo.id, photo);
            return code(0);
        });
        on("me", "del_pic", r -> {
            State.Photo photo = state.photos.remove(r.get("pid"));
            if (photo == null) return code(1);
            files.resolve(photo.url.substring(12)).toFile().delete();
            return code(0);
        });
        on("me", "album", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Photo p : state.photos.values()) if (p.uid.equals(r.get("uid"))) list.add(obj("id", p.id, "url", p.url));
            return list;
        });
        on("me", "browse_list", r -> {
            State.User owner = user(r.get("uid"));
            List<State.Visit> seen = new ArrayList<>();
            for (State.Visit v : state.visits) if (v.owner.equals(r.get("uid"))) seen.add(0, v);
            List<Object> list = new ArrayList<>();
            for (State.Visit v : r.page(seen, 20)) {
                Map<String, Object> visitor = person(userOrBlank(v.visitor), owner, null);
                visitor.put("lasttie", State.time(v.time));
                list.add(visitor);
            }
            return list;
        });
        on("me", "recommend", r -> {
            State.User me = user(r.get("uid"));
            List<State.User> others = new ArrayList<>();
            for (State.User u : state.users.values()) if (me != null && u != me && !me.friends.containsKey(u.id)) others.add(u);
            byDistance(others, me);
            return others.isEmpty() ? obj("ID", "") : person(others.get(0), me, null);
        });
        on("me", "skill_add", r -> {
            if (user(r.get("uid")) == null || r.get("name").isEmpty()) return code(1);
            State.Skill skill = new State.Skill();
            skill.id = state.newId();
            skill.uid = r.get("uid");
            editSkill(skill, r);
            state.skills.put(skill.id, skill);
            return obj("code", "0", "id", skill.id);
        });
        on("me", "skill_edit", r -> {
            State.Skill skill = state.skills.get(r.get("id"));
            if (skill == null || r.get("name").isEmpty()) return code(1);
            editSkill(skill, r);
            skill.pics.clear();
            return code(0);
        });
        on("me", "skill_pic_add", r -> {
            State.Skill skill = state.skills.get(r.get("id"));
            String url = skill == null ? null : savePicture(r.get("base64"));
            if (url == null) return code(1);
            skill.pics.add(url);
            return code(0);
        });
        on("me", "skill_content", r -> {
            State.Skill s = state.skills.get(r.get("id"));
            if (s == null) return obj("name", "", "price", "", "desc", "", "views", "0", "pic", new ArrayList<>());
            s.views++;
            List<Object> pics = new ArrayList<>();
            for (String url : s.pics) pics.add(obj("url", url));
            return obj("name", s.name, "price", s.price, "desc", s.desc, "views", String.valueOf(s.views), "pic", pics);
        });
        on("me", "skill_delete", r -> code(state.skills.remove(r.get("id")) == null ? 1 : 0));
    }

    private static void editSkill(State.Skill skill, Req r) {
        skill.name = r.get("name");
        skill.price = r.get("price");
        skill.desc = r.get("describe");
    }

    private Map<String, Object> friendEntry(State.User f) {
        return obj("id", f.id, "pic", f.pic, "nickname", f.get("user_nickname"), "shijian", State.time(f.active),
                "user_service", f.get("user_service"), "sign_words", f.get("sign_words"),
                "skill_Count", String.valueOf(skillsOf(f.id).size()), "user_sex", f.get("user_sex"), "user_age", f.get("user_age"));
    }

    private State.FriendRequest request(String from, String to) {
        for (State.FriendRequest q : state.requests) if (q.from.equals(from) && q.to.equals(to)) return q;
        return null;
    }

    private void friends() {
        on("indexfenzu", "fenzhusuoyouxinxi", r -> {
            State.User u = user(r.get("uid"));
            List<Object> groups = new ArrayList<>();
            if (u == null) return groups;
            for (Map.Entry<String, String> group : u.groups.entrySet()) {
                List<Object> members = new ArrayList<>();
                for (Map.Entry<String, String> friend : u.friends.entrySet()) {
                    if (friend.getValue().equals(group.getKey())) members.add(friendEntry(userOrBlank(friend.getKey())));
                }
                groups.add(obj("id", group.getKey(), "name", group.getValue(), "members", members));
            }
            return groups;
        });
        on("indexfenzu", "add_group", r -> {
            State.User u = user(r.get("uid"));
            String name = r.get("name").trim();
            if (u == null || name.isEmpty() || u.groups.containsValue(name)) return code(1);
            u.groups.put(state.newId(), name);
            return code(0);
        });
        on("indexfenzu", "name_group", r -> {
            State.User u = user(r.get("uid"));
            String id = r.get("groupid");
            String name = r.get("name").trim();
            if (u == null || id.equals("0") || id.equals("-1") || !u.groups.containsKey(id)) return code(1);
            // a name that another group has is refused, as add_group does
            if (!name.equals(u.groups.get(id)) && u.groups.containsValue(name)) return code(1);
            u.groups.put(id, name);
            return code(0);
        });
        on("indexfenzu", "delete_group", r -> {
            State.User u = user(r.get("uid"));
            String id = r.get("groupid");
            if (u == null || id.equals("0") || id.equals("-1") || u.friends.containsValue(id)) return code(1);
            return code(u.groups.remove(id) == null ? 1 : 0);
        });
        on("indexfenzu", "update_group", r -> {
            State.User u = user(r.get("myuid"));
            String friend = r.get("uid[]"), to = r.get("newgroupid");
            if (u == null || !u.friends.containsKey(friend) || !u.groups.containsKey(to)) return code(1);
            u.friends.put(friend, to);
            return code(0);
        });
        on("indexfriends", "addfriend", r -> {
            State.User me = user(r.get("uid")), to = user(r.get("to_uid"));
            if (me == null || to == null || me == to) return code(1);
            if (me.friends.containsKey(to.id)) return code(3);
            if (request(me.id, to.id) != null) return code(2);
            State.FriendRequest q = new State.FriendRequest();
            q.from = me.id;
            q.to = to.id;
            q.content = r.get("content");
            q.group = me.groups.containsKey(r.get("groupid")) ? r.get("groupid") : "0";
            state.requests.add(q);
            return code(0);
        });
        on("indexfriends", "showstatus", r -> {
            List<Object> list = new ArrayList<>();
            for (State.FriendRequest q : state.requests) {
                if (!q.to.equals(r.get("uid"))) continue;
                State.User from = userOrBlank(q.from);
                list.add(obj("fromID", q.from, "fromNickname", from.get("user_nickname"), "fromPic", from.pic, "content", q.content));
            }
            return list;
        });
        on("indexfriends", "receivefriend", r -> {
            State.FriendRequest q = request(r.get("to_uid"), r.get("uid"));
            if (q == null) return code(1);
            state.requests.remove(q);
            state.requests.remove(request(q.to, q.from));
            user(q.to).friends.put(q.from, "0");
            user(q.from).friends.put(q.to, q.group);
            return code(0);
        });
        on("indexfriends", "refusefriend", r -> code(state.requests.remove(request(r.get("to_uid"), r.get("uid"))) ? 0 : 1));
        on("indexfriends", "deletefriend", r -> {
            State.User me = user(r.get("uid"));
            if (me == null || me.friends.remove(r.get("to_uid")) == null) return code(1);
            userOrBlank(r.get("to_uid")).friends.remove(me.id);
            return code(0);
        });
        on("indexfriends", "info", r -> {
            State.User u = userOrBlank(r.get("uid"));
            return obj("ID", u.id, "user_nickname", u.get("user_nickname"), "user_pic_thumb", u.pic);
        });
        on("indexfriends", "detail", r -> {
            State.User u = state.byPhone(r.get("phone"));
            if (u == null) return code(1);
            return obj("code", "0", "ID", u.id, "user_nickname", u.get("user_nickname"), "user_pic_thumb", u.pic,
                    "user_service", u.get("user_service"), "sign_words", u.get("sign_words"));
        });
    }

    /** A post as the app's DiscoverResponse and CircleResponse read one, seen by viewer. */
    private Map<String, Object> post(State.Post p, State.User viewer) {
        State.User author = userOrBlank(p.uid);
        List<Object> pics = new ArrayList<>(), comments = new ArrayList<>(), likes = new ArrayList<>();
        for (String url : p.pics) pics.add(obj("pic", url));
        for (State.Comment c : p.comments) {
            State.User from = userOrBlank(c.uid);
            boolean hidden = c.hidename.equals("1");
            comments.add(obj("fromID", c.uid, "fromNickname", hidden ? "匿名用户" : from.get("user_nickname"),
                    "fromPic", hidden ? "" : from.pic, "pl_content_news", c.content, "replies_time", State.time(c.time),
                    "toID", c.to.isEmpty() ? "0" : c.to, "toNickname", userOrBlank(c.to).get("user_nickname")));
        }
        for (String uid : p.likes) likes.add(obj("name", userOrBlank(uid).get("user_nickname")));
        return obj("id", p.id, "uid", p.uid, "user_nickname", author.get("user_nickname"), "user_pic_url", author.pic,
                "user_sex", author.get("user_sex"), "user_age", author.get("user_age"), "publish_time", State.time(p.time),
                "contents", p.text, "liked", viewer != null && p.likes.contains(viewer.id) ? "1" : "0",
                "pic_news_url", pics, "comment", comments, "like", likes);
    }

    /** Posts newest first, 10 a page: circle = the viewer's and their friends', square = everyone's, or one user's. */
    private List<Object> posts(Req r, State.User viewer, String type, String ofUid) {
        List<State.Post> found = new ArrayList<>();
        for (State.Post p : state.posts.values()) {
            boolean circle = viewer != null && (p.uid.equals(viewer.id) || viewer.friends.containsKey(p.uid));
            if (ofUid != null ? p.uid.equals(ofUid) : type.equals("square") || (type.equals("circle") && circle)) found.add(p);
        }
        Collections.reverse(found);
        List<Object> list = new ArrayList<>();
        for (State.Post p : r.page(found, 10)) list.add(post(p, viewer));
        return list;
    }

    private void moments() {
        on("discover", "lists", r -> posts(r, user(r.get("uid")), r.get("type"), null));
        on("me", "circle", r -> posts(r, user(r.get("myuid")), "", r.get("uid")));
        on("discover", "add", r -> {
            if (user(r.get("uid")) == null) return code(1);
            State.Post p = new State.Post();
            p.id = state.newId();
            p.uid = r.get("uid");
            p.text = r.get("text");
            state.posts.put(p.id, p);
            return obj("code", "0", "id", p.id);
        });
        on("discover", "pic_add", r -> {
            State.Post p = state.posts.get(r.get("id"));
            String url = p == null ? null : savePicture(r.get("base64"));
            if (url == null) return code(1);
            p.pics.add(url);
            return code(0);
        });
        on("discover", "like", r -> {
            State.Post p = state.posts.get(r.get("id"));
            if (p == null || user(r.get("uid")) == null) return code(1);
            boolean liked = p.likes.add(r.get("uid"));
            if (!liked) p.likes.remove(r.get("uid"));
            return obj("code", "0", "type", liked ? "1" : "2");
        });
        on("discover", "comment_add", r -> {
            State.Post p = state.posts.get(r.get("post_id"));
            if (p == null || user(r.get("uid")) == null || r.get("content").isEmpty()) return code(1);
            State.Comment c = new State.Comment();
            c.uid = r.get("uid");
            c.to = r.get("to_uid");
            c.hidename = r.get("hidename").equals("1") ? "1" : "0";
            c.content = r.get("content");
            p.comments.add(c);
            return code(0);
        });
        on("circle", "delete_circle", r -> code(state.posts.remove(r.get("id")) == null ? 1 : 0));
    }

    private State.Message message(String id) {
        for (State.Community c : state.communities.values()) for (State.Message m : c.messages) if (m.id.equals(id)) return m;
        return null;
    }

    private void communities() {
        on("community", "grouplists", r -> {
            State.User u = user(r.get("uid"));
            List<Object> list = new ArrayList<>();
            for (State.Community c : state.communities.values()) {
                if (c.has(u)) list.add(obj("groupid", c.id, "name", c.name, "pic", c.pic, "isadmin", u.phone.equals(c.admin) ? "1" : "0"));
            }
            return list;
        });
        on("community", "search", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Community c : state.communities.values()) {
                if (c.name.contains(r.get("name"))) list.add(obj("id", c.id, "name", c.name, "pic", c.pic, "desc", c.desc));
            }
            return list;
        });
        on("community", "join", r -> {
            State.Community c = state.communities.get(r.get("groupid"));
            State.User u = user(r.get("uid"));
            if (c == null || u == null || c.has(u)) return code(1);
            c.members.add(u.id);
            return code(0);
        });
        on("community", "group_leave", r -> {
            State.Community c = state.communities.get(r.get("groupid"));
            return code(c == null || c.everyone || !c.members.remove(r.get("uid")) ? 1 : 0);
        });
        on("community", "send", r -> {
            State.Community c = state.communities.get(r.get("to"));
            State.User u = user(r.get("uid"));
            if (c == null || u == null || !c.has(u) || !u.phone.equals(c.admin)) return code(1);
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) return code(1);
            State.Message m = new State.Message();
            m.id = state.newId();
            m.uid = u.id;
            m.title = r.get("title");
            m.content = r.get("content");
            c.messages.add(m);
            return code(0);
        });
        on("community", "messagelists", r -> {
            State.Community c = state.communities.get(r.get("groupid"));
            List<State.Message> found = new ArrayList<>();
            if (c != null && c.has(user(r.get("uid")))) found.addAll(c.messages);
            Collections.reverse(found);
            List<Object> list = new ArrayList<>();
            for (State.Message m : r.page(found, 10)) {
                list.add(obj("id", m.id, "title_content", m.title + "<###>" + m.content, "time", State.time(m.time)));
            }
            return list;
        });
        on("community", "read", r -> {
            State.Message m = message(r.get("messageid"));
            if (m == null || user(r.get("uid")) == null) return code(1);
            m.reads.put(r.get("uid"), r.get("time"));
            return code(0);
        });
        on("community", "readlist", r -> {
            State.Message m = message(r.get("messageid"));
            List<Object> list = new ArrayList<>();
            if (m == null) return list;
            State.Community c = null;
            for (State.Community each : state.communities.values()) if (each.messages.contains(m)) c = each;
            for (State.User u : state.users.values()) {
                if (!c.has(u) || u.id.equals(m.uid)) continue;
                String read = m.reads.get(u.id);
                list.add(obj("uid", u.id, "user_nickname", u.get("user_nickname"), "user_pic_thumb", u.pic,
                        "time", read == null ? "" : read, "isread", read == null ? "0" : "1"));
            }
            return list;
        });
    }

    private void stores() {
        on("index", "search1", r -> {
            List<State.Store> found = new ArrayList<>(state.stores.values());
            Double lng = r.number("log"), lat = r.number("lat");
            found.sort(Comparator.comparingInt(s -> {
                int m = State.metres(lng, lat, s.lng, s.lat);
                return m < 0 ? Integer.MAX_VALUE : m;
            }));
            List<Object> list = new ArrayList<>();
            for (State.Store s : r.page(found, 10)) {
                list.add(obj("id", s.id, "pic", s.pic, "name", s.name,
                        "juli", String.valueOf(Math.max(0, State.metres(lng, lat, s.lng, s.lat))), "isvip", s.isvip,
                        "hasprom", s.hasprom, "clicks", String.valueOf(s.clicks), "comments", String.valueOf(s.comments.size())));
            }
            return obj("list", list);
        });
        on("index", "content", r -> {
            State.Store s = state.stores.getOrDefault(r.get("id"), new State.Store());
            s.clicks++;
            List<Object> tel = new ArrayList<>();
            for (String number : s.tel) tel.add(obj("tel", number));
            return obj("list", obj("name", s.name, "isvip", s.isvip, "hasprom", s.hasprom, "clicks", String.valueOf(s.clicks),
                    "comments", String.valueOf(s.comments.size()), "pic", s.pic, "address", s.address, "content", s.content,
                    "tel", gson.toJson(tel)));
        });
        on("index", "tuji", r -> {
            State.Store s = state.stores.getOrDefault(r.get("id"), new State.Store());
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < s.album.size(); i++) list.add(obj("id", String.valueOf(i + 1), "pic", s.album.get(i)));
            return obj("list", list, "pservice", s.pservice, "name", s.name);
        });
        on("index", "commentlist", r -> {
            State.Store s = state.stores.getOrDefault(r.get("id"), new State.Store());
            List<State.Comment> found = new ArrayList<>(s.comments);
            Collections.reverse(found);
            List<Object> list = new ArrayList<>();
            for (State.Comment c : r.page(found, 10)) {
                State.User u = userOrBlank(c.uid);
                list.add(obj("head", u.pic, "nickname", u.get("user_nickname"), "createtime", State.time(c.time), "content", c.content));
            }
            return obj("list", list);
        });
        on("index", "comment", r -> {
            State.Store s = state.stores.get(r.get("objectid"));
            if (s == null || user(r.get("uid")) == null || r.get("text").isEmpty()) return code(1);
            State.Comment c = new State.Comment();
            c.uid = r.get("uid");
            c.content = r.get("text");
            s.comments.add(c);
            return code(0);
        });
        on("index", "debug", r -> {
            state.errorReports.add(new HashMap<>(r.params));
            return code(0);
        });
    }
}

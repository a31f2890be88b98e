package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the home shell, the Me tab, settings and the message tab's system notices:
 * agreements and articles (served as pages by this server), person settings, phone change,
 * account cancellation, the say-hello list, official notices and the newest release (home.json),
 * whose package the server serves itself; the voice rooms with their types and the emoticons
 * (catalogues in home.json).
 */
final class HomeRoutes {

    /** home.json: the article pages by id, the newest release, the voice rooms and their types, the emoticons. */
    private static final com.google.gson.JsonObject CATALOGUE = Backend.catalogue("home", com.google.gson.JsonObject.class);

    private final Backend b;
    /** Official notices per account id, newest first. */
    private final Map<Integer, List<Map<String, Object>>> notices = new HashMap<>();

    HomeRoutes(Backend b) {
        this.b = b;
        b.routes.put("common/user_agreement", req -> b.url() + "index/article?id=14");
        b.routes.put("common/get_articles", req -> b.url() + "index/article?id=" + ("2".equals(req.get("type")) ? 13 : 14));
        b.routes.put("user/usercenter", this::userCenter);
        b.routes.put("user/person_set", this::personSet);
        b.routes.put("user/changemobile", this::changeMobile);
        b.routes.put("common/cancel_account", this::cancelAccount);
        b.routes.put("message/sayhello_user_list", this::sayHelloUsers);
        b.routes.put("message/official_notice", this::officialNotice);
        b.routes.put("common/get_version_update", this::versionUpdate);
        b.routes.put("frontindex/room_type_nav", req -> CATALOGUE.get("room_types"));
        b.routes.put("frontindex/room_list", this::roomList);
        b.routes.put("message/get_emoticons", this::emoticons);
        // placeholder art: the default avatar for the rooms, a 1x1 GIF for the emoticons
        b.files.put("room.png", b.files.get("default_header.png"));
        b.files.put("emoticon.gif", new Backend.Upload("emoticon.gif",
                java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")));
    }

    /** The agreement and policy pages (home.json), by the query's id. */
    static byte[] article(String query) {
        com.google.gson.JsonObject page = CATALOGUE.getAsJsonObject(String.valueOf(query).replace("id=", ""));
        String html = page == null ? "<html><body></body></html>" : "<html><head><meta charset=\"utf-8\"><title>"
                + page.get("title").getAsString() + "</title></head><body><h3>" + page.get("title").getAsString()
                + "</h3><p>" + page.get("content").getAsString() + "</p></body></html>";
        return html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The shape of me/entity UserCenterEntity. */
    private Object userCenter(Backend.Req req) {
        Backend.Account me = req.me();
        return Backend.map("is_guild_leader", 0, "nickname", me.info("nickname"), "unique_id", Backend.uniqueId(me),
                "follow_num", other("user/follows", req, "total"), "fans_num", other("user/fans", req, "total"),
                "money", other("user/my_property", req, "money"), "score", other("user/my_property", req, "score"),
                "mobile", me.mobile,
                "avatar", me.info("avatar"), "gender", "1".equals(me.info("gender")) ? 1 : 0, "guild_id", 0);
    }

    /** One field of another area's answer to the same request. */
    private Object other(String path, Backend.Req req, String key) {
        return ((Map<?, ?>) b.routes.get(path).answer(req)).get(key);
    }

    /** Each switch sends one of allow_room, on_address, receive_message (1 or 0); the others keep their value. */
    private Object personSet(Backend.Req req) {
        Backend.Account me = req.me();
        for (String key : new String[] {"allow_room", "on_address", "receive_message", "is_hide"}) {
            if (!req.get(key).isEmpty()) me.info.put(key, req.get(key));
        }
        return new Backend.Reply("设置成功", null);
    }

    private Object changeMobile(Backend.Req req) {
        Backend.Account me = req.me();
        String mobile = req.get("newmobile");
        if (!me.mobile.isEmpty()) b.checkCode(me.mobile, req.get("oldcaptcha"));
        b.checkCode(mobile, req.get("newcaptcha"));
        if (b.byMobile(mobile) != null) throw new Backend.Failure("该手机号已被绑定");
        me.mobile = mobile;
        return new Backend.Reply("手机号修改成功", null);
    }

    /** The account leaves: its token stops working and its number can register again. */
    private Object cancelAccount(Backend.Req req) {
        Backend.Account me = req.me();
        b.byToken.remove(me.token);
        b.accounts.remove(me);
        return null;
    }

    /** Other accounts the user may say hello to, in the shape of FollowUserEntity. */
    private Object sayHelloUsers(Backend.Req req) {
        Backend.Account me = req.me();
        List<Object> users = new ArrayList<>();
        for (Backend.Account other : b.accounts) {
            if (other == me || other.info("nickname").isEmpty()) continue;
            users.add(Backend.map("age", 0, "avatar", other.info("avatar"), "gender", "1".equals(other.info("gender")) ? 1 : 0,
                    "id", other.id, "nickname", other.info("nickname"), "easemob_username", Backend.easemobName(other),
                    "room_online_status", Backend.map("is_online", 1, "is_onroom", 0, "is_onphone", 0)));
        }
        return users;
    }

    /** Notices start with the welcome note written when the account was made. */
    private Object officialNotice(Backend.Req req) {
        Backend.Account me = req.me();
        List<Map<String, Object>> list = notices.computeIfAbsent(me.id, id -> {
            List<Map<String, Object>> created = new ArrayList<>();
            created.add(Backend.map("createtime", System.currentTimeMillis() / 1000, "title", "欢迎加入",
                    "content", "你的账号 " + Backend.uniqueId(me) + " 已创建", "type", 1, "image", ""));
            return created;
        });
        return Backend.map("data", list, "total", list.size());
    }

    /** The voice rooms (home.json) of the tab's type; type_nav -1 (推荐) lists them all. */
    private Object roomList(Backend.Req req) {
        List<Object> rooms = new ArrayList<>();
        for (com.google.gson.JsonElement e : CATALOGUE.getAsJsonArray("rooms")) {
            com.google.gson.JsonObject room = e.getAsJsonObject();
            String type = room.get("type").getAsString();
            if (!req.get("type_nav").equals("-1") && !req.get("type_nav").equals(type)) continue;
            String typeName = "";
            for (com.google.gson.JsonElement t : CATALOGUE.getAsJsonArray("room_types")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(type)) typeName = t.getAsJsonObject().get("name").getAsString();
            }
            rooms.add(Backend.map("room_name", room.get("name").getAsString(), "room_type_name", typeName,
                    "room_image", b.url() + "files/room.png", "type_ico", b.url() + "files/room.png",
                    "room_hot", room.get("hot").getAsInt(), "room_unique_id", room.get("id").getAsInt(),
                    "room_password", room.get("password").getAsInt()));
        }
        return Backend.map("data", RanksRoutes.page(rooms, req));
    }

    /** The emoticons (home.json) in the shape of EmojiListBean. */
    private Object emoticons(Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : CATALOGUE.getAsJsonArray("emoticons")) {
            list.add(Backend.map("name", e.getAsString(), "image", b.url() + "files/emoticon.gif"));
        }
        return Backend.map("data", RanksRoutes.page(list, req));
    }

    /** The newest release (home.json): its version code, update log and package (a placeholder file here). */
    private Object versionUpdate(Backend.Req req) {
        com.google.gson.JsonObject release = CATALOGUE.getAsJsonObject("release");
        String version = release.get("version").getAsString();
        String name = "myml-" + version + ".apk";
        b.files.computeIfAbsent(name, n -> new Backend.Upload(n, ("release " + version).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return Backend.map("version", version, "content", release.get("content").getAsString(), "url", b.url() + "files/" + name);
    }
}

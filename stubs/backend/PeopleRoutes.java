package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.map;

/**
 * Finding people: the user lists with their filters, location, online state, greetings, search by
 * ID, random match (with someone else waiting for one), the index slides, real-name requests,
 * follows, fans, visitors, tasks, sign-in days and the video wall. Greetings are free up to a daily count (people.json), then they need a
 * balance the stand-in never holds.
 */
final class PeopleRoutes {

    /** One follow or one visit: who did it to whom, when. */
    private static final class Link {
        final int id;
        final int from;
        final int to;
        long time;
        int count = 1;

        Link(int id, int from, int to) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    private final Backend b;
    private final JsonObject catalogue;
    private final List<Link> follows = new ArrayList<>();
    private final List<Link> visits = new ArrayList<>();
    /** "from>to" pairs that were greeted. */
    private final Set<String> accosts = new HashSet<>();
    /** account id → day → greetings sent that day. */
    private final Map<Integer, Map<LocalDate, Integer>> accostDays = new HashMap<>();
    private final Map<Integer, Map<String, String>> verifies = new HashMap<>();
    private final Map<Integer, List<LocalDate>> signDays = new HashMap<>();
    /** account id → codes of the tasks reported done (v1/task/finish_over). */
    private final Map<Integer, Set<String>> finished = new HashMap<>();
    /** match type → accounts waiting for a match. */
    private final Map<String, List<Backend.Account>> waiting = new HashMap<>();
    private int nextLink = 1;

    PeopleRoutes(Backend b) {
        this.b = b;
        catalogue = Backend.catalogue("people", JsonObject.class);
        b.routes.put("frontindex/member_list", this::memberList);
        b.routes.put("frontindex/video_member_list", this::videoMemberList);
        b.routes.put("v1/user/location", this::location);
        b.routes.put("v1/room/user_status", this::userStatus);
        b.routes.put("message/accost", this::accost);
        b.routes.put("message/search_user", this::searchUser);
        b.routes.put("star/star_match_member", this::match);
        b.routes.put("makefriends/star_match_member", this::match);
        // the match screen's animation clips: placeholders
        for (String clip : new String[] {"final.svga", "final_end.svga", "matchSucceed.svga"}) {
            b.files.put("svga/" + clip, new Backend.Upload(clip, b.files.get("default_header.png").bytes));
        }
        b.routes.put("v1/slide/items", this::slides);
        b.routes.put("user/verify", this::verify);
        b.routes.put("user/verifyInfo", this::verifyInfo);
        // The posts area may answer user/follow too: both keep the same toggles, these lists need the times.
        Backend.Route follow = b.routes.get("user/follow");
        b.routes.put("user/follow", req -> {
            Object answer = follow == null ? null : follow.answer(req);
            follow(req);
            return answer;
        });
        b.routes.put("user/follows", req -> followRows(req, true));
        b.routes.put("user/fans", req -> followRows(req, false));
        b.routes.put("user/saveguests", this::saveGuest);
        b.routes.put("user/guests", req -> visitRows(req, true));
        b.routes.put("user/visits", req -> visitRows(req, false));
        // The profile area may answer v1/task/finish_over: the task lists count what it reports.
        Backend.Route finishOver = b.routes.get("v1/task/finish_over");
        b.routes.put("v1/task/finish_over", req -> {
            Object answer = finishOver == null ? null : finishOver.answer(req);
            finished.computeIfAbsent(req.me().id, k -> new HashSet<>()).add(req.get("code"));
            return answer;
        });
        b.routes.put("v1/task/over_items", this::noviceTasks);
        b.routes.put("v1/task/day_items", this::dailyTasks);
        b.routes.put("v1/signin/items", this::signItems);
        b.routes.put("v1/signin/apply", this::signApply);
    }

    // ---- lists ----

    /** Other accounts; select_type recommend / newregister (newest first) / city. */
    private Object memberList(Backend.Req req) {
        Backend.Account me = req.me();
        List<Backend.Account> found = new ArrayList<>();
        for (Backend.Account a : b.accounts) {
            if (a == me) continue;
            if (req.get("select_type").equals("city") && !city(a).equals(req.get("city"))) continue;
            if (!req.get("gender").isEmpty() && !req.get("gender").equals(female(a) ? "woman" : "man")) continue;
            int age = age(a);
            if (!req.get("min_age").isEmpty() && age < Integer.parseInt(req.get("min_age"))) continue;
            if (!req.get("max_age").isEmpty() && age > Integer.parseInt(req.get("max_age"))) continue;
            found.add(a);
        }
        // newest members first, on every tab
        found.sort((x, y) -> y.id - x.id);
        List<Object> rows = new ArrayList<>();
        for (Backend.Account a : found) rows.add(member(me, a));
        return page(req, rows);
    }

    /** The video wall: the other accounts that are women. */
    private Object videoMemberList(Backend.Req req) {
        Backend.Account me = req.me();
        List<Object> rows = new ArrayList<>();
        for (Backend.Account a : b.accounts) {
            if (a != me && female(a)) rows.add(member(me, a));
        }
        return page(req, rows);
    }

    private Map<String, Object> member(Backend.Account me, Backend.Account a) {
        return map("id", a.id, "nickname", a.info("nickname"), "avatar", a.info("avatar"), "bio", a.info("bio"),
                "work", a.info("work"), "age", age(a), "gender", female(a) ? 1 : 0, "height", number(a.info("height")),
                "verifystatus", verifyStatus(a), "vip_level", 0,
                "is_accost", accosts.contains(me.id + ">" + a.id) ? 1 : 0,
                "easemob_username", Backend.easemobName(a),
                "room_online_status", map("is_online", 1, "is_onroom", 0, "is_onphone", 0),
                "file_path_image", new ArrayList<>());
    }

    private Object location(Backend.Req req) {
        Backend.Account me = req.me();
        me.info.put("city", req.get("province") + "/" + req.get("city"));
        return null;
    }

    /** Every account with a live session counts as online. */
    private Object userStatus(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        for (String id : req.get("user_ids").split(",")) {
            Backend.Account a = b.byId(id);
            if (a != null) rows.add(map("user_id", a.id, "is_online", 1));
        }
        return rows;
    }

    // ---- greetings, search, match ----

    /** status 1: greeted now; 0: greeted before (the app opens the chat). */
    private Object accost(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = b.byId(req.get("accost_userid"));
        if (to == null) throw new Backend.Failure("用户不存在");
        if (!accosts.add(me.id + ">" + to.id)) return map("status", 0);
        Map<LocalDate, Integer> days = accostDays.computeIfAbsent(me.id, k -> new HashMap<>());
        int today = days.getOrDefault(LocalDate.now(), 0);
        if (today >= catalogue.get("free_accosts_per_day").getAsInt()) {
            accosts.remove(me.id + ">" + to.id);
            throw new Backend.Failure("余额不足，请先充值");
        }
        days.put(LocalDate.now(), today + 1);
        return map("status", 1);
    }

    /** By the ID shown on profiles (unique_id) or the account id, or a part of the nickname. */
    private Object searchUser(Backend.Req req) {
        req.me();
        String key = req.get("key_words");
        List<Object> rows = new ArrayList<>();
        for (Backend.Account a : b.accounts) {
            if (String.valueOf(100000 + a.id).equals(key) || String.valueOf(a.id).equals(key)
                    || (!a.info("nickname").isEmpty() && a.info("nickname").contains(key))) {
                rows.add(map("user_id", a.id, "nickname", a.info("nickname"), "bio", a.info("bio"),
                        "avatar", a.info("avatar")));
            }
        }
        return page(req, rows);
    }

    /** A random other account waiting for the same match type; with nobody waiting, the user waits. */
    private Object match(Backend.Req req) {
        Backend.Account me = req.me();
        List<Backend.Account> queue = waiting.computeIfAbsent(req.get("type"), k -> new ArrayList<>());
        queue.remove(me);
        queue.retainAll(b.accounts);
        if (queue.isEmpty()) {
            queue.add(me);
            throw new Backend.Failure("暂无匹配的用户");
        }
        Backend.Account a = queue.remove(new java.util.Random().nextInt(queue.size()));
        return map("age", age(a), "avatar", a.info("avatar"), "gender", female(a) ? 1 : 0, "id", a.id,
                "nickname", a.info("nickname"), "easemob_username", Backend.easemobName(a),
                "room_online_status", map("is_online", 1, "is_onroom", 0, "is_onphone", 0));
    }

    /** The shape of AdSlideEntity; art is served by the stand-in. */
    private Object slides(Backend.Req req) {
        JsonObject slide = catalogue.getAsJsonObject("slides").getAsJsonObject(req.get("code"));
        if (slide == null) return null;
        List<Object> items = new ArrayList<>();
        for (JsonElement e : slide.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String file = item.get("file").getAsString();
            b.files.putIfAbsent(file, new Backend.Upload(file, b.files.get("default_header.png").bytes));
            items.add(map("title", item.get("title").getAsString(), "file_path", b.url() + "files/" + file,
                    "url", b.url() + item.get("url").getAsString(), "description", item.get("description").getAsString()));
        }
        return map("slide_info", map("id", 1, "type", "image", "code", req.get("code"), "name", slide.get("name").getAsString(),
                "width", slide.get("width").getAsInt(), "height", slide.get("height").getAsInt(), "remark", ""),
                "slide_count", items.size(), "slide_data", items);
    }

    // ---- real name ----

    /** Name, 18-character ID and the three photos (uploaded to this server) are all needed. */
    private Object verify(Backend.Req req) {
        Backend.Account me = req.me();
        if (req.get("truename").isEmpty()) throw new Backend.Failure("请输入真实姓名");
        if (req.get("idcard").length() != 18) throw new Backend.Failure("请输入正确的身份证号");
        // An account with no bound mobile proves a number with the code texted to it.
        if (me.mobile.isEmpty() && !b.codeSent(req.get("code"))) throw new Backend.Failure("验证码不正确");
        for (String photo : new String[]{"aimage", "bimage", "holdimage"}) {
            if (!req.get(photo).startsWith(b.url() + "files/")) throw new Backend.Failure("请上传身份证照片");
        }
        Map<String, String> info = new LinkedHashMap<>();
        for (String key : new String[]{"truename", "idcard", "aimage", "bimage", "holdimage"}) info.put(key, req.get(key));
        verifies.put(me.id, info);
        return map("nickname", me.info("nickname"), "avatar", me.info("avatar"), "gender", female(me) ? 1 : 0,
                "unique_id", 100000 + me.id, "mobile", me.mobile, "follow_num", count(follows, me.id, true),
                "fans_num", count(follows, me.id, false), "money", "0", "score", "0", "guild_id", 0, "is_guild_leader", 0);
    }

    /** -1: never applied; 0: under review, the request waits for a reviewer the stand-in doesn't have. */
    private Object verifyInfo(Backend.Req req) {
        Map<String, String> info = verifies.get(req.me().id);
        if (info == null) {
            return map("verify_status", -1, "info", map("truename", "", "idcard", "", "aimage", "", "bimage", "",
                    "holdimage", "", "msg", "未提交"));
        }
        Map<String, Object> shown = new LinkedHashMap<>(info);
        shown.put("msg", "审核中");
        return map("verify_status", 0, "info", shown);
    }

    /** 2 once a request is in (the stand-in has no reviewer to pass it), -1 before. */
    int verifyStatus(Backend.Account a) {
        return verifies.containsKey(a.id) ? 2 : -1;
    }

    // ---- follows, fans, visitors ----

    /** Follows the account with this id, or unfollows it when already followed. */
    private void follow(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = b.byId(req.get("id"));
        if (to == null || to == me) throw new Backend.Failure("用户不存在");
        for (Link link : follows) {
            if (link.from == me.id && link.to == to.id) {
                follows.remove(link);
                return;
            }
        }
        follows.add(new Link(nextLink++, me.id, to.id));
    }

    /** The shape of AttentionEntity; follow_id is the account a follow action targets. */
    private Object followRows(Backend.Req req, boolean mine) {
        Backend.Account me = req.me();
        List<Object> rows = new ArrayList<>();
        for (Link link : follows) {
            if ((mine ? link.from : link.to) != me.id) continue;
            Backend.Account other = b.byId(String.valueOf(mine ? link.to : link.from));
            boolean followed = mine || isFollowing(me.id, other.id);
            rows.add(map("avatar", other.info("avatar"), "city", other.info("city"), "createtime", link.time,
                    "follow_id", other.id, "gender", female(other) ? 1 : 0, "id", link.id,
                    "nickname", other.info("nickname"), "status", followed ? 1 : 0, "user_id", other.id));
        }
        return page(req, rows);
    }

    private boolean isFollowing(int from, int to) {
        for (Link link : follows) {
            if (link.from == from && link.to == to) return true;
        }
        return false;
    }

    /** A profile view: one row per viewer and viewed account, counting the views. */
    private Object saveGuest(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = b.byId(req.get("id"));
        if (to == null || to == me) return null;
        for (Link link : visits) {
            if (link.from == me.id && link.to == to.id) {
                link.count++;
                link.time = System.currentTimeMillis() / 1000;
                return null;
            }
        }
        visits.add(new Link(nextLink++, me.id, to.id));
        return null;
    }

    /** The shape of VisitorEntity: guest_id is the viewer, user_id the viewed account. */
    private Object visitRows(Backend.Req req, boolean ofMe) {
        Backend.Account me = req.me();
        List<Object> rows = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            Link link = visits.get(i);
            if ((ofMe ? link.to : link.from) != me.id) continue;
            Backend.Account other = b.byId(String.valueOf(ofMe ? link.from : link.to));
            rows.add(map("avatar", other.info("avatar"), "createtime", link.time, "gender", female(other) ? 1 : 0,
                    "guest_id", link.from, "guest_num", link.count, "id", link.id,
                    "nickname", other.info("nickname"), "user_id", link.to));
        }
        return page(req, rows);
    }

    // ---- tasks and sign-in ----

    /** status 1 when done: reported done, the profile field is filled, the real-name request is in. */
    private Object noviceTasks(Backend.Req req) {
        Backend.Account me = req.me();
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("novice_tasks")) {
            JsonObject task = e.getAsJsonObject();
            String field = task.get("field").getAsString();
            boolean done = finished.getOrDefault(me.id, Set.of()).contains(task.get("code").getAsString())
                    || (field.isEmpty() ? verifies.containsKey(me.id) : !me.info(field).isEmpty());
            rows.add(task(task, done));
        }
        return rows;
    }

    private Object dailyTasks(Backend.Req req) {
        Backend.Account me = req.me();
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("daily_tasks")) {
            JsonObject task = e.getAsJsonObject();
            boolean done = task.get("code").getAsString().equals("accost")
                    ? accostDays.getOrDefault(me.id, new HashMap<>()).containsKey(LocalDate.now())
                    : signDays.getOrDefault(me.id, new ArrayList<>()).contains(LocalDate.now());
            rows.add(task(task, done));
        }
        return rows;
    }

    private static Map<String, Object> task(JsonObject task, boolean done) {
        return map("code", task.get("code").getAsString(), "point", task.get("point").getAsString(),
                "name", task.get("name").getAsString(), "score", task.get("score").getAsString(),
                "currency", task.get("currency").getAsString(), "status", done ? 1 : 0);
    }

    /** The seven days of the current run of daily sign-ins (the shape of SignListBean; sort_day the day of the month). */
    private Object signItems(Backend.Req req) {
        List<LocalDate> days = signDays.getOrDefault(req.me().id, new ArrayList<>());
        LocalDate start = runStart(days);
        JsonArray rewards = catalogue.getAsJsonArray("sign_rewards");
        List<Object> dayList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = start.plusDays(i);
            dayList.add(map("day", day.toString(), "score", rewards.get(i).getAsString(), "currency", "积分",
                    "currency_type", 1, "is_sign", days.contains(day) ? 1 : 0, "sort_day", String.valueOf(day.getDayOfMonth()), "no", i + 1));
        }
        return map("rule_remark", catalogue.get("sign_rule").getAsString(), "day_list", dayList);
    }

    /** The first day of the week-long round today is in: a run of daily sign-ins up to yesterday, cut in sevens. */
    private static LocalDate runStart(List<LocalDate> days) {
        LocalDate start = LocalDate.now();
        while (days.contains(start.minusDays(1))) start = start.minusDays(1);
        int run = (int) java.time.temporal.ChronoUnit.DAYS.between(start, LocalDate.now());
        return start.plusDays((run / 7) * 7L);
    }

    /** Credits today's reward of the strip to the points. */
    private Object signApply(Backend.Req req) {
        List<LocalDate> days = signDays.computeIfAbsent(req.me().id, k -> new ArrayList<>());
        if (days.contains(LocalDate.now())) throw new Backend.Failure("今天已签到");
        int today = (int) java.time.temporal.ChronoUnit.DAYS.between(runStart(days), LocalDate.now());
        days.add(LocalDate.now());
        b.wallet.award(req.me(), catalogue.getAsJsonArray("sign_rewards").get(today).getAsInt(), "签到奖励");
        return null;
    }

    // ---- helpers ----

    private static boolean female(Backend.Account a) {
        return "1".equals(a.info("gender"));
    }

    /** The sent age, or the age from the birthday (yyyy-MM-dd). */
    private static int age(Backend.Account a) {
        if (!a.info("age").isEmpty()) return number(a.info("age"));
        try {
            return java.time.Period.between(LocalDate.parse(a.info("birthday")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The part of the city the lists filter by: "province/city". */
    private static String city(Backend.Account a) {
        String[] parts = a.info("city").split("[/-]");
        return parts.length >= 2 ? parts[0] + "/" + parts[1] : a.info("city");
    }

    private static int count(List<Link> links, int id, boolean from) {
        int n = 0;
        for (Link link : links) {
            if ((from ? link.from : link.to) == id) n++;
        }
        return n;
    }

    /** A page in the shape the paged entities read. */
    private static Object page(Backend.Req req, List<Object> rows) {
        int perPage = req.get("list_rows").isEmpty() ? 20 : Integer.parseInt(req.get("list_rows"));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        int from = Math.min((page - 1) * perPage, rows.size());
        return map("current_page", page, "data", rows.subList(from, Math.min(from + perPage, rows.size())),
                "last_page", Math.max(1, (rows.size() + perPage - 1) / perPage), "per_page", String.valueOf(perPage),
                "total", rows.size());
    }
}

package backend;

import backend.Backend.Account;
import backend.Backend.Failure;
import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Backend.map;

/**
 * Stand-in backend paths of rankings, invites, guild, golden eggs, the prop store, the backpack
 * and levels. Rankings, levels, guild flows and earnings are computed from the gifts recorded
 * through {@link #gift} (gift/give feeds it). Smashing an egg and buying a prop spend the wallet's
 * diamonds ({@link WalletRoutes#spend}).
 */
final class RanksRoutes {

    /** One gift given: who gave it to whom, which gift and how many, its diamond value in all and when (seconds). */
    static final class Gift {
        final Account from;
        final Account to;
        final String giftId;
        final String name;
        final int num;
        final int price;
        final long time;

        Gift(Account from, Account to, String giftId, String name, int num, int price, long time) {
            this.from = from;
            this.to = to;
            this.giftId = giftId;
            this.name = name;
            this.num = num;
            this.price = price;
            this.time = time;
        }
    }

    /** What an account holds in its backpack: a gift won from an egg, or a bought prop. */
    static final class Item {
        final int id;
        final String type;
        final JsonObject thing;
        int num;
        final long time;

        Item(int id, String type, JsonObject thing, long time) {
            this.id = id;
            this.type = type;
            this.thing = thing;
            this.time = time;
        }
    }

    private final Backend b;
    private final JsonObject catalogue;
    final List<Gift> gifts = new ArrayList<>();
    private final List<Map<String, Object>> eggRecords = new ArrayList<>();
    private final Map<Integer, List<Item>> backpacks = new HashMap<>();
    /** When an invited account named its inviter (seconds). */
    private final Map<Integer, Long> invitedAt = new HashMap<>();
    private final Random random = new Random();

    RanksRoutes(Backend b) {
        this.b = b;
        catalogue = Backend.catalogue("ranks", JsonObject.class);
        // Placeholder art for the props and egg prizes, served by the stand-in itself.
        b.files.put("rank_item.png", b.files.get("default_header.png"));
        b.files.put("egg_rules.html", new Backend.Upload("egg_rules.html", ("<html><body>"
                + catalogue.get("egg_rules").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8)));

        // The invite code is sent with the profile form (invite_unid); note when it first appears.
        Backend.Route improve = b.routes.get("user/improve_information");
        b.routes.put("user/improve_information", req -> {
            Object answer = improve.answer(req);
            Account me = req.me();
            if (!me.info("invite_unid").isEmpty()) invitedAt.putIfAbsent(me.id, now());
            return answer;
        });
        b.routes.put("frontindex/popularity_list", this::popularityList);
        b.routes.put("frontindex/user_relation_list", this::userRelationList);
        b.routes.put("common/couple_space", this::coupleSpace);
        b.routes.put("message/get_company_value", this::companyValue);
        b.routes.put("invite/myinvite", this::myInvite);
        b.routes.put("invite/myinvite_member", this::myInviteMember);
        b.routes.put("invite/myinvite_team", this::myInviteTeam);
        b.routes.put("invite/money_info", this::moneyInfo);
        b.routes.put("guild/my_guild", this::myGuild);
        b.routes.put("guild/my_guild_member", this::myGuildMember);
        b.routes.put("goldenegg/smashegg", this::smashEgg);
        b.routes.put("goldenegg/total_list", this::eggTotalList);
        b.routes.put("goldenegg/myrecord", this::eggMyRecord);
        b.routes.put("goldenegg/rules", req -> b.url() + "files/egg_rules.html");
        b.routes.put("Propstore/list", this::propList);
        b.routes.put("Propstore/buy_prop", this::buyProp);
        b.routes.put("Propstore/use_prop", this::useProp);
        b.routes.put("user/my_purchased", this::myPurchased);
        b.routes.put("user/get_level_rule", this::levelRule);
    }

    /** Records num of a gift of this unit price; gift/give calls it. */
    void gift(Account from, Account to, JsonObject gift, int num) {
        gifts.add(new Gift(from, to, gift.get("id").getAsString(), gift.get("name").getAsString(), num,
                gift.get("price").getAsInt() * num, now()));
    }

    // ---- rankings ----

    /** Wealth ranks by diamonds given, charm by diamonds received, within day/week/total. */
    private Object popularityList(Req req) {
        boolean wealth = !req.get("type").equals("charm");
        long since = since(req.get("time"));
        Map<Account, Integer> value = new LinkedHashMap<>();
        for (Account a : b.accounts) {
            if (!a.info("nickname").isEmpty()) value.put(a, 0);
        }
        for (Gift g : gifts) {
            if (g.time >= since) value.merge(wealth ? g.from : g.to, g.price, Integer::sum);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        value.entrySet().stream().sorted(Map.Entry.<Account, Integer>comparingByValue().reversed())
                .limit(rows(req, 20))
                .forEach(e -> data.add(map("user_id", e.getKey().id, "avatar", e.getKey().info("avatar"),
                        "nickname", e.getKey().info("nickname"), "gender", gender(e.getKey()), "value", e.getValue())));
        return map("data", data);
    }

    /** Pairs who gave each other gifts, by their total; "couple" keeps only a man and a woman. */
    private Object userRelationList(Req req) {
        boolean couple = req.get("type").equals("couple");
        Map<String, Account[]> pairs = new LinkedHashMap<>();
        Map<String, Integer> value = new HashMap<>();
        for (Gift g : gifts) {
            if (g.from == g.to || (couple && gender(g.from) == gender(g.to))) continue;
            Account first = g.from.id < g.to.id ? g.from : g.to;
            Account second = first == g.from ? g.to : g.from;
            String key = first.id + "-" + second.id;
            pairs.put(key, new Account[]{first, second});
            value.merge(key, g.price, Integer::sum);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        pairs.keySet().stream().sorted(Comparator.comparing((String k) -> value.get(k)).reversed()).forEach(k -> {
            Account[] p = pairs.get(k);
            data.add(map("user_id", p[0].id, "nickname", p[0].info("nickname"), "avatar", p[0].info("avatar"),
                    "relation_user_id", p[1].id, "ru_nickname", p[1].info("nickname"), "ru_avatar", p[1].info("avatar"),
                    "relation_name", couple ? "CP" : "挚友", "company_value", value.get(k) + ".00"));
        });
        return map("data", data);
    }

    /**
     * The shape of ui/bean CpInfoBean: the viewed user, the signed-in user, their gifts' total
     * (now__be_user) and the viewed user's CP, the other-gender account it shares the most gifts
     * with, with their total and the days since their first gift (none before any gift).
     */
    private Object coupleSpace(Req req) {
        Account me = req.me();
        Account user = b.account(req.get("be_user_id"));
        Map<Account, Integer> value = new HashMap<>();
        Map<Account, Long> first = new HashMap<>();
        for (Gift g : gifts) {
            Account other = g.from == user ? g.to : g.to == user ? g.from : null;
            if (other == null || other == user) continue;
            value.merge(other, g.price, Integer::sum);
            first.merge(other, g.time, Math::min);
        }
        Account cp = null;
        for (Account a : value.keySet()) {
            if (gender(a) != gender(user) && (cp == null || value.get(a) > value.get(cp))) cp = a;
        }
        return map("now_user_info", cpUser(me), "be_user_info", cpUser(user),
                "becp_user_info", cp == null ? null : cpUser(cp),
                "couple_info", cp == null ? null : map("company_value", value.get(cp) + ".00",
                        "build_days", (now() - first.get(cp)) / 86400),
                "now__be_user", map("company_value", value.getOrDefault(me, 0)));
    }

    /** The shape of ui/bean ChatImIntimacyBean: the diamonds of the gifts between the two accounts. */
    private Object companyValue(Req req) {
        Account me = req.me();
        Account user = b.account(req.get("user_id"));
        int value = 0;
        for (Gift g : gifts) {
            if ((g.from == me && g.to == user) || (g.from == user && g.to == me)) value += g.price;
        }
        return map("company_value", String.valueOf(value));
    }

    private static Map<String, Object> cpUser(Account a) {
        return map("id", a.id, "nickname", a.info("nickname"), "avatar", a.info("avatar"), "gender", gender(a),
                "room_online_status", map("is_online", 1, "is_onroom", 0, "is_onphone", 0, "room_id", 0));
    }

    // ---- invites ----

    private Object myInvite(Req req) {
        Account me = req.me();
        int earned = 0;
        for (Account a : invited(me)) earned += received(a, 0);
        return map("member_num", invited(me).size(), "invite_scorenum", String.valueOf(earned),
                "invite_url", b.url() + "invite?invite_unid=" + Backend.uniqueId(me));
    }

    private Object myInviteMember(Req req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Account a : page(invited(req.me()), req)) {
            data.add(map("nickname", a.info("nickname"), "unique_id", Backend.uniqueId(a), "createtime", invitedAt.get(a.id)));
        }
        return map("data", data);
    }

    private Object myInviteTeam(Req req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Account a : page(invited(req.me()), req)) {
            data.add(map("id", a.id, "unique_id", Backend.uniqueId(a), "nickname", a.info("nickname"),
                    "avatar", a.info("avatar"), "age", a.info("age").isEmpty() ? 0 : Integer.parseInt(a.info("age")),
                    "gender", gender(a), "createtime", invitedAt.get(a.id), "invite_num", invited(a).size(),
                    "recharge_amount", "0.00", "money", received(a, 0) + ".00", "is_verify_video", 0, "is_online", "0"));
        }
        return map("data", data);
    }

    /** An invited member's income: gifts received (record type 6). Calls are not recorded here. */
    private Object moneyInfo(Req req) {
        Account member = null;
        for (Account a : invited(req.me())) {
            if (String.valueOf(a.id).equals(req.get("user_id"))) member = a;
        }
        if (member == null) throw new Failure("该用户不是您邀请的");
        List<Map<String, Object>> records = new ArrayList<>();
        if (req.get("type").equals("all")) {
            for (Gift g : gifts) {
                if (g.to == member) {
                    records.add(map("record_type", 6, "createtime", g.time, "record_price", g.price + ".00",
                            "nickname", g.from.info("nickname"), "amount", g.price + ".00"));
                }
            }
        }
        return map("today_amount", received(member, since("day")) + ".00", "list", map("data", page(records, req)));
    }

    // ---- guild: an account leads the guild of the members it invited ----

    private Object myGuild(Req req) {
        Account me = req.me();
        long day = since("day"), week = since("week"), month = since("month");
        int[] friends = new int[4];
        for (Account a : invited(me)) {
            friends[0] += received(a, 0);
            friends[1] += received(a, day);
            friends[2] += received(a, week);
            friends[3] += received(a, month);
        }
        return map("guild_name", me.info("nickname") + "的公会", "guild_friends_money", friends[0] + ".00",
                "guild_total_flow", (friends[0] + received(me, 0)) + ".00",
                "guild_today_member_flow", friends[1], "guild_today_leader_flow", received(me, day),
                "guild_week_member_flow", friends[2], "guild_week_leader_flow", received(me, week),
                "guild_month_member_flow", friends[3], "guild_month_leader_flow", received(me, month),
                "frinds_today_flow", friends[1], "frinds_week_flow", friends[2], "frinds_month_flow", friends[3]);
    }

    private Object myGuildMember(Req req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Account a : page(invited(req.me()), req)) {
            data.add(map("nickname", a.info("nickname"), "unique_id", Backend.uniqueId(a), "avatar", a.info("avatar")));
        }
        return map("data", data);
    }

    // ---- golden eggs: one hit per request; the prize goes to the backpack's gifts ----

    private Object smashEgg(Req req) {
        Account me = req.me();
        JsonObject egg = catalogue.getAsJsonObject("egg").getAsJsonObject(req.get("type").equals("magic") ? "magic" : "normal");
        b.wallet.spend(me, egg.get("price").getAsInt(), 4);
        JsonArray prizes = egg.getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement p : prizes) total += p.getAsJsonObject().get("weigh").getAsInt();
        int pick = random.nextInt(total);
        JsonObject prize = prizes.get(0).getAsJsonObject();
        for (JsonElement p : prizes) {
            prize = p.getAsJsonObject();
            pick -= prize.get("weigh").getAsInt();
            if (pick < 0) break;
        }
        Map<String, Object> won = eggPrize(prize);
        eggRecords.add(map("user_id", me.id, "avatar", me.info("avatar"), "nickname", me.info("nickname"),
                "name", won.get("name"), "gift_price", won.get("price"), "thumbimage", won.get("thumbimage"),
                "createtime", now()));
        hold(me, "gift", prize);
        return won;
    }

    /** Winners by the value of what they won. */
    private Object eggTotalList(Req req) {
        Map<Integer, Map<String, Object>> byUser = new LinkedHashMap<>();
        Map<Integer, Integer> total = new HashMap<>();
        for (Map<String, Object> r : eggRecords) {
            int user = (Integer) r.get("user_id");
            byUser.putIfAbsent(user, r);
            total.merge(user, Integer.parseInt((String) r.get("gift_price")), Integer::sum);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        byUser.keySet().stream().sorted(Comparator.comparing((Integer u) -> total.get(u)).reversed()).forEach(u ->
                data.add(map("user_id", u, "avatar", byUser.get(u).get("avatar"),
                        "nickname", byUser.get(u).get("nickname"), "total", String.valueOf(total.get(u)))));
        return paged(data, req);
    }

    private Object eggMyRecord(Req req) {
        Account me = req.me();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = eggRecords.size() - 1; i >= 0; i--) {
            if (eggRecords.get(i).get("user_id").equals(me.id)) mine.add(eggRecords.get(i));
        }
        return paged(mine, req);
    }

    private Map<String, Object> eggPrize(JsonObject prize) {
        String image = b.url() + "files/rank_item.png";
        return map("id", prize.get("id").getAsInt(), "name", prize.get("name").getAsString(),
                "price", prize.get("price").getAsString(), "image", image, "thumbimage", image,
                "weigh", prize.get("weigh").getAsInt(), "createtime", 0, "egg_only", 0, "hotswitch", 0,
                "max_gift", "", "openswitch", 0, "playswitch", 0, "specialswitch", 0, "state", 1, "number", 0);
    }

    // ---- prop store and backpack ----

    private Object propList(Req req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("props")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("type").getAsString().equals(req.get("type"))) data.add(prop(p));
        }
        return paged(data, req);
    }

    /** Priced per day; bought for oneself or, with receive_userid, for another account. */
    private Object buyProp(Req req) {
        Account me = req.me();
        JsonObject prop = propById(req.get("prop_id"));
        if (prop == null) throw new Failure("道具不存在");
        int days = req.get("days").isEmpty() ? 1 : Integer.parseInt(req.get("days"));
        Account receiver = me;
        if (!req.get("receive_userid").isEmpty()) {
            receiver = b.account(req.get("receive_userid"));
        }
        b.wallet.spend(me, prop.get("prop_price").getAsInt() * days, 5);
        hold(receiver, prop.get("type").getAsString(), prop);
        return null;
    }

    private Object useProp(Req req) {
        for (Item item : backpacks.getOrDefault(req.me().id, new ArrayList<>())) {
            if (String.valueOf(item.id).equals(req.get("mypurchased_id")) && !item.type.equals("gift")) return null;
        }
        throw new Failure("道具不存在");
    }

    private Object myPurchased(Req req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Item item : backpacks.getOrDefault(req.me().id, new ArrayList<>())) {
            if (!item.type.equals(req.get("type")) || item.num == 0) continue;
            JsonObject t = item.thing;
            String image = b.url() + "files/rank_item.png";
            boolean gift = item.type.equals("gift");
            String price = t.get(gift ? "price" : "prop_price").getAsString();
            // a gift also in the shape of gift/list's items (the chat's gift dialog lists the bag)
            data.add(map("id", item.id, "gift_id", gift ? t.get("id").getAsInt() : 0, "gift_num", item.num,
                    "name", gift ? t.get("name").getAsString() : "", "price", gift ? price + ".00" : price, "buy_price", price,
                    "image", image, "thumbimage", image, "prop_id", gift ? 0 : t.get("id").getAsInt(),
                    "prop_name", gift ? "" : t.get("prop_name").getAsString(), "prop_image", image, "prop_thumbimage", image,
                    "starttime", item.time, "endtime", 0, "specialswitch", 0, "status", 1));
        }
        return paged(data, req);
    }

    /** Takes num of a bag gift (by bag item id) out of the account's bag; answers the gift. */
    JsonObject useGift(Account account, String itemId, int num) {
        for (Item item : backpacks.getOrDefault(account.id, new ArrayList<>())) {
            if (item.type.equals("gift") && String.valueOf(item.id).equals(itemId) && item.num >= num) {
                item.num -= num;
                return item.thing;
            }
        }
        throw new Failure("背包礼物数量不足");
    }

    private void hold(Account account, String type, JsonObject thing) {
        List<Item> items = backpacks.computeIfAbsent(account.id, k -> new ArrayList<>());
        for (Item item : items) {
            if (item.type.equals(type) && item.thing == thing) {
                item.num++;
                return;
            }
        }
        Item item = new Item(items.size() + 1, type, thing, now());
        item.num = 1;
        items.add(item);
    }

    private JsonObject propById(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("props")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private Map<String, Object> prop(JsonObject p) {
        String image = b.url() + "files/rank_item.png";
        return map("id", p.get("id").getAsInt(), "prop_name", p.get("prop_name").getAsString(),
                "prop_price", p.get("prop_price").getAsString(), "prop_type", p.get("prop_type").getAsInt(),
                "prop_image", image, "prop_thumbimage", image, "state", 1, "createtime", 0);
    }

    // ---- levels: wealth energy is diamonds given, charm energy diamonds received ----

    private Object levelRule(Req req) {
        Account me = req.me();
        boolean charm = req.get("type").equals("charm");
        JsonObject rule = catalogue.getAsJsonObject("levels").getAsJsonObject(charm ? "charm" : "wealth");
        JsonArray levels = rule.getAsJsonArray("levels");
        int given = 0;
        for (Gift g : gifts) {
            if (g.from == me) given += g.price;
        }
        long exp = charm ? received(me, 0) : given;
        List<Map<String, Object>> levelinfo = new ArrayList<>();
        int level = 0;
        for (JsonElement e : levels) {
            JsonObject l = e.getAsJsonObject();
            // the table starts at level 1: the level page reads levelinfo[level] as the next level
            if (l.get("level").getAsInt() > 0) {
                levelinfo.add(map("level", l.get("level").getAsInt(), "name", l.get("name").getAsString(),
                        "min_needexp", l.get("min_needexp").getAsLong()));
            }
            if (exp >= l.get("min_needexp").getAsLong()) level = l.get("level").getAsInt();
        }
        long min = levels.get(level).getAsJsonObject().get("min_needexp").getAsLong();
        long max = level + 1 < levels.size() ? levels.get(level + 1).getAsJsonObject().get("min_needexp").getAsLong() : min;
        return map("descripe", rule.get("descripe").getAsString(), "levelinfo", levelinfo,
                "userlevel", map("level", level, "min_needexp", min, "max_needexp", max,
                        "wealth_exp", String.valueOf(given), "charm_exp", String.valueOf(received(me, 0))));
    }

    // ---- helpers ----

    private List<Account> invited(Account inviter) {
        List<Account> list = new ArrayList<>();
        String code = String.valueOf(Backend.uniqueId(inviter));
        for (Account a : b.accounts) {
            if (a.info("invite_unid").equals(code)) list.add(a);
        }
        return list;
    }

    private int received(Account account, long since) {
        int sum = 0;
        for (Gift g : gifts) {
            if (g.to == account && g.time >= since) sum += g.price;
        }
        return sum;
    }

    private static int gender(Account account) {
        return "1".equals(account.info("gender")) ? 1 : 0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start (seconds) of today, this week (Monday) or this month; 0 for all time. */
    private static long since(String time) {
        LocalDate today = LocalDate.now();
        LocalDate start;
        switch (time) {
            case "day": start = today; break;
            case "week": start = today.with(DayOfWeek.MONDAY); break;
            case "month": start = today.withDayOfMonth(1); break;
            default: return 0;
        }
        return start.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static int rows(Req req, int fallback) {
        return req.get("list_rows").isEmpty() ? fallback : Integer.parseInt(req.get("list_rows"));
    }

    /** One page by the request's page and list_rows (1 and 20 when absent). */
    static <T> List<T> page(List<T> all, Req req) {
        int rows = rows(req, 20);
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        return all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows));
    }

    /** The paged list shape: current_page, data, last_page, per_page, total. */
    private static Object paged(List<Map<String, Object>> all, Req req) {
        int rows = rows(req, 20);
        return map("current_page", req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page")),
                "data", page(all, req), "last_page", Math.max(1, (all.size() + rows - 1) / rows),
                "per_page", String.valueOf(rows), "total", all.size());
    }
}

package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Chat, gift and call paths of the backend stand-in. Diamonds are only ever spent here: payments
 * never complete, so an account's balance stays at what it was credited (0 for a new account) and
 * anything priced above it answers "余额不足".
 * Prices: each account sets a price per type ("word" a message, "voice"/"video" a minute, via
 * user/setcharge); unset means 0, i.e. free. A message costs its receiver's "word" price; a call
 * costs the callee's price per started minute, paid by the caller.
 */
final class ChatRoutes {

    /** One gift given. */
    static final class GiftRecord {
        final int from;
        final int to;
        final JsonObject gift;
        final int num;
        final long time = System.currentTimeMillis() / 1000;

        GiftRecord(int from, int to, JsonObject gift, int num) {
            this.from = from;
            this.to = to;
            this.gift = gift;
            this.num = num;
        }
    }

    /** One call placed through message/complete_process_voice. */
    static final class Call {
        final int caller;
        final int callee;
        final String type;
        String node = "launch";
        int seconds;
        int paidMinutes;

        Call(int caller, int callee, String type) {
            this.caller = caller;
            this.callee = callee;
            this.type = type;
        }
    }

    private final Backend b;
    private final JsonObject catalogue;
    private final Map<Integer, Long> diamonds = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> bags = new HashMap<>();
    private final List<GiftRecord> gifts = new ArrayList<>();
    private final Map<Integer, Map<String, Integer>> prices = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, String> rtcTokens = new HashMap<>();
    private final Map<Integer, String> rtmTokens = new HashMap<>();
    private final Map<Integer, List<String>> statements = new HashMap<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();

    ChatRoutes(Backend b) {
        this.b = b;
        try (Reader in = new InputStreamReader(ChatRoutes.class.getResourceAsStream("/backend/chat.json"),
                StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(in, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // placeholder art for the gifts: the default avatar's bytes
        byte[] art = b.files.get("default_header.png").bytes;
        b.files.put("gift.png", new Backend.Upload("gift.png", art));
        b.files.put("gift.svga", new Backend.Upload("gift.svga", art));

        b.routes.put("gift/list", this::giftList);
        b.routes.put("gift/give", this::giftGive);
        b.routes.put("gift/receive_record", this::receiveRecord);
        b.routes.put("user/my_purchased", this::myPurchased);
        b.routes.put("message/consume_news", this::consumeNews);
        b.routes.put("message/complete_process_voice", this::callCharge);
        b.routes.put("userattr/get_user_price", this::userPrice);
        b.routes.put("user/setcharge", this::setCharge);
        b.routes.put("user/get_agora_rtmtoken", this::rtmToken);
        b.routes.put("room/get_agora_rtctoken", this::rtcToken);
        b.routes.put("message/get_sayhello_list", this::sayHelloList);
        b.routes.put("message/get_statement_list", this::statementList);
        b.routes.put("user/add_friends", this::addFriends);
    }

    // ---- accessors for other areas ----

    long balance(Backend.Account account) {
        return diamonds.getOrDefault(account.id, 0L);
    }

    /** Gifts this account has given, oldest first. */
    List<GiftRecord> given(Backend.Account account) {
        List<GiftRecord> list = new ArrayList<>();
        for (GiftRecord r : gifts) if (r.from == account.id) list.add(r);
        return list;
    }

    /** Gifts this account has received, oldest first. */
    List<GiftRecord> received(Backend.Account account) {
        List<GiftRecord> list = new ArrayList<>();
        for (GiftRecord r : gifts) if (r.to == account.id) list.add(r);
        return list;
    }

    /** The account's quick-reply phrases (message/get_statement_list). */
    List<String> statements(Backend.Account account) {
        return statements.computeIfAbsent(account.id, id -> new ArrayList<>());
    }

    /** Ids of the users this account has blacklisted. */
    Set<Integer> blacklist(Backend.Account account) {
        return blacklists.computeIfAbsent(account.id, id -> new HashSet<>());
    }

    int price(Backend.Account account, String type) {
        return prices.getOrDefault(account.id, new HashMap<>()).getOrDefault(type, 0);
    }

    // ---- gifts ----

    /** The shape of ui/bean ChatGiftListBean.DataBean. */
    private Map<String, Object> giftBean(JsonObject gift, int count) {
        String art = b.url() + "files/";
        return Backend.map("id", gift.get("id").getAsInt(), "name", gift.get("name").getAsString(),
                "image", art + (gift.get("svga").getAsBoolean() ? "gift.svga" : "gift.png"),
                "thumbimage", art + "gift.png", "price", gift.get("price").getAsString(), "gift_num", count,
                "select", 0, "specialswitch", 0, "hotswitch", gift.get("hot").getAsInt(),
                "vip_only", gift.get("vip_only").getAsInt());
    }

    private JsonObject gift(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Failure("礼物不存在");
    }

    private Object giftList(Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            if (req.get("vip_only").equals("1") && gift.get("vip_only").getAsInt() != 1) continue;
            if (req.get("hot").equals("1") && gift.get("hot").getAsInt() != 1) continue;
            list.add(giftBean(gift, 0));
        }
        return Backend.map("data", page(list, req));
    }

    /** gift_kind "1" gives from the bag, any other kind buys with diamonds. */
    private Object giftGive(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = byId(req.get("receive_userid"));
        JsonObject gift = gift(req.get("gift_id"));
        int num = number(req.get("gift_num"));
        if (num <= 0) throw new Backend.Failure("礼物数量不正确");
        if (req.get("gift_kind").equals("1")) {
            Map<Integer, Integer> bag = bags.computeIfAbsent(me.id, id -> new HashMap<>());
            int have = bag.getOrDefault(gift.get("id").getAsInt(), 0);
            if (have < num) throw new Backend.Failure("背包礼物数量不足");
            bag.put(gift.get("id").getAsInt(), have - num);
        } else {
            spend(me, (long) gift.get("price").getAsInt() * num);
        }
        gifts.add(new GiftRecord(me.id, to.id, gift, num));
        return Backend.map("is_cp", "0");
    }

    /** Received gifts summed per gift, in the shape of ReceGiftBean.DataBean. */
    private Object receiveRecord(Backend.Req req) {
        Backend.Account account = req.get("user_id").isEmpty() ? req.me() : byId(req.get("user_id"));
        Map<String, Map<String, Object>> byGift = new LinkedHashMap<>();
        for (GiftRecord r : received(account)) {
            Map<String, Object> row = byGift.computeIfAbsent(r.gift.get("id").getAsString(), id -> Backend.map(
                    "giftname", r.gift.get("name").getAsString(), "gift_num", 0, "thumbimage", b.url() + "files/gift.png"));
            row.put("gift_num", (int) row.get("gift_num") + r.num);
        }
        return Backend.map("data", page(new ArrayList<>(byGift.values()), req));
    }

    /** The bag: only gifts are held here, filled by purchases (which never complete). */
    private Object myPurchased(Backend.Req req) {
        Backend.Account me = req.me();
        List<Object> list = new ArrayList<>();
        if (req.get("type").equals("gift")) {
            for (Map.Entry<Integer, Integer> e : bags.getOrDefault(me.id, new HashMap<>()).entrySet()) {
                if (e.getValue() > 0) list.add(giftBean(gift(String.valueOf(e.getKey())), e.getValue()));
            }
        }
        return Backend.map("data", page(list, req));
    }

    // ---- charged messages and calls ----

    /** A message costs the receiver's "word" price; the content is answered back as sent. */
    private Object consumeNews(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = byId(req.get("to_user_id"));
        if (req.get("content").isEmpty()) throw new Backend.Failure("消息内容不能为空");
        spend(me, price(to, "word"));
        return Backend.map("content", req.get("content"));
    }

    /**
     * Nodes: launch (the caller must afford the first minute; makes the call and its voice_id),
     * answer, deduction (charges each started minute not yet paid) and hangup (records the length).
     */
    private Object callCharge(Backend.Req req) {
        req.me();
        String node = req.get("rocess_node");
        Backend.Account from = byId(req.get("from_user_id"));
        Backend.Account to = byId(req.get("to_user_id"));
        String type = req.get("type");
        if (node.equals("launch")) {
            if (balance(from) < price(to, type)) throw new Backend.Failure("余额不足");
            calls.add(new Call(from.id, to.id, type));
            return Backend.map("voice_id", String.valueOf(calls.size()));
        }
        Call call = call(req.get("voice_id"), from, to);
        call.node = node;
        call.seconds = Math.max(call.seconds, number(req.get("total_time")));
        if (node.equals("deduction")) {
            int minutes = call.seconds / 60 + 1;
            long cost = (long) (minutes - call.paidMinutes) * price(to, call.type);
            call.paidMinutes = minutes;
            spend(from, cost);
        } else if (!node.equals("answer") && !node.equals("hangup")) {
            throw new Backend.Failure("未知节点");
        }
        return Backend.map("voice_id", String.valueOf(calls.indexOf(call) + 1));
    }

    /** voice_id "0" (not yet known to the client) means the latest call between the two. */
    private Call call(String voiceId, Backend.Account from, Backend.Account to) {
        int id = number(voiceId);
        if (id > 0 && id <= calls.size()) return calls.get(id - 1);
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call call = calls.get(i);
            if (call.caller == from.id && call.callee == to.id) return call;
        }
        throw new Backend.Failure("通话不存在");
    }

    /** The shape of ui/bean UserFeeBean. */
    private Object userPrice(Backend.Req req) {
        Backend.Account account = req.get("user_id").isEmpty() ? req.me() : byId(req.get("user_id"));
        return Backend.map("price", String.valueOf(price(account, req.get("type"))));
    }

    private Object setCharge(Backend.Req req) {
        Backend.Account me = req.me();
        String type = req.get("type");
        if (!type.equals("word") && !type.equals("voice") && !type.equals("video")) {
            throw new Backend.Failure("类型不正确");
        }
        int price = number(req.get("price"));
        if (price < 0) throw new Backend.Failure("价格不正确");
        prices.computeIfAbsent(me.id, id -> new HashMap<>()).put(type, price);
        return null;
    }

    private void spend(Backend.Account account, long cost) {
        if (cost <= 0) return;
        if (balance(account) < cost) throw new Backend.Failure("余额不足");
        diamonds.put(account.id, balance(account) - cost);
    }

    // ---- real-time tokens ----

    private Object rtmToken(Backend.Req req) {
        return rtmTokens.computeIfAbsent(req.me().id, id -> UUID.randomUUID().toString().replace("-", ""));
    }

    /** The shape of ui/bean JoinRoomBean: account is the RTC token for this channel and uid. */
    private Object rtcToken(Backend.Req req) {
        req.me();
        if (req.get("channelName").isEmpty()) throw new Backend.Failure("频道不能为空");
        String key = req.get("channelName") + "/" + req.get("uid") + "/" + req.get("role");
        return Backend.map("account", rtcTokens.computeIfAbsent(key, k -> UUID.randomUUID().toString().replace("-", "")));
    }

    // ---- phrases and blacklist ----

    /** The shape of ui/bean ReplyListBean. */
    private static Map<String, Object> replies(List<String> phrases, Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < phrases.size(); i++) list.add(Backend.map("id", i + 1, "cont", phrases.get(i)));
        return Backend.map("data", page(list, req));
    }

    private Object sayHelloList(Backend.Req req) {
        req.me();
        List<String> phrases = new ArrayList<>();
        JsonArray array = catalogue.getAsJsonArray("sayhello");
        for (JsonElement e : array) phrases.add(e.getAsString());
        return replies(phrases, req);
    }

    private Object statementList(Backend.Req req) {
        return replies(statements(req.me()), req);
    }

    private Object addFriends(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account other = byId(req.get("id"));
        if (!req.get("event").equals("blacklist")) throw new Backend.Failure("未知操作");
        if (other.id == me.id) throw new Backend.Failure("不能拉黑自己");
        blacklist(me).add(other.id);
        return null;
    }

    // ---- helpers ----

    private Backend.Account byId(String id) {
        for (Backend.Account a : b.accounts) {
            if (String.valueOf(a.id).equals(id)) return a;
        }
        throw new Backend.Failure("用户不存在");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> page(List<Object> list, Backend.Req req) {
        int rows = number(req.get("list_rows"));
        int page = Math.max(1, number(req.get("page")));
        if (rows <= 0) return list;
        int from = Math.min(list.size(), (page - 1) * rows);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }
}

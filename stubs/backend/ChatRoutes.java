package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Chat, gift and call paths of the backend stand-in. Spending takes the wallet's diamonds
 * ({@link WalletRoutes#spend}); a gift given is recorded once, in the rankings' list ({@link RanksRoutes#gift}).
 * Prices are the receiver's (userattr/get_user_price: "word" a message, "voice"/"video" a
 * minute). A message costs its receiver's "word" price; a call costs the callee's price per
 * started minute, spent from the account reporting it (at launch the caller). Bag gifts
 * (gift_kind "1") come out of the backpack ({@link RanksRoutes#useGift}).
 */
final class ChatRoutes {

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
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, String> rtcTokens = new HashMap<>();
    private final Map<Integer, String> rtmTokens = new HashMap<>();

    ChatRoutes(Backend b) {
        this.b = b;
        catalogue = Backend.catalogue("chat", JsonObject.class);
        // placeholder art for the gifts: the default avatar's bytes
        byte[] art = b.files.get("default_header.png").bytes;
        b.files.put("gift.png", new Backend.Upload("gift.png", art));
        b.files.put("gift.svga", new Backend.Upload("gift.svga", art));

        b.routes.put("gift/list", this::giftList);
        b.routes.put("gift/give", this::giftGive);
        b.routes.put("gift/receive_record", this::receiveRecord);
        b.routes.put("message/consume_news", this::consumeNews);
        b.routes.put("message/complete_process_voice", this::callCharge);
        b.routes.put("user/get_agora_rtmtoken", this::rtmToken);
        b.routes.put("room/get_agora_rtctoken", this::rtcToken);
        b.routes.put("message/get_sayhello_list", this::sayHelloList);
    }

    // ---- accessors for other areas ----

    /** Gifts this account has received, oldest first. */
    List<RanksRoutes.Gift> received(Backend.Account account) {
        List<RanksRoutes.Gift> list = new ArrayList<>();
        for (RanksRoutes.Gift g : b.ranks.gifts) if (g.to == account) list.add(g);
        return list;
    }

    // ---- gifts ----

    /** The shape of ui/bean ChatGiftListBean.DataBean. */
    private Map<String, Object> giftBean(JsonObject gift, int count) {
        String art = b.url() + "files/";
        return Backend.map("id", gift.get("id").getAsInt(), "name", gift.get("name").getAsString(),
                "image", art + (gift.get("svga").getAsBoolean() ? "gift.svga" : "gift.png"),
                "thumbimage", art + "gift.png", "price", gift.get("price").getAsInt() + ".00", "gift_num", count,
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
            // vip_only "1" and "4" (the VIP tab of the profiles' gift dialog) list the VIP gifts alone
            if ((req.get("vip_only").equals("1") || req.get("vip_only").equals("4")) && gift.get("vip_only").getAsInt() != 1) continue;
            if (req.get("hot").equals("1") && gift.get("hot").getAsInt() != 1) continue;
            list.add(giftBean(gift, 0));
        }
        String rows = req.get("list_rows").isEmpty() ? "10" : req.get("list_rows");
        return Backend.map("data", page(list, req), "per_page", rows, "total", list.size());
    }

    /** gift_kind "1" gives from the bag (gift_id is the bag item's id), any other kind buys with diamonds. */
    private Object giftGive(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = b.account(req.get("receive_userid"));
        int num = number(req.get("gift_num"));
        if (num <= 0) throw new Backend.Failure("礼物数量不正确");
        String id = req.get("gift_id");
        JsonObject gift;
        if (req.get("gift_kind").equals("1")) {
            gift = b.ranks.useGift(me, id, num);
        } else {
            gift = gift(id);
            b.wallet.spend(me, (long) gift.get("price").getAsInt() * num, 3);
        }
        b.ranks.gift(me, to, gift, num);
        return Backend.map("is_cp", "0");
    }

    /** Received gifts summed per gift, in the shape of ReceGiftBean.DataBean. */
    private Object receiveRecord(Backend.Req req) {
        Backend.Account account = req.get("user_id").isEmpty() ? req.me() : b.account(req.get("user_id"));
        Map<String, Map<String, Object>> byGift = new LinkedHashMap<>();
        for (RanksRoutes.Gift r : received(account)) {
            Map<String, Object> row = byGift.computeIfAbsent(r.giftId + "/" + r.name, id -> Backend.map(
                    "giftname", r.name, "gift_num", 0, "thumbimage", b.url() + "files/gift.png"));
            row.put("gift_num", (int) row.get("gift_num") + r.num);
        }
        return Backend.map("data", page(new ArrayList<>(byGift.values()), req));
    }

    // ---- charged messages and calls ----

    /** A message costs the receiver's "word" price; the content is answered back as sent. */
    private Object consumeNews(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account to = b.account(req.get("to_user_id"));
        if (req.get("content").isEmpty()) throw new Backend.Failure("消息内容不能为空");
        b.wallet.spend(me, price(req, to, "word"), 10);
        return Backend.map("content", req.get("content"));
    }

    /**
     * Nodes: launch (the caller must afford the first minute; makes the call and its voice_id),
     * answer, deduction (charges each started minute not yet paid) and hangup (records the length).
     */
    private Object callCharge(Backend.Req req) {
        req.me();
        String node = req.get("rocess_node");
        Backend.Account from = b.account(req.get("from_user_id"));
        Backend.Account to = b.account(req.get("to_user_id"));
        String type = req.get("type");
        if (node.equals("launch")) {
            if (b.wallet.balance(req.me()) < price(req, to, type)) throw new Backend.Failure("余额不足");
            calls.add(new Call(from.id, to.id, type));
            return Backend.map("voice_id", String.valueOf(calls.size()));
        }
        Call call = call(req.get("voice_id"), from, to);
        call.node = node;
        call.seconds = Math.max(call.seconds, number(req.get("total_time")));
        if (node.equals("deduction")) {
            int minutes = call.seconds / 60 + 1;
            b.wallet.spend(req.me(), (long) (minutes - call.paidMinutes) * price(req, to, call.type), 10);
            call.paidMinutes = minutes;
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

    /** The account's price of this type, as userattr/get_user_price answers it; 0 without that path. */
    @SuppressWarnings("unchecked")
    private int price(Backend.Req req, Backend.Account account, String type) {
        Object answer = ask("userattr/get_user_price", req, "user_id", String.valueOf(account.id), "type", type);
        return answer instanceof Map ? number(String.valueOf(((Map<String, Object>) answer).get("price"))) : 0;
    }

    /** Another area's path, asked as the request's account with these fields; null without it. */
    private Object ask(String path, Backend.Req req, String... fields) {
        Backend.Route route = b.routes.get(path);
        if (route == null) return null;
        Backend.Req asked = b.new Req();
        asked.form.put("token", req.get("token"));
        for (int i = 0; i < fields.length; i += 2) asked.form.put(fields[i], fields[i + 1]);
        return route.answer(asked);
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

    // ---- greetings ----

    /** The shape of ui/bean ReplyListBean. */
    private static Map<String, Object> replies(List<String> phrases, Backend.Req req) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < phrases.size(); i++) list.add(Backend.map("id", i + 1, "cont", phrases.get(i)));
        String rows = req.get("list_rows").isEmpty() ? "10" : req.get("list_rows");
        return Backend.map("data", page(list, req), "per_page", rows, "total", list.size());
    }

    private Object sayHelloList(Backend.Req req) {
        req.me();
        List<String> phrases = new ArrayList<>();
        JsonArray array = catalogue.getAsJsonArray("sayhello");
        for (JsonElement e : array) phrases.add(e.getAsString());
        return replies(phrases, req);
    }

    // ---- helpers ----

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

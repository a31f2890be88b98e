package backend;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend paths of the profile area: job and tag catalogues, task reports, quick-reply
 * phrases, chat prices and the blacklist. Catalogues come from /backend/profile.json.
 */
final class ProfileRoutes {

    /** The shape of profile.json. */
    static final class Catalogue {
        List<String> works;
        Map<String, List<String>> tags;
        Map<String, List<String>> prices;
    }

    private final Backend b;
    private final Catalogue catalogue;
    /** Task codes each account has reported done, by account id. */
    final Map<Integer, List<String>> finishedTasks = new HashMap<>();
    /** Quick-reply phrases by account id: phrase id to text. */
    private final Map<Integer, Map<Integer, String>> statements = new HashMap<>();
    private int nextStatementId = 1;
    /** Chat prices by account id: type to diamonds. */
    private final Map<Integer, Map<String, String>> prices = new HashMap<>();
    /** Friend lists (e.g. "blacklist") by account id: event to user ids. */
    private final Map<Integer, Map<String, List<Integer>>> friends = new HashMap<>();

    ProfileRoutes(Backend b) {
        this.b = b;
        catalogue = Backend.catalogue("profile", Catalogue.class);
        b.routes.put("common/get_works", req -> catalogue.works);
        b.routes.put("userattr/get_tag_list", this::tagList);
        b.routes.put("v1/task/finish_over", this::finishOver);
        b.routes.put("message/get_statement_list", this::statementList);
        b.routes.put("message/set_user_statement", this::setStatement);
        b.routes.put("message/del_user_statement", this::delStatement);
        b.routes.put("userattr/get_user_price", this::userPrice);
        b.routes.put("payment/charge_list", this::chargeList);
        b.routes.put("user/setcharge", this::setCharge);
        b.routes.put("user/list_friends", this::listFriends);
        b.routes.put("user/add_friends", this::addFriend);
        b.routes.put("user/del_friends", this::delFriend);
    }

    private Object tagList(Backend.Req req) {
        List<String> tags = catalogue.tags.get(req.get("type"));
        if (tags == null) throw new Backend.Failure("类型错误");
        return tags;
    }

    private Object finishOver(Backend.Req req) {
        Backend.Account me = req.me();
        String code = req.get("code");
        if (code.isEmpty()) throw new Backend.Failure("任务不存在");
        List<String> done = finishedTasks.computeIfAbsent(me.id, id -> new ArrayList<>());
        if (!done.contains(code)) done.add(code);
        return null;
    }

    // ---- quick-reply phrases: ReplyListBean ----

    private Object statementList(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        statements.getOrDefault(req.me().id, new LinkedHashMap<>())
                .forEach((id, cont) -> rows.add(Backend.map("id", id, "cont", cont)));
        return Backend.map("data", page(rows, req));
    }

    private Object setStatement(Backend.Req req) {
        Backend.Account me = req.me();
        String cont = req.get("cont").trim();
        if (cont.isEmpty()) throw new Backend.Failure("请输入文字");
        if (cont.length() > 60) throw new Backend.Failure("最多60个字");
        statements.computeIfAbsent(me.id, id -> new LinkedHashMap<>()).put(nextStatementId++, cont);
        return null;
    }

    private Object delStatement(Backend.Req req) {
        Map<Integer, String> mine = statements.get(req.me().id);
        if (mine == null || mine.remove(number(req.get("id"))) == null) throw new Backend.Failure("话术不存在");
        return null;
    }

    // ---- chat prices: UserFeeBean, FeeListBean ----

    /** The price the account asks per message (word) or per minute (voice, video). */
    String price(Backend.Account account, String type) {
        String price = prices.getOrDefault(account.id, new HashMap<>()).get(type);
        return price != null ? price : priceList(type).get(0);
    }

    private List<String> priceList(String type) {
        List<String> list = catalogue.prices.get(type);
        if (list == null) throw new Backend.Failure("类型错误");
        return list;
    }

    private Object userPrice(Backend.Req req) {
        req.me();
        return Backend.map("price", price(b.account(req.get("user_id")), req.get("type")));
    }

    private Object chargeList(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        for (String diamonds : priceList(req.get("type"))) rows.add(Backend.map("diamonds", diamonds));
        return rows;
    }

    private Object setCharge(Backend.Req req) {
        Backend.Account me = req.me();
        String type = req.get("type");
        if (!priceList(type).contains(req.get("price"))) throw new Backend.Failure("价格不在可选范围内");
        prices.computeIfAbsent(me.id, id -> new HashMap<>()).put(type, req.get("price"));
        return null;
    }

    // ---- friend lists (blacklist): BlackUserBean ----

    private List<Integer> friendList(Backend.Account account, String event) {
        return friends.computeIfAbsent(account.id, id -> new HashMap<>()).computeIfAbsent(event, e -> new ArrayList<>());
    }

    private Object listFriends(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        for (int id : friendList(req.me(), req.get("event"))) {
            Backend.Account friend = b.account(String.valueOf(id));
            rows.add(Backend.map("friend_id", id, "nickname", friend.info("nickname"), "avatar", friend.info("avatar")));
        }
        return Backend.map("data", page(rows, req));
    }

    private Object addFriend(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account friend = b.account(req.get("id"));
        if (friend == me) throw new Backend.Failure("不能操作自己");
        List<Integer> list = friendList(me, req.get("event"));
        if (list.contains(friend.id)) throw new Backend.Failure("已在列表中");
        list.add(friend.id);
        return null;
    }

    /** Takes the user off every list of the signed-in account. */
    private Object delFriend(Backend.Req req) {
        Backend.Account me = req.me();
        Integer id = number(req.get("id"));
        boolean removed = false;
        for (List<Integer> list : friends.getOrDefault(me.id, new HashMap<>()).values()) removed |= list.remove(id);
        if (!removed) throw new Backend.Failure("该用户不在列表中");
        return null;
    }

    // ---- helpers ----

    private static Integer number(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Rows of page `page` (1-based) with `list_rows` rows a page; all rows when list_rows is absent. */
    private static List<Object> page(List<Object> rows, Backend.Req req) {
        Integer size = number(req.get("list_rows"));
        Integer page = number(req.get("page"));
        if (size == null || size <= 0) return rows;
        int from = Math.max(0, (page == null ? 1 : page) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }
}

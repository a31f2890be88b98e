package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend paths of the wallet and VIP screens. Each account has diamonds, points, logs,
 * orders, a withdrawal account and withdrawal requests. Payments never complete: payment/interface
 * makes an unpaid order and no balance or VIP level changes through it. New accounts start with 0
 * diamonds and {@link #START_POINTS} points, so withdrawals and exchanges can be tried.
 */
final class WalletRoutes {

    /** The points a new account starts with (logged as its first points record). */
    static final int START_POINTS = 5000;
    /** The smallest withdrawal, as the withdraw screen checks. */
    static final int MIN_WITHDRAWAL = 3000;

    /** One account's wallet. */
    private static final class Wallet {
        long diamonds;
        int points = START_POINTS;
        final List<Map<String, Object>> pointsLog = new ArrayList<>();
        final List<Map<String, Object>> diamondsLog = new ArrayList<>();
        final List<Map<String, Object>> rechargeOrders = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        Map<String, Object> withdrawalAccount;
    }

    private final Backend b;
    private final Map<String, Object> catalogue;
    private final Map<Backend.Account, Wallet> wallets = new HashMap<>();
    private int lastOrder;
    private int lastWithdrawalAccount;

    WalletRoutes(Backend b) {
        this.b = b;
        catalogue = Backend.catalogue("wallet", new TypeToken<Map<String, Object>>() { }.getType());
        b.files.put("pay_type.png", new Backend.Upload("pay_type.png", b.files.get("default_header.png").bytes));
        b.files.put("exchange_explain.html", new Backend.Upload("exchange_explain.html",
                ((String) catalogue.get("exchange_explain")).getBytes(StandardCharsets.UTF_8)));

        b.routes.put("payment/recharge_num_list", req -> catalogue.get("recharge_num_list"));
        b.routes.put("payment/paytype_list", this::payTypes);
        b.routes.put("payment/interface", this::order);
        b.routes.put("user/my_property", this::property);
        b.routes.put("payment/diamonds_inout_details", req -> map("data", page(req, wallet(req).diamondsLog)));
        b.routes.put("payment/recharge_details", req -> map("data", page(req, wallet(req).rechargeOrders)));
        b.routes.put("user/score_cash_num_list", req -> catalogue.get("score_cash_num_list"));
        b.routes.put("user/get_withdrawal_account", req -> wallet(req).withdrawalAccount);
        b.routes.put("user/withdrawal_account", this::bindWithdrawalAccount);
        b.routes.put("user/apply_score_cash", this::applyWithdrawal);
        b.routes.put("v1/points/details", this::pointsDetails);
        b.routes.put("user/score_to_diamonds_list", req -> map("explain", b.url() + "files/exchange_explain.html",
                "list", catalogue.get("score_to_diamonds_list")));
        b.routes.put("user/score_to_diamonds", this::exchange);
        b.routes.put("vip/check_vip_info", this::vipInfo);
        b.routes.put("vip/get_viplist", req -> catalogue.get("viplist"));
    }

    /** The account's diamonds. */
    long balance(Backend.Account account) {
        return wallet(account).diamonds;
    }

    /**
     * Takes the cost off the account's diamonds and records it under the record type the consumption
     * records show (3 a gift, 4 an egg, 5 a prop, 10 a message or call), or refuses with the balance error.
     */
    void spend(Backend.Account account, long cost, int recordType) {
        if (cost <= 0) return;
        Wallet wallet = wallet(account);
        if (wallet.diamonds < cost) throw new Backend.Failure("余额不足");
        wallet.diamonds -= cost;
        wallet.diamondsLog.add(0, map("record_type", recordType, "record_mode", 2, "record_price", String.valueOf(cost),
                "createtime", now()));
    }

    /** Adds points to the account, logged with this memo. */
    void award(Backend.Account account, int points, String memo) {
        Wallet wallet = wallet(account);
        wallet.points += points;
        wallet.pointsLog.add(0, map("memo", memo, "money", String.valueOf(points), "createtime", now()));
    }

    private Wallet wallet(Backend.Req req) {
        return wallet(req.me());
    }

    private Wallet wallet(Backend.Account account) {
        return wallets.computeIfAbsent(account, a -> {
            Wallet wallet = new Wallet();
            wallet.pointsLog.add(map("memo", "新用户赠送积分", "money", String.valueOf(START_POINTS), "createtime", now()));
            return wallet;
        });
    }

    /** The shape of ui/bean VipPayTypeInfoBean; icons are served here. */
    private Object payTypes(Backend.Req req) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> type : list("paytype_list")) {
            Map<String, Object> copy = new HashMap<>(type);
            copy.put("img", b.url() + "files/pay_type.png");
            types.add(copy);
        }
        return types;
    }

    /**
     * Makes an unpaid order (act recharge: a listed amount; act vip: a listed level at its price)
     * and answers what each channel's client needs to start paying (shape of PayAmountEntity).
     * The pay page is on this server and no payment ever completes.
     */
    private Object order(Backend.Req req) {
        Wallet wallet = wallet(req);
        String type = req.get("type");
        String amount = req.get("amount");
        if (find("paytype_list", "type", type) == null) throw new Backend.Failure("不支持的支付方式");
        String body;
        if (req.get("act").equals("recharge")) {
            Map<String, Object> item = find("recharge_num_list", "money", amount);
            if (item == null) throw new Backend.Failure("充值金额不正确");
            body = item.get("diamonds") + "钻石";
        } else if (req.get("act").equals("vip")) {
            Map<String, Object> plan = find("viplist", "level", req.get("vip_level"));
            if (plan == null || !plan.get("price").equals(amount)) throw new Backend.Failure("会员类型不正确");
            body = "VIP" + plan.get("name");
        } else {
            throw new Backend.Failure("订单类型不正确");
        }
        String orderNo = String.format("%d%06d", now(), ++lastOrder);
        if (req.get("act").equals("recharge")) {
            wallet.rechargeOrders.add(0, map("money", amount, "status", 0, "createtime", now(),
                    "recharge_mode", type.startsWith("alipay") ? "alipay" : "wechat", "order_id", orderNo));
        }
        String payUrl = b.url() + "pay/" + orderNo;
        return map("order_id", orderNo, "orderNo", orderNo, "money", amount, "body", body, "status", 0,
                "info", "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + body,
                "pay_url", payUrl, "token_url", "", "openAppId", "", "reqPath", "", "reqUserName", "",
                "app_id", "", "partner_id", "",
                "bizData", new Gson().toJson(map("payInfo", map("payUrl", payUrl))),
                "expend", map("pay_info", payUrl),
                "data", map("appid", "", "partnerid", "", "prepayid", orderNo, "noncestr", orderNo,
                        "package", "Sign=WXPay", "timestamp", String.valueOf(now()), "sign", ""));
    }

    /** The shape of WalletEntity: money is the diamonds, score the points. */
    private Object property(Backend.Req req) {
        Wallet wallet = wallet(req);
        return map("money", String.valueOf(wallet.diamonds), "score", String.valueOf(wallet.points));
    }

    private Object bindWithdrawalAccount(Backend.Req req) {
        Wallet wallet = wallet(req);
        if (req.get("name").isEmpty()) throw new Backend.Failure("真实姓名不能为空");
        if (req.get("account").isEmpty()) throw new Backend.Failure("账户不能为空");
        wallet.withdrawalAccount = map("id", ++lastWithdrawalAccount, "type", req.get("type"),
                "name", req.get("name"), "acctount", req.get("account"));
        return null;
    }

    /** Records a pending withdrawal to the bound account and takes its points off the balance. */
    private Object applyWithdrawal(Backend.Req req) {
        Wallet wallet = wallet(req);
        if (wallet.withdrawalAccount == null
                || !String.valueOf(wallet.withdrawalAccount.get("id")).equals(req.get("withdrawal_accountID"))) {
            throw new Backend.Failure("请先绑定提现支付宝账户");
        }
        int score = number(req.get("score_num"));
        if (score < MIN_WITHDRAWAL) throw new Backend.Failure("最少提现" + MIN_WITHDRAWAL + "积分");
        if (score > wallet.points) throw new Backend.Failure("积分不足");
        wallet.points -= score;
        wallet.withdrawals.add(map("score", score, "account", wallet.withdrawalAccount, "status", "pending",
                "createtime", now()));
        wallet.diamondsLog.add(0, map("record_type", 7, "record_mode", 2, "record_price", String.valueOf(score),
                "createtime", now()));
        return null;
    }

    /** The shape of PointsDetailsBean: total is the points balance, data the points received. */
    private Object pointsDetails(Backend.Req req) {
        Wallet wallet = wallet(req);
        return map("total", wallet.points, "data", page(req, wallet.pointsLog));
    }

    /** Spends a listed option's points on its diamonds. */
    private Object exchange(Backend.Req req) {
        Wallet wallet = wallet(req);
        Map<String, Object> option = find("score_to_diamonds_list", "integral", req.get("score_num"));
        if (option == null) throw new Backend.Failure("兑换数量不正确");
        int score = number(req.get("score_num"));
        if (score > wallet.points) throw new Backend.Failure("积分不足");
        int diamonds = number((String) option.get("diamonds"));
        wallet.points -= score;
        wallet.diamonds += diamonds;
        wallet.diamondsLog.add(0, map("record_type", 2, "record_mode", 1, "record_price", String.valueOf(diamonds),
                "createtime", now()));
        return null;
    }

    /** The shape of VipPrivilegeBean. VIP comes only from a paid order, and none is ever paid. */
    private Object vipInfo(Backend.Req req) {
        req.me();
        Backend.Account account = b.account(req.get("user_id"));
        return map("nickname", account.info("nickname"), "avatar", account.info("avatar"), "vip_level", 0,
                "end_time", 0);
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) catalogue.get(name);
    }

    private Map<String, Object> find(String name, String key, String value) {
        for (Map<String, Object> item : list(name)) {
            if (item.get(key).equals(value)) return item;
        }
        return null;
    }

    /** One page of rows, by the page and list_rows the request sends (1 and 20 when absent). */
    private static List<Map<String, Object>> page(Backend.Req req, List<Map<String, Object>> rows) {
        int size = req.get("list_rows").isEmpty() ? 20 : number(req.get("list_rows"));
        int from = ((req.get("page").isEmpty() ? 1 : number(req.get("page"))) - 1) * size;
        if (from < 0 || from >= rows.size()) return Collections.emptyList();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Backend.Failure("数量不正确");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return Backend.map(keysAndValues);
    }
}

package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend: a small HTTP server on the loopback address that answers the
 * API paths with the envelope HttpData reads ({"code":1,"msg":..,"data":..}, failures code 0),
 * computed from the requests it has had. SMS codes are written to the log instead of texted.
 * Each path is one method, registered in the constructor.
 */
public final class Backend {

    /** One API path: the request's fields in, the envelope's data out; throw Failure to refuse. */
    interface Route {
        Object answer(Req req);
    }

    /** A refusal: answered as code 0 with this message. */
    static final class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }

    /** A success answered with its own msg (some screens act on the exact text). */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** An uploaded or served file. */
    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** A parsed request: form fields and uploaded files. */
    final class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        /** The account the request's token belongs to. */
        Account me() {
            Account account = byToken.get(get("token"));
            if (account == null) throw new Failure("请先登录");
            return account;
        }
    }

    /** A user; profile fields as sent to user/improve_information. */
    static final class Account {
        final int id;
        String mobile;
        final String token = UUID.randomUUID().toString().replace("-", "");
        String password = "";
        final Map<String, String> info = new HashMap<>();

        Account(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }

        String info(String name) {
            return info.getOrDefault(name, "");
        }
    }

    private static final Gson GSON = new Gson();
    /** A 1x1 grey PNG: the default avatar. */
    private static final String DEFAULT_HEADER_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOoBwAAfAB7UmXDegAAAABJRU5ErkJggg==";

    private final HttpServer server;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    final List<Account> accounts = new ArrayList<>();
    /** The customer-service account (AppConfig.HX_KEFU_NAME), there from the start; id 0 is no registered account's. */
    final Account service = new Account(0, "");
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> byWechat = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The last account id given: ids are never reused, not even after an account is deleted. */
    private int lastId;
    /** The areas other areas call: the diamond balance, the gift record of the rankings, albums, gifts, real name. */
    final WalletRoutes wallet;
    final RanksRoutes ranks;
    final PostsRoutes posts;
    final ChatRoutes chat;
    final PeopleRoutes people;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        files.put("default_header.png", new Upload("default_header.png",
                java.util.Base64.getDecoder().decode(DEFAULT_HEADER_PNG)));
        service.info.put("nickname", "客服");

        routes.put("sms/send", this::smsSend);
        routes.put("user/register", this::register);
        routes.put("user/login", this::login);
        routes.put("user/mobilelogin", this::mobileLogin);
        routes.put("user/flash_login", this::flashLogin);
        routes.put("user/third", this::third);
        routes.put("user/update_pwd", this::updatePwd);
        routes.put("user/improve_information", this::improveInformation);
        routes.put("common/getdefaultheader", this::defaultHeader);
        routes.put("common/getcharname", this::charName);
        routes.put("common/qcloudUpload", this::upload);
        routes.put("v1/user/profile", this::profile);
        routes.put("cert/msa_cert", req -> "");
        new ProfileRoutes(this);
        new HomeRoutes(this);
        posts = new PostsRoutes(this);
        wallet = new WalletRoutes(this);
        ranks = new RanksRoutes(this);
        chat = new ChatRoutes(this);
        // after posts and profile: wraps their follow and task paths
        people = new PeopleRoutes(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend at " + start(Integer.getInteger("myml.backend.port", 0)).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this number, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- account paths ----

    private Object smsSend(Req req) {
        String mobile = req.get("mobile");
        if (mobile.isEmpty()) throw new Failure("请输入手机号");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    private Object register(Req req) {
        String mobile = req.get("mobile");
        checkCode(mobile, req.get("code"));
        if (byMobile(mobile) != null) throw new Failure("该手机号已注册");
        Account account = create(mobile);
        account.password = req.get("password");
        return loginData(account);
    }

    private Object login(Req req) {
        Account account = byMobile(req.get("account"));
        if (account == null || account.password.isEmpty() || !account.password.equals(req.get("password"))) {
            throw new Failure("账号或密码错误");
        }
        return loginData(account);
    }

    /** A code login of an unknown number makes its account. */
    private Object mobileLogin(Req req) {
        String mobile = req.get("mobile");
        checkCode(mobile, req.get("captcha"));
        Account account = byMobile(mobile);
        return loginData(account != null ? account : create(mobile));
    }

    /** The one-tap sign-in token stands for the number the sign-in service would report. */
    private Object flashLogin(Req req) {
        String mobile = req.get("flashtoken");
        if (mobile.isEmpty()) throw new Failure("一键登录失败");
        Account account = byMobile(mobile);
        return loginData(account != null ? account : create(mobile));
    }

    /** WeChat sign-in: its server can't be had, so the auth code stands for the WeChat identity, one account each. */
    private Object third(Req req) {
        String code = req.get("code");
        if (code.isEmpty()) throw new Failure("微信登录失败");
        return loginData(byWechat.computeIfAbsent(code, k -> create("")));
    }

    private Object updatePwd(Req req) {
        String mobile = req.get("mobile");
        Account account = byMobile(mobile);
        if (account == null) throw new Failure("该手机号未注册");
        checkCode(mobile, req.get("captcha"));
        if (req.get("newpassword").isEmpty()) throw new Failure("请输入新密码");
        account.password = req.get("newpassword");
        return null;
    }

    private Object improveInformation(Req req) {
        Account account = req.me();
        if (req.get("nickname").isEmpty()) throw new Failure("请输入昵称");
        req.form.forEach((name, value) -> {
            if (!name.equals("token") && !value.isEmpty()) account.info.put(name, value);
        });
        return loginData(account);
    }

    // ---- common paths ----

    private Object defaultHeader(Req req) {
        String url = url() + "files/default_header.png";
        return map("status", 1, "send_header", url, "show_header", url);
    }

    private Object charName(Req req) {
        return map("nickname", "用户" + (1000 + random.nextInt(9000)));
    }

    private Object upload(Req req) {
        Upload upload = req.files.get("file");
        if (upload == null) throw new Failure("请选择文件");
        String name = (files.size() + 1) + "_" + upload.name;
        files.put(name, upload);
        String url = url() + "files/" + name;
        return map("url", url, "fullurl", url);
    }

    /**
     * The shape of dynamic/entity UserInfoEntity: albums are the public photos (newest first), gifts the
     * gifts received, verifystatus 0 before a real-name request and then as the member lists answer it.
     */
    private Object profile(Req req) {
        Account account = account(req.get("user_id"));
        List<String> albums = new ArrayList<>();
        for (PostsRoutes.Media media : posts.albums) {
            if (media.userId == account.id && media.type.equals("image") && media.security == 1) albums.add(0, media.path);
        }
        List<Object> gifts = new ArrayList<>();
        for (RanksRoutes.Gift gift : chat.received(account)) {
            gifts.add(map("id", gift.giftId, "name", gift.name, "price", gift.price / gift.num, "gift_num", gift.num));
        }
        Map<String, Object> baseInfo = map("unique_id", uniqueId(account),
                "gender", "1".equals(account.info("gender")) ? "女" : "男",
                "age", account.info("age").isEmpty() ? "" : account.info("age") + "岁",
                "height", account.info("height"), "weight", account.info("weight"),
                "education", account.info("education"), "city", account.info("city"),
                "work", account.info("work"), "constellation", account.info("constellation"));
        return map("name", account.info("nickname"), "avatar", account.info("avatar"), "is_online", 1,
                "base_info", baseInfo, "labels", account.info("label"), "hobby", account.info("hobby"),
                "voice_bio", account.info("voice_bio"), "albums", albums, "gifts", gifts,
                "easemob_username", easemobName(account), "easemob_password", account.token,
                "verifystatus", Math.max(0, people.verifyStatus(account)), "bio", account.info("bio"),
                "socket", map("socket_url", "", "socket_port", ""), "bbs_info", new ArrayList<>());
    }

    // ---- helpers ----

    /** Whether this code was texted (to any number) and no sign-in has used it yet; for a request that names no number. */
    boolean codeSent(String code) {
        return !code.isEmpty() && smsCodes.containsValue(code);
    }

    void checkCode(String mobile, String code) {
        if (mobile.isEmpty()) throw new Failure("请输入手机号");
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new Failure("验证码不正确");
        smsCodes.remove(mobile);
    }

    Account byMobile(String mobile) {
        for (Account account : accounts) {
            if (account.mobile.equals(mobile)) return account;
        }
        return null;
    }

    Account byId(String id) {
        if (String.valueOf(service.id).equals(id)) return service;
        for (Account account : accounts) {
            if (String.valueOf(account.id).equals(id)) return account;
        }
        return null;
    }

    /** The account with this id; an unknown id answers "用户不存在". */
    Account account(String id) {
        Account account = byId(id);
        if (account == null) throw new Failure("用户不存在");
        return account;
    }

    private Account create(String mobile) {
        Account account = new Account(++lastId, mobile);
        accounts.add(account);
        byToken.put(account.token, account);
        return account;
    }

    /** An area's catalogue, the class-path resource /backend/<area>.json, read as this type. */
    static <T> T catalogue(String area, java.lang.reflect.Type type) {
        try (java.io.Reader in = new java.io.InputStreamReader(Backend.class.getResourceAsStream("/backend/" + area + ".json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static int uniqueId(Account account) {
        return 100000 + account.id;
    }

    static String easemobName(Account account) {
        return "user" + account.id;
    }

    /** The shape of login/entity LoginEntity. */
    private Object loginData(Account account) {
        int now = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> userinfo = map("SDKAppID", 0, "UserSig", "", "avatar", account.info("avatar"),
                "expires_in", 2592000, "expiretime", now + 2592000, "fans_num", 0, "follow_num", 0,
                "gender", "1".equals(account.info("gender")) ? 1 : 0, "id", account.id, "mobile", account.mobile,
                "money", "0", "nickname", account.info("nickname"),
                "easemob_username", easemobName(account), "easemob_password", account.token,
                "score", "0", "token", account.token, "token_creatime", now, "unique_id", uniqueId(account),
                "user_id", account.id, "visit_num", 0, "socket_url", "", "socket_port", "", "guild_id", 0);
        return map("userinfo", userinfo);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            Upload file = files.get(path.substring("files/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file.bytes, "application/octet-stream");
            return;
        }
        if (path.equals("index/article")) {
            send(exchange, 200, HomeRoutes.article(exchange.getRequestURI().getQuery()), "text/html; charset=utf-8");
            return;
        }
        Map<String, Object> envelope;
        Route route = routes.get(path);
        if (route == null) {
            envelope = map("code", 0, "msg", "未知接口：" + path, "data", null);
        } else {
            try {
                Object answer = route.answer(parse(exchange));
                envelope = answer instanceof Reply ? map("code", 1, "msg", ((Reply) answer).msg, "data", ((Reply) answer).data)
                        : map("code", 1, "msg", "成功", "data", answer);
            } catch (Failure failure) {
                envelope = map("code", 0, "msg", failure.getMessage(), "data", null);
            }
        }
        send(exchange, 200, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a form or multipart body. */
    private Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(req, body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                req.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return req;
    }

    /** Works on ISO-8859-1 text, which maps each byte to one char and back. */
    private static void parseMultipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                req.files.put(name, new Upload(filename, bytes));
            } else if (name != null) {
                req.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String attribute) {
        String key = " " + attribute + "=\"";
        int start = headers.indexOf(key);
        if (start < 0) return null;
        start += key.length();
        return new String(headers.substring(start, headers.indexOf('"', start)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}

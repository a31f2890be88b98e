/*
 * Keeps posts with their likes and comments, follows, reports and album media in memory, and the
 * constructor registers a handler for each route name in b.routes. Most handlers first call
 * req.me() to get the caller, read form fields with req.get, and then either return a map or a
 * Backend.Reply, or throw Backend.Failure with a message. A single counter, nextId, numbers posts,
 * comments and media alike, so no two of them share an id within one instance. Every list is cut
 * by page(), which reads page and list_rows and defaults to 20 rows.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the server's posts area: posts with their images, likes and comments; follows;
 * reports; each account's album (photos and videos, public and private); the feed banner and
 * online flags. Report reasons, the report notice and the banners are the catalogue in posts.json.
 */
final class PostsRoutes {

    static final class Post {
        final int id;
        final int userId;
        final String content;
        final List<String> images;
        final String address;
        final String latitude;
        final String longitude;
        final int openswitch;
        final int createtime = now();
        int views;
        /** Liker id → time of the like, in the order of liking. */
        final Map<Integer, Integer> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();

        Post(int id, int userId, Backend.Req req) {
            this.id = id;
            this.userId = userId;
            content = req.get("content").trim();
            images = new ArrayList<>();
            for (String image : req.get("images").split(",")) {
                if (!image.trim().isEmpty()) images.add(image.trim());
            }
            address = req.get("address");
            latitude = req.get("latitude");
            longitude = req.get("longitude");
            openswitch = req.get("openswitch").isEmpty() ? 1 : Integer.parseInt(req.get("openswitch"));
        }
    }

    static final class Comment {
        final int id;
        final int userId;
        final String content;
        final String address;
        final int createtime = now();

        Comment(int id, int userId, String content, String address) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.address = address;
        }
    }

    /** A photo or video of an account's album; security 1 is public, 0 private. */
    static final class Media {
        final int id;
        final int userId;
        final String path;
        final String type;
        final int security;
        final long createtime = now();

        Media(int id, int userId, String path, String type, int security) {
            this.id = id;
            this.userId = userId;
            this.path = path;
            this.type = type;
            this.security = security;
        }
    }

    private final Backend b;
    private final JsonObject catalogue;
    final List<Post> posts = new ArrayList<>();
    /** Follower id → the ids they follow. */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final List<Media> albums = new ArrayList<>();
    /** Reporter id → their reports as sent. */
    final Map<Integer, List<Map<String, String>>> reports = new HashMap<>();
    private int nextId = 1;

    PostsRoutes(Backend b) {
        this.b = b;
        catalogue = Backend.catalogue("posts", JsonObject.class);
        b.routes.put("bbs/list", this::list);
        b.routes.put("bbs/add", this::add);
        b.routes.put("bbs/detail", this::detail);
        b.routes.put("bbs/likes", this::likes);
        b.routes.put("bbs/like", this::like);
        b.routes.put("bbs/comments", this::comments);
        b.routes.put("bbs/comment", this::comment);
        b.routes.put("bbs/del_con", this::delete);
        b.routes.put("bbs/posts", this::userPosts);
        b.routes.put("user/follow", this::follow);
        b.routes.put("user/follow_status", this::followStatus);
        b.routes.put("frontindex/get_banner", this::banners);
        b.routes.put("common/report_reason", req -> catalogue.get("report_reasons"));
        b.routes.put("common/report_notice", req -> catalogue.get("report_notice").getAsString());
        b.routes.put("common/report_commit", this::report);
        b.routes.put("user/get_videoimg", this::album);
        b.routes.put("user/person_videoimg", this::addMedia);
        b.routes.put("user/del_videoimg", this::deleteMedia);
    }

    // ---- posts ----

    /** new: newest first; recommend: most liked and commented first; follow: posts of the followed. */
    private Object list(Backend.Req req) {
        Backend.Account me = req.me();
        List<Post> found = new ArrayList<>(posts);
        found.sort(Comparator.comparingInt((Post p) -> -p.id));
        switch (req.get("type")) {
            case "follow":
                found.removeIf(p -> !following(me.id, p.userId));
                break;
            case "recommend":
                found.sort(Comparator.comparingInt((Post p) -> -(p.likes.size() + p.comments.size())));
                break;
            default:
        }
        return postPage(me, found, req);
    }

    private Object userPosts(Backend.Req req) {
        Backend.Account me = req.me();
        int userId = number(req.get("user_id"));
        List<Post> found = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).userId == userId) found.add(posts.get(i));
        }
        return postPage(me, found, req);
    }

    private Object add(Backend.Req req) {
        Backend.Account me = req.me();
        Post post = new Post(nextId++, me.id, req);
        if (post.content.isEmpty() && post.images.isEmpty()) throw new Backend.Failure("请输入动态内容");
        posts.add(post);
        return new Backend.Reply("发布成功", null);
    }

    private Object detail(Backend.Req req) {
        Backend.Account me = req.me();
        Post post = post(req.get("id"));
        post.views++;
        Backend.Account author = account(post.userId);
        Map<String, Object> info = postData(me, post);
        info.put("user", Backend.map("avatar", author.info("avatar"), "gender", gender(author), "id", author.id,
                "nickname", author.info("nickname"), "url", ""));
        return Backend.map("info", info);
    }

    private Object like(Backend.Req req) {
        Backend.Account me = req.me();
        Post post = post(req.get("id"));
        if (post.likes.remove(me.id) != null) return new Backend.Reply("取消点赞", null);
        post.likes.put(me.id, now());
        return new Backend.Reply("点赞成功", null);
    }

    /** The shape of entity DynamicLikesEntity. */
    private Object likes(Backend.Req req) {
        req.me();
        Post post = post(req.get("id"));
        List<Object> rows = new ArrayList<>();
        int n = 0;
        for (Map.Entry<Integer, Integer> like : post.likes.entrySet()) {
            Backend.Account liker = account(like.getKey());
            rows.add(Backend.map("avatar", liker.info("avatar"), "bbs_id", post.id, "createtime", like.getValue(),
                    "gender", gender(liker), "id", ++n, "nickname", liker.info("nickname"), "status", 1,
                    "user_id", liker.id));
        }
        return page(rows, req);
    }

    /** The shape of entity DynamicCommentsEntity, newest first. */
    private Object comments(Backend.Req req) {
        req.me();
        Post post = post(req.get("id"));
        List<Object> rows = new ArrayList<>();
        for (int i = post.comments.size() - 1; i >= 0; i--) {
            Comment comment = post.comments.get(i);
            Backend.Account author = account(comment.userId);
            rows.add(Backend.map("id", comment.id, "avatar", author.info("avatar"), "nickname", author.info("nickname"),
                    "address", comment.address, "content", comment.content, "createtime", comment.createtime,
                    "user_id", author.id));
        }
        return page(rows, req);
    }

    private Object comment(Backend.Req req) {
        Backend.Account me = req.me();
        Post post = post(req.get("id"));
        String content = req.get("content").trim();
        if (content.isEmpty()) throw new Backend.Failure("请输入评论内容");
        post.comments.add(new Comment(nextId++, me.id, content, req.get("address")));
        return new Backend.Reply("评论成功", null);
    }

    /** The author deletes a post; the post's author or the comment's deletes a comment. */
    private Object delete(Backend.Req req) {
        Backend.Account me = req.me();
        int id = number(req.get("id"));
        if (req.get("type").equals("bbs")) {
            Post post = post(req.get("id"));
            if (post.userId != me.id) throw new Backend.Failure("只能删除自己的动态");
            posts.remove(post);
            return new Backend.Reply("删除成功", null);
        }
        for (Post post : posts) {
            for (Comment comment : post.comments) {
                if (comment.id != id) continue;
                if (post.userId != me.id && comment.userId != me.id) throw new Backend.Failure("无权删除该评论");
                post.comments.remove(comment);
                return new Backend.Reply("删除成功", null);
            }
        }
        throw new Backend.Failure("内容不存在");
    }

    // ---- follows ----

    private Object follow(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account other = account(number(req.get("id")));
        if (other.id == me.id) throw new Backend.Failure("不能关注自己");
        Set<Integer> mine = follows.computeIfAbsent(me.id, k -> new HashSet<>());
        if (mine.remove(other.id)) return new Backend.Reply("取消成功", null);
        mine.add(other.id);
        return new Backend.Reply("关注成功", null);
    }

    private Object followStatus(Backend.Req req) {
        Backend.Account me = req.me();
        boolean following = following(me.id, account(number(req.get("other_userid"))).id);
        return new Backend.Reply(following ? "已经被关注" : "未关注", Backend.map("is_follow", following ? 1 : 0));
    }

    boolean following(int follower, int followed) {
        return follows.getOrDefault(follower, Set.of()).contains(followed);
    }

    // ---- banner, online flags, reports ----

    /** The shape of index/entity IndexBannerEntity; images are files the server holds. */
    private Object banners(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        catalogue.getAsJsonArray("banners").forEach(banner -> rows.add(Backend.map(
                "banner_image", b.url() + "files/" + banner.getAsJsonObject().get("image").getAsString(),
                "banner_url", null)));
        return Backend.map("data", rows);
    }

    private Object report(Backend.Req req) {
        Backend.Account me = req.me();
        if (req.get("reason").isEmpty()) throw new Backend.Failure("请选择举报理由");
        if (req.get("describe").trim().isEmpty()) throw new Backend.Failure("请描述举报内容");
        if (req.get("type").equals("bbs")) {
            post(req.get("relationid"));
        } else {
            account(number(req.get("relationid")));
        }
        Map<String, String> report = new HashMap<>(req.form);
        report.remove("token");
        reports.computeIfAbsent(me.id, k -> new ArrayList<>()).add(report);
        return new Backend.Reply("举报成功", null);
    }

    // ---- albums ----

    /** The shape of entity PhotoEntity; others see private media listed but not allowed. */
    private Object album(Backend.Req req) {
        Backend.Account me = req.me();
        Backend.Account owner = account(number(req.get("be_user_id")));
        int security = number(req.get("security"));
        List<Object> rows = new ArrayList<>();
        for (int i = albums.size() - 1; i >= 0; i--) {
            Media media = albums.get(i);
            if (media.userId == owner.id && media.type.equals(req.get("file_type")) && media.security == security) {
                rows.add(Backend.map("createtime", media.createtime, "file_path_image", media.path, "id", media.id,
                        "security", media.security, "state", 1, "type", media.type, "user_id", media.userId));
            }
        }
        Map<String, Object> page = page(rows, req);
        page.put("is_allowed", owner.id == me.id || security == 1 ? 1 : 0);
        return page;
    }

    private Object addMedia(Backend.Req req) {
        Backend.Account me = req.me();
        if (req.get("file_path").isEmpty()) throw new Backend.Failure("请选择文件");
        if (!Arrays.asList("image", "video").contains(req.get("file_type"))) throw new Backend.Failure("文件类型错误");
        albums.add(new Media(nextId++, me.id, req.get("file_path"), req.get("file_type"), number(req.get("security"))));
        return new Backend.Reply("上传成功", null);
    }

    private Object deleteMedia(Backend.Req req) {
        Backend.Account me = req.me();
        int id = number(req.get("id"));
        Predicate<Media> mine = media -> media.id == id && media.userId == me.id;
        if (!albums.removeIf(mine)) throw new Backend.Failure("文件不存在");
        return new Backend.Reply("删除成功", null);
    }

    // ---- helpers ----

    /** The shape of entity DynamicListEntity. */
    private Object postPage(Backend.Account me, List<Post> found, Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        for (Post post : found) {
            Backend.Account author = account(post.userId);
            Map<String, Object> row = postData(me, post);
            row.put("avatar", author.info("avatar"));
            row.put("nickname", author.info("nickname"));
            row.put("gender", gender(author));
            rows.add(row);
        }
        return page(rows, req);
    }

    /** The fields of entity DynamicListData / DynamicInfo. */
    private Map<String, Object> postData(Backend.Account me, Post post) {
        return Backend.map("id", post.id, "user_id", post.userId, "content", post.content,
                "images", String.join(",", post.images), "images_url", post.images, "address", post.address,
                "latitude", post.latitude, "longitude", post.longitude, "createtime", post.createtime,
                "time_str", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(post.createtime * 1000L)),
                "likes", post.likes.size(), "comments", post.comments.size(), "views", post.views,
                "is_like", post.likes.containsKey(me.id) ? 1 : 0, "is_follow", following(me.id, post.userId) ? 1 : 0,
                "is_hidden", 0, "is_recommend", 0, "is_verify", 0, "verifystatus", 0, "openswitch", post.openswitch,
                "sort", 0, "state", 1, "viewswitch", 1, "is_online", 1);
    }

    /** One page of rows: current_page, data, last_page, per_page, total (page size 20 unless asked). */
    private static Map<String, Object> page(List<Object> rows, Backend.Req req) {
        int size = req.get("list_rows").isEmpty() ? 20 : number(req.get("list_rows"));
        int page = Math.max(1, req.get("page").isEmpty() ? 1 : number(req.get("page")));
        int from = Math.min(rows.size(), (page - 1) * size);
        return Backend.map("current_page", page, "data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))),
                "last_page", Math.max(1, (rows.size() + size - 1) / size), "per_page", String.valueOf(size),
                "total", rows.size());
    }

    private Post post(String id) {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(id)) return post;
        }
        throw new Backend.Failure("动态不存在");
    }

    private Backend.Account account(int id) {
        return b.account(String.valueOf(id));
    }

    private static int gender(Backend.Account account) {
        return "1".equals(account.info("gender")) ? 1 : 0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}

// Stand-in for the app's backend: the API calls the app makes (form posts, JSON answers) and the data
// they keep, all in memory. Fixed catalogues come from catalog.json; Server does the HTTP side.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Server server;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Society> societies = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Note> news = new LinkedHashMap<>();
    private final Map<String, Note> board = new LinkedHashMap<>();
    private final Map<String, Msg> messages = new LinkedHashMap<>();
    private Map<String, String> in;
    private int seq = 1000;

    interface Api {
        Object run() throws Exception;
    }

    static class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Answer fields that go to the top level beside code and msg (count and data of a page). */
    static class Top extends LinkedHashMap<String, Object> {
    }

    static class User {
        String id, mobile, pwd, nick, type, avatar = "", real = "", sex = "0", birthday = "", entry = "",
                course = "0", className = "";
    }

    static class Society {
        String id, owner, title, imgId, province, city, county, school, content;
        List<String> tags;
        long time;
    }

    /** An application to a society: status 1 approved, 2 waiting, 3 refused. */
    static class Member {
        String id, society, user, reason, status = "2", refuse = "";
        boolean read;
        long time;
    }

    static class Dynamic {
        String id, society, author, content;
        List<Map<String, Object>> imgs;
        Set<String> praises = new HashSet<>();
        long time;
    }

    static class Comment {
        String id, dynamic, user, content;
        long time;
    }

    /** A news item (day: its date, img/hash: its picture) or a message-board post. */
    static class Note {
        String id, society, user, day, content, img = "", hash = "";
        long time;
    }

    /** A user's message: 0 comment or praise on a post, 1 an application, 2 approved, 3 refused. */
    static class Msg {
        String id, to, from, type, society, event = "", member = "", text;
        boolean read;
        long time;
    }

    Store(Server server) {
        this.server = server;
        on("/api/user/sendCode", () -> {
            String phone = p("mobile");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            boolean known = byPhone(phone) != null;
            if (p("type").equals("1") && known) {
                throw fail("该手机号已注册");
            }
            if (!p("type").equals("1") && !known) {
                throw fail("该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            outbox.put(phone, code);
            System.out.println("[standin] SMS to " + phone + ": 验证码 " + code);
            return null;
        });
        on("/api/user/getNickname", this::newNick);
        on("/api/user/register", () -> {
            if (byPhone(p("mobile")) != null) {
                throw fail("该手机号已注册");
            }
            checkCode();
            User u = new User();
            u.id = id();
            u.mobile = p("mobile");
            u.pwd = sha1(in.get("password"));
            u.nick = p("nickname").isEmpty() ? newNick() : p("nickname");
            u.type = p("type");
            users.put(u.id, u);
            return login(u);
        });
        on("/api/user/login", () -> {
            User u = byPhone(p("account"));
            if (u == null || !u.pwd.equalsIgnoreCase(p("password"))) {
                throw fail("账号或密码错误");
            }
            return login(u);
        });
        on("/api/user/resetPassword", () -> {
            User u = byPhone(p("mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            checkCode();
            u.pwd = p("password").toLowerCase();
            return null;
        });
        on("/api/common/checkAppVersion", () -> {
            JsonObject v = server.catalog.getAsJsonObject("version");
            String newest = v.get("version").getAsString();
            boolean same = newest.equals(p("version"));
            return m("version", newest, "appurl", same ? "" : server.files + v.get("file").getAsString(),
                    "renew", same ? "" : v.get("renew").getAsString());
        });
        on("/api/member/detail", () -> {
            User u = need();
            return m("user_id", u.id, "mobileFilter", u.mobile.substring(0, 3) + "****" + u.mobile.substring(7),
                    "avatar", u.avatar, "avatarUrl", avatarUrl(u), "nickName", u.nick, "realName", u.real,
                    "sex", u.sex, "birthday", u.birthday, "entrySchoolDate", u.entry, "courseStatus", u.course,
                    "className", u.className);
        });
        on("/api/member/editStudent", () -> {
            User u = need();
            u.avatar = or(in.get("avatar"), u.avatar);
            u.nick = or(in.get("nickName"), u.nick);
            u.real = or(in.get("realName"), u.real);
            u.sex = or(in.get("sex"), u.sex);
            u.birthday = or(in.get("birthday"), u.birthday);
            u.entry = or(in.get("entrySchoolDate"), u.entry);
            u.course = or(in.get("courseStatus"), u.course);
            u.className = or(in.get("className"), u.className);
            return null;
        });
        on("/api/member/classList", () -> {
            JsonElement c = server.catalog.getAsJsonObject("classes").get(p("courseStatus"));
            if (c == null) {
                throw fail("请选择学程阶段");
            }
            return c;
        });
        on("/api/qiniu/uploadtoken", () -> {
            need();
            String policy = "{\"scope\":\"" + p("bucket") + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            // Qiniu's tokens hold the access key, an HMAC-SHA1 signature of the encoded policy,
            // and the policy; here the middle part is random hex, and only Server's lookup in
            // upTokens ever checks the token.
            String up = "standin:" + Long.toHexString(RANDOM.nextLong()) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            upTokens.add(up);
            Server.pointResolver();
            return m("upToken", up, "domainUrl", server.files);
        });
        on("/api/Discovery/getSoceityAllImgsAndTagsList", () -> {
            List<Object> imgs = new ArrayList<>();
            for (JsonElement c : server.catalog.getAsJsonArray("covers")) {
                String id = c.getAsJsonObject().get("id").getAsString();
                imgs.add(m("id", id, "name", cover(id), "hash", cover(id)));
            }
            return m("imgList", imgs, "tagsList", server.catalog.get("tags"));
        });
        on("/api/Discovery/insertSociety", () -> {
            User u = need();
            Society s = new Society();
            s.id = id();
            s.owner = u.id;
            s.time = System.currentTimeMillis();
            edit(s);
            societies.put(s.id, s);
            return m("societyId", s.id);
        });
        on("/api/Discovery/updateSociety", () -> {
            edit(own(p("societyId")));
            return true;
        });
        on("/api/Discovery/mySociety", () -> {
            Society s = society(p("societyId"));
            User u = me();
            Member r = u == null ? null : record(s.id, u.id);
            String status = r == null ? "0" : r.status;
            Map<String, Object> d = brief(s);
            List<Object> all = new ArrayList<>();
            for (JsonElement t : server.catalog.getAsJsonArray("tags")) {
                String id = t.getAsJsonObject().get("id").getAsString();
                all.add(m("id", id, "title", t.getAsJsonObject().get("title").getAsString(), "isCheck", s.tags.contains(id) ? 1 : 0));
            }
            d.put("society_all_tags", all);
            d.put("isMyJoinId", status.equals("1") || status.equals("2") ? Integer.parseInt(r.id) : 0);
            d.put("userStatus", Integer.parseInt(status));
            d.put("reason_refuse", r == null ? "" : r.refuse);
            d.put("isRead", r == null || r.read ? 1 : 0);
            return d;
        });
        on("/api/Discovery/societyList", () -> {
            List<Society> list = societies.values().stream()
                    .filter(s -> (p("province").isEmpty() || p("province").equals(s.province))
                            && (p("city").isEmpty() || p("city").equals(s.city))
                            && (p("county").isEmpty() || p("county").equals(s.county)))
                    .collect(Collectors.toList());
            list.sort(Comparator.comparingLong((Society s) -> s.time).reversed());
            if (!p("sort").equals("2")) {
                list.sort(Comparator.comparingLong((Society s) -> heat(s)).reversed());
            }
            return page(list.stream().map(this::brief).collect(Collectors.toList()));
        });
        on("/api/Discovery/mySocietyList", () -> {
            User u = need();
            List<Society> list = societies.values().stream()
                    .filter(s -> p("joinType").equals("1") ? s.owner.equals(u.id) : status(s, u).equals("1"))
                    .collect(Collectors.toList());
            list.sort(Comparator.comparingLong((Society s) -> s.time).reversed());
            return page(list.stream().map(this::brief).collect(Collectors.toList()));
        });
        on("/api/member/addDiscovery", () -> {
            User u = need();
            Society s = society(p("societyId"));
            String status = status(s, u);
            if (s.owner.equals(u.id) || status.equals("1")) {
                throw fail("您已是该圈子成员");
            }
            if (members.values().stream().anyMatch(r -> r.user.equals(u.id) && r.status.equals("2"))) {
                throw fail("您已提交过审核申请，审核过程中无法再申请加入其它圈子");
            }
            members.values().removeIf(r -> r.society.equals(s.id) && r.user.equals(u.id));
            Member r = new Member();
            r.id = id();
            r.society = s.id;
            r.user = u.id;
            r.reason = p("reasonApply");
            r.time = System.currentTimeMillis();
            members.put(r.id, r);
            message(s.owner, u.id, "1", s.id, "", r.id, u.nick + " 申请加入" + s.title + "：" + r.reason);
            return true;
        });
        on("/api/Discovery/getSocietyUserList", () -> {
            String want = p("type").equals("2") ? "2" : "1";
            return members.values().stream()
                    .filter(r -> r.society.equals(p("societyId")) && r.status.equals(want))
                    .map(this::member).collect(Collectors.toList());
        });
        on("/api/Discovery/getUserOneInfo", () -> member(application(p("memberId"), null)));
        on("/api/Discovery/userExamine", () -> {
            Society s = own(p("societyId"));
            Member r = application(p("memberId"), s);
            if (!r.status.equals("2")) {
                throw fail("该申请已审核");
            }
            r.status = p("status").equals("1") ? "1" : "3";
            r.refuse = r.status.equals("3") ? p("reasonRefuse") : "";
            r.read = false;
            message(r.user, s.owner, r.status.equals("1") ? "2" : "3", s.id, "", r.id, r.status.equals("1")
                    ? "您申请加入的" + s.title + "已通过审核" : "您申请加入的" + s.title + "未通过审核：" + r.refuse);
            return true;
        });
        on("/api/Discovery/delSocietyUser", () -> {
            return members.remove(application(p("memberId"), own(p("societyId"))).id) != null;
        });
        on("/api/Discovery/updateReadStatus", () -> {
            Member r = record(p("societyId"), need().id);
            if (r != null) {
                r.read = true;
            }
            return r != null;
        });
        on("/api/Discovery/insertMessage", () -> {
            User u = need();
            Society s = society(p("societyId"));
            if (!inSociety(s, u)) {
                throw fail("仅圈子成员可以留言");
            }
            if (p("content").isEmpty()) {
                throw fail("请输入留言内容");
            }
            Note n = note(board, s.id, u.id);
            n.content = p("content");
            return true;
        });
        on("/api/Discovery/societyMessage", () -> {
            Society s = society(p("societyId"));
            if (!inSociety(s, me())) {
                throw fail("仅圈子成员可以查看留言板");
            }
            return page(board.values().stream().filter(n -> n.society.equals(s.id))
                    .sorted(Comparator.comparingLong((Note n) -> n.time).reversed()).map(n -> {
                        User a = users.get(n.user);
                        return m("id", n.id, "user_id", a.id, "nick_name", a.nick, "avatarUrl", avatarUrl(a),
                                "content", n.content, "create_time", time(n.time));
                    }).collect(Collectors.toList()), 50).get("data");
        });
        on("/api/Discovery/getSocietyNewsList", () -> news.values().stream()
                .filter(n -> n.society.equals(p("societyId")))
                .sorted(Comparator.comparing((Note n) -> n.day).thenComparingLong(n -> n.time).reversed())
                .map(n -> m("id", n.id, "society_id", n.society, "news_time", n.day, "contentText", n.content,
                        "imgUrl", n.img, "fileHash", n.hash, "create_time", time(n.time)))
                .collect(Collectors.toList()));
        on("/api/Discovery/insertNews", () -> {
            Society s = own(p("societyId"));
            List<Map<String, Object>> imgs = photos(p("imgArr"));
            if (p("isSync").equals("1")) {
                post(s, s.owner, p("content"), imgs);
            }
            Note n = note(news, s.id, s.owner);
            n.day = p("newsTime");
            n.content = p("content");
            if (!imgs.isEmpty()) {
                n.img = (String) imgs.get(0).get("imgUrl");
                n.hash = (String) imgs.get(0).get("hash");
            }
            return true;
        });
        on("/api/Discovery/updateNews", () -> {
            Note n = news.get(p("newsId"));
            if (n == null) {
                throw fail("该大事记不存在");
            }
            own(n.society);
            List<Map<String, Object>> imgs = photos(p("imgArr"));
            if (imgs.size() > 1) {
                return false;
            }
            n.day = p("newsTime");
            n.content = p("content");
            n.img = imgs.isEmpty() ? "" : (String) imgs.get(0).get("imgUrl");
            n.hash = imgs.isEmpty() ? "" : (String) imgs.get(0).get("hash");
            return true;
        });
        on("/api/Discovery/insertDynamic", () -> {
            User u = need();
            Society s = society(p("societyId"));
            if (!inSociety(s, u)) {
                throw fail("仅圈子成员可以发布动态");
            }
            post(s, u.id, p("content"), photos(p("imgArr")));
            return true;
        });
        on("/api/Discovery/delDynamicInfo", () -> {
            User u = need();
            Dynamic d = dynamic(p("dynamicId"));
            if (!d.author.equals(u.id) && !societies.get(d.society).owner.equals(u.id)) {
                throw fail("无权删除该动态");
            }
            dynamics.remove(d.id);
            comments.values().removeIf(c -> c.dynamic.equals(d.id));
            return true;
        });
        on("/api/Discovery/getDynamicBySocietyId", () -> posts(d -> d.society.equals(p("societyId"))));
        on("/api/Discovery/getSocietyDynamic", () -> page(posts(d -> true)));
        on("/api/Discovery/dynamicInfo", () -> {
            Dynamic d = dynamics.get(p("dynamicId"));
            if (d == null) {
                throw new Fail("1004", "该动态已被删除", m());
            }
            return post(d);
        });
        on("/api/Discovery/dynamicPraise", () -> {
            User u = need();
            Dynamic d = dynamic(p("dynamicId"));
            if (p("status").equals("1")) {
                if (d.praises.add(u.id)) {
                    message(d.author, u.id, "0", d.society, d.id, "", u.nick + " 赞了你的动态");
                }
            } else {
                d.praises.remove(u.id);
            }
            return true;
        });
        on("/api/Discovery/getCommentList", () -> page(comments.values().stream()
                .filter(c -> c.dynamic.equals(p("dynamicId")))
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed()).map(c -> {
                    User a = users.get(c.user);
                    return m("id", c.id, "dynamic_id", c.dynamic, "user_id", a.id, "nick_name", a.nick,
                            "avatarUrl", avatarUrl(a), "content", c.content, "create_time", time(c.time));
                }).collect(Collectors.toList())));
        on("/api/Discovery/insertComment", () -> {
            User u = need();
            Dynamic d = dynamic(p("dynamicId"));
            if (p("content").isEmpty()) {
                throw fail("请输入评论内容");
            }
            Comment c = new Comment();
            c.id = id();
            c.dynamic = d.id;
            c.user = u.id;
            c.content = p("content");
            c.time = System.currentTimeMillis();
            comments.put(c.id, c);
            message(d.author, u.id, "0", d.society, d.id, "", u.nick + " 评论了你的动态：" + c.content);
            return true;
        });
        on("/api/discovery/cutImage", () -> {
            String url = server.cut(p("img"));
            if (url == null) {
                throw fail("图片不存在");
            }
            return m("url", url);
        });
        on("/api/discovery/getQrCode", () -> m("url", server.qrCode("qr-" + p("dynamicId") + ".png", p("url"))));
        on("/api/Discovery/search", () -> {
            String k = p("key");
            List<Object> found = societies.values().stream()
                    .filter(s -> s.title.contains(k) || s.school.contains(k) || s.content.contains(k))
                    .sorted(Comparator.comparingLong((Society s) -> heat(s)).reversed())
                    .map(this::brief).collect(Collectors.toList());
            List<Object> posts = posts(d -> d.content.contains(k) || societies.get(d.society).title.contains(k));
            return m("society", found, "dynamic", m("count", String.valueOf(posts.size()), "data", posts));
        });
        on("/api/notice/myMessage", () -> {
            User u = need();
            return page(messages.values().stream().filter(x -> x.to.equals(u.id))
                    .sorted(Comparator.comparingLong((Msg x) -> x.time).reversed()).map(x -> {
                        User from = users.get(x.from);
                        Society s = societies.get(x.society);
                        Member r = members.get(x.member);
                        return m("id", x.id, "type", x.type, "content", x.text, "society_id", x.society,
                                "society_title", s == null ? "" : s.title, "event_id", x.event, "memberId", x.member,
                                "userStatus", r == null ? "0" : r.status, "is_read", x.read ? "1" : "0",
                                "nick_name", from.nick, "avatarUrl", avatarUrl(from), "create_time", time(x.time));
                    }).collect(Collectors.toList()));
        });
        on("/api/notice/updateIsReadStatus", () -> {
            Msg x = messages.get(p("id"));
            if (x == null || !x.to.equals(need().id)) {
                throw fail("消息不存在");
            }
            x.read = true;
            return true;
        });
        on("/api/notice/myNotice", () -> {
            List<Object> list = new ArrayList<>();
            JsonArray all = server.catalog.getAsJsonArray("notices");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i).getAsJsonObject();
                list.add(m("id", String.valueOf(i + 1), "title", n.get("title").getAsString(),
                        "content", n.get("content").getAsString(), "create_time", n.get("time").getAsString(),
                        "url", server.base + "notice/" + (i + 1)));
            }
            return page(list);
        });
    }

    synchronized String handle(String path, Map<String, String> form) {
        Api api = routes.get(path);
        if (api == null) {
            return null;
        }
        in = form;
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Object data = api.run();
            out.put("code", "0000");
            out.put("msg", "成功");
            if (data instanceof Top) {
                out.putAll((Top) data);
            } else if (data != null) {
                out.put("data", data);
            }
        } catch (Fail e) {
            out.put("code", e.code);
            out.put("msg", e.getMessage());
            if (e.data != null) {
                out.put("data", e.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out.put("code", "9999");
            out.put("msg", "服务器错误");
        }
        return Server.GSON.toJson(out);
    }

    synchronized String lastCode(String phone) {
        return outbox.get(phone);
    }

    synchronized boolean uploadAllowed(String upToken) {
        return upTokens.contains(upToken);
    }

    synchronized String noticePage(String n) {
        JsonArray all = server.catalog.getAsJsonArray("notices");
        if (!n.matches("\\d+") || Integer.parseInt(n) < 1 || Integer.parseInt(n) > all.size()) {
            return null;
        }
        JsonObject o = all.get(Integer.parseInt(n) - 1).getAsJsonObject();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + o.get("title").getAsString()
                + "</title></head><body><h3>" + o.get("title").getAsString() + "</h3><p>" + o.get("time").getAsString()
                + "</p><p>" + o.get("content").getAsString() + "</p></body></html>";
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void on(String path, Api api) {
        routes.put(path, api);
    }

    private String p(String key) {
        String v = in.get(key);
        return v == null ? "" : v.trim();
    }

    private static Fail fail(String msg) {
        return new Fail("1001", msg, null);
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private User me() {
        return tokens.get(p("token"));
    }

    private User need() {
        User u = me();
        if (u == null) {
            throw new Fail("1002", p("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录", null);
        }
        return u;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.mobile.equals(phone)).findFirst().orElse(null);
    }

    private void checkCode() {
        if (p("code").isEmpty() || !p("code").equals(outbox.get(p("mobile")))) {
            throw fail("验证码错误");
        }
        outbox.remove(p("mobile"));
    }

    private String newNick() {
        Set<String> taken = users.values().stream().map(u -> u.nick).collect(Collectors.toSet());
        String nick;
        do {
            nick = "圈友" + (1000 + RANDOM.nextInt(9000));
        } while (taken.contains(nick));
        return nick;
    }

    private Map<String, Object> login(User u) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, u);
        String society = societies.values().stream().filter(s -> s.owner.equals(u.id)).map(s -> s.id)
                .reduce("", (a, b) -> b);
        return m("user_id", u.id, "mobile", u.mobile, "nick_name", u.nick, "real_name", u.real, "avatar", u.avatar,
                "avatarUrl", avatarUrl(u), "type", u.type.isEmpty() ? "0" : u.type, "societyId", society, "token", token);
    }

    private String avatarUrl(User u) {
        return u.avatar.isEmpty() ? "" : server.files + u.avatar;
    }

    private String cover(String id) {
        return server.files + "cover" + id + ".png";
    }

    private Map<String, Object> coverImg(Society s) {
        return m("id", s.imgId, "imgUrl", cover(s.imgId), "hash", cover(s.imgId));
    }

    private long commentCount(Dynamic d) {
        return comments.values().stream().filter(c -> c.dynamic.equals(d.id)).count();
    }

    private Society society(String id) {
        Society s = societies.get(id);
        if (s == null) {
            throw new Fail("1004", "圈子不存在", null);
        }
        return s;
    }

    private Society own(String id) {
        Society s = society(id);
        if (!s.owner.equals(need().id)) {
            throw fail("只有圈子的创建者可以这样做");
        }
        return s;
    }

    private void edit(Society s) {
        if (p("title").isEmpty()) {
            throw fail("请输入圈子名称");
        }
        s.title = p("title");
        s.imgId = p("imgId");
        s.province = p("province");
        s.city = p("city");
        s.county = p("county");
        s.school = p("schoolName");
        s.content = p("content");
        s.tags = new ArrayList<>();
        for (String t : p("tagIds").split(",")) {
            if (!t.trim().isEmpty()) {
                s.tags.add(t.trim());
            }
        }
    }

    private Member application(String id, Society s) {
        Member r = members.get(id);
        if (r == null || s != null && !r.society.equals(s.id)) {
            throw fail("该成员不存在");
        }
        return r;
    }

    private Member record(String society, String user) {
        return members.values().stream().filter(r -> r.society.equals(society) && r.user.equals(user))
                .findFirst().orElse(null);
    }

    private String status(Society s, User u) {
        Member r = record(s.id, u.id);
        return r == null ? "0" : r.status;
    }

    private boolean inSociety(Society s, User u) {
        return u != null && (s.owner.equals(u.id) || status(s, u).equals("1"));
    }

    private long count(Society s) {
        return members.values().stream().filter(r -> r.society.equals(s.id) && r.status.equals("1")).count();
    }

    private long heat(Society s) {
        long heat = count(s);
        for (Dynamic d : dynamics.values()) {
            if (d.society.equals(s.id)) {
                heat += 1 + d.praises.size() + commentCount(d);
            }
        }
        return heat;
    }

    private Map<String, Object> brief(Society s) {
        List<Object> tags = new ArrayList<>();
        for (JsonElement t : server.catalog.getAsJsonArray("tags")) {
            if (s.tags.contains(t.getAsJsonObject().get("id").getAsString())) {
                tags.add(t);
            }
        }
        return m("id", s.id, "user_id", s.owner, "nick_name", users.get(s.owner).nick, "title", s.title,
                "society_img", coverImg(s),
                "province", s.province, "city", s.city, "county", s.county, "schoolname", s.school,
                "content", s.content, "contentText", s.content, "society_tags", tags,
                "signup_num", String.valueOf(count(s)), "heat", String.valueOf(heat(s)),
                "create_time", time(s.time));
    }

    private Map<String, Object> member(Member r) {
        User u = users.get(r.user);
        return m("id", r.id, "user_id", u.id, "society_id", r.society, "nick_name", u.nick, "avatarUrl", avatarUrl(u),
                "realName", u.real, "sex", u.sex, "birthday", u.birthday, "className", u.className,
                "reason_apply", r.reason, "userStatus", r.status, "reason_refuse", r.refuse, "create_time", time(r.time));
    }

    private Note note(Map<String, Note> where, String society, String user) {
        Note n = new Note();
        n.id = id();
        n.society = society;
        n.user = user;
        n.time = System.currentTimeMillis();
        where.put(n.id, n);
        return n;
    }

    private void message(String to, String from, String type, String society, String event, String member, String text) {
        if (to.equals(from)) {
            return;
        }
        Msg x = new Msg();
        x.id = id();
        x.to = to;
        x.from = from;
        x.type = type;
        x.society = society;
        x.event = event;
        x.member = member;
        x.text = text;
        x.time = System.currentTimeMillis();
        messages.put(x.id, x);
    }

    private Dynamic dynamic(String id) {
        Dynamic d = dynamics.get(id);
        if (d == null) {
            throw new Fail("1004", "该动态已被删除", null);
        }
        return d;
    }

    private void post(Society s, String author, String content, List<Map<String, Object>> imgs) {
        if (content.isEmpty()) {
            throw fail("请输入动态内容");
        }
        Dynamic d = new Dynamic();
        d.id = id();
        d.society = s.id;
        d.author = author;
        d.content = content;
        d.imgs = imgs;
        d.time = System.currentTimeMillis();
        dynamics.put(d.id, d);
    }

    private List<Object> posts(Predicate<Dynamic> which) {
        return dynamics.values().stream().filter(which)
                .sorted(Comparator.comparingLong((Dynamic d) -> d.time).reversed())
                .map(this::post).collect(Collectors.toList());
    }

    private Map<String, Object> post(Dynamic d) {
        Society s = societies.get(d.society);
        User a = users.get(d.author);
        User u = me();
        return m("id", d.id, "society_id", s.id, "society_title", s.title, "society_schoolname", s.school,
                "society_img", coverImg(s),
                "user_id", a.id, "nick_name", a.nick, "avatarUrl", avatarUrl(a), "content", d.content,
                "dynamic_img", d.imgs, "praise_num", String.valueOf(d.praises.size()),
                "comment_num", String.valueOf(commentCount(d)),
                "isPraise", u != null && d.praises.contains(u.id) ? 1 : 0,
                "create_time", time(d.time), "normal_create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.time)));
    }

    /** The pictures of a post or news item, sent as a JSON array of the app's Photo (key, hash, url). */
    private List<Map<String, Object>> photos(String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!json.isEmpty()) {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String hash = o.has("hash") ? o.get("hash").getAsString() : "";
                list.add(m("imgUrl", o.has("url") ? o.get("url").getAsString() : server.files + hash, "hash", hash));
            }
        }
        return list;
    }

    private Top page(List<?> all) {
        return page(all, number(p("limit"), 10));
    }

    private Top page(List<?> all, int size) {
        int from = Math.min(all.size(), (number(p("page"), 1) - 1) * size);
        Top t = new Top();
        t.put("count", String.valueOf(all.size()));
        t.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return t;
    }

    private static int number(String s, int otherwise) {
        return s.matches("\\d+") && Integer.parseInt(s) > 0 ? Integer.parseInt(s) : otherwise;
    }

    private static String or(String v, String otherwise) {
        return v == null ? otherwise : v;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

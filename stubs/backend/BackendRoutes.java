/*
 * Stand-in for the app's backend (see BackendServer): the routes, one per path in base/RequestApi.java and per literal
 * path the app calls, with the parameters the callers send and the JSON fields the callers read ({code, msg, data}).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendState.Channel;
import backend.BackendState.Forbid;
import backend.BackendState.Record;
import backend.BackendState.RedPacket;
import backend.BackendState.TaskRecord;
import backend.BackendState.User;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendState.obj;

class BackendRoutes {

    private static final String V = "/aiqiu/v1";
    private static final Reply NEED_LOGIN = fail(401, "请先登录");
    /** 占位图的颜色：种子数据里的图按出现的次序依次取色，同一场比赛的两队、同一排礼物颜色不同 */
    private static final int[] PLACEHOLDER_COLORS = {0xE7593D, 0x3E8AF5, 0x2BBF6A, 0xF5883E, 0x8E6CF5, 0x14A39A,
            0xE8508C, 0xB8860B, 0x5C6BC0, 0x8D6E63, 0x26A5E4, 0x558B2F};

    private final BackendServer server;
    private final BackendState st;
    private final JSONObject seed;
    private final List<String> seedImages = new ArrayList<>();

    BackendRoutes(BackendServer server, BackendState st) {
        this.server = server;
        this.st = st;
        this.seed = st.seed;
        java.util.regex.Matcher image = java.util.regex.Pattern.compile("/img/(\\w+)").matcher(seed.toJSONString());
        while (image.find()) {
            if (!seedImages.contains(image.group(1))) seedImages.add(image.group(1));
        }
    }

    void register() {
        // 用户登录模块
        server.route(V + "/user/logins/codeEncrypt", this::sendLoginCode);
        server.route(V + "/user/logins/login/sms", this::loginSms);
        server.route(V + "/user/logins/login/password", this::loginPassword);
        server.route(V + "/user/logins/thirdParty", this::loginThirdParty);
        server.route(V + "/user/logins/bind/thirdParty", this::bindThirdParty);
        server.route(V + "/user/logins/bind/mobile", this::bindMobile);
        server.route(V + "/user/logins/setPassword", r -> setPassword(r, false));
        server.route(V + "/user/logins/getBack/password", r -> setPassword(r, true));
        server.route(V + "/user/logins/getZcode", this::zcode);
        server.route(V + "/user/logins/auto/login", this::autoLogin);
        server.route(V + "/user/login/info", this::userInfo);
        server.route(V + "/user/updateUser", this::updateUser);
        server.route(V + "/user/logout/apply", this::cancelAccount);
        // app
        server.route(V + "/app/upgrade/reminder", r -> ok(appVersion()));
        server.route(V + "/app/upload/file", this::upload);
        server.route(V + "/app/basic/information", this::basicInformation);
        server.route(V + "/app/banners/list", r -> ok(banners(seed.getJSONArray("banners"))));
        server.route(V + "/app/banners/adlist", this::adverts);
        server.routePrefix(V + "/app/launch", this::launch);
        server.route(V + "/app/menu/list", this::menus);
        server.route(V + "/app/share/channel", this::share);
        // 直播频道
        server.route(V + "/live/channels/recommend/hot", this::hot);
        server.routePrefix(V + "/live/channels/type/", this::byType);
        server.route(V + "/live/channels/search", this::search);
        server.route(V + "/live/channels/info", this::channelInfo);
        server.route(V + "/live/channels/updateChannel", this::updateChannel);
        server.route(V + "/live/channels/apply/status", this::applyStatus);
        server.route(V + "/live/channels/apply/bindCode", this::applyBindCode);
        server.route(V + "/live/channels/apply/bindMobile", this::applyBindMobile);
        server.route(V + "/live/channels/apply/checkSecond", this::applySecond);
        server.route(V + "/live/channels/apply/checkThird", this::applyThird);
        server.route(V + "/live/channels/account/alipay/bind", this::bindAlipay);
        // 关注
        server.route(V + "/live/follow/add", r -> follow(r, true));
        server.route(V + "/live/follow/undo", r -> follow(r, false));
        server.route(V + "/live/follow/channels", this::followChannels);
        server.route(V + "/live/follow/searchfans", this::searchFans);
        // 礼物 / 排行 / 记录
        server.route(V + "/live/gift/getGiftList", r -> ok(gifts()));
        server.route(V + "/live/gift/sendGift", this::sendGift);
        server.route(V + "/live/ranking/query", this::ranking);
        server.route(V + "/live/ranking/queryRankType", r -> ok(seed.getJSONArray("rankTypes")));
        server.route(V + "/live/records", this::liveRecords);
        // 红包
        server.route(V + "/live/redpacket/config", r -> ok(seed.getJSONObject("redPacketConfig")));
        server.route(V + "/live/redpacket/send", this::redPacketSend);
        server.route(V + "/live/redpacket/list", this::redPacketList);
        server.route(V + "/live/redpacket/grab", this::redPacketGrab);
        server.route(V + "/live/redpacket/result", this::redPacketResult);
        // 举报 / 房间
        server.route(V + "/live/report", this::report);
        server.route(V + "/live/room/enter", this::enterRoom);
        server.route(V + "/live/room/managers", this::managers);
        server.route(V + "/live/room/watch", this::watch);
        server.route(V + "/user/forbid/list", this::forbidList);
        server.route(V + "/user/forbid/user", this::forbidUser);
        // 任务 / 米币 / 支付
        server.route(V + "/live/task/info", r -> anchorTasks(r, true));
        server.route(V + "/live/task/list", r -> anchorTasks(r, false));
        server.route(V + "/user/task/list", this::userTasks);
        server.route(V + "/user/task/draw", this::drawTask);
        server.route(V + "/user/coin/list", this::coinList);
        server.route(V + "/pay/moneys/tabs", r -> ok(seed.getJSONArray("payPackages")));
        server.route(V + "/pay/order", this::payOrder);
        // 聊天
        server.route(V + "/chat/leancloud/sessionsign", this::sessionSign);
        server.route(V + "/CHAT/report", this::report);
        server.route(V + "/chat/blacklist", this::chatBlacklist);
        server.route(V + "/chat/msg/list", this::chatHistory);
        server.route(V + "/chat/msg/send", this::chatSend);
        server.route(V + "/chat/message/list", r -> r.user == null ? NEED_LOGIN : ok(chatMessages(r.user)));
        server.route(V + "/chat/message/list/read", r -> chatMark(r, st.readMessages, false));
        server.route(V + "/chat/message/list/delete", r -> chatMark(r, st.deletedMessages, false));
        server.route(V + "/chat/message/read", r -> chatMark(r, st.readMessages, true));
        server.route(V + "/chat/message/delete", r -> chatMark(r, st.deletedMessages, true));
        // 赛事
        server.route("/match/v1/matches/instant", r -> matches(r, false));
        server.route("/match/v1/matches/followed", r -> matches(r, true));
        server.route("/match/v1/matches/followed/matches", this::followedMatchIds);
        server.route("/match/v1/matches/follow", r -> followMatch(r, true));
        server.route("/match/v1/matches/unfollow", r -> followMatch(r, false));
        // 微信 OAuth 替身 (ProRequest 替身把该来源映射到这里)
        server.route("/sns/oauth2/access_token", this::wxAccessToken);
        server.route("/sns/userinfo", this::wxUserInfo);
        // 文件 / 图片 / H5 页
        server.routePrefix("/files/", r -> st.uploads.containsKey(r.tail) ? st.uploads.get(r.tail) : fail(404, "文件不存在"));
        server.routePrefix("/img/", this::png);
        server.routePrefix("/h5/", this::page);
    }

    // ================================================================ 账号

    private Reply sendLoginCode(Req r) {
        String phone = BackendServer.appField(r.p("mobile"));
        if (!validPhone(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        st.sendSms(phone);
        return ok(null);
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Reply loginReply(User u) {
        return ok(obj("token", st.newToken(u), "uname", u.uname, "uid", u.id, "avatarUrl", st.url(u.avatarUrl)));
    }

    /** 手机号在 mobile, 验证码在 code */
    private Reply loginSms(Req r) {
        String phone = BackendServer.appField(r.p("mobile"));
        if (!validPhone(phone) || !st.checkSms(phone, BackendServer.appField(r.p("code")))) {
            return fail(1002, "验证码错误或已过期");
        }
        User u = st.userByMobile(phone);
        if (u != null && u.cancelled) {
            return fail(1024, "账号已注销");
        }
        if (u == null) {
            u = st.createUser(phone, null, null);
        }
        return loginReply(u);
    }

    private Reply loginPassword(Req r) {
        String account = BackendServer.appField(r.p("account"));
        String pwd = BackendServer.appField(r.p("password"));
        User u = st.userByMobile(account);
        if (u == null) {
            u = st.users.get(account);
        }
        if (u != null && u.cancelled) {
            return fail(1024, "账号已注销");
        }
        if (u == null || u.password == null || !u.password.equals(pwd)) {
            return fail(1003, "账号或密码错误");
        }
        return loginReply(u);
    }

    /** type: "0" 微信, "1" QQ */
    private Reply loginThirdParty(Req r) {
        String type = r.s("type", "0");
        String openId = r.p("openId");
        if (openId == null || openId.isEmpty()) {
            return fail(1004, "第三方授权失败");
        }
        User u = null;
        for (User x : st.users.values()) {
            if (openId.equals("1".equals(type) ? x.qqOpenId : x.wxOpenId)) {
                u = x;
            }
        }
        if (u != null && u.cancelled) {
            return fail(1024, "账号已注销");
        }
        if (u == null) {
            u = st.createUser(null, r.p("nickName"), r.p("headImgUrl"));
            bindThird(u, type, openId, r.p("nickName"));
        }
        return loginReply(u);
    }

    private void bindThird(User u, String type, String openId, String name) {
        if ("1".equals(type)) {
            u.qqOpenId = openId;
            u.qqName = name;
        } else {
            u.wxOpenId = openId;
            u.wxName = name;
        }
    }

    private Reply bindThirdParty(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String type = r.s("type", "0");
        String openId = r.p("openId");
        if (openId == null || openId.isEmpty()) {
            return fail(1004, "第三方授权失败");
        }
        for (User x : st.users.values()) {
            if (x != r.user && openId.equals("1".equals(type) ? x.qqOpenId : x.wxOpenId)) {
                return fail(1005, "该账号已绑定其他用户");
            }
        }
        // AccountManager.thirdBindPlatformLogin 把昵称放在 nickName, 头像放在 headImgUrl
        bindThird(r.user, type, openId, r.p("nickName"));
        return ok(null);
    }

    private Reply bindMobile(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String phone = BackendServer.appField(r.p("mobile"));
        if (!validPhone(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        if (!st.checkSms(phone, r.p("code"))) {
            return fail(1002, "验证码错误或已过期");
        }
        User other = st.userByMobile(phone);
        if (other != null && other != r.user) {
            return fail(1005, "该手机号已绑定其他账号");
        }
        r.user.mobile = phone;
        st.taskAdd(r.user.id, "SetMobile", 1);
        return ok(null);
    }

    /** 设置密码 (需登录, 手机号须是本人的) / 找回密码 (按手机号) */
    private Reply setPassword(Req r, boolean getBack) {
        String phone = BackendServer.appField(r.p("mobile"));
        String pwd = BackendServer.appField(r.p("password"));
        if (pwd == null || pwd.length() < 6) {
            return fail(1006, "密码长度不能少于6位");
        }
        User u = getBack ? st.userByMobile(phone) : r.user;
        if (u == null) {
            return getBack ? fail(1007, "该手机号未注册") : NEED_LOGIN;
        }
        if (!getBack && u.mobile != null && !u.mobile.equals(phone)) {
            return fail(1008, "手机号与当前账号不一致");
        }
        if (!st.checkSms(phone, r.p("code"))) {
            return fail(1002, "验证码错误或已过期");
        }
        if (u.mobile == null) {
            u.mobile = phone;
        }
        u.password = pwd;
        return ok(null);
    }

    private Reply zcode(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String zcode = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        st.tokens.put("z" + zcode, r.user.id);
        return ok(zcode);
    }

    /** 刷新登录凭证: 凭证有效时原样返回 */
    private Reply autoLogin(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        User u = r.user;
        TaskRecord loginTask = st.taskRecord(u.id, "Login", true);
        if (loginTask.progress == 0) {
            loginTask.progress = 1;
        }
        return ok(obj("token", r.cookies.get("xx_n_t"), "uname", u.uname, "uid", u.id, "avatarUrl", st.url(u.avatarUrl)));
    }

    private Reply userInfo(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        User u = r.user;
        long followOther = st.follows.getOrDefault(u.id, Collections.emptyMap()).size();
        Channel own = st.channels.get(u.id);
        return ok(obj("id", u.id, "mobile", u.mobile, "uname", u.uname, "status", "NORMAL", "avatarUrl", st.url(u.avatarUrl),
                "isAnchor", u.anchor, "wxBindStatus", u.wxOpenId != null ? "BIND" : "UNBIND", "wxName", u.wxName,
                "qqBindStatus", u.qqOpenId != null ? "BIND" : "UNBIND", "qqName", u.qqName,
                "zfbBindStatus", u.zfbAccount != null ? "BIND" : "UNBIND", "zfbName", u.zfbName,
                "isSetPassword", u.password != null, "canEditUname", true, "logOutStatus", u.cancelled ? "LOGOUT" : "NORMAL",
                "withdrawRmb", money(u.income / 10), "rmb", money(u.income / 10), "coin2rmb", money(u.coin),
                "followCount", String.valueOf(own == null ? 0 : st.followCount(own)), "followOtherCount", String.valueOf(followOther),
                "coin", String.valueOf(u.coin), "diamond", String.valueOf(u.diamond),
                "coinShopContent", "米币商城", "coinShopUrl", st.url("/h5/coinshop"),
                "inviteContent", "邀请好友得米币", "inviteUrl", st.url("/h5/invite"),
                "bankCard", "", "bankMobile", "", "withDrawPay", "", "bankBindStatus", "UNBIND"));
    }

    /** 分 → "元" (100 米币 = 1 元) */
    private static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private Reply updateUser(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String uname = r.p("uname", "nickName");
        String avatar = r.p("avatarUrl", "headImgUrl");
        if (uname != null && !uname.trim().isEmpty() && !uname.equals(r.user.uname)) {
            r.user.uname = uname.trim();
            st.taskAdd(r.user.id, "SetNick", 1);
        }
        if (avatar != null && !avatar.isEmpty() && !avatar.equals(r.user.avatarUrl)) {
            r.user.avatarUrl = avatar;
            st.taskAdd(r.user.id, "SetAvatar", 1);
        }
        return ok(null);
    }

    /** 注销账号: 结束所有登录凭证 */
    private Reply cancelAccount(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        r.user.cancelled = true;
        st.endTokens(r.user);
        return ok(null);
    }

    // ================================================================ app

    private JSONObject appVersion() {
        JSONObject v = seed.getJSONObject("appVersion").clone();
        v.put("downloadUrl", st.url(v.getString("downloadUrl")));
        return v;
    }

    private Reply upload(Req r) {
        if (r.files.isEmpty()) {
            return fail(1010, "没有文件");
        }
        List<String> urls = new ArrayList<>();
        for (BackendServer.Upload u : r.files) {
            String id = st.newId(r.s("uploadType", "FILE").toLowerCase() + "_") + ext(u.name);
            if (u.contentType.equals("application/octet-stream") && (id.endsWith(".png") || id.endsWith(".jpg") || id.endsWith(".jpeg"))) {
                u.contentType = id.endsWith(".png") ? "image/png" : "image/jpeg";
            }
            st.uploads.put(id, u);
            urls.add(st.url("/files/" + id));
            // 主播上传的封面即为其直播间封面
            Channel c = r.user == null ? null : st.channels.get(r.user.id);
            if (c != null && "COVER".equals(r.p("uploadType"))) {
                c.imageUrl = "/files/" + id;
            }
        }
        return ok(urls);
    }

    private static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }

    private JSONArray banners(JSONArray src) {
        JSONArray out = new JSONArray();
        for (Object o : src) {
            JSONObject b = ((JSONObject) o).clone();
            b.put("imageUrl", st.url(b.getString("imageUrl")));
            b.put("redirectUrl", st.url(b.getString("redirectUrl")));
            out.add(b);
        }
        return out;
    }

    /** 直播间广告: 不指向本房间的那些 */
    private Reply adverts(Req r) {
        String cid = r.p("cid");
        JSONArray out = new JSONArray();
        for (Object o : banners(seed.getJSONArray("adverts"))) {
            if (cid == null || !cid.equals(((JSONObject) o).getString("roomId"))) {
                out.add(o);
            }
        }
        return ok(out);
    }

    private Reply launch(Req r) {
        JSONObject l = seed.getJSONObject("launch").clone();
        l.put("imageUrl", st.url(l.getString("imageUrl")));
        l.put("redirectUrl", st.url(l.getString("redirectUrl")));
        return ok(l);
    }

    /** name=schedule: 赛程 tab (appUrl 为空, 数据走 matches/instant); 否则直播分类 */
    private Reply menus(Req r) {
        if ("schedule".equals(r.p("name"))) {
            JSONArray out = new JSONArray();
            for (Object o : seed.getJSONArray("scheduleTabs")) {
                JSONObject t = ((JSONObject) o).clone();
                t.put("appUrl", "");
                out.add(t);
            }
            return ok(out);
        }
        return ok(seed.getJSONArray("categories"));
    }

    private Reply share(Req r) {
        Channel c = st.channels.get(r.p("cid", "uid"));
        if (c == null) {
            return fail(404, "频道不存在");
        }
        if (r.user != null) {
            st.taskAdd(r.user.id, "Share", 1);
        }
        User a = st.users.get(c.id);
        return ok(obj("title", c.name, "content", a.uname + "正在直播: " + c.name + ", 快来一起看球!",
                "imageUrl", st.url(c.imageUrl), "url", st.url("/h5/share?cid=" + c.id), "opt", r.p("opt")));
    }

    // ================================================================ 直播频道

    private JSONArray channelList(List<Channel> list, User viewer) {
        JSONArray out = new JSONArray();
        for (Channel c : list) {
            out.add(st.channelJson(c, viewer));
        }
        return out;
    }

    private Reply hot(Req r) {
        return ok(channelList(BackendState.page(st.sortedChannels(), r.i("p", 1), r.i("size", 20)), r.user));
    }

    private Reply byType(Req r) {
        String type = r.tail;
        List<Channel> list = new ArrayList<>();
        for (Channel c : st.sortedChannels()) {
            if (c.type.equals(type)) {
                list.add(c);
            }
        }
        return ok(channelList(BackendState.page(list, r.i("p", 1), r.i("size", 20)), r.user));
    }

    private Reply search(Req r) {
        String key = r.s("keyword", "").trim().toLowerCase();
        List<Channel> list = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Channel c : st.sortedChannels()) {
                String hay = (c.name + " " + st.users.get(c.id).uname + " " + c.id + " " + st.typeName(c.type) + " " + c.notice).toLowerCase();
                if (hay.contains(key)) {
                    list.add(c);
                }
            }
        }
        return ok(obj("items", channelList(list, r.user), "total", list.size()));
    }

    /** stream=1 且是频道主人: 开播/续播心跳, 记入开播记录 */
    private Reply channelInfo(Req r) {
        Channel c = st.channels.get(r.p("cid"));
        if (c == null) {
            return fail(404, "频道不存在");
        }
        if ("1".equals(r.p("stream")) && r.user != null && r.user.id.equals(c.id)) {
            long now = System.currentTimeMillis();
            if (!st.living(c) || c.current == null) {
                c.living = true;
                c.current = new Record();
                c.current.cid = c.id;
                c.current.start = now;
                st.records.add(c.current);
            }
            c.current.last = now;
            c.lastBeat = now;
        }
        return ok(st.channelJson(c, r.user));
    }

    private Reply updateChannel(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        Channel c = st.channels.get(r.user.id);
        if (c == null) {
            return fail(403, "您还不是主播");
        }
        String type = r.p("type");
        if (type != null && st.typeName(type) == null) {
            return fail(1011, "分类不存在");
        }
        String mode = r.p("screenMode");
        if (mode != null && !mode.equals("land") && !mode.equals("port")) {
            return fail(1012, "屏幕模式错误");
        }
        String name = r.p("name");
        if (name != null && name.trim().isEmpty()) {
            return fail(1013, "标题不能为空");
        }
        if (type != null) {
            c.type = type;
        }
        if (mode != null) {
            c.screenMode = mode;
        }
        if (name != null) {
            c.name = name.trim();
        }
        if (r.p("notice") != null) {
            c.notice = r.p("notice");
        }
        return ok(null);
    }

    private JSONObject applyJson(User u) {
        return obj("step", u.apply.step, "channelApplyStatus", u.apply.status, "failReason", u.apply.failReason);
    }

    private Reply applyStatus(Req r) {
        return r.user == null ? NEED_LOGIN : ok(applyJson(r.user));
    }

    private Reply applyBindCode(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String phone = r.p("mobile");
        if (!validPhone(phone)) {
            return fail(1001, "请输入正确的手机号");
        }
        st.sendSms(phone);
        return ok(null);
    }

    private Reply applyBindMobile(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String phone = r.p("mobile");
        if (!validPhone(phone) || !st.checkSms(phone, r.p("code"))) {
            return fail(1002, "验证码错误或已过期");
        }
        User u = r.user;
        u.apply.mobile = phone;
        if (!r.s("alipayAccount", "").isEmpty()) {
            u.zfbAccount = r.p("alipayAccount");
            u.zfbName = r.p("alipayRealName");
        }
        u.apply.step = "2";
        return ok(applyJson(u));
    }

    private Reply applySecond(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        User u = r.user;
        if (!"2".equals(u.apply.step) && !"REFUSED".equals(u.apply.status)) {
            return fail(1014, "请先完成手机验证");
        }
        String id = r.s("idNumber", "");
        if (!id.matches("\\d{17}[\\dXx]")) {
            return fail(1015, "身份证号码错误");
        }
        for (String k : new String[]{"frontImageUrl", "backImageUrl", "handImageUrl", "realName"}) {
            if (r.s(k, "").isEmpty()) {
                return fail(1016, "资料不完整");
            }
        }
        u.apply.idNumber = id;
        u.apply.realName = r.p("realName");
        u.apply.frontImageUrl = r.p("frontImageUrl");
        u.apply.backImageUrl = r.p("backImageUrl");
        u.apply.handImageUrl = r.p("handImageUrl");
        if (!r.s("alipayAccount", "").isEmpty()) {
            u.zfbAccount = r.p("alipayAccount");
            u.zfbName = r.p("alipayRealName");
        }
        u.apply.step = "3";
        u.apply.status = "UNCOMMITTED";
        return ok(applyJson(u));
    }

    /** 提交简介后进入审核 (RUNNING); 审核由运营完成, 这里不会自动通过 */
    private Reply applyThird(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        if (!"3".equals(r.user.apply.step)) {
            return fail(1017, "请先提交身份资料");
        }
        if (r.s("desc", "").trim().isEmpty()) {
            return fail(1018, "请填写个人简介");
        }
        r.user.apply.desc = r.p("desc").trim();
        r.user.apply.status = "RUNNING";
        return ok(applyJson(r.user));
    }

    private Reply bindAlipay(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        if (r.s("alipayAccount", "").isEmpty() || r.s("alipayRealName", "").isEmpty()) {
            return fail(1016, "请填写支付宝账号和真实姓名");
        }
        r.user.zfbAccount = r.p("alipayAccount");
        r.user.zfbName = r.p("alipayRealName");
        return ok(null);
    }

    // ================================================================ 关注

    private Reply follow(Req r, boolean add) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        Channel c = st.channels.get(r.p("cid"));
        if (c == null) {
            return fail(404, "频道不存在");
        }
        if (c.id.equals(r.user.id)) {
            return fail(1019, "不能关注自己");
        }
        Map<String, Long> mine = st.follows.computeIfAbsent(r.user.id, k -> new LinkedHashMap<>());
        if (add) {
            if (mine.containsKey(c.id)) {
                return fail(400, "已关注");
            }
            mine.put(c.id, System.currentTimeMillis());
            st.taskAdd(r.user.id, "FollowAnchor", 1);
            if (st.living(c) && c.current != null) {
                c.current.follows++;
            }
        } else if (mine.remove(c.id) == null) {
            return fail(400, "未关注");
        }
        return ok(null);
    }

    private Reply followChannels(Req r) {
        User u = r.user != null ? r.user : st.users.get(r.p("uid"));
        JSONArray on = new JSONArray();
        JSONArray off = new JSONArray();
        if (u != null) {
            for (String cid : st.follows.getOrDefault(u.id, Collections.emptyMap()).keySet()) {
                Channel c = st.channels.get(cid);
                JSONObject j = st.channelJson(c, u);
                j.put("cid", c.id);
                j.put("score", j.getString("online").equals("0") ? String.valueOf(st.followCount(c)) : j.getString("online"));
                (st.living(c) ? on : off).add(j);
            }
        }
        return ok(obj("onlineChannels", on, "offlineChannels", off));
    }

    /** 本人频道的粉丝, 按昵称或 id 搜索 */
    private Reply searchFans(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String key = r.s("keyword", "").trim();
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Map<String, Long>> e : st.follows.entrySet()) {
            User fan = st.users.get(e.getKey());
            if (fan != null && e.getValue().containsKey(r.user.id) && (key.isEmpty() || fan.uname.contains(key) || fan.id.equals(key))) {
                out.add(obj("id", fan.id, "uname", fan.uname, "avatarUrl", st.url(fan.avatarUrl)));
            }
        }
        return ok(out);
    }

    // ================================================================ 礼物 / 排行

    private JSONArray gifts() {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("gifts")) {
            JSONObject g = ((JSONObject) o).clone();
            g.put("imageUrl", st.url(g.getString("imageUrl")));
            g.put("animationUrl", st.url(g.getString("animationUrl")));
            out.add(g);
        }
        return out;
    }

    private JSONObject gift(String id) {
        for (Object o : seed.getJSONArray("gifts")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 按礼物的计价方式扣米币(COIN)或钻石(DIAMOND), 计入主播收益和贡献榜 */
    private Reply sendGift(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        JSONObject g = gift(r.p("giftId"));
        Channel c = st.channels.get(r.p("receiveUid"));
        int n = r.i("number", 0);
        if (g == null || c == null) {
            return fail(404, "礼物或主播不存在");
        }
        if (n <= 0) {
            return fail(1020, "礼物数量错误");
        }
        if (c.id.equals(r.user.id)) {
            return fail(1021, "不能给自己送礼物");
        }
        if (g.getIntValue("type") == 2) {
            return fail(1022, "红包请通过发红包发送");
        }
        User u = r.user;
        long cost = g.getLongValue("price") * n;
        boolean diamond = "DIAMOND".equals(g.getString("giftPriceType"));
        if ((diamond ? u.diamond : u.coin) < cost) {
            return fail(1001, diamond ? "钻石不足" : "米币不足");
        }
        if (diamond) {
            u.diamond -= cost;
        } else {
            u.coin -= cost;
            if (cost > 0) {
                st.coinLog(u.id, "赠送礼物 " + g.getString("name") + "x" + n, "DEC", cost);
            }
        }
        long value = diamond ? cost * 10 : cost;  // 1 钻石 = 10 米币
        st.users.get(c.id).income += value;
        BackendState.GiftEvent e = new BackendState.GiftEvent();
        e.time = System.currentTimeMillis();
        e.from = u.id;
        e.to = c.id;
        e.value = value;
        st.gifts.add(e);
        if (value > 0) {
            st.taskAdd(u.id, "FirstSendGift", 1);
            st.taskAdd(u.id, "Consumer", 1);
        }
        return ok(obj("coin", String.valueOf(u.coin), "diamond", String.valueOf(u.diamond)));
    }

    /** staranchor 粉丝数; hotanchor 时段内收益; giftuser 时段内送礼贡献 (cid 时只算该直播间) */
    private Reply ranking(Req r) {
        String typeCode = r.s("typeCode", "staranchor");
        long from = BackendState.windowStart(r.p("timeType"));
        String cid = r.p("cid");
        Map<String, Long> score = new HashMap<>();
        if ("staranchor".equals(typeCode)) {
            for (Channel c : st.channels.values()) {
                score.put(c.id, st.followCount(c));
            }
        } else {
            for (BackendState.GiftEvent e : st.gifts) {
                if (e.time >= from && (cid == null || cid.equals(e.to))) {
                    score.merge("giftuser".equals(typeCode) ? e.from : e.to, e.value, Long::sum);
                }
            }
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(score.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray items = new JSONArray();
        for (Map.Entry<String, Long> e : list.subList(0, Math.min(50, list.size()))) {
            User u = st.users.get(e.getKey());
            Channel own = st.channels.get(u.id);
            items.add(obj("uid", u.id, "uname", u.uname, "avatarUrl", st.url(u.avatarUrl), "score", String.valueOf(e.getValue()),
                    "showTitle", "", "living", own != null && st.living(own), "isAnchor", u.anchor));
        }
        return ok(obj("itemDtoList", items));
    }

    private Reply liveRecords(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        List<Record> mine = new ArrayList<>();
        for (Record rec : st.records) {
            if (rec.cid.equals(r.user.id)) {
                mine.add(rec);
            }
        }
        mine.sort((a, b) -> Long.compare(b.start, a.start));
        JSONArray list = new JSONArray();
        for (Record rec : BackendState.page(mine, r.i("p", 1), r.i("size", 20))) {
            list.add(obj("startTime", String.valueOf(rec.start), "duration", String.valueOf((rec.last - rec.start) / 1000L),
                    "uv", String.valueOf(rec.viewers.size()), "followCount", String.valueOf(rec.follows)));
        }
        return ok(obj("records", obj("list", list, "total", mine.size())));
    }

    // ================================================================ 红包

    /** channelId(或 cid), fee 总米币, number 个数, delay 秒后开抢 */
    private Reply redPacketSend(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        Channel c = st.channels.get(r.p("channelId", "cid"));
        if (c == null) {
            return fail(404, "频道不存在");
        }
        JSONObject cfg = seed.getJSONObject("redPacketConfig");
        long fee;
        int number;
        try {
            fee = Long.parseLong(r.p("fee", "coin", "amount"));
            number = Integer.parseInt(r.p("number", "count"));
        } catch (Exception e) {
            return fail(1023, "红包金额或个数错误");
        }
        if (number <= 0 || number > cfg.getIntValue("maxNumber") || fee < cfg.getLongValue("minFee") || fee < number) {
            return fail(1023, "红包金额或个数错误");
        }
        if (r.user.coin < fee) {
            return fail(1001, "米币不足");
        }
        r.user.coin -= fee;
        st.coinLog(r.user.id, "发红包", "DEC", fee);
        RedPacket p = new RedPacket();
        p.id = st.newId("rp");
        p.cid = c.id;
        p.from = r.user.id;
        p.total = fee;
        p.startTime = System.currentTimeMillis() + Math.max(0, r.i("delay", 0)) * 1000L;
        // 拼手气: 随机切分, 每份至少 1
        java.util.Random rnd = new java.util.Random();
        List<Long> cuts = new ArrayList<>();
        long left = fee - number;
        for (int i = 0; i < number - 1; i++) {
            cuts.add((long) (rnd.nextDouble() * (left + 1)));
        }
        cuts.add(0L);
        cuts.add(left);
        Collections.sort(cuts);
        for (int i = 1; i < cuts.size(); i++) {
            p.shares.add(1 + cuts.get(i) - cuts.get(i - 1));
        }
        st.redPackets.put(p.id, p);
        return ok(redPacketJson(p));
    }

    private JSONObject redPacketJson(RedPacket p) {
        User from = st.users.get(p.from);
        return obj("id", p.id, "packetId", p.id, "cid", p.cid, "uid", from.id, "uname", from.uname, "avatarUrl", st.url(from.avatarUrl),
                "startTime", p.startTime, "total", p.total, "number", p.shares.size() + p.grabs.size(), "left", p.shares.size());
    }

    /** 该直播间还有剩余、当前用户还没抢过的红包 */
    private Reply redPacketList(Req r) {
        String cid = r.p("channelId", "cid");
        JSONArray out = new JSONArray();
        for (RedPacket p : st.redPackets.values()) {
            if (p.cid.equals(cid) && !p.shares.isEmpty() && (r.user == null || !p.grabs.containsKey(r.user.id))) {
                out.add(redPacketJson(p));
            }
        }
        return ok(out);
    }

    /** 每人每个红包只能抢一次 */
    private Reply redPacketGrab(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        RedPacket p = st.redPackets.get(r.p("packetId", "id"));
        if (p == null) {
            return fail(404, "红包不存在");
        }
        User from = st.users.get(p.from);
        JSONObject d = obj("packetId", p.id, "uname", from.uname, "avatarUrl", st.url(from.avatarUrl));
        if (System.currentTimeMillis() < p.startTime) {
            d.put("first", "0");
            d.put("second", "红包还未开抢");
        } else if (p.grabs.containsKey(r.user.id)) {
            d.put("first", "0");
            d.put("second", "你已经抢过这个红包了");
        } else if (p.shares.isEmpty()) {
            d.put("first", "0");
            d.put("second", "手慢了, 红包派完了");
        } else {
            long got = p.shares.remove(0);
            p.grabs.put(r.user.id, got);
            r.user.coin += got;
            st.coinLog(r.user.id, "抢红包", "INC", got);
            d.put("first", String.valueOf(got));
        }
        return ok(d);
    }

    private Reply redPacketResult(Req r) {
        RedPacket p = st.redPackets.get(r.p("packetId", "id"));
        if (p == null) {
            return fail(404, "红包不存在");
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Long> e : p.grabs.entrySet()) {
            User u = st.users.get(e.getKey());
            out.add(obj("uid", u.id, "uname", u.uname, "avatarUrl", st.url(u.avatarUrl), "grab", String.valueOf(e.getValue())));
        }
        return ok(out);
    }

    // ================================================================ 举报 / 房间

    private Reply report(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        if (r.s("reportedId", "").isEmpty() || r.s("reportReason", "").isEmpty()) {
            return fail(1016, "请选择举报理由");
        }
        JSONObject rep = new JSONObject(true);
        rep.putAll(r.params);
        rep.put("reporter", r.user.id);
        rep.put("time", System.currentTimeMillis());
        st.reports.add(rep);
        return ok(null);
    }

    /** 设备基础信息上报: 按设备记下最新一份 */
    private Reply basicInformation(Req r) {
        if (r.s("deviceId", "").isEmpty()) {
            return fail(1016, "缺少设备号");
        }
        st.devices.put(r.s("deviceId", ""), new JSONObject(new java.util.LinkedHashMap<>(r.params)));
        return ok(null);
    }

    private Reply enterRoom(Req r) {
        Channel c = st.channels.get(r.p("cid"));
        if (c == null) {
            return fail(404, "频道不存在");
        }
        User u = r.user;
        JSONObject d = obj("channelRoleType", st.role(c, u), "follow", false, "forbid", false, "forbidEndTime", 0L, "bindMobile", false);
        if (u != null) {
            long now = System.currentTimeMillis();
            c.viewers.put(u.id, now);
            if (st.living(c) && c.current != null) {
                c.current.viewers.add(u.id);
            }
            st.watchMark(u.id, c.id, true);
            Forbid f = st.activeForbid(c, u.id);
            d.put("follow", st.follows.getOrDefault(u.id, Collections.emptyMap()).containsKey(c.id));
            d.put("forbid", f != null);
            d.put("forbidEndTime", f == null ? 0L : f.end);
            d.put("bindMobile", u.mobile != null);
        }
        return ok(d);
    }

    /** GET 本人直播间的房管; POST operator 0 任命 / 1 解除 */
    private Reply managers(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        Channel c = st.channels.get(r.user.id);
        if (c == null) {
            return fail(403, "您还不是主播");
        }
        if ("GET".equals(r.method)) {
            JSONArray out = new JSONArray();
            List<Map.Entry<String, Long>> all = new ArrayList<>(c.managers.entrySet());
            for (Map.Entry<String, Long> e : BackendState.page(all, r.i("p", 1), r.i("size", 20))) {
                User m = st.users.get(e.getKey());
                out.add(obj("uid", m.id, "name", m.uname, "avatar", st.url(m.avatarUrl), "createTime", String.valueOf(e.getValue())));
            }
            return ok(out);
        }
        User target = st.users.get(r.p("uid"));
        if (target == null || target == r.user) {
            return fail(404, "用户不存在");
        }
        if ("1".equals(r.p("operator"))) {
            if (c.managers.remove(target.id) == null) {
                return fail(1025, "该用户不是房管");
            }
        } else {
            if (c.managers.containsKey(target.id)) {
                return fail(1025, "该用户已经是房管");
            }
            c.managers.put(target.id, System.currentTimeMillis());
        }
        return ok(null);
    }

    /** 观看计时 (duration 秒; 不带时按上次标记到现在计) */
    private Reply watch(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String cid = r.s("cid", r.s("channelId", ""));
        int seconds = r.i("duration", -1);
        if (seconds >= 0) {
            long total = st.watchSeconds.getOrDefault(r.user.id, 0L) + seconds;
            st.taskAdd(r.user.id, "Watch", (int) (total / 60));
            st.watchSeconds.put(r.user.id, total % 60);
            st.watchMark(r.user.id, cid, true);
        } else {
            st.watchMark(r.user.id, cid, false);
        }
        return ok(null);
    }

    private static final Map<String, Long> FORBID_MINUTES = new HashMap<>();

    static {
        String[] typeMinutes = {"1", "1440", "2", "10080", "3", "43200", "4", "-1", "5", "10", "6", "30", "7", "60", "8", "4320", "9", "259200"};
        for (int i = 0; i < typeMinutes.length; i += 2) {
            FORBID_MINUTES.put(typeMinutes[i], Long.parseLong(typeMinutes[i + 1]));
        }
    }

    private Reply forbidList(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        Channel c = st.channels.get(r.user.id);
        if (c == null) {
            return fail(403, "您还不是主播");
        }
        List<Forbid> all = new ArrayList<>();
        for (String uid : new ArrayList<>(c.forbids.keySet())) {
            Forbid f = st.activeForbid(c, uid);
            if (f != null) {
                all.add(f);
            }
        }
        JSONArray out = new JSONArray();
        for (Forbid f : BackendState.page(all, r.i("p", 1), r.i("size", 20))) {
            User u = st.users.get(f.uid);
            out.add(obj("id", c.id + "_" + f.uid, "forbidType", f.type, "cid", c.id, "uid", u.id, "uname", u.uname,
                    "avatarUrl", st.url(u.avatarUrl), "forbidEndTime", "4".equals(f.type) ? "永久" : BackendState.fmt(f.end, "yyyy-MM-dd HH:mm")));
        }
        return ok(out);
    }

    /** 只能禁言角色低于自己的用户; forbidType 0 解除 */
    private Reply forbidUser(Req r) {
        if (r.user == null) {
            return new Reply(401, "请先登录", false);
        }
        Channel c = st.channels.get(r.s("channelId", r.user.id));
        User target = st.users.get(r.p("beForbidUid"));
        if (c == null || target == null) {
            return new Reply(404, "用户或频道不存在", false);
        }
        if (st.role(c, r.user) < 1 || st.role(c, target) >= st.role(c, r.user)) {
            return new Reply(403, "没有权限", false);
        }
        String type = r.s("forbidType", "1");
        if ("0".equals(type)) {
            c.forbids.remove(target.id);
            return ok(true);
        }
        Long minutes = FORBID_MINUTES.get(type);
        if (minutes == null || ("4".equals(type) && st.role(c, r.user) < 2)) {
            return new Reply(1026, "禁言类型错误", false);
        }
        Forbid f = new Forbid();
        f.uid = target.id;
        f.type = type;
        f.end = minutes < 0 ? System.currentTimeMillis() + 100L * 365 * 24 * 3600000L : System.currentTimeMillis() + minutes * 60000L;
        c.forbids.put(target.id, f);
        return ok(true);
    }

    // ================================================================ 任务 / 米币 / 支付

    /** 主播任务: list 为任务定义, info 为进度 (开播分钟、新增粉丝、礼物收益) */
    private Reply anchorTasks(Req r, boolean info) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        JSONArray defs = seed.getJSONArray("anchorTasks");
        if (!info) {
            return ok(defs);
        }
        JSONArray out = new JSONArray();
        for (Object o : defs) {
            JSONObject period = (JSONObject) o;
            long from = BackendState.windowStart(period.getString("periodType"));
            for (Object t : period.getJSONArray("taskList")) {
                JSONObject task = (JSONObject) t;
                long done = anchorProgress(r.user.id, task.getString("type"), from);
                long goal = task.getLongValue("goal");
                out.add(obj("periodType", period.getString("periodType"), "type", task.getString("type"),
                        "processDesc", Math.min(done, goal) + "/" + goal + task.getString("unit"),
                        "progress", (int) Math.min(100, goal == 0 ? 100 : done * 100 / goal)));
            }
        }
        return ok(out);
    }

    private long anchorProgress(String uid, String type, long from) {
        long n = 0;
        if ("LIVE_DURATION".equals(type)) {
            for (Record rec : st.records) {
                if (rec.cid.equals(uid) && rec.last >= from) {
                    n += (rec.last - Math.max(from, rec.start)) / 60000L;
                }
            }
        } else if ("NEW_FANS".equals(type)) {
            for (Map<String, Long> f : st.follows.values()) {
                Long t = f.get(uid);
                if (t != null && t >= from) {
                    n++;
                }
            }
        } else if ("GIFT_INCOME".equals(type)) {
            for (BackendState.GiftEvent e : st.gifts) {
                if (e.to.equals(uid) && e.time >= from) {
                    n += e.value;
                }
            }
        }
        return n;
    }

    private JSONArray taskItems(String group, User u) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONObject("tasks").getJSONArray(group)) {
            JSONObject def = (JSONObject) o;
            JSONObject item = obj("task", obj("task", def.getString("task"), "goal", def.getIntValue("goal"), "name", def.getString("name"),
                    "desc", def.getString("desc"), "num", def.getString("num"), "icon", ""));
            if (u != null) {
                TaskRecord rec = st.taskRecord(u.id, def.getString("task"), false);
                int progress = rec == null ? 0 : Math.min(rec.progress, def.getIntValue("goal"));
                item.put("record", obj("finished", progress >= def.getIntValue("goal"), "draw", rec != null && rec.draw,
                        "progress", progress, "goal", def.getIntValue("goal")));
            }
            out.add(item);
        }
        return out;
    }

    private Reply userTasks(Req r) {
        JSONObject t = seed.getJSONObject("tasks");
        return ok(obj("everyday", taskItems("everyday", r.user), "guide", taskItems("guide", r.user),
                "notice", t.getJSONArray("notice"), "banner", st.url(t.getString("banner")), "bullet", t.getString("bullet")));
    }

    /** 完成后可领一次 */
    private Reply drawTask(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String key = r.p("taskKey", "task");
        JSONObject def = key == null ? null : st.taskDef(key);
        if (def == null) {
            return fail(404, "任务不存在");
        }
        TaskRecord rec = st.taskRecord(r.user.id, key, false);
        if (rec == null || rec.progress < def.getIntValue("goal")) {
            return fail(1027, "任务未完成");
        }
        if (rec.draw) {
            return fail(1028, "奖励已领取");
        }
        rec.draw = true;
        long num = def.getLongValue("num");
        r.user.coin += num;
        st.coinLog(r.user.id, "任务奖励 " + def.getString("name"), "INC", num);
        return new Reply(0, "领取成功", obj("num", String.valueOf(num), "coin", String.valueOf(r.user.coin)));
    }

    private Reply coinList(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        List<BackendState.CoinLog> mine = new ArrayList<>();
        for (BackendState.CoinLog l : st.coinLogs) {
            if (l.uid.equals(r.user.id)) {
                mine.add(l);
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        JSONArray list = new JSONArray();
        for (BackendState.CoinLog l : BackendState.page(mine, r.i("p", r.i("page", 1)), r.i("size", 20))) {
            list.add(obj("actionStr", l.action, "createTimeStr", BackendState.fmt(l.time, "yyyy-MM-dd HH:mm"),
                    "changeType", l.changeType, "value", String.valueOf(l.value), "icon", ""));
        }
        return ok(obj("items", list, "total", mine.size()));
    }

    /** 创建订单, 订单保持未支付 (支付结果只能来自支付渠道) */
    private Reply payOrder(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String moneyId = r.p("moneyId");
        JSONObject pack = null;
        for (Object o : seed.getJSONArray("payPackages")) {
            if (((JSONObject) o).getString("id").equals(moneyId)) {
                pack = (JSONObject) o;
            }
        }
        String fee = r.p("fee");
        if (pack != null && !"其它".equals(pack.getString("title"))) {
            fee = pack.getString("fee");
        }
        try {
            if (fee == null || Double.parseDouble(fee) <= 0) {
                return fail(1029, "请输入充值金额");
            }
        } catch (NumberFormatException e) {
            return fail(1029, "请输入充值金额");
        }
        String channel = r.s("payChannel", "ALIPAY").toUpperCase();
        String orderId = "AQ" + System.currentTimeMillis() + st.newId("");
        JSONObject order = obj("orderId", orderId, "uid", r.user.id, "moneyId", moneyId, "fee", fee,
                "assetType", r.s("assetType", "DIAMOND"), "payChannel", channel, "status", "UNPAID", "time", System.currentTimeMillis());
        st.orders.add(order);
        if (channel.contains("WX") || channel.contains("WE")) {
            String nonce = java.util.UUID.randomUUID().toString().replace("-", "");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return ok(obj("orderId", orderId, "appId", "YOUR_WECHAT_APP_ID", "partnerId", "1900000109", "prepayId", "wx" + orderId,
                    "nonceStr", nonce, "timeStamp", ts, "packageValue", "Sign=WXPay",
                    "sign", BackendServer.hmacSha1(orderId, nonce + ts).toUpperCase()));
        }
        return ok(obj("orderId", orderId, "body", "app_id=aiqiu&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + orderId
                + "&total_amount=" + fee + "&subject=" + java.net.URLEncoder.encode("收米充值", java.nio.charset.StandardCharsets.UTF_8)));
    }

    // ================================================================ 聊天

    /** 加密的签名数组: LOGIN (打开客户端) 和 JOIN (加入聊天室), 格式同 LeanCloudDecryptUtil.decryptPlayInfo 的输入 */
    private Reply sessionSign(Req r) {
        JSONObject lc = seed.getJSONObject("leancloud");
        String roomId = r.p("roomId");
        if (roomId == null || roomId.isEmpty()) {
            return fail(1030, "聊天室不存在");
        }
        String clientId = r.user != null ? "CHAT_USER_" + r.user.id : "CHAT_VISITOR_" + r.s("mac", "");
        long ts = System.currentTimeMillis() / 1000;
        String loginNonce = java.util.UUID.randomUUID().toString().substring(0, 10);
        String joinNonce = java.util.UUID.randomUUID().toString().substring(0, 10);
        String appId = lc.getString("appId");
        String key = lc.getString("masterKey");
        JSONArray arr = new JSONArray();
        arr.add(obj("type", "LOGIN", "sign", BackendServer.hmacSha1(key, appId + ":" + clientId + "::" + ts + ":" + loginNonce),
                "utcTimeStamp", ts, "randomNum", loginNonce));
        arr.add(obj("type", "JOIN", "sign", BackendServer.hmacSha1(key, appId + ":" + clientId + ":" + roomId + "::" + ts + ":" + joinNonce + ":invite"),
                "utcTimeStamp", ts, "randomNum", joinNonce));
        return ok(BackendServer.packPlayInfo(arr.toJSONString()));
    }

    /** 拉黑私信对象 (reportedId) */
    private Reply chatBlacklist(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        if (!st.users.containsKey(r.s("reportedId", ""))) {
            return fail(404, "用户不存在");
        }
        st.blacklists.computeIfAbsent(r.user.id, k -> new java.util.LinkedHashSet<>()).add(r.p("reportedId"));
        return ok(obj("useBlackList", true));
    }

    /** 私信: 会话号即对方的 uid; 发给把自己拉黑的人被拒 */
    private Reply chatSend(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        User to = st.users.get(r.s("sessionId", ""));
        if (to == null || to == r.user) {
            return fail(404, "会话不存在");
        }
        if (r.s("msg", "").trim().isEmpty()) {
            return fail(1016, "消息不能为空");
        }
        if (st.blacklists.getOrDefault(to.id, java.util.Collections.emptySet()).contains(r.user.id)) {
            return fail(1031, "对方已将你加入黑名单");
        }
        JSONObject m = obj("msgId", st.newId("msg"), "fromUid", r.user.id, "toUid", to.id, "msg", r.p("msg"),
                "createTime", String.valueOf(System.currentTimeMillis()));
        st.chatMsgs.add(m);
        return ok(java.util.Collections.singletonList(chatMsg(m, to.id)));
    }

    /** 与 uid 的私信记录, 按时间先后 */
    private Reply chatHistory(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String other = r.s("uid", "");
        JSONArray list = new JSONArray();
        for (JSONObject m : st.chatMsgs) {
            if (m.getString("fromUid").equals(r.user.id) && m.getString("toUid").equals(other)
                    || m.getString("fromUid").equals(other) && m.getString("toUid").equals(r.user.id)) {
                list.add(chatMsg(m, other));
            }
        }
        return ok(list);
    }

    private JSONObject chatMsg(JSONObject m, String sessionId) {
        User from = st.users.get(m.getString("fromUid"));
        return obj("msgId", m.getString("msgId"), "sessionId", sessionId, "fromUid", from.id, "fromUname", from.uname,
                "avatarUrl", st.url(from.avatarUrl), "msg", m.getString("msg"), "createTime", m.getString("createTime"));
    }

    /** 消息中心: 抢到红包的通知 (会话 redpacket_发红包的人) 和收到的私信, 一条一行; 已读、删除按 msgId 记下 */
    private JSONArray chatMessages(User me) {
        java.util.Set<String> read = st.readMessages.getOrDefault(me.id, java.util.Collections.emptySet());
        java.util.Set<String> deleted = st.deletedMessages.getOrDefault(me.id, java.util.Collections.emptySet());
        JSONArray list = new JSONArray();
        for (RedPacket p : st.redPackets.values()) {
            Long got = p.grabs.get(me.id);
            if (got != null && !deleted.contains(p.id)) {
                User from = st.users.get(p.from);
                list.add(chatMessage(me, p.id, "redpacket_" + from.id, from, "你抢到了" + from.uname + "的红包 " + got + "米币",
                        String.valueOf(p.startTime), read));
            }
        }
        for (JSONObject m : st.chatMsgs) {
            if (m.getString("toUid").equals(me.id) && !deleted.contains(m.getString("msgId"))) {
                User from = st.users.get(m.getString("fromUid"));
                list.add(chatMessage(me, m.getString("msgId"), from.id, from, m.getString("msg"), m.getString("createTime"), read));
            }
        }
        return list;
    }

    private JSONObject chatMessage(User me, String msgId, String sessionId, User from, String text, String time, java.util.Set<String> read) {
        return obj("msgId", msgId, "sessionId", sessionId, "lastMsg", text, "createTime", time, "unreadCount", read.contains(msgId) ? 0 : 1,
                "userInfo", obj("uid", from.id, "uName", from.uname, "avatarUrl", st.url(from.avatarUrl), "levelUrl", "",
                        "useBlackList", st.blacklists.getOrDefault(me.id, java.util.Collections.emptySet()).contains(from.id)));
    }

    /** 消息中心的已读 / 删除: 带 msgId 只记这一条, 不带则记下列表里的全部 */
    private Reply chatMark(Req r, Map<String, java.util.Set<String>> marks, boolean single) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object o : chatMessages(r.user)) {
            ids.add(((JSONObject) o).getString("msgId"));
        }
        if (single) {
            if (!ids.contains(r.s("msgId", ""))) {
                return fail(404, "消息不存在");
            }
            ids = java.util.Collections.singleton(r.p("msgId"));
        }
        marks.computeIfAbsent(r.user.id, k -> new java.util.HashSet<>()).addAll(ids);
        return ok(null);
    }

    // ================================================================ 赛事

    /** 比赛时间相对服务启动时刻 (进行中的比赛不早于今天 0 点); 状态和比分按当前时间算 */
    private JSONObject matchJson(JSONObject m, User u) {
        long start = m.containsKey("day")
                ? BackendState.windowStart("DAY") + m.getLongValue("day") * 86400000L + minutesOfDay(m.getString("time")) * 60000L
                : Math.max(BackendState.windowStart("DAY"), st.startedAt + m.getLongValue("startMinutes") * 60000L);
        long dur = m.getLongValue("durationMinutes") * 60000L;
        long now = System.currentTimeMillis();
        String status;
        double part;
        if (m.getString("status") != null) {
            status = m.getString("status");
            part = 0;
        } else if (now < start) {
            status = "MATCH_NOT_START";
            part = 0;
        } else if (now < start + dur) {
            status = "MATCHING";
            part = (double) (now - start) / dur;
        } else {
            status = "MATCH_END";
            part = 1;
        }
        JSONArray rooms = new JSONArray();
        for (Channel c : st.channels.values()) {
            if (m.getString("id").equals(c.matchId) && st.living(c)) {
                rooms.add(st.channelJson(c, u));
            }
        }
        JSONArray videos = new JSONArray();
        if ("MATCH_END".equals(status) && m.getJSONArray("videos") != null) {
            for (Object o : m.getJSONArray("videos")) {
                JSONObject v = ((JSONObject) o).clone();
                v.put("url", st.url(v.getString("url")));
                v.put("imageUrl", st.url(v.getString("imageUrl")));
                videos.add(v);
            }
        }
        return obj("id", m.getString("id"), "type", m.getString("type"), "status", status, "startTime", String.valueOf(start),
                "competitionName", m.getString("competitionName"), "homeName", m.getString("homeName"), "awayName", m.getString("awayName"),
                "homeLogo", st.url(m.getString("homeLogo")), "awayLogo", st.url(m.getString("awayLogo")),
                "homeScore", String.valueOf((int) (m.getIntValue("homeScore") * part)),
                "awayScore", String.valueOf((int) (m.getIntValue("awayScore") * part)),
                "follow", u != null && st.matchFollows.getOrDefault(u.id, Collections.emptySet()).contains(m.getString("id")),
                "matchLiveRoomList", rooms, "videos", videos);
    }

    private static long minutesOfDay(String hhmm) {
        String[] p = hhmm.split(":");
        return Long.parseLong(p[0]) * 60 + Long.parseLong(p[1]);
    }

    private Reply matches(Req r, boolean followedOnly) {
        if (followedOnly && r.user == null) {
            return NEED_LOGIN;
        }
        String type = r.s("type", "all");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seed.getJSONArray("matches")) {
            JSONObject m = (JSONObject) o;
            boolean keep = followedOnly ? st.matchFollows.getOrDefault(r.user.id, Collections.emptySet()).contains(m.getString("id"))
                    : "all".equals(type) || "hot".equals(type) || type.equals(m.getString("type")); // 热门 = 全部赛事
            if (keep) {
                list.add(matchJson(m, r.user));
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(a.getString("startTime")), Long.parseLong(b.getString("startTime"))));
        return ok(BackendState.page(list, r.i("p", 1), r.i("size", 100)));
    }

    private Reply followedMatchIds(Req r) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        return ok(new ArrayList<>(st.matchFollows.getOrDefault(r.user.id, Collections.emptySet())));
    }

    private Reply followMatch(Req r, boolean add) {
        if (r.user == null) {
            return NEED_LOGIN;
        }
        String mid = r.p("mid");
        boolean exists = false;
        for (Object o : seed.getJSONArray("matches")) {
            exists |= ((JSONObject) o).getString("id").equals(mid);
        }
        if (!exists) {
            return fail(404, "赛事不存在");
        }
        java.util.Set<String> mine = st.matchFollows.computeIfAbsent(r.user.id, k -> new java.util.LinkedHashSet<>());
        if (add ? !mine.add(mid) : !mine.remove(mid)) {
            return fail(400, add ? "已关注" : "未关注");
        }
        return ok(null);
    }

    // ================================================================ 微信 OAuth 替身

    /** 替身里 code 即代表一个微信用户: 同一 code 得到同一 openid */
    private Object wxAccessToken(Req r) {
        String code = r.p("code");
        if (code == null || code.isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        String openId = "o" + BackendServer.hmacSha1("wx-openid", code).substring(0, 27);
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        st.wxTokens.put(token, openId);
        return obj("access_token", token, "expires_in", 7200, "refresh_token", token + "r", "openid", openId,
                "scope", "snsapi_userinfo", "unionid", "u" + openId.substring(1));
    }

    private Object wxUserInfo(Req r) {
        String openId = st.wxTokens.get(r.s("access_token", ""));
        if (openId == null || !openId.equals(r.p("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid access_token");
        }
        return obj("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4), "sex", 0,
                "headimgurl", st.url("/img/wx_" + openId.substring(1, 9) + ".png"), "unionid", "u" + openId.substring(1));
    }

    // ================================================================ 静态

    /** 占位图：按名字取一种颜色，头像、队标画实心圆，其余铺满；封面、横幅、启动页是 16:9 的横图 */
    private BackendServer.Upload png(Req r) throws java.io.IOException {
        String name = r.tail.replaceAll("\\.\\w+$", "");
        int index = seedImages.indexOf(name);
        int rgb = PLACEHOLDER_COLORS[Math.floorMod(index >= 0 ? index : name.hashCode(), PLACEHOLDER_COLORS.length)];
        boolean round = name.matches("(avatar|wx|team)_.*");
        boolean wide = name.matches("(cover|video|banner|advert)_.*|launch");
        int width = wide ? 320 : 96, height = wide ? 180 : 96;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x + 0.5 - width / 2.0, dy = y + 0.5 - height / 2.0;
                if (!round || dx * dx + dy * dy <= width * width / 4.0) image.setRGB(x, y, 0xFF000000 | rgb);
            }
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", bytes);
        BackendServer.Upload u = new BackendServer.Upload();
        u.contentType = "image/png";
        u.bytes = bytes.toByteArray();
        return u;
    }

    private BackendServer.Upload page(Req r) {
        String name = r.tail.replaceAll("[^a-zA-Z0-9_]", "");
        String title = seed.getJSONObject("pages").getString(name);
        BackendServer.Upload u = new BackendServer.Upload();
        u.contentType = "text/html; charset=utf-8";
        u.bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (title == null ? "收米" : title)
                + "</title></head><body><h3>" + (title == null ? "页面不存在" : title) + "</h3></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return u;
    }
}

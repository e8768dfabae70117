/*
 * Stand-in for the app's backend (see BackendServer): the in-memory state of the replacement server, seeded from
 * seed.json, and the bookkeeping shared by the routes (accounts and tokens, rooms, follows, coins, tasks, rankings).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class BackendState {

    static class User {
        String id, mobile, password, uname, avatarUrl;
        long coin, diamond, income;
        boolean anchor, cancelled;
        int role;                       // 9 超管
        String wxOpenId, wxName, qqOpenId, qqName, zfbAccount, zfbName;
        final Apply apply = new Apply();
    }

    /** 主播申请: step 1 手机号, 2 资料, 3 简介; status UNCOMMITTED / RUNNING / REFUSED */
    static class Apply {
        String step = "1", status = "UNCOMMITTED", failReason = "";
        String mobile, idNumber, realName, frontImageUrl, backImageUrl, handImageUrl, desc;
    }

    static class Channel {
        String id, name, type, notice, screenMode, imageUrl, introduce, roomId, matchId;
        boolean alwaysLive, living;
        long online, followBase, lastBeat;
        long closeUntil;      // 封禁到期时间, 0 为未封禁
        String closeReason;
        Record current;
        final Map<String, Long> managers = new LinkedHashMap<>();   // uid -> 任命时间
        final Map<String, Forbid> forbids = new LinkedHashMap<>();  // uid -> 禁言
        final Map<String, Long> viewers = new HashMap<>();          // uid -> 最近进入时间
    }

    static class Forbid {
        String uid, type;
        long end;
    }

    /** 一次开播记录 */
    static class Record {
        String cid;
        long start, last;
        final Set<String> viewers = new HashSet<>();
        int follows;
    }

    static class GiftEvent {
        long time, value;
        String from, to;
    }

    static class CoinLog {
        long time, value;
        String uid, action, changeType;
    }

    static class TaskRecord {
        int progress;
        boolean draw;
    }

    static class RedPacket {
        String id, cid, from;
        long total, startTime;
        final List<Long> shares = new ArrayList<>();            // 未抢的份额
        final Map<String, Long> grabs = new LinkedHashMap<>();  // uid -> 抢到的米币
    }

    final BackendServer server;
    final JSONObject seed;
    final long startedAt = System.currentTimeMillis();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Map<String, Long>> follows = new HashMap<>();         // uid -> cid -> 时间
    final Map<String, Set<String>> matchFollows = new HashMap<>();
    final Map<String, Map<String, TaskRecord>> tasks = new HashMap<>();     // uid -> 任务键(每日任务带日期) -> 记录
    final Map<String, Long> watchMarks = new HashMap<>();                   // uid|cid -> 计时起点
    final Map<String, Long> watchSeconds = new HashMap<>();                 // uid -> 不足一分钟的观看秒数
    final Map<String, Set<String>> readMessages = new HashMap<>();          // uid -> 已读消息
    final Map<String, Set<String>> deletedMessages = new HashMap<>();       // uid -> 删除的消息
    final List<JSONObject> chatMsgs = new ArrayList<>();                    // 私信 {msgId, fromUid, toUid, msg, createTime}
    final List<GiftEvent> gifts = new ArrayList<>();
    final List<CoinLog> coinLogs = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final Map<String, RedPacket> redPackets = new LinkedHashMap<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final Map<String, JSONObject> devices = new LinkedHashMap<>();
    final Map<String, Set<String>> blacklists = new HashMap<>();
    final Map<String, BackendServer.Upload> uploads = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();                   // access_token -> openid
    final Map<String, long[]> smsSent = new HashMap<>();                    // phone -> {code, time}
    int nextUid = 30001;
    int nextId = 1;

    BackendState(JSONObject seed, BackendServer server) {
        this.seed = seed;
        this.server = server;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.id = j.getString("id");
            u.mobile = j.getString("mobile");
            u.password = j.getString("password");
            u.uname = j.getString("uname");
            u.avatarUrl = j.getString("avatarUrl");
            u.coin = j.getLongValue("coin");
            u.diamond = j.getLongValue("diamond");
            u.anchor = j.getBooleanValue("anchor");
            u.role = j.getIntValue("role");
            if (u.anchor) {
                u.apply.step = "3";
                u.apply.status = "PASSED";
            }
            users.put(u.id, u);
        }
        for (Object o : seed.getJSONArray("channels")) {
            JSONObject j = (JSONObject) o;
            Channel c = new Channel();
            c.id = j.getString("uid");
            c.name = j.getString("name");
            c.type = j.getString("type");
            c.notice = j.getString("notice");
            c.screenMode = j.getString("screenMode");
            c.imageUrl = j.getString("imageUrl");
            c.introduce = j.getString("introduce");
            c.matchId = j.getString("matchId");
            c.roomId = "room_" + c.id;
            c.alwaysLive = j.getBooleanValue("living");
            c.living = c.alwaysLive;
            c.online = j.getLongValue("online");
            c.followBase = j.getLongValue("followBase");
            channels.put(c.id, c);
            JSONArray recs = j.getJSONArray("records");
            if (recs != null) {
                for (Object ro : recs) {
                    JSONObject rj = (JSONObject) ro;
                    Record r = new Record();
                    r.cid = c.id;
                    r.start = startedAt - rj.getLongValue("minutesAgo") * 60000L;
                    r.last = r.start + rj.getLongValue("seconds") * 1000L;
                    for (int i = 0; i < rj.getIntValue("uv"); i++) {
                        r.viewers.add("seed" + i);
                    }
                    r.follows = rj.getIntValue("follows");
                    records.add(r);
                }
            }
        }
        for (Object o : seed.getJSONArray("follows")) {
            JSONObject j = (JSONObject) o;
            follows.computeIfAbsent(j.getString("uid"), k -> new LinkedHashMap<>()).put(j.getString("cid"), startedAt);
        }
        for (Object o : seed.getJSONArray("coinLogs")) {
            JSONObject j = (JSONObject) o;
            CoinLog l = new CoinLog();
            l.uid = j.getString("uid");
            l.action = j.getString("actionStr");
            l.changeType = j.getString("changeType");
            l.value = j.getLongValue("value");
            l.time = startedAt - j.getLongValue("minutesAgo") * 60000L;
            coinLogs.add(l);
        }
    }

    // ---------------------------------------------------------------- 账号

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String uid = tokens.get(token);
        User u = uid == null ? null : users.get(uid);
        return u == null || u.cancelled ? null : u;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        taskAdd(u.id, "Login", 1);
        return token;
    }

    void endTokens(User u) {
        tokens.values().removeIf(uid -> uid.equals(u.id));
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User createUser(String mobile, String uname, String avatarUrl) {
        User u = new User();
        u.id = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.uname = uname != null && !uname.isEmpty() ? uname
                : "球迷" + (mobile != null && mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : u.id);
        u.avatarUrl = avatarUrl != null && !avatarUrl.isEmpty() ? avatarUrl : "/img/avatar_default.png";
        users.put(u.id, u);
        taskAdd(u.id, "Register", 1);
        if (mobile != null && !mobile.isEmpty()) {
            taskAdd(u.id, "SetMobile", 1);
        }
        BackendServer.log("新用户 " + u.id + " " + u.uname);
        return u;
    }

    /** 生成并"发送"短信验证码 */
    String sendSms(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsSent.put(phone, new long[]{Long.parseLong(code), System.currentTimeMillis()});
        BackendServer.SMS_CODES.put(phone, code);
        BackendServer.log("短信验证码 发送到 " + phone + ": " + code);
        return code;
    }

    /** 校验 5 分钟内的验证码, 成功后作废 */
    boolean checkSms(String phone, String code) {
        long[] sent = phone == null ? null : smsSent.get(phone);
        if (sent == null || code == null || System.currentTimeMillis() - sent[1] > 5 * 60000L) {
            return false;
        }
        try {
            if (Long.parseLong(code.trim()) != sent[0] || code.trim().length() != 6) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        smsSent.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- 输出

    String url(String path) {
        return path == null || path.isEmpty() || !path.startsWith("/") ? path : server.baseUrl() + path;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    String typeName(String type) {
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject j = (JSONObject) o;
            if (j.getString("code").equals(type)) {
                return j.getString("name");
            }
        }
        return null;
    }

    /** 频道是否在播: 种子里的直播间一直在播; 从 App 开播的, 最近 5 分钟内有心跳 */
    boolean living(Channel c) {
        if (c.alwaysLive) {
            return true;
        }
        if (c.living && System.currentTimeMillis() - c.lastBeat > 5 * 60000L) {
            c.living = false;
            c.current = null;
        }
        return c.living;
    }

    long followCount(Channel c) {
        long n = c.followBase;
        for (Map<String, Long> f : follows.values()) {
            if (f.containsKey(c.id)) {
                n++;
            }
        }
        return n;
    }

    long online(Channel c) {
        if (!living(c)) {
            return 0;
        }
        long now = System.currentTimeMillis();
        long n = c.online;
        for (long t : c.viewers.values()) {
            if (now - t < 10 * 60000L) {
                n++;
            }
        }
        return n;
    }

    /** PlayChannel 的 JSON; viewer 为频道主人时带推流地址 */
    JSONObject channelJson(Channel c, User viewer) {
        User anchor = users.get(c.id);
        boolean live = living(c);
        String stream = server.baseUrl() + "/live/" + c.id;
        JSONObject o = obj("id", c.id, "type", c.type, "typeName", typeName(c.type), "name", c.name,
                "uname", anchor.uname, "avatarUrl", url(anchor.avatarUrl), "imageUrl", url(c.imageUrl),
                "coverUrl", url(c.imageUrl), "notice", c.notice, "introduce", c.introduce, "screenMode", c.screenMode,
                "chatRooms", java.util.Collections.singletonList(c.roomId), "living", live,
                "online", String.valueOf(online(c)), "onlinescore", String.valueOf(online(c)),
                "followCount", String.valueOf(followCount(c)), "close", c.closeUntil > System.currentTimeMillis(),
                "closeUntil", c.closeUntil, "closeReason", c.closeReason,
                "copyrightStatus", 0, "playStatusCode", live ? 0 : 905, "playStatusCodeDesc", live ? "直播中" : "主播暂未开播");
        if (live) {
            o.put("playUrl", BackendServer.playUrl(stream + "/origin.flv"));
            o.put("flvPlayUrl", BackendServer.playUrl(stream + "/origin.flv"));
            o.put("allPlayUrls", obj("low", BackendServer.playUrl(stream + "/low.flv"),
                    "medium", BackendServer.playUrl(stream + "/medium.flv"),
                    "origin", BackendServer.playUrl(stream + "/origin.flv")));
        }
        Long last = lastLive(c);
        if (last != null) {
            o.put("lastPlayTime", String.valueOf(last));
            o.put("lastPlayTimestr", fmt(last, "MM-dd HH:mm"));
        }
        if (viewer != null && viewer.id.equals(c.id)) {
            o.put("pushStreamUrl", "rtmp://" + server.baseUrl().substring(7) + "/live/" + c.id + "?token=" + c.roomId);
        }
        return o;
    }

    private Long lastLive(Channel c) {
        Long last = null;
        for (Record r : records) {
            if (r.cid.equals(c.id) && (last == null || r.last > last)) {
                last = r.last;
            }
        }
        return last;
    }

    /** 在播的排在前, 再按人气 */
    List<Channel> sortedChannels() {
        List<Channel> list = new ArrayList<>(channels.values());
        list.sort((a, b) -> {
            int byLiving = Boolean.compare(living(b), living(a));
            return byLiving != 0 ? byLiving : Long.compare(online(b), online(a));
        });
        return list;
    }

    static <T> List<T> page(List<T> all, int p, int size) {
        int from = Math.max(0, (p - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------------------------------------------------------- 角色 / 禁言

    /** 0 普通, 1 房管, 2 主播, 9 超管 */
    int role(Channel c, User u) {
        if (u == null) {
            return 0;
        }
        if (u.role == 9) {
            return 9;
        }
        if (u.id.equals(c.id)) {
            return 2;
        }
        return c.managers.containsKey(u.id) ? 1 : 0;
    }

    Forbid activeForbid(Channel c, String uid) {
        Forbid f = c.forbids.get(uid);
        if (f != null && f.end < System.currentTimeMillis()) {
            c.forbids.remove(uid);
            return null;
        }
        return f;
    }

    // ---------------------------------------------------------------- 米币 / 礼物 / 排行

    void coinLog(String uid, String action, String changeType, long value) {
        CoinLog l = new CoinLog();
        l.uid = uid;
        l.action = action;
        l.changeType = changeType;
        l.value = value;
        l.time = System.currentTimeMillis();
        coinLogs.add(l);
    }

    /** DAY: 今天 0 点起; WEEK: 本周一 0 点起; 其他: 全部 */
    static long windowStart(String timeType) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("WEEK".equalsIgnoreCase(timeType)) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            c.add(Calendar.DAY_OF_MONTH, -((dow + 5) % 7));
        } else if (!"DAY".equalsIgnoreCase(timeType)) {
            return 0;
        }
        return c.getTimeInMillis();
    }

    // ---------------------------------------------------------------- 任务

    static String today() {
        return fmt(System.currentTimeMillis(), "yyyyMMdd");
    }

    JSONObject taskDef(String key) {
        for (String group : new String[]{"everyday", "guide"}) {
            for (Object o : seed.getJSONObject("tasks").getJSONArray(group)) {
                if (((JSONObject) o).getString("task").equals(key)) {
                    JSONObject j = ((JSONObject) o).clone();
                    j.put("group", group);
                    return j;
                }
            }
        }
        return null;
    }

    /** 每日任务的记录按日期分开 */
    TaskRecord taskRecord(String uid, String key, boolean create) {
        JSONObject def = taskDef(key);
        if (def == null) {
            return null;
        }
        String recordKey = "everyday".equals(def.getString("group")) ? key + "@" + today() : key;
        Map<String, TaskRecord> userTasks = tasks.computeIfAbsent(uid, x -> new HashMap<>());
        TaskRecord r = userTasks.get(recordKey);
        if (r == null && create) {
            r = new TaskRecord();
            userTasks.put(recordKey, r);
        }
        return r;
    }

    void taskAdd(String uid, String key, int inc) {
        TaskRecord r = taskRecord(uid, key, true);
        if (r != null) {
            r.progress += inc;
        }
    }

    /** 观看计时: 从上次标记到现在的分钟数计入 Watch 任务 */
    void watchMark(String uid, String cid, boolean restart) {
        String markKey = uid + "|" + cid;
        long now = System.currentTimeMillis();
        Long from = watchMarks.get(markKey);
        if (from != null && !restart) {
            long minutes = (now - from) / 60000L;
            if (minutes > 0) {
                taskAdd(uid, "Watch", (int) minutes);
                watchMarks.put(markKey, from + minutes * 60000L);
            }
        } else {
            watchMarks.put(markKey, now);
        }
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }
}

package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavovik.aiqiu.SoftApplication;

/**
 * 应用的本地配置（token、uid、UA、缓存的tab列表、直播间信息等）
 */
public class SharedPreferenceUtils {

    private static final String SP_NAME = "aiqiu_share_data";

    private static final String FIRST_ENTER_MAIN_PAGE = "first_enter_main_page";
    private static final String USER_AGENT = "User_Agent";
    private static final String TOKEN = "token";
    private static final String USER_UID = "user_uid";
    private static final String CNNAME = "cnname";
    private static final String HEAD_URL = "head_url";
    private static final String COIN_SHOP_CONTENT = "coin_shop_content";
    private static final String COIN_SHOP_URL = "coin_shop_url";
    private static final String INVITE_CONTENT = "invite_content";
    private static final String INVITE_URL = "invite_url";
    private static final String GAME_TAB_TITLES = "game_tab_titles";
    private static final String GAME_TAB_TYPES = "game_tab_types";
    private static final String GAME_TAB_DATA_URL = "game_tab_data_url";
    private static final String HOME_TAB_TITLES = "home_tab_titles";
    private static final String HOME_TAB_TYPES = "home_tab_types";
    private static final String RANKING_TAB_TITLES = "ranking_tab_titles";
    private static final String ROOM_ID = "room_id";
    private static final String ROOM_TITLE = "room_title";
    private static final String RTM_URL = "rtm_url";
    private static final String DEFINITION = "definition";
    private static final String WATCH_ONLY_WIFI = "watch_only_wifi";
    private static final String SHIELDING_APPROACH_MSG = "shielding_approach_msg";
    private static final String SHIELDING_GIFT_MSG = "shielding_gift_msg";

    private static SharedPreferenceUtils mInstance;

    private SharedPreferenceUtils() {
    }

    public static synchronized SharedPreferenceUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferenceUtils();
        }
        return mInstance;
    }

    private SharedPreferences sp() {
        return SoftApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return sp().getString(key, "");
    }

    private void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getFirstEnterMainPage() {
        return sp().getBoolean(FIRST_ENTER_MAIN_PAGE, true);
    }

    public void setFirstEnterMainPage(boolean first) {
        putBoolean(FIRST_ENTER_MAIN_PAGE, first);
    }

    public String getUser_Agent() {
        return getString(USER_AGENT);
    }

    public void setUser_Agent(String userAgent) {
        putString(USER_AGENT, userAgent);
    }

    public String getToken() {
        return getString(TOKEN);
    }

    public void setToken(String token) {
        putString(TOKEN, token);
    }

    public String getUserUid() {
        return getString(USER_UID);
    }

    public void setUserUid(String uid) {
        putString(USER_UID, uid);
    }

    public void setCnname(String cnname) {
        putString(CNNAME, cnname);
    }

    public void setHeadUrl(String headUrl) {
        putString(HEAD_URL, headUrl);
    }

    public String getCoinShopContent() {
        return getString(COIN_SHOP_CONTENT);
    }

    public void setCoinShopContent(String content) {
        putString(COIN_SHOP_CONTENT, content);
    }

    public String getCoinShopUrl() {
        return getString(COIN_SHOP_URL);
    }

    public void setCoinShopUrl(String url) {
        putString(COIN_SHOP_URL, url);
    }

    public String getInviteContent() {
        return getString(INVITE_CONTENT);
    }

    public void setInviteContent(String content) {
        putString(INVITE_CONTENT, content);
    }

    public String getInviteUrl() {
        return getString(INVITE_URL);
    }

    public void setInviteUrl(String url) {
        putString(INVITE_URL, url);
    }

    public String getGameTitles() {
        return getString(GAME_TAB_TITLES);
    }

    public void setGameTabTitles(String titles) {
        putString(GAME_TAB_TITLES, titles);
    }

    public String getGameTypes() {
        return getString(GAME_TAB_TYPES);
    }

    public void setGameTabTypes(String types) {
        putString(GAME_TAB_TYPES, types);
    }

    public String getGameDataUrl() {
        return getString(GAME_TAB_DATA_URL);
    }

    public void setGameTabDataUrl(String dataUrl) {
        putString(GAME_TAB_DATA_URL, dataUrl);
    }

    public String getHomeTitles() {
        return getString(HOME_TAB_TITLES);
    }

    public void setHomeTabTitles(String titles) {
        putString(HOME_TAB_TITLES, titles);
    }

    public String getHomeTypes() {
        return getString(HOME_TAB_TYPES);
    }

    public void setHomeTabTypes(String types) {
        putString(HOME_TAB_TYPES, types);
    }

    public String getRankingTitles() {
        return getString(RANKING_TAB_TITLES);
    }

    public void setRankingTabTitles(String titles) {
        putString(RANKING_TAB_TITLES, titles);
    }

    public String getRoomId() {
        return getString(ROOM_ID);
    }

    public void setRoomId(String roomId) {
        putString(ROOM_ID, roomId);
    }

    public String getRoomTitle() {
        return getString(ROOM_TITLE);
    }

    public void setRoomTitle(String roomTitle) {
        putString(ROOM_TITLE, roomTitle);
    }

    public String getRtmUrl() {
        return getString(RTM_URL);
    }

    public void setRtmUrl(String rtmUrl) {
        putString(RTM_URL, rtmUrl);
    }

    /**
     * 推流清晰度
     */
    public int getDefinition(int def) {
        return sp().getInt(DEFINITION, def);
    }

    /**
     * 仅在WiFi下观看
     */
    public boolean getWatchOnlyWifiSettingsStatus() {
        return sp().getBoolean(WATCH_ONLY_WIFI, false);
    }

    /**
     * 屏蔽进场消息
     */
    public boolean getShieldingApproachMsg() {
        return sp().getBoolean(SHIELDING_APPROACH_MSG, false);
    }

    public void setShieldingApproachMsg(boolean shielding) {
        putBoolean(SHIELDING_APPROACH_MSG, shielding);
    }

    /**
     * 屏蔽礼物消息
     */
    public boolean getShieldingGiftMsg() {
        return sp().getBoolean(SHIELDING_GIFT_MSG, false);
    }

    public void setShieldingGiftMsg(boolean shielding) {
        putBoolean(SHIELDING_GIFT_MSG, shielding);
    }

    /**
     * 读取指定文件中的值，类型由默认值决定
     */
    public static Object get(Context context, String spFile, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 保存值到指定文件
     */
    public static void put(Context context, String spFile, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spFile, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? "" : object.toString());
        }
        editor.apply();
    }
}

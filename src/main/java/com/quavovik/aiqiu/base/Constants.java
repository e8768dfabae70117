/*
 * Gathers shared values as public static final fields, with no methods and nothing that changes at
 * run time. The fields cover a success code, two timer delays in milliseconds, a default page
 * size, key spellings, content-type tags, report categories, leaderboard type codes and task
 * identifiers. Nearly every field is a compile-time constant, which Java copies into each class
 * that reads it, so changing a value means recompiling those classes too. REPORT_ID_OTHER is the
 * exception: it is computed when this class is initialized.
 */
package com.quavovik.aiqiu.base;

public class Constants {
    public static final int CODE_OK = 0;
    /**
     * The product is computed in int arithmetic and then widened to long: 2 * 60 * 1000 = 120000
     * ms, which is two minutes. Int arithmetic wraps past 2147483647, about 24.8 days in
     * milliseconds, so a longer delay written the same way needs a long operand such as 60L.
     */
    public static final long TIMER_SCHEDULE_TIME = 2 * 60 * 1000;
    /**
     * Holds the same 120000 ms as the schedule delay but is a separate field, so the first delay
     * and the repeat interval can be changed independently.
     */
    public static final long TIMER_PERIOD_TIME = 2 * 60 * 1000;
    public static final int HOME_RECOMMEND_DEFAULT_PAGE_SIZE = 100;

    /**
     * These type tags are lowercase, and Java's String equals is case-sensitive, so a differently
     * cased tag would not match any of them.
     */
    public static final String SEARCH_ROOM_DATA_ITEM_TYPE_BASKETBALL = "basketball";
    public static final String SEARCH_ROOM_DATA_ITEM_TYPE_FOOTBALL = "football";
    public static final String SEARCH_ROOM_DATA_ITEM_TYPE_OTHER = "other";

    /**
     * The string value of each KEY_ field, not its name, is the text that appears in data. Several
     * values differ from their names: KEY_PHONE is all capitals, KEY_ALI_PAY_ACCOUNT holds
     * alipayAccount and KEY_REPORT_ID holds reportedId. Always match against the value.
     */
    public static final String KEY_GRANT_TYPE = "grant_type";
    public static final String KEY_CID = "cid";
    public static final String KEY_SECRET = "secret";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_RANDOM = "random";
    public static final String KEY_MAC = "mac";
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_PACKET_ID = "packetId";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_PHONE = "PHONE";
    public static final String KEY_UNAME = "uname";
    public static final String KEY_HEAD_IMAGE_URL = "headImgUrl";
    public static final String KEY_UPLOAD_TYPE = "uploadType";
    public static final String KEY_UID = "uid";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_MID = "mid";
    public static final String KEY_P = "p";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_AVATAR_URL = "avatarUrl";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_UNION_ID = "unionId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_CODE = "code";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TP_CODE = "tpCode";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_SIZE = "size";
    public static final String KEY_PAGE = "page";
    public static final String KEY_REAL_NAME = "realName";
    public static final String KEY_ALI_PAY_ACCOUNT = "alipayAccount";
    public static final String KEY_ALI_PAY_REAL_NAME = "alipayRealName";
    public static final String KEY_STREAM = "stream";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SCREEN_SHOT_URL = "screenShotUrl";
    public static final String KEY_DESC = "desc";
    public static final String KEY_FROM = "from";
    public static final String KEY_TARGET_UID = "targetUid";
    public static final String KEY_FORBID_TYPE = "forbidType";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_REASON = "reason";
    public static final String KEY_BE_FORBID_UID = "beForbidUid";
    public static final String KEY_OPERATE_UID = "operateUid";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_MONEY_ID = "moneyId";
    public static final String KEY_ASSET_TYPE = "assetType";
    public static final String KEY_PAY_CHANNEL = "payChannel";
    public static final String KEY_SEND_FROM_TYPE = "sendFromType";
    public static final String KEY_FEE = "fee";
    public static final String KEY_SCREEN_MODE = "screenMode";
    public static final String KEY_TO = "to";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_PUSH = "push";
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_TIME_TYPE_LIST = "timeTypeList";
    public static final String KEY_TASK_KEY = "taskKey";
    public static final String KEY_STEP = "step";
    public static final String KEY_TYPE_CODE = "typeCode";
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_ID_NUMBER = "idNumber";
    public static final String KEY_FRONT_IMAGE_URL = "frontImageUrl";
    public static final String KEY_BACK_IMAGE_URL = "backImageUrl";
    public static final String KEY_HAND_IMAGE_URL = "handImageUrl";
    public static final String KEY_VF = "vf";
    /**
     * The value has the "reported" form, like KEY_REPORT_NAME, while the description, type and
     * reason keys below use "report" without the -ed.
     */
    public static final String KEY_REPORT_ID = "reportedId";
    public static final String KEY_REPORT_NAME = "reportedName";
    public static final String KEY_REPORT_DESC = "reportDesc";
    public static final String KEY_REPORT_TYPE = "reportType";
    public static final String KEY_REPORT_REASON = "reportReason";
    public static final String KEY_UMENG_DEVICE_TOKEN = "umengDeviceToken";
    public static final String KEY_RECEIVE_UID = "receiveUid";
    public static final String KEY_TYPE_NAME = "typeName";
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_MSG = "msg";
    public static final String KEY_LINK = "link";

    /**
     * Two share-type spellings, one full word and one shortened to hor, so the spellings do not
     * follow one pattern.
     */
    public static final String SHARE_TYPE_VERTICAL = "vertical";
    public static final String SHARE_TYPE_HOR = "hor";
    /**
     * The report target kinds and reason IDs are uppercase, unlike the mostly camelCase KEY_
     * values above.
     */
    public static final String REPORT_TYPE_USER = "USER";
    public static final String REPORT_TYPE_CHANNEL = "CHANNEL";
    public static final String REPORT_ID_QI_ZHA = "QI_ZHA";
    public static final String REPORT_ID_SE_QIN_DI_SHU = "SE_QIN_DI_SHU";
    public static final String REPORT_ID_MAN_MA = "MAN_MA";
    public static final String REPORT_ID_DAO_BO = "DAO_BO";
    public static final String REPORT_ID_QIN_QUAN = "QIN_QUAN";
    /**
     * This is a method call rather than a constant expression, so it is not inlined into callers
     * and is set during class initialization. toUpperCase uses the default locale, and because the
     * word has no letter i, every locale gives OTHER, matching its uppercase siblings.
     */
    public static final String REPORT_ID_OTHER = "other".toUpperCase();


    //主页打赏有礼标识
    public static final String BUY_PAY_GIFT_TITLE_OTHER_AMOUNT = "其它金额";
    /**
     * These two values are natural-language text rather than identifiers, and their characters
     * survive compilation only if javac reads the file in the encoding it was saved in.
     */
    public static final String BUY_PAY_GIFT_TITLE_OTHER = "其它";

    /**
     * The type codes are lowercase run-together words with no separators, unlike the snake_case
     * task identifiers below.
     */
    public static final String TYPE_CODE_HOT_ANCHOR = "hotanchor";
    public static final String TYPE_CODE_STAR_ANCHOR = "staranchor";
    public static final String TYPE_CODE_GIFT_USER = "giftuser";

    /**
     * The task identifiers mix styles: most are snake_case, AssignInvitor is PascalCase, and share
     * and message are single words, so each must be copied exactly.
     */
    public static final String TASK_REGISTER = "register";//注册任务
    public static final String TASK_ASSIGN_INVITOR = "AssignInvitor";//指定邀请人任务
    public static final String TASK_LOGIN = "login";//登录任务
    public static final String TASK_CHANGE_UNAME = "change_uname";//修改用户名任务
    public static final String TASK_CHANGE_AVATAR = "change_avatar";//修改头像任务
    public static final String TASK_BIND_MOBILE = "bind_mobile";//绑定手机号任务
    public static final String TASK_BIND_WECHAT = "bind_wechat";//绑定微信任务
    public static final String TASK_FIRST_PAY = "first_pay";//首次支付任务
    public static final String TASK_FIRST_PAY_EVERYDAY = "first_pay_everyday";//每日首次支付任务
    public static final String TASK_FIRST_SEND_DIAMOND_GIFT = "first_send_diamond_gift";//首次赠送钻石礼物任务
    public static final String TASK_FIRST_SEND_DIAMOND_GIFT_EVERYDAY = "first_send_diamond_gift_everyday";//每日首次赠送钻石礼物任务
    public static final String TASK_SEND_DIAMOND_GIFT_EVERYTIME = "send_diamond_gift_everytime";//每一次赠送钻石礼物任务
    public static final String TASK_FOLLOW_CHANNEL = "follow_channel";//关注频道任务
    /**
     * The watch duration is part of the identifier text itself, so changing the required watch
     * time elsewhere does not change this string.
     */
    public static final String TASK_WATCH = "watch_30_minutes"; //每日观看直播半小时完成观看任务30分钟
    public static final String TASK_MESSAGE = "message"; //直播间聊天任务
    public static final String TASK_SHARE = "share"; //直播间分享任务

}

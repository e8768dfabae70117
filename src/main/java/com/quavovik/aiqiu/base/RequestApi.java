/*
 * Builds request URLs by joining a base host with the path constants here. getUrl returns
 * BASE_OFFICIAL_URL followed directly by its argument, with no separator added, so each relative
 * path starts with a slash and the base has no trailing slash. Both base fields are mutable
 * statics that the static initializer fills when the class loads, and getUrl reads
 * BASE_OFFICIAL_URL again on every call. The relative paths sit under an /aiqiu/v1 or /match/v1
 * prefix, while a few constants are already complete URLs that getUrl would prefix with a second
 * host.
 */
package com.quavovik.aiqiu.base;

public class RequestApi {
    /**
     * This field is not final, so other code can reassign it, and getUrl uses the new value on its
     * next call.
     */
    public static String BASE_OFFICIAL_URL;
    /**
     * getUrl never reads this field, so changing it has no effect on URLs built by this class.
     */
    public static String BASE_URL;

    static {
        // Both bases get the same host. The static block runs once during class initialization,
        // before any static method here such as getUrl can run, so neither field is null on first
        // use unless it is reassigned.
        BASE_URL = "https://api.liveapp.example";
        BASE_OFFICIAL_URL = "https://api.liveapp.example";
    }

    //用户登录模块
    public static final String LOGIN_SMS = "/aiqiu/v1/user/logins/login/sms";                        //发送短信
    public static final String LOGIN_BIND_MOBILE = "/aiqiu/v1/user/logins/bind/mobile";              //绑定手机号
    public static final String LOGIN_THIRDPARTY = "/aiqiu/v1/user/logins/thirdParty";                //第三方登录
    public static final String LOGIN_BIND_THIRDPARTY = "/aiqiu/v1/user/logins/bind/thirdParty";      //绑定第三方
    public static final String LOGIN_CODE_ENCRYPT = "/aiqiu/v1/user/logins/codeEncrypt";             //验证码是否一致
    public static final String LOGIN_PWD = "/aiqiu/v1/user/logins/login/password";                   //密码登陆
    public static final String LOGIN_SET_FORGOT = "/aiqiu/v1/user/logins/getBack/password";         //找回密码
    public static final String LOGIN_SET_PWD = "/aiqiu/v1/user/logins/setPassword";                  //设置密码
    public static final String LOGIN_THIRDPARTY_CODE = "/aiqiu/v1/user/logins/getZcode";             //获取第三方code
    /**
     * USER_INFO uses the singular user/login segment while its neighbours use user/logins, so
     * these are different paths.
     */
    public static final String USER_INFO = "/aiqiu/v1/user/login/info";                              //获取用户信息
    public static final String USER_AUTO_LOGIN = "/aiqiu/v1/user/logins/auto/login";                 //自动登录
    /**
     * LOGOUT is the only path in this group under user/logout rather than user/logins.
     */
    public static final String LOGOUT = "/aiqiu/v1/user/logout/apply";
    //app升级上传文件
    public static final String VERSION_UPDATE = "/aiqiu/v1/app/upgrade/reminder";                        //版本升级
    public static final String UPDATE_FILE = "/aiqiu/v1/app/upload/file";                            //上传文件
    //直播模块
    public static final String GET_HOME_BANNER = "/aiqiu/v1/app/banners/list";                       //获取BANNER
    /**
     * This is the same path string as SEARCH_ANCHOR further down, but the two are separate fields,
     * so editing one leaves the other unchanged.
     */
    public static final String GET_HOME_RECOMMEND = "/aiqiu/v1/live/channels/recommend/hot";         //获取首页推荐接口
    public static final String HOME_RANK = "/aiqiu/v1/live/ranking/query";                           //贡献排行
    public static final String BUY_GIFT_PAY = "/aiqiu/v1/pay/order";                                 //单点打赏
    /**
     * The path ends with a slash, so getUrl returns a URL that ends in a slash, and any text added
     * after it becomes the next path segment directly.
     */
    public static final String GET_WELCOM_BANNER = "/aiqiu/v1/app/launch/";                          //欢迎页广告
    public static final String FOLLOW_ANCHORS = "/aiqiu/v1/live/follow/channels";                    //获取本人关注频道列表
    public static final String UPDATE_USER = "/aiqiu/v1/user/updateUser";                            //更新用户信息
    public static final String GET_CHANNEL_INFO = "/aiqiu/v1/live/channels/info";                    //获取频道详情
    //房间模块
    public static final String ENTER_ROOM = "/aiqiu/v1/live/room/enter";                             //进入房间
    public static final String UPDATE_CHANNEL = "/aiqiu/v1/live/channels/updateChannel";             //保存频道信息
    public static final String SESSIONSIGN = "/aiqiu/v1/chat/leancloud/sessionsign";                 //聊天室接口
    /**
     * SET_MANAGER and MANAGER_LIST hold identical path strings, so the URL alone cannot tell the
     * two operations apart.
     */
    public static final String SET_MANAGER = "/aiqiu/v1/live/room/managers";                         //设置管理员
    public static final String MANAGER_LIST = "/aiqiu/v1/live/room/managers";                        //管理员列表
    public static final String SET_WATCH = "/aiqiu/v1/live/room/watch";                              //改变流模式
    public static final String LIVE_ADVERT = "/aiqiu/v1/app/banners/adlist";                         //直播间广告
    /**
     * SEND_GIFT and SEND_HEART_GIFT point to the same path, so the kind of gift must be carried by
     * something other than the URL.
     */
    public static final String SEND_GIFT = "/aiqiu/v1/live/gift/sendGift";                           //送礼物
    public static final String SEND_HEART_GIFT = "/aiqiu/v1/live/gift/sendGift";                     //送爱心礼物
    public static final String SHARE_CHANNEL = "/aiqiu/v1/app/share/channel";
    //主播后台
    public static final String CANCEL_ANCHOR = "/aiqiu/v1/live/follow/undo";                         //取消关注主播
    /**
     * Follow and unfollow share live/follow and differ only in the last segment: add for this one,
     * undo for CANCEL_ANCHOR.
     */
    public static final String Add_ANCHOR = "/aiqiu/v1/live/follow/add";                             //关注主播
    //主播后台修改房间的
    public static final String CHECK_SECOND = "/aiqiu/v1/live/channels/apply/checkSecond";
    /**
     * The channel-apply steps checkSecond, checkThird and status share the live/channels/apply
     * prefix, as do the bindCode and bindMobile paths below.
     */
    public static final String CHECK_THIRD = "/aiqiu/v1/live/channels/apply/checkThird";
    public static final String CHECK_STATUS = "/aiqiu/v1/live/channels/apply/status";
    //主播绑定手机号
    public static final String MOBILE_CODE = "/aiqiu/v1/live/channels/apply/bindCode";
    public static final String CHECK_CODE = "/aiqiu/v1/live/channels/apply/bindMobile";
    //标签类型接口
    public static final String TAB_TYPE = "/aiqiu/v1/live/channels/type/";
    //主播频道礼物列表请求
    public static final String GIF_LIST = "/aiqiu/v1/live/gift/getGiftList";
    //首页搜索直播间
    public static final String SEARCH_ROOM = "/aiqiu/v1/live/channels/search";
    //搜索主播
    public static final String SEARCH_ANCHOR = "/aiqiu/v1/live/channels/recommend/hot";
    //直播间最新菜单显示接口
    public static final String GET_MENULIST = "/aiqiu/v1/app/menu/list";
    //主播接口搜索粉丝
    public static final String SEARCH_FANS = "/aiqiu/v1/live/follow/searchfans";
    //举报接口
    public static final String BUY_REPORT = "/aiqiu/v1/live/report";
    //打赏有礼列表
    public static final String BUY_GIFT_LIST = "/aiqiu/v1/pay/moneys/tabs";
    //注销协议
    public static final String CANCELLATION_SPEC = "http://pic.h5host.example/mifanh5/h5/cancellationAccountAgreement.html";
    //服务协议
    public static final String SERVICE_AGREEMENT = "https://www.liveapp.example/docs/UserAgreement.html";
    //隐私协议
    public static final String PRIVACY_AGREEMENT = "https://www.liveapp.example/docs/PrivacyAgreement.html";
    //购买页打赏支付协议
    public static final String BUY_PAY_AGREEMENT = "https://static.liveapp.example/docs/ServiceAgreement.html";
    //禁言列表
    public static final String FORBID_LIST = "/aiqiu/v1/user/forbid/list";
    //贡献值排名榜类型
    public static final String GET_MENU_RANKING = "/aiqiu/v1/live/ranking/queryRankType";
    /**
     * This group uses a /match/v1 prefix instead of /aiqiu/v1, yet getUrl still joins it to the
     * same BASE_OFFICIAL_URL, so both prefixes resolve on one host.
     */
    public static final String HOME_MATCH_TYPE = "/match/v1/matches/instant";
    //获取关注的赛事列表
    public static final String HOME_MATCH_FOLLOW_LIST = "/match/v1/matches/followed/matches";
    //禁言
    public static final String FORBID_USER = "/aiqiu/v1/user/forbid/user";
    //禁用id
    public static final String FORBID_BY_UID = "/aiqiu/v1/user/forbid/user";
    //推荐好友
    public static final String OPT_INVITATION_FRIENDS = "https://m.liveapp.example/invite";
    //金币商城
    public static final String OPT_COIN_SHOP = "https://m.liveapp.example/mi";
    //任务列表
    public static final String BUY_COIN_MALL_TASK = "/aiqiu/v1/user/task/list";
    //金币记录
    public static final String BUY_COIN_RECORD = "/aiqiu/v1/user/coin/list";
    //领取任务奖励
    public static final String BUY_COIN_MALL_TASK_RECEIVE = "/aiqiu/v1/user/task/draw";
    //主页赛事标注关注
    public static final String HOME_MATCH_FOLLOW = "/match/v1/matches/follow";
    //主页赛事标注取消关注
    public static final String HOME_MATCH_UNFOLLOW = "/match/v1/matches/unfollow";
    //主页已关注赛事
    public static final String HOME_MATCH_MINE = "/match/v1/matches/followed";
    //开播记录
    public static final String LIVE_RECORD = "/aiqiu/v1/live/records";
    //绑定支付宝账号
    public static final String OPT_ACCOUNT_ALIPAY_BIND = "/aiqiu/v1/live/channels/account/alipay/bind";
    //获取主播任务信息
    public static final String OPT_ANCHOR_TASK_INFO = "/aiqiu/v1/live/task/info";
    //获取任务列表
    public static final String OPT_ANCHOR_TASK_LIST = "/aiqiu/v1/live/task/list";

    //聊天消息
    public static final String OPT_CHAT_MSG_LIST = "/aiqiu/v1/chat/msg/list";
    //发送聊天消息
    public static final String OPT_CHAT_MSG_SEND = "/aiqiu/v1/chat/msg/send";

    /**
     * These message/list paths differ from the msg/list and msg/send paths above only in message
     * versus msg, and they are distinct paths.
     */
    public static final String OPT_CHAT_MESSAGE_LIST_DELETE = "/aiqiu/v1/chat/message/list/delete";
    public static final String OPT_CHAT_MESSAGE_LIST_READ = "/aiqiu/v1/chat/message/list/read";
    public static final String OPT_CHAT_MESSAGE_LIST = "/aiqiu/v1/chat/message/list";
    /**
     * Bulk read and delete end in list/read and list/delete, while the single-message forms drop
     * the list segment.
     */
    public static final String OPT_CHAT_MESSAGE_SINGLE_READ = "/aiqiu/v1/chat/message/read";
    public static final String OPT_CHAT_MESSAGE_SINGLE_DELETE = "/aiqiu/v1/chat/message/delete";

    //获取聊天举报内容
    public static final String OPT_CHAT_REPORT = "/aiqiu/v1/CHAT/report";

    //聊天黑名单
    public static final String OPT_CHAT_BLACKLIST = "/aiqiu/v1/chat/blacklist";

    //红包相关
    //发红包
    public static final String OPT_SEND_RED_PACKET = "/aiqiu/v1/live/redpacket/send";
    //抢红包
    public static final String OPT_RED_PACKET_GRAB = "/aiqiu/v1/live/redpacket/grab";

    //红包配置
    public static final String OPT_CONFIG_RED_PACKET = "/aiqiu/v1/live/redpacket/config";
    //房间红包列表
    public static final String OPT_LIST_RED_PACKET = "/aiqiu/v1/live/redpacket/list";
    //红包结果
    public static final String OPT_RED_PACKET_RESULT = "/aiqiu/v1/live/redpacket/result";

    //首页域名
    public static final String OPT_HOME = "https://www.liveapp.example";

    /**
     * This is plain string concatenation with no slash handling: getUrl(LOGIN_SMS) gives the base
     * host text followed directly by /aiqiu/v1/user/logins/login/sms. A null argument gives the
     * base followed by the text null. A complete URL such as SERVICE_AGREEMENT or OPT_HOME gives a
     * second scheme and host appended after the base.
     */
    public static String getUrl(String url) {
        return BASE_OFFICIAL_URL + url;
    }
}

package com.quavovik.aiqiu.home.game.bean;

import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.io.Serializable;
import java.util.List;

/**
 * 赛程列表
 */
public class GameTabResponse extends BaseResponse {

    public List<GameChannel> data;

    public static class GameChannel implements Serializable {
        public String id;
        public boolean follow;           //是否已关注
        public String status;            //MATCHING、MATCH_END、MATCH_NOT_START ...
        public String startTime;         //开赛时间毫秒数
        public String competitionName;   //赛事名称
        public String homeName;
        public String homeLogo;
        public String homeScore;
        public String awayName;
        public String awayLogo;
        public String awayScore;
        public List<PlayChannel> matchLiveRoomList; //正在直播本场比赛的直播间
        public List<MatchVideo> videos;             //本场比赛的录像、集锦
    }

    public static class MatchVideo implements Serializable {
        public String title;
        public String url;
    }
}

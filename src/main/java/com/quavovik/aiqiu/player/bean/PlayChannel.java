/*
 * Serializable description of a play channel: text metadata, stream addresses, status codes and a
 * nested ChannelPlayUrlBean. It has no logic, so callers read and write each field directly.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;
import java.util.List;

public class PlayChannel implements Serializable {
    public String id;
    public String type;
    public String lastPlayTime;
    public String name;
    /**
     * Counts such as online, followCount and onlinescore are held as strings, so numeric use needs
     * parsing first.
     */
    public String online;
    public String uname;
    public String uploadUrl;
    public String playUrl;
    public String pushStreamUrl;
    public String flvPlayUrl;
    public String notice;
    public String avatarUrl;
    public String imageUrl;
    public String isLogout;
    public String screenMode;
    public String typeName;
    /**
     * No list is created by default, so this stays null until assigned.
     */
    public List<String> chatRooms;
    public boolean vipPlayInfo;
    public boolean living;
    public boolean matchtype;
    public String lastPlayTimestr;
    public String followCount;
    public int favorite;
    public String isChatRoomPart;
    public int copyrightStatus; //版权通道编码
    public int playStatusCode;  //直播状态码
    public String playStatusCodeDesc;   //直播状态描述
    public String introduce;    //直播间介绍
    public long closeUntil;
    public String closeReason;
    public boolean close;
    public String onlinescore; //线上人气数值
    public ChannelPlayUrlBean allPlayUrls;
}

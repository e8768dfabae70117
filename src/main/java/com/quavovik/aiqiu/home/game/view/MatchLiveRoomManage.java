package com.quavovik.aiqiu.home.game.view;

import android.app.Activity;
import android.text.TextUtils;

import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在直播本场比赛的主播，选择后进入直播间
 */
public class MatchLiveRoomManage {

    private static MatchLiveRoomManage instance;

    public static synchronized MatchLiveRoomManage getInstance() {
        if (instance == null) {
            instance = new MatchLiveRoomManage();
        }
        return instance;
    }

    public void MatchLiveRoomShow(final Activity activity, final List<PlayChannel> liveRoomList) {
        if (liveRoomList == null || liveRoomList.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> avatars = new ArrayList<>();
        for (PlayChannel channel : liveRoomList) {
            names.add(TextUtils.isEmpty(channel.uname) ? channel.name : channel.uname);
            avatars.add(channel.avatarUrl);
        }
        MatchListDialog.show(activity, "正在直播的主播", names, avatars,
                position -> ActivityLauncher.startPlayerLoadingActivity(activity, liveRoomList.get(position).id));
    }
}

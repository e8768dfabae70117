package com.quavovik.aiqiu.home.game.view;

import android.app.Activity;
import android.text.TextUtils;

import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 本场比赛的录像、集锦，选择后在网页中播放
 */
public class MatchVideoManage {

    private static MatchVideoManage instance;

    public static synchronized MatchVideoManage getInstance() {
        if (instance == null) {
            instance = new MatchVideoManage();
        }
        return instance;
    }

    public void MatchVideoShow(final Activity activity, final List<GameTabResponse.MatchVideo> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            String title = videos.get(i).title;
            titles.add(TextUtils.isEmpty(title) ? "录像" + (i + 1) : title);
        }
        MatchListDialog.show(activity, "比赛录像", titles, null, position ->
                ActivityLauncher.startWebViewActivity(activity, videos.get(position).url, titles.get(position)));
    }
}

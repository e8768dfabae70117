/*
 * Inflates the anchor info panel from a layout without attaching it to the given parent, caches
 * its child views and fills them from a PlayChannel. The constructor fills the name, room id,
 * notice and avatar once. updatePage later replaces the stored channel and rewrites those fields,
 * plus the popularity and follower counts. The caller takes the inflated root from getContentView
 * and attaches it.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.StringUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.BasicToolUtil;

public class AnchorDistrictViewProxy {
    private Context mOwner;
    private View mContentView;
    private PlayChannel currentChannel;

    public AnchorDistrictViewProxy(Context owner, PlayChannel channel, ViewGroup viewGroup) {
        this.mOwner = owner;
        this.currentChannel = channel;
        // attachToRoot is false, so viewGroup only supplies layout params and the caller must add
        // the returned view.
        mContentView = LayoutInflater.from(owner).inflate(R.layout.layout_player_anchor_district,viewGroup,false);
        initContentView(mContentView);
    }

    private ImageView anchor_home_page_avatar;
    private TextView anchor_home_page_name;
    private TextView anchor_home_page_zyid;
    private TextView anchor_notice;
    private TextView anchor_score_num;
    private TextView anchor_favorite_num;

    /**
     * A null channel is ignored, which keeps the previous channel and everything already
     * displayed.
     */
    public void updatePage(PlayChannel channel){
        if (channel == null) {
            return;
        }
        currentChannel = channel;
        // A notice counts as real only if StringUtil reports it non-null and it differs from the
        // fixed placeholder literal; otherwise the grey fallback line is shown. The colour is set
        // in both branches because the TextView keeps whatever colour it was last given.
        if (StringUtil.isNotNull(currentChannel.notice) && !TextUtils.equals(("暂无主播公告"), currentChannel.notice)) {
            anchor_notice.setText(currentChannel.notice);
            anchor_notice.setTextColor(Color.parseColor("#5b5b5d"));
        } else {
            anchor_notice.setTextColor(Color.parseColor("#aaaaaa"));
            anchor_notice.setText("主播好像忘记写公告了...");
        }
        anchor_home_page_name.setText(currentChannel.uname);
        // Counts go through StringUtil.valueOfInt, then BasicToolUtil.transfer, before being
        // placed into the labelled format string.
        anchor_score_num.setText(String.format("人气：%s", BasicToolUtil.transfer(StringUtil.valueOfInt(currentChannel.onlinescore))));
        anchor_favorite_num.setText(String.format("粉丝：%s", BasicToolUtil.transfer(StringUtil.valueOfInt(currentChannel.followCount))));
        anchor_home_page_zyid.setText(String.format("房间号：%s", currentChannel.id));
        // The default head drawable is passed as both the loading image and the failure image.
        ImageLoader.loadNetImage(mOwner, currentChannel.avatarUrl,
                R.drawable.ic_default_head,
                R.drawable.ic_default_head,
                anchor_home_page_avatar);
    }

    private void initContentView(View convertView) {
        anchor_home_page_avatar = (ImageView) convertView.findViewById(R.id.anchor_home_page_avatar);
        anchor_home_page_name = (TextView) convertView.findViewById(R.id.anchor_home_page_name);
        anchor_home_page_zyid = (TextView) convertView.findViewById(R.id.anchor_home_page_zyid);
        anchor_notice = (TextView) convertView.findViewById(R.id.anchor_notice);
        anchor_score_num = (TextView) convertView.findViewById(R.id.anchor_score_num);
        anchor_favorite_num = (TextView) convertView.findViewById(R.id.anchor_favorite_num);

        // Without a channel the views keep what the layout defines until updatePage runs. This
        // first pass sets no popularity or follower text and loads the avatar without placeholder
        // drawables.
        if (currentChannel != null) {
            if (StringUtil.isNotNull(currentChannel.notice) && !TextUtils.equals(("暂无主播公告"), currentChannel.notice)) {
                anchor_notice.setText(currentChannel.notice);
                anchor_notice.setTextColor(Color.parseColor("#5b5b5d"));
            } else {
                anchor_notice.setTextColor(Color.parseColor("#aaaaaa"));
                anchor_notice.setText("主播好像忘记写公告了...");
            }
            anchor_home_page_name.setText(currentChannel.uname);
            anchor_home_page_zyid.setText("房间号：" + currentChannel.id);
            ImageLoader.loadNetImage(mOwner, currentChannel.avatarUrl, anchor_home_page_avatar);
        }
    }

    public View getContentView(){
        return mContentView;
    }

    /**
     * Drops only the context reference; the views and the current channel stay held.
     */
    public void destory(){
        mOwner = null;
    }

}

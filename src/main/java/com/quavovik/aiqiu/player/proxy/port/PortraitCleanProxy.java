package com.quavovik.aiqiu.player.proxy.port;

import android.view.LayoutInflater;
import android.view.View;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;

/**
 * 竖屏直播间清爽模式页：只留关闭按钮，右滑回到互动页
 */
public class PortraitCleanProxy {
    private final View mContentView;

    public PortraitCleanProxy(final PortraitPlayerActivity owner) {
        mContentView = LayoutInflater.from(owner).inflate(R.layout.layout_portrait_clean, null);
        mContentView.findViewById(R.id.p_clean_close).setOnClickListener(v -> owner.onBackPressed());
    }

    public View getContentView() {
        return mContentView;
    }
}

package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.barrage.AnimationHelper;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.utils.CommonParams;

import java.util.LinkedList;

/**
 * 跑道（全站横幅）动画：排队依次从右向左飘过，点击进入横幅所在直播间
 */
public class RunWayUtil {
    private final Activity mOwner;
    private final String mCid;
    private final LinkedList<Object[]> mQueue = new LinkedList<>();
    private boolean isRunning;
    private int screenWidth;
    private int screenHeight;

    public RunWayUtil(Activity owner, String cid) {
        mOwner = owner;
        mCid = cid;
        screenWidth = (int) CommonParams.getScreenWidth(owner);
        screenHeight = (int) CommonParams.getScreenHeight(owner);
    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    /**
     * @param mode 0 竖屏观看 1 开播 2 横屏观看
     */
    public void checkRunwayData(ChatContent chatContent, int mode, RelativeLayout container) {
        if (chatContent == null || chatContent.attrs == null || chatContent.attrs.rw == null || container == null) {
            return;
        }
        mQueue.add(new Object[]{chatContent, mode, container});
        if (!isRunning) {
            showNext();
        }
    }

    private void showNext() {
        final Object[] item = mQueue.poll();
        if (item == null || mOwner.isFinishing()) {
            isRunning = false;
            return;
        }
        isRunning = true;
        final ChatContent chatContent = (ChatContent) item[0];
        int mode = (int) item[1];
        final RelativeLayout container = (RelativeLayout) item[2];
        final TextView runway = new TextView(mOwner);
        runway.setText(TextUtils.isEmpty(chatContent.attrs.rw.text) ? chatContent.chatContent : chatContent.attrs.rw.text);
        runway.setTextColor(0xFFFFFFFF);
        runway.setSingleLine(true);
        runway.setGravity(Gravity.CENTER_VERTICAL);
        runway.setBackgroundResource(R.drawable.bg_runway);
        int padding = CommonParams.dip2px(mOwner, 10);
        runway.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, CommonParams.dip2px(mOwner, 30));
        params.topMargin = mode == 2 ? screenHeight / 6 : CommonParams.dip2px(mOwner, 10);
        container.addView(runway, params);
        // 横幅指向其他直播间时可点击进入
        final String cid = chatContent.attrs.rw.cid;
        if (mode != 1 && !TextUtils.isEmpty(cid) && !TextUtils.equals(cid, mCid)) {
            runway.setOnClickListener(v -> {
                Intent intent = new Intent(mOwner, PlayerLoadingActivity.class);
                intent.putExtra("cid", cid);
                mOwner.startActivity(intent);
            });
        }
        runway.measure(0, 0);
        Animation anim = AnimationHelper.createTranslateAnim(mOwner, screenWidth, -runway.getMeasuredWidth());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.post(() -> {
                    container.removeView(runway);
                    showNext();
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        runway.startAnimation(anim);
    }
}

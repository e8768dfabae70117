/*
 * Shows another chat user's profile (avatar, name, UID, optional level badge and blacklist switch)
 * and lets the viewer report that user or add them to a blacklist. The profile comes from a
 * ChatMessageUserInfo in the launching Intent. It is read first into chatMessageUserInfo,
 * reportedId and reportedName, and initView then fills the views from it. Reporting opens
 * ChatReportActivity with the id and name. Blacklisting asks for confirmation and then goes
 * through ChatUserInfoPresenter, whose callbacks update the switch icon and the shared isBlackList
 * flag.
 */
package com.quavovik.aiqiu.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.utils.NetWorkUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.im.base.ImConstants;
import com.quavovik.aiqiu.im.bean.ChatMessageUserInfo;
import com.quavovik.aiqiu.im.mvp.ChatUserInfoContract;
import com.quavovik.aiqiu.im.mvp.ChatUserInfoPresenter;
import com.quavovik.aiqiu.im.report.ChatReportActivity;

/**
 * 聊天用户信息
 */

public class ChatUserInfoActivity extends BaseActivity implements ChatUserInfoContract.IChatUserInfoView {
    /**
     * Extras key for a Serializable ChatMessageUserInfo; when extras exist but hold no value under
     * this key, the screen finishes.
     */
    public static final String CHAT_MESSAGE_USER_INFO = "chatMessageUserInfo";

    private Bundle bundle;

    CircleImageView img_chat_portrait;
    ImageView img_user_level;
    TextView tv_chat_name;
    TextView tv_chat_uid;
    TextView tv_chat_report;
    ImageView img_black_single;

    private ChatMessageUserInfo chatMessageUserInfo;

    private ChatUserInfoPresenter presenter;

    /**
     * Blacklist state of the shown user, seeded from the passed info and replaced by the server's
     * answer after a blacklist request; while true, taps on the switch are ignored.
     */
    private boolean isBlackList;
    /**
     * Id and name copied from the passed info, sent both to the report screen and to the blacklist
     * request.
     */
    private String reportedId;
    private String reportedName;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_chat_userinfo);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        bundle = getIntent().getExtras();
        // With no extras at all, chatMessageUserInfo stays null and setChatMessageInfo leaves the
        // views unfilled.
        if (null != bundle) {
            chatMessageUserInfo = (ChatMessageUserInfo) bundle.getSerializable(CHAT_MESSAGE_USER_INFO);
            if (null == chatMessageUserInfo && !isFinishing()) {
                finish();
                return;
            }
            reportedId = chatMessageUserInfo.uid;
            reportedName = chatMessageUserInfo.uName;
        }
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.chat_details_title));
    }

    @Override
    public void initView() {
        // Both views use this activity as their listener, so their taps are handled in
        // onClickEvent.
        tv_chat_report.setOnClickListener(this);
        img_black_single.setOnClickListener(this);

        setChatMessageInfo();
    }

    @Override
    public void dealLogicAfterInitView() {
        presenter = new ChatUserInfoPresenter(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            //举报
            case R.id.tv_chat_report:
                // Without a usable network the report screen is not opened.
                if (!NetWorkUtil.isNetDeviceAvailable(this)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(ImConstants.CHAT_SESSION_USER_ID, reportedId);
                bundle.putString(ImConstants.CHAT_SESSION_USER_NAME, reportedName);
                openActivity(ChatReportActivity.class, bundle);
                break;
            //单个用户黑名单
            case R.id.img_black_single:
                // Already blacklisted means no dialog is shown, so this screen never takes a user
                // off the list.
                if (isBlackList) {
                    return;
                }
                AlertDialogUtils.showNormalDialog(this,
                        getApplicationContext().getResources().getString(R.string.chat_join_the_blacklist),
                        getApplicationContext().getResources().getString(R.string.chat_join_the_blacklist_describe),
                        "", "", new AlertDialogUtils.OnButtonClickListener() {

                            // The request is sent only on confirm, through presenter, which is
                            // assigned in dealLogicAfterInitView; the outcome comes back to
                            // setChatBlacklistSuccess or setChatBlacklistFail.
                            @Override
                            public void onPositiveButtonClick() {
                                //加入黑名单

                                presenter.setChatBlacklist(reportedId, reportedName);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                            }
                        });

                break;
            default:
                break;
        }
    }

    private void setChatMessageInfo() {
        if (null != chatMessageUserInfo) {
            isBlackList = chatMessageUserInfo.useBlackList;
            tv_chat_name.setText(chatMessageUserInfo.uName);
            // Prefixes the id, e.g. uid 1024 gives "UID:1024".
            tv_chat_uid.setText(String.format("UID:%s", chatMessageUserInfo.uid));
            //加载用户头像
            ImageLoader.loadNetImage(this, chatMessageUserInfo.avatarUrl
                    , R.drawable.ic_default_head, R.drawable.ic_default_head, img_chat_portrait);

            //加载用户等级
            if (TextUtils.isEmpty(chatMessageUserInfo.levelUrl)) {
                // A null or empty levelUrl hides the badge instead of loading nothing into it.
                img_user_level.setVisibility(View.GONE);
            } else {
                img_user_level.setVisibility(View.VISIBLE);
                ImageLoader.loadNetImage(this, chatMessageUserInfo.levelUrl, img_user_level);
            }
            // The open icon means blacklisted and the close icon means not;
            // setChatBlacklistSuccess uses the same mapping.
            if (isBlackList) {
                img_black_single.setImageResource(R.drawable.icon_mic_switch_open_n);
            } else {
                img_black_single.setImageResource(R.drawable.icon_mic_switch_close_n);
            }
        }
    }

    /**
     * Takes the state the server reports rather than assuming true, and writes it back into
     * chatMessageUserInfo so the field and the bean agree.
     */
    @Override
    public void setChatBlacklistSuccess(boolean isBlackList, String msg) {
        if (isBlackList) {
            img_black_single.setImageResource(R.drawable.icon_mic_switch_open_n);
        } else {
            img_black_single.setImageResource(R.drawable.icon_mic_switch_close_n);
        }
        this.isBlackList = isBlackList;
        chatMessageUserInfo.useBlackList = isBlackList;
    }

    @Override
    public void setChatBlacklistFail(String msg) {
        showToast(msg);
    }
}

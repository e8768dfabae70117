/*
 * Shows a bottom-sheet dialog of moderation actions for a chat user and sends the chosen action to
 * the server. checkRole is the entry point: it records the channel id in mCid, decides from the
 * caller's role and the target's role whether a dialog appears, and passes a role value to
 * showBanDialog, which picks which action rows are visible. Each mute button calls banUser with a
 * forbidType code, and the set-manager button calls setManager. Both report back through
 * OnClickListener with a boolean, and the dialog closes only on success. banUser reads mCid, so
 * checkRole must have run first on this shared instance.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatForbidResponse;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.report.ReportManager;

public class BanUtil {

    /**
     * Channel id stored by checkRole and sent as channelId by banUser; because the instance is
     * shared, it always holds the cid from the most recent checkRole call.
     */
    private String mCid;
    private static BanUtil mInstance;

    /**
     * Lazily creates the single shared instance on the first call and returns that same object
     * afterwards.
     */
    public static BanUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BanUtil();
        }
        return mInstance;
    }

    /**
     * Shows the dialog first, then binds views and listeners. ori 0 selects the portrait layout
     * and any other value selects the landscape one. role picks the extra rows: 2 adds
     * set-manager, 9 adds permanent mute, and 1 adds neither. Any other value, such as the 0 that
     * checkRole passes, hides the whole bottom bar ll_btm. Returns without showing anything when
     * user is null.
     */
    public void showBanDialog(Context mContext, int role, ChatUser user,int ori) {
        if (user == null) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialogStyle);
        View view = null;
        if (ori == 0) {
            view = View.inflate(mContext, R.layout.dialog_ban_controll, null);
        } else {
            view = View.inflate(mContext, R.layout.dialog_ban_land_controll, null);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView tv_name = view.findViewById(R.id.tv_ban_name);
        TextView tv_id = view.findViewById(R.id.tv_ban_id);
        CircleImageView portraitView = view.findViewById(R.id.iv_ban_portrait);
        TextView tv_ban_forever = view.findViewById(R.id.tv_ban_forever);
        // Stays null in landscape, which is why every later use of it is null-guarded.
        View v_ban_forever = null;
        TextView tv_ban_one = view.findViewById(R.id.tv_ban_one);
        TextView tv_ban_seven = view.findViewById(R.id.tv_ban_seven);
        TextView tv_ban_thirty = view.findViewById(R.id.tv_ban_thirty);
        TextView tv_set_manager = view.findViewById(R.id.tv_set_manager);


        View v_set_manager = null;
        // 分隔线只存在于竖屏布局中
        if (ori == 0) {
            v_ban_forever = view.findViewById(R.id.v_ban_forever);
            v_set_manager = view.findViewById(R.id.v_set_manager);
        }
        TextView tv_report = view.findViewById(R.id.iv_land_report);
        LinearLayout ll_btm = view.findViewById(R.id.ll_btm);

        LinearLayout imgDel = view.findViewById(R.id.imgDel);

        tv_name.setText(user.name);
        ImageLoader.loadNetImage(mContext, user.avatar, R.drawable.ic_default_head, R.drawable.ic_default_head, portraitView);
        tv_id.setText(String.format("UID:%s", user.id));
        // Both optional rows and their separators start hidden, and the switch below re-shows only
        // the one the role allows.
        tv_ban_forever.setVisibility(View.GONE);
        if (ori == 0) {
            if (v_ban_forever != null) {
                v_ban_forever.setVisibility(View.GONE);
            }
        }
        tv_set_manager.setVisibility(View.GONE);
        if (ori == 0) {
            if (v_set_manager != null) {
                v_set_manager.setVisibility(View.GONE);
            }
        }
        switch (role) {
            case 1: {
            }
            break;
            case 2: {
                tv_set_manager.setVisibility(View.VISIBLE);
                if (ori == 0) {
                    if (v_set_manager != null) {
                        v_set_manager.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            case 9: {
                tv_ban_forever.setVisibility(View.VISIBLE);
                if (ori == 0) {
                    if (v_ban_forever != null) {
                        v_ban_forever.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            // For roles other than 1, 2 and 9 no actions are offered, but name, avatar, UID and
            // the report button remain.
            default: {
                ll_btm.setVisibility(View.GONE);
                break;
            }
        }
        // The four mute buttons send the same uid with forbidType "1" to "4". On success the
        // dialog is dismissed with a toast. On failure it stays open so another choice can be
        // made.
        tv_ban_one.setOnClickListener(v -> {
            banUser(user.id, "1", success -> {
                if (success) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });
        tv_ban_seven.setOnClickListener(v -> {
            banUser(user.id, "2", success -> {
                if (success) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });
        tv_ban_thirty.setOnClickListener(v -> {
            banUser(user.id, "3", success -> {
                if (success) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });
        // Only reachable when role is 9, since this row stays hidden for every other role.
        tv_ban_forever.setOnClickListener(v -> {
            banUser(user.id, "4", success -> {
                if (success) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });
        // This listener needs no failure branch because setManager already shows its own error
        // toast. Success closes the sheet and shows a confirmation with the user's name on the top
        // activity.
        tv_set_manager.setOnClickListener(v -> {
            setManager(user.id, success -> {
                if (success) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    AlertDialogUtils.showToastWhiteDilaog(ActivityUtils.getTopActivity(), SoftApplication.mContext.getString(R.string.into_the_room, user.name));
                }
            });
        });
        imgDel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        // Reporting asks for confirmation first. Only the positive button closes this sheet and
        // opens the report flow with the user's name and id; the negative button does nothing.
        tv_report.setOnClickListener(v -> {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), "您是否要举报该用户？", "取消", "举报", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ReportManager.getInstance().reportShow(ActivityUtils.getTopActivity(), "用户", user.name, user.id);
                }

                @Override
                public void onNegativeButtonClick() {
                }
            });
        });
    }

    /**
     * cid is stored before the null checks, so mCid changes even when no dialog opens. For
     * cur_role 1, 2 or 9 the same value is passed on as the dialog role. For example, cur_role 2
     * with a target of role 1 opens the dialog with the set-manager row, while a target of role 2
     * or higher opens nothing.
     */
    public void checkRole(Context mContext, ChatContent chatContent, int cur_role, String cid,int ori) {
        mCid = cid;
        if (chatContent == null || chatContent.attrs == null || chatContent.attrs.user == null) {
            return;
        }
        // 只对角色低于当前角色的用户弹出操作框
        switch (cur_role) {
            case 1: {
                if (chatContent.attrs.user.role < 1) {
                    showBanDialog(mContext, 1, chatContent.attrs.user,ori);
                }
            }
            break;
            case 2: {
                if (chatContent.attrs.user.role < 2) {
                    showBanDialog(mContext, 2, chatContent.attrs.user,ori);
                }
            }
            break;
            case 9: {
                if (chatContent.attrs.user.role < 9) {
                    showBanDialog(mContext, 9, chatContent.attrs.user,ori);
                }
            }
            break;
            // Any other cur_role opens the action-less variant (role 0) for every user except the
            // logged-in account.
            default: {
                if (TextUtils.equals(chatContent.attrs.user.id, AccountManager.getInstance().getUid())) {//非自身
                    return;
                }
                showBanDialog(mContext, 0, chatContent.attrs.user,ori);
                break;
            }
        }
    }

    /**
     * Posts asynchronously with the target uid, mCid and the forbid code. A non-null response
     * passes data.data to the listener as the outcome, and a network failure passes false. A null
     * response never calls the listener, so the dialog neither closes nor shows a toast.
     */
    public void banUser(String uid, String forbidType, BanUtil.OnClickListener listener) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/user/forbid/user"))
                .addParam("beForbidUid", uid)
                .addParam("channelId", mCid)
                .addParam("forbidType", forbidType)
                .build()
                .postAsync(new ICallback<ChatForbidResponse>() {
                    @Override
                    public void onSuccess(ChatForbidResponse data) {
                        if (data != null && listener != null) {
                            listener.onClick(data.data);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                        if (listener != null) {
                            listener.onClick(false);
                        }
                    }
                });
    }

    /**
     * Posts operator "0" with the uid, and reports true only when the response code equals
     * Constants.CODE_OK. Every other path reports false and shows a toast itself: the server's msg
     * when a response arrived, otherwise a fixed failure message.
     */
    public void setManager(String uid, BanUtil.OnClickListener listener) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/room/managers"))
                .addParam("operator", "0")
                .addParam("uid", uid)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data != null) {
                            if (data.code == Constants.CODE_OK) {
                                if (listener != null) {
                                    listener.onClick(true);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onClick(false);
                                }
                                Toast.makeText(SoftApplication.mContext, data.msg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (listener != null) {
                                listener.onClick(false);
                            }
                            Toast.makeText(SoftApplication.mContext, "设置房管失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                        if (listener != null) {
                            listener.onClick(false);
                        }
                        Toast.makeText(SoftApplication.mContext, "设置房管失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Callback carrying a request's boolean result; it is invoked from the network callbacks, not
     * from a view click.
     */
    public interface OnClickListener {
        void onClick(boolean b);
    }
}

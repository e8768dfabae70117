/*
 * Builds and drives a bottom-sheet gift panel for a live channel. It fetches the gift list into
 * fields shared through one singleton, shows it in a grid or a horizontal row, tracks the selected
 * gift and the quantity text, and hands the chosen gift and count to a registered click listener.
 * A quantity popup anchored above the gift bar fills the quantity text, either from six preset
 * counts or through GiftNumberManager. Tapping a type-2 entry closes the panel and, once
 * RedPacketManager delivers its config, opens a red-packet form. Other calls send one heart gift
 * directly, tell whether a gift is coin-priced, and push new balances into the panel and
 * AccountManager.
 */
package com.quavovik.aiqiu.player.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.utils.ScreenUtil;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.BottomSpacesItemDecoration;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftChannelNumber;
import com.quavovik.aiqiu.player.bean.GiftResponse;
import com.quavovik.aiqiu.player.bean.GiftResultResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketConfig;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All panels opened through getInstance() share these instance fields, while the two listeners are
 * static, so a listener set by one caller stays in place until another call replaces it.
 */
public class GiftManager {
    /**
     * Replaced on every showGiftPop call; the click handlers and the quantity popup dismiss
     * whichever dialog is stored here when they run.
     */
    public Dialog giftDialog;
    /**
     * Gift list shown in the panel, filled by getData; once it is set, showGiftPop binds it
     * directly instead of fetching again. Type-3 entries are removed from it during the load.
     */
    private List<GiftChannel> data;
    /**
     * Index into data; reset to 0 each time the panel opens, so the first gift is preselected and
     * is the one sent if the user taps send without choosing.
     */
    private int currentPosition = 0;//当前选中
    /**
     * Image URL of the selected gift; shown in the top banner and passed to the custom-quantity
     * dialog.
     */
    private String currentGif = null;
    private LinearLayout ll_top;
    private ImageView img_top;
    private TextView tvDescribe;
    /**
     * Quantity text view. Its text, not the giftNumber field, is what the send handler reads, and
     * both popup paths write into it.
     */
    TextView gift_number;
    /**
     * Overwritten from gift_number's text on each send tap.
     */
    private int giftNumber = 1; //礼物数量
    /**
     * Channel from the latest showGiftPop call; handed on to the red-packet form.
     */
    private PlayChannel playChannel;
    private LinearLayout ll_gift;
    private TextView rice, diamond;//米币、钻石
    private TextView gift_recharge;//充值
    private RelativeLayout giftBc;//背景
    /**
     * Its tap-to-close handler is removed while the quantity popup shows and put back 500 ms after
     * the popup closes.
     */
    private RelativeLayout dialogBc;//背景透明度
    /**
     * Created by getInstance on the first call and returned by every later call.
     */
    private static GiftManager mInstance;

    /**
     * Static, so it outlives each panel; the send handler calls it without a null check, so it
     * must be set through setOnButtonClickListener before send is tapped.
     */
    private static OnGiftClickListener onGiftClickListener;//监听赠送礼物接口
    /**
     * Static dismiss callback; called, when non-null, each time a panel's dialog is dismissed.
     */
    private static OnGiftDismissListener onGiftDismiss;
    /**
     * Kept so a second tap while the popup shows is ignored and so dismissing the panel also
     * closes the popup.
     */
    private PopupWindow mPopWindow;
    /**
     * Copy of the response list taken before type-3 entries are removed from data; read by
     * isGiftCoin and getGiftDataAll.
     */
    private List<GiftChannel> giftDataAll;
    /**
     * Type-3 entry found in the last successful load; null until a load finds one.
     */
    private GiftChannel heartGiftChannel;

    public GiftManager() {

    }

    public static GiftManager getInstance() {
        if (mInstance == null) {
            mInstance = new GiftManager();
        }
        return mInstance;
    }

    //弹出礼物界面
    public void showGiftPop(final Activity context, int type, final PlayChannel playChannel) {
        // Binds this panel to the given channel and reselects the first gift before any view is
        // built.
        this.playChannel = playChannel;
        currentPosition = 0;
        // A new Dialog and view tree are built on every call; the view fields below are rebound to
        // this new panel.
        giftDialog = new Dialog(context, R.style.BottomDialogStyle);
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_gift_packet, null);

        ll_top = view.findViewById(R.id.ll_top);
        // The banner stays hidden unless the selected gift has a non-empty runwayDesc.
        ll_top.setVisibility(View.GONE);
        img_top = view.findViewById(R.id.img_top);
        tvDescribe = view.findViewById(R.id.tvDescribe);
        RecyclerView recyclerView = view.findViewById(R.id.gift_list);
        rice = view.findViewById(R.id.gift_rice);
        diamond = view.findViewById(R.id.gift_diamond);
        giftBc = view.findViewById(R.id.gift_bc);
        gift_recharge = view.findViewById(R.id.gift_recharge);
        gift_number = view.findViewById(R.id.gift_number);
        dialogBc = view.findViewById(R.id.gift_dialog_bc);

        //点击背景关闭弹窗
        dialogBc.setOnClickListener(v -> giftDialog.dismiss());

        ll_gift = view.findViewById(R.id.ll_gift);
        LinearLayout ll_gift_number = view.findViewById(R.id.ll_gift_number);//数量
        LinearLayout ll_gift_send = view.findViewById(R.id.ll_gift_send);//赠送

        // Balances come from AccountManager; when StringUtil.isNotNull rejects the stored value, 0
        // is shown instead.
        if (StringUtil.isNotNull(AccountManager.getInstance().getCoin())) {
            rice.setText(AccountManager.getInstance().getCoin());
        } else {
            rice.setText("0");
        }
        if (StringUtil.isNotNull(AccountManager.getInstance().getDiamond())) {
            diamond.setText(AccountManager.getInstance().getDiamond());
        } else {
            diamond.setText("0");
        }

        // type 1 lays gifts out in a 4-column grid; any other type uses a single horizontal row.
        if (type == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The adapter highlights the cell at currentPosition, which was just reset to 0.
        GiftAdapter adapter = new GiftAdapter(context, type);
        adapter.setThisPosition(currentPosition);
        // The banner can be filled here only when the list is already cached; on a first load it
        // stays hidden until the user taps a gift.
        if (data != null && data.size() > 0) {
            currentGif = data.get(currentPosition).imageUrl;
            if (!TextUtils.isEmpty(data.get(currentPosition).runwayDesc)) {
                ll_top.setVisibility(View.VISIBLE);
                // runwayDesc may hold a literal backslash followed by n; it is turned into a real
                // line break for display.
                tvDescribe.setText(data.get(currentPosition).runwayDesc.replace("\\n", "\n"));
                ImageLoader.loadNetImage(SoftApplication.mContext, currentGif, img_top);
            } else {
                ll_top.setVisibility(View.GONE);
            }
        }
        // A tap on a type-2 entry closes the panel and starts the red-packet flow without changing
        // the selection; any other tap moves the highlight and refreshes the banner.
        adapter.setOnItemClickListener((recyclerAdapter, holder, v, position) -> {
            if (data != null) {
                if (data.get(position).type == 2) {
                    //红包事件通知
                    giftDialog.dismiss();
                    // The form opens only when RedPacketManager calls back with a config, through
                    // SendRedPacketDialog.onRedPacketConfig.
                    RedPacketManager.getInstance().getDataConfig(new SendRedPacketDialog(GiftManager.this, context, playChannel));
                    return;
                }
            }
            currentPosition = position;
            adapter.setThisPosition(position);
            // A full refresh, so both the old and the new highlighted cell rebind against the new
            // thisPosition.
            adapter.notifyDataSetChanged();
            currentGif = data.get(currentPosition).imageUrl;
            if (!TextUtils.isEmpty(data.get(currentPosition).runwayDesc)) {
                ll_top.setVisibility(View.VISIBLE);
                tvDescribe.setText(data.get(currentPosition).runwayDesc.replace("\\n", "\n"));
                ImageLoader.loadNetImage(SoftApplication.mContext, currentGif, img_top);
            } else {
                ll_top.setVisibility(View.GONE);
            }
        });
        //赠送数量点击
        ll_gift_number.setOnClickListener(v -> {
            // The popup is placed relative to the gift bar ll_gift, not to the tapped quantity
            // control.
            showPopupWindow(context, ll_gift);
        });

        //点击赠送按钮
        ll_gift_send.setOnClickListener(v -> {
            // A logged-out user gets a login prompt instead; the dismiss at the end of this
            // handler closes the panel in both cases.
            if (AccountManager.getInstance().isLogin()) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The count comes from the quantity text; with the 520 preset chosen, giftNumber
                // becomes 520.
                giftNumber = StringConvertUtil.parseStringToInteger(gift_number.getText().toString().trim());
                // 钻石不足，弹窗提示充值
                if (TextUtils.equals(GIFT_TYPE_DIAMOND, data.get(currentPosition).giftPriceType)
                        && StringConvertUtil.parseStringToLong(data.get(currentPosition).price) * giftNumber
                        > StringConvertUtil.parseStringToLong(AccountManager.getInstance().getDiamond())) {
                    // Only diamond-priced gifts are checked here: price times count is compared
                    // with the stored diamond balance. For example, price 10 × 520 = 5200 against
                    // a balance of 3000 closes the panel and prompts a recharge. Coin-priced gifts
                    // go straight to the listener.
                    giftDialog.dismiss();
                    AlertDialogUtils.showConfirmDialog(context, "提示温馨", SoftApplication.mContext
                            .getString(R.string.diamond_is_insufficient), "recharge");
                    // Registers the recharge action on AlertDialogUtils' shared instance right
                    // after the confirm dialog is shown.
                    AlertDialogUtils.getInstance().setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            //跳转充值页面
                            Intent rechargeIntent = new Intent(context, BuyPayActivity.class);
                            context.startActivity(rechargeIntent);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                    // Returns before the final dismiss, because the panel was already dismissed
                    // above.
                    return;
                }
                // The listener receives the selected GiftChannel and the count; the actual send
                // request is left to it.
                onGiftClickListener.onGiftButtonClick(data.get(currentPosition), giftNumber);
            } else {
                AlertDialogUtils.showNormalDialog(context, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
            }
            // Reached after the listener call or after the login prompt; the diamond-shortfall
            // path returned earlier.
            giftDialog.dismiss();
        });

        //充值点击
        gift_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the panel first, then opens the recharge screen or a login prompt
                // depending on login state.
                giftDialog.dismiss();
                if (AccountManager.getInstance().isLogin()) {
                    Intent rechargeIntent = new Intent(context, BuyPayActivity.class);
                    context.startActivity(rechargeIntent);
                } else {
                    AlertDialogUtils.showNormalDialog(context, "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(loginIntent);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                }
            }
        });

        // A cached list is bound at once; otherwise getData fetches it and the adapter is bound
        // from the load callback.
        recyclerView.setAdapter(adapter);
        if (data != null) {
            adapter.bindData(true, data);
        } else {
            // The lambda's data parameter shadows the field; it is the same list object that the
            // fetch stores in the field.
            getData(data -> {
                adapter.bindData(true, data);
            });
        }

        giftDialog.setContentView(view);
        // Tapping outside the content also closes the panel, alongside the dialogBc tap handler.
        giftDialog.setCanceledOnTouchOutside(true);
        giftDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        Window dialogWindow = giftDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // The usable display height from Display.getSize is used as the window height in both
        // layouts.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int realHeight = outPoint.y;
        // 高度
        p.width = d.widthPixels; // 宽度
        if (type == 1) {
            p.width = d.widthPixels;
            p.height = realHeight;
            p.gravity = Gravity.BOTTOM;
        } else {
            // Non-grid layout: the gift background is cut to half the height, e.g. 1920 px gives
            // 960 px, while the window itself still spans the full height.
            ViewGroup.LayoutParams layoutParams = giftBc.getLayoutParams();
            layoutParams.height = (int) (realHeight * 0.5);
            giftBc.setLayoutParams(layoutParams);
            p.height = realHeight;
        }
        // Set after the branch so both layouts anchor to the bottom.
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);

        // The dismiss listener attached below closes an open quantity popup so it does not outlive
        // the panel, then notifies the static dismiss callback.
        giftDialog.show();
        //dialog消失
        giftDialog.setOnDismissListener(dialogInterface -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }

            if (onGiftDismiss != null) {
                onGiftDismiss.onDismiss();
            }
        });

    }

    //获取礼物数据
    public void getData(final OnGiftLoadingListener listener) {
        // Fetches the list asynchronously; onFail does nothing, so on failure the listener is
        // never called and data keeps its earlier value.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/gift/getGiftList"))
                .build().getAsync(new ICallback<GiftResponse>() {
            @Override
            public void onSuccess(GiftResponse giftResponse) {
                if (giftResponse != null) {
                    // Only a CODE_OK response carrying a list changes state; any other response
                    // leaves earlier data untouched.
                    if (giftResponse.code == Constants.CODE_OK && giftResponse.data != null) {
                        data = giftResponse.data;
                        // Copy made before type-3 entries are stripped, so it still holds the
                        // heart gift.
                        giftDataAll = new ArrayList<>(data);
                        // The listener gets the list before the type-3 removal below runs, and
                        // that removal acts on this same list object.
                        if (listener != null) {
                            listener.onGiftLoad(data);
                        }
                        // Each type-3 entry found is stored as the heart gift and removed from the
                        // list; when several are found, the last one wins.
                        for (int i = 0; i < giftResponse.data.size(); i++) {
                            if (giftResponse.data.get(i).type == 3) {
                                heartGiftChannel = giftResponse.data.get(i);
                                data.remove(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    //礼物数据加载回调
    public interface OnGiftLoadingListener {
        void onGiftLoad(List<GiftChannel> data);
    }

    //设置监听赠送礼物
    public void setOnButtonClickListener(OnGiftClickListener listener) {
        // Stored statically, replacing any earlier listener for every panel.
        onGiftClickListener = listener;
    }

    // 定义赠送礼物触发事件
    public interface OnGiftClickListener {
        void onGiftButtonClick(GiftChannel giftChannel, int giftNumber);
    }

    //设置窗体消失监听
    public void setOnDialogDismissListener(OnGiftDismissListener listener) {
        // Stored statically, replacing any earlier dismiss listener.
        onGiftDismiss = listener;
    }

    // 定义礼物dialog消失
    public interface OnGiftDismissListener {
        void onDismiss();
    }

    //设置米币
    public void setRice(String coin) {
        // Does nothing, not even the AccountManager update, until a panel has been shown and rice
        // is bound.
        if (rice != null) {
            rice.setText(coin);
            AccountManager.getInstance().setCoin(coin);
        }
    }

    //设置钻石
    public void setDiamond(String diamondCount) {
        // Same rule as setRice: without a shown panel, the balance is not stored either.
        if (diamond != null) {
            diamond.setText(diamondCount);
            AccountManager.getInstance().setDiamond(diamondCount);
        }
    }

    /**
     * 得到底部虚拟按键的高度
     */
    private int getNavigationBarHeight(Activity activity) {
        // Looks up the platform dimen navigation_bar_height by name; getDimensionPixelSize returns
        // its pixel size for the current density.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    /**
     * 检查是否存在虚拟按键栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // A navigation bar counts as present only when the device reports neither a permanent menu
        // key nor a hardware back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Renders one cell per GiftChannel and highlights the cell whose position equals thisPosition;
     * after moving thisPosition, the caller must refresh the list.
     */
    class GiftAdapter extends BaseRecyclerAdapter<GiftChannel> {
        private Context context;
        private int type;
        private int thisPosition;//选中

        public int getthisPosition() {
            return thisPosition;
        }

        public void setThisPosition(int thisPosition) {
            this.thisPosition = thisPosition;
        }

        public GiftAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, final GiftChannel gift, final int position) {

            // Every view is set on each bind, because recycled cells keep the previous gift's
            // state.
            ImageView gift_picture = holder.obtainView(R.id.gift_picture);
            ImageView gift_img = holder.obtainView(R.id.gift_img);
            TextView gift_name = holder.obtainView(R.id.gift_name);
            TextView gift_price = holder.obtainView(R.id.gift_price);
            TextView gift_label = holder.obtainView(R.id.gift_label);//标签
            LinearLayout gift_bc = holder.obtainView(R.id.gift_bc); // 背景色
            gift_name.setText(gift.name);
            // Only the DIAMOND price type gets the diamond icon; any other value, including
            // PACKAGE or null, shows the coin icon.
            if (TextUtils.equals(GIFT_TYPE_DIAMOND, gift.giftPriceType)) {
                gift_img.setBackgroundResource(R.mipmap.icon_gold_diamond);
            } else {
                gift_img.setBackgroundResource(R.mipmap.icon_gold_coins);
            }
            gift_price.setText(gift.price);
            // The default head image serves as both the placeholder and the error image.
            ImageLoader.loadNetImage(context, gift.imageUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, gift_picture);

            // The selected cell gets the gift_bc drawable; all others are reset to white.
            if (position == getthisPosition()) {
                gift_bc.setBackgroundResource(R.drawable.gift_bc);
            } else {
                gift_bc.setBackgroundResource(R.color.white);
            }
            // type 1 and type 2 get a text badge; other types hide it, which also clears a badge
            // left on a recycled cell.
            if (gift.type == 1) {
                gift_label.setText("人气");
                gift_label.setVisibility(View.VISIBLE);
            } else if (gift.type == 2) {
                gift_label.setText("红包");
                gift_label.setVisibility(View.VISIBLE);
            } else {
                gift_label.setVisibility(View.GONE);
            }
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_gift_layout;
        }
    }

    /**
     * Lists the preset quantities: number goes in one text and name in the other.
     */
    class GiftNumberAdapter extends BaseRecyclerAdapter<GiftChannelNumber> {
        private Context context;

        public GiftNumberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, final GiftChannelNumber option, final int position) {

            TextView gift_num = holder.obtainView(R.id.gift_num);
            TextView gift_moral = holder.obtainView(R.id.gift_moral);

            gift_num.setText(option.number);
            gift_moral.setText(option.name);
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_gift_number;
        }
    }

    /**
     * PopupWindow
     *
     * @param context 上下文
     * @param view 定位Button
     */

    private void showPopupWindow(Activity context, View view) {
        // A second tap while the popup is showing is ignored.
        if (null != mPopWindow && mPopWindow.isShowing()) {
            return;
        }
        // The background tap-to-close is turned off while the popup is up, so a tap outside the
        // popup closes only the popup.
        dialogBc.setOnClickListener(null);
        View popView = LayoutInflater.from(context).inflate(R.layout.gift_number_layout, null);
        mPopWindow = new PopupWindow(popView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with unspecified specs makes getMeasuredHeight available before the popup is
        // placed.
        popView.measure(0, 0);
        // A transparent background is set together with outside-touchable, so taps outside dismiss
        // the popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);

        // Offsets in dp, converted to px when the popup is placed.
        int marginRight = 12;//右边距
        int marginDown = 12;//下边距

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0]; // 获取view的x坐标
        int y = location[1]; // 获取view的y坐标

        if (null != mPopWindow) {
            // Left edge sits 12 dp left of the anchor. The bottom sits above the anchor by the
            // anchor's height plus 12 dp: e.g. anchor y 1500, anchor height 120, popup height 600,
            // 12 dp = 36 px gives y = 1500 − 120 − 600 − 36 = 744.
            mPopWindow.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    x - CommonParams.dip2px(context, marginRight),
                    y - view.getHeight() - popView.getMeasuredHeight() - CommonParams.dip2px(context, marginDown));
        }
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The background handler comes back only after 500 ms, so a tap on the background
                // within that time after the popup closes does not close the panel.
                SoftApplication.instance.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogBc.setOnClickListener(view -> giftDialog.dismiss());
                    }
                }, 500);
            }
        });
        //赠送数量数据源
        List<GiftChannelNumber> list = new ArrayList<>();
        // Six fixed presets, from 1314 down to 1; the chosen preset's number string is written
        // verbatim into gift_number.
        GiftChannelNumber number1314 = new GiftChannelNumber();
        number1314.name = "一生一世";
        number1314.number = "1314";
        list.add(number1314);

        GiftChannelNumber number666 = new GiftChannelNumber();
        number666.name = "六的一匹";
        number666.number = "666";
        list.add(number666);

        GiftChannelNumber number520 = new GiftChannelNumber();
        number520.name = "我爱你";
        number520.number = "520";
        list.add(number520);

        GiftChannelNumber number88 = new GiftChannelNumber();
        number88.name = "一路狂发";
        number88.number = "88";
        list.add(number88);

        GiftChannelNumber number10 = new GiftChannelNumber();
        number10.name = "十全十美";
        number10.number = "10";
        list.add(number10);

        GiftChannelNumber number1 = new GiftChannelNumber();
        number1.name = "一心一意";
        number1.number = "1";
        list.add(number1);

        // Custom quantity: closes this popup and opens GiftNumberManager's dialog with the
        // selected gift's image; the number it returns replaces the quantity text.
        TextView gift_fill = (TextView) popView.findViewById(R.id.gift_fill);
        gift_fill.setOnClickListener(v -> {

            if (null != mPopWindow && mPopWindow.isShowing())
                mPopWindow.dismiss();
            GiftNumberManager.getInstance().GiftNumberShow(context, currentGif, new GiftNumberManager.GiftNumberCallBack() {
                @Override
                public void GiftNumber(int number) {
                    gift_number.setText(String.valueOf(number));
                }
            });
        });

        RecyclerView numberRecycler = (RecyclerView) popView.findViewById(R.id.gift_number);
        numberRecycler.setLayoutManager(new LinearLayoutManager(context));
        //设置RevyclerView间距
        numberRecycler.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(context, 0)));
        // A new adapter and preset list are built every time the popup opens.
        GiftNumberAdapter adapter = new GiftNumberAdapter(context);
        numberRecycler.setAdapter(adapter);
        adapter.bindData(true, list);

        //点击响应
        adapter.setOnItemClickListener((recyclerAdapter, holder, v, position) ->

        {
            // Choosing a preset closes the popup and writes its number string, e.g. 88, into the
            // quantity text.
            if (null != mPopWindow && mPopWindow.isShowing())
                mPopWindow.dismiss();

            gift_number.setText(list.get(position).number);
        });
    }

    // 此方法能降低背景的透明度
    private void darkenBackground(Float bgcolor) {
        // Sets the top activity window's alpha to the given value and adds FLAG_DIM_BEHIND; 1.0
        // leaves it opaque, smaller values fade it.
        WindowManager.LayoutParams lp = ((Activity) ActivityUtils.getTopActivity()).getWindow().getAttributes();
        lp.alpha = bgcolor;
        ((Activity) ActivityUtils.getTopActivity()).getWindow().addFlags
                (WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) ActivityUtils.getTopActivity()).getWindow().setAttributes(lp);
    }

    /**
     * 一键赠送礼物
     *
     * @param giftChannel 礼物实体类
     * @param receiveUid 接收者用户Id
     */
    public void sendHeartGift(GiftChannel giftChannel, String receiveUid, final OnGiftSendHeartListener listener) {
        // A logged-out user gets a login prompt; no request is sent and the listener is not
        // called.
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), "请先登录", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
            return;
        }
        // Always sends a count of 1, fixes platform to 1, and passes the gift's type as
        // sendFromType.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/gift/sendGift"))
                .addParam("platform", "1")
                .addParam("sendFromType", String.valueOf(giftChannel.type))
                .addParam("giftId", giftChannel.id)
                .addParam("number", String.valueOf(1))
                .addParam("receiveUid", receiveUid)//接收礼物方uid
                .build().postAsync(new ICallback<GiftResultResponse>() {
            @Override
            public void onSuccess(GiftResultResponse response) {
                // Success updates both balances in AccountManager only; the panel's balance views
                // are not refreshed here.
                if (response != null && response.code == Constants.CODE_OK && response.data != null) {
                    AccountManager.getInstance().setCoin(response.data.coin);
                    AccountManager.getInstance().setDiamond(response.data.diamond);
                    if (listener != null) {
                        listener.onSendHeartCallBack(true);
                    }
                } else if (response.code == 1001) {
                    //米币不足
                    if (listener != null) {
                        // For code 1001, the listener hears false first, then a confirm dialog
                        // with the recharge action is shown.
                        listener.onSendHeartCallBack(false);
                    }
                    AlertDialogUtils.getInstance();
                    AlertDialogUtils.showConfirmDialog(ActivityUtils.getTopActivity(), "提示", "当前米币不足赠送礼物", "recharge");
                } else {
                    // Any other code shows the server message, or a fallback text when it is
                    // empty, then reports false.
                    ToastUtils.showLong(TextUtils.isEmpty(response.msg) ? "礼物赠送失败" : response.msg);
                    if (listener != null) {
                        listener.onSendHeartCallBack(false);
                    }

                }
            }

            @Override
            public void onFail(int i, String s) {
                // A transport failure reports false with no message shown.
                if (listener != null) {
                    listener.onSendHeartCallBack(false);
                }

            }
        });

    }

    /**
     * Null until a load has found a type-3 entry.
     */
    public GiftChannel getHeartGiftChannel() {
        return heartGiftChannel;
    }

    /**
     * 赠送爱心接口回调
     */
    public interface OnGiftSendHeartListener {
        void onSendHeartCallBack(boolean success);
    }

    /**
     * Returns the stored list object itself, so callers share it; null until a load succeeds.
     */
    public List<GiftChannel> getGiftDataAll() {
        return giftDataAll;
    }

    /**
     * True only when an entry with this id is COIN-priced. Unknown ids, other price types and an
     * unloaded list all give false. The loop stops at the first coin-priced match.
     */
    public boolean isGiftCoin(String giftId) {
        if (giftDataAll == null) {
            return false;
        }
        boolean isGiftCoin = false;
        for (GiftChannel data : giftDataAll) {
            if (TextUtils.equals(data.id, giftId)) {
                if (TextUtils.equals(data.giftPriceType, GIFT_TYPE_COIN)) {
                    isGiftCoin = true;
                    break;
                }
            }
        }
        return isGiftCoin;
    }

    /**
     * Price-type strings compared with GiftChannel.giftPriceType.
     */
    public static final String GIFT_TYPE_COIN = "COIN";

    public static final String GIFT_TYPE_DIAMOND = "DIAMOND";

    public static final String GIFT_TYPE_PACKAGE = "PACKAGE";

    /**
     * 礼物面板选中红包：按红包配置选择金额、个数、开抢时间后发红包
     */
    static class SendRedPacketDialog implements RedPacketManager.OnRedPacketConfigListener {
        /**
         * Captured when the red-packet entry is tapped; the activity may have finished by the time
         * the config arrives.
         */
        final GiftManager giftManager;
        final Activity context;
        final PlayChannel playChannel;

        SendRedPacketDialog(GiftManager giftManager, Activity context, PlayChannel playChannel) {
            this.giftManager = giftManager;
            this.context = context;
            this.playChannel = playChannel;
        }

        @Override
        public void onRedPacketConfig(RedPacketConfig.Config config) {
            // The config arrives asynchronously; if the activity is finishing or there is no
            // channel, nothing is shown.
            if (context.isFinishing() || playChannel == null) {
                return;
            }
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
            View view = View.inflate(context, R.layout.dialog_send_red_packet, null);
            // Each group gets one radio button per configured value with its unit appended, e.g.
            // fees [10, 50] become two buttons, and the first one is checked.
            final RadioGroup fees = addOptions((RadioGroup) view.findViewById(R.id.rg_red_packet_fee), config.fees, "%s米币");
            final RadioGroup numbers = addOptions((RadioGroup) view.findViewById(R.id.rg_red_packet_number), config.numbers, "%s个");
            final RadioGroup delays = addOptions((RadioGroup) view.findViewById(R.id.rg_red_packet_delay), config.delays, "%s秒");
            view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
            // Login is checked at send time; when logged out, a toast is shown and the form stays
            // open.
            view.findViewById(R.id.tv_red_packet_send).setOnClickListener(v -> {
                if (!AccountManager.getInstance().isLogin()) {
                    ToastUtils.showLong("请先登录");
                    return;
                }
                dialog.dismiss();
                // Each checked button's tag holds the original Number. It is converted to long for
                // the fee and to int for count and delay; a group with nothing checked yields 0.
                RedPacketManager.getInstance().sendRedPacket(playChannel.id, ((Number) checked(fees)).longValue(),
                        ((Number) checked(numbers)).intValue(), ((Number) checked(delays)).intValue(), (code, msg) -> {
                            // On CODE_OK, AccountManager.getUserInfo is called after the success
                            // toast.
                            if (code == Constants.CODE_OK) {
                                ToastUtils.showLong("红包已发出");
                                AccountManager.getInstance().getUserInfo();
                            } else if (code == 1001) {
                                // Code 1001 shows a confirm dialog whose positive button opens the
                                // recharge screen.
                                AlertDialogUtils.showConfirmDialog(context, "提示", "当前米币不足发红包", "recharge");
                                AlertDialogUtils.getInstance().setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        context.startActivity(new Intent(context, BuyPayActivity.class));
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                    }
                                });
                            } else {
                                // Any other code shows the server message, or a fallback text when
                                // it is empty.
                                ToastUtils.showLong(TextUtils.isEmpty(msg) ? "红包发送失败" : msg);
                            }
                        });
            });
            dialog.setView(view);
            dialog.show();
        }

        /** 每个可选值一个单选按钮，默认选中第一个 */
        private RadioGroup addOptions(RadioGroup group, List<? extends Number> values, String format) {
            // A null list leaves the group empty, so checked() later falls back to 0.
            if (values == null) {
                return group;
            }
            for (Number value : values) {
                RadioButton button = new RadioButton(context);
                // %s uses the value's toString, so 5 with the count format shows 5 followed by the
                // unit text.
                button.setText(String.format(format, value));
                // The tag keeps the numeric value, so checked() reads it back without parsing the
                // label.
                button.setTag(value);
                group.addView(button);
                // Only the first button added gets checked, which makes it the default; RadioGroup
                // gives each added button without an id a generated one, which check() uses.
                if (group.getChildCount() == 1) {
                    group.check(button.getId());
                }
            }
            return group;
        }

        private Object checked(RadioGroup group) {
            // getCheckedRadioButtonId is -1 when nothing is checked; findViewById then finds no
            // view, and the Integer 0 is returned.
            View button = group.findViewById(group.getCheckedRadioButtonId());
            return button == null ? 0 : button.getTag();
        }
    }
}

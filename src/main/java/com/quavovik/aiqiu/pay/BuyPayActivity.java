/*
 * Runs a recharge screen: it loads purchasable packages through BuyGiftPresenter into a
 * three-column grid, and lets the user pick a package and either Alipay or WeChat. Once the
 * agreement box is ticked, it asks the presenter for an order and launches the matching payment
 * SDK. Results come back through the IBuyGiftView callbacks. Alipay's blocking call runs on a
 * worker thread and hands its result to the main thread through mHandler. The WeChat path closes
 * the screen only when a PayEvent arrives while PAY_BACK is false, and dealLogicBeforeInitView
 * creates the presenter, adapter and list that the other methods use.
 */
package com.quavovik.aiqiu.pay;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.recyclerview.SpaceItemDecoration;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.pay.adapter.BuyPayAdapter;
import com.quavovik.aiqiu.pay.bean.AliPayResponse;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.pay.bean.WeChatPayResponse;
import com.quavovik.aiqiu.pay.mvp.BuyGiftContract;
import com.quavovik.aiqiu.pay.mvp.BuyGiftPresenter;
import com.quavovik.aiqiu.pay.utils.AliPayResult;
import com.quavovik.aiqiu.pay.utils.PayEvent;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyPayActivity extends BaseActivity implements BuyGiftContract.IBuyGiftView {
    @BindView(R.id.pay_fresh)
    SmartRefreshLayout payFresh;
    @BindView(R.id.empty_gif)
    ImageView empty_gif;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.user_balance)
    TextView userBalance;
    @BindView(R.id.pay_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rl_wechat_pay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rl_ali_pay;
    @BindView(R.id.img_wechat_pay_select)
    ImageView img_wechat_pay_select;
    @BindView(R.id.img_ali_pay_select)
    ImageView img_ali_pay_select;
    @BindView(R.id.tv_buy_pay)
    TextView tv_buy_pay;
    @BindView(R.id.tv_pay_agreement)
    TextView tv_pay_agreement;
    @BindView(R.id.ck_pay)
    CheckBox ck_pay;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.tv_loading_error)
    TextView tv_loading_error;
    @BindView(R.id.network)
    RelativeLayout network;

    private BuyPayAdapter adapter;
    private List<BuyGiftResponse.BuyGift> buyGiftList;
    private IWXAPI api;
    /**
     * Index into buyGiftList, mirrored into the adapter; the default 0 preselects the first
     * package, and it is kept across refreshes.
     */
    private int selectIndex = 0;
    private boolean payType = true;   //True为支付宝
    private BuyGiftPresenter presenter;
    /**
     * True while no order request is in flight; setPay clears it, and PayEvent is ignored while it
     * is true.
     */
    private boolean PAY_BACK = true;
    private final boolean isShowAliPayContainer = true;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_buy_pay);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("充值");
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Reset before registering because EventBus delivers sticky events during register; a
        // leftover PayEvent would otherwise close the screen at once.
        PAY_BACK = true;
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        presenter = new BuyGiftPresenter(this);
        adapter = new BuyPayAdapter(this);
        buyGiftList = new ArrayList<>();
    }

    @Override
    public void initView() {
        WaterDropHeader mRefreshHeader = new WaterDropHeader(this);
        payFresh.setRefreshHeader(mRefreshHeader);
        payFresh.setRefreshFooter(new ClassicsFooter(this));
        payFresh.setEnableLoadMore(false);
        // Pull-to-refresh reloads the list without showing the full-screen loading view.
        payFresh.setOnRefreshListener(refreshLayout -> getBuyGiftList(false));
        empty_gif.setVisibility(View.GONE);
        userName.setText(AccountManager.getInstance().getUname());
        userId.setText(String.format("(UID: %s)", AccountManager.getInstance().getUid()));
        // An empty diamond value is shown as "0"; the UserInfoEvent handler applies the same rule.
        userBalance.setText(TextUtils.isEmpty(AccountManager.getInstance().getDiamond())
                ? "0" : AccountManager.getInstance().getDiamond());
        rl_ali_pay.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealLogicAfterInitView() {
        rl_wechat_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_buy_pay.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(getApplicationContext().getResources().getString(R.string.pay_agreement_title));
        int strLenth = getApplicationContext().getResources().getString(R.string.pay_agreement_title).length();
        SpannableStringBuilder style = new SpannableStringBuilder(spannableString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF666666"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                ck_pay.setChecked(!ck_pay.isChecked());
            }
        };
        ClickableSpan agreementLinkSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#E85A3E"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                ActivityLauncher.startWebViewActivity(BuyPayActivity.this
                        , "https://static.payservice.example/docs/ServiceAgreement.html", "充值服务协议");
            }
        };
        // Everything before the ninth-from-last character toggles the checkbox, and the last eight
        // characters open the agreement; e.g. length 20 gives toggle [0,11) and link [12,20),
        // leaving character 11 in neither span.
        style.setSpan(clickableSpan, 0, strLenth - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(agreementLinkSpan, strLenth - 8, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans.
        tv_pay_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_pay_agreement.setText(style);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The decoration is given the same column count as the GridLayoutManager so spacing
        // matches the three columns.
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, R.dimen.margin_with12, R.dimen.margin_with10, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnitemClickLintener(new BuyPayAdapter.OnitemClick() {
            @Override
            public void onItemClick(int position) {
                selectIndex = position;
                adapter.setSelectIndex(selectIndex);
                adapter.notifyDataSetChanged();
                // Bounds check guards an empty or not-yet-loaded list; only the item titled
                // BUY_PAY_GIFT_TITLE_OTHER raises the keyboard, and every other item hides it.
                if (null != buyGiftList && buyGiftList.size() > 0 && selectIndex < buyGiftList.size()
                        && TextUtils.equals(buyGiftList.get(selectIndex).title, Constants.BUY_PAY_GIFT_TITLE_OTHER)) {
                    KeyboardUtils.showSoftInput(BuyPayActivity.this);
                } else {
                    KeyboardUtils.hideSoftInput(BuyPayActivity.this);
                }
            }
        });
        getBuyGiftList(true);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_wechat_pay:
                payType = false;
                payType();
                break;
            case R.id.rl_ali_pay:
                payType = true;
                payType();
                break;
            case R.id.tv_buy_pay:
                // Payment is blocked until the agreement checkbox is ticked, whether it was ticked
                // directly or through the first span.
                if (!ck_pay.isChecked()) {
                    showToast(getApplicationContext().getResources().getString(R.string.pay_agreement_hint));
                    return;
                }
                // selectIndex may point past the list if it is empty or not loaded yet, so the
                // purchase is refused with a toast instead.
                if (null != buyGiftList && buyGiftList.size() > 0 && selectIndex < buyGiftList.size()) {
                    setPay(buyGiftList.get(selectIndex).fee,
                            buyGiftList.get(selectIndex).coinType,
                            buyGiftList.get(selectIndex).id);
                } else {
                    showToast(getApplicationContext().getResources().getString(R.string.get_payment_fail));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Account info is refetched on each resume, not only on first creation.
        AccountManager.getInstance().getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        adapter = null;
        presenter = null;
        if (null != buyGiftList) {
            buyGiftList.clear();
            buyGiftList = null;
        }
        if (null != mHandler) {
            // Drops any queued Alipay result so the handler does not toast or schedule finish()
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        api = null;
        selectIndex = 0;
        payType = true;
        PAY_BACK = true;
    }

    /**
     * Swaps the check and uncheck drawables so exactly one channel icon shows as selected,
     * following payType.
     */
    private void payType() {
        if (payType) {
            img_wechat_pay_select.setImageResource(R.drawable.pay_uncheck);
            img_ali_pay_select.setImageResource(R.drawable.pay_check);
        } else {
            img_wechat_pay_select.setImageResource(R.drawable.pay_check);
            img_ali_pay_select.setImageResource(R.drawable.pay_uncheck);
        }
    }

    /**
     * 获取支付订单并发起支付
     */
    private void setPay(String fee, String coinType, String mallId) {
        // With no network, nothing is requested and PAY_BACK stays unchanged.
        if (!checkNetWork()) {
            return;
        }
        // Cleared before the request so a PayEvent from this purchase is honoured; the progress
        // dialog is dismissed in getAliPayInfo or getWeChatInfo.
        PAY_BACK = false;
        showProgressDialog();
        if (payType) {
            presenter.getAliPayInfo(fee, coinType, mallId);
        } else {
            presenter.getWeChatInfo(fee, coinType, mallId);
        }
    }

    private void getBuyGiftList(boolean isShowLoading) {
        // The loading view is shown only on first load; refreshes rely on the refresh header.
        if (isShowLoading) {
            loading.setVisibility(View.VISIBLE);
        }
        // Offline, the network view covers the screen with a white background and the presenter is
        // not called.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            return;
        } else {
            network.setVisibility(View.GONE);
        }
        presenter.getBuyGiftList();
    }

    @Override
    public void getBuyGiftList(List<BuyGiftResponse.BuyGift> list, String errorMessage) {
        // Ends the pull-to-refresh animation whether or not the load succeeded.
        payFresh.finishRefresh();
        if (null != list && list.size() > 0) {
            // The old entries are cleared, then the field takes the presenter's list; re-applying
            // selectIndex keeps the previous choice highlighted.
            buyGiftList.clear();
            buyGiftList = list;
            loading.setVisibility(View.GONE);
            adapter.setData(buyGiftList);
            adapter.setSelectIndex(selectIndex);
            adapter.notifyDataSetChanged();
        } else {
            // On a null or empty result the loading view stays visible and shows the network error
            // text, and the presenter's message is toasted.
            tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.network_error_available));
            showToast(errorMessage);
        }
    }

    @Override
    public void getWeChatInfo(WeChatPayResponse response, String error) {
        dismissProgressDialog();
        // Payment starts only when the response code equals CODE_OK and data is present; otherwise
        // the error string is toasted.
        if (null != response && response.code == Constants.CODE_OK && null != response.data) {
            // The app is registered with the WeChat API before checking whether WeChat is
            // installed and sending the request.
            api.registerApp("YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                showToast(getApplicationContext().getResources().getString(R.string.not_installed_weChat));
                return;
            }
            PayReq req = new PayReq();
            // Each server-signed order field is copied unchanged into PayReq; the WeChat outcome
            // is not handled in this method.
            req.appId = response.data.appId;
            req.partnerId = response.data.partnerId;
            req.prepayId = response.data.prepayId;
            req.nonceStr = response.data.nonceStr;
            req.timeStamp = response.data.timeStamp;
            req.packageValue = response.data.packageValue;
            req.sign = response.data.sign;
            req.extData = "app data"; // optional
            api.sendReq(req);
        } else {
            showToast(error);
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch views that the worker thread must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the exact status "9000" shows the success toast; any other value,
                    // including null, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getApplicationContext().getResources().getString(R.string.pay_success));
                        AccountManager.getInstance().getUserInfo();
                        // On success, user info is refreshed and the screen closes after 1000 ms
                        // through the application-wide poster.
                        SoftApplication.instance.postDelayed(() -> finish(), 1000);
                    } else {
                        showToast(getApplicationContext().getResources().getString(R.string.pay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void getAliPayInfo(AliPayResponse response, String error) {
        dismissProgressDialog();
        // The order body must be non-null as well, since it is passed straight to payV2.
        if (null != response && response.code == Constants.CODE_OK && null != response.data && null != response.data.body) {
            final Runnable payRunnable = () -> {
                PayTask payTask = new PayTask(BuyPayActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread
                // rather than the main thread.
                Map<String, String> result = payTask.payV2(response.data.body, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is posted back to mHandler instead of touching the UI from this
                // thread.
                mHandler.sendMessage(msg);
            };
            new Thread(payRunnable).start();
        } else {
            showToast(error);
        }
    }

    /**
     * Sticky events posted before registration are still delivered, but the PAY_BACK check
     * discards them unless a payment was started from this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        if (PAY_BACK) {
            return;
        }
        // The screen closes after 1000 ms, like the Alipay success path, but without a result
        // toast.
        SoftApplication.instance.postDelayed(() -> finish(), 1000);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // Rereads the diamond balance from AccountManager rather than from the event whenever a
        // UserInfoEvent arrives.
        userBalance.setText(TextUtils.isEmpty(AccountManager.getInstance().getDiamond()) ? "0" : AccountManager.getInstance().getDiamond());
    }
}

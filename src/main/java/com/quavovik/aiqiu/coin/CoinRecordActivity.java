/*
 * Shows a paginated list of coin records with pull-down refresh and pull-up load-more. The
 * presenter and adapter are created in dealLogicBeforeInitView, and the first load, with the
 * loading view, starts in dealLogicAfterInitView. Both gestures change page and then call
 * getCoinRecord. That method either handles the offline case or asks the presenter for that page,
 * and getCoinRecordList binds the rows or rolls page back when nothing came.
 */
package com.quavovik.aiqiu.coin;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.ScreenUtil;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.coin.adapter.CoinRecordAdapter;
import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;
import com.quavovik.aiqiu.coin.mvp.CoinRecordContract;
import com.quavovik.aiqiu.coin.mvp.CoinRecordPresenter;
import com.quavovik.aiqiu.custom.view.BottomSpacesItemDecoration;

import java.util.List;

public class CoinRecordActivity extends BaseActivity implements CoinRecordContract.ICoinRecordView {
    @BindView(R.id.coin_fresh)
    SmartRefreshLayout coinFresh; //下拉刷新
    @BindView(R.id.empty_gif)
    ImageView empty_gif;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.tv_loading_error)
    TextView tv_loading_error;

    private CoinRecordPresenter presenter;
    private CoinRecordAdapter adapter;

    /**
     * One-based page number shared by both gestures and the result callback. It is moved back when
     * a load can't start or returns no rows; for example, a load-more from page 3 while offline
     * goes to 4 and then back to 3.
     */
    private int page = 1;
    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_coin_record);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("米币记录");
    }

    @Override
    public void dealLogicBeforeInitView() {
        presenter = new CoinRecordPresenter(this);
        adapter = new CoinRecordAdapter();
    }

    @Override
    public void initView() {
        WaterDropHeader header = new WaterDropHeader(this);
        coinFresh.setRefreshHeader(header);
        coinFresh.setRefreshFooter(new ClassicsFooter(this));
        // Refresh restarts at page 1, so the result replaces the list rather than adding to it.
        coinFresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getCoinRecord(false);
        });
        coinFresh.setOnLoadMoreListener(refreshLayout -> {
            page ++;
            getCoinRecord(false);
        });

        empty_gif.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BottomSpacesItemDecoration(ScreenUtil.dip2px(this, 0.f)));
    }

    @Override
    public void dealLogicAfterInitView() {
        getCoinRecord(true);
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null adapter is what getCoinRecordList checks, so a reply arriving after destruction
        // is ignored.
        presenter = null;
        adapter = null;
        page = 1;
    }

    /**
     * show is true only for the first load, so refresh and load-more keep the current rows visible
     * instead of covering them with the loading view.
     */
    private void getCoinRecord(boolean show) {
        if (!checkNetWork()) {
            coinFresh.finishRefresh();
            coinFresh.finishLoadMore();
            // The page > 1 guard keeps a failed refresh from dropping page below 1.
            if (page > 1) {
                page--;
            }
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        } else {
            network.setVisibility(View.GONE);
            if (show) {
                loading.setVisibility(View.VISIBLE);
            }
            presenter.getCoinRecordList(page);
        }
    }

    @Override
    public void getCoinRecordList(List<CoinRecordResponse.CoinRecordData.CoinRecord> list, String errorMsg) {
        if (adapter == null) return;
        coinFresh.finishRefresh();
        coinFresh.finishLoadMore();
        // Both gestures' animations are ended above before the result is checked, so they stop
        // even when no rows came.
        if (list != null && list.size() > 0) {//有数据 刷新列表
            loading.setVisibility(View.GONE);
            // Passes true only for page 1, so the first page is bound like a fresh list and later
            // pages are bound with false.
            adapter.bindData(page == 1, list);
        } else {//无数据
            // An empty first page shows the no-data image and text. An empty later page moves page
            // back, so the next pull-up asks for the same page again; for example, an empty page 4
            // sets page to 3 and the next load requests 4.
            if (page == 1) {
                empty_gif.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(this, R.mipmap.icon_not_data, R.mipmap.icon_not_data,
                        R.mipmap.icon_not_data, empty_gif);
                tv_loading_error.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
            } else {//没有加载到这一页，下次仍加载这一页
                page--;
            }
        }
    }
}

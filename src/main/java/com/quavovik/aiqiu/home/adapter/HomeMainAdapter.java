/*
 * Builds the outer home list where each row is one HomeListResponse section rendered as a nested
 * two-column grid of channels plus a banner ad slot. setData replaces all sections and appendData
 * adds more at the end, using mCurPosition, the index of the last row, to announce the inserted
 * range. Each bind creates a fresh HomeAdapter for its section and opens tapped channels in the
 * player.
 */
package com.quavovik.aiqiu.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.advert.TTadvertManager;
import com.quavovik.aiqiu.custom.view.AllSidesSpacesItemDecoration;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.HomeMainHolder> {
    private static final String TAG = HomeMainAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Index of the last row, or -1 until setData runs.
     */
    private int mCurPosition;
    private List<HomeListResponse> mData = new ArrayList<>();

    public HomeMainAdapter(Context context) {
        mCurPosition = -1;
        this.mContext = context;
    }

    public void setData(List<HomeListResponse> data) {
        // data must be non-null, since addAll is called on it.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
        // Set after the full refresh so appendData knows where new rows start; e.g. 3 sections
        // give 2.
        mCurPosition = mData.size() - 1;
        printLog("setData() mCurPosition = " + mCurPosition);
    }

    public void appendData(List<HomeListResponse> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);

        printLog("appendData() before mCurPosition = " + mCurPosition);

        // Before any setData mCurPosition is -1, so appended rows are stored but no insertion is
        // announced and mCurPosition stays -1. Otherwise, e.g. with 3 rows (mCurPosition 2) and 2
        // appended, rows 3 and 4 are announced and mCurPosition becomes 4.
        if (mCurPosition + 1 < 0) {
            return;
        }
        if (mData.size() <= 0) {
            return;
        }
        notifyItemRangeInserted(mCurPosition + 1, data.size());

        mCurPosition = mData.size() - 1;

        printLog("appendData() after mCurPosition = " + mCurPosition);
    }

    @Override
    public HomeMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_home_main_adapter_item, parent, false);
        return new HomeMainHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeMainHolder holder, int position) {
        // Only a non-null section at an in-range position is bound; otherwise the holder is left
        // untouched.
        if (mData != null && mData.size() > 0
                && position >= 0 && position <= mData.size() - 1
                && mData.get(position) != null) {

            HomeListResponse model = mData.get(position);

            HomeAdapter adapter = new HomeAdapter(mContext);
            adapter.setShowLiving(false);
            // Taps index into the section's own channel list, the same list the nested adapter
            // displays.
            adapter.setOnItemClickListener(position1 -> {
                if (model.data != null && model.data.size() > 0) {
                    ActivityLauncher.startPlayerLoadingActivity(mContext, model.data.get(position1).id);
                }
            });

            holder.subListView.setAdapter(adapter);
            // Vertical scrolling is turned off so the nested grid does not scroll on its own
            // inside the outer list.
            holder.subListView.setLayoutManager(new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.subListView.addItemDecoration(new AllSidesSpacesItemDecoration(ScreenUtil.dip2px(mContext, 0)));
            adapter.setData(model.data);

            // Loads a banner for every row except the last, unless the last is also row 0; e.g.
            // with 3 rows, rows 0 and 1 get ads and row 2 does not, while a single row gets one.
            if (position == 0 || position != mData.size() - 1) {
                TTadvertManager.getInstance().loadBannerAd(mContext, holder.adContainer);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mData == null || mData.size() <= 0 ? 0 : mData.size();
    }

    /**
     * Empty body; log calls here produce no output.
     */
    private void printLog(String msg) {
    }

    class HomeMainHolder extends RecyclerView.ViewHolder {

        RecyclerView subListView;
        FrameLayout adContainer;

        public HomeMainHolder(View itemView) {
            super(itemView);
            subListView = itemView.findViewById(R.id.sub_list_view);
            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }
}

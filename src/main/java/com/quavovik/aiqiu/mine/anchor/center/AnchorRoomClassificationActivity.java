/*
 * Shows live channel categories in a three-column grid and lets the anchor pick one. The code
 * passed in the "content" extra marks the preselected cell, and getTabData fills homeTabChannels
 * from the menu list endpoint. Tapping a cell stores its code and name in type and typeName and
 * posts the code through updateChannel. On success both are returned as "type" and "typeName"
 * extras with RESULT_OK and the activity finishes; on failure a toast is shown and the screen
 * stays open.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.bean.HomeTabChannel;
import com.quavovik.aiqiu.home.bean.HomeTabResponse;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.List;

public class AnchorRoomClassificationActivity extends BaseActivity {

    private static final String TAG = AnchorRoomClassificationActivity.class.getSimpleName();
    RecyclerView classesRc;
    private ClassAdapter classAdapter;
    /**
     * Selected channel code; starts as the caller's code and changes on each tap, and the adapter
     * highlights the cell whose code equals it.
     */
    private String type = null;
    private String typeName = null;
    private List<HomeTabChannel> homeTabChannels;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_classification);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        type = getIntent().getStringExtra("content");
    }

    @Override
    public void initView() {
        setTitleText("直播分类");
        // right is the title bar's right view, labelled with R.string.ok and given this activity
        // as click listener.
        right.setText(getApplicationContext().getResources().getString(R.string.ok));
        right.setOnClickListener(this);
    }


    @Override
    public void dealLogicAfterInitView() {
        classAdapter = new ClassAdapter();
        classesRc.setLayoutManager(new GridLayoutManager(this, 3));
        classesRc.setAdapter(classAdapter);
        // Position indexes homeTabChannels directly; the null check ignores clicks before the list
        // has loaded.
        classAdapter.setOnItemClickListener((baseRecyclerAdapter, baseViewHolder, view, position) -> {
            if (homeTabChannels != null) {
                type = homeTabChannels.get(position).code;
                typeName = homeTabChannels.get(position).name;
                updateChannel(homeTabChannels.get(position));
            }
        });
        getTabData();
    }


    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void setTitleBarLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        type = null;
        typeName = null;
        classAdapter = null;
        if (homeTabChannels != null) {
            homeTabChannels.clear();
            homeTabChannels = null;
        }
    }

    private void updateChannel(HomeTabChannel channel) {
        // Only the code is sent; typeName is used just for the result handed back to the caller.
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/live/channels/updateChannel"))
                .addParam("type", channel.code)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // A non-OK code gets the same toast as a network failure and sets no result.
                if (data != null && data.code == Constants.CODE_OK) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("typeName", typeName);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                } else {
                    ToastUtil.showShort(AnchorRoomClassificationActivity.this, "直播分类上传失败");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showShort(AnchorRoomClassificationActivity.this, "直播分类上传失败");
            }
        });

    }

    private void getTabData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/app/menu/list"))
                .build().getAsync(new ICallback<HomeTabResponse>() {
            @Override
            public void onSuccess(HomeTabResponse data) {
                printLog("getTabData() onSuccess()");
                if (classAdapter == null) {
                    return;
                }
                // A null list leaves the grid empty and homeTabChannels unchanged.
                if (data.data != null) {
                    homeTabChannels = data.data;
                    classAdapter.bindData(true, homeTabChannels);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getTabData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    class ClassAdapter extends BaseRecyclerAdapter<HomeTabChannel> {

        @Override
        public void onBindHolder(final BaseViewHolder holder, HomeTabChannel data, final int position) {
            TextView tab = holder.obtainView(R.id.tab_tv);
            tab.setText(data.name);
            // Example: if the caller passed a code matching one channel, that cell gets
            // bg_type_item_select with white text and every other cell the unselected background
            // with text_333; an empty or null type highlights none.
            if (!TextUtils.isEmpty(type) && type.equals(data.code)) {
                tab.setBackgroundResource(R.drawable.bg_type_item_select);
                tab.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            } else {
                tab.setBackgroundResource(R.drawable.bg_type_item_unselect);
                tab.setTextColor(getApplicationContext().getResources().getColor(R.color.text_333));
            }
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_class_layout;
        }
    }

    private void printLog(String msg) {
    }
}

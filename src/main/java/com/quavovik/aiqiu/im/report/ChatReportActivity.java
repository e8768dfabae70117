/*
 * Shows a form for reporting a chat partner. It offers a fixed list of six report reasons, a
 * free-text description with a live length counter, and a submit button. The reported user's id
 * and name come from the launching intent's extras. The chosen reason's id is kept in chooseId as
 * rows are tapped. On submit, these values and the trimmed text go to ChatReportPresenter, which
 * posts them and answers through setChatReportSuccess or setChatReportFail.
 */
package com.quavovik.aiqiu.im.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.view.LinearRvDecoration;
import com.quavovik.aiqiu.im.base.ImConstants;
import com.quavovik.aiqiu.im.report.adapter.ChatReportAdapter;
import com.quavovik.aiqiu.im.report.mvp.ChatReportContract;
import com.quavovik.aiqiu.im.report.mvp.ChatReportPresenter;
import com.quavovik.aiqiu.report.bean.ReportResponse;

import java.util.ArrayList;
import java.util.List;

public class ChatReportActivity extends BaseActivity implements ChatReportContract.IChatReportView {

    @BindView(R.id.tv_chat_report_btn)
    TextView tv_chat_report_btn;
    @BindView(R.id.chat_report_number)
    TextView chat_report_number;
    @BindView(R.id.ed_chat_report_content)
    EditText ed_chat_report_content;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String reportedId;
    private String reportedName;
    private Bundle bundle;
    private ChatReportPresenter presenter;
    private ChatReportAdapter adapter;
    /**
     * Reason options shown in the list. Each entry's id is what gets sent as the report reason;
     * the title is only for display.
     */
    private List<ReportResponse.Report> data;
    /**
     * Id of the currently selected reason, kept in step with selectIndex so that a submit with no
     * tap still sends the first reason.
     */
    private String chooseId;
    private int selectIndex = 0;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_chat_report);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Without extras, reportedId and reportedName stay null and are passed to the presenter as
        // null.
        bundle = getIntent().getExtras();
        if (null != bundle) {
            reportedId = bundle.getString(ImConstants.CHAT_SESSION_USER_ID);
            reportedName = bundle.getString(ImConstants.CHAT_SESSION_USER_NAME);
        }

        presenter = new ChatReportPresenter(this);
        adapter = new ChatReportAdapter(this);

        // The list is built locally rather than loaded, so it is complete before initView hands it
        // to the adapter.
        data = new ArrayList<>();
        ReportResponse.Report report = new ReportResponse.Report();
        report.id = "MAN_MA";
        report.title = "威胁辱骂";
        data.add(report);

        report = new ReportResponse.Report();
        report.id = "SE_QIN_DI_SHU";
        report.title = "色情骚扰";
        data.add(report);

        report = new ReportResponse.Report();
        report.id = "GUANG_GAO";
        report.title = "垃圾广告";
        data.add(report);

        report = new ReportResponse.Report();
        report.id = "BAO_LI";
        report.title = "血腥暴力";
        data.add(report);

        report = new ReportResponse.Report();
        report.id = "WEI_FA";
        report.title = "违法乱纪";
        data.add(report);

        report = new ReportResponse.Report();
        report.id = "OTHER";
        report.title = "其他";
        data.add(report);

        // Defaults the selection to index 0, so chooseId holds the first reason's id before any
        // tap.
        chooseId = data.get(selectIndex).id;
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.chat_report));
    }

    @Override
    public void initView() {
        tv_chat_report_btn.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider 0.4dp thick between rows, converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new LinearRvDecoration(1,
                ScreenUtil.dip2px(this, 0.4f), getApplicationContext().getResources().getColor(R.color.gray_setting_line)));
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
    }

    @Override
    public void dealLogicAfterInitView() {
        ed_chat_report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters, so leading and trailing spaces are ignored: typing "
                // hi " shows 2/200. Only the counter text changes here.
                int length = s.toString().trim().length();
                chat_report_number.setText(String.format("%d/200", length));
            }
        });

        // A tap updates the index and the reason id together. The adapter then gets the new index
        // and is redrawn in full, so every row is rebound against it.
        adapter.setOnitemClickLintener(position -> {
            selectIndex = position;
            chooseId = data.get(position).id;
            adapter.setSelectIndex(selectIndex);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; the list is emptied before its reference is dropped.
        chooseId = null;
        selectIndex = 0;
        if(data != null){
            data.clear();
            data = null;
        }
        adapter = null;
        presenter = null;
        reportedId = null;
        reportedName = null;
        bundle = null;
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_chat_report_btn:
                // The description is trimmed, so whitespace-only input is sent as an empty string.
                String content = ed_chat_report_content.getText().toString().trim();
                presenter.setChatReport(reportedId, reportedName, chooseId, content);
                break;
            default:
                break;
        }
    }

    /**
     * Both outcomes only toast the message the presenter passes: the server's msg, or a fixed
     * retry text when no usable response arrived.
     */
    @Override
    public void setChatReportSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void setChatReportFail(String msg) {
        showToast(msg);
    }
}

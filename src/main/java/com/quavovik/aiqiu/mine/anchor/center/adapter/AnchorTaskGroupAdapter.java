package com.quavovik.aiqiu.mine.anchor.center.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;

/**
 * 主播任务: 每个周期一组(组标题 + 组内任务)
 */
public class AnchorTaskGroupAdapter extends BaseRecyclerAdapter<AnchorTaskList.PeriodTypeList> {

    @Override
    public int bindView(int viewType) {
        return R.layout.item_anchor_task_group;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AnchorTaskList.PeriodTypeList group, int position) {
        TextView groupTitle = holder.obtainView(R.id.task_group_title);
        LinearLayout taskContainer = holder.obtainView(R.id.task_group_container);

        groupTitle.setText(TextUtils.isEmpty(group.periodName) ? getPeriodName(group.periodType) : group.periodName);

        taskContainer.removeAllViews();
        if (group.taskList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(taskContainer.getContext());
        for (AnchorTaskList.PeriodTypeList.ChannelTaskList task : group.taskList) {
            View item = inflater.inflate(R.layout.item_anchor_task_child, taskContainer, false);
            TextView name = item.findViewById(R.id.task_name);
            TextView desc = item.findViewById(R.id.task_desc);
            TextView reward = item.findViewById(R.id.task_reward);
            TextView process = item.findViewById(R.id.task_process);
            ProgressBar progressBar = item.findViewById(R.id.task_progress);

            name.setText(task.name);
            desc.setText(task.desc);
            desc.setVisibility(TextUtils.isEmpty(task.desc) ? View.GONE : View.VISIBLE);
            reward.setText(task.reward);
            process.setText(task.processDesc);
            int progress = Math.max(0, Math.min(100, task.progress));
            progressBar.setProgress(progress);
            item.findViewById(R.id.task_done).setVisibility(progress >= 100 ? View.VISIBLE : View.GONE);
            taskContainer.addView(item);
        }
    }

    private String getPeriodName(String periodType) {
        if ("DAY".equals(periodType)) {
            return "每日任务";
        } else if ("WEEK".equals(periodType)) {
            return "每周任务";
        } else if ("MONTH".equals(periodType)) {
            return "每月任务";
        }
        return periodType;
    }
}

/*
 * Shows a list of report entries, each row with a check image and a title, and marks one row as
 * selected. setData replaces the list and refreshes every row. setSelectIndex only stores the
 * index, so the caller must refresh the rows before the check image moves. A row click passes the
 * row's current position to the registered listener, which decides what happens next.
 */
package com.quavovik.aiqiu.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.report.bean.ReportResponse;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportHolder>{

    private OnitemClick onitemClick;
    private Context context;
    private List<ReportResponse.Report> data;
    /**
     * Starts at 0, so the first row is drawn as checked until another index is set.
     */
    private int selectIndex=0;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReportResponse.Report> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    /**
     * Nothing is redrawn here; rows already on screen keep their old check image until they are
     * bound again.
     */
    public void setSelectIndex(int selectIndex){
        this.selectIndex = selectIndex;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_layout, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportHolder  reportHolder, int position) {
        // A null list or a null entry binds nothing, so a recycled holder keeps its earlier image,
        // text and click listener.
        if(data!=null && data.get(position) !=null){
            Context context=reportHolder.itemView.getContext();
            final ReportResponse.Report report=data.get(position);
            if(selectIndex == position){
                reportHolder.ck_report.setBackgroundResource(R.drawable.pay_agreement_check);
            }else {
                reportHolder.ck_report.setBackgroundResource(R.drawable.pay_agreement_uncheck);
            }
            reportHolder.tv_report_content.setText(report.title);
            reportHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it reflects later inserts or removals; it can be RecyclerView.NO_POSITION
                    // (-1) if the holder is no longer attached.
                    if(onitemClick!=null)
                        onitemClick.onItemClick(reportHolder.getAdapterPosition());

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return data ==null?0: data.size();
    }

    public interface OnitemClick{
        void onItemClick(int position);
    }

    /**
     * Finds the check image and title view once per inflated row so binding does not search the
     * layout again.
     */
    class ReportHolder extends RecyclerView.ViewHolder{

        ImageView ck_report;
        TextView tv_report_content;

        public ReportHolder(View itemView) {
            super(itemView);
            ck_report=(ImageView) itemView.findViewById(R.id.ck_report);
            tv_report_content=(TextView) itemView.findViewById(R.id.tv_report_content);
        }
    }
}

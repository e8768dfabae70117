package com.quavovik.aiqiu.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.STabViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部可滚动标签栏的适配器
 */
public class ScrollableTabViewAdapter extends STabViewAdapter {

    private final Context mContext;
    private final List<String> mCategory = new ArrayList<>();
    private final SparseArray<View> mViews = new SparseArray<>();

    public ScrollableTabViewAdapter(Context context) {
        mContext = context;
    }

    public void setCategory(List<String> category) {
        mCategory.clear();
        if (category != null) {
            mCategory.addAll(category);
        }
        mViews.clear();
    }

    @Override
    public View getView(int position) {
        View view = mViews.get(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_scrollable_tab, null);
            TextView name = view.findViewById(R.id.tab_name);
            name.setText(mCategory.get(position));
            view.setTag(new ScrollableTabViewHolder(name, view.findViewById(R.id.tab_indicator)));
            mViews.put(position, view);
        }
        return view;
    }

    @Override
    public int getCount() {
        return mCategory.size();
    }

    @Override
    public void setTextSelectedStatus(ScrollableTabViewHolder holder, boolean isSelected) {
        holder.name.setSelected(isSelected);
        holder.name.setTextColor(mContext.getResources().getColor(isSelected ? R.color.main_tab_text_selected : R.color.bc_666));
        holder.name.setTextSize(isSelected ? 18 : 15);
        holder.name.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}

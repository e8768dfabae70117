package com.quavovik.aiqiu.home.game.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.bean.MatchTabTitleBean;

import java.util.List;

/**
 * 赛程日期标题
 */
public class MatchItemTitleCall extends BaseIndexCell {
    private TextView tv_game_title;

    public MatchItemTitleCall(Context mContext, ViewGroup container) {
        super(LayoutInflater.from(mContext).inflate(R.layout.layout_item_game_title, container, false));
        tv_game_title = mViewItem.findViewById(R.id.tv_game_title);
    }

    @Override
    public void setData(GameBaseIndexItem item, List<String> list, MatchAdapter.OnItemChildClickListener onItemChildClickListener) {
        if (item instanceof MatchTabTitleBean) {
            tv_game_title.setText(((MatchTabTitleBean) item).time);
        }
    }
}

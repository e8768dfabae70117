package com.quavovik.aiqiu.home.game.bean;

/**
 * 赛程日期标题
 */
public class MatchTabTitleBean extends GameBaseIndexItem {

    public String time;       //展示的日期文字
    public String timeActual; //开赛时间毫秒数

    @Override
    public int getMViewType() {
        return 0;
    }
}

package com.quavovik.aiqiu.home.game.bean;

/**
 * 赛程详情
 */
public class MatchTabDetailBean extends GameBaseIndexItem {

    public GameTabResponse.GameChannel gameChannel;

    @Override
    public int getMViewType() {
        return 1;
    }
}

package com.quavovik.aiqiu.home.game.bean;

import java.io.Serializable;

/**
 * 赛程列表条目基类：0 日期标题，1 赛事详情
 */
public abstract class GameBaseIndexItem implements Serializable {

    public abstract int getMViewType();
}

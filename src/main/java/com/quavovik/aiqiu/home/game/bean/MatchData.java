package com.quavovik.aiqiu.home.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的赛程
 */
public class MatchData implements Serializable {

    public String time;
    public String timeActual;
    public List<GameTabResponse.GameChannel> data = new ArrayList<>();
}

package com.quavovik.aiqiu.coin.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 米币商城任务列表
 */
public class CoinMallResponse extends BaseResponse {
    public CoinMall data;

    public static class CoinMall {
        /*** 每日任务 */
        public List<Everyday> everyday;
        /*** 新手任务 */
        public List<Guide> guide;
        /*** 滚动公告 */
        public List<String> notice;
        /*** 邀请好友图片 */
        public String banner;
        /*** 弹幕文案 */
        public String bullet;

        public static class Everyday extends TaskItem {
        }

        public static class Guide extends TaskItem {
        }

        public static class TaskItem {
            public Task task;
            /*** 未登录或未开始时为空 */
            public Record record;
        }

        public static class Task {
            /*** 任务标识：Register、Login、SetNick... */
            public String task;
            /*** 需要完成的次数 */
            public int goal;
            public String name;
            public String desc;
            /*** 奖励米币数 */
            public String num;
            public String icon;
        }

        public static class Record {
            /*** 是否完成 */
            public boolean finished;
            /*** 是否已领取 */
            public boolean draw;
            /*** 当前进度 */
            public int progress;
            public int goal;
        }
    }
}

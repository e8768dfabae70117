package com.quavovik.aiqiu.report.bean;

import java.io.Serializable;

/**
 * 举报理由
 */
public class ReportResponse implements Serializable {

    public static class Report implements Serializable {
        //举报理由id：QIN_QUAN/SE_QIN_DI_SHU/MAN_MA/DAO_BO/QI_ZHA/OTHER
        public String id;
        //举报理由
        public String title;
    }
}

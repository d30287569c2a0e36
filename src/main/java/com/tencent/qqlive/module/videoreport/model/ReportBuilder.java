package com.tencent.qqlive.module.videoreport.model;

import android.support.annotation.Nullable;

/**
 * 上报数据构造器
 */
public interface ReportBuilder {

    /**
     * 基于上报链构造上报数据
     */
    @Nullable
    ReportData buildReport(ReportChain chain, String pageId);

}

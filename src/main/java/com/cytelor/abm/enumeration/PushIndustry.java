package com.cytelor.abm.enumeration;

/**
 * 推送到不同的产业，是否具有专属角标的标志
 */
public interface PushIndustry {

    /**
     * YES is 1 and NO is 0, so an unset byte means no badge.
     */
    byte YES = 1;//具有专属角标
    byte NO = 0;//没有专属角标
}

package com.cytelor.abm.enumeration;

/**
 * 动态点赞的状态
 */
public interface ShareMarkStatuses {
    byte FAILURE = 0;//点赞失败

    byte SUCCESS = 1;//点赞成功

    byte MARK_YET = 2;//已点赞

    byte NOT_EXIST = 3;//动态不存在

    /**
     * ADDFAILURE and DELFAILURE separate like and unlike failures from the general FAILURE.
     */
    byte ADDFAILURE = 4;//点赞失败

    byte DELFAILURE = 5;//取消点赞失败
}

package com.cytelor.abm.enumeration;

/**
 * 用户标签的分类
 */
public interface LabelTypes {
    /**
     * Codes start at 0 and are ints, unlike most byte codes here.
     */
    int POSITION = 0;//用户的职业

    int HOBBYS = 1;//用户的爱好

    int STATUS = 2;//用户的情感

    int PERSONALITY = 3;//用户的个性标签
}

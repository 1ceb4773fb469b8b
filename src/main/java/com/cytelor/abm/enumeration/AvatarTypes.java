package com.cytelor.abm.enumeration;

/**
 * 头像分类类型
 */
public interface AvatarTypes {

    /**
     * Codes start at 1; zero is not a defined avatar type here.
     */
    byte PICTURE = 1;//图片头像

    byte SYSTEM_IMAGE = 2;//系统头像
}

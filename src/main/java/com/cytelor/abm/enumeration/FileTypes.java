package com.cytelor.abm.enumeration;

/**
 * 文件的种类
 */
public interface FileTypes {
    /**
     * Codes start at 2; values 0 and 1 are not defined here.
     */
    byte PICTURE = 2; //图片

    byte AUDIO = 3; //音频

    byte VIDEO = 4; //视频
}

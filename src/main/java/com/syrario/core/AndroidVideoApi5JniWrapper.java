package com.syrario.core;

/**
 * 告诉视频引擎系统的 API 版本
 */
public class AndroidVideoApi5JniWrapper {

    /** native 引擎按这个版本选择摄像头和绘制方式 */
    static int androidSdkVersion;

    public static void setAndroidSdkVersion(int version) {
        androidSdkVersion = version;
    }
}

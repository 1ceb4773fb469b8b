package com.syrario.core;

/**
 * 音视频处理的基类，各 Handler 把工作交给 PacketDigest 的 native 方法
 */
public abstract class CallHandler {
}

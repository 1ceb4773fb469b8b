package com.syrario.core;

/**
 * 通话参数，交给音视频引擎；现在的调用方都传 null
 */
public class CallParas {
}

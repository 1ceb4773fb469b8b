/*
 * Three shared instances report a protocol decode outcome; the private constructor stops other
 * instances being made outside the class, and toString returns the label.
 */
package com.cytelor.abm.net.buffer;

/**
 * 用于协议解析的返回值
 */
public class DecodeResult {

	/** OK : 解析到了满足的消息体<br> NEED_DATA：消息数据不够 <br> NOT_OK: 解析错误 */
    public static DecodeResult OK = new DecodeResult("OK");
    public static DecodeResult NEED_DATA = new DecodeResult("NEED_DATA");
    public static DecodeResult NOT_OK = new DecodeResult("NOT_OK");
    private final String name;

    private DecodeResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

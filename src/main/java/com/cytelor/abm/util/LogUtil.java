package com.cytelor.abm.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <Strong>Trace 工具类</strong>
 * <p>
 * 划分等级:
 *     <b>VERBOSE</b> : 详细
 *     <b>INFO</b>    : 信息
 *     <b>ERROR</b>   : 错误
 *     <b>FATAL</b>   : 致命
 * </p>
 */

public final class LogUtil {
  /**
   * 日志时间格式化
   */
  private static final DateFormat DATE_FROMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
      Locale.getDefault());

  /**
   * This level produces no output.
   */
  public static void v(String msg) {

  }

  /**
   * This level produces no output.
   */
  public static void i(String msg) {
  }

  /**
   * This level produces no output.
   */
  public static void e(String msg) {
  }

  public static void e(String msg, Throwable e) {
  }

  /**
   * This level produces no output.
   */
  public static void f(String msg) {
  }

}

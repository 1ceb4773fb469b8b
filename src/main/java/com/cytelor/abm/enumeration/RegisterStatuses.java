package com.cytelor.abm.enumeration;

/**
 * 注册的状态
 */
public interface RegisterStatuses {
    byte Failure = 0;//注册账号失败

    byte Success = 1;//注册账号成功

    /**
     * Codes 2 to 4 name a registration method rather than a result.
     */
    byte NAME_REGISTER = 2;//昵称注册

    byte EMAIL_REGISTER = 3;//邮箱注册

    byte MOBILE_REGISTER = 4;//手机注册
}

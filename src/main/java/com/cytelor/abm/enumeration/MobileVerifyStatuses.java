package com.cytelor.abm.enumeration;

/**
 * 验证手机的返回状态
 */
public interface MobileVerifyStatuses {
    byte MOBILE_BIND_FAIL = 0;//手机绑定失败

    byte MOBILE_BIND_SUCCESS = 1;//手机绑定成功

    byte MOBILE_BINDED = 2;//手机已被绑定

    /**
     * Value 3 is skipped here; MOBILE_BIND_NO_MATCH uses 4.
     */
    byte MOBILE_BIND_NO_MATCH = 4;//手机号码未被绑定账号
}

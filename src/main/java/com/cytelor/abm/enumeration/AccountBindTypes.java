package com.cytelor.abm.enumeration;

/**
 * 绑定账号的种类
 */
public interface AccountBindTypes {
    /**
     * Codes start at 1; there is no zero or unknown bind type.
     */
    byte SINA = 1;//绑定为新浪账号

    byte QQ = 2;//绑定为QQ帐号

    byte WEIXIN = 3;//绑定为微信帐号
}

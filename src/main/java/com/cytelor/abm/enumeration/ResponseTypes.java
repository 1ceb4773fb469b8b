package com.cytelor.abm.enumeration;

/**
 * 回调种类
 */
public interface ResponseTypes {

    /**
     * MAY_RESPONSE is 0, so an unset byte means a reply is optional.
     */
    byte MAY_RESPONSE = 0; //可能有回调

    byte MUST_RESPONSE = 1; //必有回调
}

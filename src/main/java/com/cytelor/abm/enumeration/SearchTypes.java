/*
 * Contact search modes as byte codes: ID 0, NAME 1, and PRUDUCT 2 for product keyword and date
 * searches.
 */
package com.cytelor.abm.enumeration;

/**
 * 搜索的类型
 */
public enum SearchTypes {

    ID((byte) 0),//按照ID搜索联系人

    NAME((byte) 1),//按照姓名或者绰号搜索联系人

    PRUDUCT((byte) 2);//按照理财产品关键字和日期搜索

    private byte value;

    private SearchTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}

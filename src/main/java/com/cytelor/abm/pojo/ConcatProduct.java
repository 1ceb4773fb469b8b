package com.cytelor.abm.pojo;

import java.util.List;

/**
 * 可关联的产品列表(服务器返回的JSON)。字段名保持大写开头，与JSON的键一致。
 */
public class ConcatProduct {

    private List<DetailBean> Detail;

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public static class DetailBean {
        private int ID;
        private String Name;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }
    }
}

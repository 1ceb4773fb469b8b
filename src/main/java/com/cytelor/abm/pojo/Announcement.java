package com.cytelor.abm.pojo;

import java.util.List;

/**
 * 公告列表(服务器返回的JSON)。字段名保持大写开头，与JSON的键一致；各值都是字符串。
 */
public class Announcement {

    private List<DetailBean> Detail;

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public static class DetailBean {
        private String ID;
        private String Title;
        private String Detail;
        private String Sort;
        private String CreateTime;
        private String TitleColor;

        public String getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public String getDetail() {
            return Detail;
        }

        public String getSort() {
            return Sort;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getTitleColor() {
            return TitleColor;
        }
    }
}

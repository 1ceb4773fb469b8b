/*
 * Wraps a list of detail rows, each holding three string values, Receive, Send and NoRead, with
 * plain getters and setters.
 */
package com.cytelor.abm.pojo;

import java.util.List;

public class Indent {

    private List<DetailBean> Detail;

    public List<DetailBean> getDetail() {
        return Detail;
    }

    /**
     * Stores the list reference it is given, so later changes to that list show through getDetail;
     * passing null makes getDetail return null.
     */
    public void setDetail(List<DetailBean> Detail) {
        this.Detail = Detail;
    }

    public static class DetailBean {
        private String Receive;
        private String Send;
        private String NoRead;

        public String getReceive() {
            return Receive;
        }

        public void setReceive(String Receive) {
            this.Receive = Receive;
        }

        public String getSend() {
            return Send;
        }

        public void setSend(String Send) {
            this.Send = Send;
        }

        public String getNoRead() {
            return NoRead;
        }

        public void setNoRead(String NoRead) {
            this.NoRead = NoRead;
        }
    }
}

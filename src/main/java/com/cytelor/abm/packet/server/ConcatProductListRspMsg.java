package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * Product list reply, command 1634, carried as one JSON string.
 */
public class ConcatProductListRspMsg extends ResponseMessage {
    private String mConcatProductListJson;

    public ConcatProductListRspMsg(){
        this.setCommand(1634);
    }

    public String getConcatProductListJson() {
        return mConcatProductListJson;
    }

    public void setConcatProductListJson(String mConcatProductListJson) {
        this.mConcatProductListJson = mConcatProductListJson;
    }
}

/*
 * Response for the contact product list command. It holds the list as a single JSON string that
 * this class stores and returns without parsing.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ConcatProductListRspMsg extends ResponseMessage {
    /**
     * The string stays null until the setter runs, and any JSON decoding is done by callers.
     */
    private String mConcatProductListJson;

    public ConcatProductListRspMsg(){
        this.setCommand(Consts.CommandReceive.CONCAT_PRODUCT_LIST);
    }

    public String getConcatProductListJson() {
        return mConcatProductListJson;
    }

    public void setConcatProductListJson(String mConcatProductListJson) {
        this.mConcatProductListJson = mConcatProductListJson;
    }
}

/*
 * Response for the list classification command. It holds the classification as one string that is
 * stored and returned without processing.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ListClassificationRspMsg extends ResponseMessage {

    private String mClassification;

    public ListClassificationRspMsg() { this.setCommand(Consts.CommandReceive.LIST_CLASSIFICATION_RECEVIE); }

    public String getClassification() { return mClassification; }

    public void setClassification(String classification) { mClassification = classification; }
}

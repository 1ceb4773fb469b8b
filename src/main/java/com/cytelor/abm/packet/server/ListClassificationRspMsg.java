package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

public class ListClassificationRspMsg extends ResponseMessage {

    private String mClassification;

    public ListClassificationRspMsg() { this.setCommand(1628); }

    public String getClassification() { return mClassification; }

    public void setClassification(String classification) { mClassification = classification; }
}

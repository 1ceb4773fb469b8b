/*
 * Response for the gift info command, holding one GiftInfo object that the setter stores and the
 * getter returns unchanged.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;

public class GiftInfoRspMsg extends ResponseMessage {
    /**
     * The field is null until setGiftInfo runs.
     */
    private GiftInfo giftInfo;
    public GiftInfoRspMsg() {
        this.setCommand(Consts.CommandReceive.GIFTINFO_RECEIVE);
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

}

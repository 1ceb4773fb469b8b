/*
 * Response for the gift box command. It holds a list of GiftBoxInfo entries that is stored by
 * reference through the setter and returned as is.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.GiftBoxInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

public class GiftBoxRspMsg extends ResponseMessage {
    /**
     * The list is null until setGiftBoxInfo is called.
     */
    private List<GiftBoxInfo> giftBoxInfo;
    public GiftBoxRspMsg() {
        this.setCommand(Consts.CommandReceive.GIFT_BOX_RECEIVE);
    }

    public List<GiftBoxInfo> getGiftBoxInfo() {
        return giftBoxInfo;
    }

    public void setGiftBoxInfo(List<GiftBoxInfo> giftInfo) {
        this.giftBoxInfo = giftInfo;
    }

}

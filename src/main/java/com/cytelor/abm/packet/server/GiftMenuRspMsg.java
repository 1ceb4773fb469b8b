/*
 * Response for the gift menu command. It holds a list of GiftMenu entries that is stored by
 * reference and returned unchanged.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.GiftMenu;
import com.cytelor.abm.util.Consts;

import java.util.List;

public class GiftMenuRspMsg extends ResponseMessage {
    /**
     * The list stays null until setList is called.
     */
    private List<GiftMenu> list;
    public GiftMenuRspMsg() {
        this.setCommand(Consts.CommandReceive.GIFTS_MENU_RECEIVE);
    }

    public List<GiftMenu> getList() {
        return list;
    }

    public void setList(List<GiftMenu> list) {
        this.list = list;
    }

}

package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.GiftMenu;

import java.util.List;

/**
 * Gift menu reply, command 808; the list is stored as given.
 */
public class GiftMenuRspMsg extends ResponseMessage {
    private List<GiftMenu> list;
    public GiftMenuRspMsg() {
        this.setCommand(808);
    }

    public List<GiftMenu> getList() {
        return list;
    }

    public void setList(List<GiftMenu> list) {
        this.list = list;
    }

}

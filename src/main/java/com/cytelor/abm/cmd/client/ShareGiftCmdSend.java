/*
 * Sends a gift request for a share under command 821 and logs it. The request is built from the
 * id, share_id, gift_id, num and type extras.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareGiftReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareGiftCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        long id = intent.getLongExtra("id", 0);
        int shareId = intent.getIntExtra("share_id", 0);
        int giftId = intent.getIntExtra("gift_id", 0);
        int num = intent.getIntExtra("num", 0);
        byte giftSrc = intent.getByteExtra("type", (byte) 0);

        // Skips the send when the share id is below 1 or when the gift id or count is 0. This also
        // covers the case where any of those three extras is absent.
        if (shareId < 1 || giftId == 0 || num == 0) return;

        ShareGiftReqMsg msg = new ShareGiftReqMsg(id, shareId, giftId, num, giftSrc);
        super.send(821, msg);

        LogUtil.v(821 + " sendMsg:" + msg.toString());
    }

    public ShareGiftCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}

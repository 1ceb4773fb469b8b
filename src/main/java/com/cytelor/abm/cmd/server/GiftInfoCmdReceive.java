/*
 * Saves one gift definition returned by the server and broadcasts GIFT_INFO. Nothing is stored or
 * broadcast unless the gift's status equals EXIST.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.GiftInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftInfoRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

public class GiftInfoCmdReceive extends CmdServerHelper
{
    /**
     * Status value for a gift the reply marks as existing; replies with any other status are
     * ignored.
     */
    private static final int EXIST = 1;

    public GiftInfoCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        LogUtil.v("-------------receive gift info --------------");

        GiftInfoRspMsg object = (GiftInfoRspMsg) message.getMessage();

        GiftInfo giftInfo = object.getGiftInfo();

        int giftId = giftInfo.getGiftId();

        if (giftInfo.getStatus() == EXIST)
        {
            GiftInfoDataProvider giftInfoSql = new GiftInfoDataProvider(mContext);
            // Uses the insert overload without a database handle, so no transaction is opened
            // here, unlike the list handler.
            giftInfoSql.insertGiftInfo(giftId, giftInfo.getCategoryId(), giftInfo.getGiftType(),
                    giftInfo.getPrice(), giftInfo.getRebateCondition(), giftInfo
                            .getRebatePirce(), giftInfo.getTime(), giftInfo.getIsRebated(), giftInfo
                            .getName(), giftInfo.getUrl(), giftInfo.getUnit(), giftInfo
                            .getThumbUrl());

            Intent intent = new Intent(Consts.Action.GIFT_INFO);
            mContext.sendBroadcast(intent);
        }
    }

}

/*
 * Stores one server page of gift definitions for a category in the local database, then broadcasts
 * GIFT_LIST with the category id. Category 1 is handled apart: its stored entries are deleted on
 * every reply, and each gift id is also recorded through addHeatGiftId. Other categories are
 * cleared only when isFirsttime reports true. All writes made through db share one transaction. A
 * reply holding 24 or more gifts with a positive start id asks for the next page.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.provider.GiftInfoDataProvider;
import com.cytelor.abm.data.provider.GiftMenuDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftIdGetRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class GiftIdGetCmdReceive extends CmdServerHelper
{
    public GiftIdGetCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        GiftIdGetRspMsg object = (GiftIdGetRspMsg) message.getMessage();

        GiftMenuDataProvider giftMenuSql = new GiftMenuDataProvider(mContext);

        GiftInfoDataProvider giftSql = new GiftInfoDataProvider(mContext);

        SQLiteDatabase db = DatabaseHelper.getDB(mContext);

        try
        {
            // Deletes and inserts made through db share this transaction, so an exception rolls
            // them all back and leaves the old rows in place.
            db.beginTransaction();
            // 热门礼物，先删除已经存在的ID
            if (object.getCategoryId() == 1)
            {
                giftSql.deleteHeatGifts(db);
            }
            else
            {
                // 首次获取礼物数据，需要先删除
                if (giftMenuSql.isFirsttime(object.getCategoryId()))
                {
                    // 更新获取礼物菜单的时间
                    giftMenuSql.updateLatestime(object.getCategoryId());
                    giftSql.deleteGifts(object.getCategoryId(), db);
                }
            }

            for (GiftInfo giftInfo : object.getGiftInfo())
            {
                // Category 1 gifts go into both the id list and the gift table; gifts of other
                // categories go only into the gift table.
                if (object.getCategoryId() == 1)
                {
                    giftSql.addHeatGiftId(giftInfo.getGiftId(), db);
                }
                giftSql.insertGiftInfo(giftInfo.getGiftId(), giftInfo.getCategoryId(), giftInfo
                        .getGiftType(), giftInfo.getPrice(), giftInfo.getRebateCondition(),
                        giftInfo.getRebatePirce(), giftInfo.getTime(), giftInfo.getIsRebated(),
                        giftInfo.getName(), giftInfo.getUrl(), giftInfo.getUnit(), giftInfo
                                .getThumbUrl(), db);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            LogUtil.e("save gift list " + e.getMessage());
        }
        finally
        {
            // endTransaction commits only if setTransactionSuccessful was reached and rolls back
            // otherwise. The handle is closed either way.
            db.endTransaction();
            DatabaseHelper.closeDb(db);
        }

        // Sent whether or not the save succeeded.
        Intent intent = new Intent(Consts.Action.GIFT_LIST).putExtra("category_id", object
                .getCategoryId());
        mContext.sendBroadcast(intent);

        // Example: a category 5 reply with 24 gifts and start id 48 requests more from 48. A reply
        // with 23 gifts, or with start id 0, stops the paging. Category 1 never pages.
        if (null != object.getGiftInfo()
                && object.getCategoryId() != 1
                && object.getGiftInfo().size() >= 24 && object.getStartId() > 0)
        {
            ShareOperate.sendGetCategoryCmd(mContext, object.getCategoryId(),
                    object.getStartId());
        }
    }
}

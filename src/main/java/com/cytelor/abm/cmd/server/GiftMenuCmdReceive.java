/*
 * Replaces the locally stored gift categories with the list in the server's reply, then saves a
 * sync time through Config and broadcasts GIFT_MENU. The polling time in SettingDataProvider is
 * set first, before the reply is checked for null, so it advances even when the reply is null.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.provider.GiftMenuDataProvider;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftMenuRspMsg;
import com.cytelor.abm.pojo.GiftMenu;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

public class GiftMenuCmdReceive extends CmdServerHelper
{

    public GiftMenuCmdReceive(Context context, Message message)
    {
        super(context, message);
    }

    @Override
    public void receive()
    {
        // 更新轮训时间
        SettingDataProvider settingSql = new SettingDataProvider(mContext);
        // Set before the null check below, so this poll counts as done even when the message is
        // null.
        settingSql.setLastestSyncGiftMenuTime(System.currentTimeMillis());

        GiftMenuRspMsg object = (GiftMenuRspMsg) message.getMessage();

        GiftMenuDataProvider giftMenuSql = new GiftMenuDataProvider(mContext);

        if (null != object)
        {
            SQLiteDatabase db = DatabaseHelper.getDB(mContext);

            try
            {
                // Old menu rows are deleted first so that categories missing from the new list do
                // not remain.
                giftMenuSql.deleteMenuGifts(db);

                db.beginTransaction();

                for (GiftMenu giftMenu : object.getList())
                {
                    giftMenuSql.addGiftMenu(giftMenu.getCategoryId(), giftMenu.getName(), giftMenu
                            .getUrl(), db);
                }

                // If an exception occurs, endTransaction rolls back the inserts and the error is
                // only logged.
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                LogUtil.e("save gift menu " + e.getMessage());
            }
            finally
            {
                db.endTransaction();
                DatabaseHelper.closeDb(db);
            }

            // A second timestamp, kept through Config rather than SettingDataProvider. It is
            // written even if saving the menu failed.
            Config.Sync.saveGiftMenuLatestTime(mContext);

            Intent intent = new Intent(Consts.Action.GIFT_MENU);
            mContext.sendBroadcast(intent);
        }
    }

}

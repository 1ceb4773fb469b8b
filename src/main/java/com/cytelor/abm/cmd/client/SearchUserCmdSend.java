/*
 * Sends a user search under command 1101, built from the key, type and search_type extras. It
 * keeps LoadSearchData's searching flags in step when nothing goes out or the send fails.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.SearchUserReqMsg;
import com.cytelor.abm.sync.LoadSearchData;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

public class SearchUserCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        long startId = intent.getLongExtra("start_id", 0);
        String key = intent.getStringExtra("key");

        // An empty key clears searching flag 1 whatever the type extra holds, then returns before
        // the type is read.
        if (StringUtils.isEmpty(key)) {
            LoadSearchData.setSearching((byte) 1, false);
            return;
        }
        byte type = intent.getByteExtra("type", (byte) 0);
        byte orderby = intent.getByteExtra("search_type", (byte) 0);
        SearchUserReqMsg msg = new SearchUserReqMsg(startId, 36, key, type, orderby);
        int result = super.send(1101, msg);
        LogUtil.v(1101 + " sendMsg:" + msg.toString());

        if (result != 0) {
            // On failure, type 1 clears flag 1; every other type, including the default 0, clears
            // flag 2.
            if (type == 1) {
                LoadSearchData.setSearching((byte) 1, false);
            } else {
                LoadSearchData.setSearching((byte) 2, false);
            }
            ShareOperate.netError(mContext, result, "", "");
        }
    }

    public SearchUserCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}

/*
 * Publishes a share by copying fifteen intent extras into one release request, sending it under
 * command 1326 and logging it. The extras cover media paths, dimensions, text, push options,
 * classifications and a target user. The send result is not checked.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareReleaseReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareReleaseCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        long id = intent.getLongExtra("id", 0);
        byte type = intent.getByteExtra("type", (byte) 0);
        String photo = intent.getStringExtra("photo");
        String video = intent.getStringExtra("video_url");
        int playTime = intent.getIntExtra("play_time", 0);
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        String description = intent.getStringExtra("description");
        String tag = intent.getStringExtra("tag");
        byte whether_push = intent.getByteExtra("push_type", (byte) 0);
        byte whether_industry = intent.getByteExtra("push_industry", (byte) 0);
        int classification_home = intent.getIntExtra("industry_classify", 0);
        int classification = intent.getIntExtra("classification", 0);
        int toUserId = intent.getIntExtra("user_id", 0);
        String concat = intent.getStringExtra("concat");
        // Only concat is turned from null into "". Photo, video_url, description and tag go into
        // the request as null when their extras are absent.
        if (concat == null) concat = "";

        // The constructor takes width and height before playTime, which is not the order in which
        // the extras are read above.
        ShareReleaseReqMsg msg = new ShareReleaseReqMsg(id, type, photo, video, width, height, playTime, description, tag, whether_push, whether_industry, classification_home, classification, toUserId, concat);
        super.send(1326, msg);

        LogUtil.v(1326 + " sendMsg:" + msg.toString());
    }

    public ShareReleaseCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}

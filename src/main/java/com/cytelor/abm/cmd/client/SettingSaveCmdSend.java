/*
 * Loads the current user's stored profile through UserDataProvider, using the user id from
 * PacketDigest, and sends it as a settings save request under command 503. No intent extras are
 * read; every value comes from the local record. The send result is not checked.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.client.SettingSaveReqMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

/****
 * 保存setting数据
 */
public class SettingSaveCmdSend extends CmdClientHelper {

    public SettingSaveCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        UserDataProvider userData = new UserDataProvider(mContext);
        final UserInfo userInfo = userData.find(PacketDigest.instance().getUserId());
        // If no profile is stored for that id, nothing is sent.
        if (userInfo == null) return;

        // Sex is converted to a byte by AndroidUtil.getUserSex, and the category id is passed as
        // stored. Every text field goes through getConversionStr before it enters the request.
        final byte sex = AndroidUtil.getUserSex(userInfo.getSex());
        final String showName = getConversionStr(CommonUtil.displayName(userInfo));
        final String birthday = getConversionStr(userInfo.getBirthday());
        final String signature = getConversionStr(userInfo.getSignature());
        final int categoryId = userInfo.getCategoryId();
        final String status = getConversionStr(userInfo.getStatus());
        final String school = getConversionStr(userInfo.getSchool());
        final String favorite = getConversionStr(userInfo.getFavorite());
        final String job = getConversionStr(userInfo.getJob());
        final String haunt = getConversionStr(userInfo.getHaunt());

        SettingSaveReqMsg msg = new SettingSaveReqMsg(sex, categoryId, showName, birthday, signature, status, school, favorite, job, haunt);
        super.send(503, msg);
        LogUtil.v(503 + " sendMsg: " + msg.toString());
    }


    /**
     * Returns "" whenever StringUtils.isEmpty reports the value empty; otherwise it returns the
     * value unchanged.
     */
    private String getConversionStr(String str) {
        return StringUtils.isEmpty(str) ? "" : str;
    }
}

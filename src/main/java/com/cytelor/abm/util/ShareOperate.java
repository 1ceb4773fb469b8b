/*
 * Turns app actions into broadcasts and activity starts. Most methods build an Intent with action
 * Consts.Action.SERVICE, put an int "command" from Consts.CommandSend plus named extras on it, and
 * send it through the given Context, so whatever receives that action does the actual work. The
 * load methods first read a local data provider and decide from a timestamp, version, flag or text
 * whether the cached row is stale. If it is, they broadcast a refresh request; either way they
 * return the cached row at once, which may be null. The jump methods start activities with extras
 * instead, and the only shared state is offlineMessageTime, which throttles offline-message
 * requests across all callers.
 */
package com.cytelor.abm.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.call.CallActivity;
import com.cytelor.abm.activity.setting.FriendSettingActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.GiftInfoDataProvider;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.NoticeMessageDataProvider;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.SutraInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.enumeration.SyncTypes;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.NoticeMessage;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.pojo.UserInfo;

public class ShareOperate {
    /**
     * Minimum gap between offline-message requests: 1000 * 60 = 60000 ms.
     */
    private static final long OFFLINE_MESSAGE_TIME_INTERVAL = 1000 * 60;
    /**
     * Time in ms of the last offline-message broadcast; it starts at 0, so the first call passes
     * the time check.
     */
    public static Long offlineMessageTime = Long.valueOf(0);

    /**
     * 发送手机绑定验证码
     *
     * @param ctx    Context
     * @param mobile 手机号码
     */
    public static void verifyMobile(Context ctx, final String mobile) {
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.VERIFY_MOBILE_SEND);
        intent.putExtra("mobile", mobile);
        ctx.sendBroadcast(intent);
    }

    /**
     * 发送短信或电子邮件邀请好友注册
     *
     * @param ctx         Context
     * @param destType    账户类型
     * @param inviteType  邀请类型
     * @param destAccount 目标账户（手机号码或电子邮件）
     */
    public static void sendInviteCommand(Context ctx, final byte destType, final byte inviteType, final String destAccount) {
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.DONGUA_INVITE_SEND);
        intent.putExtra("account_type", destType);
        intent.putExtra("invite_type", inviteType);
        intent.putExtra("account", destAccount);
        ctx.sendBroadcast(intent);
    }

    /**
     * 同步命令
     *
     * @param ctx      Context
     * @param snycType 同步类型
     */
    public static void sync(Context ctx, final SyncTypes snycType) {
        // Unlike the other commands this goes to Consts.Action.SYNC, and the command value comes
        // from the SyncTypes entry rather than from Consts.CommandSend.
        ctx.sendBroadcast(new Intent(Consts.Action.SYNC).putExtra("command", snycType.getValue()));
    }

    /**
     * 检测客户端版本更新命令
     *
     * @param ctx  Context
     * @param type 类型
     */
    public static void checkVersion(Context ctx, final byte type) {
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.CHECK_UPDATE_SEND);
        intent.putExtra("type", type);
        ctx.sendBroadcast(intent);
    }

    /**
     * 获取离线消息命令
     *
     * @param ctx Context
     */
    public static void sendOfflineMessageCmd(Context ctx) {
        // startId 0 means no paging cursor, so this overload is subject to the one-minute
        // throttle.
        sendOfflineMessageCmd(ctx, 0);
    }


    /**
     * Sends OFFLINE_MESSAGE_SEND and then a notice sync, but only if ctx is non-null and either
     * 60000 ms have passed since the last send or startId is non-zero, so a paged follow-up skips
     * the throttle. Example: after a send at T, a call at T+30000 with startId 0 is dropped, while
     * the same call with startId 5 goes out and resets the timestamp. With a null ctx nothing is
     * sent and the timestamp is left unchanged.
     */
    public static void sendOfflineMessageCmd(Context ctx, long startId) {
        synchronized (offlineMessageTime) {
            if (ctx != null && (System.currentTimeMillis() - offlineMessageTime >= OFFLINE_MESSAGE_TIME_INTERVAL || startId != 0)) {
                // The send time is recorded before broadcasting, and the same value becomes the
                // "time" extra of the notice sync.
                offlineMessageTime = System.currentTimeMillis();
                ctx.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.OFFLINE_MESSAGE_SEND).putExtra("start_id", startId));
                noticeListSync(ctx, offlineMessageTime);
            }
        }
    }

    /**
     * Requests fresh profile data for a user. For the logged-in user (id from PacketDigest) it
     * switches to the own-settings sync and returns. For anyone else it first requests that user's
     * gift list and then sends USER_INFO_SEND with the version and response byte; loadUserInfo
     * passes version -1 when nothing is cached.
     */
    public static void userInfoSync(Context ctx, int userId, short version, byte Response) {
        if (userId == PacketDigest.instance().getUserId()) {
            ownInfoSync(ctx);
            return;
        }
        loadGiftInfo(ctx, userId);
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.USER_INFO_SEND);
        intent.putExtra("user_id", userId);
        intent.putExtra("version", version);
        intent.putExtra("response", Response);
        ctx.sendBroadcast(intent);
    }

    public static void ownInfoSync(Context ctx) {
        // The own profile goes through SETTING_SYNC_SEND instead of USER_INFO_SEND, followed by
        // the same gift-list request.
        ctx.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.SETTING_SYNC_SEND));
        loadGiftInfo(ctx, PacketDigest.instance().getUserId());
    }

    /**
     * 账号绑定列表同步
     */
    public static void bindListSync(Context ctx) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.XX_BIND_LIST_SEND);
        ctx.sendBroadcast(intent);
    }

    /**
     * 黑名单同步命令
     *
     * @param ctx Context
     */
    public static void blackListSync(Context ctx) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.BLACKLIST_SYNC_SEND);
        // The cursor kept by Config.Sync is sent as start_id; friend and contact sync below do the
        // same, keyed by the User type.
        intent.putExtra("start_id", Config.Sync.getBlackStart(ctx));
        ctx.sendBroadcast(intent);
    }

    /**
     * 好友列表同步命令
     *
     * @param ctx Context
     */
    public static void friendListSync(Context ctx) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.FRIEND_SYNC_SEND);
        // The same User type value is both sent as "type" and used to pick which stored cursor
        // goes out as start_id.
        intent.putExtra("type", UserTypes.User.getValue());
        intent.putExtra("start_id", Config.Sync.getFriendStart(ctx, UserTypes.User.getValue()));
        ctx.sendBroadcast(intent);
    }

    /**
     * 通知列表同步
     */
    public static void noticeListSync(Context ctx, long lasttime) {
        // Sends NOTICE_SYN_SEND with the bound account id, the given time and the id of the newest
        // locally stored notice. An empty bind id sends user_id 0. Otherwise the bind id must be a
        // decimal int string, because Integer.parseInt throws NumberFormatException on anything
        // else.
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.NOTICE_SYN_SEND);
        String bindId = Config.BindId.getBindId(ctx);
        if (TextUtils.isEmpty(bindId))
            intent.putExtra("user_id", 0);
        else
            intent.putExtra("user_id", Integer.parseInt(bindId));
        intent.putExtra("time", lasttime);
        // With no stored notice, announce_id is 0.
        NoticeMessage recentNotice = new NoticeMessageDataProvider(ctx).getRecentNotice();
        if (recentNotice != null) {
            intent.putExtra("announce_id", recentNotice.getNoticeId());
        } else {
            intent.putExtra("announce_id", 0);
        }
        ctx.sendBroadcast(intent);
    }


    public static void contactListSync(Context ctx) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.CHATRM_CONTACT_SYN);
        intent.putExtra("type", UserTypes.User.getValue());
        intent.putExtra("start_id", Config.Sync.getContactStart(ctx, UserTypes.User.getValue()));
        ctx.sendBroadcast(intent);
    }

    /**
     * 如果超过一分钟或者没有的话重新获取
     *
     * @param ctx          Context
     * @param userDataProvider 用户Provider
     * @param user         用户ID
     * @return 返回用户信息
     */
    public static UserInfo loadUserInfo(Context ctx, UserDataProvider userDataProvider, int user, byte Response) {
        // Returns the cached UserInfo right away, or null if there is none. A refresh is broadcast
        // only when the row is missing or its last sync is at least 60000 ms old, so callers must
        // handle a null result.
        final UserInfo userInfo = userDataProvider.find(user);
        boolean isSend = true;
        // Example: synced 30 s ago gives no broadcast; synced 90 s ago gives a refresh with the
        // cached version; not cached gives a refresh with version -1.
        if (userInfo != null && System.currentTimeMillis() - userInfo.getLastSyncTime() < 1000 * 60) {
            isSend = false;
        }
        if (isSend) {
            userInfoSync(ctx, user, userInfo == null ? (short) -1 : userInfo.getVersion(), Response);
        }
        return userInfo;
    }

    public static UserInfo loadUserInfo(Context ctx, int user, byte Response) {
        // Convenience overload that opens a new UserDataProvider on each call.
        return loadUserInfo(ctx, new UserDataProvider(ctx), user, Response);
    }


    /**
     * Gift-definition cache check, separate from the two-argument loadGiftInfo, which asks for a
     * user's gift list. A gift loaded less than 1000*60*60*24 = 86400000 ms (one day) ago is
     * returned without a request. Otherwise GIFT_INFO_SEND goes out and the cached value, possibly
     * null, is returned.
     */
    public static GiftInfo loadGiftInfo(Context ctx, GiftInfoDataProvider giftInfoData, int giftID) {
        final GiftInfo giftInfo = giftInfoData.find(giftID);
        boolean isSend = true;
        if (giftInfo != null && System.currentTimeMillis() - giftInfo.getGiftLoadTime() < 1000 * 60 * 60 * 24) {
            isSend = false;
        }
        if (isSend) {
            sendGiftInfoCmd(ctx, giftID);
        }
        return giftInfo;
    }


    public static GroupChatInfo loadGcRoomInfo(Context ctx, int room, byte Response) {
        return loadGcRoomInfo(ctx, new GroupChatInfoDataProvider(ctx), room, Response);
    }

    public static GroupChatInfo loadGcRoomInfo(Context ctx, GroupChatInfoDataProvider roomDataProvider, int room, byte Response) {
        // Unlike the other loaders, this one broadcasts on every call and passes version 0
        // whatever the cache holds; the cached GroupChatInfo, possibly null, is still returned.
        GroupChatInfo roomInfo = roomDataProvider.find(room);
        boolean isSend = true;
        if (isSend) {
            short version = 0;
            gcroomInfoSync(ctx, room, version, Response);
        }
        return roomInfo;
    }

    public static void gcroomInfoSync(Context ctx, int room, short version, byte Response) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.XX_FIND_CHATROOM_INFO_SEND);
        // Group chat rooms are addressed by a string id, "chatroom@" followed by the number, so
        // room 42 becomes "chatroom@42". roomInfoSync sends the plain int instead.
        intent.putExtra("room_id", "chatroom@" + room);
        intent.putExtra("version", version);
        intent.putExtra("response", Response);
        ctx.sendBroadcast(intent);
    }


    /**
     * 如果超过一分钟或者没有的话重新获取
     *
     * @param ctx          Context
     * @param roomDataProvider provider
     * @param room         房间ID
     * @return 返回房间信息
     */
    public static RoomInfo loadRoomInfo(Context ctx, RoomDataProvider roomDataProvider, int room, byte Response) {
        // Same one-minute rule as loadUserInfo, except that an uncached room is requested with
        // version 0 rather than -1.
        final RoomInfo roomInfo = roomDataProvider.find(room);
        boolean isSend = true;
        if (roomInfo != null && System.currentTimeMillis() - roomInfo.getLastSyncTime() < 1000 * 60) {
            isSend = false;
        }
        if (isSend) {
            roomInfoSync(ctx, room, roomInfo == null ? (short) 0 : roomInfo.getVersion(), Response);
        }
        return roomInfo;
    }

    public static void roomInfoSync(Context ctx, int roomId, short version, byte Response) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.ROOM_INFO_SEND);
        intent.putExtra("room_id", roomId);
        intent.putExtra("version", version);
        intent.putExtra("response", Response);
        ctx.sendBroadcast(intent);
    }

    /**
     * Requests a user's received gifts with num fixed at 12; userInfoSync and ownInfoSync call
     * this on every profile refresh.
     */
    public static void loadGiftInfo(Context ctx, int userGId) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.USER_GIFTS_SEND);
        intent.putExtra("user_id", userGId);
        intent.putExtra("num", 12);
        ctx.sendBroadcast(intent);
    }

    public static void sendAddAttentionCmd(Context ctx, int userId) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.FRIEND_ADD_SEND);
        // account carries the user id as a String, not an int, so the receiver must read it as a
        // String extra.
        intent.putExtra("account", String.valueOf(userId));
        ctx.sendBroadcast(intent);
    }

    /**
     * 修改备注命令
     *
     * @param ctx    Context
     * @param lastID 用户ID
     * @param remark 备注
     */
    public static void sendFriendRemarkModifyCmd(Context ctx, int lastID, String remark) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.MODIFY_REMARK_SEND);
        // Unlike most commands here, user_id is put as a String.
        intent.putExtra("user_id", String.valueOf(lastID));
        intent.putExtra("remark", remark);
        ctx.sendBroadcast(intent);
    }

    public static void sendRecomendFriendCmd(Context ctx, int areaId, int classifyId) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.RECOMENT_FRIEND_SEND);
        intent.putExtra("area", areaId);
        intent.putExtra("classification", classifyId);
        ctx.sendBroadcast(intent);
    }

    public static void chatroomAddToCmd(Context ctx, int from) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.XX_ADDTO_CHATROOM_SEND);
        // Uses the same "chatroom@" + number id form as gcroomInfoSync.
        intent.putExtra("room_id", "chatroom@" + from);
        ctx.sendBroadcast(intent);
    }

    /**
     * 同意好友申请命令
     *
     * @param ctx     Context
     * @param from    申请方ID
     */
    public static void sendFriendAddPassedCmd(Context ctx, int from) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.FRIEND_ADD_PASSED_SEND);
        intent.putExtra("user_id", from);
        ctx.sendBroadcast(intent);
    }

    public static ShareInfo loadShareInfo(Context ctx, int shareId, ShareInfoDataProvider shareInfoData, boolean isSend) {
        // A missing row, or one with flag 1, counts as unusable: the request is sent and null is
        // returned even if a row exists. With a usable row, isSend only decides whether a
        // background refresh is also sent, and the cached row is returned either way.
        final ShareInfo shareInfo = shareInfoData.findShareInfo(shareId);
        if (shareInfo == null || shareInfo.getFlag() == 1) {
            sendShareInfoCmd(ctx, shareId);
            return null;
        } else if (isSend) {
            sendShareInfoCmd(ctx, shareId);
        }
        return shareInfo;
    }

    public static SutraInfo loadSutraInfo(Context ctx, int sutraId, SutraInfoDataProvider lectionData, boolean isSend) {
        // Same pattern as loadShareInfo, with an empty lection text (StringUtils.isEmpty) marking
        // the row as unusable.
        final SutraInfo sutraInfo = lectionData.findSutraInfo(sutraId);
        if (sutraInfo == null || StringUtils.isEmpty(sutraInfo.getLection())) {
            sendSutraInfoCmd(ctx, sutraId);
            return null;
        } else if (isSend) {
            sendSutraInfoCmd(ctx, sutraId);
        }
        return sutraInfo;
    }

    public static void sendShareInfoCmd(Context ctx, int shareId) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.SHARE_INFO_SEND);
        intent.putExtra("share_id", shareId);
        ctx.sendBroadcast(intent);
    }

    public static void sendSutraInfoCmd(Context ctx, int sutraId) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.SUTRA_INFO_SEND);
        intent.putExtra("sutra_id", sutraId);
        ctx.sendBroadcast(intent);
    }

    /**
     * 取消关注务命令
     *
     * @param ctx  Context
     * @param from 被取消关注方ID
     */
    public static void sendCancleAttentionCmd(Context ctx, int from) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.FRIEND_DELETE_SEND);
        intent.putExtra("user_id", from);
        ctx.sendBroadcast(intent);
    }

    /**
     * 添加黑名单命令
     *
     * @param ctx  Context
     * @param from 添加到黑名单的用户ID
     */
    public static void addBlack(Context ctx, int from) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.BLACKLIST_ADD_SEND);
        intent.putExtra("user_id", from);
        ctx.sendBroadcast(intent);
    }

    /**
     * 移出黑名单命令
     *
     * @param ctx  Context
     * @param from 移出黑名单的用户ID
     */
    public static void removeBlack(Context ctx, int from) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.BLACKLIST_REMOVE_SEND);
        intent.putExtra("user_id", from);
        ctx.sendBroadcast(intent);
    }


    public static void sendShareOfUserCmd(Context ctx, int userId, long startId, int num) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.SHARE_OF_USER_SEND);
        intent.putExtra("user_id", userId);
        intent.putExtra("start_id", startId);
        intent.putExtra("num", num);
        ctx.sendBroadcast(intent);
    }

    public static void sendGetCategoryCmd(Context ctx, int categoryId, long startId) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.GIFT_ID_GET_SEND);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("start_id", startId);
        ctx.sendBroadcast(intent);
    }

    public static void sendGiftInfoCmd(Context ctx, int gid) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.GIFT_INFO_SEND);
        intent.putExtra("gift_id", gid);
        ctx.sendBroadcast(intent);
    }

    public static void chatPageJumpCallDialupActivity(Context ctx, String cellPhone, byte callType) {
        jumpCallDialupActivity(ctx, cellPhone, callType, true);
    }

    public static void jumpCallDialupActivity(Context ctx, String cellPhone, byte callType) {
        jumpCallDialupActivity(ctx, cellPhone, callType, false);
    }

    /**
     * @param isChatPage 是否是从聊天界面进入
     */
    public static void jumpCallDialupActivity(Context ctx, String phone, byte callType, boolean isChatPage) {
        final Intent intent = new Intent(ctx, CallActivity.class);
        intent.setAction(Consts.Action.VIDEO_DIALUP);
        intent.putExtra("account", phone);
        intent.putExtra("type", callType);
        ctx.startActivity(intent);
    }

    /**
     * 跳转到聊天界面
     */
    public static void jumpChatActivity(Context ctx, int userId, byte msgtype) {
        final Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("msgtype", msgtype);
        // CLEAR_TOP: if a ChatActivity is already in the task, the activities above it are closed
        // before it is shown with these extras, rather than stacking a second chat screen on top.
        // The other chat overloads set the same flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * 跳转到聊天界面
     */
    public static void jumpChatActivity(Context ctx, int userId, byte msgtype, String name) {
        final Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("name", name);
        intent.putExtra("msgtype", msgtype);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * 跳转到聊天界面
     */
    public static void jumpChatActivity(Context ctx, int userId, byte msgtype, String name, String url, String products) {
        final Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("name", name);
        intent.putExtra("msgtype", msgtype);
        intent.putExtra("url", url);
        intent.putExtra("product", products);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * Variant that adds a company extra to the url and name extras; the next overload also adds
     * product.
     */
    public static void jumpChatActivity(Context ctx, int userId, byte msgType, String url, int companyId, String name) {
        final Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("company", companyId);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("msgtype", msgType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    public static void jumpChatActivity(Context ctx, int userId, byte msgType, String url, int companyId, String name, String products) {
        final Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("company", companyId);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("product", products);
        intent.putExtra("msgtype", msgType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }


    /**
     * 跳转到好友设置界面
     */
    public static void jumpFriendSettingActivity(Context ctx, int userId, byte msgtype) {
        final Intent intent = new Intent(ctx, FriendSettingActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("msgtype", msgtype);
        // REORDER_TO_FRONT brings an existing FriendSettingActivity forward instead of creating
        // another, leaving the rest of the stack in place.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(intent);
    }

    /**
     * 发送挂断命令
     */
    public static void sendHangupCommand(Context ctx, int friendId, long callId, byte type) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.CALL_HANGUP_SEND);
        intent.putExtra("type", type);
        intent.putExtra("user_id", friendId);
        intent.putExtra("call_id", callId);
        ctx.sendBroadcast(intent);
    }

    public static void coinSync(Context ctx) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", 520);
        ctx.sendBroadcast(intent);
    }

    public static void realizeListSync(Context ctx) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.REALIZE_LIST_MONITORING_SEND);
        ctx.sendBroadcast(intent);
    }

    public static void netError(Context mContext, int sendStatus, String key, String obj) {
        // The Intent gets no command extra; it is a status broadcast carrying the key and object
        // strings.
        Intent intent = new Intent();
        intent.putExtra("net_err_key", key);
        intent.putExtra("net_err_obj", obj);
        // sendStatus -1 selects action TCP_SEND_FAIL and -2 selects TCP_NET_ERROR.
        if (sendStatus == -1) {
            intent.setAction(Consts.Action.TCP_SEND_FAIL);
        } else
        if (sendStatus == -2) {
            intent.setAction(Consts.Action.TCP_NET_ERROR);
        }
        mContext.sendBroadcast(intent);
    }

    public static void initNotDisturb(Context mContext) {
        // Writes fixed defaults into the local settings through SettingDataProvider; nothing is
        // broadcast.
        SettingDataProvider settingData = new SettingDataProvider(mContext);
        settingData.modifyStrangerContactStatus((byte) 1);
        settingData.modifyAllowChatValue((byte) 7);
        settingData.modifyAllowDayChatValue(127);
        settingData.modifyAllowChatTime("00:00--23:59");
    }

    public static void sendChatAsk(Context mContext, String visitorCookieID) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.CHAT_ASK_SEND);
        intent.putExtra("visitor_cookie_id", visitorCookieID);
        mContext.sendBroadcast(intent);
    }

    public static void sendConcatProductList(Context mContext, int uid, int classify, String keyWorld) {
        final Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.CONCAT_PRODUCT_LIST);
        intent.putExtra("user_id", uid);
        intent.putExtra("classification", classify);
        intent.putExtra("key_world", keyWorld);
        mContext.sendBroadcast(intent);
    }

}

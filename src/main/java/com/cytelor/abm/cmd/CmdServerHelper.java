/*
 * Turns each message received from the server into a handler object chosen by its numeric function
 * command, then leaves the caller to run that handler. The static getInstance switch maps a
 * command code to one concrete subclass and constructs it with the same Context and Message it was
 * given. Nothing is processed until the caller invokes receive() on the returned object. Each
 * subclass inherits the stored context and message and the showToast helper, which only shows
 * anything when the context is a PtyService. A code with no case gives null, so a caller must
 * check the result before calling receive().
 */
package com.cytelor.abm.cmd;

import android.content.Context;

import com.cytelor.abm.cmd.server.AvatarSetCmdReceive;
import com.cytelor.abm.cmd.server.BindCmdReceive;
import com.cytelor.abm.cmd.server.BindListCmdReceive;
import com.cytelor.abm.cmd.server.BlackListAddCmdReceive;
import com.cytelor.abm.cmd.server.BlackListRemoveCmdReceive;
import com.cytelor.abm.cmd.server.BlacklistRefuseCmdReceive;
import com.cytelor.abm.cmd.server.BlacklistSyncCmdReceive;
import com.cytelor.abm.cmd.server.BrokenpointUploadCmdReceive;
import com.cytelor.abm.cmd.server.BumpCmdReceive;
import com.cytelor.abm.cmd.server.ChannelRoomCmdReceive;
import com.cytelor.abm.cmd.server.ChannelSingleCmdReceive;
import com.cytelor.abm.cmd.server.BumpInterceptCmdReceive;
import com.cytelor.abm.cmd.server.BumpStatusCmdReceive;
import com.cytelor.abm.cmd.server.BusyCmdReceive;
import com.cytelor.abm.cmd.server.CallAcceptCmd;
import com.cytelor.abm.cmd.server.CallConnectStatusCmdReceive;
import com.cytelor.abm.cmd.server.CallDialupResultCmdReceive;
import com.cytelor.abm.cmd.server.CallHangupCmdReceive;
import com.cytelor.abm.cmd.server.CallRingCmdReceive;
import com.cytelor.abm.cmd.server.CallRingFeedbackCmdReceive;
import com.cytelor.abm.cmd.server.ChatCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmAddContactCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmAddToCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmContactSyncCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmCreateCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmInfoCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmInviteCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmLogoutCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmMemberInfoCmdReceive;
import com.cytelor.abm.cmd.server.ChatRmModiInfoCmdReceive;
import com.cytelor.abm.cmd.server.ChatSendSuccessReceive;
import com.cytelor.abm.cmd.server.CheckUpdateCmdReceive;
import com.cytelor.abm.cmd.server.CoinQueryCmdReceive;
import com.cytelor.abm.cmd.server.ConcatProductListCmdReceive;
import com.cytelor.abm.cmd.server.ContactSyncCmdReceive;
import com.cytelor.abm.cmd.server.EmailFindPasswordCmdReceive;
import com.cytelor.abm.cmd.server.FansSyncCmdReceive;
import com.cytelor.abm.cmd.server.ForceExitCmdReceive;
import com.cytelor.abm.cmd.server.ForceUpdateCmdReceive;
import com.cytelor.abm.cmd.server.FriendAddCmdReceive;
import com.cytelor.abm.cmd.server.FriendAddPassedCmdReceive;
import com.cytelor.abm.cmd.server.FriendDeleteCmdReceive;
import com.cytelor.abm.cmd.server.FriendRemarkModifyCmdReceive;
import com.cytelor.abm.cmd.server.FriendSyncCmdReceive;
import com.cytelor.abm.cmd.server.GiftBoxCmdReceive;
import com.cytelor.abm.cmd.server.GiftCmdReceive;
import com.cytelor.abm.cmd.server.GiftIdGetCmdReceive;
import com.cytelor.abm.cmd.server.GiftInfoCmdReceive;
import com.cytelor.abm.cmd.server.GiftMenuCmdReceive;
import com.cytelor.abm.cmd.server.GiftSendResultCmdReceive;
import com.cytelor.abm.cmd.server.HeartCmdReceive;
import com.cytelor.abm.cmd.server.IndustryQRCodeCheckCmdReceive;
import com.cytelor.abm.cmd.server.IndustryQRCodeLoginCmdReceive;
import com.cytelor.abm.cmd.server.InviterCmdReceive;
import com.cytelor.abm.cmd.server.ListClassificationCmdReceive;
import com.cytelor.abm.cmd.server.LoginCmdReceive;
import com.cytelor.abm.cmd.server.LogoutCmdReceive;
import com.cytelor.abm.cmd.server.MobileFindPasswordCmdReceive;
import com.cytelor.abm.cmd.server.ModifyEmailCmdReceive;
import com.cytelor.abm.cmd.server.ModifyPasswordCmdReceive;
import com.cytelor.abm.cmd.server.NearbySyncCmdReceive;
import com.cytelor.abm.cmd.server.NoticeSYNCmdReceive;
import com.cytelor.abm.cmd.server.NotificationPushCmdReceive;
import com.cytelor.abm.cmd.server.OfflineMessageCmdReceive;
import com.cytelor.abm.cmd.server.OppositeSideOfflineCmdReceive;
import com.cytelor.abm.cmd.server.PhotoDeleteCmdReceive;
import com.cytelor.abm.cmd.server.PhotoSetCmdReceive;
import com.cytelor.abm.cmd.server.RealizeListCmdReceive;
import com.cytelor.abm.cmd.server.RealizeListMonitoringCmdReceive;
import com.cytelor.abm.cmd.server.RecomenFriendCmdReceive;
import com.cytelor.abm.cmd.server.RefreshCompanyCmdReceive;
import com.cytelor.abm.cmd.server.RegisterCmdReceive;
import com.cytelor.abm.cmd.server.RoomActStatusCmdReceive;
import com.cytelor.abm.cmd.server.RoomChatCmdReceive;
import com.cytelor.abm.cmd.server.RoomGiftCmdReceive;
import com.cytelor.abm.cmd.server.RoomGiftSendResultCmdReceive;
import com.cytelor.abm.cmd.server.RoomInfoCmdReceive;
import com.cytelor.abm.cmd.server.RoomInfoModifyCmdReceive;
import com.cytelor.abm.cmd.server.RoomJoinResultCmdReceive;
import com.cytelor.abm.cmd.server.RoomKickOutCmdReceive;
import com.cytelor.abm.cmd.server.RoomLogoSettingCmdReceive;
import com.cytelor.abm.cmd.server.RoomMemberCmdReceive;
import com.cytelor.abm.cmd.server.SearchUserCmdReceive;
import com.cytelor.abm.cmd.server.ServerConnectCmdReceive;
import com.cytelor.abm.cmd.server.ServerInfoCmdReceive;
import com.cytelor.abm.cmd.server.SettingSaveCmdReceive;
import com.cytelor.abm.cmd.server.SettingSyncCmdReceive;
import com.cytelor.abm.cmd.server.ShareCommentCmdReceive;
import com.cytelor.abm.cmd.server.ShareCommentDeleteCmdReceive;
import com.cytelor.abm.cmd.server.ShareCommentListCmdReceive;
import com.cytelor.abm.cmd.server.ShareDeleteCmdReceive;
import com.cytelor.abm.cmd.server.ShareGiftCmdReceive;
import com.cytelor.abm.cmd.server.ShareGiftListCmdReceive;
import com.cytelor.abm.cmd.server.ShareInfoCmdReceive;
import com.cytelor.abm.cmd.server.ShareListCmdReceive;
import com.cytelor.abm.cmd.server.ShareMyJoinCmdReceive;
import com.cytelor.abm.cmd.server.ShareMarkCmdReceive;
import com.cytelor.abm.cmd.server.ShareOfUserCmdReceive;
import com.cytelor.abm.cmd.server.ShareReleaseCmdReceive;
import com.cytelor.abm.cmd.server.ShareStatisticsCmdReceive;
import com.cytelor.abm.cmd.server.SutraInfoCmdReceive;
import com.cytelor.abm.cmd.server.SutraListCmdReceive;
import com.cytelor.abm.cmd.server.SutraNumUpdateCmdReceive;
import com.cytelor.abm.cmd.server.UploadCmdReceive;
import com.cytelor.abm.cmd.server.UserGiftsCmdReceive;
import com.cytelor.abm.cmd.server.UserInexistenceCmdReceive;
import com.cytelor.abm.cmd.server.UserInfoCmdReceive;
import com.cytelor.abm.cmd.server.VerifyMobileCmdReceive;
import com.cytelor.abm.cmd.server.VerifyMobileResultCmdReceive;
import com.cytelor.abm.cmd.server.XXBindCmdReceive;
import com.cytelor.abm.cmd.server.XXBindListCmdReceive;
import com.cytelor.abm.cmd.server.XXBindLoginCmdReceive;
import com.cytelor.abm.cmd.server.XXBindUnBindCmdReceive;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.Consts;

/**
 * Base type for the server-command handlers built by getInstance. A handler gets its input at
 * construction and does its work later in receive(), so each instance is tied to the single
 * message it was created with and can't be reused for another.
 */
public abstract class CmdServerHelper {
    /**
     * Context passed through from getInstance. showToast tests its runtime type, so a handler
     * created with a non-service context still runs its receive() logic, but every toast it asks
     * for is dropped without notice.
     */
    protected Context mContext;
    /**
     * The received packet this handler acts on. It is stored in the constructor, and subclasses
     * read it directly from this field because receive() takes no arguments and the command code
     * is not kept anywhere on the object.
     */
    protected Message message;

    /**
     * Stores both arguments without checking them. A null context or message is only noticed when
     * a subclass uses it, except in showToast, where a null context fails the type test and the
     * call simply does nothing.
     */
    public CmdServerHelper(Context context, Message message) {
        this.mContext = context;
        this.message = message;
    }

    /**
     * 仅当 context 为 PtyService 时显示 Toast
     */
    protected void showToast(String s, int duration) {
        // The instanceof test both guards the cast and chooses the outcome. For any other kind of
        // Context, or for null, the test is false, so the call returns without showing anything
        // and no ClassCastException can be raised.
        if (mContext instanceof PtyService)
            ((PtyService) mContext).showToast(s, duration);
    }

    /**
     * Factory that picks a handler by funCmd. For example, a funCmd equal to LOGIN_RECEIVE yields
     * a new LoginCmdReceive wrapping the given message, while a code with no case returns null.
     * The method only constructs the handler and never calls receive(), so dispatching a message
     * takes two steps at the call site. Java requires case labels to be compile-time constants and
     * rejects duplicates, so each code listed here, named or literal, maps to exactly one handler
     * class.
     */
    public static CmdServerHelper getInstance(Context context, int funCmd, Message message) {
        // Stays null when no case matches. That null is how the method reports an unknown command,
        // so a caller that skips the null check will fail with a NullPointerException on
        // receive().
        CmdServerHelper cmdPacketReceive = null;
        // Every case ends with break right after constructing its handler, so at most one object
        // is created per call. Dropping a break would let control fall into the next case, which
        // would overwrite the handler with a different class.
        switch (funCmd) {
            // Account and session commands come first. Their position does not matter for speed or
            // correctness, because a switch jumps straight to the label equal to funCmd rather
            // than testing the cases in order.
            case Consts.CommandReceive.LOGIN_RECEIVE:
                cmdPacketReceive = new LoginCmdReceive(context, message);
                break;
            case Consts.CommandReceive.REGISTER_RECEIVE:
                cmdPacketReceive = new RegisterCmdReceive(context, message);
                break;
            case Consts.CommandReceive.PASSWORD_FIND_BY_MOBILE_RECEIVE:
                cmdPacketReceive = new MobileFindPasswordCmdReceive(context, message);
                break;
            case Consts.CommandReceive.PASSWORD_FIND_BY_EMAIL_RECEIVE:
                cmdPacketReceive = new EmailFindPasswordCmdReceive(context, message);
                break;
            case Consts.CommandReceive.LOGOUT_RECEIVE:
                cmdPacketReceive = new LogoutCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CHECK_UPDATE_RECEIVE:
                cmdPacketReceive = new CheckUpdateCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FORCE_UPDATE_RECEIVE:
                cmdPacketReceive = new ForceUpdateCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FORCE_EXIT_RECEIVE:
                cmdPacketReceive = new ForceExitCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SERVER_INFO_RECEIVE:
                cmdPacketReceive = new ServerInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SERVER_CONNECT_RECEIVE:
                cmdPacketReceive = new ServerConnectCmdReceive(context, message);
                break;
            case Consts.CommandReceive.HEART:
                cmdPacketReceive = new HeartCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BIND_LIST_RECEIVE:
                cmdPacketReceive = new BindListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BIND_RECEIVE:
                cmdPacketReceive = new BindCmdReceive(context, message);
                break;
            // CHAT_RECEIVE has no body and falls through, so both codes build a ChatCmdReceive.
            // Since the code itself is not passed to the constructor, any difference between the
            // two must come from the message contents.
            case Consts.CommandReceive.CHAT_RECEIVE:
            case Consts.CommandReceive.CHAT_STYLE_RECEIVE:
                cmdPacketReceive = new ChatCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CHAT_DBID_RECEIVE:
                cmdPacketReceive = new ChatSendSuccessReceive(context, message);
                break;
            case Consts.CommandReceive.OFFLINE_MESSAGE_RECEIVE:
                cmdPacketReceive = new OfflineMessageCmdReceive(context, message);
                break;
            case Consts.CommandReceive.UPLOAD:
                cmdPacketReceive = new UploadCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BROKENPOINT_UPLOAD:
                cmdPacketReceive = new BrokenpointUploadCmdReceive(context, message);
                break;
            // Call-signalling commands follow: dial-up result, ring, ring feedback, accept,
            // connection status and hangup, then refusal cases such as busy, offline peer,
            // blacklist refusal and unknown user. Adding a new call state needs both a new
            // constant and a new case here, or its packets come back as null.
            case Consts.CommandReceive.CALL_DIALUP_RESULT_RECEIVE:
                cmdPacketReceive = new CallDialupResultCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CALL_RING_RECEIVE:
                cmdPacketReceive = new CallRingCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CALL_RING_FEEDBACK_RECEIVE:
                cmdPacketReceive = new CallRingFeedbackCmdReceive(context, message);
                break;
            // Built with (context, message) and returned as a CmdServerHelper like every other
            // case, so the caller treats it the same way despite its differently shaped class
            // name.
            case Consts.CommandReceive.CALL_ACCEPT_RECEIVE:
                cmdPacketReceive = new CallAcceptCmd(context, message);
                break;
            case Consts.CommandReceive.CALL_CONNECT_STATUS_RECEIVE:
                cmdPacketReceive = new CallConnectStatusCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CALL_HANGUP_RECEIVE:
                cmdPacketReceive = new CallHangupCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BUSY_RECEIVE:
                cmdPacketReceive = new BusyCmdReceive(context, message);
                break;
            case Consts.CommandReceive.OPPOSITE_SIDE_OFFLINE_RECEIVE:
                cmdPacketReceive = new OppositeSideOfflineCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BLACKLIST_REFUSE_RECEIVE:
                cmdPacketReceive = new BlacklistRefuseCmdReceive(context, message);
                break;
            case Consts.CommandReceive.USER_INEXISTENCE_RECEIVE:
                cmdPacketReceive = new UserInexistenceCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BUMP_INTERCEPT_RECEIVE:
                cmdPacketReceive = new BumpInterceptCmdReceive(context, message);
                break;
            // Friend, fan, blacklist and contact commands each get their own handler, even where
            // an add and a remove touch the same list. Changing how one of them is handled
            // therefore never affects its counterpart.
            case Consts.CommandReceive.FRIEND_SYNC_RECEIVE:
                cmdPacketReceive = new FriendSyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FANS_SYNC_RECEIVE:
                cmdPacketReceive = new FansSyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FRIEND_ADD_RECEIVE:
                cmdPacketReceive = new FriendAddCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FRIEND_DELETE_RECEIVE:
                cmdPacketReceive = new FriendDeleteCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BLACKLIST_SYNC_RECEIVE:
                cmdPacketReceive = new BlacklistSyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BLACKLIST_ADD_RECEIVE:
                cmdPacketReceive = new BlackListAddCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BLACKLIST_REMOVE_RECEIVE:
                cmdPacketReceive = new BlackListRemoveCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CONTACT_SYNC_RECEIVE:
                cmdPacketReceive = new ContactSyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FRIEND_ADD_PASSED_RECEIVE:
                cmdPacketReceive = new FriendAddPassedCmdReceive(context, message);
                break;
            case Consts.CommandReceive.AVATAR_SAVE_RECEIVE:
                cmdPacketReceive = new AvatarSetCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SETTING_SAVE_RECEIVE:
                cmdPacketReceive = new SettingSaveCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SETTING_SYNC_RECEIVE:
                cmdPacketReceive = new SettingSyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.PASSWORD_MODIFY_RECEIVE:
                cmdPacketReceive = new ModifyPasswordCmdReceive(context, message);
                break;
            case Consts.CommandReceive.VERIFY_MOBILE_RECEIVE:
                cmdPacketReceive = new VerifyMobileCmdReceive(context, message);
                break;
            case Consts.CommandReceive.VERIFY_MOBILE_RESULT_RECEIVE:
                cmdPacketReceive = new VerifyMobileResultCmdReceive(context, message);
                break;
            case Consts.CommandReceive.MODIFY_EMAIL_RECEIVE:
                cmdPacketReceive = new ModifyEmailCmdReceive(context, message);
                break;
            case Consts.CommandReceive.USER_INFO_RECEIVE:
                cmdPacketReceive = new UserInfoCmdReceive(context, message);
                break;
            // Matched by the bare literal 521 rather than a Consts.CommandReceive name. Editing
            // the named constants never moves this case. If a named constant were ever given the
            // value 521, this switch would stop compiling because of the duplicate label.
            case 521:
                cmdPacketReceive = new CoinQueryCmdReceive(context, message);
                break;
            case Consts.CommandReceive.PHOTO_SAVE_RECEIVE:
                cmdPacketReceive = new PhotoSetCmdReceive(context, message);
                break;
            case Consts.CommandReceive.PHOTO_DELETE_RECEIVE:
                cmdPacketReceive = new PhotoDeleteCmdReceive(context, message);
                break;
            case Consts.CommandReceive.INVITER_RECEIVE:
                cmdPacketReceive = new InviterCmdReceive(context, message);
                break;
            // Room commands: join result, chat, logo and info changes, info, member list, kick-out
            // and activity status. Each handler is still fed only the raw message, so the room a
            // packet refers to must be read from its contents.
            case Consts.CommandReceive.ROOM_JOIN_RESULT_RECEIVE:
                cmdPacketReceive = new RoomJoinResultCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_CHAT_RECEIVE:
                cmdPacketReceive = new RoomChatCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_LOGO_SETTING_RECEIVE:
                cmdPacketReceive = new RoomLogoSettingCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_INFO_MODIFY_RECEIVE:
                cmdPacketReceive = new RoomInfoModifyCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_INFO_RECEIVE:
                cmdPacketReceive = new RoomInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_MEMBER_RECEIVE:
                cmdPacketReceive = new RoomMemberCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_OUT_RECEIVE:
                cmdPacketReceive = new RoomKickOutCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_ACT_STATUS_RECEIVE:
                cmdPacketReceive = new RoomActStatusCmdReceive(context, message);
                break;
            case Consts.CommandReceive.GIFT_RECEIVE:
                cmdPacketReceive = new GiftCmdReceive(context, message);
                break;
            // Literal 803 sits between two named gift cases, but the switch matches by value, not
            // position. Searching Consts for a name will not find this code, so any change to it
            // has to be made here.
            case 803:
                cmdPacketReceive = new GiftSendResultCmdReceive(context, message);
                break;
            case Consts.CommandReceive.ROOM_GIFT_RECEIVE:
                cmdPacketReceive = new RoomGiftCmdReceive(context, message);
                break;
            // Literal 806 selects the room counterpart of the handler chosen by 803. Like every
            // literal label, it is checked against all the named constants at compile time, so the
            // two can never collide without a build error.
            case 806:
                cmdPacketReceive = new RoomGiftSendResultCmdReceive(context, message);
                break;
            case Consts.CommandReceive.GIFTS_MENU_RECEIVE:
                cmdPacketReceive = new GiftMenuCmdReceive(context, message);
                break;
            case Consts.CommandReceive.GIFT_CATEGORY_GET_RECEIVE:
                cmdPacketReceive = new GiftIdGetCmdReceive(context, message);
                break;
            case Consts.CommandReceive.GIFT_BOX_RECEIVE:
                cmdPacketReceive = new GiftBoxCmdReceive(context, message);
                break;
            case Consts.CommandReceive.GIFTINFO_RECEIVE:
                cmdPacketReceive = new GiftInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.USER_GIFTS_RECEIVE:
                cmdPacketReceive = new UserGiftsCmdReceive(context, message);
                break;
            // Literal 822 is the only share-gift entry without a named constant; the list variant
            // just below it is matched through Consts.
            case 822:
                cmdPacketReceive = new ShareGiftCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_GIFT_LIST_RECEIVE:
                cmdPacketReceive = new ShareGiftListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.NEARBY_RECEIVE:
                cmdPacketReceive = new NearbySyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BUMP_RECEIVE:
                cmdPacketReceive = new BumpCmdReceive(context, message);
                break;
            case Consts.CommandReceive.BUMP_STATUS_RECEIVE:
                cmdPacketReceive = new BumpStatusCmdReceive(context, message);
                break;
            // Literal codes 1002 and 1006 choose between the single and room channel handlers.
            // They are separate cases with separate classes, so the two channel kinds never share
            // a handler object.
            case 1002:
                cmdPacketReceive = new ChannelSingleCmdReceive(context, message);
                break;
            case 1006:
                cmdPacketReceive = new ChannelRoomCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SEARCH_USER_RECEIVE:
                cmdPacketReceive = new SearchUserCmdReceive(context, message);
                break;
            case Consts.CommandReceive.NOTIFICATION_PUSH_RECEIVE:
                cmdPacketReceive = new NotificationPushCmdReceive(context, message);
                break;
            // Share commands: info, delete, statistics, marks, comment list, comments, per-user
            // shares, the general list, joined shares and release. The two REALIZE_LIST cases sit
            // among them but are matched like any other case.
            case Consts.CommandReceive.SHARE_INFO_RECEIVE:
                cmdPacketReceive = new ShareInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_DELETE_RECEIVE:
                cmdPacketReceive = new ShareDeleteCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_STATISTICS_RECEIVE:
                cmdPacketReceive = new ShareStatisticsCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_MARK_RECEIVE:
                cmdPacketReceive = new ShareMarkCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_COMMENT_LIST_RECEIVE:
                cmdPacketReceive = new ShareCommentListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_COMMENT_RECEIVE:
                cmdPacketReceive = new ShareCommentCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_OF_USER_RECEIVE:
                cmdPacketReceive = new ShareOfUserCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_LIST_RECEIVE:
                cmdPacketReceive = new ShareListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_MY_JOIN_RECEIVE:
                cmdPacketReceive = new ShareMyJoinCmdReceive(context, message);
                break;
            case Consts.CommandReceive.REALIZE_LIST_RECEIVE:
                cmdPacketReceive = new RealizeListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.REALIZE_LIST_MONITORING_RECEIVE:
                cmdPacketReceive = new RealizeListMonitoringCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_RELEASE_RECEIVE:
                cmdPacketReceive = new ShareReleaseCmdReceive(context, message);
                break;
            // The three sutra codes each get their own handler, so a list, an info packet and a
            // number update are never confused even if their payloads look alike.
            case Consts.CommandReceive.SUTRA_LIST_RECEIVE:
                cmdPacketReceive = new SutraListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SUTRA_INFO_RECEIVE:
                cmdPacketReceive = new SutraInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SUTRA_NUM_UPDATE_RECEIVE:
                cmdPacketReceive = new SutraNumUpdateCmdReceive(context, message);
                break;
            // The XX_BIND group covers list, account bind, login and unbind. It is followed by the
            // XX_ chatroom commands, whose cases use the shorter ChatRm handler class names.
            case Consts.CommandReceive.XX_BIND_LIST_RECEIVE:
                cmdPacketReceive = new XXBindListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_BIND_ACCOUNT_RECEIVE:
                cmdPacketReceive = new XXBindCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_BIND_LOGIN_RECEIVE:
                cmdPacketReceive = new XXBindLoginCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_BIND_UNBIND_RECEIVE:
                cmdPacketReceive = new XXBindUnBindCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_FIND_CHATROOM_INFO_RECEIVE:
                cmdPacketReceive = new ChatRmInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_MODIFY_CHATROOM_INFO_RECEIVE:
                cmdPacketReceive = new ChatRmModiInfoCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_ADDTO_CHATROOM_RECEIVE:
                cmdPacketReceive = new ChatRmAddToCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_LOGOUT_CHATROOM_RECEIVE:
                cmdPacketReceive = new ChatRmLogoutCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_CREATE_CHATROOM_RECEIVE:
                cmdPacketReceive = new ChatRmCreateCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_INVITE_CHATROOM_RECEIVE:
                cmdPacketReceive = new ChatRmInviteCmdReceive(context, message);
                break;
            case Consts.CommandReceive.XX_MEMBER_CHATROOM_RECEIVE:
                cmdPacketReceive = new ChatRmMemberInfoCmdReceive(context, message);
                break;
            // The remaining cases carry inline notes and were placed after the XX_ group. Because
            // a switch jumps straight to the matching label, where a case appears has no effect on
            // how it is matched.
            case Consts.CommandReceive.XX_REFRESH_COMPANY_RECEIVE:  //企业同步
                cmdPacketReceive = new RefreshCompanyCmdReceive(context, message);
                break;
            case Consts.CommandReceive.SHARE_COMMENT_DELETE_RECEIVE:
                cmdPacketReceive = new ShareCommentDeleteCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CHATROOM_ADD_CONTACT:  //用户名片添加到联系人
                cmdPacketReceive = new ChatRmAddContactCmdReceive(context, message);
                break;
            case Consts.CommandReceive.INDUSTRY_QRCODE_LOGIN_RECEVIE: //扫码登录
                cmdPacketReceive = new IndustryQRCodeLoginCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CHATRM_CONTACT_SYN: //同步企业
                cmdPacketReceive = new ChatRmContactSyncCmdReceive(context, message);
                break;
            case Consts.CommandReceive.INDUSTRY_QRCODE_CHECK_RECEVIE: //资源扫码登录
                cmdPacketReceive = new IndustryQRCodeCheckCmdReceive(context, message);
                break;
            case Consts.CommandReceive.LIST_CLASSIFICATION_RECEVIE: //商品分类
                cmdPacketReceive = new ListClassificationCmdReceive(context, message);
                break;
            case Consts.CommandReceive.NOTICE_SYN_RECEVIE: //系统消息已读回执
                cmdPacketReceive = new NoticeSYNCmdReceive(context, message);
                break;
            case Consts.CommandReceive.CONCAT_PRODUCT_LIST: //我的商品列表
                cmdPacketReceive = new ConcatProductListCmdReceive(context, message);
                break;
            case Consts.CommandReceive.FRIEND_REMARK_MODIFY: //修改好友备注名称
                cmdPacketReceive = new FriendRemarkModifyCmdReceive(context, message);
                break;
            case Consts.CommandReceive.RECOMEND_FRIEND: // 推荐好友
                cmdPacketReceive = new RecomenFriendCmdReceive(context, message);
                break;
            // An unlisted code leaves the handler null. Nothing is logged or thrown here, so an
            // unsupported command is dropped unless the caller reacts to the null result.
            default:
                break;
        }
        // Returns a newly constructed handler for every matching call. Nothing is cached, so two
        // identical messages give two independent objects that each run their own receive().
        return cmdPacketReceive;
    }

    /**
     * Each handler implements this to act on message, using mContext for Android access and
     * showToast for feedback. getInstance never calls it, so the caller decides when processing
     * happens and on which thread.
     */
    public abstract void receive();
}

/*
 * Turns an Android Intent into a concrete outgoing command object and routes the resulting message
 * to the shared MessageCenter. The static getInstance reads the integer "command" extra and picks
 * the matching subclass in one switch. It constructs that subclass with the same Context and
 * Intent, which every instance keeps in its protected fields. The caller then invokes the
 * subclass's send(); a subclass can build a Message and pass it to the protected send(int,
 * Message), which stamps the command code on it and forwards it. Codes with no matching case yield
 * null, so a caller must check the result before calling send().
 */
package com.cytelor.abm.cmd;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.client.AvatarSetCmdSend;
import com.cytelor.abm.cmd.client.BindCmdSend;
import com.cytelor.abm.cmd.client.BindListCmdSend;
import com.cytelor.abm.cmd.client.BlackListAddCmdSend;
import com.cytelor.abm.cmd.client.BlackListRemoveCmdSend;
import com.cytelor.abm.cmd.client.BlacklistSyncCmdSend;
import com.cytelor.abm.cmd.client.BumpCmdSend;
import com.cytelor.abm.cmd.client.ChannelRoomCmdSend;
import com.cytelor.abm.cmd.client.ChannelSingleCmdSend;
import com.cytelor.abm.cmd.client.BumpStatusCmdSend;
import com.cytelor.abm.cmd.client.BusyCmdSend;
import com.cytelor.abm.cmd.client.CallAcceptCmdSend;
import com.cytelor.abm.cmd.client.CallConnectCmdSend;
import com.cytelor.abm.cmd.client.CallDialupCmdSend;
import com.cytelor.abm.cmd.client.CallHangupCmdSend;
import com.cytelor.abm.cmd.client.CallRingFeedbackCmdSend;
import com.cytelor.abm.cmd.client.ChatAskCmdSend;
import com.cytelor.abm.cmd.client.ChatCmdSend;
import com.cytelor.abm.cmd.client.ChatRmAddContactCmdSend;
import com.cytelor.abm.cmd.client.ChatRmAddToCmdSend;
import com.cytelor.abm.cmd.client.ChatRmContactSyncCmdSend;
import com.cytelor.abm.cmd.client.ChatRmCreateCmdSend;
import com.cytelor.abm.cmd.client.ChatRmInviteCmdSend;
import com.cytelor.abm.cmd.client.ChatRmLogoutCmdSend;
import com.cytelor.abm.cmd.client.ChatRmMemberInfoCmdSend;
import com.cytelor.abm.cmd.client.ChatRmModiInfoCmdSend;
import com.cytelor.abm.cmd.client.ChatRoomInfoCmdSend;
import com.cytelor.abm.cmd.client.CheckUpdateCmdSend;
import com.cytelor.abm.cmd.client.CoinQueryCmdSend;
import com.cytelor.abm.cmd.client.ConcatProductListCmdSend;
import com.cytelor.abm.cmd.client.ContactSyncCmdSend;
import com.cytelor.abm.cmd.client.EmailFindPasswordCmdSend;
import com.cytelor.abm.cmd.client.EmailModifyCmdSend;
import com.cytelor.abm.cmd.client.FansSyncCmdSend;
import com.cytelor.abm.cmd.client.FriendAddCmdSend;
import com.cytelor.abm.cmd.client.FriendAddPassedCmdSend;
import com.cytelor.abm.cmd.client.FriendDeleteCmdSend;
import com.cytelor.abm.cmd.client.FriendSyncCmdSend;
import com.cytelor.abm.cmd.client.GiftBoxCmdSend;
import com.cytelor.abm.cmd.client.GiftCmdSend;
import com.cytelor.abm.cmd.client.GiftHeatCmdSend;
import com.cytelor.abm.cmd.client.GiftIdGetCmdSend;
import com.cytelor.abm.cmd.client.GiftInfoCmdSend;
import com.cytelor.abm.cmd.client.GiftMenuCmdSend;
import com.cytelor.abm.cmd.client.IndustryQRCodeCheckCmdSend;
import com.cytelor.abm.cmd.client.IndustryQRCodeLoginCmdSend;
import com.cytelor.abm.cmd.client.InviterCmdSend;
import com.cytelor.abm.cmd.client.ListClassificationsCmdSend;
import com.cytelor.abm.cmd.client.LoginCmdSend;
import com.cytelor.abm.cmd.client.LogoutCmdSend;
import com.cytelor.abm.cmd.client.MobileFindPasswordCmdSend;
import com.cytelor.abm.cmd.client.ModifyPasswordCmdSend;
import com.cytelor.abm.cmd.client.ModifyRemarkCmdSend;
import com.cytelor.abm.cmd.client.NearbySyncCmdSend;
import com.cytelor.abm.cmd.client.NoticeSYNCmdSend;
import com.cytelor.abm.cmd.client.OfflineMessageCmdSend;
import com.cytelor.abm.cmd.client.PhotoDeleteCmdSend;
import com.cytelor.abm.cmd.client.PhotoSetCmdSend;
import com.cytelor.abm.cmd.client.RealizeListCmdSend;
import com.cytelor.abm.cmd.client.RealizeListMonitoringCmdSend;
import com.cytelor.abm.cmd.client.ReceiveChatCmdSend;
import com.cytelor.abm.cmd.client.ReceiveGiftCmdSend;
import com.cytelor.abm.cmd.client.RecomendFriendCmdSend;
import com.cytelor.abm.cmd.client.RefreshCompanyCmdSend;
import com.cytelor.abm.cmd.client.RegisterCmdSend;
import com.cytelor.abm.cmd.client.RoomActStatusCmdSend;
import com.cytelor.abm.cmd.client.RoomChatCmdSend;
import com.cytelor.abm.cmd.client.RoomExitCmdSend;
import com.cytelor.abm.cmd.client.RoomGiftCmdSend;
import com.cytelor.abm.cmd.client.RoomInfoCmdSend;
import com.cytelor.abm.cmd.client.RoomInfoModifyCmdSend;
import com.cytelor.abm.cmd.client.RoomJoinCmdSend;
import com.cytelor.abm.cmd.client.RoomLogoSettingCmdSend;
import com.cytelor.abm.cmd.client.RoomMemberCmdSend;
import com.cytelor.abm.cmd.client.SearchUserCmdSend;
import com.cytelor.abm.cmd.client.ServerConnectCmdSend;
import com.cytelor.abm.cmd.client.SettingSaveCmdSend;
import com.cytelor.abm.cmd.client.SettingSyncCmdSend;
import com.cytelor.abm.cmd.client.ShareClickCountCmdSend;
import com.cytelor.abm.cmd.client.ShareCommentCmdSend;
import com.cytelor.abm.cmd.client.ShareCommentDeleteCmdSend;
import com.cytelor.abm.cmd.client.ShareCommentListCmdSend;
import com.cytelor.abm.cmd.client.ShareDeleteCmdSend;
import com.cytelor.abm.cmd.client.ShareGiftCmdSend;
import com.cytelor.abm.cmd.client.ShareGiftListCmdSend;
import com.cytelor.abm.cmd.client.ShareInfoCmdSend;
import com.cytelor.abm.cmd.client.ShareListCmdSend;
import com.cytelor.abm.cmd.client.ShareMarkCmdSend;
import com.cytelor.abm.cmd.client.ShareMyJoinCmdSend;
import com.cytelor.abm.cmd.client.ShareOfUserCmdSend;
import com.cytelor.abm.cmd.client.ShareReleaseCmdSend;
import com.cytelor.abm.cmd.client.ShareStatisticsCmdSend;
import com.cytelor.abm.cmd.client.SutraInfoCmdSend;
import com.cytelor.abm.cmd.client.SutraListCmdSend;
import com.cytelor.abm.cmd.client.SutraNumUpdateCmdSend;
import com.cytelor.abm.cmd.client.ThirdPartyLoginCmdSend;
import com.cytelor.abm.cmd.client.UserGiftsCmdSend;
import com.cytelor.abm.cmd.client.UserInfoCmdSend;
import com.cytelor.abm.cmd.client.VerifyMobileCmdSend;
import com.cytelor.abm.cmd.client.VerifyMobileResultCmdSend;
import com.cytelor.abm.cmd.client.XXBindCmdSend;
import com.cytelor.abm.cmd.client.XXBindListCmdSend;
import com.cytelor.abm.cmd.client.XXBindLoginCmdSend;
import com.cytelor.abm.cmd.client.XXBindUnBindCmdSend;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.util.Consts;

/**
 * 功能：发送指令基类
 */
 
public abstract class CmdClientHelper {
	
	/**
	 * Context supplied at construction; stored as given, with no null check, for subclasses to use
	 * while sending.
	 */
	protected Context mContext;
	/**
	 * The same Intent that getInstance dispatched on, kept so a subclass's send() can read the
	 * extras it needs from it; its "command" extra has already decided which subclass this
	 * instance is.
	 */
	protected Intent intent;

	/**
	 * Stores both arguments as given. getInstance passes its own context and intent straight
	 * through, so the instance sees exactly the Intent that selected it.
	 */
	public CmdClientHelper(Context context,Intent intent){
		mContext = context;
		this.intent = intent;
	}
	
	/**
	 * Entry point that each concrete command implements. Callers invoke it on the object
	 * getInstance returns, which is null for an unrecognised code, so the null check has to come
	 * first.
	 */
	public abstract void send();
	
	/**
	 * Factory keyed on the Intent's integer "command" extra. A null intent throws
	 * NullPointerException at the getIntExtra call, and context is not checked. Each matching case
	 * creates a fresh sender, so two calls with the same intent give two distinct objects. For
	 * example, an intent whose "command" extra equals Consts.CommandSend.LOGIN_SEND yields a new
	 * LoginCmdSend holding that context and intent.
	 */
	public static CmdClientHelper getInstance(Context context,Intent intent){
		// A missing "command" extra reads as 0. That value then falls to default and returns null
		// unless some Consts.CommandSend constant happens to equal 0.
		int command = intent.getIntExtra("command", 0);
		// Stays null when no case matches, and that null is what the method returns for unknown
		// codes.
		CmdClientHelper sender = null;
		// Every case label must be a distinct compile-time constant, so a new command needs a
		// unique value in Consts.CommandSend or a unique literal; a duplicate fails to compile
		// rather than shadowing an existing case. Each case only constructs the sender and never
		// sends.
		switch (command) {
		case Consts.CommandSend.REGISTER_SEND:
			sender = new RegisterCmdSend(context, intent);
			break;
		case Consts.CommandSend.LOGIN_SEND:
			sender = new LoginCmdSend(context, intent);
			break;
		case Consts.CommandSend.PASSWORD_FIND_BY_MOBILE_SEND:
			sender = new MobileFindPasswordCmdSend(context, intent);
			break;
		case Consts.CommandSend.PASSWORD_FIND_BY_EMAIL_SEND:
			sender = new EmailFindPasswordCmdSend(context, intent);
			break;
		case Consts.CommandSend.LOGOUT_SEND:
			sender = new LogoutCmdSend(context, intent);
			break;
		case Consts.CommandSend.CHECK_UPDATE_SEND:
			sender = new CheckUpdateCmdSend(context, intent);
			break;
		case Consts.CommandSend.SERVER_CONNECT_SEND:
			sender = new ServerConnectCmdSend(context, intent);
			break;
		case Consts.CommandSend.THIRD_PARTY_LOGIN_SEND:
			sender = new ThirdPartyLoginCmdSend(context, intent);
			break;
		case Consts.CommandSend.BIND_LIST_SEND:
			sender = new BindListCmdSend(context, intent);
			break;
		case Consts.CommandSend.BIND_SEND:
			sender = new BindCmdSend(context, intent);
			break;
		case Consts.CommandSend.CHAT_SEND:
			sender = new ChatCmdSend(context, intent);
			break;
		// CHAT_DBID_SEND is served by ReceiveChatCmdSend, not ChatCmdSend, so trace chat codes by
		// constant rather than by class name.
		case Consts.CommandSend.CHAT_DBID_SEND:
			sender = new ReceiveChatCmdSend(context, intent);
			break;
		case Consts.CommandSend.OFFLINE_MESSAGE_SEND:
			sender = new OfflineMessageCmdSend(context, intent);
			break;
		case Consts.CommandSend.CALL_DIALUP_SEND:
			sender = new CallDialupCmdSend(context, intent);
			break;
		case Consts.CommandSend.CALL_RING_FEEDBACK_SEND:
			sender = new CallRingFeedbackCmdSend(context, intent);
			break;
		case Consts.CommandSend.CALL_ACCEPT_SEND:
			sender = new CallAcceptCmdSend(context, intent);
			break;
		// CALL_STATUS_SEND maps to CallConnectCmdSend, whose name does not follow the constant.
		case Consts.CommandSend.CALL_STATUS_SEND:
			sender = new CallConnectCmdSend(context, intent);
			break;
		case Consts.CommandSend.CALL_HANGUP_SEND:
			sender = new CallHangupCmdSend(context, intent);
			break;
		case Consts.CommandSend.BUSY_SEND:
			sender = new BusyCmdSend(context, intent);
			break;
		case Consts.CommandSend.FRIEND_SYNC_SEND:
			sender = new FriendSyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.FANS_SYNC_SEND:
			sender = new FansSyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.FRIEND_ADD_SEND:
			sender = new FriendAddCmdSend(context, intent);
			break;
		case Consts.CommandSend.FRIEND_DELETE_SEND:
			sender = new FriendDeleteCmdSend(context, intent);
			break;
		case Consts.CommandSend.BLACKLIST_SYNC_SEND:
			sender = new BlacklistSyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.BLACKLIST_ADD_SEND:
			sender = new BlackListAddCmdSend(context, intent);
			break;
		case Consts.CommandSend.BLACKLIST_REMOVE_SEND:
			sender = new BlackListRemoveCmdSend(context, intent);
			break;
		case Consts.CommandSend.CONTACT_SYNC_SEND:
			sender = new ContactSyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.FRIEND_ADD_PASSED_SEND:
			sender = new FriendAddPassedCmdSend(context, intent);
			break;
		// AVATAR_SAVE_SEND here and PHOTO_SAVE_SEND below map to the classes named ...SetCmdSend,
		// not ...Save.
		case Consts.CommandSend.AVATAR_SAVE_SEND:
			sender = new AvatarSetCmdSend(context, intent);
			break;
		case Consts.CommandSend.SETTING_SAVE_SEND:
			sender = new SettingSaveCmdSend(context, intent);
			break;
		case Consts.CommandSend.SETTING_SYNC_SEND:
			sender = new SettingSyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.PASSWORD_MODIFY_SEND:
			sender = new ModifyPasswordCmdSend(context, intent);
			break;
		case Consts.CommandSend.VERIFY_MOBILE_SEND:
			sender = new VerifyMobileCmdSend(context, intent);
			break;
		case Consts.CommandSend.VERIFY_MOBILE_RESULT_SEND:
			sender = new VerifyMobileResultCmdSend(context, intent);
			break;
		case Consts.CommandSend.MODIFY_EMAIL_SEND:
			sender = new EmailModifyCmdSend(context, intent);
			break;
		case Consts.CommandSend.USER_INFO_SEND:
			sender = new UserInfoCmdSend(context, intent);
			break;
		// This code is written as a bare literal instead of a Consts.CommandSend name, so a search
		// for a constant will not find it. It selects CoinQueryCmdSend.
		case 520:
			sender = new CoinQueryCmdSend(context, intent);
			break;
		case Consts.CommandSend.PHOTO_SAVE_SEND:
			sender = new PhotoSetCmdSend(context, intent);
			break;
		case Consts.CommandSend.PHOTO_DELETE_SEND:
			sender = new PhotoDeleteCmdSend(context, intent);
			break;
		case Consts.CommandSend.INVITER_SEND:
			sender = new InviterCmdSend(context, intent);
			break;
		// ROOM_JONI_SEND is the constant's declared spelling; it selects RoomJoinCmdSend.
		case Consts.CommandSend.ROOM_JONI_SEND:
			sender = new RoomJoinCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_EXIT_SEND:
			sender = new RoomExitCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_CHAT_SEND:
			sender = new RoomChatCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_LOGO_SETTING_SEND:
			sender = new RoomLogoSettingCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_INFO_MODIFY_SEND:
			sender = new RoomInfoModifyCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_INFO_SEND:
			sender = new RoomInfoCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_MEMBER_SEND:
			sender = new RoomMemberCmdSend(context, intent);
			break;
		case Consts.CommandSend.ROOM_ACT_STATUS_SEND:
			sender = new RoomActStatusCmdSend(context, intent);
			break;
		// Like 520, codes 801 and 804 are bare literals: 801 selects GiftCmdSend and 804 selects
		// RoomGiftCmdSend, while the other gift codes use named constants.
		case 801:
			sender = new GiftCmdSend(context,intent);
			break;
		case 804:
			sender = new RoomGiftCmdSend(context,intent);
			break;
		case Consts.CommandSend.GIFT_MENU_SEND:
			sender = new GiftMenuCmdSend(context,intent);
			break;
		case Consts.CommandSend.GIFT_ID_GET_SEND:
			sender = new GiftIdGetCmdSend(context,intent);
			break;
		case Consts.CommandSend.GIFT_HEAT_SEND:
			sender = new GiftHeatCmdSend(context,intent);
			break;
		case Consts.CommandSend.GIFT_BOX_SEND:
			sender = new GiftBoxCmdSend(context,intent); 
			break;
		case Consts.CommandSend.GIFT_INFO_SEND:
			sender = new GiftInfoCmdSend(context, intent);
			break;
		// GIFT_DBID_SEND goes to ReceiveGiftCmdSend, the gift counterpart of the CHAT_DBID_SEND
		// case above.
		case Consts.CommandSend.GIFT_DBID_SEND:
			sender = new ReceiveGiftCmdSend(context, intent);
			break;
		case Consts.CommandSend.USER_GIFTS_SEND:
			sender = new UserGiftsCmdSend(context, intent);
			break;
		// Another bare literal: 821 selects ShareGiftCmdSend, next to the named
		// SHARE_GIFT_LIST_SEND case.
		case 821:
			sender = new ShareGiftCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_GIFT_LIST_SEND:
			sender = new ShareGiftListCmdSend(context, intent);
			break;
		case Consts.CommandSend.NEARBY_SEND:
			sender = new NearbySyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.BUMP_SEND:
			sender = new BumpCmdSend(context, intent);
			break;
		case Consts.CommandSend.BUMP_STATUS_SEND:
			sender = new BumpStatusCmdSend(context, intent);
			break;
		case Consts.CommandSend.CHANNEL_SINGLE_SEND:
			sender = new ChannelSingleCmdSend(context, intent);
			break;
		case Consts.CommandSend.CHANNEL_ROOM_SEND:
			sender = new ChannelRoomCmdSend(context, intent);
			break;
		case Consts.CommandSend.SEARCH_USER_SEND:
			sender = new SearchUserCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_INFO_SEND:
			sender = new ShareInfoCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_DELETE_SEND:
			sender = new ShareDeleteCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_STATISTICS_SEND:
			sender = new ShareStatisticsCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_MARK_SEND:
			sender = new ShareMarkCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_COMMENT_LIST_SEND:
			sender = new ShareCommentListCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_COMMENT_SEND:
			sender = new ShareCommentCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_OF_USER_SEND:
			sender = new ShareOfUserCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_LIST_SEND:
			sender = new ShareListCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_MY_JOIN_SEND:
			sender = new ShareMyJoinCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_CLICK_COUNT_SEND:
			sender = new ShareClickCountCmdSend(context, intent);
			break;
		case Consts.CommandSend.REALIZE_LIST_SEND:
			sender = new RealizeListCmdSend(context, intent);
			break;
		case Consts.CommandSend.REALIZE_LIST_MONITORING_SEND:
			sender = new RealizeListMonitoringCmdSend(context, intent);
			break;
		case Consts.CommandSend.SHARE_RELEASE_SEND:
			sender = new ShareReleaseCmdSend(context, intent);
			break;
		case Consts.CommandSend.SUTRA_LIST_SEND:
			sender = new SutraListCmdSend(context, intent);
			break;
		case Consts.CommandSend.SUTRA_INFO_SEND:
			sender = new SutraInfoCmdSend(context, intent);
			break;
		case Consts.CommandSend.SUTRA_NUM_UPDATE_SEND:
			sender = new SutraNumUpdateCmdSend(context, intent);
			break;
		// Of the XX_ codes, the four bind ones map to XXBind classes. From
		// XX_FIND_CHATROOM_INFO_SEND on, they map to ChatRoomInfo, ChatRm and RefreshCompany
		// classes instead.
		case Consts.CommandSend.XX_BIND_LIST_SEND:
			sender = new XXBindListCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_BIND_ACCOUNT_SEND:
			sender = new XXBindCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_BIND_LOGIN_SEND:
			sender = new XXBindLoginCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_BIND_UNBIND_SEND:
			sender = new XXBindUnBindCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_FIND_CHATROOM_INFO_SEND:
			sender = new ChatRoomInfoCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_MODIFY_CHATROOM_INFO_SEND:
			sender = new ChatRmModiInfoCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_ADDTO_CHATROOM_SEND:
			sender = new ChatRmAddToCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_LOGOUT_CHATROOM_SEND:
			sender = new ChatRmLogoutCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_CREATE_CHATROOM_SEND:
			sender = new ChatRmCreateCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_INVITE_CHATROOM_SEND:
			sender = new ChatRmInviteCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_MEMBER_CHATROOM_SEND:
			sender = new ChatRmMemberInfoCmdSend(context, intent);
			break;
		case Consts.CommandSend.XX_REFRESH_COMPANY_SEND:
			sender = new RefreshCompanyCmdSend(context, intent);
			break;
		// DELETE_SHARE_COMMENT_SEND and ADD_CONTACT_SEND map to ShareCommentDeleteCmdSend and
		// ChatRmAddContactCmdSend, whose names order the words differently from the constants.
		case Consts.CommandSend.DELETE_SHARE_COMMENT_SEND:
			sender = new ShareCommentDeleteCmdSend(context, intent);
			break;
		case Consts.CommandSend.ADD_CONTACT_SEND:
			sender = new ChatRmAddContactCmdSend(context, intent);
			break;
		case Consts.CommandSend.INDUSTRY_QRCODE_LOGIN_SEND:
			sender = new IndustryQRCodeLoginCmdSend(context, intent);
			break;
		// CHATRM_CONTACT_SYN, like LIST_CLASSIFICATION and CONCAT_PRODUCT_LIST below, has no _SEND
		// suffix, so a search for the suffix misses these three cases.
		case Consts.CommandSend.CHATRM_CONTACT_SYN:
			sender = new ChatRmContactSyncCmdSend(context, intent);
			break;
		case Consts.CommandSend.INDUSTRY_QRCODE_CHECK_SEND:
			sender = new IndustryQRCodeCheckCmdSend(context, intent);
			break;
		case Consts.CommandSend.LIST_CLASSIFICATION:
			sender = new ListClassificationsCmdSend(context, intent);
			break;
		case Consts.CommandSend.NOTICE_SYN_SEND:
			sender = new NoticeSYNCmdSend(context, intent);
			break;
		case Consts.CommandSend.CHAT_ASK_SEND:
			sender = new ChatAskCmdSend(context, intent);
			break;
		case Consts.CommandSend.CONCAT_PRODUCT_LIST:
			sender = new ConcatProductListCmdSend(context, intent);
			break;
		case Consts.CommandSend.MODIFY_REMARK_SEND:
			sender = new ModifyRemarkCmdSend(context, intent);
			break;
		// RECOMENT_FRIEND_SEND and RecomendFriendCmdSend are spelled as declared, so a search for
		// the usual spelling misses both.
		case Consts.CommandSend.RECOMENT_FRIEND_SEND:
			sender = new RecomendFriendCmdSend(context, intent);
			break;
		// Unknown codes do nothing here and leave sender null; no exception or log signals them.
		default:
			break;
		}
		// Either a freshly built subclass bound to the given context and intent, or null.
		return sender;
	}
	
	/**
	 * Shared send path for subclasses. It overwrites any command already set on msg with the given
	 * code, forwards msg to MessageCenter and returns that call's int result unchanged. A null msg
	 * throws NullPointerException at setCommand before anything is sent.
	 */
	protected int send(int command, Message msg) {
		// The code must be set before the hand-off, because the message leaves this class on the
		// next line. For example, send(Consts.CommandSend.LOGIN_SEND, msg) forwards msg already
		// tagged with that code.
		msg.setCommand(command);
		// Looks up MessageCenter.instance() on every call rather than caching it in a field. The
		// int result is whatever MessageCenter's send reports, and this class does not inspect it.
		return MessageCenter.instance().send(msg);
	}
}

/*
 * Chooses the parser for an incoming packet by its receive command code. getFactory switches on
 * the code and returns a newly built parser, and the caller then runs that parser's Parser method
 * on the packet body. Codes with no case fall to default and yield null, so callers must check the
 * result before use. The class keeps no state, cannot be instantiated, and returns a separate
 * object on each call.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.util.Consts;

public final class MsgParserFactory {
	/**
	 * Private so the class is used only through its static method.
	 */
	private MsgParserFactory() {
		
	}
	
	/**
	 * Every case label must be a compile-time constant and all labels must differ, so a new
	 * Consts.CommandReceive value equal to an existing label stops the class compiling.
	 */
	public static MsgParser getFactory(int cmd) {
		// Stays null unless a case assigns it, which is how unknown codes produce the null result.
		MsgParser msg = null;
		switch (cmd) {
		// Every case ends with break; leaving one out falls through, and the next case's parser
		// replaces the one just built.
		case Consts.CommandReceive.SERVER_CONNECT_RECEIVE:
			msg = new ServerConnectMsgParser();
			break;
		case Consts.CommandReceive.LOGIN_RECEIVE:
			msg = new LoginMsgParser();
			break;
		case Consts.CommandReceive.HEART:
			msg = new HeartMsgParser();
			break;
		case Consts.CommandReceive.REGISTER_RECEIVE:
			msg = new RegisterMsgParser();
			break;
		case Consts.CommandReceive.PASSWORD_FIND_BY_EMAIL_RECEIVE:
			msg = new EmailFindPasswordMsgParser();
			break;
		// MobileFindPasswordMsgParser reads only the status byte, so it asks dataMinLength for
		// just one byte.
		case Consts.CommandReceive.PASSWORD_FIND_BY_MOBILE_RECEIVE:
			msg = new MobileFindPasswordMsgParser();
			break;
		case Consts.CommandReceive.LOGOUT_RECEIVE:
			msg = new LogoutMsgParser();
			break;
		case Consts.CommandReceive.CHECK_UPDATE_RECEIVE:
			msg = new CheckUpdateMsgParser();
			break;
		case Consts.CommandReceive.FORCE_UPDATE_RECEIVE:
			msg =new ForceUpdateMsgParser();
			break;
		case Consts.CommandReceive.FORCE_EXIT_RECEIVE:
			msg = new ForceExitMsgParser();
			break;
		// CHAT_DBID_RECEIVE is handled by ChatSendSuccessMsgParser, so parser names do not always
		// follow constant names; search by constant when tracing a command.
		case Consts.CommandReceive.CHAT_RECEIVE:
			msg = new ChatMsgParser();
			break;
		case Consts.CommandReceive.CHAT_DBID_RECEIVE:
			msg = new ChatSendSuccessMsgParser();
			break;
		case Consts.CommandReceive.BIND_LIST_RECEIVE:
			msg = new BindListMsgParser();
			break;	
		case Consts.CommandReceive.BIND_RECEIVE:
			msg = new BindMsgParser();
			break;	
		case Consts.CommandReceive.SERVER_INFO_RECEIVE:
			msg = new ServerInfoMsgParser();
			break;
		case Consts.CommandReceive.USER_INFO_RECEIVE:
			msg = new UserInfoMsgParser();
			break;
		// OppositeSideNonsuportMsgParser reads a short command, an int user id and a short length
		// from the first 8 bytes and copies the trailing data; OppositeSideOfflineMsgParser under
		// OPPOSITE_SIDE_OFFLINE_RECEIVE uses the identical layout.
		case Consts.CommandReceive.OPPOSITE_SIDE_NONSUPORT_RECEIVE:
			msg = new OppositeSideNonsuportMsgParser();
			break;
		// OfflineMessageMsgParser reads an 8-byte start id and then as many complete records as
		// fit, so a body with no records still yields a message with an empty list.
		case Consts.CommandReceive.OFFLINE_MESSAGE_RECEIVE:
			msg = new OfflineMessageMsgParser();
			break;
		case Consts.CommandReceive.AVATAR_SAVE_RECEIVE:
			msg = new AvatarSetMsgParser();
			break;
		case Consts.CommandReceive.PHOTO_SAVE_RECEIVE:
			msg = new PhotoSetMsgParser();
			break;
		case Consts.CommandReceive.PHOTO_DELETE_RECEIVE:
			msg = new PhotoDeleteMsgParser();
			break;
		case Consts.CommandReceive.SETTING_SAVE_RECEIVE:
			msg = new SettingSaveMsgParser();
			break;
		case Consts.CommandReceive.INVITER_RECEIVE:
			msg = new InviterMsgParser();
			break;
		case Consts.CommandReceive.ROOM_JOIN_RESULT_RECEIVE:
			msg = new RoomJoinResultMsgParser();
			break;
		case Consts.CommandReceive.ROOM_INFO_RECEIVE:
			msg = new RoomInfoMsgParser();
			break;
		case Consts.CommandReceive.ROOM_INFO_MODIFY_RECEIVE:
			msg = new RoomInfoModifyMsgParser();
			break;
		case Consts.CommandReceive.ROOM_CHAT_RECEIVE:
			msg = new RoomChatMsgParser();
			break;
		case Consts.CommandReceive.ROOM_LOGO_SETTING_RECEIVE:
			msg = new RoomLogoSettingMsgParser();
			break;
		case Consts.CommandReceive.ROOM_MEMBER_RECEIVE:
			msg = new RoomMemberMsgParser();
			break;
		// ROOM_OUT_RECEIVE is served by RoomKickOutMsgParser, another case where the parser name
		// and the constant name differ.
		case Consts.CommandReceive.ROOM_OUT_RECEIVE:
			msg = new RoomKickOutMsgParser();
			break;
		case Consts.CommandReceive.SETTING_SYNC_RECEIVE:
			msg = new SettingSyncMsgParser();
			break;
		case Consts.CommandReceive.BUSY_RECEIVE:
			msg =new BusyMsgParser();
			break;
		case Consts.CommandReceive.CALL_RING_FEEDBACK_RECEIVE:
			msg = new CallRingFeedbackMsgParser();
			break;
		case Consts.CommandReceive.CALL_DIALUP_RESULT_RECEIVE:
			msg = new CallDialupResultMsgParser();
			break;
		case Consts.CommandReceive.CALL_RING_RECEIVE:
			msg = new CallRingMsgParser();
			break;
		case Consts.CommandReceive.CALL_ACCEPT_RECEIVE:
			msg = new CallAcceptMsgParser();
			break;	
		case Consts.CommandReceive.CALL_CONNECT_STATUS_RECEIVE:
			msg = new CallConnectStatusMsgParser();
			break;	
		case Consts.CommandReceive.USER_INEXISTENCE_RECEIVE:
			msg = new UserInexistenceMsgParser();
			break;
		case Consts.CommandReceive.OPPOSITE_SIDE_OFFLINE_RECEIVE:
			msg = new OppositeSideOfflineMsgParser();
			break;
		case Consts.CommandReceive.BLACKLIST_REFUSE_RECEIVE:
			msg = new BlackListRefuseMsgParser();
			break;
		case Consts.CommandReceive.UPLOAD:
			msg =new UploadMsgParser();
			break;
		case Consts.CommandReceive.BROKENPOINT_UPLOAD:
			msg = new BrokenpointUploadMsgParser();
			break;
		case Consts.CommandReceive.CALL_HANGUP_RECEIVE:
			msg = new CallHangupMsgParser();
			break;
		// Literal code matched directly; if a Consts constant with the value 521 is added and used
		// as another label, the duplicate label will not compile.
		case 521:
			msg = new CoinQueryMsgParser();
			break;
		// VERIFY_MOBILE_RECEIVE yields a status-only message, while VERIFY_MOBILE_RESULT_RECEIVE
		// also carries a length-prefixed mobile string and asks dataMinLength for 2 bytes plus
		// that length.
		case Consts.CommandReceive.VERIFY_MOBILE_RECEIVE:
			msg = new MobileVerifyMsgParser();
			break;
		case Consts.CommandReceive.VERIFY_MOBILE_RESULT_RECEIVE:
			msg = new MobileVerifyResultMsgParser();
			break;
		// NearbySyncMsgParser needs 17 header bytes (sex, time, start id) before it reads user
		// records of at least 19 bytes each.
		case Consts.CommandReceive.NEARBY_RECEIVE:
			msg = new NearbySyncMsgParser();
			break;
		case Consts.CommandReceive.BLACKLIST_SYNC_RECEIVE:
			msg = new BlacklistSyncMsgParser();
			break;
		case Consts.CommandReceive.BUMP_RECEIVE:
			msg = new BumpMsgParser();
			break;
		case Consts.CommandReceive.BUMP_STATUS_RECEIVE:
			msg = new BumpStatusMsgParser();
			break;
		// 1002 and 1006 are matched as literals, like 521, 803, 806 and 822, and the same
		// duplicate-label rule applies to all of them.
		case 1002:
			msg = new ChannelSingleMsgParser();
			break;
		case 1006:
			msg = new ChannelRoomMsgParser();
			break;
		case Consts.CommandReceive.SEARCH_USER_RECEIVE:
			msg = new SearchUserMsgParser();
			break;
		// NotificationPushMsgParser takes a type byte and a 2-byte content length, so 10 content
		// bytes mean asking dataMinLength for 13.
		case Consts.CommandReceive.NOTIFICATION_PUSH_RECEIVE:
			msg = new NotificationPushMsgParser();
			break;
		case Consts.CommandReceive.SEARCH_ROOM_RECEIVE:
			msg = new SearchRoomMsgParser();
			break;
		case Consts.CommandReceive.FRIEND_ADD_RECEIVE:
			msg = new FriendAddMsgParser();
			break;
		case Consts.CommandReceive.FRIEND_DELETE_RECEIVE:
			msg = new FriendDeleteMsgParser();
			break;
		case Consts.CommandReceive.BLACKLIST_ADD_RECEIVE:
			msg = new BlackListAddMsgParser();
			break;
		case Consts.CommandReceive.BLACKLIST_REMOVE_RECEIVE:
			msg = new BlackListRemoveMsgParser();
			break;
		// MODIFY_EMAIL_RECEIVE and PASSWORD_MODIFY_RECEIVE both start with a status byte; only the
		// email reply adds a length byte and a string.
		case Consts.CommandReceive.MODIFY_EMAIL_RECEIVE:
			msg = new ModifyEmailMsgParser();
			break;
		case Consts.CommandReceive.PASSWORD_MODIFY_RECEIVE:
			msg = new ModifyPasswordMsgParser();
			break;
		case Consts.CommandReceive.BUMP_INTERCEPT_RECEIVE:
			msg = new BumpInterceptMsgParser();
			break;
		case Consts.CommandReceive.CHAT_STYLE_RECEIVE:
			msg = new ChatStyleMsgParser();
			break;
		case Consts.CommandReceive.SHARE_INFO_RECEIVE:
			msg = new ShareInfoMsgParser();
			break;
		case Consts.CommandReceive.SHARE_DELETE_RECEIVE:
			msg = new ShareDeleteMsgParser();
			break;
		case Consts.CommandReceive.SHARE_MARK_RECEIVE:
			msg = new ShareMarkMsgParser();
			break;
		case Consts.CommandReceive.SHARE_LIST_RECEIVE:
			msg = new ShareListMsgParser();
			break;
		case Consts.CommandReceive.SHARE_STATISTICS_RECEIVE:
			msg = new ShareStatisticsMsgParser();
			break;
		case Consts.CommandReceive.SHARE_COMMENT_RECEIVE:
			msg = new ShareCommentMsgParser();
			break;
		case Consts.CommandReceive.SHARE_COMMENT_LIST_RECEIVE:
			msg = new ShareCommentListMsgParser();
			break;
		case Consts.CommandReceive.SHARE_OF_USER_RECEIVE:
			msg = new ShareOfUserMsgParser();
			break;
		case Consts.CommandReceive.SHARE_MY_JOIN_RECEIVE:
			msg = new ShareMyJoinMsgParser();
			break;
		case Consts.CommandReceive.CONTACT_SYNC_RECEIVE:
			msg = new ContactSyncMsgParser();
			break;
		case Consts.CommandReceive.ROOM_GIFT_RECEIVE:
			msg = new RoomGiftReceiveMsgParser();
			break;
		// Literal label; a constant of equal value used elsewhere in this switch would be a
		// duplicate label.
		case 806:
			msg = new RoomGiftSendResultMsgParser();
			break;
		case Consts.CommandReceive.REALIZE_LIST_RECEIVE:
			msg = new RealizeListMsgParser();
			break;
		case Consts.CommandReceive.REALIZE_LIST_MONITORING_RECEIVE:
			msg = new RealizeListMonitoringMsgParser();
			break;
		case Consts.CommandReceive.SHARE_RELEASE_RECEIVE:
			msg = new ShareReleaseMsgParser();
			break;
		case Consts.CommandReceive.SUTRA_LIST_RECEIVE:
			msg = new SutraListMsgParser();
			break;
		case Consts.CommandReceive.SUTRA_INFO_RECEIVE:
			msg = new SutraInfoMsgParser();
			break;
		case Consts.CommandReceive.SUTRA_NUM_UPDATE_RECEIVE:
			msg = new SutraNumUpdateMsgParser();
			break;
		case Consts.CommandReceive.ROOM_ACT_STATUS_RECEIVE:
			msg = new RoomActStatusMsgParser();
			break;
		case Consts.CommandReceive.XX_BIND_ACCOUNT_RECEIVE:
			msg = new XXBindMsgParser();
			break;
		case Consts.CommandReceive.XX_BIND_LIST_RECEIVE:
			msg = new XXBindListMsgParser();
			break;
		case Consts.CommandReceive.XX_BIND_LOGIN_RECEIVE:
			msg = new XXBindLoginMsgParser();
			break;
		case Consts.CommandReceive.XX_BIND_UNBIND_RECEIVE:
			msg = new XXBindUnBindMsgParser();
			break;
		case Consts.CommandReceive.GIFTINFO_RECEIVE:
			msg = new GiftInfoMsgParser();
			break;
		case Consts.CommandReceive.GIFT_BOX_RECEIVE:
			msg = new GiftBoxMsgParser();
			break;
		// GIFT_CATEGORY_GET_RECEIVE maps to GiftIdGetMsgParser, whose name differs from the
		// constant.
		case Consts.CommandReceive.GIFT_CATEGORY_GET_RECEIVE:
			msg = new GiftIdGetMsgParser();
			break;
		case Consts.CommandReceive.GIFT_RECEIVE:
			msg = new GiftReceiveMsgParser();
			break;
		case 803:
			msg = new GiftSendResultMsgParser();
			break;
		case Consts.CommandReceive.GIFTS_MENU_RECEIVE:
			msg = new GiftMenuMsgParser();
			break;
		case Consts.CommandReceive.USER_GIFTS_RECEIVE:
			msg = new UserGiftsMsgParser();
			break;
		case 822:
			msg = new ShareGiftMsgParser();
			break;
		case Consts.CommandReceive.SHARE_GIFT_LIST_RECEIVE:
			msg = new ShareGiftListMsgParser();
			break;
		// Constants prefixed XX_ here map to ChatRm-named parsers, so searching by constant name
		// will not find them.
		case Consts.CommandReceive.XX_MODIFY_CHATROOM_INFO_RECEIVE:
			msg = new ChatRmModiInfoMsgParser();
			break;	
		case Consts.CommandReceive.XX_FIND_CHATROOM_INFO_RECEIVE:
			msg = new ChatRmInfoMsgParse();
			break;
		case Consts.CommandReceive.XX_MEMBER_CHATROOM_RECEIVE:
			msg = new ChatRmMemberInfoMsgParser();
			break;
		case Consts.CommandReceive.XX_ADDTO_CHATROOM_RECEIVE:
			msg = new ChatRmAddToMsgParser();
			break;	
		case Consts.CommandReceive.XX_INVITE_CHATROOM_RECEIVE:
			msg = new ChatRmInviteMsgParser();
			break;
		case Consts.CommandReceive.XX_LOGOUT_CHATROOM_RECEIVE:
			msg = new ChatRmLogoutMsgParser();
			break;
		case Consts.CommandReceive.XX_CREATE_CHATROOM_RECEIVE:
			msg = new ChatRmCreateMsgParser();
			break;	
		case Consts.CommandReceive.XX_REFRESH_COMPANY_RECEIVE:
			msg = new RefreshCompanyMsgParser();
			break;
		case Consts.CommandReceive.SHARE_COMMENT_DELETE_RECEIVE:
			msg = new ShareCommentDeleteMsgParser();
			break;
		case Consts.CommandReceive.CHATROOM_ADD_CONTACT:
			msg = new ChatRmAddContactMsgParser();
			break;	
		case Consts.CommandReceive.INDUSTRY_QRCODE_LOGIN_RECEVIE:
			msg = new IndustryQRCodeLoginMsgParser();
			break;
		case Consts.CommandReceive.CHATRM_CONTACT_SYN:
			msg = new ChatRmContactSyncMsgParser();
			break;
		case Consts.CommandReceive.INDUSTRY_QRCODE_CHECK_RECEVIE:
			msg = new IndustryQRCodeCheckMsgParser();
			break;
		case Consts.CommandReceive.LIST_CLASSIFICATION_RECEVIE:
			msg = new ListClassificationMsgParser();
			break;
		// NoticeSYNMsgParser needs a 4-byte announcement length followed by two byte-prefixed
		// strings, and returns null if any length runs past the array.
		case Consts.CommandReceive.NOTICE_SYN_RECEVIE:
			msg = new NoticeSYNMsgParser();
			break;
		case Consts.CommandReceive.CONCAT_PRODUCT_LIST:
			msg = new ConcatProductListMsgParser();
			break;
		case Consts.CommandReceive.RECOMEND_FRIEND:
			msg = new RecomendFriendMsgParser();
			break;
		case Consts.CommandReceive.FRIEND_REMARK_MODIFY:
			msg = new FriendRemarkModifyMsgParser();
			break;
		case Consts.CommandReceive.FRIEND_SYNC_RECEIVE:
			msg =new FriendSyncMsgParser();
			break;
		case Consts.CommandReceive.FRIEND_ADD_PASSED_RECEIVE:
			msg = new FriendAddPassedMsgParser();
			break;
		case Consts.CommandReceive.FANS_SYNC_RECEIVE:
			msg = new FansSyncMsgParser();
			break;

		// Unlisted codes, including any new Consts value not yet given a case, leave msg null.
		default:
			break;
		}
		
		// Returned without caching; the shown parsers keep only static constants, so a fresh
		// instance per packet shares nothing between calls.
		return msg;
	}
}

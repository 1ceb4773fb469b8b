package com.cytelor.abm.packet.parser;

public final class MsgParserFactory {
	private MsgParserFactory() {
		
	}
	
	public static MsgParser getFactory(int cmd) {
		MsgParser msg = null;
		switch (cmd) {
		case 20:
			msg = new ServerConnectMsgParser();
			break;
		case 3:
			msg = new LoginMsgParser();
			break;
		case 21:
			msg = new HeartMsgParser();
			break;
		case 5:
			msg = new RegisterMsgParser();
			break;
		case 9:
			msg = new EmailFindPasswordMsgParser();
			break;
		case 7:
			msg = new MobileFindPasswordMsgParser();
			break;
		case 11:
			msg = new LogoutMsgParser();
			break;
		case 13:
			msg = new CheckUpdateMsgParser();
			break;
		case 14:
			msg =new ForceUpdateMsgParser();
			break;
		case 15:
			msg = new ForceExitMsgParser();
			break;
		case 102:
			msg = new ChatMsgParser();
			break;
		case 104:
			msg = new ChatSendSuccessMsgParser();
			break;
		case 24:
			msg = new BindListMsgParser();
			break;	
		case 26:
			msg = new BindMsgParser();
			break;	
		case 18:
			msg = new ServerInfoMsgParser();
			break;
		case 519:
			msg = new UserInfoMsgParser();
			break;
		case 302:
			msg = new OppositeSideNonsuportMsgParser();
			break;
		case 106:
			msg = new OfflineMessageMsgParser();
			break;
		case 502:
			msg = new AvatarSetMsgParser();
			break;
		case 523:
			msg = new PhotoSetMsgParser();
			break;
		case 525:
			msg = new PhotoDeleteMsgParser();
			break;
		case 504:
			msg = new SettingSaveMsgParser();
			break;
		case 527:
			msg = new InviterMsgParser();
			break;
		case 702:
			msg = new RoomJoinResultMsgParser();
			break;
		case 712:
			msg = new RoomInfoMsgParser();
			break;
		case 710:
			msg = new RoomInfoModifyMsgParser();
			break;
		case 705:
			msg = new RoomChatMsgParser();
			break;
		case 708:
			msg = new RoomLogoSettingMsgParser();
			break;
		case 714:
			msg = new RoomMemberMsgParser();
			break;
		case 715:
			msg = new RoomKickOutMsgParser();
			break;
		case 506:
			msg = new SettingSyncMsgParser();
			break;
		case 213:
			msg =new BusyMsgParser();
			break;
		case 205:
			msg = new CallRingFeedbackMsgParser();
			break;
		case 202:
			msg = new CallDialupResultMsgParser();
			break;
		case 203:
			msg = new CallRingMsgParser();
			break;
		case 207:
			msg = new CallAcceptMsgParser();
			break;	
		case 209:
			msg = new CallConnectStatusMsgParser();
			break;	
		case 304:
			msg = new UserInexistenceMsgParser();
			break;
		case 301:
			msg = new OppositeSideOfflineMsgParser();
			break;
		case 303:
			msg = new BlackListRefuseMsgParser();
			break;
		case 108:
			msg =new UploadMsgParser();
			break;
		case 112:
			msg = new BrokenpointUploadMsgParser();
			break;
		case 211:
			msg = new CallHangupMsgParser();
			break;
		case 521:
			msg = new CoinQueryMsgParser();
			break;
		case 513:
			msg = new MobileVerifyMsgParser();
			break;
		case 515:
			msg = new MobileVerifyResultMsgParser();
			break;
		case 902:
			msg = new NearbySyncMsgParser();
			break;
		case 410:
			msg = new BlacklistSyncMsgParser();
			break;
		case 904:
			msg = new BumpMsgParser();
			break;
		case 906:
			msg = new BumpStatusMsgParser();
			break;
		case 1002:
			msg = new ChannelSingleMsgParser();
			break;
		case 1006:
			msg = new ChannelRoomMsgParser();
			break;
		case 1102:
			msg = new SearchUserMsgParser();
			break;
		case 1201:
			msg = new NotificationPushMsgParser();
			break;
		case 1104:
			msg = new SearchRoomMsgParser();
			break;
		case 406:
			msg = new FriendAddMsgParser();
			break;
		case 408:
			msg = new FriendDeleteMsgParser();
			break;
		case 412:
			msg = new BlackListAddMsgParser();
			break;
		case 414:
			msg = new BlackListRemoveMsgParser();
			break;
		case 517:
			msg = new ModifyEmailMsgParser();
			break;
		case 508:
			msg = new ModifyPasswordMsgParser();
			break;
		case 305:
			msg = new BumpInterceptMsgParser();
			break;
		case 110:
			msg = new ChatStyleMsgParser();
			break;
		case 1304:
			msg = new ShareInfoMsgParser();
			break;
		case 1306:
			msg = new ShareDeleteMsgParser();
			break;
		case 1310:
			msg = new ShareMarkMsgParser();
			break;
		case 1318:
			msg = new ShareListMsgParser();
			break;
		case 1308:
			msg = new ShareStatisticsMsgParser();
			break;
		case 1314:
			msg = new ShareCommentMsgParser();
			break;
		case 1312:
			msg = new ShareCommentListMsgParser();
			break;
		case 1316:
			msg = new ShareOfUserMsgParser();
			break;
		case 1320:
			msg = new ShareMyJoinMsgParser();
			break;
		case 416:
			msg = new ContactSyncMsgParser();
			break;
		case 805:
			msg = new RoomGiftReceiveMsgParser();
			break;
		case 806:
			msg = new RoomGiftSendResultMsgParser();
			break;
		case 1323:
			msg = new RealizeListMsgParser();
			break;
		case 1325:
			msg = new RealizeListMonitoringMsgParser();
			break;
		case 1327:
			msg = new ShareReleaseMsgParser();
			break;
		case 1402:
			msg = new SutraListMsgParser();
			break;
		case 1404:
			msg = new SutraInfoMsgParser();
			break;
		case 1406:
			msg = new SutraNumUpdateMsgParser();
			break;
		case 719:
			msg = new RoomActStatusMsgParser();
			break;
		case 1504:
			msg = new XXBindMsgParser();
			break;
		case 1502:
			msg = new XXBindListMsgParser();
			break;
		case 1506:
			msg = new XXBindLoginMsgParser();
			break;
		case 1508:
			msg = new XXBindUnBindMsgParser();
			break;
		case 816:
			msg = new GiftInfoMsgParser();
			break;
		case 814:
			msg = new GiftBoxMsgParser();
			break;
		case 810:
			msg = new GiftIdGetMsgParser();
			break;
		case 802:
			msg = new GiftReceiveMsgParser();
			break;
		case 803:
			msg = new GiftSendResultMsgParser();
			break;
		case 808:
			msg = new GiftMenuMsgParser();
			break;
		case 819:
			msg = new UserGiftsMsgParser();
			break;
		case 822:
			msg = new ShareGiftMsgParser();
			break;
		case 824:
			msg = new ShareGiftListMsgParser();
			break;
		case 1604:
			msg = new ChatRmModiInfoMsgParser();
			break;	
		case 1602:
			msg = new ChatRmInfoMsgParse();
			break;
		case 1614:
			msg = new ChatRmMemberInfoMsgParser();
			break;
		case 1606:
			msg = new ChatRmAddToMsgParser();
			break;	
		case 1612:
			msg = new ChatRmInviteMsgParser();
			break;
		case 1608:
			msg = new ChatRmLogoutMsgParser();
			break;
		case 1610:
			msg = new ChatRmCreateMsgParser();
			break;	
		case 1616:
			msg = new RefreshCompanyMsgParser();
			break;
		case 1618:
			msg = new ShareCommentDeleteMsgParser();
			break;
		case 1620:
			msg = new ChatRmAddContactMsgParser();
			break;	
		case 1622:
			msg = new IndustryQRCodeLoginMsgParser();
			break;
		case 1624:
			msg = new ChatRmContactSyncMsgParser();
			break;
		case 1626:
			msg = new IndustryQRCodeCheckMsgParser();
			break;
		case 1628:
			msg = new ListClassificationMsgParser();
			break;
		case 1630:
			msg = new NoticeSYNMsgParser();
			break;
		case 1634:
			msg = new ConcatProductListMsgParser();
			break;
		case 1638:
			msg = new RecomendFriendMsgParser();
			break;
		case 1636:
			msg = new FriendRemarkModifyMsgParser();
			break;
		case 402:
			msg =new FriendSyncMsgParser();
			break;
		case 418:
			msg = new FriendAddPassedMsgParser();
			break;
		case 404:
			msg = new FansSyncMsgParser();
			break;

		default:
			break;
		}
		
		return msg;
	}
}

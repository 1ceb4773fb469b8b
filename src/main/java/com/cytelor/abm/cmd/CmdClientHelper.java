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

/**
 * 功能：发送指令基类
 */
 
public abstract class CmdClientHelper {
	
	/**
	 * Context given to the constructor and kept for the subclasses. It is stored as passed, so a
	 * short-lived context stays reachable as long as this sender does.
	 */
	protected Context mContext;
	/**
	 * Intent that chose this sender. Subclasses read their request fields from it.
	 */
	protected Intent intent;

	/**
	 * Both arguments are stored without checks, so a null context or intent only fails later, when
	 * a subclass uses it.
	 */
	public CmdClientHelper(Context context,Intent intent){
		mContext = context;
		this.intent = intent;
	}
	
	/**
	 * Each subclass builds its request here, usually from the intent extras, and passes it on
	 * through send(int, Message).
	 */
	public abstract void send();
	
	/**
	 * Factory that maps the integer extra "command" on the intent to the sender class for that
	 * request, and passes the same context and intent on to it. The caller still has to call
	 * send() on the result. Each sender reads its own arguments from the intent, so the intent
	 * must already carry those extras before this is called.
	 */
	public static CmdClientHelper getInstance(Context context,Intent intent){
		// A missing "command" extra reads as 0, and no case handles 0, so such an intent gives
		// back null. The intent itself must not be null, because getIntExtra would then throw a
		// NullPointerException.
		int command = intent.getIntExtra("command", 0);
		CmdClientHelper sender = null;
		// Codes are grouped by the hundreds digit, for example 2 to 25, 101 to 105, 201 to 212 and
		// 401 to 417. Most of the codes in use are odd, but 2, 4, 6, 8, 10, 12, 22, 204, 206, 208,
		// 210, 212, 512, 514 and several others are even. A new code must not repeat an existing
		// case label, because Java rejects duplicate labels at compile time.
		switch (command) {
		// Cases are not in numeric order: 4 comes before 2. Order has no effect on matching in a
		// switch, so the list can be rearranged freely.
		case 4:
			sender = new RegisterCmdSend(context, intent);
			break;
		case 2:
			sender = new LoginCmdSend(context, intent);
			break;
		case 6:
			sender = new MobileFindPasswordCmdSend(context, intent);
			break;
		case 8:
			sender = new EmailFindPasswordCmdSend(context, intent);
			break;
		case 10:
			sender = new LogoutCmdSend(context, intent);
			break;
		case 12:
			sender = new CheckUpdateCmdSend(context, intent);
			break;
		case 19:
			sender = new ServerConnectCmdSend(context, intent);
			break;
		case 22:
			sender = new ThirdPartyLoginCmdSend(context, intent);
			break;
		case 23:
			sender = new BindListCmdSend(context, intent);
			break;
		case 25:
			sender = new BindCmdSend(context, intent);
			break;
		case 101:
			sender = new ChatCmdSend(context, intent);
			break;
		case 103:
			sender = new ReceiveChatCmdSend(context, intent);
			break;
		case 105:
			sender = new OfflineMessageCmdSend(context, intent);
			break;
		case 201:
			sender = new CallDialupCmdSend(context, intent);
			break;
		case 204:
			sender = new CallRingFeedbackCmdSend(context, intent);
			break;
		case 206:
			sender = new CallAcceptCmdSend(context, intent);
			break;
		case 208:
			sender = new CallConnectCmdSend(context, intent);
			break;
		case 210:
			sender = new CallHangupCmdSend(context, intent);
			break;
		case 212:
			sender = new BusyCmdSend(context, intent);
			break;
		case 401:
			sender = new FriendSyncCmdSend(context, intent);
			break;
		case 403:
			sender = new FansSyncCmdSend(context, intent);
			break;
		case 405:
			sender = new FriendAddCmdSend(context, intent);
			break;
		case 407:
			sender = new FriendDeleteCmdSend(context, intent);
			break;
		case 409:
			sender = new BlacklistSyncCmdSend(context, intent);
			break;
		case 411:
			sender = new BlackListAddCmdSend(context, intent);
			break;
		case 413:
			sender = new BlackListRemoveCmdSend(context, intent);
			break;
		case 415:
			sender = new ContactSyncCmdSend(context, intent);
			break;
		case 417:
			sender = new FriendAddPassedCmdSend(context, intent);
			break;
		case 501:
			sender = new AvatarSetCmdSend(context, intent);
			break;
		case 503:
			sender = new SettingSaveCmdSend(context, intent);
			break;
		case 505:
			sender = new SettingSyncCmdSend(context, intent);
			break;
		case 507:
			sender = new ModifyPasswordCmdSend(context, intent);
			break;
		case 512:
			sender = new VerifyMobileCmdSend(context, intent);
			break;
		case 514:
			sender = new VerifyMobileResultCmdSend(context, intent);
			break;
		case 516:
			sender = new EmailModifyCmdSend(context, intent);
			break;
		case 518:
			sender = new UserInfoCmdSend(context, intent);
			break;
		case 520:
			sender = new CoinQueryCmdSend(context, intent);
			break;
		case 522:
			sender = new PhotoSetCmdSend(context, intent);
			break;
		case 524:
			sender = new PhotoDeleteCmdSend(context, intent);
			break;
		case 526:
			sender = new InviterCmdSend(context, intent);
			break;
		case 701:
			sender = new RoomJoinCmdSend(context, intent);
			break;
		case 703:
			sender = new RoomExitCmdSend(context, intent);
			break;
		case 704:
			sender = new RoomChatCmdSend(context, intent);
			break;
		case 707:
			sender = new RoomLogoSettingCmdSend(context, intent);
			break;
		case 709:
			sender = new RoomInfoModifyCmdSend(context, intent);
			break;
		case 711:
			sender = new RoomInfoCmdSend(context, intent);
			break;
		case 713:
			sender = new RoomMemberCmdSend(context, intent);
			break;
		case 718:
			sender = new RoomActStatusCmdSend(context, intent);
			break;
		case 801:
			// The gift cases from 801 to 813 pass (context,intent) without a space. They call the
			// same constructor signature as every other case.
			sender = new GiftCmdSend(context,intent);
			break;
		case 804:
			sender = new RoomGiftCmdSend(context,intent);
			break;
		case 807:
			sender = new GiftMenuCmdSend(context,intent);
			break;
		case 809:
			sender = new GiftIdGetCmdSend(context,intent);
			break;
		case 812:
			sender = new GiftHeatCmdSend(context,intent);
			break;
		case 813:
			sender = new GiftBoxCmdSend(context,intent); 
			break;
		case 815:
			sender = new GiftInfoCmdSend(context, intent);
			break;
		case 817:
			sender = new ReceiveGiftCmdSend(context, intent);
			break;
		case 818:
			sender = new UserGiftsCmdSend(context, intent);
			break;
		case 821:
			sender = new ShareGiftCmdSend(context, intent);
			break;
		case 823:
			sender = new ShareGiftListCmdSend(context, intent);
			break;
		case 901:
			sender = new NearbySyncCmdSend(context, intent);
			break;
		case 903:
			sender = new BumpCmdSend(context, intent);
			break;
		case 905:
			sender = new BumpStatusCmdSend(context, intent);
			break;
		case 1001:
			sender = new ChannelSingleCmdSend(context, intent);
			break;
		case 1005:
			sender = new ChannelRoomCmdSend(context, intent);
			break;
		case 1101:
			sender = new SearchUserCmdSend(context, intent);
			break;
		// The share codes start at 1303. Nothing in this class handles 1301 or any code from 1102
		// to 1302, so those come back null.
		case 1303:
			sender = new ShareInfoCmdSend(context, intent);
			break;
		case 1305:
			sender = new ShareDeleteCmdSend(context, intent);
			break;
		case 1307:
			sender = new ShareStatisticsCmdSend(context, intent);
			break;
		case 1309:
			sender = new ShareMarkCmdSend(context, intent);
			break;
		case 1311:
			sender = new ShareCommentListCmdSend(context, intent);
			break;
		case 1313:
			sender = new ShareCommentCmdSend(context, intent);
			break;
		case 1315:
			sender = new ShareOfUserCmdSend(context, intent);
			break;
		case 1317:
			sender = new ShareListCmdSend(context, intent);
			break;
		case 1319:
			sender = new ShareMyJoinCmdSend(context, intent);
			break;
		case 1321:
			sender = new ShareClickCountCmdSend(context, intent);
			break;
		// 1321 and 1322 are adjacent codes that map to different senders. A neighbouring number
		// does not mean a related request.
		case 1322:
			sender = new RealizeListCmdSend(context, intent);
			break;
		case 1324:
			sender = new RealizeListMonitoringCmdSend(context, intent);
			break;
		case 1326:
			sender = new ShareReleaseCmdSend(context, intent);
			break;
		case 1401:
			sender = new SutraListCmdSend(context, intent);
			break;
		case 1403:
			sender = new SutraInfoCmdSend(context, intent);
			break;
		case 1405:
			sender = new SutraNumUpdateCmdSend(context, intent);
			break;
		case 1501:
			sender = new XXBindListCmdSend(context, intent);
			break;
		case 1503:
			sender = new XXBindCmdSend(context, intent);
			break;
		case 1505:
			sender = new XXBindLoginCmdSend(context, intent);
			break;
		case 1507:
			sender = new XXBindUnBindCmdSend(context, intent);
			break;
		case 1601:
			sender = new ChatRoomInfoCmdSend(context, intent);
			break;
		case 1603:
			sender = new ChatRmModiInfoCmdSend(context, intent);
			break;
		case 1605:
			sender = new ChatRmAddToCmdSend(context, intent);
			break;
		case 1607:
			sender = new ChatRmLogoutCmdSend(context, intent);
			break;
		case 1609:
			sender = new ChatRmCreateCmdSend(context, intent);
			break;
		case 1611:
			sender = new ChatRmInviteCmdSend(context, intent);
			break;
		case 1613:
			sender = new ChatRmMemberInfoCmdSend(context, intent);
			break;
		case 1615:
			sender = new RefreshCompanyCmdSend(context, intent);
			break;
		// The 1600 range mixes chat room, company, share comment and QR code requests. The codes
		// are kept unique, but they are not grouped by feature.
		case 1617:
			sender = new ShareCommentDeleteCmdSend(context, intent);
			break;
		case 1619:
			sender = new ChatRmAddContactCmdSend(context, intent);
			break;
		case 1621:
			sender = new IndustryQRCodeLoginCmdSend(context, intent);
			break;
		case 1623:
			sender = new ChatRmContactSyncCmdSend(context, intent);
			break;
		case 1625:
			sender = new IndustryQRCodeCheckCmdSend(context, intent);
			break;
		case 1627:
			sender = new ListClassificationsCmdSend(context, intent);
			break;
		case 1629:
			sender = new NoticeSYNCmdSend(context, intent);
			break;
		case 1631:
			sender = new ChatAskCmdSend(context, intent);
			break;
		case 1633:
			sender = new ConcatProductListCmdSend(context, intent);
			break;
		case 1635:
			sender = new ModifyRemarkCmdSend(context, intent);
			break;
		case 1637:
			sender = new RecomendFriendCmdSend(context, intent);
			break;
		// Any code without a case here, such as 0, 1 or 3, leaves sender null. No exception is
		// thrown and nothing is logged, so every caller must check for null before calling send().
		default:
			break;
		}
		// This is null whenever the command had no matching case. It is never a shared or cached
		// object, because each call builds a new sender.
		return sender;
	}
	
	/**
	 * Shared path for subclasses. It stamps the command code onto the message and then sends it
	 * through the MessageCenter singleton. Any command already set on msg is overwritten, so the
	 * code passed in decides what is sent. msg must not be null, since setCommand is called on it
	 * directly. The int result is whatever MessageCenter.send returns, passed back unchanged.
	 */
	protected int send(int command, Message msg) {
		// The code has to be set before the send call below, because the message is handed over in
		// the next statement.
		msg.setCommand(command);
		return MessageCenter.instance().send(msg);
	}
}

package com.syrario.core;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.cytelor.abm.activity.room.RoomManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.enumeration.EncryptTypes;
import com.cytelor.abm.exception.DonguaFileErrException;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.net.BioTcpClient;
import com.cytelor.abm.net.NioShortTcpClient;
import com.cytelor.abm.net.NioTcpClient;
import com.cytelor.abm.packet.BrokenpointFile;
import com.cytelor.abm.packet.BrokenpoitMessage;
import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.LoginServerMessage;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.NeedBorokenpointUploadFileMessage;
import com.cytelor.abm.packet.NeedUploadFileMessage;
import com.cytelor.abm.packet.TcpShortConnMessage;
import com.cytelor.abm.packet.client.BrokenpointUploadReqMsg;
import com.cytelor.abm.packet.client.FileUploadReqMsg;
import com.cytelor.abm.packet.client.HeartReqMsg;
import com.cytelor.abm.packet.client.OfflineReqMsg;
import com.cytelor.abm.packet.client.ServerConnectReqMsg;
import com.cytelor.abm.packet.client.ServerInfoReqMsg;
import com.cytelor.abm.packet.parser.MsgParser;
import com.cytelor.abm.packet.parser.MsgParserFactory;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.share.ShareUpload;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 消息中心，用来分发消息，收取消息
 */
@SuppressLint("DefaultLocale")
public final class MessageCenter {

	private static MessageCenter messageCenter = null;
	private static byte[] messageCenterLock = new byte[0];
	private HeartManager heartManager = null;
	private NioTcpClient nioTcpClient = null;

	public static Map<Long, Message> UPLOAD_FILE_MAP = new HashMap<Long, Message>();
	private static final byte[] TCP_ATTACHSIZE = new byte[]{0x00, 0x00, 0x00, 0x00};

	private MessageCenter() {
		nioTcpClient = new NioTcpClient();
	}

	/**
	 * 获取消息分发中心唯一实例
	 */
	public static MessageCenter instance() {
		if(messageCenter == null) {
			synchronized(messageCenterLock) {
				if(messageCenter == null) {
					messageCenter = new MessageCenter();
				}
			}
		}
		return messageCenter;
	}

	/**
	 * 获取随机ID
	 */
	private int genMessageRndId() {
		return (int) System.currentTimeMillis();
	}

	/**
	 * 发送消息
	 *
	 * @param message
	 * @return 发送消息结果对应的异常码<br/>
	 * -1表示序列化为数据发生错误<br/>
	 * -2表示发送消息发生错误<br/>
	 * 0表示正常
	 */
	public int send(Message message) {
		try {
			return send(message, null, 0);
		} catch(Exception e) {
		}
		return -1;
	}

	/**
	 * 发送文件
	 *
	 * @param message
	 * @param filePath
	 * @param msgId
	 * @return
	 */
	public int sendFile(Message message, String filePath, long msgId) throws DonguaFileErrException {
		return send(message, filePath, msgId);
	}

	/**
	 * 文件上传完毕发送消息
	 *
	 * @param msgId   文件ID
	 * @param fileUrl 文件地址
	 * @return
	 */
	public int sendUploadedMsg(long msgId, String fileUrl) {
		Message msg = UPLOAD_FILE_MAP.get(msgId);
		UPLOAD_FILE_MAP.remove(msgId);
		if(msg == null) {
			return 0;
		} else {
			if(msg instanceof NeedUploadFileMessage) {
				NeedUploadFileMessage needUploadMsg = (NeedUploadFileMessage) msg;
				needUploadMsg.setServerFileUrl(fileUrl);
			} else {
				LogUtil.e("message not implement NeedUploadFileMessage");
			}
			return send(msg);
		}
	}

	/**
	 * 文件全部上传完毕发送消息,断点续传专用
	 *
	 * @param msgId   文件ID
	 * @param fileUrl 文件地址列表
	 * @return 发送结果，未发送时为0
	 */
	public int sendUploadedMsg(long msgId, List<String> fileUrl) {
		Message msg = UPLOAD_FILE_MAP.get(msgId);
		UPLOAD_FILE_MAP.remove(msgId);
		if(msg == null) {
			return 0;
		} else {
			if(msg instanceof BrokenpoitMessage) {
				return 0;
			} else {
				if(msg instanceof NeedBorokenpointUploadFileMessage) {
					NeedBorokenpointUploadFileMessage needBrokenMsg = (NeedBorokenpointUploadFileMessage) msg;
					needBrokenMsg.setServerFileUrl(fileUrl);
				} else {
					LogUtil.e("message not implement NeedBorokenpointUploadFileMessage");
				}
				return send(msg);
			}
		}
	}

	/**
	 * 发送消息
	 *
	 * @param message  消息对象
	 * @param filePath 上传的文件路径，null为不上传文件
	 * @param msgId    消息对象ID
	 */
	private int send(Message message, String filePath, long msgId) throws DonguaFileErrException {
		Message msg = message;
		if(!StringUtils.isEmpty(filePath)) {
			UPLOAD_FILE_MAP.put(msgId, message);
			FileUploadReqMsg fileUpload = new FileUploadReqMsg(msgId, (byte) 2, filePath.substring(filePath.lastIndexOf(".")).toLowerCase());
			fileUpload.setCommand(Consts.CommandSend.UPLOAD_SEND);
			msg = fileUpload;
			LogUtil.v((107 + "") + " sendMsg : " + msg.toString() + filePath);
		}

		msg.setMsgIdUserId(PacketDigest.instance().getUserId());
		msg.setMsgIdRndId(genMessageRndId());

		byte[] data = msg.toByteArray();
		int returnCode = -1;
		EncryptTypes encrypt = EncryptTypes.DES;
		if(msg instanceof DefaultEncryptMessage) {
			encrypt = EncryptTypes.DEFAULT_DES;
		}

		byte[] edata = PacketDigest.instance().encode(encrypt.getValue(), (short) msg.getCommand(), msg.getMsgIdUserId(), msg.getMsgIdRndId(), data);
		if(edata != null && edata.length != 0) {
			byte[] sdata = ByteUtil.add(edata, TCP_ATTACHSIZE);

			if(msg instanceof LoginServerMessage) {
				// 登陆消息使用TCP短连接
				String[] ips = randomizeInPlace();
				returnCode = tcpShortConnSend(sdata, ips, Consts.SERVER_LOGIN_PORT);
			} else if(msg instanceof TcpShortConnMessage) {
				if(StringUtils.isEmpty(filePath)) {
					returnCode = tcpShortConnSend(sdata, new String[]{NioTcpClient.getCurrentServerIp()}, Consts.SERVER_SHORTCONN_PORT);
				} else {
					File file = new File(filePath);
					if(!file.exists()) {
						throw new DonguaFileErrException();
					}
					returnCode = tcpShortConnSend(sdata, msgId, new File[]{file}, 0, new String[]{NioTcpClient.getCurrentServerIp()}, Consts.SERVER_SHORTCONN_PORT, null);
				}
			} else {
				if(msg instanceof ServerConnectReqMsg) {
					nioTcpClient.sendConnectConfirmMsg(sdata);
				} else {
					nioTcpClient.send(sdata, !(message instanceof OfflineReqMsg));
				}
				returnCode = 0;
			}
			return returnCode;
		}
		return -1;
	}

	/**
	 * 发送消息
	 *
	 * @param command          消息命令字
	 * @param msgId            消息对象ID
	 * @param firstTime        首次上传时间
	 * @param retryIndex       续传标记
	 * @param filePaths        上传的文件路径列表
	 * @param fileType         上传文件类型
	 * @param uploadController 上传控制器
	 */
	public int sendBrokenpointFile(int command, long msgId, long firstTime, int retryIndex, String[] filePaths, byte[] fileType, UploadController uploadController) throws DonguaFileErrException {
		if(filePaths == null || fileType == null || filePaths.length < 1 || filePaths.length != fileType.length) {
			throw new DonguaFileErrException();
		}
		BrokenpoitMessage msg = new BrokenpoitMessage();
		msg.setCommand(command);
		UPLOAD_FILE_MAP.put(msgId, msg);

		List<BrokenpointFile> infos = new ArrayList<BrokenpointFile>();
		File[] files = new File[filePaths.length];
		for(int index = 0; index < filePaths.length; index++) {
			String path = filePaths[index];
			File file = new File(path);
			files[index] = file;
			if(!file.exists()) {
				throw new DonguaFileErrException();
			}
			BrokenpointFile info = new BrokenpointFile();
			info.setFileExt(path.substring(path.lastIndexOf(".")).toLowerCase());
			info.setFileSize((int) file.length());
			info.setFileType(fileType[index]);
			infos.add(info);
		}

		BrokenpointUploadReqMsg uploadReqMsg = new BrokenpointUploadReqMsg();
		uploadReqMsg.setCommand(Consts.CommandSend.BROKENPOINT_UPLOAD_SEND);
		uploadReqMsg.setMsgIdUserId(PacketDigest.instance().getUserId());
		uploadReqMsg.setMsgIdRndId(genMessageRndId());
		uploadReqMsg.setFileId(msgId);
		uploadReqMsg.setFileNum(filePaths.length);
		uploadReqMsg.setFirstTime(firstTime);
		uploadReqMsg.setRetryIndex(retryIndex);
		uploadReqMsg.setFileList(infos);
		byte[] data = uploadReqMsg.toByteArray();
		int returnCode = -1;

		EncryptTypes encrypt = EncryptTypes.PLAIN;
		byte[] edata = PacketDigest.instance().encode(encrypt.getValue(), (short) uploadReqMsg.getCommand(), uploadReqMsg.getMsgIdUserId(), uploadReqMsg.getMsgIdRndId(), data);
		if(edata != null && edata.length != 0) {
			byte[] sdata = ByteUtil.add(edata, TCP_ATTACHSIZE);
			returnCode = tcpShortConnSend(sdata, msgId, files, retryIndex, new String[]{NioTcpClient.getCurrentServerIp()}, Consts.SERVER_BROKENPOINT_PORT, uploadController);
		}
		return returnCode;
	}

	/**
	 * 启动消息分发中心
	 */
	public void start() {
		LogUtil.v("center start");
		if(PacketDigest.instance().isLogined() && heartManager == null) {
			heartManager = new HeartManager();
			heartManager.start();
		}
	}

	public void stop() {
		LogUtil.v("center stop");
		if(heartManager != null) {
			heartManager.close();
			heartManager = null;
		}

		if(nioTcpClient != null) {
			nioTcpClient.close();
		}

		ShareUpload.stop();
		UPLOAD_FILE_MAP.clear();
		messageCenter = null;
	}

	/**
	 * 心跳管理器，用来处理服务器的心跳消息
	 */
	class HeartManager extends Thread {

		private long heartRspTime = SystemClock.elapsedRealtime();
		private boolean isRun = false;

		public HeartManager() {
			isRun = true;
		}

		public void close() {
			isRun = false;
		}

		@Override
		public void run() {
			HeartReqMsg msg = new HeartReqMsg(AndroidUtil.getAndroidVerSion(PtyService.getContext()));
			msg.setCommand(Consts.CommandSend.HEART_SEND);

			int index = 0;
			while(isRun) {

				if(index % 60 == 0) {
					msg.setRoomId(RoomManager.getRoomId());// 房间ID
					MessageCenter.this.send(msg);
					LogUtil.v("Heart Beat" + msg.toString());
				}
				if(index % (60 * 3000) == 0) {
					ShareOperate.realizeListSync(PtyService.getContext());
				}

				PacketDigest.instance().isLogined();
				SystemClock.sleep(1000);
				// 超过90秒没收到服务器的心跳包响应，强制重新连接
				if(SystemClock.elapsedRealtime() - this.heartRspTime >= 90 * 1000) {
					if(nioTcpClient != null) {
						this.heartRspTime = SystemClock.elapsedRealtime();
						nioTcpClient.reconnectFomTimeout();
					}
				} else if(index % 120 == 0) {
					// 必须在心跳响应没超时的情况下去发送离线消息
					index = 1;
					ShareOperate.sendOfflineMessageCmd(PtyService.getContext());
					LogUtil.v("sendOfflineMessageCmd");
				}
				index++;
			}
		}

	}

	public static boolean isStart() {
		return messageCenter != null && messageCenter.heartManager != null;
	}

	/**
	 * NIO长连接接口
	 */
	public void longConnect(String address) {
		if(StringUtils.isNotEmpty("")) {
			address = "";
		}
		nioTcpClient.connnect(address);
	}

	/**
	 * 获取长连接地址
	 *
	 * @return
	 */
	public int getLongConnectIp() {
		ServerInfoReqMsg msg = new ServerInfoReqMsg();
		msg.setCommand(Consts.CommandSend.SERVER_INFO_SEND);
		return send(msg);
	}

	/**
	 * 建立长连接确认
	 *
	 * @return
	 */
	public int longConnectComfirm() {
		ServerConnectReqMsg msg = new ServerConnectReqMsg();
		msg.setCommand(Consts.CommandSend.SERVER_CONNECT_SEND);
		return send(msg);
	}

	/**
	 * 长连接成功
	 */
	public void longConnectSuccess() {
		nioTcpClient.connectSuccess();
		this.start();
	}

	/**
	 * 返回混淆的服务器地址数据
	 *
	 * @see Consts
	 */
	private String[] randomizeInPlace() {
		String[] data = new String[Consts.SERVER_LOGIN_IP.length];
		System.arraycopy(Consts.SERVER_LOGIN_IP, 0, data, 0, Consts.SERVER_LOGIN_IP.length);

		// 使用当前日期作为随机数种子，从而提高每次返回数据的编码
		Date dt = new Date();
		Random rd = new Random(dt.getSeconds());

		int len = data.length;
		for(int i = 0; i < len; i++) {
			// 获得一个随机位置
			int number = (int) (i + rd.nextDouble() * (len - i));

			// 两个位置的数据交互
			String temp = data[i];
			data[i] = data[number];
			data[number] = temp;
		}

		return data;
	}

	/**
	 * TCP短连接KEEPER
	 *
	 * @param data 消息BYTE数据
	 * @param adds 地址
	 * @param port 端口
	 * @return 发送消息结果对应的异常码<br/>
	 * -2表示发送消息发生错误<br/>
	 * 0表示正常
	 */
	private int tcpShortConnSend(byte[] data, String[] adds, int port) {
		int returnCode = -2;
		BioTcpClient client = new BioTcpClient();
		for(int index = 0; index < adds.length; index++) {
			try {
				client.connect(adds[index], port);
				break;
			} catch(Exception e) {
				LogUtil.e("tcpShortConnSend connect " + e.getMessage());
				client.close();
				if(index + 1 == adds.length) {
					return -2;
				}
			}
		}

		try {
			client.send(data);
		} catch(Exception e) {
			LogUtil.e("tcpShortConnSend send " + e.getMessage());
			client.close();
			return -2;
		}

		try {
			byte[] sdata = client.receive();
			if(sdata != null && sdata.length > 0) {
				LogUtil.v("BIO收到消息：" + Arrays.toString(sdata));
				handleMsg(sdata);
			}
			returnCode = 0;
		} catch(Exception e) {
			LogUtil.e("tcpShortConnSend receive " + e.getMessage());
		} finally {
			client.close();
		}

		return returnCode;
	}

	/**
	 * TCP短连接KEEPER
	 *
	 * @param data             消息BYTE数据
	 * @param msgId            消息对象ID
	 * @param files            上传文件列表
	 * @param retryIndex       续传标记
	 * @param adds             地址
	 * @param port             端口
	 * @param uploadController 上传控制器
	 * @return 返回0表示正常，-2表示发送消息发生错误, -3表示文件上传被中止
	 */
	private int tcpShortConnSend(byte[] data, long msgId, File[] files, int retryIndex, String[] adds, int port, UploadController uploadController) {

		NioShortTcpClient client = new NioShortTcpClient(msgId);
		for(int index = 0; index < adds.length; index++) {
			int status = client.connect(adds[index], port);
			if(status == 0) {
				break;
			}
			client.close();
			if(index + 1 == adds.length) {
				return -2;
			}
		}

		int filesLength = 0;
		if(files != null && files.length > 0) {
			for(File file : files) {
				filesLength += (int) file.length();
			}
			UploadProgress.initUploadProgress(UPLOAD_FILE_MAP.get(msgId).getCommand(), msgId, filesLength);
			LogUtil.v("tcpShortConnSend upload file datas " + filesLength);
			ByteUtil.copyArray(data, data.length - TCP_ATTACHSIZE.length, ByteConvert.intToByteArray(filesLength - retryIndex));
		}

		try {
			if(client.send(data) != 0) {
				throw new Exception("SHORT SEND ERR");
			}

			if(files != null && files.length > 0) {
				int sumLengths = 0;
				int retryLength = 0;
				int index = 0;
				for(int i = 0, len = files.length; i < len; i++) {
					sumLengths += (int) files[i].length();
					if(retryIndex < sumLengths) {
						retryLength = retryIndex - (sumLengths - (int) files[i].length());
						break;
					} else {
						index = i + 1;
					}
				}

				if(retryLength > 0) {
					byte[] buffer = new byte[4096];
					int length = 0;
					RandomAccessFile raf = new RandomAccessFile(files[index], "rw");
					raf.seek(retryLength);

					while((length = raf.read(buffer, 0, buffer.length)) != -1) {
						if(uploadController != null && uploadController.isStop()) {
							client.close();
							return -3;
						}

						LogUtil.v(" send readSize  = " + length);
						if(length == buffer.length) {
							if(client.send(buffer) != 0) {
								throw new Exception("SHORT SEND ERR");
							}
						} else {
							byte[] fileData = new byte[length];
							ByteUtil.copyArray(fileData, 0, buffer, 0, length);
							if(client.send(fileData) != 0) {
								throw new Exception("SHORT SEND ERR");
							}
						}

						Thread.sleep(100);//增加发送延时
					}
					raf.close();
					index++;
				}

				for(int i = index; i < files.length; i++) {
					if(uploadController != null && uploadController.isStop()) {
						client.close();
						return -3;
					}

					InputStream fis = null;
					try {
						fis = new FileInputStream(files[i]);
						byte[] buffer = new byte[4096];
						int length = 0;
						while((length = fis.read(buffer, 0, buffer.length)) != -1) {
							if(uploadController != null && uploadController.isStop()) {
								client.close();
								return -3;
							}

							LogUtil.v(" send readSize  = " + length);
							if(length == buffer.length) {
								if(client.send(buffer) != 0) {
									throw new Exception("SHORT SEND ERR");
								}
							} else {
								byte[] fileData = new byte[length];
								ByteUtil.copyArray(fileData, 0, buffer, 0, length);
								if(client.send(fileData) != 0) {
									throw new Exception("SHORT SEND ERR");
								}
							}

							Thread.sleep(100);//增加发送延时
						}
					} finally {
						if(fis != null) {
							try {
								fis.close();
							} catch(Exception e) {
								LogUtil.e("tcpShortConnSend close is " + e.getMessage());
							}
						}
					}
				}
			}
			return 0;
		} catch(Exception e) {
			LogUtil.e("tcpShortConnSend send " + e.getMessage());
			client.close();
			return -2;
		}
	}

	// =========================以下接收消息处理=======================

	/**
	 * 接收消息
	 *
	 * @param data 消息内容
	 */
	public void handleMsg(final byte[] data) {
		if(data != null && data.length != 0) {

			new Thread() {
				@Override
				public void run() {
					Packet packet = PacketDigest.instance().decode(data);
					if(packet == null) {
						LogUtil.v(" Packet is null !!!!!!!!!!!!!!!!!!! ");
						return;
					}
					LogUtil.v(" COMMAND: " + String.valueOf(packet.command));

					try {
						MsgParser parser = MsgParserFactory.getFactory(packet.command);
						if(parser != null) {// 解析命令
							Message msg = parser.Parser(packet.bytes);
							if(msg != null) {// 创建成功
								msg.setToKenUserId(packet.userId); // 登陆返回的用户ID
								msg.setMsgIdUserId(packet.msgIdUserId);
								msg.setMsgIdRndId(packet.msgIdRndId);
								handleMsg(packet.command, msg);
							} else {
								LogUtil.v(packet.command + " msg is null !!!!!!!!!!!!!!!!!!! ");
							}

						} else {
							LogUtil.v(packet.command + " parser is null !!!!!!!!!!!!!!!!!!!");
						}
					} catch(Exception e) {
						LogUtil.v("handleMsg发生错误" + e.getMessage());
					}
				}
			}.start();

		}

	}

	/**
	 * 接收消息
	 *
	 * @param command 命令字
	 * @param message 消息对象
	 */
	public void handleMsg(final short command, final Message message) {
		new Thread() {
			@Override
			public void run() {
				try {
					CmdServerHelper helper = CmdServerHelper.getInstance(PtyService.getContext(), command, message);
					LogUtil.v("command:" + command + "  helper:" + helper);
					if(helper != null) {
						helper.receive();
					}
				} catch(Exception e) {
					LogUtil.v("handleMsg发生错误" + e.getMessage());
				}

			}
		}.start();
	}

	public void setLastHeartRspTime() {
		if(heartManager != null) {
			heartManager.heartRspTime = SystemClock.elapsedRealtime();
		}
	}

	public void sendHeart() {
		if(PacketDigest.instance().isLogined()) {

			HeartReqMsg msg = new HeartReqMsg(AndroidUtil.getAndroidVerSion(PtyService.getContext()));
			msg.setCommand(Consts.CommandSend.HEART_SEND);
			msg.setRoomId(RoomManager.getRoomId());// 房间ID
			send(msg);
		}

	}
}

package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 用户设置同步响应
 * 
 */
public class SettingSyncRspMsg extends ResponseMessage {
	private int rank;
	private int coin;
	private int attentionNum;
	private int fansNum;
	private byte userType;
	private byte sex;
	private int categoryId;
	private byte mobile_verified;
	private byte email_verified;
	private String nickname;
	private String brithday;
	private String email;
	private String mobile;
	private String avatar;
	private String signature;
	private String state;
	private String school;
	private String fond;
	private String career;
	private String haunt;
	private String photo_id;
	private String photo;
	private int inviter_id;
	private int roomId;
	private String roomName;
	private String roomAvatar;
	private String roomDescription;
	private int exp;
	private String intro;
	private String remark;

	public SettingSyncRspMsg() {
		setCommand((short) Consts.CommandReceive.SETTING_SYNC_RECEIVE);
	}

	/**
	 * 等级
	 * 
	 * @return
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * 等级
	 * 
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * 余额
	 * 
	 * @return
	 */
	public int getCoin() {
		return coin;
	}

	/**
	 * 余额
	 * 
	 */
	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * 关注数
	 * 
	 * @return
	 */
	public int getAttentionNum() {
		return attentionNum;
	}

	/**
	 * 关注数
	 * 
	 */
	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	/**
	 * 粉丝数
	 * 
	 * @return
	 */
	public int getFansNum() {
		return fansNum;
	}

	/**
	 * 粉丝数
	 * 
	 */
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	/**
	 * 用户类型
	 * 
	 * @return
	 */
	public byte getUserType() {
		return userType;
	}

	/**
	 * 用户类型
	 * 
	 */
	public void setUserType(byte userType) {
		this.userType = userType;
	}

	/**
	 * 性别
	 * 
	 * @return
	 */
	public byte getSex() {
		return sex;
	}

	/**
	 * 性别
	 * 
	 */
	public void setSex(byte sex) {
		this.sex = sex;
	}

	/**
	 * 分类ID
	 * 
	 * @return
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * 分类ID
	 * 
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * 手机是否验证
	 * 
	 * @return
	 */
	public byte getMobile_verified() {
		return mobile_verified;
	}

	/**
	 * 手机是否验证
	 * 
	 */
	public void setMobile_verified(byte mobile_verified) {
		this.mobile_verified = mobile_verified;
	}

	/**
	 * 邮箱是否验证
	 * 
	 * @return
	 */
	public byte getEmail_verified() {
		return email_verified;
	}

	/**
	 * 邮箱是否验证
	 * 
	 */
	public void setEmail_verified(byte email_verified) {
		this.email_verified = email_verified;
	}

	/**
	 * 昵称
	 * 
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * 昵称
	 * 
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 生日
	 * 
	 * @return
	 */
	public String getBrithday() {
		return brithday;
	}

	/**
	 * 生日
	 * 
	 */
	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	/**
	 * 邮箱
	 * 
	 * @return
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 邮箱
	 * 
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 手机号码
	 * 
	 * @return
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 手机号码
	 * 
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * 头像
	 * 
	 * @return
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * 头像
	 * 
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 签名
	 * 
	 * @return
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * 签名
	 * 
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public String getState() {
		return state;
	}

	/**
	 * 状态
	 * 
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * 学校
	 * 
	 * @return
	 */
	public String getSchool() {
		return school;
	}

	/**
	 * 学校
	 * 
	 */
	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * 爱好
	 * 
	 * @return
	 */
	public String getFond() {
		return fond;
	}

	/**
	 * 爱好
	 * 
	 */
	public void setFond(String fond) {
		this.fond = fond;
	}

	/**
	 * 职业
	 * 
	 * @return
	 */
	public String getCareer() {
		return career;
	}

	/**
	 * 职业
	 * 
	 */
	public void setCareer(String career) {
		this.career = career;
	}

	/**
	 * 领地
	 * 
	 * @return
	 */
	public String getHaunt() {
		return haunt;
	}

	/**
	 * 领地
	 * 
	 */
	public void setHaunt(String haunt) {
		this.haunt = haunt;
	}

	/**
	 * 相册照片ID
	 * 
	 * @return
	 */
	public String getPhoto_id() {
		return photo_id;
	}

	/**
	 * 相册照片ID
	 * 
	 */
	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	/**
	 * 相册
	 * 
	 * @return
	 */
	public String getPhoto() {
		return photo;
	}

	/**
	 * 相册
	 * 
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * 邀请人ID
	 * 
	 * @return
	 */
	public int getInviter_id() {
		return inviter_id;
	}

	/**
	 * 邀请人ID
	 * 
	 */
	public void setInviter_id(int inviter_id) {
		this.inviter_id = inviter_id;
	}

	/**
	 * 房间ID
	 * 
	 * @return
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * 房间ID
	 * 
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * 房间名称
	 * 
	 * @return
	 */
	public String getRoomName() {
		return roomName;
	}

	/**
	 * 房间名称
	 * 
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * 房间头像
	 * 
	 * @return
	 */
	public String getRoomAvatar() {
		return roomAvatar;
	}

	/**
	 * 房间头像
	 * 
	 */
	public void setRoomAvatar(String roomAvatar) {
		this.roomAvatar = roomAvatar;
	}

	/**
	 * 房间简介
	 * 
	 * @return
	 */
	public String getRoomDescription() {
		return roomDescription;
	}

	/**
	 * 房间简介
	 * 
	 */
	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	/**
	 * 经验值
	 * 
	 * @return
	 */
	public int getExp() {
		return exp;
	}

	/**
	 * 经验值
	 * 
	 */
	public void setExp(int exp) {
		this.exp = exp;
	}

	/**
	 * 简介
	 * 
	 * @return
	 */
	public String getIntro() {
		return intro;
	}

	/**
	 * 简介
	 * 
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * 备注
	 * 
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 备注
	 * 
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("rank:" + rank + ",");
		buffer.append("coin:" + coin + ",");
		buffer.append("attentionNum:" + attentionNum + ",");
		buffer.append("fansNum:" + fansNum + ",");
		buffer.append("userType:" + userType + ",");
		buffer.append("sex:" + sex + ",");
		buffer.append("categoryId:" + categoryId + ",");
		buffer.append("mobile_verified:" + mobile_verified + ",");
		buffer.append("email_verified:" + email_verified + ",");
		buffer.append("nickname:" + nickname + ",");
		buffer.append("brithday:" + brithday + ",");
		buffer.append("email:" + email + ",");
		buffer.append("mobile:" + mobile + ",");
		buffer.append("avatar:" + avatar + ",");
		buffer.append("signature:" + signature + ",");
		buffer.append("state:" + state + ",");
		buffer.append("school:" + school + ",");
		buffer.append("fond:" + fond + ",");
		buffer.append("career:" + career + ",");
		buffer.append("haunt:" + haunt + ",");
		buffer.append("photo_id:" + photo_id + ",");
		buffer.append("photo:" + photo + ",");
		buffer.append("inviter_id:" + inviter_id + ",");
		buffer.append("roomId:" + roomId + ",");
		buffer.append("roomName:" + roomName + ",");
		buffer.append("roomAvatar:" + roomAvatar + ",");
		buffer.append("roomDescription:" + roomDescription + ",");
		buffer.append("exp:" + exp + ",");
		buffer.append("intro:" + intro + ",");
		buffer.append("remark:" + remark);
		return buffer.toString();
	}

}

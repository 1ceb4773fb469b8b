/*
 * Profile reply for one user, tagged with the user-info receive command when built. A decoder
 * fills its many plain fields through setters. Three getters substitute defaults when the stored
 * text is empty, and toString reads mostly through the getters, so its output shows those defaults
 * rather than the raw fields. The room fields, experience, intro and bump byte follow the same
 * set-and-read pattern.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

/**
 * 用户信息响应
 * 
 */
public class UserInfoRspMsg extends ResponseMessage {
	/**
	 * Response status byte, kept apart from the String state field further down, which has its own
	 * accessors.
	 */
	private byte status;
	/**
	 * Also feeds the nickname fallback in getNickname.
	 */
	private int destUserId;
	private String mobile;
	private String nickname;
	private String avatar;
	/**
	 * Stored as a short, and the setter takes a short, so callers must narrow wider values
	 * themselves.
	 */
	private short version;
	private byte sex;
	private String brithday;
	private int rank;
	/**
	 * Plain int balance; negative values are not rejected.
	 */
	private int coin;
	private int attentionNum;
	private int fansNum;
	private byte relation;
	private byte userType;
	private long lastupTime;
	/**
	 * Longitude and latitude are kept as strings, so no numeric parsing or range check happens
	 * here.
	 */
	private String lon;
	private String lat;
	private String signature;
	private int categoryId;
	private String state;
	private String school;
	private String fond;
	private String career;
	private String haunt;
	private String photo;

	// 房间信息
	private int roomId;
	/**
	 * Room fields are filled by their own setters, independent of roomId, so a room name can be
	 * present while roomId stays 0.
	 */
	private String roomName;
	private String roomAvatar;
	private String roomDescription;

	private int exp;
	private String intro;
	private byte bump;

	/**
	 * Sits after the room block with its accessors directly below, and it is not among the values
	 * toString appends.
	 */
	private String remark;
	/**
	 * Returns the stored remark as is, null included; unlike the nickname it gets no fallback.
	 */
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Only the command is set; every other field keeps its Java default of 0 or null until a
	 * setter runs.
	 */
	public UserInfoRspMsg() {
		setCommand((short) Consts.CommandReceive.USER_INFO_RECEIVE);
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 状态
	 * 
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	public int getDestUserId() {
		return destUserId;
	}

	/**
	 * 用户ID
	 * 
	 */
	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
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
	 * 昵称
	 * 
	 * @return
	 */
	public String getNickname() {
		// Falls back to the user ID as decimal text when StringUtils.isEmpty reports the nickname
		// empty; for destUserId 1024 and no nickname this returns "1024".
		return StringUtils.isEmpty(nickname) ? String.valueOf(getDestUserId())
				: nickname;
	}

	/**
	 * 昵称
	 * 
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 头像
	 * 
	 * @return
	 */
	public String getAvatar() {
		// Returns the empty string whenever StringUtils.isEmpty reports the avatar empty,
		// otherwise the stored value.
		return StringUtils.isEmpty(avatar) ? "" : avatar;
	}

	/**
	 * 头像
	 * 
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 资料版本
	 * 
	 * @return
	 */
	public short getVersion() {
		return version;
	}

	/**
	 * 资料版本
	 * 
	 */
	public void setVersion(short version) {
		this.version = version;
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
	 * 生日
	 * 
	 * @return
	 */
	public String getBrithday() {
		// Same rule as getAvatar: a birthday that StringUtils.isEmpty reports empty comes back as
		// "".
		return StringUtils.isEmpty(brithday) ? "" : brithday;
	}

	/**
	 * 生日
	 * 
	 */
	public void setBrithday(String brithday) {
		this.brithday = brithday;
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
	 * 关系
	 * 
	 * @return
	 */
	public byte getRelation() {
		return relation;
	}

	/**
	 * 关系
	 * 
	 */
	public void setRelation(byte relation) {
		this.relation = relation;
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
	 * 在线时间
	 * 
	 * @return
	 */
	public long getLastupTime() {
		return lastupTime;
	}

	/**
	 * 在线时间
	 * 
	 */
	public void setLastupTime(long lastupTime) {
		this.lastupTime = lastupTime;
	}

	/**
	 * 经度
	 * 
	 * @return
	 */
	public String getLon() {
		// No default here, unlike avatar and birthday, so an unset value returns null.
		return lon;
	}

	/**
	 * 经度
	 * 
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * 纬度
	 * 
	 * @return
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * 纬度
	 * 
	 */
	public void setLat(String lat) {
		this.lat = lat;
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
	 * 相册
	 * 
	 * @return
	 */
	public String getPhoto() {
		// Returned as stored; toString reads the field directly and gets the same result.
		return photo;
	}

	/**
	 * 相册
	 * 
	 * @param photo
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * The room accessors below have no defaults and no checks.
	 */
	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomAvatar() {
		return roomAvatar;
	}

	public void setRoomAvatar(String roomAvatar) {
		this.roomAvatar = roomAvatar;
	}

	public String getRoomDescription() {
		return roomDescription;
	}

	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Returns the raw byte; this class defines no meaning for its values.
	 */
	public byte getBump() {
		return bump;
	}

	public void setBump(byte bump) {
		this.bump = bump;
	}

	@Override
	public String toString() {
		// Builds one string of label:value pairs in a fixed order with no separator between pairs,
		// for example status:0destUserId:1024mobile:null when mobile is unset.
		StringBuffer buffer = new StringBuffer();
		buffer.append("status:" + getStatus());
		buffer.append("destUserId:" + getDestUserId());
		buffer.append("mobile:" + getMobile());
		// Goes through getNickname, so an empty nickname prints as the user ID, not as null.
		buffer.append("nickname:" + getNickname());
		// Because this calls the getter, an empty avatar prints as "avatar:" with nothing after
		// it.
		buffer.append("avatar:" + getAvatar());
		buffer.append("version:" + getVersion());
		// Output order differs from field order here: the birthday comes before sex.
		buffer.append("brithday:" + getBrithday());
		buffer.append("sex:" + getSex());
		buffer.append("rank:" + getRank());
		buffer.append("coin:" + getCoin());
		buffer.append("attentionNum:" + getAttentionNum());
		buffer.append("fansNum:" + getFansNum());
		buffer.append("relation:" + getRelation());
		buffer.append("userType:" + getUserType());
		buffer.append("lastupTime:" + getLastupTime());
		buffer.append("lon:" + getLon());
		buffer.append("lat:" + getLat());
		buffer.append("signature:" + getSignature());
		// Reads the field directly; getCategoryId returns the same value, so the output does not
		// change.
		buffer.append("categoryId:" + categoryId);
		buffer.append("state:" + getState());
		buffer.append("school:" + getSchool());
		buffer.append("fond:" + getFond());
		buffer.append("career:" + getCareer());
		buffer.append("haunt:" + getHaunt());
		// Direct field read; getPhoto has no default, so this matches calling it.
		buffer.append("photo:" + photo);
		buffer.append("roomId:" + getRoomId());
		buffer.append("roomName:" + getRoomName());
		buffer.append("roomAvatar:" + getRoomAvatar());
		buffer.append("roomDescription:" + getRoomDescription());
		buffer.append("exp:" + getExp());
		buffer.append("intro:" + getIntro());
		buffer.append("bump:" + getBump());

		return buffer.toString();
	}

}

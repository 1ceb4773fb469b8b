package com.cytelor.abm.pojo;

/**
 * 用户信息
 */
public class UserInfo {
	private int userId;
	private String name;
	private byte sex;
	private String birthday;
	private String avatar;
	private String signature;
	private String remark;// 好友备注
	private String spell;// 名字拼音(排序用)
	private byte userType;
	private String status;// 所在地(资料页作地址显示)
	private int categoryId;
	private int distance;
	private long lastLoginTime;
	private long lastSyncTime;
	private short version;
	private byte flag;
	private byte bump;
	private String intro;
	private String email;
	private byte emailVerified;
	private String mobile;
	private byte mobileVerified;
	private String weibo;
	private String job;
	private String school;
	private String haunt;// 常出没地
	private String favorite;// 兴趣爱好
	private String photo;
	private String photo_id;
	private int coin;
	private int exp;
	private int rank;
	private int attentionNum;// 关注数
	private int fansNum;// 粉丝数
	private int inviterId;
	private byte relation;
	private int roomId;
	private String roomName;
	private String roomAvatar;
	private String roomDescription;
	private byte recomendFlag;// 推荐类型
	private String recomendContent;// 推荐说明
	private boolean isSelect;// 是否被选中(选择好友时)

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public byte getUserType() {
		return userType;
	}

	public void setUserType(byte userType) {
		this.userType = userType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setBump(byte bump) {
		this.bump = bump;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailVerified(byte emailVerified) {
		this.emailVerified = emailVerified;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public byte getMobileVerified() {
		return mobileVerified;
	}

	public void setMobileVerified(byte mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getHaunt() {
		return haunt;
	}

	public void setHaunt(String haunt) {
		this.haunt = haunt;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public void setInviterId(int inviterId) {
		this.inviterId = inviterId;
	}

	public void setRelation(byte relation) {
		this.relation = relation;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomAvatar(String roomAvatar) {
		this.roomAvatar = roomAvatar;
	}

	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	public byte getRecomendFlag() {
		return recomendFlag;
	}

	public void setRecomendFlag(byte recomendFlag) {
		this.recomendFlag = recomendFlag;
	}

	public String getRecomendContent() {
		return recomendContent;
	}

	public void setRecomendContent(String recomendContent) {
		this.recomendContent = recomendContent;
	}

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * 同一用户id视为同一用户(搜索、推荐结果去重用)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UserInfo)) {
			return false;
		}
		return userId == ((UserInfo) o).userId;
	}

	@Override
	public int hashCode() {
		return userId;
	}
}

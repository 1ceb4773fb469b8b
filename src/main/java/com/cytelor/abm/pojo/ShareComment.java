package com.cytelor.abm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的评论。以Parcelable列表随广播传给评论页。
 */
public class ShareComment implements Parcelable {
	private int commentId;
	private int shareId;
	private int userId;
	private String userName;
	private String avatar;
	private byte sex;
	private String commentContent;
	private long commentTime;// 评论时间，本地新发的评论也用它作本地id
	private byte isReply;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public void setIsReply(byte isReply) {
		this.isReply = isReply;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(commentId);
		dest.writeInt(shareId);
		dest.writeInt(userId);
		dest.writeString(userName);
		dest.writeString(avatar);
		dest.writeByte(sex);
		dest.writeString(commentContent);
		dest.writeLong(commentTime);
		dest.writeByte(isReply);
	}

	public static final Parcelable.Creator<ShareComment> CREATOR = new Parcelable.Creator<ShareComment>() {
		@Override
		public ShareComment createFromParcel(Parcel source) {
			ShareComment comment = new ShareComment();
			comment.commentId = source.readInt();
			comment.shareId = source.readInt();
			comment.userId = source.readInt();
			comment.userName = source.readString();
			comment.avatar = source.readString();
			comment.sex = source.readByte();
			comment.commentContent = source.readString();
			comment.commentTime = source.readLong();
			comment.isReply = source.readByte();
			return comment;
		}

		@Override
		public ShareComment[] newArray(int size) {
			return new ShareComment[size];
		}
	};
}

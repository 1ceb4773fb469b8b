package com.cytelor.abm.enumeration;

/**
 * 评论动态的状态
 */
public interface ShareCommentStatus {
    /**
     * Codes 2 and 3 give the specific reason a comment was refused.
     */
    byte FAILURE = 0;//评论失败

    byte SUCCESS = 1;//评论成功

    byte FORBID_COMMENT = 2;//禁止评论

    byte NOT_EXIST = 3;//动态不存在
}

/*
 * One- to five-star rating values, each byte equal to its star count.
 */
package com.cytelor.abm.enumeration;

/**
 * 寺院评论的一星至五星评分
 */
public interface ShareScoreTypes {
    byte SCORE_ONE = 1;

    byte SCORE_TWO = 2;

    byte SCORE_THREE = 3;

    byte SCORE_FOUR = 4;

    byte SCORE_FIVE = 5;

}

/*
 * Recharge tiers as ordinal int codes, not amounts: TEN is 1, THIRTY is 2, up to 9.
 */
package com.cytelor.abm.enumeration;

/**
 * 充值的数目
 */
public interface RechargeNumbers {
    int UNKNOW = 0;

    int TEN = 1;

    int THIRTY = 2;

    int SIXTY = 3;

    int NINETY = 4;

    int THREEHUNDRED = 5;

    int NINEHUNDRED = 6;

    int THREETHOUSAND = 7;

    int SIXTHOUSAND = 8;

    int NINETHOUSAND = 9;
}

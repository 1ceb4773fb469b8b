/*
 * Byte codes for whose a gift is: OWN is 1, OTHER is 2.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 礼物归属状态
 *
 */
public interface GiftStatus {
    public final byte OWN = 1;

    public final byte OTHER = 2;
}

/*
 * Pairs one GiftInfo with one UserInfo; both start null and are set and read on their own.
 */
package com.cytelor.abm.pojo;

public class ShareGift {
    private GiftInfo gift;
    private UserInfo user;

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}

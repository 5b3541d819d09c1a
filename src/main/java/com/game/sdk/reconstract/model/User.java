package com.game.sdk.reconstract.model;

/**
 * The logged-in user as the server sends it. Coins and points are numbers kept as strings.
 */
public class User {
    public String sid;
    public String uid;
    public String nickname;
    public String avatar;
    public String coins;
    public String user_point;
    public String pay_coupon_count;
    public boolean need_bind;
    public boolean has_new_msg;
    public boolean has_new_giftbox;
    public boolean has_discount;

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getCoins() {
        return coins;
    }

    public String getUser_point() {
        return user_point;
    }

    public String getPay_coupon_count() {
        return pay_coupon_count;
    }

    public void setNeed_bind(boolean need_bind) {
        this.need_bind = need_bind;
    }

    public boolean hasNewGiftbox() {
        return has_new_giftbox;
    }
}

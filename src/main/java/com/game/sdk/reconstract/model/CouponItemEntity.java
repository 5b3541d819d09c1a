/*
 * Serializable coupon record holding its spending threshold, deduction amount, expiry text,
 * selection flag, name and id.
 */
package com.game.sdk.reconstract.model;

import java.io.Serializable;

public class CouponItemEntity implements Serializable {

    public int need_amount; // 使用条件，需要的充值金额
    public int deduct_amount; //优惠券可以抵消的充值金额
    public String  end_time; //优惠券的过期时间
    public  boolean selected;
    public   String pay_coupon_name;
    public   String pay_coupon_id;
}

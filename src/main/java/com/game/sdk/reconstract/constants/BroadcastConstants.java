/*
 * String keys for broadcasts between SDK screens: refreshing the gift list, showing the message
 * list in the user center, updating the chosen coupon on the purchase screen and opening the
 * coupon list, plus a group of general keys for state, messages, showing or hiding a view and
 * data.
 */
package com.game.sdk.reconstract.constants;

public class BroadcastConstants {
    /** 通知会获得礼包列表界面需要刷新 **/
    public static final String BC_FOR_GIFT_LIST_TO_REFRESH = "bc_for_gift_list_to_refresh";
    /** 通知会用户中心界面显示消息列表 **/
    public static final String BC_FOR_MSG_LIST_VIEW = "bc_for_msg_list_view";
    /** 通知充值界面更新选择的优惠券 **/
    public static final String BC_FOR_PURCHASE_UPDATE_COUPON = "bc_for_purchase_update_coupon";
    /** 通知前往选择充值优惠券列表页面 **/
    public static final String BC_INTENT_GO_TO_COUPON_LIST = "bc_intent_go_to_coupon_list";

    /**
     * In this group the constant names carry a suffix that the string values do not, so a receiver
     * matching on the string must use the value shown here, such as "bc_cur_state".
     */
    public static final String BC_CUR_STATE_GUAIMAO = "bc_cur_state";
    public static final String BC_CUR_STATE_VALUE_GUAIMAO = "bc_cur_state_value";
    public static final String BC_INTENT_MESSAGE_GUAIMAO = "bc_intent_message";
    public static final String BC_SHOW_VIEW_GUAIMAO = "bc_show_view";
    public static final String BC_HIDE_VIEW_GUAIMAO = "bc_hide_view";
    public static final String BC_INTENT_DATA_GUAIMAO = "bc_intent_data";
}

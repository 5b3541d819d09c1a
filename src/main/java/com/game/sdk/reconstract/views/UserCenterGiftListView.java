/*
 * Gift center. initViews builds an adapter and asks "gift.list" to fill it. Each row shows the
 * gift name and a get-code button. The button requests that gift's code by id, and on success
 * shows it in a GiftCodeDialogFragment on the hosting activity.
 */
package com.game.sdk.reconstract.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.ui.GiftCodeDialogFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;


/**
 * 礼包中心：服务器的礼包，领取后显示礼包码
 */
public class UserCenterGiftListView extends GMLinearLayout {
    private ListView gift_LV;
    /**
     * Filled by requestList from the "gift.list" response.
     */
    private ArrayAdapter<GiftItem> adapter;

    public static class GiftItem {
        public String id;
        public String name;
        public String content;
        public String code;
    }

    public static class GiftListResult extends UserCenterManager.ListResult<GiftItem> {
    }

    /**
     * Response shape of the code request: a single code string.
     */
    public static class GiftCodeResult {
        public String code;
    }

    public UserCenterGiftListView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_gift_list"), this);
        gift_LV = contentView.findViewById(getIdByName("lv_user_center_gift_list"));
        // The resource id is 0 because getView inflates its own row layout.
        adapter = new ArrayAdapter<GiftItem>(mContext, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(getLayoutByName("view_user_center_gift_list_item"), parent, false);
                // final so the click listener below keeps this row's gift.
                final GiftItem gift = getItem(position);
                ((TextView) item.findViewById(getIdByName("tv_user_center_gift_list_item_name"))).setText(gift.name);
                // A new listener is set on every bind, so a recycled row's button claims the gift
                // now shown, not the one it showed before.
                item.findViewById(getIdByName("tv_tv_user_center_gift_list_item_get_code")).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGiftCode(gift);
                    }
                });
                return item;
            }
        };
        gift_LV.setAdapter(adapter);
        // Loads once, when the views are built.
        UserCenterManager.requestList("gift.list", GiftListResult.class, adapter);
    }

    private void getGiftCode(GiftItem gift) {
        // The request is keyed by the gift's id, and the response is parsed as GiftCodeResult.
        UserCenterManager.requestGiftCode(gift.id, GiftCodeResult.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                GiftCodeDialogFragment dialogFragment = new GiftCodeDialogFragment();
                Bundle bundle = new Bundle();
                // The code goes under the key the code dialog reads.
                bundle.putString(BundleConstants.DATA_FOR_GIFT_CODE_DETAIL_ID, ((GiftCodeResult) data).code);
                dialogFragment.setArguments(bundle);
                // mContext must be an Activity, or this cast throws a ClassCastException.
                dialogFragment.show(((Activity) mContext).getFragmentManager(), "gift_code");
            }

            @Override
            public void onFail(String msg) {
                GlobalUtil.shortToast(msg);
            }
        });
    }
}

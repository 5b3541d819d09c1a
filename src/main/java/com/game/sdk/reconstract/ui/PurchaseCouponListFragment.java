/*
 * Screen where the user picks a coupon for a purchase. onCreate builds the rows from two
 * arguments: the current coupon and the coupons that match. It marks the current one as selected
 * and adds a final "no coupon" row. A row tap goes from the adapter to onItemClicked. That sends
 * the choice as a local broadcast (null for the last row) and then goes back one screen.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.adapter.CouponSelectListAdapter;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the coupon for the purchase from the matching ones, or none (the last row). The choice is
 * broadcast to the pay info screen and the screen goes back.
 */
public class PurchaseCouponListFragment extends UserBaseFragment implements CouponItemClickListener, View.OnClickListener {
    private RelativeLayout return_RL;
    private ListView coupon_LV;
    /**
     * Built once in onCreate and handed to the adapter in onCreateView, so it always ends with the
     * "no coupon" row.
     */
    private List<CouponItemEntity> items = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CouponItemEntity selected = (CouponItemEntity) getArguments().getSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_CUR_SELECTED_COUPON);
        List<CouponItemEntity> matchCoupons = (List<CouponItemEntity>) getArguments().getSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_MATCH_COUPONS);
        // With no current coupon the id is "0", which is the id of the "no coupon" row. For
        // example, null selected gives "0", so only that row (and any coupon whose id is "0") is
        // marked.
        String selectedId = selected == null ? "0" : selected.pay_coupon_id;
        if (matchCoupons != null) {
            for (CouponItemEntity coupon : matchCoupons) {
                // The flag is reset on every matching coupon, so a flag left over from an earlier
                // screen cannot leave two rows checked.
                coupon.selected = selectedId.equals(coupon.pay_coupon_id);
                items.add(coupon);
            }
        }
        // The "no coupon" row is a blank entity with id "0". It is selected exactly when no real
        // coupon was current.
        CouponItemEntity nullItem = new CouponItemEntity();
        nullItem.pay_coupon_id = "0";
        nullItem.selected = "0".equals(selectedId);
        items.add(nullItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_purchase_coupon_list_guaimao"), null, false);
        return_RL = view.findViewById(getIdByName("rl_coupon_select_list_return_guaimao"));
        coupon_LV = view.findViewById(getIdByName("lv_coupon_select_list_guaimao"));
        CouponSelectListAdapter adapter = new CouponSelectListAdapter(baseActivity);
        adapter.setItemClickListener(this);
        adapter.setDataItems(items);
        coupon_LV.setAdapter(adapter);
        return_RL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClicked(boolean isNullItem, CouponItemEntity entity) {
        Intent intent = new Intent(BroadcastConstants.BC_FOR_PURCHASE_UPDATE_COUPON);
        // The "no coupon" row sends a null extra, and the receiver reads that as "no coupon".
        intent.putExtra(BundleConstants.DATA_FOR_PURCHASE_COUPON_ENTITY, (Serializable) (isNullItem ? null : entity));
        LocalBroadcasts.sendLocalBroadcast(intent);
        // LocalBroadcasts posts delivery to the main thread, so the pay screen gets the choice
        // after this method returns, while this screen is being popped.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == return_RL.getId()) {
            onBackPressed();
        }
    }
}

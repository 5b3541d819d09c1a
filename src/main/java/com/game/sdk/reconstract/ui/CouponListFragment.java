package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.presenter.CouponPresenter;
import com.game.sdk.reconstract.uiinterface.ICouponListView;
import com.game.sdk.reconstract.views.CouponItemView;

/**
 * The user's coupons.
 */
public class CouponListFragment extends UserBaseFragment implements ICouponListView, View.OnClickListener {
    private ImageView return_IV;
    private ListView coupon_LV;
    private ArrayAdapter<CouponItemEntity> adapter;
    private CouponPresenter couponPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponPresenter = new CouponPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_coupon_list_guaimao"), null, false);
        return_IV = view.findViewById(getIdByName("iv_coupon_list_return_guaimao"));
        coupon_LV = view.findViewById(getIdByName("lv_coupon_list_guaimao"));
        adapter = new ArrayAdapter<CouponItemEntity>(baseActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CouponItemView itemView = convertView instanceof CouponItemView ? (CouponItemView) convertView : new CouponItemView(getContext());
                itemView.setData(getItem(position));
                return itemView;
            }
        };
        coupon_LV.setAdapter(adapter);
        return_IV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponPresenter.doLoadCouponList();
    }

    @Override
    public void onLoadCouponListResult(CouponListResultEntity result) {
        adapter.clear();
        if (result != null && result.list != null) {
            adapter.addAll(result.list);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == return_IV.getId()) {
            onBackPressed();
        }
    }
}

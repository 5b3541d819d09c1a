package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.UserModel;

/**
 * Purchase screen: a user holding promote points starts on the points payment, others on the pay
 * info with the other channels.
 */
public class PurchaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Purchase purchase = (Purchase) getIntent().getSerializableExtra("data_for_purchase_entity");
        Bundle bundle = new Bundle();
        if (Double.parseDouble(UserModel.getInstance().getUserPromotePoint()) > 0) {
            PromotePointPayFragment pointPayFragment = PromotePointPayFragment.getFragmentByName(this, PromotePointPayFragment.class);
            bundle.putSerializable("purchase", purchase);
            pointPayFragment.setArguments(bundle);
            initFragment(pointPayFragment);
        } else {
            PayInfoFragment payInfoFragment = PayInfoFragment.getFragmentByName(this, PayInfoFragment.class);
            bundle.putSerializable("data_for_purchase_entity", purchase);
            payInfoFragment.setArguments(bundle);
            initFragment(payInfoFragment);
        }
    }
}

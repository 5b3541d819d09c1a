package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.reconstract.constants.BundleConstants;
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
        Purchase purchase = (Purchase) getIntent().getSerializableExtra(BundleConstants.DATA_FOR_PURCHASE_ENTITY);
        Bundle bundle = new Bundle();
        if (Double.parseDouble(UserModel.getInstance().getUserPromotePoint()) > 0) {
            PromotePointPayFragment pointPayFragment = PromotePointPayFragment.getFragmentByName(this, PromotePointPayFragment.class);
            bundle.putSerializable("purchase", purchase);
            pointPayFragment.setArguments(bundle);
            initFragment(pointPayFragment);
        } else {
            PayInfoFragment payInfoFragment = PayInfoFragment.getFragmentByName(this, PayInfoFragment.class);
            bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
            payInfoFragment.setArguments(bundle);
            initFragment(payInfoFragment);
        }
    }
}

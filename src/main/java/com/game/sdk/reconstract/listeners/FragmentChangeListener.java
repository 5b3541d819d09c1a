package com.game.sdk.reconstract.listeners;

public interface FragmentChangeListener {
    void goToActivityListFragment();

    void goToActivityDetailFragment();

    void closeUserCenter();

    void goToLogin();

    void goToBindPhone();

    void goToChooseBindTypeFragment();

    void goToCouponListFragment();

    void onMessageTabClick();
}

/*
 * Callbacks for a user center screen: loading dialog control and the account info result.
 */
package com.game.sdk.reconstract.uiinterface;

import com.game.sdk.reconstract.model.User;

public interface IUserCenterView {
    void showLoading(String loading);

    void dismissLoading();

    void onLoadAccountInfoResult(boolean isSuccess, User user);
}

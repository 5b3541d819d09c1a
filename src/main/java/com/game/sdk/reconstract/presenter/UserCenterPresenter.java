/*
 * Fetches the current user's account info through UserCenterManager, stores the returned User in
 * the UserModel singleton and passes it to IUserCenterView. The loading indicator is shown before
 * the request and dismissed on both outcomes.
 */
package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * 账户信息
 */
public class UserCenterPresenter {

    private IUserCenterView userCenterView;

    public UserCenterPresenter(IUserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    /**
     * 获取用户信息
     */
    public void getUserAccountInfo() {
        userCenterView.showLoading("获取中~");
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                userCenterView.dismissLoading();

                // The data is stored as given, even if null, before the view is told the load
                // succeeded.
                User userInfoEntity = (User) data;
                //保存用户信息
                UserModel.getInstance().setUserBean(userInfoEntity);

                userCenterView.onLoadAccountInfoResult(true, userInfoEntity);

            }

            @Override
            public void onFail(String msg) {
                // On failure this only toasts; onLoadAccountInfoResult is not called with false.
                userCenterView.dismissLoading();
                GlobalUtil.shortToast(msg);
            }

        });
    }

}

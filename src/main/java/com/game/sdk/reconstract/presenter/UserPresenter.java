/*
 * Static entry points that choose between the login and user-center views of UserActivity from the
 * login state. They also forward user queries and logout to the UserModel singleton. logoutAccount
 * reports its outcome to the logout callback registered with CallbackManager, if there is one.
 */
package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.ui.UserActivity;

public class UserPresenter {

    public static final int TRIAL = 2;


    /**
     * Opens the login view when the user is not logged in. A logged-in user goes to the user
     * center instead, which checks the login state again.
     */
    public static void showLoginActivity(Activity activity) {
        if (!UserModel.getInstance().isLogin()) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, UserActivity.LOGIN);
            activity.startActivity(intent);
        } else {
            showUserCenterActivity(activity);
        }
    }


    /**
     * Falls back to the login view when the user is not logged in; isFromMsglist is passed on only
     * with the user-center view.
     */
    public static void showUserCenterActivity(Activity activity, boolean isFromMsglist) {
        if (!isLogin()) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, UserActivity.LOGIN);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, UserActivity.USER_CENTER);
            intent.putExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST, isFromMsglist);
            activity.startActivity(intent);
        }

    }

    public static void showUserCenterActivity(Activity activity) {
        showUserCenterActivity(activity, false);
    }

    public static User getUser() {
        return UserModel.getInstance().getUser();
    }

    public static boolean isLogin() {
        return UserModel.getInstance().isLogin();
    }

    public static boolean isTrialLogin() {
        return UserModel.getInstance().isTrialLogin();
    }

    public static void logout() {
        UserModel.getInstance().logout();
    }

    public static void logoutAccount(Context activity) {
        logout();
        // logout has already run when clearSP is called. If clearSP throws, the failure callback
        // fires and the success callback is skipped.
        try {
            UserModel.getInstance().clearSP(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (CallbackManager.getLogoutCallback() != null) {
                CallbackManager.getLogoutCallback().onLogoutFail();
            }
            return;
        }
        if (CallbackManager.getLogoutCallback() != null) {
            CallbackManager.getLogoutCallback().onLogoutSuccess();
        }
    }

    public static void setUserState(int position) {
        UserModel.getInstance().setUserState(position);
    }

}

/*
 * Base fragment for the SDK's screens inside a BaseActivity. onAttach keeps the activity, which
 * the resource lookups, the loading dialog and the screen changes all use. A subclass that lists
 * actions in listReceiveActions gets a local receiver from onCreate until onDestroy, and each
 * message goes to onMessageReceive. Screen changes either stack on the back stack
 * (redirectFragment) or replace the screen with nothing to go back to
 * (redirectFragmentCantGoBack). onBackPressed pops the stack and finishes the activity when the
 * stack is empty. The IUserView methods are no-op or empty-string defaults.
 */
package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.presenter.IUserView;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

import java.util.Set;

/**
 * Base of the SDK's screens: navigation inside the hosting BaseActivity, lookups by name, loading,
 * and the local broadcasts listed by listReceiveActions while the fragment lives. The IUserView
 * results are hooks for the screens to override.
 */
public class UserBaseFragment extends Fragment implements IUserView {
    /**
     * Set in onAttach. It is null before the fragment is attached, so lookups and navigation need
     * an attached fragment.
     */
    protected BaseActivity baseActivity;
    private DialogFactory dialogFactory;
    /**
     * Non-null only when listReceiveActions returned at least one action. onDestroy uses it to
     * unregister.
     */
    private BroadcastReceiver receiver;

    /** A new instance with empty arguments, which a caller may replace with its own. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragmentByName(Activity activity, Class<T> fragmentClass) {
        // Builds the fragment by class name through the framework, the same way the system
        // recreates fragments.
        return (T) Fragment.instantiate(activity, fragmentClass.getName(), new Bundle());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws a ClassCastException.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, so a subclass must return its actions without using its views. A
        // null or empty array registers nothing.
        String[] actions = listReceiveActions();
        if (actions != null && actions.length > 0) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onMessageReceive(intent.getAction(), intent);
                }
            };
            LocalBroadcasts.registerLocalReceiver(receiver, actions);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed screen stops getting broadcasts.
        if (receiver != null) {
            LocalBroadcasts.unregisterLocalReceiver(receiver);
        }
        // Closes any loading dialog this screen opened, so it does not outlive the screen.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Override this to return the broadcast actions the screen handles in onMessageReceive.
     */
    public String[] listReceiveActions() {
        return null;
    }

    protected void onMessageReceive(String action, Intent intent) {
    }

    /**
     * Shows the target over this screen; back returns here.
     */
    public void redirectFragment(Fragment fragment) {
        // Hides this screen instead of removing it, so its views and state are still there when
        // back pops the new one. The class name is used as the tag.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(baseActivity.getContentId(), fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Replaces every screen in the container with the target, with nothing to go back to.
     */
    public void redirectFragmentCantGoBack(Fragment fragment) {
        // Nothing is added to the back stack, so a later onBackPressed that finds an empty stack
        // finishes the activity.
        getFragmentManager().beginTransaction()
                .replace(baseActivity.getContentId(), fragment, fragment.getClass().getName())
                .commit();
    }

    /**
     * Goes back one screen, or closes the activity on the first one.
     */
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        // Null once the fragment is detached. Then this does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    public boolean isVerticalScreen() {
        // Only landscape counts as horizontal. Portrait, square and undefined orientations all
        // report vertical.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getLayoutByName(String name) {
        return Config.getLayoutByName(baseActivity, name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(baseActivity, name);
    }

    public int getDrawableByName(String name) {
        return Config.getDrawableByName(baseActivity, name);
    }

    @Override
    public void showLoading(String loading) {
        // The dialog factory is created on the first showLoading and reused after that.
        // dismissLoading does nothing if it was never created.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(baseActivity);
        }
        dialogFactory.showLoadingDialog(loading);
    }

    @Override
    public void dismissLoading() {
        if (dialogFactory != null) {
            dialogFactory.dismissLoading();
        }
    }

    @Override
    public void showToast(String message) {
        GlobalUtil.shortToast(message);
    }

    @Override
    public void setHistoryUser(Set<String> historyUser) {
    }

    @Override
    public String getPhone() {
        // These getters return empty strings for screens with no such input field. Form screens
        // override them.
        return "";
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getVCode() {
        return "";
    }

    @Override
    public String getNickName() {
        return "";
    }

    @Override
    public void autoLoginFail() {
    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
    }

    @Override
    public void sendCodeResult(boolean success, String errorMsg) {
    }

    @Override
    public void resetPwdSuccess(String msg) {
    }
}

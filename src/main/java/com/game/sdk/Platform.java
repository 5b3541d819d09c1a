/*
 * Single shared entry point of a game SDK that games call to start up, log in, log out, pay, show
 * the floating window and exit. initPlatform must run first, because it stores the host Activity,
 * the game id and the loading-dialog factory that the login chain uses. login registers its
 * callback and then runs a request chain. The chain checks for a new version, which opens the init
 * screen in download mode. Otherwise, and also on failure or a null result, it fetches banner
 * info, which opens the init screen in banner mode or else shows the login screen. Fetched results
 * stay on the instance and are read back through getters that never return null. exit drops the
 * singleton, so the next getInstance starts from a blank instance.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.manager.SystemManager;
import com.game.sdk.reconstract.model.BannerResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;
import com.game.sdk.reconstract.presenter.PurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.SDKInitActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

public class Platform {
    /**
     * Created lazily by getInstance and set to null by exit, so a later getInstance returns a new
     * instance whose fields all start unset.
     */
    private static Platform ourInstance;

    /**
     * Host Activity from initPlatform or setContext; used to launch screens, build the dialog
     * factory and get the float window.
     */
    private Activity mContext;
    /**
     * Read only by logout; it stays false unless setShouldShowLoginViewAuto(true) is called, so by
     * default logout does not reopen the login screen.
     */
    private boolean shouldShowLoginView = false;//是否需要显示登录视图
    /**
     * Holds the last non-null version-check result; it stays null when the request fails, and
     * getVersionEntity then returns an empty entity.
     */
    private VersionCheckResultEntity versionCheckResultEntity;
    private BannerResultEntity bannerResultEntity;

    /**
     * Created in initPlatform, so calling login before initPlatform leaves this null when the
     * loading dialog is shown.
     */
    private DialogFactory dialogFactory;

    private Platform() {

    }

    public static Platform getInstance() {
        if (ourInstance == null) {
            ourInstance = new Platform();
        }
        return ourInstance;
    }

    /**
     * 初始化SDK
     */
    public Platform initPlatform(Activity activity, String appId) {
        this.mContext = activity;
        Config.setGameId(appId);

        PurchasePresenter.initNowPay(activity);
        SharedPreferencesUtil.saveBoolean("gm_is_first_in_app", true);
        dialogFactory = new DialogFactory(mContext);
        return this;
    }

    /**
     * 检查新版本信息
     */
    private void requestCheckVersion() {
        // Each callback branch dismisses this dialog before moving on, so requestBannerInfo can
        // show its own without two dialogs stacking.
        dialogFactory.showLoadingDialog("获取中~");
        SystemManager.getCheckVersion(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dialogFactory.dismissLoading();
                VersionCheckResultEntity entity = (VersionCheckResultEntity) data;
                if (entity != null) {
                    versionCheckResultEntity = entity;
                    if (versionCheckResultEntity.hasNewVersion) {//有新版本
                        showSDKInitActivity(SDKInitActivity.VIEW_TYPE_INIT_DOWNLOAD);
                    } else {//无新版本
                        requestBannerInfo();
                    }
                } else {
                    // A null result is handled like "no new version", so the flow still reaches
                    // the banner step.
                    requestBannerInfo();
                }
            }

            @Override
            public void onFail(String err) {
                super.onFail(err);
                dialogFactory.dismissLoading();
                // A failed version check does not block login; the chain simply continues with the
                // banner request.
                requestBannerInfo();
            }
        });
    }

    /**
     * 广告banner
     */
    private void requestBannerInfo() {
        dialogFactory.showLoadingDialog("获取中~");
        SystemManager.getBannerInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dialogFactory.dismissLoading();
                BannerResultEntity entity = (BannerResultEntity) data;
                if (entity != null) {
                    // The entity is kept only when a banner exists; otherwise bannerResultEntity
                    // keeps whatever it held before.
                    if (entity.hasBanner) {
                        bannerResultEntity = entity;
                        showSDKInitActivity(SDKInitActivity.VIEW_TYPE_INIT_BANNER);
                    } else {
                        UserPresenter.showLoginActivity(mContext);
                    }
                } else {
                    UserPresenter.showLoginActivity(mContext);
                }
            }

            @Override
            public void onFail(String err) {
                super.onFail(err);
                dialogFactory.dismissLoading();
                // On failure the banner step is skipped, and the user goes straight to the login
                // screen.
                UserPresenter.showLoginActivity(mContext);
            }
        });
    }

    /**
     * 显示初始化界面（1：新版本，2：广告banner）
     */
    private void showSDKInitActivity(int viewType) {
        Intent intent = new Intent();
        intent.putExtra(BundleConstants.DATA_FOR_INIT_VIEW_TYPE, viewType);
        intent.setClass(mContext, SDKInitActivity.class);
        // Starts from mContext, so the Activity given to initPlatform or setContext must still be
        // alive when the network callback arrives.
        mContext.startActivity(intent);
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        return UserPresenter.isLogin();
    }

    /**
     * 平台登录
     */
    public void login(LoginCallback callback) {
        // The callback is stored before the chain starts, because the login screen is reached
        // later from an asynchronous network callback.
        CallbackManager.setLoginCallback(callback);
        requestCheckVersion();
    }

    /**
     * 登出功能
     */
    public void logout(Activity activity, LogoutCallback callback) {
        CallbackManager.setLogoutCallback(callback);
        UserPresenter.logoutAccount(activity);
        // The login screen reopens only when setShouldShowLoginViewAuto(true) was called
        // beforehand.
        if (shouldShowLoginView) {
            UserPresenter.showLoginActivity(activity);
        }
    }

    /**
     * 显示登录界面
     */
    public void showLoginView(Activity activity) {
        UserPresenter.showLoginActivity(activity);
    }

    /**
     * 支付
     */
    public void purchase(final Activity activity, final Purchase purchase, final PurchaseCallback callback) {
        // The purchase callback must be registered before the channel screen opens, so it is in
        // place when the payment completes.
        CallbackManager.setPurchaseCallback(callback);
        PurchasePresenter.showPurchaseChannel(activity, purchase);
    }

    /**
     * 设置登出回调
     */
    public void setLogoutCallback(LogoutCallback callback) {
        CallbackManager.setLogoutCallback(callback);
    }

    /**
     * 当游戏登出账号的时候，是否自动跳到平台登录界面
     */
    public void setShouldShowLoginViewAuto(boolean should) {
        this.shouldShowLoginView = should;
    }

    /**
     * 显示悬浮窗，只有登录的时候才能显示
     */
    public void startFloatView(Context context) {
        // The float window is always taken from mContext, and the passed context is used only for
        // the instanceof check. The window shows only when it is not already showing, the context
        // is an Activity and the user is logged in.
        if (!FloatWindow.getInstance(mContext).isShowing() && context instanceof Activity) {
            if (UserPresenter.isLogin()) {
                FloatWindow.getInstance(mContext).show();
            }
        }
    }

    /**
     * 恢复显示悬浮窗
     *
     * @param context Activity
     */
    public void floatResume(Activity context) {
        // This checks login through UserModel, and startFloatView checks again through
        // UserPresenter, so both checks must pass for the window to appear.
        if (UserModel.getInstance().isLogin()) {
            startFloatView(context);
        }
    }

    /**
     * 当游戏主动退出的时候需要调用这个方法
     */
    public void exit() {
        FloatWindow.destroy();
        UserModel.getInstance().logout();

        // Only the static reference is cleared, so initPlatform must run again on the next
        // instance.
        ourInstance = null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Activity context) {
        this.mContext = context;
    }

    public BannerResultEntity getBannerEntity() {
        // Never returns null; callers get an entity with default field values when no banner was
        // stored.
        return bannerResultEntity == null ? new BannerResultEntity() : bannerResultEntity;
    }

    public VersionCheckResultEntity getVersionEntity() {
        return versionCheckResultEntity == null ? new VersionCheckResultEntity() : versionCheckResultEntity;
    }

    public boolean isShouldShowLoginView() {
        return shouldShowLoginView;
    }

    /**
     * 退出app：释放SDK资源、关闭当前Activity并结束进程
     */
    public void exitApp() {
        exit();

        // exit cleared only the static reference, so this instance still holds mContext and can
        // finish it here.
        mContext.finish();
        // Ends the whole process right after asking the Activity to finish.
        System.exit(0);
    }
}

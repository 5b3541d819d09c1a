/*
 * Connects the game side (MyPlatform) to the SDK's Platform singleton. init stores the activity,
 * initialises the platform, builds the three callbacks and registers the logout one with the SDK.
 * login, logout and pay each post a task to the activity's UI thread that hands the stored
 * callbacks to the SDK, whose results flow back through them to MyPlatform. init must run before
 * the other calls, since they use the activity and callbacks it sets.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper
{
    /**
     * Created eagerly, so every caller shares one activity reference, one init flag and one set of
     * callbacks.
     */
    private static PlatformHelper sInstance = new PlatformHelper();
    private Activity mActivity;

    public static PlatformHelper getInstance()
    {
        return sInstance;
    }
    
    /**
     * Set only as the last step of init; login skips the SDK call while it is false.
     */
    private boolean isInited = false;

    private LoginCallback loginCallback;//登陆回调

    private LogoutCallback logoutCallback;//登出回调

    private PurchaseCallback purchaseCallback;//支付回调
    
    public void init(Activity actV){
        mActivity = actV;
        Platform.getInstance().initPlatform(mActivity, "946");
        // Must come before setLogoutCallback, because the logout callback field is still null
        // until initCallback assigns it.
        initCallback();
        Platform.getInstance().setLogoutCallback(logoutCallback);
        isInited = true;
    }
    
    public void initCallback() {
        //登陆回调
        loginCallback = new LoginCallback() {
            @Override
            public void loginSuccess(User gameUser) {
                if (gameUser != null) {
                    String sid = gameUser.getSid();//用户的唯一标示
                    String uid = gameUser.getUid();
                    
                    // Forwards status 1 and the user's uid, with an empty third argument.
                    MyPlatform.onLoginCallback(1, uid, "");
                }
            }

            @Override
            public void loginFail(String message) {
            }
        };
        //注销回调
        logoutCallback = new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // A successful logout is reported to the game as an account switch.
                MyPlatform.switchAccount();
            }

            @Override
            public void onLogoutFail() {
            }
        };
        //支付回调
        purchaseCallback = new PurchaseCallback() {
            @Override
            public void onSuccess(String result, Purchase purchaseInfo) {
                // Only success calls back into MyPlatform; onFail and onCancel make no call.
                MyPlatform.PlatformOnPayEnd("success");
            }

            @Override
            public void onFail(String error) {
                
            }

            @Override
            public void onCancel() {
                
            }
        };
    }
    
    public void login() {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // The flag is read when the posted task runs on the UI thread, not when login is
                // called.
                if (isInited) {
                    Platform.getInstance().login(loginCallback);
                }
            }
        });
        
    }
    public void logout() {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                Platform.getInstance().logout(mActivity, logoutCallback);
            }
        });
        
    }
    /**
     * Returns a fixed platform name string.
     */
    public String getPlatformName(){
        return "yimeng1";
    }
    public void pay(final JSONObject ob) throws JSONException{
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                try {
                    // Expects string keys product_name, order_id and server_id, and int keys
                    // order_money and user_id; for example order_money 6 becomes 6 coins, user_id
                    // 1001 becomes role id "1001", and order_id is sent as developer info.
                    String product_name = ob.getString("product_name");
                    String order_id = ob.getString("order_id");
                    String server_id = ob.getString("server_id");
                    int order_money = ob.getInt("order_money");
                    int user_id = ob.getInt("user_id");
                    
                    Purchase purchase = new Purchase();
                    purchase.setCoins(order_money);
                    purchase.setRoleid(String.valueOf(user_id));
                    purchase.setServerid(server_id);
                    purchase.setDeveloperInfo(order_id);
                    purchase.setProductName(product_name);
                    
                    Platform.getInstance().purchase(mActivity, purchase, purchaseCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    public void submitUserInfo(JSONObject ob){
    }
}

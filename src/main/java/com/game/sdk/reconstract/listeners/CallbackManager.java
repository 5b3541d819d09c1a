package com.game.sdk.reconstract.listeners;

/**
 * Holds the game's callbacks so that whichever screen ends a flow can reach them.
 */
public class CallbackManager {
    private static LoginCallback loginCallback;
    private static LogoutCallback logoutCallback;
    private static PurchaseCallback purchaseCallback;

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public static PurchaseCallback getPurchaseCallback() {
        return purchaseCallback;
    }

    public static void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }
}

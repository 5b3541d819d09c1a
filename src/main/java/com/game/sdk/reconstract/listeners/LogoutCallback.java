package com.game.sdk.reconstract.listeners;

public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFail();
}

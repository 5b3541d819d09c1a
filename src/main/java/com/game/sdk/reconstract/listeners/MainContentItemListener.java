/*
 * Click handlers for a main content area. They cover customer service, gift, activity and account
 * entries, message and account list rows by position, account switching, logout, and phone or
 * account binding.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.MessageItemEntity;

public interface MainContentItemListener {
    public void onCSItemClick();
    public void onGiftItemClick();
    public void onActivityItemClick();

    public void onMessageItemClick(MessageItemEntity messageItemEntity);
    public void messageListItemViewClick(int position);
    public void onChangeAccount();
    public void onLogoutClick();

    public void onAccountItemClick();
    public void accountListItemViewClick(int position);
    public void onBindPhoneClick();
    public void onBindAccountClick();
}

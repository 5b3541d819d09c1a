/*
 * Customer service view. It asks the server for "system.cs_info" as soon as its views are built,
 * and shows the returned content text or a toast with the failure message.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 客服信息，内容来自服务器
 */
public class UserCenterCsView extends GMLinearLayout {
    private TextView content_TV;

    public static class CsInfo {
        public String content;
    }

    public UserCenterCsView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_cs_info"), this);
        content_TV = contentView.findViewById(getIdByName("tv_user_center_cs_info_content"));
        // Sent every time initViews runs, right after the text view is found, so the callback
        // always has a view to fill.
        UserCenterManager.request("system.cs_info", CsInfo.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // Null data leaves the text as the layout set it.
                if (data != null) {
                    content_TV.setText(((CsInfo) data).content);
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure message is shown as a toast and the content stays unchanged.
                GlobalUtil.shortToast(msg);
            }
        });
    }
}

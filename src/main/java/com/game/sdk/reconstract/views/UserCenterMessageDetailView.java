/*
 * Shows one message's title and content. setData fills the two text views that initViews looked
 * up.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.widget.TextView;

import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 消息详细
 */
public class UserCenterMessageDetailView extends GMLinearLayout {
    private TextView title_TV;
    private TextView content_TV;

    public UserCenterMessageDetailView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_message_detail"), this);
        title_TV = contentView.findViewById(getIdByName("tv_user_center_message_detail_title"));
        content_TV = contentView.findViewById(getIdByName("tv_user_center_message_detail_content"));
    }

    /**
     * Call only after initViews has run. A null message throws a NullPointerException here.
     */
    public void setData(MessageItemEntity msg) {
        title_TV.setText(msg.title);
        content_TV.setText(msg.content);
    }
}

/*
 * Message list. It is built in initViews, and the "message.list" request runs each time the view
 * is attached to a window. A row tap passes that message to the jumper, which opens the detail.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;


/**
 * 消息列表，每次显示时从服务器加载；点击打开消息详细
 */
public class UserCenterMessageListView extends GMLinearLayout {
    private ListView message_LV;
    private ArrayAdapter<MessageItemEntity> adapter;
    /**
     * Optional. Without it, taps do nothing.
     */
    private MainContentItemListener jumper;

    public static class MessageListResult extends UserCenterManager.ListResult<MessageItemEntity> {
    }

    public UserCenterMessageListView(Context context) {
        super(context);
    }

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_message_list"), this);
        message_LV = contentView.findViewById(getIdByName("lv_user_center_message_list"));
        adapter = new ArrayAdapter<MessageItemEntity>(mContext, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when possible. Each row shows only the message title.
                View item = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(getLayoutByName("adapter_item_message_list_item_view"), parent, false);
                ((TextView) item.findViewById(getIdByName("tv_user_center_message_item_name"))).setText(getItem(position).title);
                return item;
            }
        };
        message_LV.setAdapter(adapter);
        message_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped message goes to the jumper, which decides how to show its detail.
                if (jumper != null) {
                    jumper.onMessageItemClick(adapter.getItem(position));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the list is requested again each time the view is shown.
        UserCenterManager.requestList("message.list", MessageListResult.class, adapter);
    }
}

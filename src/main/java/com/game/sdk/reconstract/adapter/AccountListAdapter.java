package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.AccountItemEntity;

import java.util.List;

/**
 * 账户项目列表：名称和数量
 */
public class AccountListAdapter extends ArrayAdapter<AccountItemEntity> {

    public AccountListAdapter(Context context) {
        super(context, 0);
    }

    public void setDataItems(List<AccountItemEntity> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(Config.getLayoutByName(getContext(), "adapter_item_account_list_item_view"), parent, false);
        }
        AccountItemEntity item = getItem(position);
        ((TextView) convertView.findViewById(Config.getIdByName(getContext(), "tv_user_center_account_item_name"))).setText(item.name);
        ((TextView) convertView.findViewById(Config.getIdByName(getContext(), "tv_user_center_account_item_num"))).setText(item.num == null ? "0" : item.num);
        return convertView;
    }
}

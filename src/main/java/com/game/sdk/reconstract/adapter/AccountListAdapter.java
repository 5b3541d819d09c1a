package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.AccountItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户项目列表：名称和数量
 */
public class AccountListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccountItemEntity> mDatas = new ArrayList<>();

    public AccountListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataItems(List<AccountItemEntity> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(Config.getLayoutByName(mContext, "adapter_item_account_list_item_view"), parent, false);
        }
        AccountItemEntity item = mDatas.get(position);
        ((TextView) convertView.findViewById(Config.getIdByName(mContext, "tv_user_center_account_item_name"))).setText(item.name);
        ((TextView) convertView.findViewById(Config.getIdByName(mContext, "tv_user_center_account_item_num"))).setText(item.num == null ? "0" : item.num);
        return convertView;
    }
}

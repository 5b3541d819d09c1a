/*
 * Backs a coupon selection list. setDataItems replaces the stored entries and refreshes the list.
 * getView draws every row except the last as a CouponItemView and draws the last row as a
 * CouponSelectNullItemView. Both row types get the row's entity and the shared click listener. The
 * listener must be set before rows are drawn, or rows drawn earlier keep a null listener.
 */
package com.game.sdk.reconstract.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.views.CouponItemView;
import com.game.sdk.reconstract.views.CouponSelectNullItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择列表
 */
public class CouponSelectListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created in the constructor and never reassigned, so it is never null; setDataItems copies
     * entries in rather than keeping the caller's list.
     */
    private List<CouponItemEntity> mDatas;
    private CouponItemClickListener itemClickListener;

    public void setItemClickListener(CouponItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CouponSelectListAdapter(Context context) {
        this.mContext = context;
        this.mDatas = new ArrayList<>();
    }

    public void setDataItems(List<CouponItemEntity> list) {
        mDatas.clear();
        // A null list throws a NullPointerException here, after the old entries have already been
        // cleared.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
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
        if (getItemViewType(position) == 1) {
            CouponItemView view = null;
            // A recycled view is reused only when it is a CouponItemView; any other recycled view
            // is replaced.
            if (convertView == null || !(convertView instanceof CouponItemView)) {
                view = new CouponItemView(mContext);
                convertView = view;
                // The tag points at the view itself, so the reuse branch gets it back with getTag.
                view.setTag(convertView);
            } else {
                view = (CouponItemView) convertView.getTag();
            }
            view.setData(mDatas.get(position));
            view.setListener(itemClickListener);
        } else {
            // The last row is built fresh on every call and is never recycled.
            CouponSelectNullItemView view = new CouponSelectNullItemView(mContext);
            convertView = view;
            ((CouponSelectNullItemView) convertView).setData(mDatas.get(position));
            ((CouponSelectNullItemView) convertView).setListener(itemClickListener);
        }
        return convertView;
    }

    // 最后一项使用“不使用优惠券”视图
    @Override
    public int getItemViewType(int position) {
        // With 3 entries, position 2 is type 2 and positions 0 and 1 are type 1; a single entry is
        // always type 2.
        if (position == mDatas.size() - 1) {
            return 2;
        }
        return 1;
    }
}

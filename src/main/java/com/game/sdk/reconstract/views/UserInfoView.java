/*
 * Shows the user's avatar, nickname and ID at the top of the user center, plus a hide label that
 * asks a FragmentChangeListener to close the center. initViews, run from the base constructor,
 * finds the views and wires the hide click. setData fills the views from a User.
 * setFragmentChangeListener must be called before a hide tap has any effect.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserInfoView extends GMLinearLayout {

    private ImageView avatar_IV;
    private TextView name_TV;
    private TextView id_TV;
    private TextView hide_TV;
    private FragmentChangeListener fragmentChangeListener;

    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_info"), this);
        avatar_IV = findViewById(getIdByName("iv_user_info_avatar"));
        name_TV = findViewById(getIdByName("tv_user_info_name_gm"));
        id_TV = findViewById(getIdByName("tv_user_info_id_gm"));
        hide_TV = findViewById(getIdByName("tv_user_info_hide_gm"));

        // The field is read at click time, so a listener set after initViews still applies.
        hide_TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.closeUserCenter();
                }
            }
        });
    }

    public void setData(User user) {
        // A null or empty URL skips loading and leaves whatever image the avatar already shows.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            HttpProxy.displayImage(user.getAvatarUrl(), avatar_IV);
        }
        // A null nickname becomes an empty string. The ID always keeps its prefix, e.g. uid "123"
        // shows "ID: 123" and an empty uid shows "ID: ".
        name_TV.setText(TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName());
        id_TV.setText(String.format("ID: %s", TextUtils.isEmpty(user.getUid()) ? "" : user.getUid()));
    }

    public void setFragmentChangeListener(FragmentChangeListener fragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener;
    }
}

/*
 * Base LinearLayout for the SDK's views. Each constructor stores the context and then calls
 * initViews, which subclasses override to inflate their layout and find children by resource name.
 * A subclass may call registerBroadCast once to receive local broadcasts for given actions through
 * onReceiveBroadCast, and the receiver is unregistered when the view leaves its window. The
 * name-to-id helpers resolve resources at run time through Config or the package Resources.
 */
package com.game.sdk.reconstract.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

public class GMLinearLayout extends LinearLayout {
    protected View contentView;
    /**
     * Created only in the one-argument constructor; views inflated from XML through the
     * two-argument constructor leave it null.
     */
    public DialogFactory dialogFactory;
    protected Context mContext;
    private MyBroadCastReceiver mLocalBroadCastReceiver;
    private boolean hasRegisterBroadCast = false;
    private String [] actions;

    public GMLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        hasRegisterBroadCast = false;
        dialogFactory=new DialogFactory(mContext);
        // Called last, so mContext is already set when subclass code runs, but subclass
        // constructor bodies have not run yet.
        initViews();
    }

    public GMLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        hasRegisterBroadCast = false;
        initViews();
    }

    protected void initViews(){}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLocalBroadCastReceiver != null) {
            // hasRegisterBroadCast stays true after this, so a later registerBroadCast on the same
            // instance does nothing.
            LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
        }
    }

    protected void registerBroadCast(String... action) {
        if (!hasRegisterBroadCast) {
            // A null or empty argument leaves actions unchanged (null on a first call), and that
            // value is still passed to registerLocalReceiver.
            if (action != null && action.length > 0) {
                this.actions = action;
            }
            mLocalBroadCastReceiver = new MyBroadCastReceiver();
            LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver, actions);
            this.hasRegisterBroadCast = true;
        }
    }
    protected class MyBroadCastReceiver extends BroadcastReceiver {
        public MyBroadCastReceiver(){
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            GMLinearLayout.this.onReceiveBroadCast(intent);
        }
    }

    /**
     * Does nothing by default; subclasses that register for broadcasts override it to react.
     */
    protected void onReceiveBroadCast(Intent intent){};

    public int getLayoutByName(String name) {
        return Config.getLayoutByName(mContext, name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(mContext, name);
    }

    /**
     * These Resources.getIdentifier lookups return 0 when no resource of that name and type exists
     * in the app package.
     */
    public int getStyleByName(String name) {
        return mContext.getResources().getIdentifier(name,"style", mContext.getPackageName());
    }

    public int getDrawableByName(String name) {
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public int getColorByName(String name) {
        return mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
    }
}

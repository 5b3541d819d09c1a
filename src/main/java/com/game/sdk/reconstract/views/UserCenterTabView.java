/*
 * A user-center tab header that shows a title, an underline indicator and a new-item dot. The XML
 * constructor reads an integer attribute, looked up by name in the app package, and passes it to
 * setData, which picks the title and the first indicator visibility for the message or mine type.
 * showCertainStatus switches among default, second-item and selected styles and records selection
 * in isSelected. showNewTips later reads isSelected to restyle the title and indicator. The two
 * styling methods set different colours and typefaces, so whichever runs last decides the final
 * look.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserCenterTabView extends GMLinearLayout {

    /**
     * Tab types read by setData; 0, the value used when the attribute is absent, matches neither
     * case, so the title is left as the layout has it.
     */
    public static final int VIEW_TYPE_MESSAGE = 1;//消息
    public static final int VIEW_TYPE_MINE = 2;//我的
    /**
     * Status codes for showCertainStatus; any other value falls to the default branch, which looks
     * the same as VIEW_STATUS_TYPE_DEFAULT.
     */
    public static final int VIEW_STATUS_TYPE_DEFAULT = 11;//默认
    public static final int VIEW_STATUS_TYPE_SECOND_ITEM = 12;

    public static final int VIEW_STATUS_TYPE_SELECTED = 13;//选中

    private TextView name_TV;
    private View indicator_V;
    private DotView newTips_DV;

    /**
     * Written only through the overridden setSelected below, so the View's own selected state is
     * left alone.
     */
    private boolean isSelected = false;


    /**
     * Set from the XML attribute; the one-argument constructor leaves it at 0 and never calls
     * setData.
     */
    public int viewType = 0;
    public UserCenterTabView(Context context) {
        super(context);
    }

    public UserCenterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute id is resolved by name at run time; the array holds a single entry.
        int[] set = {
                context.getResources().getIdentifier("viewTypeGuaimao", "attr", context.getPackageName()),
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, set);
        // getInt takes an index into set, so this styleable lookup has to yield 0, the position of
        // the only entry.
        viewType = ta.getInt(context.getResources().getIdentifier("UserCenterTabItemViewType_viewTypeGuaimao", "styleable", context.getPackageName()), 0);
        ta.recycle();
        // Safe to call here because super has already run initViews, which found name_TV and
        // indicator_V.
        setData(viewType);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_tab_guaimao"), this);
        name_TV = findViewById(getIdByName("tv_user_center_tab_name"));
        indicator_V = findViewById(getIdByName("v_user_center_tab_indicator"));
        newTips_DV = findViewById(getIdByName("dv_user_center_tab_new_tips"));
    }

    public void setData(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_MESSAGE:
                name_TV.setText("消息");
                indicator_V.setVisibility(GONE);
                break;
            case VIEW_TYPE_MINE:
                name_TV.setText("我的");
                indicator_V.setVisibility(VISIBLE);
                break;
        }

    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so the selection lives only in isSelected, where showNewTips reads
        // it.
        isSelected = selected;
    }

    public void showCertainStatus(int viewStatusType) {
        // Bold is applied for every status; only the colours and the indicator visibility differ
        // between branches.
        name_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        switch (viewStatusType) {
            case VIEW_STATUS_TYPE_DEFAULT:
                setSelected(false);
                name_TV.setTextColor(Color.parseColor("#000000"));
                indicator_V.setBackgroundColor(Color.parseColor("#c9c9c9"));
                indicator_V.setVisibility(GONE);
                break;
            // Same colours as the default, but with the indicator shown.
            case VIEW_STATUS_TYPE_SECOND_ITEM:
                setSelected(false);
                name_TV.setTextColor(Color.parseColor("#000000"));
                indicator_V.setBackgroundColor(Color.parseColor("#c9c9c9"));
                indicator_V.setVisibility(VISIBLE);
                break;
            case VIEW_STATUS_TYPE_SELECTED:
                setSelected(true);
                name_TV.setTextColor(Color.parseColor("#ff9600"));
                indicator_V.setBackgroundColor(Color.parseColor("#ff9600"));
                indicator_V.setVisibility(VISIBLE);
                break;

            default:
                setSelected(false);
                name_TV.setTextColor(Color.parseColor("#000000"));
                indicator_V.setBackgroundColor(Color.parseColor("#c9c9c9"));
                indicator_V.setVisibility(GONE);
                break;

        }

    }

    /**
     * Restyles from isSelected: a selected tab gets a bold "#ff9600" title and a visible
     * indicator, while an unselected one gets a normal "#333333" title and no indicator, which
     * overrides whatever showCertainStatus set.
     */
    public void showNewTips(boolean show) {
        newTips_DV.setVisibility(show ? VISIBLE:GONE);
        name_TV.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD:Typeface.NORMAL));
        name_TV.setTextColor(Color.parseColor(isSelected ? "#ff9600":"#333333"));
        indicator_V.setVisibility(isSelected ? VISIBLE:GONE);

    }
}

/*
 * Shows one gift code in a dialog with a colored note under it, and copies the code to the
 * clipboard on a long press. The code arrives as a fragment argument read in onCreate, where the
 * clipboard service is also obtained. onCreateView sizes the dialog window, builds the views and
 * shows the code, and onViewCreated wires the close and long-press handlers. It is a plain
 * DialogFragment rather than a UserBaseFragment, so it resolves its own resources through Config.
 */
package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.almevia.p16.bzsg.R;

public class GiftCodeDialogFragment extends DialogFragment implements View.OnClickListener{
    private TextView       giftCode_TV;
    private RelativeLayout close_RL;
    private TextView hint_TV;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Starts empty but is replaced in onCreate by the argument value, which is null if the key is
     * absent.
     */
    private String cur_gift_code_id = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return a Bundle here, so the caller has to set arguments before the
        // dialog is shown.
        cur_gift_code_id = getArguments().getString(BundleConstants.DATA_FOR_GIFT_CODE_DETAIL_ID);
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景为透明色
        // A touch outside leaves the dialog open, while the back key can still cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        // setLayout takes pixels, so the width is 270 pixels whatever the screen density; the
        // height follows the content.
        getDialog().getWindow().setLayout(270, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view = inflater.inflate(getLayoutByName("dialog_gift_code_detail"), null, false);
        giftCode_TV = view.findViewById(getIdByName("tv_user_center_gift_detail_gift_code"));
        close_RL = view.findViewById(getIdByName("rl_user_center_gift_detail_close"));
        hint_TV = view.findViewById(getIdByName("tv_user_center_gift_detail_tips"));

        // The note is 29 characters long. The span from 0 to 2 colors the first two characters,
        // the label and its colon, with color_c5, and the span from 2 to 29 colors the rest with
        // color_c6. If the text changes, both end indexes must change too, since an end past the
        // length makes setSpan throw.
        SpannableString styledText = new SpannableString("注：每个ID只能领取一个礼包码每个礼包码请在3个小时内激活");
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c5)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c6)), 2, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint_TV.setText(styledText, TextView.BufferType.SPANNABLE);

        giftCode_TV.setText(cur_gift_code_id);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        close_RL.setOnClickListener(this);
        giftCode_TV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copy();
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    /**
     * Resource IDs are resolved by name through Config against the hosting activity, so these
     * lookups work only while the fragment is attached.
     */
    public int getLayoutByName(String layoutName) {
        return Config.getLayoutByName(getActivity(), layoutName);
    }

    public int getIdByName(String idName) {
        return Config.getIdByName(getActivity(), idName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close_RL.getId()) {
            dismiss();
        }
    }

    private void notifyListToRefresh() {
        Intent intent = new Intent();
        intent.setAction(BroadcastConstants.BC_FOR_GIFT_LIST_TO_REFRESH);
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    public void copy() {
        // Copies what the text view shows rather than cur_gift_code_id, so the two agree only
        // while nothing else changes the view's text.
        String text = giftCode_TV.getText().toString();
        myClip = ClipData.newPlainText("text", text);
        // Replaces whatever the clipboard held, then shows a short confirmation toast.
        myClipboard.setPrimaryClip(myClip);
        GlobalUtil.shortToast("已复制到剪贴板中~");
    }
}

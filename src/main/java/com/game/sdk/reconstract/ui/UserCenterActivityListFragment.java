/*
 * Lists the server's activities by name and end time. The adapter is built in onCreateView and
 * filled by a list request in onViewCreated. Tapping a row opens the activity's url in
 * InnerBrowserFragment on top of this screen. The return button goes back; the close button
 * finishes the activity.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.manager.UserCenterManager;


/**
 * The server's activities; a tap opens the activity's page in the inner browser.
 */
public class UserCenterActivityListFragment extends UserBaseFragment implements View.OnClickListener {
    private RelativeLayout return_RL;
    private ImageView close_IV;
    private ListView activity_LV;
    /**
     * Starts empty. UserCenterManager.requestList is given it to fill with the "activity.list"
     * result.
     */
    private ArrayAdapter<ActivityItem> adapter;

    /**
     * One row of the server's list. The fields are plain strings.
     */
    public static class ActivityItem {
        public String name;
        public String end_time;
        public String url;
    }

    /**
     * Concrete subclass of the generic result, so requestList gets a class whose element type is
     * ActivityItem.
     */
    public static class ActivityListResult extends UserCenterManager.ListResult<ActivityItem> {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_activity_list_guaimao"), null, false);
        return_RL = view.findViewById(getIdByName("rl_user_center_activity_list_return"));
        close_IV = view.findViewById(getIdByName("iv_user_center_activity_list_close"));
        activity_LV = view.findViewById(getIdByName("lv_user_center_activity_list"));
        // The resource id is 0 because getView inflates the row layout itself.
        adapter = new ArrayAdapter<ActivityItem>(baseActivity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when there is one. Otherwise it inflates a new row, and
                // both text fields are set each time either way.
                View item = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(getLayoutByName("view_user_center_activity_list_item"), parent, false);
                ((TextView) item.findViewById(getIdByName("tv_user_center_activity_list_item_name"))).setText(getItem(position).name);
                ((TextView) item.findViewById(getIdByName("tv_user_center_activity_list_item_end_time"))).setText(getItem(position).end_time);
                return item;
            }
        };
        activity_LV.setAdapter(adapter);
        activity_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item goes to goToActivityDetail, which opens its url.
                goToActivityDetail(adapter.getItem(position));
            }
        });
        return_RL.setOnClickListener(this);
        close_IV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the adapter passed here already exists and is bound to the
        // list.
        UserCenterManager.requestList("activity.list", ActivityListResult.class, adapter);
    }

    private void goToActivityDetail(ActivityItem item) {
        // Puts the activity's url in the browser's arguments in place of the empty Bundle that
        // getFragmentByName made.
        InnerBrowserFragment browserFragment = InnerBrowserFragment.getFragmentByName(baseActivity, InnerBrowserFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.DATA_FOR_INNER_BROWSER_URL, item.url);
        browserFragment.setArguments(bundle);
        // Goes on the back stack, so back from the page returns to this list.
        redirectFragment(browserFragment);
    }

    @Override
    public void onClick(View v) {
        // The return button steps back one screen, while the close button finishes the whole
        // activity.
        if (v.getId() == return_RL.getId()) {
            onBackPressed();
        } else if (v.getId() == close_IV.getId()) {
            finishActivity();
        }
    }
}

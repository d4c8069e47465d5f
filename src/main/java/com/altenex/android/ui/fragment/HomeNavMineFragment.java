/*
 * Shows the "mine" tab as a list with one row per SettingItem, in enum order: a user summary row,
 * four action rows and a logout row. onViewCreated builds a SettingAdapter over all enum values
 * and registers the fragment as the item click listener. onItemClick turns the tapped item into an
 * activity start or a version check, while the logout row acts through its own button. The adapter
 * picks one of three row layouts per item: it inflates the summary and logout rows itself and
 * hands the other rows to the base adapter's holder-based binding.
 */
package com.altenex.android.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altenex.android.R;
import com.altenex.android.bean.User;
import com.altenex.android.service.CheckNewVersionService;
import com.altenex.android.ui.AboutActivity;
import com.altenex.android.ui.CallActivity;
import com.altenex.android.ui.FeedbackActivity;
import com.altenex.android.ui.LoginActivity;
import com.altenex.android.utils.UserManager;
import com.veltarex.framework.android.utils.ContextUtil;
import com.veltarex.framework.android.utils.PackageInfoUtil;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;
import com.veltarex.framework.android.widget.ViewHolder;

import java.util.Arrays;

public class HomeNavMineFragment extends AbsHomeNavBaseFragment implements AdapterView.OnItemClickListener {

    ListView mSettingList;
    SettingAdapter mAdapter;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_home_nav_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSettingList = (ListView) findViewById(R.id.setting_list);
        mSettingList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // With a transparent divider, rows are set apart only by a gap whose height comes from a
        // dimension resource.
        mSettingList.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.indicator_default_paddingTop));
        mSettingList.setOnItemClickListener(this);
        // The adapter is also kept in a field so onItemClick can turn positions back into items.
        mSettingList.setAdapter(mAdapter = new SettingAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow enum order, because the adapter is built from SettingItem.values(). For
        // example, position 2 is FEEDBACK and position 5 is LOGOUT.
        SettingItem item = mAdapter.getItem(position);
        // A tap on INFO, or on LOGOUT, which no branch matches, starts nothing here.
        if (item == SettingItem.INFO) {

        } else if (item == SettingItem.CALL) {
            ContextUtil.startActivity(getActivity(), CallActivity.class);
        } else if (item == SettingItem.FEEDBACK) {
            ContextUtil.startActivity(getActivity(), FeedbackActivity.class);
        } else if (item == SettingItem.ABOUT) {
            ContextUtil.startActivity(getActivity(), AboutActivity.class);
        } else if (item == SettingItem.CHECK_VERSION) {
            CheckNewVersionService.checkNewVersion(getActivity(), false);
        }
    }

    /**
     * Clears the stored user and opens the login screen, then finishes the host activity so that
     * the back key does not return to this screen. startActivity comes first, while getActivity()
     * is still in use.
     */
    private void onLogoutBtnClick() {
        UserManager.getInstance().logout();
        ContextUtil.startActivity(getActivity(), LoginActivity.class);
        getActivity().finish();
    }

    /**
     * Only the generic rows go through the base adapter's item_list_mine_2 layout and bindData;
     * INFO and LOGOUT get their own layouts in getView.
     */
    class SettingAdapter extends AbsViewHolderAdapter<SettingItem> {

        /**
         * This initializer runs when onViewCreated constructs the adapter, so getActivity() is
         * already attached at that point.
         */
        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        public SettingAdapter() {
            super(getActivity(), Arrays.asList(SettingItem.values()), R.layout.item_list_mine_2);
        }

        /**
         * Type 0 is the user summary, type 1 is logout and type 2 covers every other item.
         * getItemViewType must stay below this count.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            SettingItem item = getItem(position);
            if (item == SettingItem.INFO) {
                return 0;
            } else if (item == SettingItem.LOGOUT) {
                return 1;
            }
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Types 0 and 1 ignore convertView and inflate a new row on each call, so only type 2
            // rows can be recycled.
            int type = getItemViewType(position);
            View view;
            if (type == 0) {
                view = mInflater.inflate(R.layout.item_list_mine_1, parent, false);
                bindInfoData(view);
            } else if (type == 1) {
                view = mInflater.inflate(R.layout.item_list_mine_3, parent, false);
                // Only the logout button triggers logout; a tap elsewhere on the row matches no
                // branch in onItemClick.
                view.findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLogoutBtnClick();
                    }
                });
                return view;
            } else {
                view = super.getView(position, convertView, parent);
            }
            return view;
        }

        @Override
        protected void bindData(int pos, SettingItem itemData) {
            ImageView img = (ImageView) getViewFromHolder(R.id.icon);
            // Items that reach this point have real icon and title ids, because INFO and LOGOUT,
            // which are built with zeros, are drawn by their own layouts.
            img.setImageResource(itemData.iconRes);

            TextView title = (TextView) getViewFromHolder(R.id.title);
            title.setText(itemData.itemTitleRes);

            // Only the version-check row gets the app's version name; every other row passes null.
            bindText(R.id.version, itemData == SettingItem.CHECK_VERSION ? PackageInfoUtil.getVersionName(getActivity()) : null);
        }

        private void bindInfoData(View convertView) {
            TextView name = ViewHolder.getView(convertView, R.id.name);
            TextView info = ViewHolder.getView(convertView, R.id.info);

            // A null user or userInfo would throw here, so this row needs a logged-in user.
            User.UserInfo userInfo = UserManager.getInstance().getUser().userInfo;
            name.setText(userInfo.userName);
            info.setText(buildUserInfoText(userInfo));
        }

        private String buildUserInfoText(User.UserInfo userInfo) {
            // Joins phone, plate and vehicle type with two spaces, for example "123  AB1  van". A
            // null field shows as the text null.
            return new StringBuilder(String.valueOf(userInfo.phoneNumber)).append("  ").append(userInfo.plateNumber)
                    .append("  ").append(userInfo.vehicleType).toString();
        }
    }

    /**
     * 枚举类，对应设置界面要显示的条目信息。
     */
    enum SettingItem {
        /**
         * Declaration order sets the list order. INFO and LOGOUT use the no-arg constructor, which
         * gives them zero icon and title ids.
         */
        INFO, CALL(R.drawable.ic_call, R.string.text_call), FEEDBACK(R.drawable.ic_feedback, R.string.text_feedback),
        CHECK_VERSION(R.drawable.ic_check_version, R.string.text_check_version), ABOUT(R.drawable.ic_about, R.string.text_about),
        LOGOUT;

        public Object extra;

        public int iconRes;
        public int itemTitleRes;

        SettingItem() {
            this(0, 0);
        }

        SettingItem(int iconRes, int itemTitleRes) {
            this.iconRes = iconRes;
            this.itemTitleRes = itemTitleRes;
        }

    }

}

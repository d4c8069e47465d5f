/*
 * Hosts the message tab: the outer fragment only supplies its layout, and the nested MsgFragment
 * fills a pull-to-refresh list of news items. MsgFragment calls autoLoad once its list view is set
 * up. Each refresh asks the server for the news list; a successful result goes into MsgAdapter,
 * otherwise the server's message is shown as a toast, and onFinish ends the refresh state. Tapping
 * a row opens the detail screen for that News item, and MsgAdapter draws each row with a color
 * taken from the item.
 */
package com.altenex.android.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.News;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.NewsListResponse;
import com.altenex.android.ui.NewsDetailActivity;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

import java.io.Serializable;

/**
 * 消息界面主Fragment
 *
 */

public class HomeNavMsgFragment extends AbsHomeNavBaseFragment {

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_home_nav_msg;
    }

    /**
     * The fragment is public and static because the framework recreates fragments by class,
     * without an outer instance.
     */
    public static class MsgFragment extends AbsPullDownToRefreshListFragment {

        MsgAdapter mMsgAdapter;

        @Override
        protected void onListViewCreated(ListView listView) {
            super.onListViewCreated(listView);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.msg_list_divider_height));
            autoLoad();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsDetailActivity.start(getActivity(), mMsgAdapter.getItem(position));
        }

        @Override
        protected AbsViewHolderAdapter<? extends Serializable> createAdapter() {
            // The adapter is also kept in mMsgAdapter, because the refresh callback and the click
            // handler need the concrete MsgAdapter type.
            return mMsgAdapter = new MsgAdapter();
        }

        @Override
        protected void onRefreshStart() {
            Request.queryNewsList(getActivity(), new BaseResponseHandler<NewsListResponse>() {
                @Override
                public void onParseSuccess(NewsListResponse result, String responseBody) {
                    // A parsed response that reports failure leaves the list unchanged and shows
                    // the server's message.
                    if (result.isSuccess()) {
                        mMsgAdapter.update(result.getData());
                    } else {
                        App.showShortToast(result.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // setRefreshEnd is called in onFinish rather than in onParseSuccess, so ending
                    // the refresh does not depend on the result being a success.
                    setRefreshEnd();
                }
            });
        }

        class MsgAdapter extends AbsViewHolderAdapter<News> {
            /**
             * This color is used for any row whose color string cannot be parsed.
             */
            private final int DEFAULT_FLAG_COLOR = Color.parseColor("#ff5c00");

            public MsgAdapter() {
                super(getActivity(), R.layout.item_list_msg);
            }

            @Override
            protected void bindData(int pos, News itemData) {
                // One color tints both the title's left drawable and the flag background. Both
                // must be GradientDrawable, or the casts below throw. Each row mutates its own
                // copies, as rows inflated from one layout share the drawables' state.
                int flagColor = parseFlagColor(itemData.flagColor);

                TextView title = (TextView) getViewFromHolder(R.id.msg_title);
                title.setText(itemData.title);
                ((GradientDrawable)title.getCompoundDrawables()[0].mutate()).setColor(flagColor);

                TextView msgFlag = (TextView) getViewFromHolder(R.id.msg_flag);
                msgFlag.setText(itemData.flag);
                ((GradientDrawable)msgFlag.getBackground().mutate()).setColor(flagColor);

                // The summary is inserted into a format string resource rather than shown as is.
                bindText(R.id.msg_summary, getString(R.string.format_text_msg,itemData.summary));

                bindText(R.id.msg_date, itemData.date);
            }

            /**
             * Any exception from Color.parseColor, such as for a null, empty or unknown string,
             * leaves the default color. For example, "#00ff00" parses, while "abc" falls back to
             * the default.
             */
            private int parseFlagColor(String colorStr) {
                int color = DEFAULT_FLAG_COLOR;
                try {
                    color = Color.parseColor(colorStr);
                } catch (Exception e) {
                }
                return color;
            }
        }

    }

}

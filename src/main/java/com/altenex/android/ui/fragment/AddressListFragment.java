/*
 * Shows a list of work addresses that is passed in through newInstance. The list is stored as a
 * serializable argument. onViewCreated fills a new WorkAddressAdapter from the arguments and uses
 * the saved-state bundle only when the arguments hold no data.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.altenex.android.R;
import com.altenex.android.bean.WorkAddressInfo;
import com.altenex.android.widget.WorkAddressAdapter;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class AddressListFragment extends BaseFragment {
    private static final String EXTRA_PARAM_DATA = "data";
    private ListView mAddressList;
    private WorkAddressAdapter mAdapter;

    public static Fragment newInstance(List<WorkAddressInfo> data) {
        Fragment fragment = new AddressListFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so callers must pass a serializable List
        // implementation such as ArrayList.
        args.putSerializable(EXTRA_PARAM_DATA, (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.widget_base_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddressList = (ListView) findViewById(R.id.list);
        mAddressList.setEmptyView(findViewById(R.id.list_empty_view));

        mAdapter = new WorkAddressAdapter(getActivity());
        mAddressList.setAdapter(mAdapter);

        // Arguments take priority over saved state. The override returns true only when it has
        // loaded data from the bundle.
        if(!restoreArgs(getArguments())) {
            restoreArgs(savedInstanceState);
        }
    }

    @Override
    protected boolean restoreArgs(Bundle args) {
        // A null bundle, or one without the data key, goes to the base restoreArgs, and its result
        // is returned unchanged.
        if (args != null && args.containsKey(EXTRA_PARAM_DATA)) {
            mAdapter.update((Collection<WorkAddressInfo>) args.getSerializable(EXTRA_PARAM_DATA));
            return true;
        }else {
            return super.restoreArgs(args);
        }
    }
}

/*
 * First password reset screen, where the user picks a company and then one of its plate numbers. A
 * company list passed in the arguments is shown at once, and the list is then refreshed from
 * queryAccountList. Choosing a company refills the plate spinner from that company's data. The
 * next button checks both selections and passes their ids to the host, which the code casts to
 * ForgotPasswordActivity.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.Company;
import com.altenex.android.bean.PlateNumber;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.AccountListResponse;
import com.altenex.android.ui.ForgotPasswordActivity;
import com.altenex.android.widget.CompanyAdapter;
import com.altenex.android.widget.PlateNoAdapter;
import com.veltarex.framework.android.net.BaseResponseHandler;

import java.util.ArrayList;

/**
 * 重置密码的第一步：选择公司和车牌号 <br/>
 */
public class ForgetPwdStep1Fragment extends BaseFragment {

    /**
     * Bundle key for the serialized company list, looked up first in the arguments and then in
     * savedInstanceState.
     */
    public static final String EXTRA_PARAMS_COMPANY_DATA = "company_data";

    public static final String TAG = ForgetPwdStep1Fragment.class.getSimpleName();

    /**
     * Stays null when neither bundle has the key; it is then passed to the adapter as is.
     */
    ArrayList<Company>  mCompanyData;

    Spinner             mCompanySpinner;
    Spinner             mPlateNoSpinner;

    CompanyAdapter      mCompanyAdapter;
    PlateNoAdapter      mPlateNoAdapter;

    Button              mNextStepBtn;

    public static Fragment newInstance(ArrayList<Company> data) {
        ForgetPwdStep1Fragment fragment = new ForgetPwdStep1Fragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PARAMS_COMPANY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_forget_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments take priority; savedInstanceState is consulted only when the arguments lack
        // the company list.
        if (!restoreArgs(getArguments()))
            restoreArgs(savedInstanceState);

        mCompanySpinner = (Spinner) findViewById(R.id.company_spinner);
        mPlateNoSpinner = (Spinner) findViewById(R.id.plate_no_spinner);
        // New adapters are created on each view creation and kept in fields so the listener and
        // the refresh callback can update them.
        mCompanySpinner.setAdapter(mCompanyAdapter = new CompanyAdapter(getActivity()));
        mPlateNoSpinner.setAdapter(mPlateNoAdapter = new PlateNoAdapter(getActivity()));

        mCompanySpinner.setOnItemSelectedListener(mCompanySelectedListener);
        // Shows the passed-in list immediately, before the network refresh returns.
        mCompanyAdapter.update(mCompanyData);

        findViewById(R.id.next_step_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStep();
            }
        });

        // Called last because its callback uses the spinner and adapter created above.
        requestData();
    }

    @Override
    protected boolean restoreArgs(Bundle args) {
        if (args != null && args.containsKey(EXTRA_PARAMS_COMPANY_DATA)) {
            // Unchecked cast: the value is trusted to be the ArrayList stored by newInstance.
            mCompanyData = (ArrayList<Company>) args.getSerializable(EXTRA_PARAMS_COMPANY_DATA);
            return true;
        }
        return false;
    }

    private AdapterView.OnItemSelectedListener mCompanySelectedListener
            = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Company company = mCompanyAdapter.getItem(position);
            // Replaces the plate list with the plates of the newly selected company.
            mPlateNoAdapter.update(company.data);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // With no company selected, no plates are offered.
            mPlateNoAdapter.clear();
        }
    };

    private void requestData() {
        Request.queryAccountList(getActivity(), new BaseResponseHandler<AccountListResponse>() {
            @Override
            public void onParseSuccess(AccountListResponse result, String responseBody) {
                if (result.isSuccess()) {
                    // The adapter is detached during the update and attached again afterwards, so
                    // the spinner re-reads the refreshed list.
                    mCompanySpinner.setAdapter(null);
                    mCompanyAdapter.update(result.getData());
                    mCompanySpinner.setAdapter(mCompanyAdapter);
                } else {
                    // On a server-side failure the cached list stays on screen and only the
                    // message is shown.
                    App.showShortToast(result.getMessage());
                }
            }
        });
    }

    private void onNextStep() {
        // getSelectedItem returns null when the spinner has no selection, for example when the
        // list is empty.
        Company company = (Company) mCompanySpinner.getSelectedItem();
        PlateNumber plateNo = (PlateNumber) mPlateNoSpinner.getSelectedItem();
        // Company is checked before plate; with an empty company list the company message wins
        // even though the plate list is also empty.
        if (company == null)
            App.showShortToast(getString(R.string.info_company_empty));
        else if (plateNo == null)
            App.showShortToast(getString(R.string.info_plateno_empty));
        else
            ((ForgotPasswordActivity) getActivity()).onNextStep(company.id, plateNo.id);
    }
}

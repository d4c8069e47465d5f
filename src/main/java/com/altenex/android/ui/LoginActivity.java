/*
 * Runs the sign-in screen, where the user picks a company, then one of that company's plate
 * numbers, and types a password. The company spinner is first filled from a JSON list cached in
 * this activity's private preferences, and then requestData refreshes it from the server; each
 * successful fetch replaces the cache. Picking a company refills the plate spinner from that
 * company's data. If the fetch fails while no companies are loaded, a dialog offers a retry or
 * closing the screen. A successful login stores the returned user and moves on to HomeActivity.
 */
package com.altenex.android.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.Company;
import com.altenex.android.bean.PlateNumber;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.AccountListResponse;
import com.altenex.android.net.response.LoginResponse;
import com.altenex.android.ui.fragment.dialog.FetchLoginDataDialog;
import com.altenex.android.utils.UserManager;
import com.altenex.android.widget.CompanyAdapter;
import com.altenex.android.widget.PlateNoAdapter;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.utils.ContextUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity {

	/**
	 * Preference key under which the last fetched company list is kept as Gson JSON, so the
	 * spinner has data before the network answers.
	 */
	private static final String PREF_KEY_ACCOUNT_DATA = "ACCOUNT_DATA";

	public static int REQUEST_CODE_LOGIN = 3855;
	Spinner mPlateNoSpinner;
	Spinner mCompanySpinner;
	EditText mPasswordEdit;
	PlateNoAdapter mPlateNoAdapter;
	CompanyAdapter mCompanyAdapter;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mCompanySpinner = (Spinner) findViewById(R.id.company_spinner);
		mPlateNoSpinner = (Spinner) findViewById(R.id.plate_no_spinner);
		mPasswordEdit = (EditText) findViewById(R.id.pwd_edit);
		mCompanyAdapter = new CompanyAdapter(this);
		mCompanySpinner.setAdapter(mCompanyAdapter);
		mPlateNoAdapter = new PlateNoAdapter(this);
		mPlateNoSpinner.setAdapter(mPlateNoAdapter);
		mCompanySpinner.setOnItemSelectedListener(mCompanySelectedListener);
		mCompanyAdapter.update(restoreAccountData());
		requestData();
	}

	/**
	 * Keeps the plate spinner in step with the chosen company: a selection loads that company's
	 * data list, and no selection empties it.
	 */
	private AdapterView.OnItemSelectedListener mCompanySelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Company item = mCompanyAdapter.getItem(position);
			mPlateNoAdapter.update(item.data);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mPlateNoAdapter.clear();
		}
	};

	/**
	 * Asks the server for the company list; the callbacks decide between refreshing the cache and
	 * spinner or falling back to onFetchAccountDataFailed.
	 */
	private void requestData() {
		Request.queryAccountList(this, new BaseResponseHandler<AccountListResponse>() {
			@Override
			public void onParseSuccess(AccountListResponse result, String responseBody) {
				if (result.isSuccess()) {
					storeAccountData(result.getData());
					// Setting the adapter again makes the spinner restart at its first item, so
					// the selection and the plate list follow the fresh list rather than the
					// cached one.
					mCompanySpinner.setAdapter(null);
					mCompanyAdapter.update(result.getData());
					mCompanySpinner.setAdapter(mCompanyAdapter);
				} else {
					App.showShortToast(result.getMessage());
					onFetchAccountDataFailed();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				onFetchAccountDataFailed();
			}
		});
	}

	/**
	 * Shared by the server-error and request-failure paths; the dialog appears only when the
	 * adapter is empty, meaning neither the cache nor an earlier fetch supplied companies, so
	 * cached data otherwise stays usable.
	 */
	private void onFetchAccountDataFailed() {
		if (mCompanyAdapter.isEmpty()) {
			FetchLoginDataDialog dialog = FetchLoginDataDialog.show(getSupportFragmentManager());
			// The first Runnable retries the fetch, the second closes the login screen.
			dialog.setBtnsClickListener(new Runnable() {

				@Override
				public void run() {
					// do refresh
					requestData();
				}
			}, new Runnable() {

				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	/**
	 * apply() writes asynchronously; getPreferences is scoped to this activity class, so only this
	 * screen reads the value back.
	 */
	private void storeAccountData(ArrayList<Company> result) {
		getPreferences(MODE_PRIVATE).edit().putString(PREF_KEY_ACCOUNT_DATA, new Gson().toJson(result)).apply();
	}

	/**
	 * The "[]" default makes a first launch parse to an empty list rather than null, which the
	 * adapter update then shows as no companies.
	 */
	private ArrayList<Company> restoreAccountData() {
		String jsonData = getPreferences(MODE_PRIVATE).getString(PREF_KEY_ACCOUNT_DATA, "[]");
		return new Gson().fromJson(jsonData, new TypeToken<ArrayList<Company>>() {
		}.getType());
	}

	public void onForgotPwdBtnClick(View view) {
		// The forgot-password screen gets the same company list the spinner is showing.
		ForgotPasswordActivity.startActivity(this, mCompanyAdapter.getData());
	}

	public void onLoginBtnClick(View view) {
		// Continues only when isTextEmpty reports the password field as not empty, given the
		// message resource meant for the empty case.
		if (!isTextEmpty(mPasswordEdit, R.string.info_password_empty)) {
			Company company = (Company) mCompanySpinner.getSelectedItem();
			PlateNumber plateNum = (PlateNumber) mPlateNoSpinner.getSelectedItem();
			// Both lists can be empty, e.g. after a failed first fetch: nothing to sign in with.
			if (company == null || plateNum == null) {
				// The company is checked first, so when both spinners are empty the company
				// message wins.
				App.showShortToast(getString(company == null ? R.string.info_company_empty : R.string.info_plateno_empty));
				return;
			}
			String pwd = getText(mPasswordEdit);
			// The ids of the chosen company and plate are sent, not their display text.
			Request.login(this, company.id, plateNum.id, pwd, new BaseResponseHandler<LoginResponse>() {
				@Override
				public void onParseSuccess(LoginResponse result, String responseBody) {
					if (result.isSuccess()) {
						// commit() saves the user data before the next screen opens.
						UserManager.getInstance().updateUser(result.getData()).commit(); // 登录成功，更新用户信息
						onLoginSuccess();
					} else {
						App.showShortToast(result.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Finishing removes the login screen, so back from HomeActivity does not return here.
	 */
	private void onLoginSuccess() {
		ContextUtil.startActivity(this, HomeActivity.class);
		finish();
	}

}

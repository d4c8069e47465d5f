/*
 * Second password reset screen. It takes the company and plate ids from the arguments, or from
 * saved state after recreation. "Send code" asks the server for an SMS code for the plate. On
 * success a 60-second countdown disables the button and shows the remaining seconds. Submit
 * checks, in order, that the password is non-empty, that the repeat matches and that a code was
 * entered, then calls resetPassword and finishes the activity on success. Only one timer exists at
 * a time: it is cancelled before a new one starts and when the view is destroyed.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.SimpleResponse;
import com.veltarex.framework.android.net.BaseResponseHandler;

/**
 * 重置密码的第二步：输入短信验证码，两遍密码 <br/>
 */

public class ForgetPwdStep2Fragment extends BaseFragment {

    public static final String TAG = ForgetPwdStep2Fragment.class.getSimpleName();

    /**
     * The same keys are used for the arguments and for onSaveInstanceState, so restoreArgs can
     * read either bundle.
     */
    private static final String EXTRA_PARAMS_COMPANY_ID     = "companyId";
    private static final String EXTRA_PARAMS_PLATE_NO_ID    = "PlateNoId";

    /**
     * Set by restoreArgs and sent unchanged with the SMS and reset requests.
     */
    String              mCompanyId;
    String              mPlateNoId;

    EditText            mPasswordEdit;
    EditText            mPasswordRepeatEdit;
    EditText            mSmsValidateCodeEdit;

    Button              mSendSmsValidateCodeBtn;

    /**
     * Holds the running countdown, or null when none is active.
     */
    CountDownTimer      mSendSmsValidateCodeTimer;


    /**
     * The plateNo parameter is stored under the plate-id key and later used as the plate id.
     */
    public static Fragment newInstance(String companyId, String plateNo) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PARAMS_COMPANY_ID, companyId);
        args.putString(EXTRA_PARAMS_PLATE_NO_ID, plateNo);
        Fragment fragment = new ForgetPwdStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPasswordEdit = (EditText) findViewById(R.id.pwd_edit);
        mPasswordRepeatEdit = (EditText) findViewById(R.id.pwd_repeat_edit);
        mSmsValidateCodeEdit = (EditText) findViewById(R.id.sms_validate_code_edit);
        mSendSmsValidateCodeBtn = (Button) findViewById(R.id.send_sms_validate_code_btn);

        mSendSmsValidateCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendSmsValidateCode();
            }
        });

        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        // Arguments come first, and saved state is used only when they lack the plate key; the
        // click handlers above need these values only when tapped.
        if (!restoreArgs(getArguments()))
            restoreArgs(savedInstanceState);
    }

    @Override
    protected boolean restoreArgs(Bundle args) {
        // Only the plate key decides success, so a missing company key still returns true with
        // mCompanyId null.
        if (args != null && args.containsKey(EXTRA_PARAMS_PLATE_NO_ID)) {
            mCompanyId = args.getString(EXTRA_PARAMS_COMPANY_ID);
            mPlateNoId = args.getString(EXTRA_PARAMS_PLATE_NO_ID);
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written so that restoreArgs can find the ids in savedInstanceState after recreation.
        outState.putString(EXTRA_PARAMS_COMPANY_ID, mCompanyId);
        outState.putString(EXTRA_PARAMS_PLATE_NO_ID, mPlateNoId);
    }

    private void onSendSmsValidateCode() {
        // Only the plate id is sent; the countdown starts only on success, so after a failure the
        // button stays enabled for another try.
        Request.getSmsCode(getContext(), mPlateNoId, new BaseResponseHandler<SimpleResponse>() {
            @Override
            public void onParseSuccess(SimpleResponse result, String responseBody) {
                if (result.isSuccess())
                    startCountDownTimer();
                else
                    App.showShortToast(result.getMessage());
            }
        });
    }

    private void startCountDownTimer() {
        // Cancelling first prevents two timers from updating the same button text.
        cancelResendSmsValidateCodeTimer();
        // The constructor disables the button at once, and start() returns the timer so the field
        // holds the running instance; the override restores the original label when time runs out.
        mSendSmsValidateCodeTimer = new ResendValidateCodeCountDownTimer(mSendSmsValidateCodeBtn) {
            @Override
            public void onCountDownFinished() {
                mSendSmsValidateCodeBtn.setText(R.string.btn_send_sms_validate_code);
            }
        }.start();
    }

    private void cancelResendSmsValidateCodeTimer() {
        // Safe to call repeatedly: a null timer is skipped and the field is always cleared.
        if (mSendSmsValidateCodeTimer != null)
            mSendSmsValidateCodeTimer.cancel();
        mSendSmsValidateCodeTimer = null;
    }

    private void onSubmit() {
        // Checks run in a fixed order, and the first failure stops the submit: password present,
        // repeat equal, SMS code present.
        if (!isTextEmpty(mPasswordEdit, R.string.info_password_empty)) {

            String pwd = getText(mPasswordEdit);
            // Compared with String.equals, so case and every character must match exactly.
            boolean validatePwd = pwd.equals(getText(mPasswordRepeatEdit));
            if (!validatePwd) {
                App.showShortToast(getString(R.string.info_pwd_repeat_invalidate));
                return;
            }

            if (!isTextEmpty(mSmsValidateCodeEdit, R.string.info_sms_validate_code_empty)) {
                // Sends company id, plate id, the entered code and the new password.
                Request.resetPassword(getActivity(), mCompanyId, mPlateNoId, getText(mSmsValidateCodeEdit), pwd, new BaseResponseHandler<SimpleResponse>() {
                    @Override
                    public void onParseSuccess(SimpleResponse result, String responseBody) {
                        if (result.isSuccess()) {
                            App.showShortToast(R.string.info_reset_pwd_success);
                            // The screen closes only on success; failures keep the inputs so the
                            // user can retry.
                            getActivity().finish();
                        } else {
                            App.showShortToast(result.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no tick touches the button after the view is destroyed.
        cancelResendSmsValidateCodeTimer();
        super.onDestroyView();
    }

    /**
     * Countdown that disables a view for its duration and writes the remaining seconds into it;
     * subclasses supply what happens at the end through onCountDownFinished.
     */
    static abstract class ResendValidateCodeCountDownTimer extends CountDownTimer {
        /**
         * The timer runs for 60 000 ms in total and ticks every 1000 ms.
         */
        private final static int MILLIS_IN_FUTURE = 1000 * 60;
        private final static int COUNT_DOWN_INTERVAL = 1000;

        private View targetView;

        public ResendValidateCodeCountDownTimer(View targetView) {
            super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
            this.targetView = targetView;
            // The view stays disabled from construction until onFinish.
            this.targetView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds; for example 59 500 ms left shows as 59.
            String lastTime = targetView.getResources().getString(R.string.btn_format_resend_sms_validate_code, millisUntilFinished / 1000);

            // A TextView, which includes a Button, shows the text; any other view gets it only as
            // its content description.
            if (targetView instanceof TextView)
                ((TextView) targetView).setText(lastTime);
            else
                targetView.setContentDescription(lastTime);
        }

        @Override
        public void onFinish() {
            // The view is re-enabled before the subclass hook runs, so the hook can rely on it
            // being clickable.
            targetView.setEnabled(true);
            onCountDownFinished();
        }

        public abstract void onCountDownFinished();
    }
}

/*
 * Hosts a two-step password reset flow. startActivity puts a company list in the extras; onCreate
 * restores it from the intent or from saved state and, only on first creation, shows step 1 built
 * from that list. onNextStep then adds step 2, built from a company id and a plate number id, over
 * step 1 on the back stack.
 */
package com.altenex.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.altenex.android.R;
import com.altenex.android.bean.Company;
import com.altenex.android.ui.fragment.ForgetPwdStep1Fragment;
import com.altenex.android.ui.fragment.ForgetPwdStep2Fragment;
import com.veltarex.framework.android.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordActivity extends BackableTitleBarActivity {
    private static final int FRAGMENT_CONTAINER_ID = R.id.fragment_container_id;

    public static void startActivity(Activity context, List<Company> data) {
        Bundle bd = new Bundle();
        // The list is copied into an ArrayList so the Bundle gets a Serializable value; a null
        // list throws here.
        bd.putSerializable("company_data", new ArrayList<>(data));
        ContextUtil.startActivity(context, ForgotPasswordActivity.class, bd);
    }

    ArrayList<Company> mCompanyData;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_forget_password);

        // Intent extras take priority; saved state is read only when restoreExtras on the intent
        // returns false.
        if (!restoreExtras(getIntent())) {
            restoreExtras(savedInstance);
        }

        final FragmentManager fm = getSupportFragmentManager();
        // 显示第一步; a recreated activity gets its steps and back stack back from saved state
        if (savedInstance == null) {
            fm.beginTransaction().replace(FRAGMENT_CONTAINER_ID, ForgetPwdStep1Fragment.newInstance(mCompanyData),
                    ForgetPwdStep1Fragment.TAG).commit();
        }
    }

    @Override
    protected boolean restoreExtras(Bundle bd) {
        boolean result = true;
        if (bd != null && bd.containsKey("company_data")) {
            mCompanyData = (ArrayList<Company>) bd.getSerializable("company_data");
            result = true;
        } else {
            result = super.restoreExtras(bd);
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("company_data", mCompanyData);
    }

    public void onNextStep(String companyId, String plateNoId) {
        // Using add rather than replace keeps step 1 beneath step 2, and addToBackStack lets Back
        // pop step 2 with the bottom_out animation. Each call stacks another step 2.
        final FragmentManager fm = getSupportFragmentManager();
        // 转到下一步
        fm
                .beginTransaction()
                .setCustomAnimations(R.anim.bottom_in, 0,
                        0, R.anim.bottom_out)
                .add(FRAGMENT_CONTAINER_ID, ForgetPwdStep2Fragment.newInstance(companyId, plateNoId), ForgetPwdStep2Fragment.TAG)
                .addToBackStack(null).commit();
    }
}

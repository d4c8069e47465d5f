/*
 * Shows the contact page by putting a SimpleWebFragment for API.CONTACT_CALL into the web
 * container. This runs on every create, so a recreated activity replaces any restored fragment
 * with a new one.
 */
package com.altenex.android.ui;

import android.os.Bundle;

import com.altenex.android.R;
import com.altenex.android.net.API;
import com.altenex.android.ui.fragment.SimpleWebFragment;

public class CallActivity extends BackableTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_call);
        getSupportFragmentManager().beginTransaction().replace(R.id.web_fragment_contaienr, SimpleWebFragment.newInstance(API.CONTACT_CALL)).commit();
    }
}

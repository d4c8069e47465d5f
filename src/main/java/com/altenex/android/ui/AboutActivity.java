/*
 * Shows the about screen, writing the app's version name, formatted through format_version_info,
 * into the version_info text view.
 */
package com.altenex.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.altenex.android.R;
import com.veltarex.framework.android.utils.PackageInfoUtil;

public class AboutActivity extends BackableTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_about);
        TextView versionInfo = (TextView) findViewById(R.id.version_info);
        versionInfo.setText(getString(R.string.format_version_info, PackageInfoUtil.getVersionName(this)));

    }
}

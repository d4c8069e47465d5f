/*
 * Adds nothing; all behaviour comes from BaseActivity.
 */
package com.veltarex.framework.android.ui;

public class SplashActivity extends BaseActivity {
}

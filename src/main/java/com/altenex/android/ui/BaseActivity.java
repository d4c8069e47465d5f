package com.altenex.android.ui;

/**
 * Activity基类
 */
public class BaseActivity extends com.veltarex.framework.android.ui.BaseActivity {

}

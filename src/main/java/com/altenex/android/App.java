/*
 * Application entry class; every behaviour is inherited unchanged from BaseApp.
 */
package com.altenex.android;

import com.veltarex.framework.android.BaseApp;

public class App extends BaseApp {
}

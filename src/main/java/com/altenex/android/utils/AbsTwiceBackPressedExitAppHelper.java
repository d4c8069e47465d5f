/*
 * Lets a screen exit only on a second back press within a time window, using a main-looper Handler
 * as its timer. handleKeyDown posts a message and answers from the flag's state before that
 * message runs. The first press returns true (consumed); handleMessage then sets the flag,
 * schedules a reset after mHandleTimeout ms and calls onPreExitCallback. A second press inside the
 * window returns false, so the caller lets the back event proceed.
 */
package com.altenex.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 按两次返回键退出程序的辅助类，基于Handler实现
 */
public abstract class AbsTwiceBackPressedExitAppHelper implements Handler.Callback {

    private static final int MSG_HANDLE_BACK_EVENT_TIMEOUT = 0x801;
    private static final int MSG_HANDLE_BACK_EVENT = 0x901;
    private static final int DEFAULT_TIMEOUT_HANDLE_BACK_EVENT = 2 * 1000;
    private boolean mAllowExit = false;
    private int mHandleTimeout = DEFAULT_TIMEOUT_HANDLE_BACK_EVENT;
    private Handler mExitHandler = new Handler(Looper.getMainLooper(), this);

    public AbsTwiceBackPressedExitAppHelper(int handleTimeout) {
        mAllowExit = false;
        mHandleTimeout = handleTimeout;
    }

    public AbsTwiceBackPressedExitAppHelper() {
        this(DEFAULT_TIMEOUT_HANDLE_BACK_EVENT);
    }

    /**
     * 处理返回事件
     *
     * @param event 事件
     * @return 是否已经被消耗掉，已经被消耗掉就不要再处理了
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == keyCode ? handleBackPressed() : false;
    }

    private boolean handleBackPressed() {
        mExitHandler.sendEmptyMessage(MSG_HANDLE_BACK_EVENT);
        return !mAllowExit;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int type = msg.what;
        if (MSG_HANDLE_BACK_EVENT_TIMEOUT == type) {
            // The earliest timeout wipes every pending message. With the default 2000 ms, the
            // window ends 2 s after the press that opened it, even if later presses queued their
            // own timeouts.
            mExitHandler.removeCallbacksAndMessages(null);
            mAllowExit = false;
        } else if (MSG_HANDLE_BACK_EVENT == type) {
            mExitHandler.sendEmptyMessageDelayed(MSG_HANDLE_BACK_EVENT_TIMEOUT, mHandleTimeout);
            mAllowExit = true;
            onPreExitCallback();
        }
        return true;
    }

    public abstract void onPreExitCallback();
}

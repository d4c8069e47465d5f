/*
 * ViewPager that advances itself on a timer, driven by delayed Handler messages that handleMessage
 * processes, and that pauses while the user holds a finger down. Each scheduling step first
 * removes pending messages, so at most one skip is queued at a time. Auto-skip runs only when the
 * adapter has more than one real item, and a FakeCirculatePagerAdapter is counted by its real
 * count.
 */
package com.veltarex.framework.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持自动翻页的ViewPager.
 * <p/>
 * 功能:
 * <p/>
 * <pre>
 *     1. 支持自动翻页(调用startSkip() 开始, stopSkip() 停止.).
 *     2. 用户按下ViewPager时暂停自动翻页, 松开后以较短的间隔恢复轮播.
 * </pre>
 */
public class AutoSkipViewPager extends ViewPager implements Handler.Callback {
    private final static int MESSAGE_CODE_NORMAL_SKIP = 123;
    private final static int MESSAGE_CODE_FAST_SKIP = 124;
    private final int NORMAL_SKIP_TIME = 4000;
    private final int FAST_SKIP_TIME = 2000;
    private Handler mSkipHandler;

    public AutoSkipViewPager(Context context) {
        this(context, null);
    }

    public AutoSkipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Handler(Callback) binds to the looper of the constructing thread, normally the UI
        // thread, and routes messages to handleMessage.
        mSkipHandler = new Handler(this);
        setUserTouchListener();

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_CODE_FAST_SKIP) {
            /** 快速滚到下一个页面 */
            skipFast();
        } else {
            /** 正常的速度自动滚简 */
            nextPage();
            // After each page advance the next one is scheduled 4000 ms later, so the rotation
            // keeps going until stopSkip.
            skipNormal();
        }
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Pending skips are cancelled whenever state is saved; startSkip must be called again to
        // resume.
        stopSkip();
        return super.onSaveInstanceState();
    }

    public void setUserTouchListener() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (isCanSkip()) {

                    if (action == MotionEvent.ACTION_UP) {
                        skipFast();
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        removeSkipMessage();
                    }
                }
                // Returning false leaves the event to the ViewPager, so manual swiping still
                // works. Touching down cancels the pending skip, and lifting the finger schedules
                // the next one after 2000 ms.
                return false;
            }
        });
    }

    /**
     * 开启自动滚动
     */
    public void startSkip() {
        if (isCanSkip()) {
            skipNormal();
        }
    }

    private boolean isCanSkip() {
        return getRealItemCount() > 1;
    }

    /**
     * 停止自动滚动, 一般该方法需要配合 onStop() or adapter.clear()
     */
    public void stopSkip() {
        removeSkipMessage();
    }

    private void skipNormal() {
        removeSkipMessage();
        mSkipHandler.sendEmptyMessageDelayed(MESSAGE_CODE_NORMAL_SKIP, NORMAL_SKIP_TIME);
    }

    private void skipFast() {
        removeSkipMessage();
        mSkipHandler.sendEmptyMessageDelayed(MESSAGE_CODE_NORMAL_SKIP, FAST_SKIP_TIME);
    }


    private void removeSkipMessage() {
        mSkipHandler.removeMessages(MESSAGE_CODE_NORMAL_SKIP, null);
        mSkipHandler.removeMessages(MESSAGE_CODE_FAST_SKIP, null);
    }

    public void nextPage() {
        int itemPosition = getCurrentItem();
        itemPosition += 1;

        // Wraps to the first page after the last one. With a FakeCirculatePagerAdapter holding
        // several items the count is Integer.MAX_VALUE, so the pager simply keeps moving forward.
        if (itemPosition >= getItemCount()) {
            itemPosition = 0;
        }

        setCurrentItem(itemPosition, true);
    }

    public int getRealItemCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof FakeCirculatePagerAdapter ? ((FakeCirculatePagerAdapter) adapter).getRealCount() : getItemCount();
    }

    public int getItemCount() {
        return getAdapter().getCount();
    }

}

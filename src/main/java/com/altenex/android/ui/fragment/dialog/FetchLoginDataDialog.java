/*
 * Shows a two-button prompt that cannot be cancelled and runs caller-supplied actions when either
 * button is pressed. A caller gets the instance from show(), then passes the two Runnables through
 * setBtnsClickListener. The click handlers read the fields at click time, so setting them after
 * show() still works. Either button runs its action, if there is one, and then dismisses the
 * dialog, which is the only way the dialog closes.
 */
package com.altenex.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.altenex.android.R;
import com.veltarex.framework.android.ui.fragment.dialog.BaseDialogFragment;
import com.veltarex.framework.android.widget.DialogBuilder;

public class FetchLoginDataDialog extends BaseDialogFragment {
    private static final String TAG = FetchLoginDataDialog.class.getName();
    private Runnable mPositiveCallback;
    private Runnable mNegativeCallback;

    public static FetchLoginDataDialog show(FragmentManager fm) {
        FetchLoginDataDialog dialog = new FetchLoginDataDialog();
        dialog.show(fm, TAG);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setCustomView(R.layout.dialog_fragment_fetch_login_data);
        builder.setTitle(R.string.dialog_title_tips);

        // Listeners are attached to the frame view before build() produces the dialog.
        final View dialogFrame = builder.getDialogFrame();
        onDialogFrameCreated(dialogFrame);
        Dialog dialog = builder.build();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the back and search keys, so together with setCancelable(false)
        // neither key can close the dialog; other keys get default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode;
            }
        });
        return dialog;
    }

    private void onDialogFrameCreated(View dialogFrame) {
        dialogFrame.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveCallback != null) {
                    mPositiveCallback.run();
                }
                dismiss();
            }
        });
        dialogFrame.findViewById(R.id.nagative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeCallback != null) {
                    mNegativeCallback.run();
                }
                dismiss();
            }
        });
    }

    /**
     * Either argument may be null; that button then only dismisses. The actions are held only in
     * instance fields, so a fresh instance starts with none.
     */
    public void setBtnsClickListener(Runnable positiveCallback, Runnable negativeCallback) {
        mPositiveCallback = positiveCallback;
        mNegativeCallback = negativeCallback;
    }
}

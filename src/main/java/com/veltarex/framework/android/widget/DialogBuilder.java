/*
 * Builds a Dialog from a shared frame layout with title, content and button areas. Callers chain
 * calls to replace the title, add content and enable up to two buttons, then fetch the Dialog with
 * build. The buttons start hidden, and each setter reveals its own button and the button area. The
 * builder itself listens to both buttons and forwards clicks to the stored listeners, dismissing
 * the dialog only for the negative button.
 */
package com.veltarex.framework.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltarex.framework.android.R;

/**
 * 样式统一的 {@linkplain Dialog}工具类
 */
public class DialogBuilder implements View.OnClickListener {
	Dialog mDialog;

	private LayoutInflater mInflater;

	/** 对话框布局 */
	private View mDialogFrame;
	/** 标题 Container */
	private ViewGroup mDialogTitleContainer;
	/** 内容 Container */
	private ViewGroup mDialogContentContainer;
	/** 按钮 Container */
	private ViewGroup mDialogButtonContainer;
	/** 标题 */
	private TextView mTitleText;
	/** 肯定按钮 */
	private Button mPositiveBtn;
	/** 否定按钮*/
	private Button mNegativeBtn;
	/** 肯定按钮点击事件监听 */
	private View.OnClickListener mPositiveBtnClickListener;
	/** 否定按钮点击事件监听 */
	private View.OnClickListener mNegativeBtnClickListener;

	public DialogBuilder(Context context) {
		this(context, R.style.AppBaseTheme_Dialog_NoTitle);
	}

	public DialogBuilder(Context context, int theme) {

		mDialog = new Dialog(context, theme);
		mInflater = LayoutInflater.from(context);

		mDialogFrame = mInflater.inflate(R.layout.widget_dialog_frame, null);

		// Width comes from the dialog_default_width dimension and height wraps the content; both
		// are applied through setContentView's layout params.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = context.getResources().getDimensionPixelOffset(R.dimen.dialog_default_width);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		mDialog.setContentView(mDialogFrame, lp);

		mDialogTitleContainer = (ViewGroup) mDialogFrame.findViewById(R.id.dialog_title_cantainer);
		mDialogContentContainer = (ViewGroup) mDialogFrame.findViewById(R.id.dialog_content_cantainer);
		mDialogButtonContainer = (ViewGroup) mDialogFrame.findViewById(R.id.dialog_button_container);

		mTitleText = (TextView) mDialogTitleContainer.findViewById(R.id.dialog_title);
		mPositiveBtn = (Button) mDialogButtonContainer.findViewById(R.id.dialog_positive_btn);
		mNegativeBtn = (Button) mDialogButtonContainer.findViewById(R.id.dialog_negative_btn);

		// The buttons and their area stay gone until setPositiveButton or setNegativeButton makes
		// them visible.
		noButton();

	}

	/**
	 * Returns the same Dialog on every call, so later builder calls still change it.
	 */
	public Dialog build() {
		return mDialog;
	}

	public View getDialogFrame() {
		return mDialogFrame;
	}

	public DialogBuilder noTitle() {
		mDialogTitleContainer.setVisibility(View.GONE);
		return this;
	}

	public DialogBuilder noContentView() {
		mDialogContentContainer.setVisibility(View.GONE);
		return this;
	}

	private DialogBuilder noButton() {
		mDialogButtonContainer.setVisibility(View.GONE);
		mPositiveBtn.setVisibility(View.GONE);
		mNegativeBtn.setVisibility(View.GONE);
		return this;
	}

	public DialogBuilder setCustomTitle(int res) {
		return setCustomTitle(mInflater.inflate(res, null));
	}

	public DialogBuilder setCustomTitle(View titleView) {
		// The new view reuses the old title's layout params, which must be FrameLayout params.
		// mTitleText is then looked up again inside the new view; if it has no dialog_title view,
		// mTitleText becomes null and setTitle does nothing. setTitle called afterwards targets
		// the new view.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTitleText.getLayoutParams();
		mTitleText = null;
		mDialogTitleContainer.removeAllViews();
		mDialogTitleContainer.addView(titleView, lp);

		mTitleText = (TextView) titleView.findViewById(R.id.dialog_title);

		return this;
	}

	public DialogBuilder setTitle(CharSequence title) {
		if(mTitleText != null)
		{
			mTitleText.setText(title);
		}
		return this;
	}

	public DialogBuilder setTitle(int resid) {
		if(mTitleText != null)
		{
			mTitleText.setText(resid);
		}
		return this;
	}

	public DialogBuilder setCustomView(View contentView) {
		// Views are appended, so repeated calls stack several views in the content area.
		mDialogContentContainer.addView(contentView);
		return this;
	}

	public DialogBuilder setCustomView(int resid) {
		return setCustomView(mInflater.inflate(resid, null));
	}

	public DialogBuilder setPositiveButton(int textRes, View.OnClickListener l) {
		return setPositiveButton(mDialog.getContext().getString(textRes), l);
	}

	public DialogBuilder setPositiveButton(CharSequence text, View.OnClickListener l) {
		mDialogButtonContainer.setVisibility(View.VISIBLE);
		mPositiveBtn.setVisibility(View.VISIBLE);
		mPositiveBtn.setText(text);
		// The builder, not l, is the button's click listener; onClick forwards to l by view id.
		mPositiveBtn.setOnClickListener(this);
		mPositiveBtnClickListener = l;
		return this;
	}

	public DialogBuilder setNegativeButton(int textRes, View.OnClickListener l) {
		return setNegativeButton(mDialog.getContext().getString(textRes), l);
	}

	public DialogBuilder setNegativeButton(CharSequence text, View.OnClickListener l) {

		mDialogButtonContainer.setVisibility(View.VISIBLE);
		mNegativeBtn.setVisibility(View.VISIBLE);
		mNegativeBtn.setText(text);
		mNegativeBtn.setOnClickListener(this);
		mNegativeBtnClickListener = l;
		return this;
	}

	@Override
	public void onClick(View v) {

		final int vid = v.getId();

		// The positive button only runs its listener and leaves the dialog open. The negative
		// button also dismisses the dialog when it is showing.
		if (R.id.dialog_positive_btn == vid) {
			if (mPositiveBtnClickListener != null) {
				mPositiveBtnClickListener.onClick(v);
			}
		} else if (R.id.dialog_negative_btn == vid) {
			if (mNegativeBtnClickListener != null) {
				mNegativeBtnClickListener.onClick(v);
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}

/*
 * Collects feedback text and submits it. The submit handler checks that the field is not empty,
 * then sends the content with Request.submitFeedback. A successful response shows a toast and
 * closes the screen; a failed one shows the server's message as a toast.
 */
package com.altenex.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.SimpleResponse;
import com.veltarex.framework.android.net.BaseResponseHandler;

public class FeedbackActivity extends BackableTitleBarActivity {
	EditText mFeedbackContent;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_feedback);
		mFeedbackContent = (EditText) findViewById(R.id.feedback_content);
    }

	public void onSubmitBtnClick(View view) {
		// The inherited isTextEmpty receives the hint resource; a true result ends the submit
		// before any request is sent.
		if (isTextEmpty(mFeedbackContent, R.string.hint_feedback)) {
			return;
		}

		String content = getText(mFeedbackContent);

		Request.submitFeedback(this, content,
				new BaseResponseHandler<SimpleResponse>() {

					@Override
					public void onParseSuccess(SimpleResponse result,
							String responseBody) {
						if (result.isSuccess()) {
							App.showShortToast(getString(R.string.info_feedback_success));
							finish();
						} else {
							App.showShortToast(result.getMessage());
						}
					}
				});
	}
}

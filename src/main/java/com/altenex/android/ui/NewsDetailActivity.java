/*
 * Shows one News item by loading a bundled HTML page into SimpleWebFragment and handing the item's
 * fields to that page's JavaScript through an object registered as "android_inject". The News
 * arrives as a serializable extra, from the launching intent or, failing that, from saved state.
 */
package com.altenex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.altenex.android.R;
import com.altenex.android.bean.News;
import com.altenex.android.ui.fragment.SimpleWebFragment;
import com.veltarex.framework.android.utils.ContextUtil;

public class NewsDetailActivity extends BackableTitleBarActivity {

	private static final String EXTRA_NEWS = "NEWS";

	public static void start(Context context, News news) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_NEWS, news);
		ContextUtil.startActivity(context, NewsDetailActivity.class, bundle);
	}

	News mNews;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_news_detail);

		// Saved state is read only when the intent extras lack the news key.
		if (!restoreExtras(getIntent()))
			restoreExtras(savedInstance);
		SimpleWebFragment fragment = SimpleWebFragment.newInstance("file:///android_asset/www/message_detail.html");
		// Each getter reads mNews at the moment the page calls it; note that getContent hands over
		// the summary field.
		fragment.setInjectJavaScriptInterface(new Object() {
			@JavascriptInterface
			public String getFlag() {
				return mNews.flag;
			}

			@JavascriptInterface
			public String getFlagBackground() {
				return mNews.flagColor;
			}

			@JavascriptInterface
			public String getTitle() {
				return mNews.title;
			}

			@JavascriptInterface
			public String getContent() {
				return mNews.summary;
			}

			@JavascriptInterface
			public String getDate() {
				return mNews.date;
			}
		}, "android_inject");
		// replace keeps a single web fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.web_fragment_contaienr, fragment).commit();
	}

	@Override
	protected boolean restoreExtras(Bundle savedInstanceState) {
		// The key must be present; the stored value is taken as it is, even if null.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(EXTRA_NEWS))) {
			mNews = (News) savedInstanceState.getSerializable(EXTRA_NEWS);
			return true;
		}
		return super.restoreExtras(savedInstanceState);
	}
}

/*
 * Hosts the step-by-step screen for one job. The WorkType passed in picks which of four step
 * fragments fills the container, and the work id is kept for those fragments to read through
 * getWorkId. Both values come from the launch extras or, after recreation, from the saved state
 * written in onSaveInstanceState.
 */
package com.altenex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.altenex.android.R;
import com.altenex.android.type.WorkType;
import com.altenex.android.ui.fragment.DeliveringStepsFragment;
import com.altenex.android.ui.fragment.LoadingStepsFragment;
import com.altenex.android.ui.fragment.PackingStepsFragment;
import com.altenex.android.ui.fragment.UnpackStepsFragment;
import com.veltarex.framework.android.utils.ContextUtil;

public class StepsActivity extends BackableTitleBarActivity {

	private static final String EXTRA_WORK_TYPE = "WORK_TYPE";
	private static final String EXTRA_WORK_ID = "WORK_ID";

	private WorkType mWorkType;
	private String mWorkId;

	/**
	 * The work type is stored as a serializable value and the id as a string, under the keys
	 * restoreExtras looks for.
	 */
	public static void startActivity(Context context, WorkType workType, String workId) {
		Bundle extras = new Bundle();
		extras.putSerializable(EXTRA_WORK_TYPE, workType);
		extras.putString(EXTRA_WORK_ID, workId);
		ContextUtil.startActivity(context, StepsActivity.class, extras);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_packing_steps);
		if (!restoreExtras(getIntent())) {
			restoreExtras(savedInstance);
		}
		loadContentFragment();
	}

	/**
	 * Maps packing, delivering, unpack and loading to their fragments; the type must already be
	 * restored when this runs.
	 */
	public void loadContentFragment() {
		Fragment fragment = null;
		switch (mWorkType) {
		case packing:
			fragment = new PackingStepsFragment();
			break;
		case delivering:
			fragment = new DeliveringStepsFragment();
			break;
		case unpack:
			fragment = new UnpackStepsFragment();
			break;
		case loading:
			fragment = new LoadingStepsFragment();
			break;
		default:
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.steps_fragment_container, fragment).commit();
	}

	@Override
	protected boolean restoreExtras(Bundle savedInstanceState) {
		// The work-type key alone decides success; the work id is read alongside it and may be
		// null.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(EXTRA_WORK_TYPE))) {
			mWorkType = (WorkType) savedInstanceState.getSerializable(EXTRA_WORK_TYPE);
			mWorkId = savedInstanceState.getString(EXTRA_WORK_ID);
			return true;
		}
		return super.restoreExtras(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the launch keys, so the same restoreExtras reads both the intent and the
		// saved state.
		outState.putSerializable(EXTRA_WORK_TYPE, mWorkType);
		outState.putSerializable(EXTRA_WORK_ID, mWorkId);
	}

	public String getWorkId() {
		return mWorkId;
	}

}

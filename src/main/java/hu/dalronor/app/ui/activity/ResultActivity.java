/*
 * Hosts ResultFragment and configures it from intent flags: a notification launch passes the
 * notification id, a filter launch switches the fragment to filter mode. The fragment reference is
 * kept in mResultFragment, which onPostCreate uses for the action bar view and onBackPressed uses
 * to give the fragment the first chance at back.
 */
package hu.dalronor.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.ui.fragment.ResultFragment;

public class ResultActivity extends BaseActivity
{
	/**
	 * newInstance sets this flag and the id below, newInstanceForFilter sets only the filter flag.
	 */
	private static final String EXTRA_FROM_NOTIFICATION = "ResultActivity::EXTRA_FROM_NOTIFICATION";
	
	private static final String EXTRA_NOTIFICATION_ID = "ResultActivity::EXTRA_NOTIFICATION_ID";
	
	private static final String EXTRA_FILTER = "ResultActivity::EXTRA_FILTER";
	private ResultFragment mResultFragment;
	
	public static Intent newInstance(boolean fromNotification, int notificationId)
	{
		Intent intent = new Intent(Application.getContext(), ResultActivity.class);
		intent.putExtra(EXTRA_FROM_NOTIFICATION, fromNotification);
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		return intent;
	}
	
	public static Intent newInstanceForFilter()
	{
		Intent intent = new Intent(Application.getContext(), ResultActivity.class);
		intent.putExtra(EXTRA_FILTER, true);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		mResultFragment = (ResultFragment)getFragmentManager().findFragmentByTag(ResultFragment.class.getName());
		// The two checks are independent; each factory sets only one flag, so one branch runs, and
		// a plain intent runs neither. A missing notification id reads as 0.
		if (getIntent().getBooleanExtra(EXTRA_FROM_NOTIFICATION, false))
			mResultFragment.setUpFromNotification(getIntent().getIntExtra(EXTRA_NOTIFICATION_ID, 0));
		
		if (getIntent().getBooleanExtra(EXTRA_FILTER, false))
			mResultFragment.setUpForFilter();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		/* SET ACTIONBAR */
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResultActivity.this.onBackPressed();
			}
		});
		
		// The fragment supplies the whole action bar view, filling it in both directions, so
		// mResultFragment must already be set by onCreate.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.profession_logo_p);
			
			actionBar.setCustomView(
					mResultFragment.getActionView(),
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
			);
		}
	}
	
	/**
	 * A true result from the fragment means it consumed the press and the activity stays.
	 */
	@Override
	public void onBackPressed() {
		if (!mResultFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}

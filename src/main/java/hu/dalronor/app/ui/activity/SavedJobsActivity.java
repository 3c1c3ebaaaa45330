/*
 * Shows the saved jobs layout and sets up the toolbar and action bar; it takes no intent extras.
 * The layout is set in onCreate and the action bar in onPostCreate, after the base class has run.
 */
package hu.dalronor.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;

public class SavedJobsActivity extends BaseActivity
{
	public static Intent newInstance()
	{
		return new Intent(Application.getContext(), SavedJobsActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_jobs);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The base call runs first; the inherited toolbar then routes its navigation click to
		// onBackPressed, so the up arrow matches the back key.
		super.onPostCreate(savedInstanceState);
		
		/* SET ACTIONBAR */
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SavedJobsActivity.this.onBackPressed();
			}
		});
		
		// When the action bar is null nothing is applied; otherwise the appbar layout replaces
		// title and logo, right-aligned and vertically centred.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.profession_logo_p);
			
			actionBar.setCustomView(
					Application.inflate(R.layout.appbar_saved_jobs, null),
					new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT)
			);
		}
	}
}

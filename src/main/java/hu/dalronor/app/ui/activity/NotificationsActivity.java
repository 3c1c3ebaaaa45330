/*
 * Hosts NotificationsFragment: on creation it asks NotificationManager for the pending
 * notification keyed by that fragment class and hands it over, then configures the toolbar and
 * action bar. Back presses go to the fragment first while it is visible. Both onCreate and
 * onBackPressed find the fragment by id in the inflated layout.
 */
package hu.dalronor.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.gcm.NotificationManager;
import hu.dalronor.app.network.entity.Notification;
import hu.dalronor.app.ui.fragment.NotificationsFragment;

public class NotificationsActivity extends BaseActivity
{
	public static Intent newInstance()
	{
		return new Intent(Application.getContext(), NotificationsActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notifications);

		// The request is keyed by the fragment class; a null result means no entity is given and
		// the fragment is left as inflated.
		Notification entity = NotificationManager.getInstance(this).dequeue(this, NotificationsFragment.class);

		if (entity != null)
		{
			NotificationsFragment f = (NotificationsFragment)getFragmentManager().findFragmentById(R.id.fragment);
			f.setNotificationEntity(entity);
		}
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The toolbar's navigation click calls onBackPressed, so it goes through the
		// fragment-first back handling below.
		super.onPostCreate(savedInstanceState);
		
		/* SET ACTIONBAR */
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationsActivity.this.onBackPressed();
			}
		});
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.profession_logo_p);
			
			actionBar.setCustomView(
					Application.inflate(R.layout.appbar_notifications, null),
					new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT)
			);
		}
	}
	
	/**
	 * The fragment handles back only while visible; a true result from it means it consumed the
	 * press and the activity stays. If it returns false, or is hidden, the default Activity back
	 * handling runs.
	 */
	@Override
	public void onBackPressed()
	{
		NotificationsFragment f = (NotificationsFragment)getFragmentManager().findFragmentById(R.id.fragment);
		if (f.isVisible())
		{
			if (!f.onBackPressed())
			{
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}
}

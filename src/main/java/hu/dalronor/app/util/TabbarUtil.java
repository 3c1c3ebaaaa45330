/*
 * Sets up a bottom tab bar inside a given view. makeTabbar highlights the active tab's icon and
 * attaches click handlers to four buttons, and updateNotificationCount refreshes the badge. Each
 * handler works through the activity that Application reports as current: on tablets it swaps a
 * fragment into content_layout, and on phones it starts a separate activity. Both methods do
 * nothing when the view has no tabbar. The profile tab first checks the login state held in shared
 * preferences and sends logged-out users to the login flow.
 */
package hu.dalronor.app.util;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import hu.dalronor.app.Application;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.tagging.gemius.Gemius;
import hu.dalronor.app.ui.activity.ApplicationListActivity;
import hu.dalronor.app.ui.activity.LaunchActivity;
import hu.dalronor.app.ui.activity.NotificationsActivity;
import hu.dalronor.app.ui.activity.ResultActivity;
import hu.dalronor.app.ui.activity.SavedJobsActivity;
import hu.dalronor.app.ui.fragment.ApplicationListFragment;
import hu.dalronor.app.ui.fragment.NotificationsFragment;
import hu.dalronor.app.ui.fragment.ResultFragment;
import hu.dalronor.app.ui.fragment.SavedJobsFragment;
import hu.dalronor.app.ui.widget.AutoFitTextView;

public class TabbarUtil {
	/**
	 * tabbarIndex 0 to 3 map to search, profile, saved and notification. Only the chosen button's
	 * drawable is replaced, and the other three keep whatever the layout gives them. Any other
	 * index, such as -1, changes no icon but still attaches every listener.
	 */
	public static void makeTabbar(View view, int tabbarIndex) {
		View tabbar = view.findViewById(R.id.tabbar);
		if (tabbar != null) {
			ImageButton tabbarButtonSearch = (ImageButton) view.findViewById(R.id.tabbar_button_search);
			ImageButton tabbarButtonProfile = (ImageButton) view.findViewById(R.id.tabbar_button_profile);
			ImageButton tabbarButtonSaved = (ImageButton) view.findViewById(R.id.tabbar_button_saved);
			ImageButton tabbarButtonNotification = (ImageButton) view.findViewById(R.id.tabbar_button_notification);
			AutoFitTextView allCountTextView = (AutoFitTextView) view.findViewById(R.id.notification_all_count);
			// The badge font is set here on every setup, before any count has been written to it.
			allCountTextView.setTypeface(FontRegistry.Regular);
			switch (tabbarIndex) {
			case 0:
				tabbarButtonSearch.setImageResource(R.drawable.tabbar_button_search_active);
				break;
			case 1:
				tabbarButtonProfile.setImageResource(R.drawable.tabbar_button_profile_active);
				break;
			case 2:
				tabbarButtonSaved.setImageResource(R.drawable.tabbar_button_saved_active);
				break;
			case 3:
				tabbarButtonNotification.setImageResource(R.drawable.tabbar_button_notification_active);
				break;
			default:
				break;
			}
			tabbarButtonSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tablets keep the current activity and replace the fragment in its
					// content_layout. Phones open ResultActivity instead.
					if (Application.isTablet()) {
						ResultFragment f = ResultFragment.newInstanceForFilter();
						Application.getCurrentActivity().getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
					} else {
						Intent intent = ResultActivity.newInstanceForFilter();
						Application.getCurrentActivity().startActivity(intent);
					}
				}
			});
			tabbarButtonProfile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only logged-in users reach the application list and send the tracking tag.
					// Everyone else is routed to login.
					if (AppSharedPref.getInstance().isLoggedIn()) {
						Gemius.send(R.string.gemius_tag_palyazataim_nyito);
						if (Application.isTablet()) {
							ApplicationListFragment f = ApplicationListFragment.newInstance();
							Application.getCurrentActivity().getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
						} else {
							Intent intent = ApplicationListActivity.newInstance();
							Application.getCurrentActivity().startActivity(intent);
						}
					} else {
						// On tablets the current activity is cast directly, so it must be a
						// LaunchActivity here.
						if (Application.isTablet()) {
							((LaunchActivity)Application.getCurrentActivity()).showLogin(true);
						} else {
							Intent intent = new Intent(Application.getContext(), LaunchActivity.class);
							// With CLEAR_TOP, an existing LaunchActivity in the task is brought
							// forward and the activities above it are finished, rather than
							// another copy being stacked on top.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Application.getCurrentActivity().startActivity(intent);
							// This check still sees the activity that was current before
							// startActivity. If that was already LaunchActivity, login is shown at
							// once.
							if (Application.getCurrentActivity() instanceof LaunchActivity) {
								((LaunchActivity)Application.getCurrentActivity()).showLogin(true);
							} else {
								// give LaunchActivity time to come to the front before showing the login
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										// After the 1000 ms delay the current activity is checked
										// again. If LaunchActivity is still not in front, the
										// login is silently not shown.
										if (Application.getCurrentActivity() instanceof LaunchActivity) {
											((LaunchActivity)Application.getCurrentActivity()).showLogin(true);
										}
									}
								}, 1000);
							}
						}
					}
				}
			});
			tabbarButtonSaved.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Gemius.send(R.string.gemius_tag_mentesek_allasok);
					if (Application.isTablet()) {
						SavedJobsFragment f = SavedJobsFragment.newInstance();
						Application.getCurrentActivity().getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
					} else {
						Intent intent = SavedJobsActivity.newInstance();
						Application.getCurrentActivity().startActivity(intent);
					}
				}
			});
			tabbarButtonNotification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Gemius.send(R.string.gemius_tag_ertesiteseim_nyito);
					if (Application.isTablet()) {
						NotificationsFragment f = NotificationsFragment.newInstance();
						Application.getCurrentActivity().getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
					} else {
						Intent intent = NotificationsActivity.newInstance();
						Application.getCurrentActivity().startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * For example, 5 shows "5", 99 shows "99", and 100 or more shows the notification_99_plus
	 * string. A count of 0 or below hides the badge.
	 */
	public static void updateNotificationCount(View view, int allCount) {
		View tabbar = view.findViewById(R.id.tabbar);
		if (tabbar != null) {
			AutoFitTextView allCountTextView = (AutoFitTextView) view.findViewById(R.id.notification_all_count);
			if (allCount > 0) {
				allCountTextView.setVisibility(View.VISIBLE);
				if (allCount < 100) {
					allCountTextView.setText(String.valueOf(allCount));
				} else {
					allCountTextView.setText(R.string.notification_99_plus);
				}
			} else {
				// The text is cleared as well as hidden, so an old count cannot reappear if the
				// badge is made visible elsewhere.
				allCountTextView.setText("");
				allCountTextView.setVisibility(View.GONE);
			}
		}
	}
}

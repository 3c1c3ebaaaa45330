/*
 * Serializable holder of result paging counters plus the notification origin, notification id and
 * filter-mode flag, matching ResultActivity's launch options.
 */
package hu.dalronor.app.ui.activity;

import java.io.Serializable;

public class ResultData implements Serializable
{
	private static final long serialVersionUID = -7959497545978830114L;

	public int				mPreLast;
	
	public int				mNextPage;
	
	public int				mPages;
	
	public boolean			mFromNotification;
	
	public int 				mNotificationId;
	
	public boolean			mFilterMode;
}

/*
 * Turns the shared SearchResultModel list of Advertisement objects into list rows, reading count
 * and items from that singleton on each call, so changes to the list must be followed by
 * notifyDataSetChanged. Each row shows logo, position, company, location, a date label, a
 * favourite toggle, a type icon, a new or accent badge, a deadline text and a checked background.
 * Every tenth row, and the last row of a short list, shows a notification prompt whose listener
 * comes from setOnNotificationClick. The favourite toggle changes SavedJobsModel directly when
 * logged out, or only after a successful server call when logged in.
 */
package hu.dalronor.app.ui.activity;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.SavedJobsModel;
import hu.dalronor.app.data.model.SearchResultModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.ui.AbstractAdapter;
import hu.dalronor.app.util.DateUtil;
import hu.dalronor.app.FontRegistry;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ResultAdapter extends AbstractAdapter
{

	/**
	 * Caches the row's subviews and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder
	{
		public ViewGroup		mMainBox;

		public ImageView		mLogo;

		public View				mLogoView;

		public LinearLayout		mTextBox;

		public ImageView		mTypeLogo;

		public TextView			mPosition;

		public TextView			mCompany;

		public TextView			mLocation;

		public TextView			mMessage;

		public TextView			mDate;

		public ImageView		mSavedJob;

		public ImageView		mListNew;

		public ImageView		mSeparator;

		public TextView			mNotification;
	}

	/**
	 * Formats month and day, e.g. 7 March gives "03.07"; Locale.US keeps the digits fixed.
	 */
	private SimpleDateFormat		mDateFormat	= new SimpleDateFormat("MM.dd", Locale.US);
	
	/**
	 * Saved jobs store used to show and toggle the favourite icon; fetched once in the
	 * constructor.
	 */
	private SavedJobsModel			mModel;
	
	/**
	 * Attached to prompt rows as they are bound; rows bound before setOnNotificationClick keep
	 * null.
	 */
	private OnClickListener			onNotificationClick;

	public ResultAdapter()
	{
		mModel = Application.getSavedJobsModel();
	}

	@Override
	public int getCount()
	{
		// Count and items come from the singleton each time, so they follow its current list.
		return SearchResultModel.getInstance().getList().size();
	}

	@Override
	public Object getItem(int position)
	{
		return SearchResultModel.getInstance().getList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		if (convertView == null)
		{
			// Passing the parent with attachToRoot false gives the row correct layout params while
			// leaving attachment to the list.
			convertView = mInflater.inflate(R.layout.list_item_result, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mMainBox = (ViewGroup)convertView.findViewById(R.id.main_box);
			viewHolder.mLogo = (ImageView)convertView.findViewById(R.id.logo);
			viewHolder.mLogoView = convertView.findViewById(R.id.logo_view);
			viewHolder.mTypeLogo = (ImageView)convertView.findViewById(R.id.type_image);
			viewHolder.mPosition = (TextView)convertView.findViewById(R.id.position);
			viewHolder.mCompany = (TextView)convertView.findViewById(R.id.company);
			viewHolder.mLocation = (TextView)convertView.findViewById(R.id.location);
			viewHolder.mMessage = (TextView)convertView.findViewById(R.id.message);
			viewHolder.mDate = (TextView)convertView.findViewById(R.id.date);
			viewHolder.mSavedJob = (ImageView)convertView.findViewById(R.id.saved_job);
			viewHolder.mListNew = (ImageView)convertView.findViewById(R.id.list_new);
			viewHolder.mSeparator = (ImageView)convertView.findViewById(R.id.separator);
			viewHolder.mNotification = (TextView)convertView.findViewById(R.id.notification);
			viewHolder.mTextBox = (LinearLayout) convertView.findViewById(R.id.textbox);
			
			// set fonts
			viewHolder.mPosition.setTypeface(FontRegistry.Bold);
			viewHolder.mCompany.setTypeface(FontRegistry.Regular);
			viewHolder.mMessage.setTypeface(FontRegistry.Bold);
			viewHolder.mDate.setTypeface(FontRegistry.Bold);
			viewHolder.mNotification.setTypeface(FontRegistry.Bold);
			
			// On tablets the bell drawable appears on both the left and right of the prompt text.
			if (Application.isTablet())
				viewHolder.mNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notification_bell, 0, R.drawable.notification_bell, 0);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// The list must contain Advertisement objects, since the item is cast here.
		final Advertisement advertisement = (Advertisement)getItem(position);
		ImageLoader.getInstance().displayImage(advertisement.getLogoUrlThumbList(), viewHolder.mLogo);
		viewHolder.mPosition.setText(advertisement.getPosition());
		viewHolder.mCompany.setText(advertisement.getCompany());
		viewHolder.mLocation.setText(advertisement.getLocation());

		// Today shows the today string, yesterday the yestoday string, any other day the "MM.dd"
		// form.
		if (DateUtils.isToday(advertisement.getDateFrom().getTime()))
		{
			viewHolder.mDate.setText(R.string.today);
		}
		else if (DateUtil.isYesterday(advertisement.getDateFrom()))
		{
			viewHolder.mDate.setText(R.string.yestoday);
		}
		else
		{
			viewHolder.mDate.setText(mDateFormat.format(advertisement.getDateFrom()));
		}

		// The icon reflects the current saved state and is redrawn through notifyDataSetChanged
		// after each toggle.
		if (mModel.contains(advertisement))
		{
			viewHolder.mSavedJob.setImageResource(R.drawable.saved_job_on);
		}
		else
		{
			viewHolder.mSavedJob.setImageResource(R.drawable.saved_job_off);
		}

		// The listener is reattached on every bind because a recycled row may now show another
		// advertisement; it captures the final advertisement of this bind.
		viewHolder.mSavedJob.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Logged in: the server call comes first and the local model changes only on HTTP
				// 200, so a failed call leaves the icon unchanged. Logged out: the local model
				// changes at once.
				if (AppSharedPref.getInstance().isLoggedIn())
				{
					if (mModel.contains(advertisement))
					{
						AdvertisementCall.newDeleteRequest(Integer.valueOf(advertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener()
						{
							@Override
							public void onRequestComplete(int status, Object result)
							{
								if (status == HttpURLConnection.HTTP_OK)
								{
									mModel.remove(advertisement);
									notifyDataSetChanged();
									MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
								}
							}
						}).build().delete();
					}
					else
					{
						AdvertisementCall.newSaveRequest(Integer.valueOf(advertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener()
						{
							@Override
							public void onRequestComplete(int status, Object result)
							{
								if (status == HttpURLConnection.HTTP_OK)
								{
									mModel.add(advertisement);
									notifyDataSetChanged();
								}

							}
						}).build().post();
						
						// These events fire as soon as the save request is sent, whatever its
						// outcome, whereas the removal's favoriteOff waits for HTTP 200.
						TrackerEventManager.trackAddToFavoriteFromList(advertisement);
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_list);
					}
				}
				else
				{
					if (mModel.contains(advertisement))
					{
						mModel.remove(advertisement);
						notifyDataSetChanged();
						MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
					}
					else
					{
						mModel.add(advertisement);
						notifyDataSetChanged();
						TrackerEventManager.trackAddToFavoriteFromList(advertisement);
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_list);
					}
				}
			}
		});
		
		// True only for the last row of a list shorter than 10: with 7 rows, position 6 qualifies;
		// with 10 or more rows no row qualifies through this flag.
		boolean isLastItem = ((getCount() < 10 && position == getCount() - 1)) ? true : false;
		
		// Positions 9, 19, 29 and so on show the prompt, with the separator made INVISIBLE so its
		// space stays; other rows hide the prompt and clear its listener so a recycled row does
		// not keep it.
		if (((position+1) % 10 == 0) || isLastItem)
		{
			viewHolder.mNotification.setVisibility(View.VISIBLE);
			viewHolder.mSeparator.setVisibility(View.INVISIBLE);
			viewHolder.mNotification.setOnClickListener(onNotificationClick);
		}
		else
		{
			viewHolder.mNotification.setVisibility(View.GONE);
			viewHolder.mNotification.setOnClickListener(null);
			viewHolder.mSeparator.setVisibility(View.VISIBLE);
		}
		
		// setup adv_type icons
		if (TextUtils.isEmpty(advertisement.getAdvType()) || advertisement.getAdvType().equalsIgnoreCase("normal"))
		{
			// An empty or "normal" type, compared case-insensitively, gets the plain icon and
			// normal colour; "pro" and "optimum" get their own; any other value falls back to
			// normal. The icon is only made VISIBLE in the pro and optimum branches.
			viewHolder.mTypeLogo.setImageResource(R.drawable.type_null);
			viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
		}
		else if (advertisement.getAdvType().equalsIgnoreCase("pro"))
		{
			viewHolder.mTypeLogo.setVisibility(View.VISIBLE);
			viewHolder.mTypeLogo.setImageResource(R.drawable.type_pro);
			viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypePro));
		}
		else if (advertisement.getAdvType().equalsIgnoreCase("optimum"))
		{
			viewHolder.mTypeLogo.setVisibility(View.VISIBLE);
			viewHolder.mTypeLogo.setImageResource(R.drawable.type_optimum);
			viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeOptimum));
		}
		else
		{
			viewHolder.mTypeLogo.setImageResource(R.drawable.type_null);
			viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
		}

		// set new
		if (advertisement.isAcen())
		{
			// The accent flag wins over the 24-hour new badge; the image is set in each visible
			// branch because rows are recycled, and the INVISIBLE case keeps the badge's space.
			viewHolder.mListNew.setVisibility(View.VISIBLE);
			viewHolder.mListNew.setImageResource(R.drawable.list_accen);
		}
		else if (DateUtil.in24hours(advertisement.getDateFrom()))
		{
			viewHolder.mListNew.setImageResource(R.drawable.list_new);
			viewHolder.mListNew.setVisibility(View.VISIBLE);	
		}
		else
		{
			viewHolder.mListNew.setVisibility(View.INVISIBLE);
		}
		
		// The deadline text depends on getDateTo, not getDateFrom, and is INVISIBLE rather than
		// GONE when not shown.
		if (DateUtil.out24hours(advertisement.getDateTo())){
			viewHolder.mMessage.setText(R.string.deadline);
			viewHolder.mMessage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mMessage.setVisibility(View.INVISIBLE);
		}
		
	    // This runs after the type block, so an already checked advertisement loses its type
	    // colour for dark gray and gets the checked background; others keep the type colour with
	    // the normal background.
	    if (Application.getCheckedIdModel().contains(advertisement.getId()))
	    {
			viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.darkGrayText));
	    	viewHolder.mMainBox.setBackgroundColor(Application.getStaticColor(R.color.white_already_checked_transparent));
	    }
	    else
	    {
	    	viewHolder.mMainBox.setBackgroundColor(Application.getStaticColor(R.color.white_transparent));
	    }
		
		// setup logo
		if (AppSharedPref.getInstance().getSettingsViewLogo())
		{
			viewHolder.mLogoView.setVisibility(View.VISIBLE);
			viewHolder.mLogo.setVisibility(View.VISIBLE);
			
			// The text box is anchored right of the logo when logos are on, otherwise right of the
			// type icon; addRule replaces the earlier RIGHT_OF anchor, so recycled rows switch
			// cleanly.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.mTextBox.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mLogoView.getId());
			viewHolder.mTextBox.setLayoutParams(params);
		}
		else
		{
			viewHolder.mLogoView.setVisibility(View.GONE);
			viewHolder.mLogo.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.mTextBox.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mTypeLogo.getId());
			viewHolder.mTextBox.setLayoutParams(params);
		}

		return convertView;
	}
	
	/**
	 * Rows already bound keep the earlier listener until they are bound again.
	 */
	public void setOnNotificationClick(OnClickListener onNotificationClick)
	{
		this.onNotificationClick = onNotificationClick;
	}

}

/*
 * A filter panel widget that mirrors the shared Filters singleton into a keyword field, six group
 * titles and six checkboxes, and writes each user edit straight back to it. While attached, the
 * view observes Filters, so each notification re-runs load(), which rebuilds the titles from the
 * ids in Filters and the lists in ParametersSearch. Tapping a title opens the parameter list of a
 * numbered group, as a fragment on tablets or as a separate activity otherwise. The apply button
 * either records a SearchItem, tracks it and notifies Filters, or, after setNewNotificationMode,
 * runs the supplied Runnable; both paths then hide the panel.
 */
package hu.dalronor.app.ui.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParametersSearch;
import hu.dalronor.app.network.entity.SearchItem;
import hu.dalronor.app.network.entity.User;
import hu.dalronor.app.ui.SimpleTextWatcher;
import hu.dalronor.app.ui.activity.MainActivity;
import hu.dalronor.app.ui.activity.ParameterListActivity;
import hu.dalronor.app.ui.fragment.ParameterListFragment;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.StringUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FilterView extends FrameLayout {

	/**
	 * Inner root whose visibility show(), hide() and isShown() work on; the FilterView itself is
	 * not hidden by them.
	 */
	private View mFilterRoot;

	private EditText mKeyword;

	private TextView mSectorTitle;
	private TextView mLocationTitle;
	private TextView mQualificationTitle;
	private TextView mLanguageTitle;
	private TextView mExperienceTitle;
	private TextView mClassificationTypeTitle;

	private CheckBox mCheckBox1;
	private CheckBox mCheckBox2;
	private CheckBox mCheckBox3;
	private CheckBox mCheckBox4;
	private CheckBox mCheckBox5;
	private CheckBox mCheckBox6;

	private Button mApplyButton;
	
	/**
	 * Optional; useOwnProfile does nothing for a logged-out user when this is null.
	 */
	private OnLoginListener mLoginListener;
	
	/**
	 * Set only by setNewNotificationMode and never cleared here; while true the apply button runs
	 * mNewNotificationRunnable instead of applyFilter.
	 */
	private boolean mNewNotificationMode;
	private Runnable mNewNotificationRunnable;
	
	public interface OnLoginListener {
		public void showLoginDialog();
	}
	
	/**
	 * Added in onAttachedToWindow and removed in onDetachedFromWindow, so the view refreshes from
	 * Filters only while it is in a window.
	 */
	private Observer mFilterObserver = new Observer() {
		
		@Override
		public void update(Observable observable, Object data) {
			load();
		}
	};

	public FilterView(Context context) {
		super(context);
		// Each constructor inflates the same layout into this view; the child lookups happen
		// later, in finishInflation.
		inflate(context, R.layout.widget_filter_view, this);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_filter_view, this);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.widget_filter_view, this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// All view fields are assigned in finishInflation, so load(), show(), hide() and the
		// listeners depend on it having run first.
		finishInflation();
	}

	private void finishInflation() {
		mFilterRoot = findViewById(R.id.filter_root);
		View.OnClickListener backOrCancelOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		};
		// The tablet layout offers a cancel button and the phone layout a back button; either one
		// only hides the panel.
		View backOrCancel = findViewById(Application.isTablet() ? R.id.appbar_cancel : R.id.appbar_back);
		backOrCancel.setOnClickListener(backOrCancelOnClickListener);

		mKeyword = (EditText) findViewById(R.id.keywords);
		// Every keystroke is written into Filters at once, so the keyword is stored even if the
		// user never presses apply; the setText in load() also passes through here and writes the
		// same value back.
		mKeyword.addTextChangedListener(new SimpleTextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
				Filters.getInstance().setKeywords(s.toString());
			}
		});
		
		// each title opens the parameter list of its own filter group
		View.OnClickListener filterClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Group numbers are fixed per title (qualification 1, language 2, sector 3,
				// experience 4, location 5, classification type 6); updateTitleViews uses the same
				// mapping, so both must change together.
				if (mSectorTitle == v) {
					showFilterParameters(3);
				} else
				if (mLocationTitle == v) {
					showFilterParameters(5);
				} else
				if (mQualificationTitle == v) {
					showFilterParameters(1);
				} else
				if (mLanguageTitle == v) {
					showFilterParameters(2);
				} else
				if (mExperienceTitle == v) {
					showFilterParameters(4);
				} else
				if (mClassificationTypeTitle == v) {
					showFilterParameters(6);
				}
			}
		};
		mSectorTitle = (TextView) findViewById(R.id.sector_title);
		mSectorTitle.setOnClickListener(filterClickListener);
		mSectorTitle.setTypeface(FontRegistry.Regular);

		mLocationTitle = (TextView) findViewById(R.id.location_title);
		mLocationTitle.setOnClickListener(filterClickListener);
		mLocationTitle.setTypeface(FontRegistry.Regular);
		
		mQualificationTitle = (TextView) findViewById(R.id.qualification_title);
		mQualificationTitle.setOnClickListener(filterClickListener);	
		mQualificationTitle.setTypeface(FontRegistry.Regular);
		
		mLanguageTitle = (TextView) findViewById(R.id.lang_title);
		mLanguageTitle.setOnClickListener(filterClickListener);	
		mLanguageTitle.setTypeface(FontRegistry.Regular);
		
		mExperienceTitle = (TextView) findViewById(R.id.experience_title);
		mExperienceTitle.setOnClickListener(filterClickListener);
		mExperienceTitle.setTypeface(FontRegistry.Regular);
		
		mClassificationTypeTitle = (TextView) findViewById(R.id.classification_type_title);
		mClassificationTypeTitle.setOnClickListener(filterClickListener);
		mClassificationTypeTitle.setTypeface(FontRegistry.Regular);

		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				// CompoundButton reports only real state changes, so the setChecked calls in
				// load() reach this listener only when a box differs from Filters, and then store
				// the value Filters already holds.
				if (buttonView == mCheckBox1) {
					Filters.getInstance().setCheckbox1(isChecked);
				} else
				if (buttonView == mCheckBox2) { 
					Filters.getInstance().setCheckbox2(isChecked);
				} else
				if (buttonView == mCheckBox3) { 
					Filters.getInstance().setCheckbox3(isChecked);
				} else
				if (buttonView == mCheckBox4) {
					Filters.getInstance().setCheckbox4(isChecked);
				} else
				if (buttonView == mCheckBox5) {
					Filters.getInstance().setCheckbox5(isChecked);
				} else
				if (buttonView == mCheckBox6) {
					Filters.getInstance().setCheckbox6(isChecked);
				}
			}			
		};

		mCheckBox1 = (CheckBox) findViewById(R.id.checkbox1);
		mCheckBox1.setOnCheckedChangeListener(checkedChangeListener);
		mCheckBox1.setTypeface(FontRegistry.Regular);
		
		mCheckBox2 = (CheckBox) findViewById(R.id.checkbox2);
		mCheckBox2.setOnCheckedChangeListener(checkedChangeListener);
		mCheckBox2.setTypeface(FontRegistry.Regular);
		
		mCheckBox3 = (CheckBox) findViewById(R.id.checkbox3);
		mCheckBox3.setOnCheckedChangeListener(checkedChangeListener);		
		mCheckBox3.setTypeface(FontRegistry.Regular);

		mCheckBox4 = (CheckBox) findViewById(R.id.checkbox4);
		mCheckBox4.setOnCheckedChangeListener(checkedChangeListener);		
		mCheckBox4.setTypeface(FontRegistry.Regular);
		// Checkbox 4 stays hidden but keeps its listener; its value is still loaded, cleared and
		// copied into the SearchItem.
		mCheckBox4.setVisibility(View.GONE);
		
		mCheckBox5 = (CheckBox) findViewById(R.id.checkbox5);
		mCheckBox5.setOnCheckedChangeListener(checkedChangeListener);
		mCheckBox5.setTypeface(FontRegistry.Regular);
		
		mCheckBox6 = (CheckBox) findViewById(R.id.checkbox6);
		mCheckBox6.setOnCheckedChangeListener(checkedChangeListener);
		mCheckBox6.setTypeface(FontRegistry.Regular);

		mApplyButton = (Button) findViewById(R.id.apply_filter);
		mApplyButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if (mNewNotificationMode) {
					applyNotification();					
				} else {
					applyFilter();
				}
			}
		});
		mApplyButton.setTypeface(FontRegistry.Bold);
	
		Button clearButton = (Button) findViewById(R.id.clear_filter);
		clearButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				clearFilters();
			}
		});
		clearButton.setTypeface(FontRegistry.Bold);
		
		Button ownProfileButton = (Button) findViewById(R.id.own_profile);
		ownProfileButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				useOwnProfile();
			}
		});
		ownProfileButton.setTypeface(FontRegistry.Bold);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Loading right after registering picks up any Filters change made while the view was
		// detached and unobserved.
		Filters.getInstance().addObserver(mFilterObserver);
		load();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the observer stops the singleton from keeping this view referenced and from
		// calling load() on a detached view.
		Filters.getInstance().deleteObserver(mFilterObserver);
	}
	
	public void setOnLoginListener(OnLoginListener loginListener) {
		this.mLoginListener = loginListener;
	}

	/**
	 * Copies the whole Filters state into the widgets; each title shows its default label in the
	 * normal colour when nothing resolvable is selected, otherwise the resolved text in the
	 * highlighted colour.
	 */
	public void load() {
		Filters filters = Filters.getInstance();
		ParametersSearch parameters = ParametersSearch.getInstance();
		mKeyword.setText(filters.getKeywords());
		
		String text = Application.getStaticString(R.string.filter_main_sector);
		String sectorTitleText = getTitleText(filters.getMainSector(),
				parameters.getParameterMainSector(), text);
		// getTitleText returns the default text unchanged when nothing resolves, so an equal
		// result means the first sector id was not in the main-sector list and the plain sector
		// list is tried next with the same ids.
		if (StringUtil.isEquals(text, sectorTitleText)) {
			sectorTitleText = getTitleText(filters.getMainSector(),
					parameters.getParameterSector(), text);
			if (StringUtil.isEquals(text, sectorTitleText)) {
				mSectorTitle.setTextColor(Application.getStaticColor(R.color.filterNormal));
				mSectorTitle.setText(text);
			}
			else {
				mSectorTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
				mSectorTitle.setText(sectorTitleText);
			}
		}
		else {
			mSectorTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
			mSectorTitle.setText(sectorTitleText);			
		}

		// Remaining groups share one pattern: the resolved title is compared with the default
		// label to pick colour and text.
		text = Application.getStaticString(R.string.filter_location);
		String locationTitleText = getTitleText(filters.getLocation(),
				parameters.getParameterLocation(), text);
		if (StringUtil.isEquals(text, locationTitleText)) {
			mLocationTitle.setTextColor(Application.getStaticColor(R.color.filterNormal));
			mLocationTitle.setText(text);
		} else {
			mLocationTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
			mLocationTitle.setText(locationTitleText);
		}
		
		text = Application.getStaticString(R.string.filter_qualification);
		String qualificationTitleText = getTitleText(filters.getQualification(),
				parameters.getParameterQualification(), text);
		if (StringUtil.isEquals(text, qualificationTitleText)) {
			mQualificationTitle.setTextColor(Application.getStaticColor(R.color.filterNormal));
			mQualificationTitle.setText(text);
		} else {
			mQualificationTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
			mQualificationTitle.setText(qualificationTitleText);
		}
		
		text = Application.getStaticString(R.string.filter_lang);
		String langTitleText = getTitleText(filters.getLang(),
				parameters.getParameterLang(), text);
		if (StringUtil.isEquals(text, langTitleText)) {
			mLanguageTitle.setTextColor(Application.getStaticColor(R.color.filterNormal));
			mLanguageTitle.setText(text);
		} else {
			mLanguageTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
			mLanguageTitle.setText(langTitleText);
		}
		
		text = Application.getStaticString(R.string.filter_experience);
		String experienceTitleText = getTitleText(filters.getExperience(),
				parameters.getParameterExperience(), text);
		if (StringUtil.isEquals(text, experienceTitleText)) {
			mExperienceTitle.setTextColor(Application.getStaticColor(R.color.filterNormal));
			mExperienceTitle.setText(text);
		} else {
			mExperienceTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
			mExperienceTitle.setText(experienceTitleText);
		}
		
		text = Application.getStaticString(R.string.filter_classification_type);
		String classificationTypeTitleText = getTitleText(filters.getClassificationType(),
				parameters.getParameterClassificationType(), text);
		if (StringUtil.isEquals(text, classificationTypeTitleText)) {
			mClassificationTypeTitle.setTextColor(Application.getStaticColor(R.color.filterNormal));
			mClassificationTypeTitle.setText(text);
		} else {
			mClassificationTypeTitle.setTextColor(Application.getStaticColor(R.color.filterHighlighted));
			mClassificationTypeTitle.setText(classificationTypeTitleText);
		}

		// Checkbox state comes straight from Filters.
		mCheckBox1.setChecked(filters.getCheckbox1());
		mCheckBox2.setChecked(filters.getCheckbox2());
		mCheckBox3.setChecked(filters.getCheckbox3());
		mCheckBox4.setChecked(filters.getCheckbox4());
		mCheckBox5.setChecked(filters.getCheckbox5());
		mCheckBox6.setChecked(filters.getCheckbox6());
	}	

	private void clearFilters() {
		// On tablets the current activity is cast to MainActivity and told to clear; on phones
		// only the mClearMainScreen flag on Filters is set, for other code to read.
		if (Application.isTablet()) {
			((MainActivity)Application.getCurrentActivity()).clearFilters();
		} else {
			Filters.getInstance().mClearMainScreen = true;
		}
		// All ids become empty strings and all checkboxes false before a single notification;
		// through mFilterObserver that notification makes load() reset this view too.
		Filters.getInstance()
			.setKeywords("")
			.setClassificationType("")
			.setLang("")
			.setExperience("")
			.setMainSector("")
			.setLocation("")
			.setPostalCode("")
			.setLocation("")
			.setQualification("")
			.setCheckbox1(false)
			.setCheckbox2(false)
			.setCheckbox3(false)
			.setCheckbox4(false)
			.setCheckbox5(false)
			.setCheckbox6(false)
			.notifyDataSetChanged();
	}

	private void applyFilter() {
		// When offline only the dialog is shown; nothing is recorded and the panel stays open.
		if (NetworkUtil.isOnline() == false) {
			NetworkUtil.displayNoConnectionDialog(getContext());
			return;
		}

		Filters filters = Filters.getInstance();
		String classificationType = filters.getClassificationType();
		String lang = filters.getLang();
		String experience = filters.getExperience();
		String mainSector = filters.getMainSector();
		String location = filters.getLocation();
		String qualification = filters.getQualification();

		// Titles are read back from the views, so the SearchItem stores the display text produced
		// by the last load(), such as "Alpha + 2 Language".
		String classificationTypeTitle = mClassificationTypeTitle.getText().toString();
		String langTitle = mLanguageTitle.getText().toString();
		String experienceTitle = mExperienceTitle.getText().toString();
		String mainSectorTitle = mSectorTitle.getText().toString();
		String locationTitle = mLocationTitle.getText().toString();
		String qualificationTitle = mQualificationTitle.getText().toString();

		// The SearchItem carries both the comma-separated id strings and the display titles of
		// each group.
		SearchItem searchItem = new SearchItem();
		searchItem.setFilter(true);
		searchItem.setKeywords(mKeyword.getText().toString());
		searchItem.setCheckbox1(mCheckBox1.isChecked());
		searchItem.setCheckbox2(mCheckBox2.isChecked());
		searchItem.setCheckbox3(mCheckBox3.isChecked());
		searchItem.setCheckbox4(mCheckBox4.isChecked());
		searchItem.setCheckbox5(mCheckBox5.isChecked());
		searchItem.setCheckbox6(mCheckBox6.isChecked());

		searchItem.setClassificationTypeIds(classificationType);
		searchItem.setLangIds(lang);
		searchItem.setExperienceIds(experience);
		searchItem.setMainSectorIds(mainSector);
		searchItem.setLocationIds(location);
		searchItem.setQualificationIds(qualification);

		searchItem.setClassificationType(classificationTypeTitle);
		searchItem.setLang(langTitle);
		searchItem.setExperience(experienceTitle);
		searchItem.setMainSector(mainSectorTitle);
		searchItem.setLocation(locationTitle);
		searchItem.setQualification(qualificationTitle);

		// Only a non-empty search is put at the front of the last-searches model.
		if (searchItem.isNotEmpty()) {
			Application.getLastSearchesModel().addAsFirst(searchItem);
		}

		hide();

        MobileAppCampaign.getInstance().searchAdvanced(Application.getCurrentActivity(), Filters.getInstance().calculateParamsForTracking());

		TrackerEventManager.trackApplyFilter();

		// Notification comes last, after the panel is hidden and the search tracked, so observers
		// react to the filters just applied.
		Filters.getInstance().notifyDataSetChanged();
	}

	private void applyNotification() {
		// Runs the Runnable given to setNewNotificationMode before hiding; this path skips the
		// network check, history and tracking of applyFilter.
		mNewNotificationRunnable.run();
		hide();
	}

	private void useOwnProfile() {
		// A logged-in user's profile ids overwrite five groups in Filters; keywords,
		// classification type and checkboxes keep their values. load() is called directly because
		// no notification is sent here.
		if (AppSharedPref.getInstance().isLoggedIn()) {
			User user = AppSharedPref.getInstance().getUser();
			Filters filters = Filters.getInstance();
			// Lists become comma-separated id strings, so sectorIds [12, 7] give "12,7"; single
			// ids become strings, so experienceId 3 gives "3".
			filters.setMainSector(array2list(user.sectorIds));
			filters.setLang(array2list(user.langIds));
			filters.setExperience(String.valueOf(user.experienceId));
			filters.setQualification(String.valueOf(user.qualId));
			filters.setLocation(String.valueOf(user.locationId));
			load();
			TrackerEventManager.trackApplyFilterProfile();
		} else {
			// Logged out: the login dialog is delegated to the listener, if one is set.
			if (mLoginListener != null) {
				mLoginListener.showLoginDialog();
			}
		}
	}

	/**
	 * Joins ids with commas and no trailing separator; [4, 9] gives "4,9" and an empty list gives
	 * "", which getTitleText treats as no selection. The list must not be null.
	 */
	private static String array2list(List<Integer> idList) {
		StringBuilder b = new StringBuilder();
		for (int id : idList) {
			if (b.length() > 0) {
				b.append(",");
			}
			b.append(id);
		}
		return b.toString();
	}

	public void show() {
		mFilterRoot.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// The keyboard is dismissed through the keyword field's window token before the panel goes
		// invisible, so it does not stay open over the screen behind.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
		// INVISIBLE keeps the panel's layout space, unlike GONE.
		mFilterRoot.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Reports only whether the inner panel is visible, replacing View's own isShown check.
	 */
	@Override
	public boolean isShown() {
		return mFilterRoot.getVisibility() == View.VISIBLE;
	}

	/**
	 * Splits the ids on commas and resolves only the first one in the list; extra ids are only
	 * counted. For "4,9,11", where id 4 has value "Alpha", and titleText "Language", the result is
	 * "Alpha + 2 Language". An empty id string or an unknown first id returns titleText unchanged,
	 * which is the sign callers use for "nothing selected".
	 */
	private static <E extends ParameterBase> String getTitleText(String filterIds, List<E> list,
			String titleText) {
		String[] ids = TextUtils.isEmpty(filterIds) ? null : filterIds.split(",");
		int filterCount = ids == null ? 0 : ids.length;
		if (filterCount != 0) {
			ParameterBase parameterBase = findItem(list, ids[0]);
			if (parameterBase != null) {
				String title = parameterBase.getValue();
				if (filterCount > 1) {
					title += " + " + (filterCount - 1) + " "
							+ titleText;
				}
				titleText = title;
			}
		}
		return titleText;
	}

	/**
	 * Linear search returning the first item whose id equals the given string, or null when none
	 * matches.
	 */
	private static <E extends ParameterBase> E findItem(List<E> list, String id) {
		E actItem = null;
		for (E item : list) {
			if (StringUtil.isEquals(id, item.getId())) {
				actItem = item;
				break;
			}
		}
		return actItem;
	}
	
	/**
	 * The context must be an Activity. On tablets the chosen title is marked and the parameter
	 * list fragment replaces the content of parameter_list_layout; on phones a
	 * ParameterListActivity for the group is started instead.
	 */
	public void showFilterParameters(int filterGroup) {
		Activity activity = (Activity) getContext();
		
		if (Application.isTablet()) {
			updateTitleViews(filterGroup);
			ParameterListFragment fragment = ParameterListFragment
					.newFilterInstance(filterGroup);
			FragmentManager fm = activity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.parameter_list_layout, fragment).commit();
		} else {
			Intent intent = ParameterListActivity
					.newFilterInstance(filterGroup);
			activity.startActivity(intent);	
		}
	}
	
	/**
	 * Marks exactly the title of the opened group as active and resets the other five; an unknown
	 * number leaves all six inactive.
	 */
	private void updateTitleViews(int filterGroup) {
		updateTitleViewStyle(mSectorTitle, filterGroup == 3);		
		updateTitleViewStyle(mLocationTitle, filterGroup == 5);
		updateTitleViewStyle(mQualificationTitle, filterGroup == 1);
		updateTitleViewStyle(mLanguageTitle, filterGroup == 2);
		updateTitleViewStyle(mExperienceTitle, filterGroup == 4);
		updateTitleViewStyle(mClassificationTypeTitle, filterGroup == 6);
	}
	
	/**
	 * Active titles get the opened background colour and the coloured right arrow, and inactive
	 * ones the plain variants.
	 */
	private void updateTitleViewStyle(TextView titleView, boolean active) {
		titleView.setBackgroundColor(Application.getStaticColor(active ? R.color.filterTitleBackgroundOpened : R.color.filterTitleBackground));
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, active ? R.drawable.arrow_right_colored : R.drawable.arrow_right, 0);
	}
	
	/**
	 * Switches the apply button to saving a notification through the given Runnable and relabels
	 * it; nothing here switches it back.
	 */
	public void setNewNotificationMode(Runnable runnable) {
		mNewNotificationMode = true;
		mNewNotificationRunnable = runnable;
		
		mApplyButton.setText(R.string.save_notification);
	}

}

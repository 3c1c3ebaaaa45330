/*
 * Shows job ads one per page in a ViewPager, reading pages from one of four shared lists chosen by
 * mType (search results, saved jobs, offers, accentuated), or showing a single Accentuated or
 * Advertisement handed in directly. onCreate reads the arguments, and onActivityCreated lets saved
 * state override them before it attaches the adapter and picks the starting page. Each page
 * selection sends analytics, records the ad id as checked, posts a prediction view event when a
 * prediction id is stored, and starts an async fetch of apply and contact info. The apply button
 * uses that info to choose between the in-app application form, a contact dialog and an external
 * web link. The adapter, header arrows, save toggle, share and apply paths all resolve the current
 * item with the same branching: a non-null mAccentuated first, then mType, then mAdvertisement.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.AccentuatedModel;
import hu.dalronor.app.data.model.OffersForYouModel;
import hu.dalronor.app.data.model.SavedJobsModel;
import hu.dalronor.app.data.model.SearchResultModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.TrackerManager;
import hu.dalronor.app.network.TrackerParameters;
import hu.dalronor.app.network.entity.Accentuated;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.network.impl.ApplicationCall;
import hu.dalronor.app.network.impl.PredictionioCall;
import hu.dalronor.app.network.tagging.gemius.Gemius;
import hu.dalronor.app.ui.activity.ApplicationActivity;
import hu.dalronor.app.ui.activity.DetailActivity;
import hu.dalronor.app.ui.activity.WebviewActivity;
import hu.dalronor.app.ui.widget.DetailView;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Pager-based detail screen. onBackPressed overrides the BaseFragment hook and returns true when
 * the back press was consumed here.
 */
public class DetailFragment extends BaseFragment {
	/**
	 * The arrow alpha also serves as the enabled flag: the click handlers act only while alpha is
	 * above DISABLED_VIEW_ALPHA, so a fading-out arrow keeps responding until its animation
	 * reaches 0.25.
	 */
	private static final float ENABLED_VIEW_ALPHA = 1F;
	private static final float DISABLED_VIEW_ALPHA = 0.25F;
	private static final long ANIM_DURATION = 450L;

	/**
	 * Keys used only for saved instance state. They differ from the argument keys ("position",
	 * "type" and so on), so saved state never collides with the arguments.
	 */
	private static final String EXTRA_POSITION = "DetailFragment::EXTRA_POSITION";
	private static final String EXTRA_TYPE = "DetailFragment::EXTRA_TYPE";
	private static final String EXTRA_ACCENTUATED = "DetailFragment::EXTRA_ACCENTUATED";
	private static final String EXTRA_ADVERTISEMENT = "DetailFragment::EXTRA_ADVERTISEMENT";

	/**
	 * Index of the page shown first. Page swipes do not change it; only the arguments, saved state
	 * and setPosition do.
	 */
	public int				mPosition;
	/**
	 * SEARCH is only the starting default. onCreate replaces it with the "type" argument, which is
	 * null for instances made by the Accentuated and Advertisement factories, so their branches
	 * fall through to the mAccentuated or mAdvertisement checks.
	 */
	public TYPE				mType	= TYPE.SEARCH;
	public Advertisement	mAdvertisement;
	public Accentuated		mAccentuated;

	/**
	 * The view fields are assigned in onViewCreated, so they are null before it runs.
	 * displayHeaders, updateSaveButton and every click path need them.
	 */
	private ViewPager		mViewPager;
	private View			mPagerHeaderButtonLeft;
	private View			mPagerHeaderButtonRight;
	private TextView		mPagerHeaderTextLeft;
	private TextView		mPagerHeaderTextRight;
	private ImageButton		mSave;

	/**
	 * Created in onCreate. It keeps no copies and reads the shared models on every call, so a
	 * change to a model becomes visible after notifyDataSetChanged.
	 */
	private DetailAdapter	mAdapter;
	/**
	 * Both values are reset to null by updateLink on every page selection and filled in later by
	 * the async reply. checkIn treats null, empty or the text "null" as absent.
	 */
	public String			mApplyInfo;
	public String			mContactInfo;

	public DetailFragment() {
	}

	/**
	 * The position is stored as a boxed Integer with putSerializable, and onCreate reads it back
	 * with getInt. That works because the stored object is an Integer.
	 */
	public static DetailFragment newInstance(int position) {
		Bundle args = new Bundle();
		args.putSerializable("position", position);
		args.putSerializable("type", TYPE.SEARCH);
		DetailFragment f = new DetailFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * Same as newInstance(int), but pages come from the saved-jobs model, so position must index
	 * into that list.
	 */
	public static DetailFragment newSavedInstance(int position) {
		Bundle args = new Bundle();
		args.putSerializable("position", position);
		args.putSerializable("type", TYPE.SAVED);
		DetailFragment f = new DetailFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * Pages come from the offers list, and position indexes into it.
	 */
	public static DetailFragment newOfferedInstance(int position) {
		Bundle args = new Bundle();
		args.putSerializable("position", position);
		args.putSerializable("type", TYPE.OFFERED);
		DetailFragment f = new DetailFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * Pages come from the accentuated list, and position indexes into it.
	 */
	public static DetailFragment newAccentuatedInstance(int position) {
		Bundle args = new Bundle();
		args.putSerializable("position", position);
		args.putSerializable("type", TYPE.ACCENTUATED);
		DetailFragment f = new DetailFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * Neither a position nor a type is stored here. onCreate therefore gets mPosition 0 and mType
	 * null, and the non-null mAccentuated makes the adapter show exactly one page.
	 */
	public static DetailFragment newInstance(Accentuated accentuated) {
		Bundle args = new Bundle();
		args.putSerializable("Accentuated", accentuated);
		DetailFragment f = new DetailFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * With mType left null by onCreate, every type branch is skipped and the adapter shows this
	 * single advertisement as page 0.
	 */
	public static DetailFragment newInstance(Advertisement advertisement) {
		Bundle args = new Bundle();
		args.putSerializable("Advertisement", advertisement);
		DetailFragment f = new DetailFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * The adapter is created before the arguments are read because the page listener and the
	 * result observer both dereference mAdapter. A missing "position" key gives 0, and missing
	 * object keys give null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new DetailAdapter();

		Bundle args = getArguments();
		if (args != null) {
			mPosition = args.getInt("position");
			mType = (TYPE) args.getSerializable("type");
			mAccentuated = (Accentuated) args.getSerializable("Accentuated");
			mAdvertisement = (Advertisement) args.getSerializable("Advertisement");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail, container, false);
	}

	/**
	 * Wires the header arrows, apply, share and save buttons, configures the pager, and registers
	 * the search-result observer. The observer is removed again in onDestroyView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only on tablets does the toolbar get its own back arrow, which removes this fragment
		// from its container instead of finishing an activity.
		if (Application.isTablet()) {
			Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
			View.inflate(getActivity(), R.layout.appbar_detail, toolbar);

			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().beginTransaction().remove(DetailFragment.this).commit();
				}
			});
		}

		mPagerHeaderButtonLeft = view.findViewById(R.id.pager_header_button_left);
		mPagerHeaderButtonRight = view.findViewById(R.id.pager_header_button_right);

		mPagerHeaderButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves back one page only while the arrow is shown as enabled and a previous page
				// exists.
				if (mPagerHeaderButtonLeft.getAlpha() > DISABLED_VIEW_ALPHA) {
					if (mViewPager.getCurrentItem() > 0) {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
					}
				}
			}
		});

		mPagerHeaderButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The upper bound comes from the adapter's live count. For example, with 5 pages
				// the arrow stops at index 4.
				if (mPagerHeaderButtonRight.getAlpha() > DISABLED_VIEW_ALPHA) {
					if (mViewPager.getCurrentItem() < mAdapter.getCount() - 1) {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
					}
				}
			}
		});

		mPagerHeaderTextLeft = (TextView) view.findViewById(R.id.pager_header_text_left);
		mPagerHeaderTextRight = (TextView) view.findViewById(R.id.pager_header_text_right);

		mPagerHeaderTextLeft.setTypeface(FontRegistry.Regular);
		mPagerHeaderTextRight.setTypeface(FontRegistry.Regular);

		TextView checkInNow = (TextView) view.findViewById(R.id.check_in_now);
		checkInNow.setTypeface(FontRegistry.Bold);
		checkInNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkIn();
			}
		});

		ImageButton share = (ImageButton) view.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share and campaign tracking run after share() returns, even when share()
				// only showed the no-connection dialog.
				share();

				TrackerEventManager.trackShare();
				MobileAppCampaign.getInstance().share(getActivity());
			}
		});

		mSave = (ImageButton) view.findViewById(R.id.save);
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tracking event fires at tap time, before any server reply that save() waits
				// for.
				save();

				TrackerEventManager.trackAddToFavoriteFromEnd();
			}
		});

		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPager.addOnPageChangeListener(mViewPagerChangeListener);
		// Keeps one page on each side alive, so at most three DetailViews exist at once. This is
		// why getItemPosition must re-map neighbours after list changes.
		mViewPager.setOffscreenPageLimit(1);

		// Tablets get a page gap of half the configured horizontal padding and a tinted background
		// behind the pages.
		if (Application.isTablet()) {
			float padding = Application.getStaticDimension(R.dimen.view_pager_horizontal_padding);
			mViewPager.setPageMargin((int) (padding / 2));

			int color = Application.getStaticColor(R.color.pagerTitleStripBackground);
			view.setBackgroundColor(color);
		}

		// Search result changes refresh the pages whatever mType is. The matching removal is in
		// onDestroyView.
		SearchResultModel.getInstance().addObserver(mResultObserver);
	}

	/**
	 * Detaches the page listener and the model observer before the view goes away. Otherwise the
	 * shared SearchResultModel would keep calling notifyDataSetChanged on an adapter whose pager
	 * is gone.
	 */
	@Override
	public void onDestroyView() {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(mViewPagerChangeListener);
		}

		SearchResultModel.getInstance().deleteObserver(mResultObserver);

		super.onDestroyView();
	}

	/**
	 * Saved state wins over the arguments, so a recreated fragment restores the same source and
	 * starting page.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			mPosition = savedInstanceState.getInt(EXTRA_POSITION);
			mType = (TYPE) savedInstanceState.getSerializable(EXTRA_TYPE);
			mAccentuated = (Accentuated) savedInstanceState.getSerializable(EXTRA_ACCENTUATED);
			mAdvertisement = (Advertisement) savedInstanceState.getSerializable(EXTRA_ADVERTISEMENT);
		}

		// The adapter must be set before setCurrentItem, or the position has no pages to select.
		mViewPager.setAdapter(mAdapter);

		// A directly given Accentuated has only page 0, so mPosition is ignored for it.
		if (mAccentuated == null) {
			mViewPager.setCurrentItem(mPosition);
		}
		else {
			mViewPager.setCurrentItem(0);
		}

		// A new pager already sits on item 0, so selecting 0 does not fire onPageSelected. This
		// manual call runs the analytics, checked-id and apply-info steps for the first page too.
		if (mPosition == 0) {
			mViewPagerChangeListener.onPageSelected(0);
		}

		// Called again here so the arrows and save icon match the selected page even when no
		// selection callback ran.
		displayHeaders();
		updateSaveButton();
	}

	/**
	 * Writes the four source fields under the EXTRA_ keys that onActivityCreated checks first.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(EXTRA_POSITION, mPosition);
		outState.putSerializable(EXTRA_TYPE, mType);
		outState.putSerializable(EXTRA_ACCENTUATED, mAccentuated);
		outState.putSerializable(EXTRA_ADVERTISEMENT, mAdvertisement);
	}

	/**
	 * On tablets an ApplicationFragment in content_layout gets the back press first. If it does
	 * not handle it, it is removed, and in both cases the press counts as consumed. Everything
	 * else goes to BaseFragment.
	 */
	@Override
	public boolean onBackPressed() {
		if (Application.isTablet()) {
			boolean backPressed;
			Fragment f = getFragmentManager().findFragmentById(R.id.content_layout);
			if (f instanceof ApplicationFragment) {
				if (!((ApplicationFragment) f).onBackPressed()) {
					getFragmentManager().beginTransaction().remove(f).commit();
				}
				backPressed = true;
			}
			else {
				backPressed = super.onBackPressed();
			}
			return backPressed;
		}
		else {
			return super.onBackPressed();
		}
	}

	/**
	 * onCreate overwrites the four source fields from the arguments whenever arguments exist.
	 * These setters therefore only take effect on instances without arguments, or when called
	 * after onCreate, and even then the pages change only after the next notifyDataSetChanged.
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	public void setType(TYPE type) {
		mType = type;
	}

	public void setAccentuated(Accentuated accentuated) {
		mAccentuated = accentuated;
	}

	public void setAdvertisement(Advertisement advertisement) {
		mAdvertisement = advertisement;
	}

	/**
	 * notifyDataSetChanged makes the pager call getItemPosition for every live page, so pages are
	 * moved or rebuilt to match the new search list.
	 */
	private Observer mResultObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Only the selection callback does any work. Scroll callbacks are left empty.
	 */
	private ViewPager.OnPageChangeListener mViewPagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// Runs on every page change and, through the manual call in onActivityCreated, for a first
		// page of 0.
		@Override
		public void onPageSelected(int position) {
			Gemius.send(R.string.gemius_tag_allas_adatlap_nyito);

			displayHeaders();
			updateSaveButton();

			// The id is null when position is past the end of the current list. That null is still
			// passed to the checked-id model.
			String advertisementId = mAdapter.getAdvertisementId(position);
			Application.getCheckedIdModel().addAsFirst(advertisementId);

			// The prediction view event is sent only when a prediction id is stored, and its reply
			// is ignored.
			String predictionId = AppSharedPref.getInstance().getPredictionId();
			if (!TextUtils.isEmpty(predictionId)) {
				PredictionioCall.newSaveEventRequest("advView", predictionId, advertisementId).setOnRequestCompleteListener(new OnRequestCompleteListener() {
					@Override
					public void onRequestComplete(int statusCode, Object result) {

					}
				}).build().post();
			}

			// Refreshes mApplyInfo and mContactInfo asynchronously. Until the reply arrives they
			// are empty.
			updateLink(position);
		}
	};

	/**
	 * Each method resolves the item for a position in the same order: a non-null mAccentuated
	 * gives the single page, otherwise mType picks the shared list, otherwise mAdvertisement gives
	 * one page.
	 */
	public class DetailAdapter extends PagerAdapter {
		public DetailAdapter() {
		}

		/**
		 * Count examples: a 20-item search list gives 20 pages; mType null with mAdvertisement set
		 * gives 1; mType null with no advertisement gives 0.
		 */
		@Override
		public int getCount() {
			int count;
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					count = SearchResultModel.getInstance().getList().size();
				}
				else if (mType == TYPE.SAVED) {
					count = Application.getSavedJobsModel().size();
				}
				else if (mType == TYPE.OFFERED) {
					count = OffersForYouModel.getInstance().getList().size();
				}
				else if (mType == TYPE.ACCENTUATED) {
					count = AccentuatedModel.getInstance().getList().size();
				}
				else if (mAdvertisement != null) {
					count = 1;
				}
				else {
					count = 0;
				}
			}
			else {
				count = 1;
			}
			return count;
		}

		/**
		 * Each page object is the DetailView itself, as returned by instantiateItem.
		 */
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return (obj instanceof View) && (view == obj);
		}

		/**
		 * Re-locates a live page by the model object stored in its tag, using contains and
		 * indexOf, so item equality decides the match. Example: saved list [A, B, C] with B
		 * removed moves C's page from 2 to 1, while B's page gets POSITION_NONE and is destroyed.
		 */
		@Override
		public int getItemPosition(Object object) {
			int position;

			DetailView v = (DetailView) object;
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					Advertisement tmp = (Advertisement) v.getTag(R.id.tag_data);
					if (tmp != null && SearchResultModel.getInstance().getList().contains(tmp)) {
						position = SearchResultModel.getInstance().getList().indexOf(tmp);
					}
					else {
						position = POSITION_NONE;
					}
				}
				else if (mType == TYPE.SAVED) {
					Serializable tmp = (Serializable) v.getTag(R.id.tag_data);
					if (tmp != null && Application.getSavedJobsModel().contains(tmp)) {
						position = Application.getSavedJobsModel().indexOf(tmp);
					}
					else {
						position = POSITION_NONE;
					}
				}
				else if (mType == TYPE.OFFERED) {
					Advertisement tmp = (Advertisement) v.getTag(R.id.tag_data);
					if (tmp != null && OffersForYouModel.getInstance().getList().contains(tmp)) {
						position = OffersForYouModel.getInstance().getList().indexOf(tmp);
					}
					else {
						position = POSITION_NONE;
					}
				}
				else if (mType == TYPE.ACCENTUATED) {
					Accentuated tmp = (Accentuated) v.getTag(R.id.tag_data);
					if (tmp != null && AccentuatedModel.getInstance().getList().contains(tmp)) {
						position = AccentuatedModel.getInstance().getList().indexOf(tmp);
					}
					else {
						position = POSITION_NONE;
					}
				}
				else {
					position = mAdvertisement == null ? POSITION_NONE : 0;
				}
			}
			else {
				// The single accentuated page has no tag, but it can only ever be at index 0.
				position = 0;
			}

			return position;
		}

		/**
		 * The title is the item's getPosition() text. Indices come from the pager and must be
		 * within the current list; no bounds check is made here.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String headerText;
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					Advertisement a = SearchResultModel.getInstance().getList().get(position);
					headerText = a.getPosition();
				}
				else if (mType == TYPE.SAVED) {
					Serializable o = Application.getSavedJobsModel().get(position);
					headerText = o instanceof Advertisement ? ((Advertisement) o).getPosition() : ((Accentuated) o).getPosition();
				}
				else if (mType == TYPE.OFFERED) {
					Advertisement a = OffersForYouModel.getInstance().getList().get(position);
					headerText = a.getPosition();
				}
				else if (mType == TYPE.ACCENTUATED) {
					Accentuated a = AccentuatedModel.getInstance().getList().get(position);
					headerText = a.getPosition();
				}
				else {
					// mType null with no advertisement gives an empty title.
					headerText = mAdvertisement != null ? mAdvertisement.getPosition() : "";
				}
			}
			else {
				headerText = mAccentuated.getPosition();
			}
			return headerText;
		}

		/**
		 * Builds a fresh DetailView for the item at this position. The view gets the item's id,
		 * and the item itself goes into the tag_data tag that getItemPosition reads back.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DetailView v = new DetailView(container.getContext());
			v.setLayoutParams(new ViewPager.LayoutParams());
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					Advertisement a = SearchResultModel.getInstance().getList().get(position);
					v.setId(a.getId());
					v.setTag(R.id.tag_data, a);
				}
				else if (mType == TYPE.SAVED) {
					// Saved entries may be either type, so the id is taken through the matching
					// cast.
					Serializable o = Application.getSavedJobsModel().get(position);
					if (o instanceof Advertisement) {
						v.setId(((Advertisement) o).getId());
					}
					else {
						v.setId(((Accentuated) o).getId());
					}
					v.setTag(R.id.tag_data, o);
				}
				else if (mType == TYPE.OFFERED) {
					Advertisement a = OffersForYouModel.getInstance().getList().get(position);
					v.setId(a.getId());
					v.setTag(R.id.tag_data, a);
				}
				else if (mType == TYPE.ACCENTUATED) {
					Accentuated a = AccentuatedModel.getInstance().getList().get(position);
					v.setId(a.getId());
					v.setTag(R.id.tag_data, a);
				}
				else if (mAdvertisement != null) {
					v.setId(mAdvertisement.getId());
					v.setTag(R.id.tag_data, mAdvertisement);
				}
			}
			else {
				// The directly given accentuated page sets only the id and no tag; getItemPosition
				// does not need one here.
				v.setId(mAccentuated.getId());
			}
			container.addView(v);
			return v;
		}

		/**
		 * Removes the page view created by instantiateItem. Nothing else is held per page.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			DetailView v = (DetailView) object;
			container.removeView(v);
		}

		/**
		 * Unlike the other adapter methods, this one checks list bounds and returns null instead
		 * of throwing. Example: with 3 items, position 3 gives null. onPageSelected, updateLink
		 * and its stale-reply check, and checkInCarrierLink all rely on this.
		 */
		public String getAdvertisementId(int position) {
			String id = null;
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					if (SearchResultModel.getInstance().getList().size() > position) {
						Advertisement a = SearchResultModel.getInstance().getList().get(position);
						id = a.getId();
					}
				}
				else if (mType == TYPE.SAVED) {
					if (Application.getSavedJobsModel().size() > position) {
						Serializable o = Application.getSavedJobsModel().get(position);
						if (o instanceof Advertisement) {
							id = ((Advertisement) o).getId();
						}
						else {
							id = ((Accentuated) o).getId();
						}
					}
				}
				else if (mType == TYPE.OFFERED) {
					if (OffersForYouModel.getInstance().getList().size() > position) {
						Advertisement a = OffersForYouModel.getInstance().getList().get(position);
						id = a.getId();
					}
				}
				else if (mType == TYPE.ACCENTUATED) {
					if (AccentuatedModel.getInstance().getList().size() > position) {
						Accentuated a = AccentuatedModel.getInstance().getList().get(position);
						id = a.getId();
					}
				}
				else if (mAdvertisement != null) {
					id = mAdvertisement.getId();
				}
			}
			else {
				id = mAccentuated.getId();
			}
			return id;
		}
	}

	/**
	 * Shows the neighbouring titles beside the arrows and hides each arrow at its end of the list.
	 * Examples: with count 1 both arrows hide; with count 0, position 0 hides only the left arrow,
	 * and the right one shows without new text.
	 */
	private void displayHeaders() {
		int position = mViewPager.getCurrentItem();

		// The arrow is both faded and set to GONE. The fade matters because the click guards read
		// alpha.
		if (position == 0) {
			mPagerHeaderButtonLeft.animate().alpha(DISABLED_VIEW_ALPHA).setDuration(ANIM_DURATION);
			mPagerHeaderTextLeft.setVisibility(View.GONE);
			mPagerHeaderButtonLeft.setVisibility(View.GONE);
		}
		else {
			mPagerHeaderButtonLeft.animate().alpha(ENABLED_VIEW_ALPHA).setDuration(ANIM_DURATION);
			mPagerHeaderTextLeft.setVisibility(View.VISIBLE);
			mPagerHeaderButtonLeft.setVisibility(View.VISIBLE);

			// The left neighbour is read at position - 1, which is valid whenever position > 0
			// stays inside the current list.
			if (mType == TYPE.SEARCH) {
				mPagerHeaderTextLeft.setText(SearchResultModel.getInstance().getList().get(position - 1).getPosition());
			}
			else if (mType == TYPE.SAVED) {
				Serializable o = Application.getSavedJobsModel().get(position - 1);
				if (o instanceof Advertisement) {
					mPagerHeaderTextLeft.setText(((Advertisement) o).getPosition());
				}
				else {
					mPagerHeaderTextLeft.setText(((Accentuated) o).getPosition());
				}
			}
			else if (mType == TYPE.OFFERED) {
				mPagerHeaderTextLeft.setText(OffersForYouModel.getInstance().getList().get(position - 1).getPosition());
			}
			else if (mType == TYPE.ACCENTUATED) {
				mPagerHeaderTextLeft.setText(AccentuatedModel.getInstance().getList().get(position - 1).getPosition());
			}
		}

		int count = mAdapter.getCount();
		if (position == count - 1) {
			mPagerHeaderButtonRight.animate().alpha(DISABLED_VIEW_ALPHA).setDuration(ANIM_DURATION);
			mPagerHeaderTextRight.setVisibility(View.GONE);
			mPagerHeaderButtonRight.setVisibility(View.GONE);
		}
		else {
			mPagerHeaderButtonRight.animate().alpha(ENABLED_VIEW_ALPHA).setDuration(ANIM_DURATION);
			mPagerHeaderTextRight.setVisibility(View.VISIBLE);
			mPagerHeaderButtonRight.setVisibility(View.VISIBLE);

			// The right text is set only when a next item exists; otherwise the previous text
			// stays. mType null sets no text on either side.
			if (mType == TYPE.SEARCH) {
				if (SearchResultModel.getInstance().getList().size() > position + 1) {
					mPagerHeaderTextRight.setText(SearchResultModel.getInstance().getList().get(position + 1).getPosition());
				}
			}
			else if (mType == TYPE.SAVED) {
				if (Application.getSavedJobsModel().size() > position + 1) {
					Serializable o = Application.getSavedJobsModel().get(position + 1);
					if (o instanceof Advertisement) {
						mPagerHeaderTextRight.setText(((Advertisement) o).getPosition());
					}
					else {
						mPagerHeaderTextRight.setText(((Accentuated) o).getPosition());
					}
				}
			}
			else if (mType == TYPE.OFFERED) {
				if (OffersForYouModel.getInstance().getList().size() > position + 1) {
					mPagerHeaderTextRight.setText(OffersForYouModel.getInstance().getList().get(position + 1).getPosition());
				}
			}
			else if (mType == TYPE.ACCENTUATED) {
				if (AccentuatedModel.getInstance().getList().size() > position + 1) {
					mPagerHeaderTextRight.setText(AccentuatedModel.getInstance().getList().get(position + 1).getPosition());
				}
			}
		}
	}

	/**
	 * Builds the share link for accentuated items from the fixed base, then "/", the id and a
	 * trailing "/". For example, id 123 ends the link with "/123/".
	 */
	private static String calculateUrl(String id) {
		return new StringBuilder().append("https://www.jobportal.example/allas")
				.append("/")
				.append(id)
				.append("/")
				.toString();
	}

	/**
	 * Builds a chooser whose main target is an email intent, plus one labeled intent for each app
	 * that handles text/plain. Email packages redirect the main intent to themselves. Packages
	 * matching the second substring check get only the bare link. All others get greeting
	 * formatted with link, so greeting must hold one format placeholder or the link is dropped.
	 */
	public void shareViaIntent(String title, String subject, String greeting, String link) {
		getResources();

		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(greeting, link));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.setType("message/rfc822");

		PackageManager pm = getActivity().getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			Intent extraIntent = new Intent();
			extraIntent.setAction(Intent.ACTION_SEND);
			extraIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

			if (packageName.contains("android.email")) {
				emailIntent.setPackage(packageName);
			}
			else if (packageName.contains("facebook")) {
				extraIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				extraIntent.setType("text/plain");
				extraIntent.putExtra(Intent.EXTRA_TEXT, link);
			}
			else {
				extraIntent.putExtra(Intent.EXTRA_TEXT, String.format(greeting, link));
			}
			intentList.add(new LabeledIntent(extraIntent, packageName, ri.loadLabel(pm), ri.icon));
		}

		LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
		Intent openInChooser = Intent.createChooser(emailIntent, Application.getStaticString(R.string.app_selector));
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);
	}

	/**
	 * Shares the current item's link as text/plain when online. Advertisements use their own
	 * getUrl, and accentuated items use calculateUrl of their id. The chooser starts from the
	 * application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
	 */
	private void share() {
		if (!NetworkUtil.isOnline()) {
			NetworkUtil.displayNoConnectionDialog(getActivity());
		}
		else {
			String chooserTitle = Application.getStaticString(R.string.app_selector);
			String title = Application.getStaticString(R.string.share_title);
			String greeting = Application.getStaticString(R.string.share_message2);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.setType("text/plain");

			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					Advertisement a = SearchResultModel.getInstance().getList().get(mViewPager.getCurrentItem());
					share.putExtra(Intent.EXTRA_TITLE, title);
					share.putExtra(Intent.EXTRA_SUBJECT, title);
					// Only the search branch puts a newline before the link.
					share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, "\n" + a.getUrl()));
				}
				else if (mType == TYPE.SAVED) {
					Serializable o = Application.getSavedJobsModel().get(mViewPager.getCurrentItem());
					if (o instanceof Advertisement) {
						share.putExtra(Intent.EXTRA_TITLE, title);
						share.putExtra(Intent.EXTRA_SUBJECT, title);
						share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, ((Advertisement) o).getUrl()));
					}
					else {
						share.putExtra(Intent.EXTRA_TITLE, title);
						share.putExtra(Intent.EXTRA_SUBJECT, title);
						share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, calculateUrl(((Accentuated) o).getId())));
					}
				}
				else if (mType == TYPE.OFFERED) {
					Advertisement a = OffersForYouModel.getInstance().getList().get(mViewPager.getCurrentItem());
					share.putExtra(Intent.EXTRA_TITLE, title);
					share.putExtra(Intent.EXTRA_SUBJECT, title);
					share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, a.getUrl()));
				}
				else if (mType == TYPE.ACCENTUATED) {
					Accentuated a = AccentuatedModel.getInstance().getList().get(mViewPager.getCurrentItem());
					share.putExtra(Intent.EXTRA_TITLE, title);
					share.putExtra(Intent.EXTRA_SUBJECT, title);
					share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, calculateUrl(a.getId())));
				}
				else if (mAdvertisement != null) {
					share.putExtra(Intent.EXTRA_TITLE, title);
					share.putExtra(Intent.EXTRA_SUBJECT, title);
					share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, mAdvertisement.getUrl()));
				}
			}
			else {
				share.putExtra(Intent.EXTRA_TITLE, title);
				share.putExtra(Intent.EXTRA_SUBJECT, title);
				share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, calculateUrl(mAccentuated.getId())));
				share.putExtra(Intent.EXTRA_TEXT, String.format(greeting, calculateUrl(mAccentuated.getId())));
			}

			// Uses the chooser title string, not the share title, for the picker heading.
			Intent chooser = Intent.createChooser(share, chooserTitle);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Application.getContext().startActivity(chooser);
		}
	}

	/**
	 * Toggles the current item in the saved-jobs model. Logged-in users first get a server delete
	 * or save call, and the local model, pages and icon change only on HTTP 200. Signed-out users
	 * get the local change at once. The item is captured when tapped, so a late reply acts on that
	 * item even if the user has swiped since.
	 */
	private void save() {
		final SavedJobsModel model = Application.getSavedJobsModel();
		if (mAccentuated == null) {
			if (mType == TYPE.SEARCH) {
				final Advertisement advertisement = SearchResultModel.getInstance().getList().get(mViewPager.getCurrentItem());
				if (model.contains(advertisement)) {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newDeleteRequest(Integer.valueOf(advertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									model.remove(advertisement);
									// Re-queries page positions, so a page for an item removed
									// from the source list is dropped from the pager.
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
									MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
								}
							}
						}).build().delete();
					}
					else {
						model.remove(advertisement);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
						MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
					}
				}
				else {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newSaveRequest(Integer.valueOf(advertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
									model.add(advertisement);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
								}
							}
						}).build().post();
					}
					else {
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
						model.add(advertisement);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
					}
				}
			}
			else if (mType == TYPE.SAVED) {
				// The item comes from the saved model itself, so contains is normally true and a
				// tap removes it.
				final Serializable o = Application.getSavedJobsModel().get(mViewPager.getCurrentItem());
				// saved items can be either advertisements or accentuated ones
				final String savedId = o instanceof Advertisement ? ((Advertisement) o).getId() : ((Accentuated) o).getId();
				if (model.contains(o)) {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newDeleteRequest(Integer.valueOf(savedId)).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									model.remove(o);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
									MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());

									// Removing the last saved item leaves the pager empty, so the
									// screen closes. Example: one saved job, removal, size 0,
									// finish().
									if (model.size() == 0) {
										finish();
									}
								}
							}
						}).build().delete();
					}
					else {
						model.remove(o);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
						MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());

						if (model.size() == 0) {
							finish();
						}
					}
				}
				else {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newSaveRequest(Integer.valueOf(savedId)).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
									model.add(o);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
								}
							}
						}).build().post();
					}
					else {
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
						model.add(o);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
					}
				}
			}
			else if (mType == TYPE.OFFERED) {
				final Advertisement advertisement = OffersForYouModel.getInstance().getList().get(mViewPager.getCurrentItem());
				if (model.contains(advertisement)) {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newDeleteRequest(Integer.valueOf(advertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									model.remove(advertisement);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
									MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
								}
							}
						}).build().delete();
					}
					else {
						model.remove(advertisement);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
						MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
					}
				}
				else {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newSaveRequest(Integer.valueOf(advertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
									model.add(advertisement);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
								}
							}
						}).build().post();
					}
					else {
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
						model.add(advertisement);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
					}
				}
			}
			else if (mType == TYPE.ACCENTUATED) {
				final Accentuated accentuated = AccentuatedModel.getInstance().getList().get(mViewPager.getCurrentItem());
				if (model.contains(accentuated)) {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newDeleteRequest(Integer.valueOf(accentuated.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									model.remove(accentuated);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
									MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
								}
							}
						}).build().delete();
					}
					else {
						model.remove(accentuated);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
						MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
					}
				}
				else {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newSaveRequest(Integer.valueOf(accentuated.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
									model.add(accentuated);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
								}
							}
						}).build().post();
					}
					else {
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
						model.add(accentuated);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
					}
				}
			}
			else if (mAdvertisement != null) {
				// These callbacks read the mAdvertisement field when the reply arrives, not a
				// captured copy.
				if (model.contains(mAdvertisement)) {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newDeleteRequest(Integer.valueOf(mAdvertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									model.remove(mAdvertisement);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
									MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
								}
							}
						}).build().delete();
					}
					else {
						model.remove(mAdvertisement);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
						MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
					}
				}
				else {
					if (AppSharedPref.getInstance().isLoggedIn()) {
						AdvertisementCall.newSaveRequest(Integer.valueOf(mAdvertisement.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
							@Override
							public void onRequestComplete(int statusCode, Object result) {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
									model.add(mAdvertisement);
									mAdapter.notifyDataSetChanged();
									updateSaveButton();
								}
							}
						}).build().post();
					}
					else {
						MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
						model.add(mAdvertisement);
						mAdapter.notifyDataSetChanged();
						updateSaveButton();
					}
				}
			}
		}
		else {
			// The directly given accentuated item toggles the same way as the list items.
			if (model.contains(mAccentuated)) {
				if (AppSharedPref.getInstance().isLoggedIn()) {
					AdvertisementCall.newDeleteRequest(Integer.valueOf(mAccentuated.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
						@Override
						public void onRequestComplete(int statusCode, Object result) {
							if (statusCode == HttpURLConnection.HTTP_OK) {
								model.remove(mAccentuated);
								mAdapter.notifyDataSetChanged();
								updateSaveButton();
								MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
							}
						}
					}).build().delete();
				}
				else {
					model.remove(mAccentuated);
					mAdapter.notifyDataSetChanged();
					updateSaveButton();
					MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
				}
			}
			else {
				if (AppSharedPref.getInstance().isLoggedIn()) {
					AdvertisementCall.newSaveRequest(Integer.valueOf(mAccentuated.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
						@Override
						public void onRequestComplete(int statusCode, Object result) {
							if (statusCode == HttpURLConnection.HTTP_OK) {
								MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
								model.add(mAccentuated);
								mAdapter.notifyDataSetChanged();
								updateSaveButton();
							}
						}
					}).build().post();
				}
				else {
					MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_end);
					model.add(mAccentuated);
					mAdapter.notifyDataSetChanged();
					updateSaveButton();
				}
			}
		}
	}

	/**
	 * Closes a DetailActivity host. In any other host, it pops the fragment back stack at once.
	 */
	private void finish() {
		if (getActivity() instanceof DetailActivity) {
			getActivity().finish();
		}
		else {
			getFragmentManager().popBackStackImmediate();
		}
	}

	/**
	 * Sets the star icon from saved-model membership of the current item. SAVED pages are always
	 * shown as on because they come from the saved list. If the search list is shorter than the
	 * current index, or mType is null with no advertisement, the icon is left unchanged.
	 */
	private void updateSaveButton() {
		SavedJobsModel model = Application.getSavedJobsModel();
		if (mAccentuated == null) {
			if (mType == TYPE.SEARCH) {
				if (SearchResultModel.getInstance().getList().size() > mViewPager.getCurrentItem()) {
					Advertisement advertisement = SearchResultModel.getInstance().getList().get(mViewPager.getCurrentItem());
					mSave.setImageResource(model.contains(advertisement) ? R.drawable.favorit_on : R.drawable.favorit_off);
				}
			}
			else if (mType == TYPE.SAVED) {
				mSave.setImageResource(R.drawable.favorit_on);
			}
			else if (mType == TYPE.OFFERED) {
				Advertisement advertisement = OffersForYouModel.getInstance().getList().get(mViewPager.getCurrentItem());
				mSave.setImageResource(model.contains(advertisement) ? R.drawable.favorit_on : R.drawable.favorit_off);
			}
			else if (mType == TYPE.ACCENTUATED) {
				Accentuated accentuated = AccentuatedModel.getInstance().getList().get(mViewPager.getCurrentItem());
				mSave.setImageResource(model.contains(accentuated) ? R.drawable.favorit_on : R.drawable.favorit_off);
			}
			else if (mAdvertisement != null) {
				mSave.setImageResource(model.contains(mAdvertisement) ? R.drawable.favorit_on : R.drawable.favorit_off);
			}
		}
		else {
			boolean save = Application.getSavedJobsModel().contains(mAccentuated);
			mSave.setImageResource(save ? R.drawable.favorit_on : R.drawable.favorit_off);
		}
	}

	/**
	 * Opens the in-app application form for the current item. On tablets it adds an
	 * ApplicationFragment to content_layout, where onBackPressed looks for it; on phones it starts
	 * ApplicationActivity.
	 */
	private void checkInNormal() {
		if (Application.isTablet()) {
			ApplicationFragment f = null;
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					Advertisement a = SearchResultModel.getInstance().getList().get(mViewPager.getCurrentItem());
					f = ApplicationFragment.newInstance(a);
				}
				else if (mType == TYPE.SAVED) {
					Serializable o = Application.getSavedJobsModel().get(mViewPager.getCurrentItem());
					if (o instanceof Advertisement) {
						f = ApplicationFragment.newInstance((Advertisement) o);
					}
					else {
						f = ApplicationFragment.newInstance((Accentuated) o);
					}
				}
				else if (mType == TYPE.OFFERED) {
					Advertisement a = OffersForYouModel.getInstance().getList().get(mViewPager.getCurrentItem());
					f = ApplicationFragment.newInstance(a);
				}
				else if (mType == TYPE.ACCENTUATED) {
					Accentuated a = AccentuatedModel.getInstance().getList().get(mViewPager.getCurrentItem());
					f = ApplicationFragment.newInstance(a);
				}
				else if (mAdvertisement != null) {
					f = ApplicationFragment.newInstance(mAdvertisement);
				}
			}
			else {
				f = ApplicationFragment.newInstance(mAccentuated);
			}
			getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
		}
		else {
			Intent applicationIntent = null;
			if (mAccentuated == null) {
				if (mType == TYPE.SEARCH) {
					Advertisement a = SearchResultModel.getInstance().getList().get(mViewPager.getCurrentItem());
					applicationIntent = ApplicationActivity.newInstance(a);
				}
				else if (mType == TYPE.SAVED) {
					Serializable o = Application.getSavedJobsModel().get(mViewPager.getCurrentItem());
					if (o instanceof Advertisement) {
						applicationIntent = ApplicationActivity.newInstance((Advertisement) o);
					}
					else {
						applicationIntent = ApplicationActivity.newInstance((Accentuated) o);
					}
				}
				else if (mType == TYPE.OFFERED) {
					Advertisement a = OffersForYouModel.getInstance().getList().get(mViewPager.getCurrentItem());
					applicationIntent = ApplicationActivity.newInstance(a);
				}
				else if (mType == TYPE.ACCENTUATED) {
					Accentuated a = AccentuatedModel.getInstance().getList().get(mViewPager.getCurrentItem());
					applicationIntent = ApplicationActivity.newInstance(a);
				}
				else if (mAdvertisement != null) {
					applicationIntent = ApplicationActivity.newInstance(mAdvertisement);
				}
			}
			else {
				applicationIntent = ApplicationActivity.newInstance(mAccentuated);
			}
			startActivity(applicationIntent);
		}
	}

	/**
	 * Shows the fetched contact text after the localized label in a single-button info dialog, and
	 * logs a dialog-type apply event first.
	 */
	private void checkContactInfoDialog() {
		TrackerEventManager.trackApplyJob(TrackerParameters.JobType.DIALOG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title_info);
		builder.setMessage(getString(R.string.application_contact_info) + mContactInfo);
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Posts a carrier request for the current id and opens mApplyInfo as a web page right away,
	 * without waiting for that reply. On tablets it is added as a WebviewFragment, on phones as
	 * WebviewActivity.
	 */
	private void checkInCarrierLink() {
		ApplicationCall.newCarrierRequest(mAdapter.getAdvertisementId(mViewPager.getCurrentItem())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
			@Override
			public void onRequestComplete(int statusCode, Object result) {
				//Track conversion
				String id;
				String name;
				String category;
				String brand;

				Accentuated accentuated = null;
				Advertisement advertisement = null;
				if (mAccentuated == null) {
					if (mType == TYPE.SEARCH) {
						advertisement = SearchResultModel.getInstance().getList().get(mViewPager.getCurrentItem());
					}
					else if (mType == TYPE.SAVED) {
						Serializable o = Application.getSavedJobsModel().get(mViewPager.getCurrentItem());
						if (o instanceof Advertisement) {
							advertisement = (Advertisement) o;
						}
						else {
							accentuated = (Accentuated) o;
						}
					}
					else if (mType == TYPE.OFFERED) {
						advertisement = OffersForYouModel.getInstance().getList().get(mViewPager.getCurrentItem());
					}
					else if (mType == TYPE.ACCENTUATED) {
						accentuated = AccentuatedModel.getInstance().getList().get(mViewPager.getCurrentItem());
					}
					else if (mAdvertisement != null) {
						advertisement = mAdvertisement;
					}
				}
				else {
					accentuated = mAccentuated;
				}
				// An item that is not an Advertisement is read as an Accentuated, including its
				// company name and getPosition() text.
				if (advertisement != null) {
					id = advertisement.getId();
					name = advertisement.getPosition();
					brand = advertisement.getCompany();
					category = advertisement.getAdvType();
				}
				else {

					id = accentuated.getId();
					name = accentuated.getPosition();
					brand = accentuated.getcName();
					category = accentuated.getPosition();
				}

				Product product = new Product()
						.setId(id)
						.setName(name)
						.setCategory(category)
						.setBrand(brand)
						.setPrice(0.0)
						.setQuantity(1);

				ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
						.setTransactionId(String.valueOf(System.currentTimeMillis()))
						.setTransactionAffiliation("API");

				HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
						.addProduct(product)
						.setProductAction(productAction);

				Tracker t = TrackerManager.getInstance().getTracker();

				t.setScreenName("transaction");
				t.send(builder.build());
			}
		}).build().post();

		TrackerEventManager.trackApplyJob(TrackerParameters.JobType.LINK);

		if (Application.isTablet()) {
			WebviewFragment f = new WebviewFragment();
			f.setUrl(mApplyInfo);
			getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
		}
		else {
			getActivity().startActivity(WebviewActivity.newInstance(mApplyInfo));
		}
	}

	/**
	 * Chooses how to apply from the fetched info. Apply info absent and contact info absent gives
	 * the in-app form; apply info absent and contact info present gives the contact dialog; apply
	 * info with "@" gives the in-app form; any other apply info opens the web link. Tapping before
	 * the reply arrives finds both values null and so opens the form.
	 */
	private void checkIn() {
		if (!NetworkUtil.isOnline()) {
			NetworkUtil.displayNoConnectionDialog(getActivity());
		}
		else {
			Gemius.send(R.string.gemius_tag_allas_adatlap_allas_jelentkezes);

			if (mApplyInfo == null || mApplyInfo.length() == 0 || mApplyInfo.equalsIgnoreCase("null")) {
				if (mContactInfo == null || mContactInfo.length() == 0 || mContactInfo.equalsIgnoreCase("null")) {
					checkInNormal();
				}
				else {
					checkContactInfoDialog();

				}
			}
			else {
				if (mApplyInfo.contains("@")) {
					checkInNormal();
				}
				else {
					checkInCarrierLink();

				}
			}

		}
	}

	/**
	 * Fetches apply and contact info for the page at position. Ids that are null, not numeric, or
	 * not above 0 send no request, and the values stay empty.
	 */
	private void updateLink(int position) {
		// Cleared first, so a reply still pending for the previous page cannot leave its values
		// showing for this one.
		mApplyInfo = null;
		mContactInfo = null;
		final String id = mAdapter.getAdvertisementId(position);
		if (id != null) {
			int intId = 0;
			try {
				intId = Integer.valueOf(id);
			}
			catch (Exception ex) {
			}

			if (intId > 0) {
				AdvertisementCall.newGetApplyRequest(Integer.valueOf(id)).setOnRequestCompleteListener(new OnRequestCompleteListener() {
					@Override
					public void onRequestComplete(int statusCode, Object result) {
						// The reply is applied only when its id still matches the page now shown.
						// Example: swiping from page 2 to 3 before page 2's reply arrives makes
						// the ids differ, so that reply is dropped.
						if (statusCode == HttpURLConnection.HTTP_OK && id.equals(mAdapter.getAdvertisementId(mViewPager.getCurrentItem()))) {
							String[] info = (String[]) result;
							// The reply is used only as a two-element array of apply info followed
							// by contact info. Any other shape leaves them empty.
							if (info != null && info.length == 2) {
								mApplyInfo = info[0];
								mContactInfo = info[1];
							}
						}
					}
				}).build().get();
			}
		}
	}

	/**
	 * Picks which shared model the pager pages through. A null value, as left by the single-item
	 * factories, matches no constant.
	 */
	public enum TYPE {
		SEARCH,
		SAVED,
		OFFERED,
		ACCENTUATED
	}
}

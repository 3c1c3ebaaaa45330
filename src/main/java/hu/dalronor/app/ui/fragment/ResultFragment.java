/*
 * Shows a paged, scrollable list of advertisements and keeps it in step with the shared filter
 * settings. load() clears the paging counters in mData and the shared SearchResultModel, then
 * calls loadNextPage(), which requests one page through AdvertisementCall and appends the returned
 * items. Scrolling to the end of the list asks for the next page. While the fragment is resumed,
 * any change to the Filters singleton reloads from page one. The paging state and setup flags live
 * in one ResultData object, which is saved and restored with the instance state. Login and
 * registration dialog fragments are looked up or added when the view is created, and back presses
 * close them.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.SearchResultModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.entity.AdvertisementResult;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.network.tagging.gemius.Gemius;
import hu.dalronor.app.ui.activity.DetailActivity;
import hu.dalronor.app.ui.activity.MainActivity;
import hu.dalronor.app.ui.activity.ResultAdapter;
import hu.dalronor.app.ui.activity.ResultData;
import hu.dalronor.app.ui.widget.FilterView;
import hu.dalronor.app.ui.widget.NotificationDetailView;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the login dialog's listener, so a login that needs registration opens the registration
 * dialog with the name and email filled in.
 */
public class ResultFragment extends BaseFragment implements LoginDialogFragment.OnLoginDialogListener {

    /**
     * Bundle key under which mData is stored in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String EXTRA_DATA = "ResultFragment::EXTRA_DATA";

    //UI
    private ListView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    private Button mDidyoumeanSearch;
    private FilterView mFilterView;
    private View mFilterButton;
    private TextView mHeaderResultCount;
    private TextView mFilterText;
    private ImageView mBackgroundImage;
    private TextView mFilterBadge;
    private NotificationDetailView mNotificationDetailView;
    private View mActionView;

    //Dialogs
    private LoginDialogFragment mLoginDialogFragment;
    private RegistrationDialogFragment mRegistrationDialogFragment;

    //Data
    private ResultAdapter mAdapter;

    /**
     * Holds the paging counters (mPages, mNextPage, mPreLast) and the setup flags
     * (mFromNotification, mNotificationId, mFilterMode). On restore the whole object is swapped
     * for the saved copy, flags included.
     */
    private ResultData mData = new ResultData();

    /**
     * Registered only between onResume and onPause. Each notification from Filters sends the list
     * tag and reloads from the first page.
     */
    private Observer mFiltersObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            Gemius.send(R.string.gemius_tag_reszletes_kereses_allas_lista);
            ResultFragment.this.load();
        }
    };

    /**
     * The notification id is recorded only when fromNotification is true; otherwise the request
     * runs with ResultData's default notification fields.
     */
    public static ResultFragment newInstance(boolean fromNotification, int notificationId) {
        ResultFragment f = new ResultFragment();
        if (fromNotification)
            f.setUpFromNotification(notificationId);
        return f;
    }

    public static ResultFragment newInstanceForFilter() {
        ResultFragment f = new ResultFragment();
        f.setUpForFilter();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are numbered from 1, so the first request asks for page 1; load() sets the same
        // value again before each fresh search.
        mData.mNextPage = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be attached elsewhere: on tablets it goes into this
        // fragment's toolbar, otherwise it is exposed through getActionView.
        mActionView = inflater.inflate(R.layout.appbar_result, null);
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reuses a dialog already registered under its class-name tag, so a recreated fragment
        // does not add a second copy to the activity's content view.
        mLoginDialogFragment = (LoginDialogFragment) getFragmentManager().findFragmentByTag(LoginDialogFragment.class.getName());
        if (mLoginDialogFragment == null) {
            mLoginDialogFragment = LoginDialogFragment.newInstance(true);
            getFragmentManager().beginTransaction().add(android.R.id.content, mLoginDialogFragment, LoginDialogFragment.class.getName()).commit();
        }

        // Set every time, including on a reused dialog instance, so login callbacks reach this
        // fragment.
        mLoginDialogFragment.setOnLoginDialogListener(this);

        mRegistrationDialogFragment = (RegistrationDialogFragment) getFragmentManager().findFragmentByTag(RegistrationDialogFragment.class.getName());
        if (mRegistrationDialogFragment == null) {
            mRegistrationDialogFragment = RegistrationDialogFragment.newInstance();
            getFragmentManager().beginTransaction().add(android.R.id.content, mRegistrationDialogFragment, RegistrationDialogFragment.class.getName()).commit();
        }

        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tablets the back arrow removes this fragment with a plain transaction
                    // instead of going back through the activity.
                    getFragmentManager().beginTransaction().remove(ResultFragment.this).commit();
                }
            });
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();

        if (view != null) {

            if (savedInstanceState != null) {
                // Replaces the whole data object, so page counters, notification id and filter
                // mode come from the saved state rather than from the factory setup.
                mData = (ResultData) savedInstanceState.getSerializable(EXTRA_DATA);
            }

            mHeaderResultCount = (TextView) mActionView.findViewById(R.id.header_result_count);
            mHeaderResultCount.setTypeface(FontRegistry.Regular);
            mFilterButton = mActionView.findViewById(R.id.filter_button);
            mFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter panel opens only when online; offline, a no-connection dialog is
                    // shown instead.
                    if (NetworkUtil.isOnline()) {
                        displayFilterButton();
                        showFilter();
                    } else
                        NetworkUtil.displayNoConnectionDialog(getActivity());
                }
            });
            mFilterText = (TextView) mActionView.findViewById(R.id.filter_text);
            mFilterBadge = (TextView) mActionView.findViewById(R.id.badge);
            mFilterText.setTypeface(FontRegistry.Bold);
            mFilterBadge.setTypeface(FontRegistry.Regular);
            mFilterView = (FilterView) view.findViewById(R.id.filter);
            mFilterView.setOnLoginListener(new FilterView.OnLoginListener() {
                @Override
                public void showLoginDialog() {
                    mLoginDialogFragment.show();
                }
            });
            mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    load();
                }
            });
            mDidyoumeanSearch = (Button) view.findViewById(R.id.did_you_mean_search);
            mDidyoumeanSearch.setTypeface(FontRegistry.Regular);
            mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);

            loadSplashBitmap();

            mListView = (ListView) view.findViewById(R.id.list);
            mAdapter = new ResultAdapter();
            // The adapter's notification click opens the notification detail view in new mode;
            // onBackPressed hides it again.
            mAdapter.setOnNotificationClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNotificationDetailView.setNewMode();
                    mNotificationDetailView.setVisibility(View.VISIBLE);
                }
            });
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // One past the last visible row. Example: firstVisibleItem 10 and
                    // visibleItemCount 5 give 15, which equals totalItemCount 15, so the bottom
                    // has been reached.
                    final int lastItem = firstVisibleItem + visibleItemCount;

                    if (lastItem == totalItemCount) {
                        // Skips the case where every row fits on screen, for example 5 visible of
                        // 5 total, so a short list does not keep asking for more pages.
                        if (totalItemCount > visibleItemCount) {
                            // onScroll fires repeatedly at the same bottom position. mPreLast
                            // makes each bottom position load only once, and load() resets it to 0
                            // for a new search.
                            if (mData.mPreLast != lastItem) {
                                mData.mPreLast = lastItem;
                                loadNextPage();
                            }
                        }
                    }
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    showDetail(position);
                }
            });

            mNotificationDetailView = (NotificationDetailView) view.findViewById(R.id.notification_detail_view);

            // Sent once per activity creation here and again by the filters observer on each
            // filter change.
            Gemius.send(R.string.gemius_tag_reszletes_kereses_allas_lista);

            load();

            // Filter mode opens the panel by simulating a button click, so it is subject to the
            // same online check.
            if (mData.mFilterMode)
                mFilterButton.performClick();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Filter changes trigger reloads only while resumed. The list is redrawn from the shared
        // SearchResultModel in case its content changed while paused.
        Filters.getInstance().addObserver(mFiltersObserver);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Unregistered first, so filter changes made after this point do not reload this list. On
        // tablets, the main activity's filters are also cleared.
        Filters.getInstance().deleteObserver(mFiltersObserver);
        if (Application.isTablet()) {
            ((MainActivity) getActivity()).clearAllFilters();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops the background drawable so the image view stops holding the bitmap after
        // destruction.
        if (mBackgroundImage != null)
            mBackgroundImage.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps paging counters and setup flags so a recreated fragment restores them in
        // onActivityCreated.
        outState.putSerializable(EXTRA_DATA, mData);
    }

    @Override
    public boolean onBackPressed() {
        // Closes one overlay per back press, in this order: login, registration, filter panel,
        // notification detail. It returns true when something was closed and defers to the base
        // class otherwise.
        if (mLoginDialogFragment.isShown()) {
            mLoginDialogFragment.hide();
        } else if (mRegistrationDialogFragment.isShown()) {
            mRegistrationDialogFragment.hide();
        } else if (mFilterView.isShown()) {
            mFilterView.hide();
        } else if (mNotificationDetailView.getVisibility() == View.VISIBLE) {
            mNotificationDetailView.setVisibility(View.GONE);
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    public void load() {
        // Does nothing while the filter panel is open, so filter edits made there do not reload
        // the list until it closes.
        if (!mFilterView.isShown()) {
            // Zero means the page total is still unknown, which lets loadNextPage's check send the
            // first request.
            mData.mPages = 0;
            mData.mNextPage = 1;
            mData.mPreLast = 0;

            displayFilterButton();
            // Clears the shared model and shows a count of 0 before the response arrives, so old
            // results are not shown under the new search.
            SearchResultModel.getInstance().empty();
            displayCount(0);
            mAdapter.notifyDataSetChanged();

            loadNextPage();
        }
    }

    private void loadNextPage() {

        //Not measured yet: show the refresh indicator once the layout has a width
        if (mRefreshLayout.getMeasuredWidth() == 0)
            mRefreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Stays registered until the layout has a width, then removes itself and turns
                    // on the indicator. Returning true lets the current draw go ahead.
                    if (mRefreshLayout.getMeasuredWidth() != 0) {
                        mRefreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        mRefreshLayout.setRefreshing(true);
                    }
                    return true;
                }
            });
        else
            mRefreshLayout.setRefreshing(true);

        // Requests when the total is unknown or the next page is within it. Example: with mPages
        // 3, mNextPage 4 sends nothing and only stops the indicator.
        if (mData.mPages == 0 || mData.mNextPage <= mData.mPages) {
            AdvertisementCall.newGetRequest(mData.mNextPage, mData.mFromNotification, mData.mNotificationId)
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int taskId, final Object data) {
                            // Drops the response if the view was destroyed while the request was
                            // running.
                            if (getView() != null) {
                                final AdvertisementResult result = (AdvertisementResult) data;
                                // The page total is taken from every response, so it can change
                                // between pages.
                                mData.mPages = result.getPages();
                                List<Advertisement> list = result.getList();
                                SearchResultModel.getInstance().addAll(list);

                                displayCount(result.getResultCount());
                                mAdapter.notifyDataSetChanged();

                                // Advances only when the page returned items; a null or empty list
                                // keeps the same page number for the next request.
                                if (list != null && list.size() > 0)
                                    mData.mNextPage++;

                                mRefreshLayout.setRefreshing(false);

                                //Did you mean...?
                                if (!TextUtils.isEmpty(result.getDidyoumeanIncorrectKeyword())) {
                                    mDidyoumeanSearch.setVisibility(View.VISIBLE);
                                    // The button shows the keyword returned by the server.
                                    // Clicking it puts that keyword into Filters, turns off
                                    // did-you-mean and starts a fresh load.
                                    mDidyoumeanSearch.setText(getString(R.string.search_this) + " " + result.getDidyoumeanIncorrectKeyword());
                                    mDidyoumeanSearch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mDidyoumeanSearch.setVisibility(View.GONE);
                                            Filters.getInstance().setKeywords(result.getDidyoumeanIncorrectKeyword());
                                            Filters.getInstance().setDidYouMean(false);
                                            load();
                                        }
                                    });
                                } else {
                                    mDidyoumeanSearch.setVisibility(View.GONE);
                                }
                            }
                        }
                    }).build().get();
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void displayCount(int count) {

        // Counts active filters: each non-empty text filter and each checked checkbox adds one.
        // Example: keywords and location set plus checkbox2 checked gives a badge of "3"; with
        // none active the badge text is empty.
        int c = 0;
        if (!TextUtils.isEmpty(Filters.getInstance().getKeywords()))
            c++;
        if (!TextUtils.isEmpty(Filters.getInstance().getMainSector()))
            c++;
        if (!TextUtils.isEmpty(Filters.getInstance().getLocation()))
            c++;
        if (!TextUtils.isEmpty(Filters.getInstance().getQualification()))
            c++;
        if (!TextUtils.isEmpty(Filters.getInstance().getLang()))
            c++;
        if (!TextUtils.isEmpty(Filters.getInstance().getExperience()))
            c++;
        if (!TextUtils.isEmpty(Filters.getInstance().getClassificationType()))
            c++;
        if (Filters.getInstance().getCheckbox1())
            c++;
        if (Filters.getInstance().getCheckbox2())
            c++;
        if (Filters.getInstance().getCheckbox3())
            c++;
        if (Filters.getInstance().getCheckbox4())
            c++;
        if (Filters.getInstance().getCheckbox5())
            c++;
        if (Filters.getInstance().getCheckbox6())
            c++;

        // The header shows the server's total result count, formatted with the result_count
        // string.
        mHeaderResultCount.setText(String.format(getString(R.string.result_count), count));

        if (c == 0) {
            mFilterBadge.setText("");
        } else if (c > 99) {
            mFilterBadge.setText("99+");
        } else {
            mFilterBadge.setText(String.valueOf(c));
        }
    }

    private void displayFilterButton() {
        // Badge visibility follows Filters.isFilterOn, independently of the count computed in
        // displayCount.
        if (Filters.getInstance().isFilterOn()) {
            mFilterBadge.setVisibility(View.VISIBLE);
        } else {
            mFilterBadge.setVisibility(View.GONE);
        }
    }

    private void showFilter() {
        mFilterView.show();
        Gemius.send(R.string.gemius_tag_resztetes_kereses_nyito);
    }

    private void showDetail(int position) {
        // Offline shows the no-connection dialog. Online, tablets add a DetailFragment into
        // content_layout and phones start DetailActivity; both receive the clicked list position.
        if (NetworkUtil.isOnline()) {

            if (Application.isTablet()) {
                DetailFragment f = DetailFragment.newInstance(position);
                getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
            } else {
                Intent i = DetailActivity.newInstance(position);
                startActivity(i);
            }
        } else {
            NetworkUtil.displayNoConnectionDialog(getActivity());
        }
    }

    public View getActionView() {
        return mActionView;
    }

    /**
     * Must run before onActivityCreated's load for the notification id to reach the first request;
     * restored state overrides it.
     */
    public void setUpFromNotification(int notificationId) {
        mData.mFromNotification = true;
        mData.mNotificationId = notificationId;
    }

    public void setUpForFilter() {
        // Makes onActivityCreated open the filter panel right after the first load starts.
        mData.mFilterMode = true;
    }

    /**
     * A successful login needs no action here.
     */
    @Override
    public void onLoginDialogSuccess() {

    }

    @Override
    public void showRegisterDialog(String name, String email) {
        // Pre-fills the registration dialog with the details passed from the login dialog before
        // showing it.
        mRegistrationDialogFragment.setName(name);
        mRegistrationDialogFragment.setEmail(email);
        mRegistrationDialogFragment.show();
    }

    @Override
    protected int getTabbarIndex() {
        // This screen belongs to the first tab.
        return 0;
    }

    private void loadSplashBitmap() {
        // Loads the stored splash image into the background. The placeholder, error and fallback
        // (null source) cases all show background_main.
        Glide.with(getActivity())
                .load(AppSharedPref.getInstance().getSplash())
                .placeholder(R.drawable.background_main)
                .error(R.drawable.background_main)
                .fallback(R.drawable.background_main)
                .into(mBackgroundImage);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Clears Glide's memory cache only while the activity exists and is not finishing. The
        // background image is then dropped and replaced by a white color.
        Activity activity = getActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                Glide glide = Glide.get(activity);
                if (glide != null)
                    glide.clearMemory();
            }
        }
        if (mBackgroundImage != null) {
            mBackgroundImage.setImageDrawable(null);
            mBackgroundImage.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}

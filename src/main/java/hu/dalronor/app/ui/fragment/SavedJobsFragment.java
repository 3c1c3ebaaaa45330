/*
 * Shows the signed-in or local list of saved job ads in a swipe-to-refresh list and lets the user
 * open or unsave each one. The fragment and its adapter share the model returned by
 * Application.getSavedJobsModel(): load() refills it from the server when logged in, and the
 * adapter reads from it and removes entries when an ad is unsaved. Every adapter notification
 * first reloads the model, then tells the ListView and a data observer that shows the empty view
 * when nothing is left. On tablets the screen carries its own toolbar and opens details as
 * fragments; on phones it starts activities.
 */
package hu.dalronor.app.ui.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.SavedJobsModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.Accentuated;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.ui.AbstractAdapter;
import hu.dalronor.app.ui.activity.DetailActivity;
import hu.dalronor.app.util.DateUtil;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SavedJobsFragment extends BaseFragment {

    /**
     * App-bar content inflated without a parent, so it can be added to the tablet toolbar later.
     */
    private View mActionView;
    private Adapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Created once and reused; it is unregistered while a load is running so the empty view stays
     * hidden until results arrive.
     */
    private DataSetObserver mDataObserver;

    public static SavedJobsFragment newInstance() {
        return new SavedJobsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance, so it survives view re-creation and
        // onResume can tell whether data is already loaded.
        mAdapter = new Adapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent because it is attached to the toolbar in onViewCreated, and
        // only on tablets.
        mActionView = inflater.inflate(R.layout.appbar_saved_jobs, null);
        return inflater.inflate(R.layout.fragment_saved_jobs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets this fragment is laid over other content, so the back arrow removes the
        // fragment itself instead of finishing the activity.
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(SavedJobsFragment.this).commit();
                }
            });
        }

        mEmptyView = (View) view.findViewById(R.id.empty);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads, even when items are already shown; onResume only loads
                // when the list is empty.
                load();
            }
        });

        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the request when returning to a screen that already has items, for example after
        // coming back from the detail screen.
        if (mAdapter.isEmpty()) {
            load();
        }
    }

    /**
     * Hides the empty view and shows the refresh spinner, then either fetches saved ads from the
     * server (logged in) or just refreshes the adapter from the model (logged out). In both paths
     * the data observer is registered again before notifyDataSetChanged, so the empty view is
     * updated for the new contents.
     */
    private void load() {
        // Called before the matching registerListener in either branch, because a
        // DataSetObservable rejects registering the same observer twice.
        unregisterListener();
        mEmptyView.setVisibility(View.GONE);

        if (AppSharedPref.getInstance().isLoggedIn()) {
            // Before the first layout pass the refresh layout has no size, so the spinner is
            // started from a pre-draw callback once the width is non-zero; the listener removes
            // itself then, and returning true lets each frame draw.
            if (mRefreshLayout.getMeasuredWidth() == 0) {
                mRefreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (mRefreshLayout.getMeasuredWidth() != 0) {
                            mRefreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            mRefreshLayout.setRefreshing(true);
                        }
                        return true;
                    }
                });
            } else {
                mRefreshLayout.setRefreshing(true);
            }

            AdvertisementCall.newGetSavedRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                @Override
                public void onRequestComplete(int status, Object result) {
                    // The saved-ads request is expected to deliver a list of Advertisement; the
                    // model is cleared and refilled with it, replacing anything shown before.
                    List<Advertisement> list = (List<Advertisement>) result;

                    mRefreshLayout.setRefreshing(false);

                    // The model is changed before notifyDataSetChanged, which reloads it and
                    // redraws the list.
                    Application.getSavedJobsModel().clear();
                    Application.getSavedJobsModel().addAll(list);

                    registerListener();
                    mAdapter.notifyDataSetChanged();
                }
            }).build().get();

        } else {
            // Logged out there is no request; the list shows whatever the model holds after
            // reloadData.
            mRefreshLayout.setRefreshing(false);
            registerListener();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lazily builds the observer that shows the empty view exactly when the adapter has no items,
     * then attaches it to the adapter.
     */
    private void registerListener() {
        if (mDataObserver == null) {
            mDataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    // Guards against a notification arriving before the view has been created.
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            };
        }
        mAdapter.registerDataSetObserver(mDataObserver);
    }

    private void unregisterListener(){
        if(mDataObserver != null){
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
    }

    /**
     * Opens the ad at the given list position, passing only the position, so the list and the
     * model must still agree on order. Offline, a no-connection dialog is shown and nothing is
     * opened.
     */
    private void showDetail(int position) {
        if (NetworkUtil.isOnline()) {
            // The campaign click is recorded only when the detail actually opens, that is, only
            // when online.
            MobileAppCampaign.getInstance().clickFavorite(getActivity());
            if (Application.isTablet()) {
                DetailFragment f = DetailFragment.newSavedInstance(position);
                // On tablets the detail fragment is added over the content layout rather than
                // replacing it, so closing it reveals this list again.
                getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
            } else {
                Intent detailIntent = DetailActivity.newSavedInstance(position);
                startActivity(detailIntent);

            }
        } else {
            NetworkUtil.displayNoConnectionDialog(getActivity());
        }
    }

    @Override
    protected int getTabbarIndex() {
        return 2;
    }

    /**
     * List adapter over the shared saved-jobs model. Rows are one recycled layout bound in one of
     * two ways, depending on whether the item is an Accentuated or an Advertisement.
     */
    private static class Adapter extends AbstractAdapter {

        private SavedJobsModel mModel;
        private SimpleDateFormat mDateFormat;

        public Adapter() {
            // Month and day only, with a fixed locale: an ad starting on 5 March shows as "03.05".
            mDateFormat = new SimpleDateFormat("MM.dd", Locale.US);
            mModel = Application.getSavedJobsModel();
        }

        @Override
        public int getCount() {
            return mModel.size();
        }

        @Override
        public Object getItem(int position) {
            return mModel.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift when an item above is removed and are not
            // stable.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is given; recycled views already carry
            // their ViewHolder tag from newView.
            if (convertView == null) {
                convertView = newView(parent);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            bindView(position, viewHolder);

            return convertView;
        }

        private View newView(ViewGroup parent) {
            // Uses the inflater inherited from AbstractAdapter. It looks up every child once and
            // sets the fonts, so binding only changes content and visibility.
            View convertView = mInflater.inflate(R.layout.list_item_result, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.mLogoView = convertView.findViewById(R.id.logo_view);
            viewHolder.mTypeLogo = (ImageView) convertView.findViewById(R.id.type_image);
            viewHolder.mPosition = (TextView) convertView.findViewById(R.id.position);
            viewHolder.mCompany = (TextView) convertView.findViewById(R.id.company);
            viewHolder.mLocation = (TextView) convertView.findViewById(R.id.location);
            viewHolder.mMessage = (TextView) convertView.findViewById(R.id.message);
            viewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
            viewHolder.mSavedJob = (ImageView) convertView.findViewById(R.id.saved_job);
            viewHolder.mListNew = (ImageView) convertView.findViewById(R.id.list_new);
            viewHolder.mSeparator = (ImageView) convertView.findViewById(R.id.separator);
            viewHolder.mNotification = (TextView) convertView.findViewById(R.id.notification);
            viewHolder.mTextBox = (LinearLayout) convertView.findViewById(R.id.textbox);


            viewHolder.mPosition.setTypeface(FontRegistry.Bold);
            viewHolder.mCompany.setTypeface(FontRegistry.Regular);
            viewHolder.mMessage.setTypeface(FontRegistry.Bold);
            viewHolder.mDate.setTypeface(FontRegistry.Bold);
            viewHolder.mNotification.setTypeface(FontRegistry.Bold);
            if (Application.isTablet()) {
                // Tablet rows put a bell icon on both sides of the notification text.
                viewHolder.mNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notification_bell, 0, R.drawable.notification_bell, 0);
            }

            // getView relies on this tag being present on every row it recycles.
            convertView.setTag(viewHolder);
            return convertView;
        }

        /**
         * The Accentuated check comes first; any item that is not an Accentuated is cast to
         * Advertisement, so other types in the model would throw ClassCastException.
         */
        private void bindView(int position, ViewHolder viewHolder) {
            Object item = getItem(position);

            if (item instanceof Accentuated) {
                bindAccentuatedView(position, viewHolder, (Accentuated) item);
            } else {
                bindAdvertisementView(position, viewHolder, (Advertisement) item);
            }
        }

        /**
         * Binds a highlighted ad. It sets every child the advertisement binder sets, so a recycled
         * row keeps no state from its previous item.
         */
        private void bindAccentuatedView(int position, ViewHolder viewHolder, final Accentuated item) {
            // The logo URL is built from the advertiser id and file name: advertiser 42 with file
            // "a.png" gives ACCENTUATED_IMAGE_PREFIX + "/42/a.png".
            String imageUrl = Constants.ACCENTUATED_IMAGE_PREFIX + "/" + item.getAdvertiserId() + "/" + item.getLogoFile();
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.mLogo);
            viewHolder.mPosition.setText(item.getPosition());
            viewHolder.mCompany.setText(item.getcName());
            // Highlighted ads have no location or date, so the fields are cleared to drop text
            // left over from a recycled row.
            viewHolder.mLocation.setText("");
            viewHolder.mDate.setText("");
            viewHolder.mSavedJob.setImageResource(R.drawable.saved_job_on);
            viewHolder.mSavedJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged in, the item leaves the list only after the server answers HTTP 200;
                    // any other status leaves it in place. Logged out, it is removed from the
                    // model at once.
                    if (AppSharedPref.getInstance().isLoggedIn()) {
                        AdvertisementCall.newDeleteRequest(Integer.valueOf(item.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
                            @Override
                            public void onRequestComplete(int status, Object result) {
                                if (status == HttpURLConnection.HTTP_OK) {
                                    mModel.remove(item);
                                    notifyDataSetChanged();
                                }
                            }
                        }).build().delete();

                    } else {
                        mModel.remove(item);
                        notifyDataSetChanged();
                    }
                }
            });

            viewHolder.mNotification.setVisibility(View.GONE);
            viewHolder.mSeparator.setVisibility(View.VISIBLE);

            viewHolder.mTypeLogo.setVisibility(View.GONE);
            // Highlighted ads always use the normal title colour with no type badge.
            viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));

            viewHolder.mListNew.setVisibility(View.INVISIBLE);
            viewHolder.mMessage.setVisibility(View.INVISIBLE);
            // The logo setting is read on every bind, so a change made in settings shows the next
            // time rows are drawn. With logos off, the text box is anchored to the type badge
            // instead of the hidden logo frame.
            if (AppSharedPref.getInstance().getSettingsViewLogo()) {
                viewHolder.mLogoView.setVisibility(View.VISIBLE);
                viewHolder.mLogo.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mTextBox.getLayoutParams();
                // On RelativeLayout, addRule with the same verb replaces the earlier anchor, so
                // recycled rows switch cleanly between the two layouts.
                params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mLogoView.getId());

                viewHolder.mTextBox.setLayoutParams(params);
            } else {
                viewHolder.mLogoView.setVisibility(View.GONE);
                viewHolder.mLogo.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mTextBox.getLayoutParams();

                params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mTypeLogo.getId());

                viewHolder.mTextBox.setLayoutParams(params);
            }
        }

        private void bindAdvertisementView(int position, ViewHolder viewHolder, final Advertisement item) {
            // Binds a regular ad: logo, texts, a relative date label, the type badge, the "new"
            // marker and the deadline message.
            ImageLoader.getInstance().displayImage(item.getLogoUrlThumbList(), viewHolder.mLogo);
            viewHolder.mPosition.setText(item.getPosition());
            viewHolder.mCompany.setText(item.getCompany());
            viewHolder.mLocation.setText(item.getLocation());
            // Dates starting today show the "today" string, dates from yesterday the "yestoday"
            // string, and older dates use the MM.dd format. With no start date the label is
            // emptied.
            if (item.getDateFrom() != null) {
                if (DateUtils.isToday(item.getDateFrom().getTime())) {
                    viewHolder.mDate.setText(R.string.today);
                } else if (DateUtil.isYesterday(item.getDateFrom())) {
                    viewHolder.mDate.setText(R.string.yestoday);
                } else {
                    viewHolder.mDate.setText(mDateFormat.format(item.getDateFrom()));
                }
            } else {
                viewHolder.mDate.setText("");
            }
            viewHolder.mSavedJob.setImageResource(R.drawable.saved_job_on);
            viewHolder.mSavedJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSharedPref.getInstance().isLoggedIn()) {
                        AdvertisementCall.newDeleteRequest(Integer.valueOf(item.getId())).setOnRequestCompleteListener(new OnRequestCompleteListener() {
                            @Override
                            public void onRequestComplete(int status, Object result) {
                                if (status == HttpURLConnection.HTTP_OK) {
                                    mModel.remove(item);
                                    notifyDataSetChanged();
                                }
                            }
                        }).build().delete();

                    } else {
                        mModel.remove(item);
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.mNotification.setVisibility(View.GONE);
            viewHolder.mSeparator.setVisibility(View.VISIBLE);
            // Type matching ignores case. An empty or "normal" type, or any unrecognised one,
            // hides the badge and uses the normal colour. "pro" and "optimum" (in any case, such
            // as "PRO") get their own badge and title colour.
            if (TextUtils.isEmpty(item.getAdvType()) || item.getAdvType().equalsIgnoreCase("normal")) {
                viewHolder.mTypeLogo.setVisibility(View.GONE);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
            } else if (item.getAdvType().equalsIgnoreCase("pro")) {
                viewHolder.mTypeLogo.setVisibility(View.VISIBLE);
                viewHolder.mTypeLogo.setImageResource(R.drawable.type_pro);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypePro));
            } else if (item.getAdvType().equalsIgnoreCase("optimum")) {
                viewHolder.mTypeLogo.setVisibility(View.VISIBLE);
                viewHolder.mTypeLogo.setImageResource(R.drawable.type_optimum);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeOptimum));
            } else {
                viewHolder.mTypeLogo.setVisibility(View.GONE);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
            }
            // The "new" marker is shown only when DateUtil.in24hours accepts the start date;
            // INVISIBLE instead of GONE keeps the row layout the same.
            if (item.getDateFrom() != null) {
                if (DateUtil.in24hours(item.getDateFrom())) {
                    viewHolder.mListNew.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mListNew.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.mListNew.setVisibility(View.INVISIBLE);
            }
            // The deadline message is shown only when DateUtil.out24hours accepts the end date;
            // without an end date it stays hidden.
            if (item.getDateTo() != null) {
                if (DateUtil.out24hours(item.getDateTo())) {
                    viewHolder.mMessage.setText(R.string.deadline);
                    viewHolder.mMessage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mMessage.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.mMessage.setVisibility(View.INVISIBLE);
            }
            if (AppSharedPref.getInstance().getSettingsViewLogo()) {
                viewHolder.mLogoView.setVisibility(View.VISIBLE);
                viewHolder.mLogo.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mTextBox.getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mLogoView.getId());

                viewHolder.mTextBox.setLayoutParams(params);
            } else {
                viewHolder.mLogoView.setVisibility(View.GONE);
                viewHolder.mLogo.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mTextBox.getLayoutParams();

                params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mTypeLogo.getId());

                viewHolder.mTextBox.setLayoutParams(params);
            }
        }

        /**
         * Reloads the model before notifying, so the ListView and the empty-view observer see the
         * refreshed size and items. Every notify, including those after unsaving an item, goes
         * through this reload.
         */
        @Override
        public void notifyDataSetChanged() {
            mModel.reloadData();
            super.notifyDataSetChanged();
        }

        /**
         * Child views of one row, looked up once in newView and stored in the row's tag.
         */
        private class ViewHolder {
            public ImageView mLogo;
            public View mLogoView;
            public ImageView mTypeLogo;
            public TextView mPosition;
            public TextView mCompany;
            public TextView mLocation;
            public TextView mMessage;
            public TextView mNotification;
            public TextView mDate;
            public ImageView mSavedJob;
            public ImageView mListNew;
            public ImageView mSeparator;
            public LinearLayout mTextBox;
        }
    }
}

/*
 * Lists the applications returned by the server and opens the advertisement behind a tapped entry.
 * load fetches the list, copies it into the shared ApplicationListModel and notifies the adapter,
 * which reads its rows straight from that model. onResume calls load only when the adapter is
 * empty, and swipe-to-refresh calls it again. Tapping an entry with an active advertisement
 * requests its details and shows them in a DetailFragment on tablets or a DetailActivity on
 * phones. Inactive entries show an info dialog instead.
 */
package hu.dalronor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.ApplicationListModel;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.network.impl.ApplicationCall;
import hu.dalronor.app.ui.AbstractAdapter;
import hu.dalronor.app.ui.activity.DetailActivity;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;

import java.util.List;

public class ApplicationListFragment extends BaseFragment {

    /**
     * Inflated in onCreateView without a parent, and attached to the toolbar only on tablets.
     */
    private View mActionView;
    private SwipeRefreshLayout mRefreshLayout;
    private View mEmptyView;
    /**
     * Created in onCreate, so it outlives view recreation. Its model is taken from Application, so
     * the rows are shared with every other user of that model.
     */
    private Adapter mAdapter;

    public static ApplicationListFragment newInstance() {
        return new ApplicationListFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mAdapter = new Adapter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A null parent means the XML root's layout params are not applied. The view is added to
        // the toolbar later in onViewCreated.
        mActionView = inflater.inflate(R.layout.appbar_application_list, null);
        return inflater.inflate(R.layout.fragment_application_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tablets, back navigation removes this fragment from its container instead
                    // of finishing the activity.
                    getFragmentManager().beginTransaction().remove(ApplicationListFragment.this).commit();
                }
            });
        }

        mEmptyView = view.findViewById(R.id.empty);
        mRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        ListView listView = (ListView)view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hu.dalronor.app.network.entity.Application application = (hu.dalronor.app.network.entity.Application)mAdapter.getItem(position);
                // Details are requested only for active advertisements, and inactive ones get the
                // info dialog.
                if (application.isAdvertisementIsActive()) {
                    AdvertisementCall.newGetDetailsRequest(application.getAdvertisementId())
                            .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                                @Override
                                public void onRequestComplete(int status, Object result) {
                                    Advertisement advertisement = (Advertisement)result;
                                    // Connectivity is checked only after the details request
                                    // returns, and it decides between showing the detail and the
                                    // no-connection dialog.
                                    if (NetworkUtil.isOnline()) {
                                        if (Application.isTablet()) {
                                            DetailFragment f = DetailFragment.newInstance(advertisement);
                                            // On tablets the detail is added over content_layout
                                            // without a back-stack entry.
                                            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
                                        } else {
                                            Intent detailIntent = DetailActivity.newInstance(advertisement);
                                            startActivity(detailIntent);
                                        }
                                    } else {
                                        NetworkUtil.displayNoConnectionDialog(getActivity());
                                    }
                                }
                            }).build().get();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.dialog_title_info)
                            .setMessage(R.string.application_list_inactive)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment keeps an already filled list, and only swipe-to-refresh
        // reloads it.
        if (mAdapter.isEmpty()) {
            load();
        }
    }

    private void load() {
        // A zero measured width means the layout has not been measured yet. A pre-draw listener
        // waits for a non-zero width before starting the refresh spinner.
        if (mRefreshLayout.getMeasuredWidth() == 0) {
            mRefreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mRefreshLayout.getMeasuredWidth() != 0) {
                        mRefreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        mRefreshLayout.setRefreshing(true);
                    }
                    // Returning true lets every frame draw. The listener only waits, and it
                    // removes itself once the layout has a width.
                    return true;
                }
            });
        } else {
            mRefreshLayout.setRefreshing(true);
        }
        // Hidden while loading, and shown again only if the returned list is empty.
        mEmptyView.setVisibility(View.GONE);
        ApplicationCall.newRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestComplete(int status, Object result) {
                List<hu.dalronor.app.network.entity.Application> list = (List<hu.dalronor.app.network.entity.Application>)result;
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
                // The model is cleared and refilled in place because the adapter holds this same
                // model instance and reads its rows from it.
                Application.getApplicationListModel().clear();
                Application.getApplicationListModel().addAll(list);
                // The adapter's override reloads the model before the list redraws.
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }
        }).build().get();
    }

    @Override
    protected int getTabbarIndex() {
        return 1;
    }

    /**
     * Item ids are positions, and each row view keeps its ViewHolder in its tag, so a recycled row
     * is rebound without further findViewById calls.
     */
    private static class Adapter extends AbstractAdapter {

        private ApplicationListModel mModel = Application.getApplicationListModel();

        public Adapter() {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(parent);
            }
            // Every view made by newView carries a ViewHolder tag, so a recycled convertView
            // always has one.
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();
            bindView(position, viewHolder);
            return convertView;
        }

        private View newView(ViewGroup parent) {
            View convertView = mInflater.inflate(R.layout.list_item_application, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mBaseLayout = (ViewGroup)convertView.findViewById(R.id.baseLayout);
            viewHolder.mTitle = (TextView)convertView.findViewById(R.id.title);
            viewHolder.mCompany = (TextView)convertView.findViewById(R.id.company);
            viewHolder.mStatus = (TextView)convertView.findViewById(R.id.status);
            viewHolder.mDate = (TextView)convertView.findViewById(R.id.date);
            viewHolder.mSeparator = (ImageView)convertView.findViewById(R.id.separator);
            viewHolder.mTitle.setTypeface(FontRegistry.Bold);
            viewHolder.mCompany.setTypeface(FontRegistry.Regular);
            viewHolder.mStatus.setTypeface(FontRegistry.Bold);
            viewHolder.mDate.setTypeface(FontRegistry.Bold);
            // This is only the initial colour. bindView sets the title colour again for each row
            // based on whether its advertisement is active.
            viewHolder.mTitle.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
            convertView.setTag(viewHolder);
            return convertView;
        }

        private void bindView(int position, ViewHolder viewHolder) {
            hu.dalronor.app.network.entity.Application application = (hu.dalronor.app.network.entity.Application)getItem(position);
            viewHolder.mTitle.setText(application.getAdvertisementPos());
            viewHolder.mCompany.setText(application.getAdvertiserName());
            String prefix = Application.getStaticString(R.string.application_status);
            // Statuses 0 to 3 each append their own string to the prefix. Any other value sets no
            // status text here.
            if (application.getStatus() == 0) {
                viewHolder.mStatus.setText(prefix +" "+Application.getStaticString(R.string.application_status_0));
            }
            else if (application.getStatus() == 1) {
                viewHolder.mStatus.setText(prefix +" "+Application.getStaticString(R.string.application_status_1));
            }
            else if (application.getStatus() == 2) {
                viewHolder.mStatus.setText(prefix +" "+Application.getStaticString(R.string.application_status_2));
            }
            else if (application.getStatus() == 3) {
                viewHolder.mStatus.setText(prefix +" "+Application.getStaticString(R.string.application_status_3));
            }
            // Only the first 16 characters of the date string are shown. A date string shorter
            // than 16 characters makes substring throw.
            viewHolder.mDate.setText(Application.getStaticString(R.string.application_date)+" "+application.getDate().substring(0,16));
            // Both branches set the background and title colour, so a recycled row never keeps the
            // previous row's active or inactive look.
            if (application.isAdvertisementIsActive()) {
                viewHolder.mBaseLayout.setBackgroundColor(Application.getStaticColor(R.color.white));
                viewHolder.mTitle.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
            }
            else {
                viewHolder.mBaseLayout.setBackgroundColor(Application.getStaticColor(R.color.white_already_checked));
                viewHolder.mTitle.setTextColor(Application.getStaticResources().getColor(R.color.colorTextDarkSecondary));
            }

            // The separator is hidden only under the last row. With 5 rows, position 4 hides it
            // and positions 0 to 3 show it.
            if (position == getCount() - 1) {
                viewHolder.mSeparator.setVisibility(View.GONE);
            }
            else {
                viewHolder.mSeparator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // mModel.reloadData() runs on every notification, before the list is told to redraw.
            mModel.reloadData();
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            public ViewGroup mBaseLayout;
            public TextView mTitle;
            public TextView mCompany;
            public TextView mStatus;
            public TextView mDate;
            public ImageView mSeparator;
        }
    }
}

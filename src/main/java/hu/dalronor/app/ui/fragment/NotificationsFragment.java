/*
 * Shows the user's saved notification subscriptions in a swipe-to-refresh list and opens the
 * results for the one tapped. The list reads from the shared notifications model. load fetches
 * items with the stored GCM token, adds them to that model, and has the adapter reload from it.
 * After each load, checkNotificationEntity opens the item matching a pending Notification and then
 * clears it; that Notification comes from arguments, saved state or setNotificationEntity. Two
 * detail panels sit over the list, one to edit an item and one to create one through the filter
 * view. Back presses close the panels and the filter view before the host handles the press.
 */
package hu.dalronor.app.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import hu.dalronor.app.data.model.NotificationsModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.Notification;
import hu.dalronor.app.network.entity.NotificationItem;
import hu.dalronor.app.network.impl.NotificationCall;
import hu.dalronor.app.ui.AbstractAdapter;
import hu.dalronor.app.ui.activity.ResultActivity;
import hu.dalronor.app.ui.widget.FilterView;
import hu.dalronor.app.ui.widget.NotificationDetailView;
import hu.dalronor.app.FontRegistry;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotificationsFragment extends BaseFragment {

    /**
     * Created in onCreate rather than onCreateView, so the same adapter and its model survive view
     * recreation.
     */
    private Adapter mAdapter;

    private ListView mListView;

    private SwipeRefreshLayout mRefreshLayout;

    private View mEmptyView;

    /**
     * Notification whose matching list item should be opened once it appears after a load; set to
     * null once opened, so it opens only once.
     */
    private Notification mEntity;

    /**
     * Created lazily in registerListener and reused across every register and unregister cycle.
     */
    private DataSetObserver mDataObserver;

    /**
     * Tracks registration, so the observer is never added twice or removed when it was not added;
     * the Observable base throws IllegalStateException when asked to unregister an unknown
     * observer.
     */
    private boolean mObserverRegistered;

    private FilterView mFilterView;

    /**
     * Inflated without a parent and attached to the fragment's own toolbar only on tablets.
     */
    private View mActionView;

    private NotificationDetailView mNotificationDetailView;

    private NotificationDetailView mNotificationDetailViewForNew;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    /**
     * The entity is stored under the "entity" key, which onCreate reads back when there is no
     * saved state.
     */
    public static NotificationsFragment newInstance(Notification entity) {
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);

        NotificationsFragment f = new NotificationsFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Saved state takes precedence. Arguments are read only when there is no saved state.
        if (savedInstanceState != null) {
            mEntity = (Notification) savedInstanceState.getSerializable("entity");
        } else if (args != null) {
            mEntity = (Notification) args.getSerializable("entity");
        }

        mAdapter = new Adapter();
        // The adapter is static and holds no fragment reference, so edit clicks reach the fragment
        // only through this listener.
        mAdapter.setEditListener(new Adapter.EditListener() {
            @Override
            public void onEdit(NotificationItem item) {
                showEditFragment(item);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent because it is not placed in the fragment layout; on tablets
        // it is added to the toolbar in onViewCreated.
        mActionView = inflater.inflate(R.layout.appbar_notifications, null);
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets the fragment has its own toolbar, whose back arrow removes this fragment
        // instead of finishing the activity.
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);

            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager()
                            .beginTransaction()
                            .remove(NotificationsFragment.this)
                            .commit();
                }
            });
        }

        mEmptyView = view.findViewById(R.id.empty);

        // Kezeljük azt, amikor elhúztak, hogy frissüljön
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        mNotificationDetailView = (NotificationDetailView) view.findViewById(R.id.notification_detail_view);
        mNotificationDetailViewForNew = (NotificationDetailView) view.findViewById(R.id.notification_detail_view_for_new);

        // Close buttons are optional in the detail layouts, hence the null checks; closing only
        // hides the panel and saves nothing.
        View close = mNotificationDetailView.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotificationDetailView.setVisibility(View.GONE);
                }
            });
        }

        View closeNew = mNotificationDetailViewForNew.findViewById(R.id.close);
        if (closeNew != null) {
            closeNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotificationDetailViewForNew.setVisibility(View.GONE);
                }
            });
        }

        mFilterView = (FilterView) view.findViewById(R.id.filter);
        // The runnable handed to the filter view opens the new-notification panel, so creating a
        // notification goes through the filter view first.
        mFilterView.setNewNotificationMode(new Runnable() {
            @Override
            public void run() {
                createNewNotification();
            }
        });

        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared model directly, because getItem reads the model
                // by position.
                NotificationItem item = (NotificationItem) mAdapter.getItem(position);
                loadNotificationEntries(item);
            }
        });

        TextView newNotification = (TextView) view.findViewById(R.id.new_notification);
        newNotification.setTypeface(FontRegistry.Bold);
        newNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only the filter view; the creation panel follows through the runnable
                // registered at setNewNotificationMode.
                newNotification();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null value is saved too, so an entity that was already opened is not reopened after
        // recreation.
        outState.putSerializable("entity", mEntity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only when the list is empty, so coming back to the screen does not refetch every
        // time; a swipe forces a reload.
        if (mAdapter.isEmpty()) {
            load();
        }
    }

    private void loadNotificationEntries(NotificationItem item) {
        // Guarded because checkNotificationEntity calls this from a network callback, which may
        // run after the fragment has been detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        // The pattern gives the year, month and day with dots, then a 24-hour time with seconds,
        // in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        item.setLastSearchDate(formatter.format(Calendar.getInstance().getTime()));
        // The PUT has no completion listener, so navigation goes ahead without waiting for the
        // server to store the search date.
        NotificationCall.newModifyRequest(item).build().put();

        // Both branches pass true and the item id; a tablet replaces the content_layout pane,
        // while a phone starts a separate activity.
        if (Application.isTablet()) {
            ResultFragment f = ResultFragment.newInstance(true, item.getId());
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_layout, f)
                    .commit();
        } else {
            startActivity(ResultActivity.newInstance(true, item.getId()));
        }
    }

    private void load() {
        if (mRefreshLayout.getMeasuredWidth() == 0) {
            // mRefreshlayout méretének a mérése aszinkron, azaz nem tudjuk, hogy
            // a setRefreshing hívása előtt kell-e a mérésnek lefutnia
            ViewTreeObserver viewTreeObserver = mRefreshLayout.getViewTreeObserver();
            // The listener stays attached frame after frame until a non-zero width appears, then
            // removes itself and shows the spinner; returning true lets each draw proceed.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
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

        // While the request is pending, data changes do not toggle the empty view, so the empty
        // view hidden just below stays hidden until the response arrives.
        unregisterListener();

        mEmptyView.setVisibility(View.GONE);

        NotificationCall.newGetRequest(AppSharedPref.getInstance().getGCMToken())
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int statusCode, Object result) {
                        // Runs for every status: the spinner stops and the observer is reattached,
                        // but only HTTP 200 adds results to the model.
                        mRefreshLayout.setRefreshing(false);
                        registerListener();

                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            Application.getNotificationsModel().addAll((List<NotificationItem>) result);
                            // The adapter override reloads the model before notifying; because the
                            // observer is registered again, the empty view is also updated there.
                            mAdapter.notifyDataSetChanged();
                        }

                        // Covers responses other than 200, where no notification fires and the
                        // empty view is set directly from the current count.
                        if (mAdapter.getCount() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }

                        // The pending entity is checked after every load, even a failed one,
                        // against whatever items the model holds.
                        checkNotificationEntity();
                    }
                })
                .build()
                .get();
    }

    private void registerListener() {
        if (mDataObserver == null) {
            mDataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            };
        }

        if (!mObserverRegistered) {
            mAdapter.registerDataSetObserver(mDataObserver);
            mObserverRegistered = true;
        }
    }

    private void unregisterListener() {
        if (mDataObserver != null && mObserverRegistered) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
            mObserverRegistered = false;
        }
    }

    /**
     * Scans linearly and opens the first item whose id equals notification_id; with no match the
     * entity stays pending and is checked again after the next load. Example: notification_id 7
     * and item ids 3, 7 opens the second row and clears the entity.
     */
    private void checkNotificationEntity() {
        if (mEntity != null) {
            int count = mAdapter.getCount();

            for (int i = 0; i < count; i++) {
                NotificationItem item = (NotificationItem) mAdapter.getItem(i);
                if (mEntity.notification_id == item.getId()) {
                    loadNotificationEntries(item);
                    mEntity = null;
                    break;
                }
            }
        }
    }

    private void showEditFragment(final NotificationItem item) {
        // The item and the delete runnable are set before loadData; the runnable reloads the list
        // so that a deleted item disappears.
        mNotificationDetailView.setNotificationItem(item);
        mNotificationDetailView.setVisibility(View.VISIBLE);

        mNotificationDetailView.setDeleteRunnable(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        mNotificationDetailView.loadData();
    }

    @Override
    public boolean onBackPressed() {
        // Checked in this order: the edit panel, then the new panel, then the filter view;
        // returning true consumes the back press. The edit panel saves its item with a PUT, and
        // the panel is hidden and the list reloaded only when the request completes, whatever the
        // status.
        if (mNotificationDetailView.getVisibility() == View.VISIBLE) {
            NotificationCall.newModifyRequest(mNotificationDetailView.getNotificationItem())
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int statusCode, Object result) {
                            mNotificationDetailView.setVisibility(View.GONE);
                            load();
                        }
                    })
                    .build()
                    .put();
            return true;
        }
        if (mNotificationDetailViewForNew.getVisibility() == View.VISIBLE) {
            mNotificationDetailViewForNew.setVisibility(View.GONE);
            return true;
        }
        if (mFilterView.isShown()) {
            mFilterView.hide();
            return true;
        }
        return false;
    }

    /**
     * Takes effect at the next checkNotificationEntity, that is, after the next load completes.
     */
    public void setNotificationEntity(Notification entity) {
        mEntity = entity;
    }

    private void newNotification() {
        mFilterView.show();
    }

    private void createNewNotification() {
        // The runnable given to the new-mode panel reloads the list so that a created notification
        // shows up.
        mNotificationDetailViewForNew.setNewMode(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        mNotificationDetailViewForNew.setVisibility(View.VISIBLE);
    }

    /**
     * Serves rows straight from the shared notifications model. Item ids are positions, so they do
     * not stay stable across reloads.
     */
    private static class Adapter extends AbstractAdapter {

        private class ViewHolder {
            public TextView mName;

            public TextView mCategories;

            public TextView mFrequency;

            public TextView mCount;

            public ImageView mEditNotification;
        }

        public interface EditListener {
            void onEdit(NotificationItem item);
        }

        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);

        /**
         * The model reference is taken once, when the adapter is constructed.
         */
        private NotificationsModel mModel = Application.getNotificationsModel();

        private EditListener mEditListener;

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

            // The holder is always present here, because newView sets it as the tag of each view
            // it inflates.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            bindView(position, viewHolder);

            return convertView;
        }

        private View newView(ViewGroup parent) {
            View convertView = mInflater.inflate(R.layout.list_item_notification, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mCategories = (TextView) convertView.findViewById(R.id.categories);
            viewHolder.mFrequency = (TextView) convertView.findViewById(R.id.frequency);
            viewHolder.mCount = (TextView) convertView.findViewById(R.id.count);
            viewHolder.mEditNotification = (ImageView) convertView.findViewById(R.id.edit_notification);

            viewHolder.mName.setTypeface(FontRegistry.Bold);
            viewHolder.mCategories.setTypeface(FontRegistry.Regular);
            viewHolder.mFrequency.setTypeface(FontRegistry.Bold);

            convertView.setTag(viewHolder);

            return convertView;
        }

        private void bindView(int position, final ViewHolder viewHolder) {
            final NotificationItem item = (NotificationItem) getItem(position);

            viewHolder.mName.setText(item.getName());
            viewHolder.mCategories.setText(item.getAllNames());

            // Frequency codes 1, 12 and 24 map to their strings; any other code shows blank text,
            // so a recycled row never keeps an old label.
            if (item.getFrequencyType() == 1) {
                viewHolder.mFrequency.setText(Application.getStaticString(R.string.notification_immediately));
            } else if (item.getFrequencyType() == 12) {
                viewHolder.mFrequency.setText(Application.getStaticString(R.string.notification_daily1));
            } else if (item.getFrequencyType() == 24) {
                viewHolder.mFrequency.setText(Application.getStaticString(R.string.notification_daily2));
            } else {
                viewHolder.mFrequency.setText("");
            }

            // A fresh listener captures this position's item, so a recycled row opens the item it
            // is now bound to.
            viewHolder.mEditNotification.setImageResource(R.drawable.notification_edit_icon);
            viewHolder.mEditNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditListener.onEdit(item);
                }
            });

            // The count is hidden and the row's item is stored as its tag before the asynchronous
            // request. On reply, the count shows only if the tag is still that same item by
            // identity. Example: a row bound to A is recycled for B, then A's reply of 5 arrives;
            // the tag is B, so nothing shows. A count request is sent on every bind.
            viewHolder.mCount.setVisibility(View.GONE);
            viewHolder.mCount.setTag(item);

            NotificationCall.newCountRequest(item.getId())
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int statusCode, Object result) {
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                int count = (Integer) result;
                                // A zero count leaves the label hidden.
                                if (count > 0 && viewHolder.mCount.getTag() == item) {
                                    viewHolder.mCount.setVisibility(View.VISIBLE);
                                    viewHolder.mCount.setText(String.valueOf(count)
                                            + " "
                                            + Application.getStaticString(R.string.new_notification));
                                }
                                // Recorded for every 200 reply, even when the row was rebound and
                                // the count was not shown.
                                Application.setNotificationNewCount(item.getId(), count);
                            }
                        }
                    })
                    .build()
                    .get();
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloading first means getCount and getItem reflect the current model when observers
            // are notified.
            mModel.reloadData();
            super.notifyDataSetChanged();
        }

        public void setEditListener(EditListener listener) {
            mEditListener = listener;
        }
    }

    @Override
    protected int getTabbarIndex() {
        return 3;
    }
}

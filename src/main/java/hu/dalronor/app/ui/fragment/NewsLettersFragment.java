/*
 * Lists the entries of the application-wide NotificationsModel and reloads them on every resume.
 * Each reload requests data with the stored GCM token and adds the result to that model. Two paths
 * set the empty view: an adapter observer after each change, and the request callback after each
 * response. The new-newsletter button opens NewsLetterFragment, added on top of content_layout on
 * tablets or as NewsLetterActivity on phones. On tablets this fragment also gets a toolbar with a
 * back button that removes it.
 */
package hu.dalronor.app.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.NotificationsModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.impl.NotificationCall;
import hu.dalronor.app.ui.AbstractAdapter;
import hu.dalronor.app.ui.activity.NewsLetterActivity;
import hu.dalronor.app.FontRegistry;

import java.net.HttpURLConnection;
import java.util.List;

public class NewsLettersFragment extends BaseFragment {

    private View mActionView;
    private Adapter mAdapter;
    private View mEmptyView;
    private TextView mNewNewsletter;

    public static NewsLettersFragment newInstance() {
        return new NewsLettersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter reads directly from the shared model held by Application, so its data is not
        // owned by this fragment.
        mAdapter = new Adapter();
        // Runs after every notifyDataSetChanged. The null check covers changes that arrive before
        // onViewCreated has looked up the empty view.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (mEmptyView != null) {
                    mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionView = inflater.inflate(R.layout.appbar_newsletters, null);

        return inflater.inflate(R.layout.fragment_newsletters, container, false);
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
                    getFragmentManager().beginTransaction().remove(NewsLettersFragment.this).commit();
                }
            });
        }

        mEmptyView = view.findViewById(R.id.empty);

        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mNewNewsletter = (TextView) view.findViewById(R.id.new_newsletter);
        mNewNewsletter.setTypeface(FontRegistry.Bold);
        mNewNewsletter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On tablets the new fragment is added, not replaced, so this list stays
                // underneath it in content_layout.
                if (Application.isTablet()) {
                    NewsLetterFragment f = NewsLetterFragment.newInstance();
                    getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
                } else {
                    startActivity(NewsLetterActivity.newInstance());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the list each time the screen returns,
        // for example after closing the newsletter screen.
        load();
    }

    private void load() {
        NotificationCall.newGetRequest(AppSharedPref.getInstance().getGCMToken())
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        // Only a 200 response changes the model; the result is added as a raw List
                        // and then the adapter reloads.
                        if (status == HttpURLConnection.HTTP_OK) {
                            Application.getNotificationsModel().addAll((List) result);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Runs for every status, so a failed request still sets the empty view
                        // from whatever the model already held.
                        if (mAdapter.getCount() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * A list adapter over the shared NotificationsModel: its count, item lookup and reload all go
     * through that model.
     */
    private static class Adapter extends AbstractAdapter {

        private NotificationsModel mModel = Application.getNotificationsModel();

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
            // Row ids are simply positions, so they change whenever the model's order or size
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder in its tag; only new rows are
            // inflated.
            if (convertView == null) {
                convertView = newView(parent);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            bindView(position, viewHolder);
            return convertView;
        }

        private View newView(ViewGroup parent) {
            View convertView = mInflater.inflate(R.layout.list_item_newsletter, parent, false);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mName.setTypeface(FontRegistry.Bold);

            convertView.setTag(viewHolder);

            return convertView;
        }

        private void bindView(int position, ViewHolder viewHolder) {
            // Sets the name to an empty string for every row, whatever the position.
            viewHolder.mName.setText("");
        }

        @Override
        public void notifyDataSetChanged() {
            // The model reloads before observers are notified, so the empty-view observer reads
            // the updated count.
            mModel.reloadData();
            super.notifyDataSetChanged();
        }

        private class ViewHolder {

            public TextView mName;

        }
    }
}

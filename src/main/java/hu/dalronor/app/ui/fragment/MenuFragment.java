/*
 * Builds the navigation menu list, whose entries depend on whether AppSharedPref reports a
 * logged-in user. The menu is rebuilt whenever any shared preference changes. Taps are dispatched
 * by menu id to a host-supplied MenuListener and reported to TrackerEventManager and
 * MobileAppCampaign. The adapter is created in onCreate and filled in onViewCreated, but it is
 * attached to the ListView only in onActivityCreated. The preference listener lives from
 * onViewCreated to onDestroyView. Header visibility can be requested before the view exists; it is
 * cached until onViewCreated applies it.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.ui.data.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

    private ListView mListView;
    private MenuAdapter mAdapter;
    private MenuListener mMenuListener;
    private ImageView mHeaderView;
    /**
     * Defaults to false, so the header stays GONE unless applyChangesForOrientation(true) ran
     * before the view was built.
     */
    private boolean mHeaderVisibilityCache;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance rather than per view, so it is already available when
        // onViewCreated fills it and onActivityCreated attaches it.
        mAdapter = new MenuAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeaderView = (ImageView) view.findViewById(R.id.header);
        // Applies the value that applyChangesForOrientation stored while no header view existed
        // yet.
        mHeaderView.setVisibility(mHeaderVisibilityCache ? View.VISIBLE : View.GONE);

        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by the item's menu id, not its position, because the two menus
                // order items differently: position 2 is competitions (id 3) when logged in but
                // saved jobs (id 4) when logged out.
                final int menuId = ((MenuItem) mAdapter.getItem(position)).getMenuId();

                // menu ids as set in updateMenu()
                switch (menuId) {
                    case 1:
                        mMenuListener.onSearchClick();
                        break;
                    case 2:
                        mMenuListener.onSearchDetailsClick();
                        break;
                    case 3:
                        mMenuListener.onCompetitionsClick();
                        break;
                    case 4:
                        mMenuListener.onSavedJobsClick();
                        // Saved jobs, login and registration also send their own navigation event,
                        // in addition to the generic menu tracking after the switch.
                        TrackerEventManager.trackNavigationSavedJobs();
                        break;
                    case 5:
                        mMenuListener.onNewsletterClick();
                        break;
                    case 6:
                        mMenuListener.onNotificationsClick();
                        break;
                    case 7:
                        mMenuListener.onSettingsClick();
                        break;
                    case 8:
                        mMenuListener.onLoginClick();
                        TrackerEventManager.trackNavigationLogin();
                        break;
                    case 9:
                        mMenuListener.onLogoutClick();
                        break;
                    case 10:
                        mMenuListener.onRegistrationClick();
                        TrackerEventManager.trackNavigationRegistration();
                        break;
                    case 11:
                        mMenuListener.onImpressumClick();
                        break;
                }

                // Runs for every tap, including an id with no matching case; the item's string
                // resource is resolved to its localized text, and that text is what both tracking
                // calls receive.
                String menuName = getString(((MenuItem) mAdapter.getItem(position)).getName());
                TrackerEventManager.trackMenuItem(menuName);
                MobileAppCampaign.getInstance().menuUsage(getActivity(), menuName);
            }
        });

        // Paired with the unregister in onDestroyView, so preference changes rebuild the menu only
        // while this view exists.
        AppSharedPref.getInstance().registerOnSharedPreferenceChangeListener(mChangeListener);
        // Fills the adapter for the current login state before onActivityCreated attaches it to
        // the list.
        updateMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onViewCreated and is done before super tears the view down.
        AppSharedPref.getInstance().unregisterOnSharedPreferenceChangeListener(mChangeListener);

        super.onDestroyView();
    }

    /**
     * Builds eight items for either login state; the shared ids are 1, 2, 4, 6, 7 and 11. Logged
     * in adds competitions (3) and logout (9), and the logout item shows the stored email through
     * wrapper_text. Logged out instead adds login (8) and registration (10), and the registration
     * item carries registration_text as its second description. Each id matches a case in
     * onItemClick.
     */
    private void updateMenu() {
        List<MenuItem> items = new ArrayList<MenuItem>();

        if (AppSharedPref.getInstance().isLoggedIn()) {
            items.add(new MenuItem()
                    .setMenuId(1)
                    .setIcon(R.drawable.ic_menu_home)
                    .setName(R.string.menu_item_search));
            items.add(new MenuItem()
                    .setMenuId(2)
                    .setIcon(R.drawable.menu_icon_search_details)
                    .setName(R.string.menu_item_search_details));
            items.add(new MenuItem()
                    .setMenuId(3)
                    .setIcon(R.drawable.menu_icon_competitions)
                    .setName(R.string.menu_item_competitions));
            items.add(new MenuItem()
                    .setMenuId(4)
                    .setIcon(R.drawable.menu_icon_saved_jobs)
                    .setName(R.string.menu_item_saved_jobs));
            items.add(new MenuItem()
                    .setMenuId(6)
                    .setIcon(R.drawable.menu_icon_notifications)
                    .setName(R.string.menu_item_notifications));
            items.add(new MenuItem()
                    .setMenuId(7)
                    .setIcon(R.drawable.menu_icon_settings)
                    .setName(R.string.menu_item_settings));
            items.add(new MenuItem()
                    .setMenuId(11)
                    .setIcon(R.drawable.impresszum_ikon_i)
                    .setName(R.string.menu_item_impressum));
            items.add(new MenuItem()
                    .setMenuId(9)
                    .setIcon(R.drawable.menu_icon_logout)
                    .setName(R.string.menu_item_logout)
                    .setDescription1(R.string.wrapper_text)
                    .setDescription1Data(AppSharedPref.getInstance().getEmail()));
        } else {
            items.add(new MenuItem()
                    .setMenuId(1)
                    .setIcon(R.drawable.ic_menu_home)
                    .setName(R.string.menu_item_search));
            items.add(new MenuItem()
                    .setMenuId(2)
                    .setIcon(R.drawable.menu_icon_search_details)
                    .setName(R.string.menu_item_search_details));
            items.add(new MenuItem()
                    .setMenuId(4)
                    .setIcon(R.drawable.menu_icon_saved_jobs)
                    .setName(R.string.menu_item_saved_jobs));
            items.add(new MenuItem()
                    .setMenuId(6)
                    .setIcon(R.drawable.menu_icon_notifications)
                    .setName(R.string.menu_item_notifications));
            items.add(new MenuItem()
                    .setMenuId(7)
                    .setIcon(R.drawable.menu_icon_settings)
                    .setName(R.string.menu_item_settings));
            items.add(new MenuItem()
                    .setMenuId(11)
                    .setIcon(R.drawable.impresszum_ikon_i)
                    .setName(R.string.menu_item_impressum));
            items.add(new MenuItem()
                    .setMenuId(8)
                    .setIcon(R.drawable.menu_icon_login)
                    .setName(R.string.menu_item_login));
            items.add(new MenuItem()
                    .setMenuId(10)
                    .setIcon(R.drawable.menu_icon_registration)
                    .setName(R.string.menu_item_registration)
                    .setDescription2(R.string.registration_text));
        }

        // The whole list is handed to the adapter in a single call.
        mAdapter.addAll(items);
    }

    /**
     * Reacts to a change of any key, not only the login state; for example, a changed stored email
     * refreshes the logout item's text.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            updateMenu();
        }
    };

    /**
     * Implemented by the host; onItemClick calls one method per menu id, and id 5 maps to
     * onNewsletterClick.
     */
    public interface MenuListener {
        void onSearchClick();
        void onSearchDetailsClick();
        void onCompetitionsClick();
        void onSavedJobsClick();
        void onNewsletterClick();
        void onNotificationsClick();
        void onSettingsClick();
        void onLoginClick();
        void onLogoutClick();
        void onRegistrationClick();
        void onImpressumClick();
    }

    /**
     * Must be set before the user taps an item, because onItemClick calls the listener without a
     * null check.
     */
    public void setMenuListener(MenuListener listener) {
        mMenuListener = listener;
    }

    /**
     * Before onViewCreated the value is only cached; afterwards it is applied to the header
     * directly and the cache is left unchanged. A view created later therefore starts from the
     * last value cached before any view existed.
     */
    public void applyChangesForOrientation(boolean headerVisibility) {
        if (mHeaderView == null) {
            mHeaderVisibilityCache = headerVisibility;
        } else {
            mHeaderView.setVisibility(headerVisibility ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Base for the app's fragments that builds the tab bar on each new view and keeps its notification
 * badge current through EventBus. The fragment is registered only between onStart and onStop, asks
 * Application for counts on start and on resume, and each NotificationCountsEvent updates the
 * badge on its view.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.event.NotificationCountsEvent;
import hu.dalronor.app.util.TabbarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabbarUtil.makeTabbar(view, getTabbarIndex());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        Application.sendNotificationAllCount();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.updateNotificationCounts();
    }

    /**
     * -1 by default; subclasses return their own tab position for TabbarUtil.
     */
    protected int getTabbarIndex() {
        return -1;
    }

    @Subscribe
    public void onNotificationCountsEvent(NotificationCountsEvent event) {
        TabbarUtil.updateNotificationCount(getView(), event.getAllCount());        
    }

    protected void showFragment(BaseFragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
    }
}

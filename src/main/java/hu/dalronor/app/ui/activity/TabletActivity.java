/*
 * Tablet variant of MainActivity that rearranges the screen for the current orientation. onCreate
 * applies the starting orientation, and onConfigurationChanged applies each new one. Both paths go
 * through setupForOrientation, which toggles the action bar, moves the menu fragment between two
 * containers, and repositions any login or registration dialog fragment held by MainActivity.
 */
package hu.dalronor.app.ui.activity;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.fragment.MenuFragment;

public class TabletActivity extends MainActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupForOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupForOrientation(newConfig.orientation);
    }

    private void setupForOrientation(int orientation) {
        // Only portrait counts as portrait. Landscape, square or undefined all take the
        // locked-menu, hidden-action-bar layout.
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        changeActionBarVisibility(isPortrait);
        changeMenuVisibility(isPortrait);
        if (mLoginDialogFragment != null) {
            mLoginDialogFragment.updatePosition();
        }
        if (mRegistrationDialogFragment != null) {
            mRegistrationDialogFragment.updatePosition();
        }
    }

    private void changeActionBarVisibility(final boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    private void changeMenuVisibility(final boolean isUnlocked) {
        // Skipped while finishing, so no fragment transaction runs on a closing activity.
        if (!isFinishing()) {
            // The fragment is removed and pending transactions are executed first, because the
            // same instance cannot be added to another container while it is still attached.
            if (mMenuFragment.isAdded()) {
                getFragmentManager().beginTransaction().remove(mMenuFragment).commitAllowingStateLoss();
                getFragmentManager().executePendingTransactions();
            }
            mMenuFragment.applyChangesForOrientation(!isUnlocked);
            FragmentTransaction t = getFragmentManager().beginTransaction();
            if (isUnlocked) {
                t.add(R.id.unlocked_menu_layout, mMenuFragment, MenuFragment.class.getName());
            } else {
                t.add(R.id.locked_menu_layout, mMenuFragment, MenuFragment.class.getName());
            }
            // commitAllowingStateLoss lets this run after state is saved, such as during a
            // configuration change, at the cost of the placement not being kept in saved state.
            t.commitAllowingStateLoss();
        }
    }
}

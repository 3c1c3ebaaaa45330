/*
 * Wraps the activity_main layout in typed references. inflate builds the view tree and hands it to
 * bind. bind checks that each required child exists and stores it in a public final field. It
 * fails fast with a NullPointerException naming the first missing view, so a layout edit that
 * drops an id breaks here rather than at first use. The root FrameLayout also fills the container
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hu.dalronor.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding object for activity_main.xml
 */
public final class ActivityMainBinding implements ViewBinding {

    private final FrameLayout rootView;

    /**
     * Not looked up by id: bind stores the root view itself here, so container and getRoot()
     * return the same FrameLayout.
     */
    public final FrameLayout container;
    public final BottomNavigationView bottomNavigation;
    public final FrameLayout rootForInsetCalc;
    public final RelativeLayout splash;
    public final FrameLayout tabContainer;
    public final FrameLayout tabContainerModal;

    private ActivityMainBinding(FrameLayout rootView, FrameLayout container,
            BottomNavigationView bottomNavigation, FrameLayout rootForInsetCalc,
            RelativeLayout splash, FrameLayout tabContainer, FrameLayout tabContainerModal) {
        this.rootView = rootView;
        this.container = container;
        this.bottomNavigation = bottomNavigation;
        this.rootForInsetCalc = rootForInsetCalc;
        this.splash = splash;
        this.tabContainer = tabContainer;
        this.tabContainerModal = tabContainerModal;
    }

    public static ActivityMainBinding bind(View view) {
        // This cast runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException instead of the missing-view error.
        FrameLayout root = (FrameLayout) view;
        // id always holds the last id tried, and a null lookup falls through the nested ifs with
        // it unchanged, so the thrown message names that view. Example: if splash is absent,
        // bottom_navigation and root_for_inset_calc are found, id is left at R.id.splash, and the
        // message names splash.
        int id = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(view, id);
        if (bottomNavigation != null) {
            id = R.id.root_for_inset_calc;
            FrameLayout rootForInsetCalc = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (rootForInsetCalc != null) {
                id = R.id.splash;
                RelativeLayout splash = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (splash != null) {
                    id = R.id.tab_container;
                    FrameLayout tabContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (tabContainer != null) {
                        id = R.id.tab_container_modal;
                        FrameLayout tabContainerModal = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (tabContainerModal != null) {
                            return new ActivityMainBinding((FrameLayout) view, root,
                                    bottomNavigation, rootForInsetCalc, splash, tabContainer, tabContainerModal);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null; getResourceName gives the full
        // name of that id.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the layout is inflated detached and without parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's own root rather than the parent,
        // which is what bind expects. Attaching is then done by hand, and attachToParent true with
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

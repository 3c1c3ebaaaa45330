/*
 * Holds typed references to the views of fragment_company_detail, built by inflating that layout
 * or by binding an existing view tree. bind walks seventeen ids in a fixed order, each lookup
 * nested inside the success of the one before. Only when all are present does it build the object;
 * the first missing id ends the walk with a NullPointerException naming it. The toolbar entry is
 * wrapped by ToolbarBinding, so that nested layout gets its own typed binding. All fields are
 * final and set once in the private constructor, so an instance never changes after bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import hu.dalronor.app.R;
import hu.dalronor.app.util.EnhancedDynamicHeightViewPager;
import hu.dalronor.company.ui.widgets.CompanyHeaderView;
import hu.dalronor.company.ui.widgets.SwitcherIOS;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding object for fragment_company_detail.xml
 */
public final class CompanyDetailBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout and returned by getRoot(); it is never
     * looked up by id.
     */
    private final ConstraintLayout rootLayout;

    public final CompanyHeaderView companyHeader;
    /**
     * Found under the id follow_success, not under a name matching the field.
     */
    public final ConstraintLayout successLayout;
    public final TextView followSuccessEdit;
    public final TextView followSuccessTitle;
    public final ShimmerFrameLayout loadScreen;
    public final LinearLayout loadScreenView;
    public final ImageView notificationIcon;
    /**
     * Found under the id report_success; the close, ok and title views are each looked up on their
     * own.
     */
    public final ConstraintLayout reportSuccessLayout;
    public final ImageView reportSuccessClose;
    public final ImageView reportSuccessOk;
    public final TextView reportSuccessTitle;
    public final LinearLayout scrollRoot;
    public final ScrollView scrollView;
    public final SwitcherIOS tabs;
    /**
     * A nested binding rather than a view: bind finds the toolbar view by id and passes it to
     * ToolbarBinding.bind.
     */
    public final ToolbarBinding toolbar;
    /**
     * Held as a plain View, so callers get no widget-specific methods without a cast.
     */
    public final View view2;
    public final EnhancedDynamicHeightViewPager viewPager;

    private CompanyDetailBinding(ConstraintLayout rootView, CompanyHeaderView companyHeader,
            ConstraintLayout successLayout, TextView followSuccessEdit, TextView followSuccessTitle,
            ShimmerFrameLayout loadScreen, LinearLayout loadScreenView, ImageView notificationIcon,
            ConstraintLayout reportSuccessLayout, ImageView reportSuccessClose, ImageView reportSuccessOk,
            TextView reportSuccessTitle, LinearLayout scrollRoot, ScrollView scrollView, SwitcherIOS tabs,
            ToolbarBinding toolbar, View view2, EnhancedDynamicHeightViewPager viewPager) {
        this.rootLayout = rootView;
        this.companyHeader = companyHeader;
        this.successLayout = successLayout;
        this.followSuccessEdit = followSuccessEdit;
        this.followSuccessTitle = followSuccessTitle;
        this.loadScreen = loadScreen;
        this.loadScreenView = loadScreenView;
        this.notificationIcon = notificationIcon;
        this.reportSuccessLayout = reportSuccessLayout;
        this.reportSuccessClose = reportSuccessClose;
        this.reportSuccessOk = reportSuccessOk;
        this.reportSuccessTitle = reportSuccessTitle;
        this.scrollRoot = scrollRoot;
        this.scrollView = scrollView;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.view2 = view2;
        this.viewPager = viewPager;
    }

    public static CompanyDetailBinding bind(View view) {
        // Each step stores the id before looking it up, so the throw at the end reports whichever
        // id was tried last. Example: if notification_icon is missing, companyHeader through
        // load_screen_view are found (six lookups), id holds R.id.notification_icon, and that view
        // is named in the message.
        int id = R.id.companyHeader;
        CompanyHeaderView companyHeader = (CompanyHeaderView) ViewBindings.findChildViewById(view, id);
        if (companyHeader != null) {
            id = R.id.follow_success;
            ConstraintLayout successLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (successLayout != null) {
                id = R.id.follow_success_edit;
                TextView followSuccessEdit = (TextView) ViewBindings.findChildViewById(view, id);
                if (followSuccessEdit != null) {
                    id = R.id.follow_success_title;
                    TextView followSuccessTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (followSuccessTitle != null) {
                        id = R.id.load_screen;
                        ShimmerFrameLayout loadScreen = (ShimmerFrameLayout) ViewBindings.findChildViewById(view, id);
                        if (loadScreen != null) {
                            id = R.id.load_screen_view;
                            LinearLayout loadScreenView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (loadScreenView != null) {
                                id = R.id.notification_icon;
                                ImageView notificationIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (notificationIcon != null) {
                                    // From here the four report_success ids are checked in a row;
                                    // a layout that keeps the container but drops one of its parts
                                    // still fails at that part's id.
                                    id = R.id.report_success;
                                    ConstraintLayout reportSuccessLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (reportSuccessLayout != null) {
                                        id = R.id.report_success_close;
                                        ImageView reportSuccessClose = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (reportSuccessClose != null) {
                                            id = R.id.report_success_ok;
                                            ImageView reportSuccessOk = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (reportSuccessOk != null) {
                                                id = R.id.report_success_title;
                                                TextView reportSuccessTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (reportSuccessTitle != null) {
                                                    id = R.id.scrollRoot;
                                                    LinearLayout scrollRoot = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (scrollRoot != null) {
                                                        // Written with the full class name, but it is the
                                                        // same R class imported above, so the id is no
                                                        // different from the others.
                                                        id = hu.dalronor.app.R.id.scrollView;
                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                                                        if (scrollView != null) {
                                                            id = R.id.tabs;
                                                            SwitcherIOS tabs = (SwitcherIOS) ViewBindings.findChildViewById(view, id);
                                                            if (tabs != null) {
                                                                id = R.id.toolbar;
                                                                // Fetched as an untyped View and only checked for
                                                                // null here; any checks on its own children are left
                                                                // to ToolbarBinding.bind.
                                                                View toolbarView = ViewBindings.findChildViewById(view, id);
                                                                if (toolbarView != null) {
                                                                    // Runs before view2 and viewPager are looked up, so
                                                                    // anything ToolbarBinding.bind throws surfaces
                                                                    // before those two checks.
                                                                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                                                    id = R.id.view2;
                                                                    View view2 = ViewBindings.findChildViewById(view, id);
                                                                    if (view2 != null) {
                                                                        id = R.id.viewPager;
                                                                        EnhancedDynamicHeightViewPager viewPager = (EnhancedDynamicHeightViewPager) ViewBindings.findChildViewById(view, id);
                                                                        if (viewPager != null) {
                                                                            // The root is cast only here, after every lookup, so
                                                                            // a root of the wrong type passes all seventeen
                                                                            // checks and then throws ClassCastException.
                                                                            return new CompanyDetailBinding((ConstraintLayout) view, companyHeader,
                                                                                    successLayout, followSuccessEdit, followSuccessTitle, loadScreen,
                                                                                    loadScreenView, notificationIcon, reportSuccessLayout, reportSuccessClose,
                                                                                    reportSuccessOk, reportSuccessTitle, scrollRoot, scrollView, tabs,
                                                                                    toolbar, view2, viewPager);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id left in id
        // into its full package:type/entry name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CompanyDetailBinding inflate(LayoutInflater inflater) {
        // No parent: the layout is inflated detached, without parent layout parameters, and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static CompanyDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout's own root, which bind needs
        // to cast and search. Attaching is then done by hand, and attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_company_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

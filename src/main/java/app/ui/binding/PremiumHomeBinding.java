/*
 * Holds references to the views of the premium home screen layout, including a nested binding for
 * the included toolbar. inflate builds the tree and passes it to bind, which looks up each
 * required view by ID. bind stops at the first missing one with a NullPointerException; otherwise
 * it hands them all to the private constructor, which only stores them. The toolbar field differs
 * from the rest: bind finds the toolbar's view and wraps it with ToolbarBinding.bind, so the field
 * holds that binding rather than a view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.util.EnhancedDynamicHeightViewPager;
import hu.dalronor.premium.ui.widgets.SegmentedControl;

public final class PremiumHomeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView expandWelcomeButton;

  public final ImageView filterButton;

  public final TextView messageTextView;

  public final TextView notificationActionButton;

  public final ImageView notificationCloseButton;

  public final ImageView notificationIcon;

  public final TextView notificationMessage;

  public final TextView notificationTitle;

  public final ConstraintLayout notificationView;

  public final LinearLayout scrollRoot;

  public final ScrollView scrollView;

  public final SegmentedControl segmentedControl;

  public final TextView textView;

  /**
   * A binding object, not a View; the toolbar's own views are reached through it, and it is built
   * from the view that carries the toolbar ID in this layout.
   */
  public final ToolbarBinding toolbar;

  public final EnhancedDynamicHeightViewPager viewPager;

  /**
   * Only stores its arguments; several share a type, so a swapped argument in bind's call would
   * compile yet bind the wrong views.
   */
  private PremiumHomeBinding(ConstraintLayout rootView,
      ImageView expandWelcomeButton, ImageView filterButton,
      TextView messageTextView, TextView notificationActionButton,
      ImageView notificationCloseButton, ImageView notificationIcon,
      TextView notificationMessage, TextView notificationTitle,
      ConstraintLayout notificationView, LinearLayout scrollRoot,
      ScrollView scrollView, SegmentedControl segmentedControl,
      TextView textView, ToolbarBinding toolbar,
      EnhancedDynamicHeightViewPager viewPager) {
    this.rootView = rootView;
    this.expandWelcomeButton = expandWelcomeButton;
    this.filterButton = filterButton;
    this.messageTextView = messageTextView;
    this.notificationActionButton = notificationActionButton;
    this.notificationCloseButton = notificationCloseButton;
    this.notificationIcon = notificationIcon;
    this.notificationMessage = notificationMessage;
    this.notificationTitle = notificationTitle;
    this.notificationView = notificationView;
    this.scrollRoot = scrollRoot;
    this.scrollView = scrollView;
    this.segmentedControl = segmentedControl;
    this.textView = textView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated without layout parameters from a
   * parent and is not attached; callers must add it to a view hierarchy themselves.
   */
  public static PremiumHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it; the
   * inflater always gets false so that adding happens here, after inflation.
   */
  public static PremiumHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup, so a break leaves it naming the missing view for the error
   * after the block; checks run in field order, so only the first missing view is reported.
   */
  public static PremiumHomeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.expandWelcomeButton;
      ImageView expandWelcomeButton = ViewBindings.findChildViewById(rootView, id);
      if (expandWelcomeButton == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notificationActionButton;
      TextView notificationActionButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationActionButton == null) {
        break missingId;
      }

      id = R.id.notificationCloseButton;
      ImageView notificationCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationCloseButton == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.notificationView;
      ConstraintLayout notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.scrollRoot;
      LinearLayout scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      // Written with the fully qualified R, which is the same class as the imported R, so it
      // resolves to the same ID as an unqualified reference would.
      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.segmentedControl;
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because the toolbar gets its own binding; only the presence of
      // this view is checked here, and its contents are handled by ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the viewPager check, so any failure raised inside it surfaces before a missing
      // viewPager would be reported.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewPager;
      EnhancedDynamicHeightViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after all the lookups have passed.
      return new PremiumHomeBinding((ConstraintLayout) rootView, expandWelcomeButton, filterButton,
          messageTextView, notificationActionButton, notificationCloseButton, notificationIcon,
          notificationMessage, notificationTitle, notificationView, scrollRoot, scrollView,
          segmentedControl, textView, binding_toolbar, viewPager);
    }
    // Only reached by a break; the message carries the full resource name of the first missing
    // view, and no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

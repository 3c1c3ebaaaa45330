/*
 * Gives typed access to the views of the job detail screen: a toolbar with back button and two
 * auto-fitting title texts, a toolbar background, and a WebView. inflate and inflateWithParent
 * both inflate applications_fragment_job_detail and pass the tree to bind. bind resolves each
 * child by ID in a fixed order and throws on the first one missing. The root layout is exposed
 * twice, through getRoot and as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.AutoFitTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JobDetailFragmentBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AutoFitTextView actionBarTitleResults;

  public final AutoFitTextView actionBarTitleResultsNum;

  public final ImageView backButton;

  /**
   * Same object as root; bind takes it from rootView itself rather than looking up a child.
   */
  public final ConstraintLayout content;

  /**
   * Looked up under R.id.root_toolbar_bg, so renaming that ID in the layout means changing the
   * lookup in bind, not this field name.
   */
  public final FrameLayout toolbarBackground;

  public final RelativeLayout toolbarRootLayout;

  public final WebView webView;

  private JobDetailFragmentBinding(final ConstraintLayout root,
      final AutoFitTextView actionBarTitleResults, final AutoFitTextView actionBarTitleResultsNum,
      final ImageView backButton, final ConstraintLayout content,
      final FrameLayout toolbarBackground, final RelativeLayout toolbarRootLayout,
      final WebView webView) {
    this.root = root;
    this.actionBarTitleResults = actionBarTitleResults;
    this.actionBarTitleResultsNum = actionBarTitleResultsNum;
    this.backButton = backButton;
    this.content = content;
    this.toolbarBackground = toolbarBackground;
    this.toolbarRootLayout = toolbarRootLayout;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static JobDetailFragmentBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up, so the exception after a break names the first missing view.
    int id;
    missingId: {
      // Lookup order decides which missing view is reported. If both the results title and the
      // back button are absent, only action_bar_title_results is named.
      id = R.id.action_bar_title_results;
      final AutoFitTextView actionBarTitleResults = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleResults == null) {
        break missingId;
      }

      id = R.id.action_bar_title_results_num;
      final AutoFitTextView actionBarTitleResultsNum = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleResultsNum == null) {
        break missingId;
      }

      id = R.id.backButton;
      final ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This cast comes after three lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once those three views exist.
      final ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.root_toolbar_bg;
      final FrameLayout toolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = R.id.toolbar_root_layout;
      final RelativeLayout toolbarRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRootLayout == null) {
        break missingId;
      }

      // Last required view; once it resolves, every field is non-null and the constructor runs.
      id = R.id.webView;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new JobDetailFragmentBinding((ConstraintLayout) rootView, actionBarTitleResults,
          actionBarTitleResultsNum, backButton, content, toolbarBackground, toolbarRootLayout,
          webView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static JobDetailFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    // Shortcut for inflating without a parent, so the root gets no layout params from a container
    // and stays detached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static JobDetailFragmentBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated unattached and added to parent afterwards when attachToParent is set,
    // so bind always gets the inflated root.
    final View root = inflater.inflate(R.layout.applications_fragment_job_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return JobDetailFragmentBinding.bind(root);
  }
}

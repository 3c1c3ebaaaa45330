/*
 * Binds the CV generator screen's layout to typed fields for ten required children, including a
 * pager, zoom controls and a nested toolbar binding. inflate builds the tree and passes its root
 * to bind. bind looks the children up in alphabetical order of their ids and returns an instance
 * only when every one is found. On the first absent id it throws a NullPointerException whose
 * message carries that id's full resource name. The binding holds references only and keeps no
 * other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.SlowViewPager;

import hu.dalronor.app.R;

public final class CvGeneratorBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView selectedPageInfo;

  @NonNull
  public final ImageView swipeHand;

  /**
   * A nested binding created from the toolbar view, so the toolbar's inner views are reached
   * through this object and not by id lookups on the root.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final SlowViewPager viewPager;

  /**
   * Plain View field; bind does not cast it, so the layout may use any view type for this id.
   */
  @NonNull
  public final View zoomBackground;

  @NonNull
  public final ImageView zoomIcon;

  @NonNull
  public final TextView zoomIn;

  @NonNull
  public final TextView zoomOut;

  private CvGeneratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView downloadButton, @NonNull TextView infoTitle,
      @NonNull TextView selectedPageInfo, @NonNull ImageView swipeHand,
      @NonNull ToolbarBinding toolbar, @NonNull SlowViewPager viewPager,
      @NonNull View zoomBackground, @NonNull ImageView zoomIcon, @NonNull TextView zoomIn,
      @NonNull TextView zoomOut) {
    // Each field is assigned exactly once here; the private constructor means instances come only
    // from bind, after all lookups have succeeded.
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.infoTitle = infoTitle;
    this.selectedPageInfo = selectedPageInfo;
    this.swipeHand = swipeHand;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.zoomBackground = zoomBackground;
    this.zoomIcon = zoomIcon;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that neither gives the root a parent for layout params nor attaches it
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the inflated root; when attachToParent is true
    // the root is added to the parent afterwards, and bind gets the same view in both cases.
    View root = inflater.inflate(R.layout.fragment_cv_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvGeneratorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id first and breaks out on null, so whichever lookup fails first decides the
    // reported id and the later lookups are never made.
    missingId: {
      id = R.id.downloadButton;
      TextView downloadButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.selectedPageInfo;
      TextView selectedPageInfo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectedPageInfo == null) {
        break missingId;
      }

      id = R.id.swipeHand;
      ImageView swipeHand = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeHand == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its only use is as input to ToolbarBinding.bind.
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built in the middle of the sequence, so it is created before
      // viewPager and the zoom views are checked; if one of those is absent, the nested binding is
      // discarded with the exception.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewPager;
      // The cast to SlowViewPager fails with ClassCastException, not the missing-view exception,
      // if a view of another type carries this id.
      SlowViewPager viewPager = (SlowViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.zoomBackground;
      View zoomBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (zoomBackground == null) {
        break missingId;
      }

      id = R.id.zoomIcon;
      ImageView zoomIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (zoomIcon == null) {
        break missingId;
      }

      id = R.id.zoomIn;
      TextView zoomIn = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (zoomIn == null) {
        break missingId;
      }

      id = R.id.zoomOut;
      TextView zoomOut = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order; several neighbours share the
      // type TextView, so a swap would still compile but fill the wrong fields.
      return new CvGeneratorBinding((ConstraintLayout) rootView, downloadButton, infoTitle,
          selectedPageInfo, swipeHand, binding_toolbar, viewPager, zoomBackground, zoomIcon, zoomIn,
          zoomOut);
    }
    // For example, with the first eight lookups successful and zoomIn absent, id is R.id.zoomIn
    // and the message ends in package:id/zoomIn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

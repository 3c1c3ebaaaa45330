/*
 * Maps the fragment_detail_report_info_sheet layout onto one object holding its ConstraintLayout
 * root and nine named children: the cancelButton and nextButton TextViews, a close image, two
 * nested ConstraintLayouts, two explanation labels and two images. inflate creates the view tree
 * and routes it through bind, and bind can also be given a tree built elsewhere. Construction
 * happens only after every lookup succeeds, so each public field is non-null for the life of the
 * instance. A tree lacking any child aborts with an exception naming that child's resource.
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

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailReportInfoSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout constraintLayout30;

  @NonNull
  public final ConstraintLayout constraintLayout31;

  @NonNull
  public final TextView explanation2Label;

  @NonNull
  public final TextView explanation3Label;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final TextView nextButton;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found in
   * the tree.
   */
  private DetailReportInfoSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout constraintLayout30, @NonNull ConstraintLayout constraintLayout31,
      @NonNull TextView explanation2Label, @NonNull TextView explanation3Label,
      @NonNull ImageView imageView26, @NonNull ImageView imageView27, @NonNull TextView nextButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.constraintLayout30 = constraintLayout30;
    this.constraintLayout31 = constraintLayout31;
    this.explanation2Label = explanation2Label;
    this.explanation3Label = explanation3Label;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a standalone sheet: with no parent, the root gets no layout parameters from a
   * container and is not attached, so the caller places getRoot() itself.
   */
  @NonNull
  public static DetailReportInfoSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailReportInfoSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false even when attachToParent is true, so the explicit addView
    // below is the single point where the root joins parent. When that flag is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_detail_report_info_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailReportInfoSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order. If cancelButton is absent, the label breaks out at once and
      // the message names cancelButton, even when later children are also absent.
      id = R.id.cancelButton;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout30;
      ConstraintLayout constraintLayout30 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout30 == null) {
        break missingId;
      }

      id = R.id.constraintLayout31;
      ConstraintLayout constraintLayout31 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout31 == null) {
        break missingId;
      }

      id = R.id.explanation2Label;
      TextView explanation2Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (explanation2Label == null) {
        break missingId;
      }

      id = R.id.explanation3Label;
      TextView explanation3Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (explanation3Label == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView27 == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. rootView is cast here, so a root
      // that is not a ConstraintLayout throws ClassCastException.
      return new DetailReportInfoSheetBinding((ConstraintLayout) rootView, cancelButton, closeButton,
          constraintLayout30, constraintLayout31, explanation2Label, explanation3Label, imageView26,
          imageView27, nextButton);
    }
    // getResourceName gives the package:type/entry form, so a missing nextButton yields a message
    // whose entry part is nextButton rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

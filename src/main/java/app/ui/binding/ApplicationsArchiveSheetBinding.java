/*
 * Builds a typed holder for the archive sheet layout. inflate creates the tree from
 * applications_fragment_archive_sheet and hands its root to bind. bind looks up fifteen child
 * views by id and passes them, with the root, to the private constructor. Either a binding with
 * every field set comes back, or bind throws as soon as one required view is absent. The fields
 * reference views inside that one tree and never change after construction, so a binding stays
 * tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class ApplicationsArchiveSheetBinding implements ViewBinding {
  /**
   * Holds the view passed to bind and is exposed only through getRoot. bind casts it to
   * ConstraintLayout, so a root of another type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout boxesLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final ConstraintLayout constraintLayout26;

  @NonNull
  public final TextView explanation1Label;

  @NonNull
  public final TextView explanation2Label;

  @NonNull
  public final TextView explanation3Label;

  @NonNull
  public final TextView explanation4Label;

  @NonNull
  public final ConstraintLayout greenBox;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ConstraintLayout yellowBox;

  /**
   * Private, so instances come only from bind, which checks each view before passing it. The
   * constructor itself checks nothing and just stores the references.
   */
  private ApplicationsArchiveSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout boxesLayout, @NonNull TextView cancelButton,
      @NonNull ImageView closeButton, @NonNull TextView companyLabel,
      @NonNull ConstraintLayout constraintLayout26, @NonNull TextView explanation1Label,
      @NonNull TextView explanation2Label, @NonNull TextView explanation3Label,
      @NonNull TextView explanation4Label, @NonNull ConstraintLayout greenBox,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView positionLabel,
      @NonNull TextView saveButton, @NonNull TextView titleLabel,
      @NonNull ConstraintLayout yellowBox) {
    this.rootView = rootView;
    this.boxesLayout = boxesLayout;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.companyLabel = companyLabel;
    this.constraintLayout26 = constraintLayout26;
    this.explanation1Label = explanation1Label;
    this.explanation2Label = explanation2Label;
    this.explanation3Label = explanation3Label;
    this.explanation4Label = explanation4Label;
    this.greenBox = greenBox;
    this.loadingIndicator = loadingIndicator;
    this.positionLabel = positionLabel;
    this.saveButton = saveButton;
    this.titleLabel = titleLabel;
    this.yellowBox = yellowBox;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type rather than View, so callers need no
   * cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach. With a null parent, LayoutInflater has no parent to build
   * layout params for, so the root's own layout_ attributes take no effect until it is added
   * somewhere.
   */
  @NonNull
  public static ApplicationsArchiveSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationsArchiveSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. With true,
    // LayoutInflater returns the parent instead of the inflated root, and bind needs the inflated
    // root. The parent is still given so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.applications_fragment_archive_sheet, parent, false);
    // The root is added here, after inflation, and only when the caller asks for it. A true flag
    // expects a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, not only on a freshly inflated one.
   * Lookups run in field order and stop at the first missing view, so if both cancelButton and
   * saveButton are absent, only cancelButton is reported.
   */
  @NonNull
  public static ApplicationsArchiveSheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    // Each failed lookup leaves the labelled block with one break to the shared error path below.
    // Reaching the return at the end of the block means all views were found.
    missingId: {
      id = R.id.boxesLayout;
      // findChildViewById searches below rootView, not rootView itself. The result is assigned to
      // a typed local, so a view of the wrong class under this id fails with a ClassCastException
      // rather than producing null.
      LinearLayout boxesLayout = ViewBindings.findChildViewById(rootView, id);
      if (boxesLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.companyLabel;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      // The local is named constraintLayout, but it fills the constraintLayout26 field, because it
      // sits in that field's position in the constructor call.
      id = R.id.constraintLayout26;
      ConstraintLayout constraintLayout;
      constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.explanation1Label;
      TextView explanation1Label = ViewBindings.findChildViewById(rootView, id);
      if (explanation1Label == null) {
        break missingId;
      }

      id = R.id.explanation2Label;
      TextView explanation2Label = ViewBindings.findChildViewById(rootView, id);
      if (explanation2Label == null) {
        break missingId;
      }

      id = R.id.explanation3Label;
      TextView explanation3Label = ViewBindings.findChildViewById(rootView, id);
      if (explanation3Label == null) {
        break missingId;
      }

      id = R.id.explanation4Label;
      TextView explanation4Label = ViewBindings.findChildViewById(rootView, id);
      if (explanation4Label == null) {
        break missingId;
      }

      id = R.id.greenBox;
      ConstraintLayout greenBox = ViewBindings.findChildViewById(rootView, id);
      if (greenBox == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.yellowBox;
      ConstraintLayout yellowBox = ViewBindings.findChildViewById(rootView, id);
      if (yellowBox == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast of rootView comes last, so a
      // non-ConstraintLayout root that holds every id passes every lookup and fails only here.
      return new ApplicationsArchiveSheetBinding((ConstraintLayout) rootView, boxesLayout,
          cancelButton, closeButton, companyLabel, constraintLayout, explanation1Label,
          explanation2Label, explanation3Label, explanation4Label, greenBox, loadingIndicator,
          positionLabel, saveButton, titleLabel, yellowBox);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if only the last lookup failed, the message ends in id/yellowBox.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, no binding with a null field can exist; callers see the failure when
    // binding, not later when they use the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the applications_fragment_status_sheet layout, whose root
 * must be a ScrollView. Either inflate overload builds the view tree and passes it to bind, or a
 * caller that already has the tree calls bind directly. bind looks up twenty-five child views by
 * id in a fixed order, stops at the first one that is absent, and throws with that id's resource
 * name. Only when every lookup succeeds does it build the binding, which keeps the root private
 * and exposes each child as a public final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class ApplicationsStatusSheetBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and reached only through getRoot, and bind fills it by
   * casting the view it was given.
   */
  @NonNull
  private final ScrollView scrollView;

  @NonNull
  public final TextView archivedDescriptionLabel;

  /**
   * Unlike the other names ending in Label, this one is looked up as a ConstraintLayout, so the
   * view with this id must be a ConstraintLayout or subclass, or the assignment in bind fails with
   * a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout archivedLabelView;

  @NonNull
  public final TextView archivedTitleLabel;

  @NonNull
  public final TextView checkDescriptionLabel;

  @NonNull
  public final TextView checkTitleLabel;

  @NonNull
  public final ConstraintLayout constraintLayout19;

  @NonNull
  public final ConstraintLayout constraintLayout20;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final ConstraintLayout constraintLayout22;

  @NonNull
  public final ConstraintLayout constraintLayout40;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final ConstraintLayout constraintLayout99;

  @NonNull
  public final TextView rejectedDescriptionLabel;

  @NonNull
  public final TextView rejectedTitleLabel;

  @NonNull
  public final TextView relayedDescriptionLabel;

  @NonNull
  public final TextView relayedTitleLabel;

  @NonNull
  public final TextView revokedDescriptionLabel;

  @NonNull
  public final TextView revokedTitleLabel;

  @NonNull
  public final TextView seenDescriptionLabel;

  @NonNull
  public final TextView seenTitleLabel;

  @NonNull
  public final TextView sentDescriptionLabel;

  @NonNull
  public final TextView sentTitleLabel;

  @NonNull
  public final TextView superlikedDescriptionLabel;

  @NonNull
  public final TextView superlikedTitleLabel;

  @NonNull
  public final TextView titleLabel;

  private ApplicationsStatusSheetBinding(@NonNull ScrollView scrollView,
      @NonNull TextView archivedDescriptionLabel, @NonNull ConstraintLayout archivedLabelView,
      @NonNull TextView archivedTitleLabel, @NonNull TextView checkDescriptionLabel,
      @NonNull TextView checkTitleLabel, @NonNull ConstraintLayout constraintLayout19,
      @NonNull ConstraintLayout constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull ConstraintLayout constraintLayout22, @NonNull ConstraintLayout constraintLayout40,
      @NonNull ConstraintLayout constraintLayout9, @NonNull ConstraintLayout constraintLayout99,
      @NonNull TextView rejectedDescriptionLabel, @NonNull TextView rejectedTitleLabel,
      @NonNull TextView relayedDescriptionLabel, @NonNull TextView relayedTitleLabel,
      @NonNull TextView revokedDescriptionLabel, @NonNull TextView revokedTitleLabel,
      @NonNull TextView seenDescriptionLabel, @NonNull TextView seenTitleLabel,
      @NonNull TextView sentDescriptionLabel, @NonNull TextView sentTitleLabel,
      @NonNull TextView superlikedDescriptionLabel, @NonNull TextView superlikedTitleLabel,
      @NonNull TextView titleLabel) {
    this.scrollView = scrollView;
    this.archivedDescriptionLabel = archivedDescriptionLabel;
    this.archivedLabelView = archivedLabelView;
    this.archivedTitleLabel = archivedTitleLabel;
    this.checkDescriptionLabel = checkDescriptionLabel;
    this.checkTitleLabel = checkTitleLabel;
    this.constraintLayout19 = constraintLayout19;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.constraintLayout22 = constraintLayout22;
    this.constraintLayout40 = constraintLayout40;
    this.constraintLayout9 = constraintLayout9;
    this.constraintLayout99 = constraintLayout99;
    this.rejectedDescriptionLabel = rejectedDescriptionLabel;
    this.rejectedTitleLabel = rejectedTitleLabel;
    this.relayedDescriptionLabel = relayedDescriptionLabel;
    this.relayedTitleLabel = relayedTitleLabel;
    this.revokedDescriptionLabel = revokedDescriptionLabel;
    this.revokedTitleLabel = revokedTitleLabel;
    this.seenDescriptionLabel = seenDescriptionLabel;
    this.seenTitleLabel = seenTitleLabel;
    this.sentDescriptionLabel = sentDescriptionLabel;
    this.sentTitleLabel = sentTitleLabel;
    this.superlikedDescriptionLabel = superlikedDescriptionLabel;
    this.superlikedTitleLabel = superlikedTitleLabel;
    this.titleLabel = titleLabel;
  }

  /**
   * Returns the ScrollView that bind was given, the same object the inflate overloads created; the
   * return type is narrowed from View to ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return scrollView;
  }

  @NonNull
  public static ApplicationsStatusSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. A caller that passes attachToParent as true must also pass a
   * non-null parent, because addView is then called on it.
   */
  @NonNull
  public static ApplicationsStatusSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root, while a non-null parent still
    // supplies layout parameters for it; attachment, if wanted, is done by hand just below.
    View root = inflater.inflate(R.layout.applications_fragment_status_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing view is reported only once the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Checks that every required child exists and then builds the binding; the given view must be a
   * ScrollView, or the cast at the end throws a ClassCastException after all lookups have passed.
   */
  @NonNull
  public static ApplicationsStatusSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step assigns it before searching, so when a
    // break leaves the block it names exactly the view that was not found.
    int id;
    // Labeled block used as a single exit for every failed lookup: a break skips the return and
    // falls through to the error code after the block, so the throw is written once for all
    // twenty-five views.
    missingId: {
      id = R.id.archivedDescriptionLabel;
      // ViewBindings.findChildViewById searches the views beneath rootView rather than rootView
      // itself and infers the result type from the variable, so a view of another type under this
      // id causes a ClassCastException here rather than a null.
      TextView archivedDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (archivedDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.archivedLabelView;
      ConstraintLayout archivedLabelView = ViewBindings.findChildViewById(rootView, id);
      if (archivedLabelView == null) {
        break missingId;
      }

      id = R.id.archivedTitleLabel;
      TextView archivedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (archivedTitleLabel == null) {
        break missingId;
      }

      id = R.id.checkDescriptionLabel;
      TextView checkDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.checkTitleLabel;
      TextView checkTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkTitleLabel == null) {
        break missingId;
      }

      // Lookups follow field order, which sorts these names as text, so constraintLayout9 and
      // constraintLayout99 are checked after constraintLayout40; if both constraintLayout9 and
      // constraintLayout20 were absent, the error would name constraintLayout20 because it is
      // reached first.
      id = R.id.constraintLayout19;
      ConstraintLayout constraintLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout19 == null) {
        break missingId;
      }

      id = R.id.constraintLayout20;
      ConstraintLayout constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout20 == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.constraintLayout22;
      ConstraintLayout constraintLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout22 == null) {
        break missingId;
      }

      id = R.id.constraintLayout40;
      ConstraintLayout constraintLayout40 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout40 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      id = R.id.constraintLayout99;
      ConstraintLayout constraintLayout99 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout99 == null) {
        break missingId;
      }

      id = R.id.rejectedDescriptionLabel;
      TextView rejectedDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (rejectedDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.rejectedTitleLabel;
      TextView rejectedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (rejectedTitleLabel == null) {
        break missingId;
      }

      id = R.id.relayedDescriptionLabel;
      TextView relayedDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (relayedDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.relayedTitleLabel;
      TextView relayedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (relayedTitleLabel == null) {
        break missingId;
      }

      id = R.id.revokedDescriptionLabel;
      TextView revokedDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (revokedDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.revokedTitleLabel;
      TextView revokedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (revokedTitleLabel == null) {
        break missingId;
      }

      id = R.id.seenDescriptionLabel;
      TextView seenDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (seenDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.seenTitleLabel;
      TextView seenTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (seenTitleLabel == null) {
        break missingId;
      }

      id = R.id.sentDescriptionLabel;
      TextView sentDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.sentTitleLabel;
      TextView sentTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentTitleLabel == null) {
        break missingId;
      }

      id = R.id.superlikedDescriptionLabel;
      TextView superlikedDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (superlikedDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.superlikedTitleLabel;
      TextView superlikedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (superlikedTitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Arguments are passed in the same order as the constructor's parameters, which all share
      // one of a few types, so swapping two TextView arguments would compile and bind the wrong
      // views to the fields.
      return new ApplicationsStatusSheetBinding((ScrollView) rootView, archivedDescriptionLabel,
          archivedLabelView, archivedTitleLabel, checkDescriptionLabel, checkTitleLabel,
          constraintLayout19, constraintLayout20, constraintLayout21, constraintLayout22,
          constraintLayout40, constraintLayout9, constraintLayout99, rejectedDescriptionLabel,
          rejectedTitleLabel, relayedDescriptionLabel, relayedTitleLabel, revokedDescriptionLabel,
          revokedTitleLabel, seenDescriptionLabel, seenTitleLabel, sentDescriptionLabel,
          sentTitleLabel, superlikedDescriptionLabel, superlikedTitleLabel, titleLabel);
    }
    // Turns the numeric id into its full resource name, which has the form package:type/entry, so
    // the message can be read without looking up the integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

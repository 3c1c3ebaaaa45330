/*
 * Holds typed references to the views of the applications_list_item_status layout so callers reach
 * them without repeated id lookups. inflate builds the view tree from that layout and passes its
 * root to bind; callers may also call bind directly on a tree they already hold. bind resolves
 * seven required children by id and hands them to the private constructor only when all are found.
 * Otherwise it throws a NullPointerException naming the first absent id. The root must be a
 * ConstraintLayout, because bind casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class ApplicationStatusItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dateInfoIcon;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final ConstraintLayout statusBackgroundView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final View topSeparator;

  private ApplicationStatusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dateInfoIcon, @NonNull TextView dateLabel, @NonNull LinearLayout dateLayout,
      @NonNull ConstraintLayout statusBackgroundView, @NonNull ImageView statusImageView,
      @NonNull TextView statusLabel, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.dateInfoIcon = dateInfoIcon;
    this.dateLabel = dateLabel;
    this.dateLayout = dateLayout;
    this.statusBackgroundView = statusBackgroundView;
    this.statusImageView = statusImageView;
    this.statusLabel = statusLabel;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching the root. Attachment, when asked for, is done by addView just below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.applications_list_item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The children are checked in a fixed order, so when several are absent the error names the
   * earliest. For example, with both dateLabel and topSeparator gone, it reports dateLabel and
   * never looks up the rest.
   */
  @NonNull
  public static ApplicationStatusItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.dateInfoIcon;
      ImageView dateInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateInfoIcon == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.statusBackgroundView;
      ConstraintLayout statusBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (statusBackgroundView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      return new ApplicationStatusItemBinding((ConstraintLayout) rootView, dateInfoIcon, dateLabel,
          dateLayout, statusBackgroundView, statusImageView, statusLabel, topSeparator);
    }
    // id still holds the value assigned just before the failed lookup, so the resource name in
    // package:type/entry form belongs to exactly the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

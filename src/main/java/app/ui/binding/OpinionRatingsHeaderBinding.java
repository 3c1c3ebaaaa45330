/*
 * Holds typed references into the opinion ratings header layout: a ConstraintLayout root, a rating
 * bar, and two text views for the value and subtitle. inflate builds the view tree and passes it
 * to bind. bind resolves each child by id in a fixed order and either returns a filled binding or
 * throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OpinionRatingsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final SimpleRatingBar ratingBar;

  @NonNull
  public final TextView ratingValue;

  @NonNull
  public final TextView subtitleLabel;

  private OpinionRatingsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull SimpleRatingBar ratingBar,
      @NonNull TextView ratingValue, @NonNull TextView subtitleLabel) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ratingBar = ratingBar;
    this.ratingValue = ratingValue;
    this.subtitleLabel = subtitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinionRatingsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout parameters without attaching; the explicit
    // addView below attaches only when asked, so the view is never added twice.
    View root = inflater.inflate(R.layout.widget_opinion_ratings_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinionRatingsHeaderBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found when the block is left early
    int id;
    missingId: {
      // The root itself serves as contentView, so contentView and getRoot() return the same
      // object. Because this cast runs before any lookup, a root of another type fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      // Lookups run ratingBar, then ratingValue, then subtitleLabel, and only the first missing
      // one is reported; for example, with both text views absent the message names ratingValue.
      id = R.id.ratingBar;
      SimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingValue;
      TextView ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      return new OpinionRatingsHeaderBinding((ConstraintLayout) rootView, contentView, ratingBar,
          ratingValue, subtitleLabel);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view's id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

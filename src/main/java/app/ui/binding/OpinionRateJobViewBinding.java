/*
 * Wraps the rate job widget layout, where the root is exposed twice: privately through getRoot and
 * publicly as the container field. bind casts the root first, then finds four child views under
 * ids whose names differ from the fields, such as rate_title2 for rateTitle. It throws naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class OpinionRateJobViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. It is not looked up by id, so it can never cause a missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView rateTitle;

  @NonNull
  public final LinearLayoutCompat ratingsBlock;

  @NonNull
  public final TextView reviewOtherWorkplace;

  @NonNull
  public final TextView subtitleLabel;

  private OpinionRateJobViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView rateTitle,
      @NonNull LinearLayoutCompat ratingsBlock, @NonNull TextView reviewOtherWorkplace,
      @NonNull TextView subtitleLabel) {
    this.rootView = rootView;
    this.container = container;
    this.rateTitle = rateTitle;
    this.ratingsBlock = ratingsBlock;
    this.reviewOtherWorkplace = reviewOtherWorkplace;
    this.subtitleLabel = subtitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant. Passing false keeps the returned view as the layout root, and the
   * root is added to parent afterwards only when the caller asks.
   */
  @NonNull
  public static OpinionRateJobViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_opinion_ratejob_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinionRateJobViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    missingId: {
      // The root is cast before any lookup. A root of another type therefore fails here with a
      // ClassCastException before any missing id could be reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The ids use snake_case and a 2 suffix that the fields drop. Error messages use these
      // resource names, so a missing title is reported as id/rate_title2, not rateTitle.
      id = R.id.rate_title2;
      TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      id = R.id.ratings_block;
      LinearLayoutCompat ratingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (ratingsBlock == null) {
        break missingId;
      }

      id = R.id.review_other_workplace2;
      TextView reviewOtherWorkplace = ViewBindings.findChildViewById(rootView, id);
      if (reviewOtherWorkplace == null) {
        break missingId;
      }

      id = R.id.subtitleLabel2;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      // The cast repeats the one above on the same object, so the first two constructor arguments
      // refer to one view.
      return new OpinionRateJobViewBinding((ConstraintLayout) rootView, container, rateTitle,
          ratingsBlock, reviewOtherWorkplace, subtitleLabel);
    }
    // For example, if ratings_block is absent, id still equals R.id.ratings_block and the message
    // ends in id/ratings_block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, final references to the views of the widget_company_tab_4 layout, whose root is a
 * LinearLayout. inflate builds the tree, attaches it if asked, and passes it to bind. bind finds
 * ten child views in a fixed order and gives them to the private constructor. bind may also be
 * called directly on a tree inflated elsewhere. The only inflate here takes a parent argument,
 * which may be null when attachToParent is false.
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

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyFeedbacksFilterBlockView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompanyTabWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allRatings;

  @NonNull
  public final LinearLayout cardsBlock;

  @NonNull
  public final TextView feedbacksEmpty;

  @NonNull
  public final TextView feedbacksTitle;

  /**
   * The view with id filter must be an instance of this custom view class. Otherwise the generic
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CompanyFeedbacksFilterBlockView filter;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView ratingTitleInfo;

  /**
   * Typed as plain View, so any view class carrying the id separator1 satisfies the lookup.
   */
  @NonNull
  public final View separator1;

  private CompanyTabWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView allRatings,
      @NonNull LinearLayout cardsBlock, @NonNull TextView feedbacksEmpty,
      @NonNull TextView feedbacksTitle, @NonNull CompanyFeedbacksFilterBlockView filter,
      @NonNull ImageView filterButton, @NonNull LinearLayout header, @NonNull ProgressBar progress,
      @NonNull ImageView ratingTitleInfo, @NonNull View separator1) {
    this.rootView = rootView;
    this.allRatings = allRatings;
    this.cardsBlock = cardsBlock;
    this.feedbacksEmpty = feedbacksEmpty;
    this.feedbacksTitle = feedbacksTitle;
    this.filter = filter;
    this.filterButton = filterButton;
    this.header = header;
    this.progress = progress;
    this.ratingTitleInfo = ratingTitleInfo;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyTabWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. parent only supplies layout
    // params, and the attaching happens below.
    View root = inflater.inflate(R.layout.widget_company_tab_4, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyTabWidgetBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // findChildViewById looks only among the descendants of rootView, so an id on the root itself
    // is never matched.
    missingId: {
      id = R.id.allRatings;
      TextView allRatings = ViewBindings.findChildViewById(rootView, id);
      if (allRatings == null) {
        break missingId;
      }

      id = R.id.cardsBlock;
      LinearLayout cardsBlock = ViewBindings.findChildViewById(rootView, id);
      if (cardsBlock == null) {
        break missingId;
      }

      id = R.id.feedbacksEmpty;
      TextView feedbacksEmpty = ViewBindings.findChildViewById(rootView, id);
      if (feedbacksEmpty == null) {
        break missingId;
      }

      id = R.id.feedbacksTitle;
      TextView feedbacksTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbacksTitle == null) {
        break missingId;
      }

      id = R.id.filter;
      CompanyFeedbacksFilterBlockView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ratingTitleInfo;
      ImageView ratingTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleInfo == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check. A root of another type passes every lookup and
      // then fails here with ClassCastException.
      return new CompanyTabWidgetBinding((LinearLayout) rootView, allRatings, cardsBlock,
          feedbacksEmpty, feedbacksTitle, filter, filterButton, header, progress, ratingTitleInfo,
          separator1);
    }
    // Example: if allRatings through filter are found but filterButton is missing, id holds
    // R.id.filterButton and the message ends with its resource name in package:id/filterButton
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

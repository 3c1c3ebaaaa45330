/*
 * Inflates or wraps the widget_recommended_advertisement_block layout: a ConstraintLayout root
 * with a list container, a title, a nested ConstraintLayout, a similar-jobs label and a tooltip
 * image. bind finds five children by id in order and adds the root itself as container. It throws
 * a NullPointerException naming the first id not found.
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

/**
 * @noinspection all
 */
public final class RecommendedAdvertisementBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listBlock;

  @NonNull
  public final TextView recommendedTitle;

  /**
   * The same object as rootView and getRoot(), set in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from the recommendedView id, so the field name does not match the layout id.
   */
  @NonNull
  public final ConstraintLayout recommendedLayout;

  @NonNull
  public final TextView similarJobs;

  @NonNull
  public final ImageView tooltipButton;

  /**
   * recommendedLayout and container are both ConstraintLayout and are passed by position, so
   * bind's argument order must stay matched to this signature.
   */
  private RecommendedAdvertisementBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout listBlock, @NonNull TextView recommendedTitle,
      @NonNull ConstraintLayout recommendedLayout, @NonNull ConstraintLayout container,
      @NonNull TextView similarJobs, @NonNull ImageView tooltipButton) {
    this.rootView = rootView;
    this.listBlock = listBlock;
    this.recommendedTitle = recommendedTitle;
    this.recommendedLayout = recommendedLayout;
    this.container = container;
    this.similarJobs = similarJobs;
    this.tooltipButton = tooltipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedAdvertisementBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the binding root is the new view. Attaching happens afterwards and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_recommended_advertisement_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedAdvertisementBlockBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it still names the failed one; for
    // example, a missing tooltip leaves R.id.tooltipButton for the message.
    missingId: {
      id = R.id.listBlock;
      LinearLayout listBlock = ViewBindings.findChildViewById(rootView, id);
      if (listBlock == null) {
        break missingId;
      }

      id = R.id.recommended_title;
      TextView recommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTitle == null) {
        break missingId;
      }

      id = R.id.recommendedView;
      ConstraintLayout recommendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendedLayout == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.similar_jobs;
      TextView similarJobs = ViewBindings.findChildViewById(rootView, id);
      if (similarJobs == null) {
        break missingId;
      }

      id = R.id.tooltipButton;
      ImageView tooltipButton = ViewBindings.findChildViewById(rootView, id);
      if (tooltipButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new RecommendedAdvertisementBlockBinding((ConstraintLayout) rootView, listBlock,
          recommendedTitle, recommendedLayout, container, similarJobs, tooltipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

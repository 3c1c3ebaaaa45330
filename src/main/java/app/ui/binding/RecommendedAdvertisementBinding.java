/*
 * Inflates or wraps the widget_recommended_advertisement layout and exposes eleven views on a
 * ConstraintLayout root. These are company, location and position labels, logo and star images,
 * three nested ConstraintLayouts, a tag block, and a FlowLayout of tags from the nex3z flowlayout
 * library. Ten are looked up by id; the eleventh, container, is the root itself. inflate builds
 * the tree and delegates to bind, which resolves ids in a fixed order and throws on the first one
 * missing.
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

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;

/**
 * @noinspection all
 */
public final class RecommendedAdvertisementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView company;

  /**
   * Same object as rootView and getRoot(); it is not found by id, so it can never be the cause of
   * a missing-view error.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout layout11;

  @NonNull
  public final ConstraintLayout layout12;

  @NonNull
  public final ConstraintLayout layout8;

  @NonNull
  public final TextView location;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final ImageView star;

  @NonNull
  public final LinearLayout tagBlock;

  @NonNull
  public final FlowLayout tags;

  /**
   * Four ConstraintLayout parameters sit side by side in an order unlike the field list (container
   * comes after layout12). An argument swap in bind would compile and silently bind the wrong
   * container.
   */
  private RecommendedAdvertisementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView company, @NonNull ConstraintLayout layout11,
      @NonNull ConstraintLayout layout12, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout layout8, @NonNull TextView location, @NonNull ImageView logo,
      @NonNull TextView positionLabel, @NonNull ImageView star, @NonNull LinearLayout tagBlock,
      @NonNull FlowLayout tags) {
    this.rootView = rootView;
    this.company = company;
    this.layout11 = layout11;
    this.layout12 = layout12;
    this.container = container;
    this.layout8 = layout8;
    this.location = location;
    this.logo = logo;
    this.positionLabel = positionLabel;
    this.star = star;
    this.tagBlock = tagBlock;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_recommended_advertisement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedAdvertisementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      // layout11, layout12 and layout8 are read from linearLayout ids yet typed as
      // ConstraintLayout. The views under those ids must be ConstraintLayouts, or the assignment
      // from the generic lookup throws ClassCastException instead of breaking out.
      id = R.id.linearLayout11;
      ConstraintLayout layout11 = ViewBindings.findChildViewById(rootView, id);
      if (layout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      ConstraintLayout layout12 = ViewBindings.findChildViewById(rootView, id);
      if (layout12 == null) {
        break missingId;
      }

      // The root is taken as container between lookups. This step needs no id, so id still holds
      // R.id.linearLayout12 here, but nothing can break at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.linearLayout8;
      ConstraintLayout layout8 = ViewBindings.findChildViewById(rootView, id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.tag_block;
      LinearLayout tagBlock = ViewBindings.findChildViewById(rootView, id);
      if (tagBlock == null) {
        break missingId;
      }

      id = R.id.tags;
      // The tags id must name a view of the nex3z FlowLayout class for this assignment to succeed.
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      return new RecommendedAdvertisementBinding((ConstraintLayout) rootView, company, layout11,
          layout12, container, layout8, location, logo, positionLabel, star, tagBlock, tags);
    }
    // id holds the last attempted lookup, so a missing star reports the star entry in
    // package:id/star form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the advertisement widget layout, so callers can fill them
 * without repeated lookups. inflate builds the layout and hands its root to bind. bind looks up
 * each of fifteen child views by id and passes them, with the root, to the private constructor. If
 * any lookup fails, bind throws instead of returning a partial object, and the message names the
 * first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;

/**
 * Instances come only from bind, since the constructor is private, so every field references a
 * view found under the same root and none is null.
 */
public final class AdvertisementBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; it is typed as LinearLayout because bind casts the root
   * view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout beInTheFirst;

  @NonNull
  public final TextView beInTheFirstTitle;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView days1;

  @NonNull
  public final TextView days2;

  @NonNull
  public final TextView location;

  @NonNull
  public final RoundedImageView logo;

  @NonNull
  public final LinearLayout multiHire;

  @NonNull
  public final TextView multiHireTitle;

  @NonNull
  public final TextView position;

  @NonNull
  public final ImageView reliableIcon;

  @NonNull
  public final ImageView responsiveAdvertiserIcon;

  @NonNull
  public final ImageView star;

  @NonNull
  public final LinearLayout tagBlock;

  @NonNull
  public final FlowLayout tags;

  /**
   * Only stores the references, because bind has already null-checked each of them before calling
   * this.
   */
  private AdvertisementBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout beInTheFirst,
      @NonNull TextView beInTheFirstTitle, @NonNull TextView company, @NonNull TextView days1,
      @NonNull TextView days2, @NonNull TextView location, @NonNull RoundedImageView logo,
      @NonNull LinearLayout multiHire, @NonNull TextView multiHireTitle, @NonNull TextView position,
      @NonNull ImageView reliableIcon, @NonNull ImageView responsiveAdvertiserIcon,
      @NonNull ImageView star, @NonNull LinearLayout tagBlock, @NonNull FlowLayout tags) {
    this.rootView = rootView;
    this.beInTheFirst = beInTheFirst;
    this.beInTheFirstTitle = beInTheFirstTitle;
    this.company = company;
    this.days1 = days1;
    this.days2 = days2;
    this.location = location;
    this.logo = logo;
    this.multiHire = multiHire;
    this.multiHireTitle = multiHireTitle;
    this.position = position;
    this.reliableIcon = reliableIcon;
    this.responsiveAdvertiserIcon = responsiveAdvertiserIcon;
    this.star = star;
    this.tagBlock = tagBlock;
    this.tags = tags;
  }

  /**
   * Returns the root view that bind received. A caller places this view in a hierarchy itself when
   * attachToParent was false.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params suited to
    // that parent. It still returns the inflated root itself rather than the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.widget_advertisement, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it. The
    // view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisementBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this block at the first null, and the block can only be left that
    // way or through the return at its end. Example: if days1 is absent, the lookups of
    // be_in_the_first through company succeed, then id becomes R.id.days1 and the break reaches
    // the throw below. The views after it are never looked up.
    missingId: {
      id = R.id.be_in_the_first;
      LinearLayout beInTheFirst = ViewBindings.findChildViewById(rootView, id);
      if (beInTheFirst == null) {
        break missingId;
      }

      id = R.id.be_in_the_first_title;
      TextView beInTheFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (beInTheFirstTitle == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.days1;
      TextView days1 = ViewBindings.findChildViewById(rootView, id);
      if (days1 == null) {
        break missingId;
      }

      id = R.id.days2;
      TextView days2 = ViewBindings.findChildViewById(rootView, id);
      if (days2 == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.logo;
      RoundedImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.multi_hire;
      LinearLayout multiHire = ViewBindings.findChildViewById(rootView, id);
      if (multiHire == null) {
        break missingId;
      }

      id = R.id.multi_hire_title;
      TextView multiHireTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiHireTitle == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.reliable_icon;
      ImageView reliableIcon = ViewBindings.findChildViewById(rootView, id);
      if (reliableIcon == null) {
        break missingId;
      }

      id = R.id.responsive_advertiser_icon;
      ImageView responsiveAdvertiserIcon = ViewBindings.findChildViewById(rootView, id);
      if (responsiveAdvertiserIcon == null) {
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
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A root of any other type would raise
      // ClassCastException here rather than the missing-view error.
      return new AdvertisementBinding((LinearLayout) rootView, beInTheFirst, beInTheFirstTitle,
          company, days1, days2, location, logo, multiHire, multiHireTitle, position, reliableIcon,
          responsiveAdvertiserIcon, star, tagBlock, tags);
    }
    // Reached only after a break, so id holds the lookup that failed. getResourceName turns that
    // number into its full resource name, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns a company card view tree into a typed holder of its seven child views. inflate builds the
 * tree from widget_company_card_for_advertisement and hands it to bind. bind looks up each child
 * by id in a fixed order and either returns a holder with all of them or throws naming the first
 * missing id. The holder keeps the references it was given and does no lookups afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import hu.dalronor.app.R;

public final class CompanyCardForAdvertisementBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the root view, so a root that is not a
   * ConstraintLayout fails with a ClassCastException.
   */
  private final ConstraintLayout root;

  public final ImageView arrow;

  /**
   * Filled from the view whose id is bg, not background.
   */
  public final View background;

  public final TextView companyName;

  public final ImageView logo;

  public final CardView logoCard;

  public final SimpleRatingBar ratingBar;

  public final TextView ratingValue;

  private CompanyCardForAdvertisementBinding(ConstraintLayout root, ImageView arrow, View background,
      TextView companyName, ImageView logo, CardView logoCard, SimpleRatingBar ratingBar,
      TextView ratingValue) {
    this.root = root;
    this.arrow = arrow;
    this.background = background;
    this.companyName = companyName;
    this.logo = logo;
    this.logoCard = logoCard;
    this.ratingBar = ratingBar;
    this.ratingValue = ratingValue;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static CompanyCardForAdvertisementBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the new view rather than the parent, so bind receives the
    // card's own root while the parent only supplies layout parameters. With attachToParent true
    // the view is added below, which needs a non-null parent.
    final View view = inflater.inflate(R.layout.widget_company_card_for_advertisement, parent, false);
    if(attachToParent) {parent.addView(view);}
    return bind(view);
  }

  public static CompanyCardForAdvertisementBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The checks run in field order, so when several views are missing only the first is
      // reported: with both logo and ratingBar absent, id is left at R.id.logo.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.companyName;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoCard;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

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

      return new CompanyCardForAdvertisementBinding((ConstraintLayout) rootView, arrow, bg, companyName, logo,
          logoCard, ratingBar, ratingValue);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

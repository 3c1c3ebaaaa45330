/*
 * Gives typed access to the views of the company recommendation card so callers do not repeat ID
 * lookups. inflate builds the card from widget_company_recommendation_card_view and passes the new
 * tree to bind. bind looks up each required child by ID in a fixed order and throws as soon as one
 * is absent. The card root is exposed both through getRoot and as the card field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import hu.dalronor.app.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompanyRecommendationCardBinding implements ViewBinding {
  private final CardView root;

  /**
   * Same object as root, because bind passes the cast rootView for both; the card is the layout's
   * top element, not a child found by ID.
   */
  public final CardView card;

  public final ImageView icon;

  public final TextView percentValue;

  public final TextView percentValueSign;

  public final CircularProgressIndicator progressBar;

  public final TextView title;

  private CompanyRecommendationCardBinding(final CardView root, final CardView card,
      final ImageView icon, final TextView percentValue, final TextView percentValueSign,
      final CircularProgressIndicator progressBar, final TextView title) {
    this.root = root;
    this.card = card;
    this.icon = icon;
    this.percentValue = percentValue;
    this.percentValueSign = percentValueSign;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CompanyRecommendationCardBinding bind(@NonNull final View rootView) {
    // id always holds the last ID tried, so after a break the error message names the first
    // missing view. For example, if icon resolves but percentValue does not, the message names
    // percentValue.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-view error.
      final CardView card = (CardView) rootView;

      id = R.id.icon;
      final ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported R.
      id = hu.dalronor.app.R.id.percentValue;
      final TextView percentValue = ViewBindings.findChildViewById(rootView, id);
      if (percentValue == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.percentValueSign;
      final TextView percentValueSign = ViewBindings.findChildViewById(rootView, id);
      if (percentValueSign == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.progressBar;
      final CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; any break skips this return and falls through
      // to the throw below.
      return new CompanyRecommendationCardBinding((CardView) rootView, card, icon, percentValue, percentValueSign, progressBar, title);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CompanyRecommendationCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. Any
    // attaching happens afterwards, so bind always gets the inflated card rather than the parent.
    final View root = inflater.inflate(hu.dalronor.app.R.layout.widget_company_recommendation_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CompanyRecommendationCardBinding.bind(root);
  }
}

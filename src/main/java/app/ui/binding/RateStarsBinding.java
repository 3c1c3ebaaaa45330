/*
 * Gives typed access to the views of a star rating card: an info icon, a SimpleRatingBar and a
 * title. inflate builds the card from widget_rate_stars and passes it to bind, which resolves each
 * child by ID in order and throws on the first one missing.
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RateStarsBinding implements ViewBinding {
  private final CardView root;

  public final ImageView info;

  public final SimpleRatingBar ratingBar;

  public final TextView title;

  private RateStarsBinding(final CardView root, final ImageView info,
      final SimpleRatingBar ratingBar, final TextView title) {
    this.root = root;
    this.info = info;
    this.ratingBar = ratingBar;
    this.title = title;
  }

  @Override
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static RateStarsBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up, so the exception after a break names the missing view.
    int id;
    missingId: {
      // Lookup order is info, ratingBar, title; only the first missing one of these is reported.
      id = R.id.info;
      final ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.ratingBar;
      final SimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The CardView cast runs after all lookups, so a root of another type fails with
      // ClassCastException only once the three children exist.
      return new RateStarsBinding((CardView) rootView, info, ratingBar, title);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RateStarsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params. Attaching is done by hand, and
    // bind gets the card itself.
    final View root = inflater.inflate(hu.dalronor.app.R.layout.widget_rate_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RateStarsBinding.bind(root);
  }
}

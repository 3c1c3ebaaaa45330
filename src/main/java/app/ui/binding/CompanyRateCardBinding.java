/*
 * Wraps an inflated rate-card layout whose root is a CardView, giving typed access to its rating
 * bar, the text showing the rating value and the star image beside it. inflate builds the view and
 * passes it to bind. bind checks the three children in order and throws with the first missing
 * id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class CompanyRateCardBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.cardview.widget.CardView rootView;

    /**
     * The same object as the root: bind casts rootView once for this field and again for the root
     * argument.
     */
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardView;

    /**
     * Rating widget from the com.iarcuschin.simpleratingbar library, bound from the id ratingBar.
     */
    @androidx.annotation.NonNull
    public final com.iarcuschin.simpleratingbar.SimpleRatingBar ratingBar;

    @androidx.annotation.NonNull
    public final android.widget.TextView ratingValue;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ratingValueStar;

    private CompanyRateCardBinding(@androidx.annotation.NonNull androidx.cardview.widget.CardView rootView, @androidx.annotation.NonNull androidx.cardview.widget.CardView cardView, @androidx.annotation.NonNull com.iarcuschin.simpleratingbar.SimpleRatingBar ratingBar, @androidx.annotation.NonNull android.widget.TextView ratingValue, @androidx.annotation.NonNull android.widget.ImageView ratingValueStar) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ratingBar = ratingBar;
        this.ratingValue = ratingValue;
        this.ratingValueStar = ratingValueStar;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.cardview.widget.CardView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CompanyRateCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the card itself rather than parent, while parent still
        // supplies its layout params; attaching happens below only when requested.
        View root = inflater.inflate(hu.dalronor.app.R.layout.widget_company_rate_card_view, parent, false);
        if (attachToParent) {
    parent.addView(root);
}
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CompanyRateCardBinding bind(@androidx.annotation.NonNull View rootView) {
        // The root is itself the card, so it is taken by cast rather than by lookup. A root of
        // another class throws ClassCastException before any child is checked.
        androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) rootView;
        int id;
        // Leaving the block early keeps the id of the first missing view.
        missingId: {
            id = hu.dalronor.app.R.id.ratingBar;
            com.iarcuschin.simpleratingbar.SimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.ratingValue;
            android.widget.TextView ratingValue = ViewBindings.findChildViewById(rootView, id);
            if (ratingValue == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.ratingValueStar;
            android.widget.ImageView ratingValueStar = ViewBindings.findChildViewById(rootView, id);
            if (ratingValueStar == null) {
                break missingId;
            }

            // Passes rootView as both the root and cardView, so both refer to one view.
            return new CompanyRateCardBinding((androidx.cardview.widget.CardView) rootView, cardView, ratingBar,
                    ratingValue, ratingValueStar);
        }
        // Reached only by a break. id then holds whichever of ratingBar, ratingValue or
        // ratingValueStar was found missing first, and its full resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

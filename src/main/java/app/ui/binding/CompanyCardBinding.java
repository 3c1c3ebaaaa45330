/*
 * Gives typed access to the views of the company card layout. A caller either inflates the layout
 * through inflate, which always inflates without attaching and then adds the root to the parent
 * itself when asked, or hands an existing view to bind. bind looks up eleven child views by id in
 * a fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id. On success every field is non-null and final, so the binding never changes after
 * construction.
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

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code hu.dalronor.app:layout/widget_company_card}
 */
public final class CompanyCardBinding implements ViewBinding {
  /**
   * The card view the layout was inflated from or bound to; kept private and reachable only
   * through getRoot.
   */
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final ConstraintLayout cardRoot;

  @NonNull
  public final TextView companyDescription;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companySummary;

  /**
   * Bound to the view with id ctaShow, so the field name and the layout id differ.
   */
  @NonNull
  public final ImageView ctaIcon;

  @NonNull
  public final LinearLayout iconBlock;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final androidx.cardview.widget.CardView logoCard;

  @NonNull
  public final View separator;

  @NonNull
  public final View separatorBottom;

  /**
   * Bound to the view with id tagsFlowLayout.
   */
  @NonNull
  public final FlowLayout tagsLayout;

  private CompanyCardBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull ConstraintLayout cardRoot, @NonNull TextView companyDescription,
      @NonNull TextView companyName, @NonNull TextView companySummary, @NonNull ImageView ctaIcon,
      @NonNull LinearLayout iconBlock, @NonNull ImageView logo,
      @NonNull androidx.cardview.widget.CardView logoCard, @NonNull View separator,
      @NonNull View separatorBottom, @NonNull FlowLayout tagsLayout) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.companyDescription = companyDescription;
    this.companyName = companyName;
    this.companySummary = companySummary;
    this.ctaIcon = ctaIcon;
    this.iconBlock = iconBlock;
    this.logo = logo;
    this.logoCard = logoCard;
    this.separator = separator;
    this.separatorBottom = separatorBottom;
    this.tagsLayout = tagsLayout;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the inflater take layout parameters from
    // parent. The root is attached separately below, so bind always receives the inflated root
    // itself rather than the parent that an attached inflation would return.
    View root = inflater.inflate(R.layout.widget_company_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block is left by break only when a lookup returns null, and the success path
    // returns from inside it, so the code after the block runs only for a missing view, with id
    // holding the last id tried. For example, if cardRoot and companyDescription are found but
    // companyName is not, id is R.id.companyName when the block exits.
    missingId: {
      id = R.id.cardRoot;
      ConstraintLayout cardRoot = ViewBindings.findChildViewById(rootView, R.id.cardRoot);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.companyDescription;
      TextView companyDescription = ViewBindings.findChildViewById(rootView, R.id.companyDescription);
      if (companyDescription == null) {
        break missingId;
      }

      id = R.id.companyName;
      TextView companyName = ViewBindings.findChildViewById(rootView, R.id.companyName);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.companySummary;
      TextView companySummary = ViewBindings.findChildViewById(rootView, R.id.companySummary);
      if (companySummary == null) {
        break missingId;
      }

      id = R.id.ctaShow;
      ImageView ctaIcon = ViewBindings.findChildViewById(rootView, R.id.ctaShow);
      if (ctaIcon == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      LinearLayout iconBlock = ViewBindings.findChildViewById(rootView, R.id.iconBlock);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoCard;
      androidx.cardview.widget.CardView logoCard = ViewBindings.findChildViewById(rootView, R.id.logoCard);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separatorBottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, R.id.separatorBottom);
      if (separatorBottom == null) {
        break missingId;
      }

      id = R.id.tagsFlowLayout;
      FlowLayout tagsLayout = ViewBindings.findChildViewById(rootView, R.id.tagsFlowLayout);
      if (tagsLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type fails here with a
      // ClassCastException even though every child was found.
      return new CompanyCardBinding((androidx.cardview.widget.CardView) rootView, cardRoot,
          companyDescription, companyName, companySummary, ctaIcon, iconBlock, logo, logoCard,
          separator, separatorBottom, tagsLayout);
    }
    // Resolves the numeric id into its resource name so the exception message shows a readable
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the company text rating card layout, so callers can read
 * or change them without repeated lookups. A caller either inflates the layout through inflate,
 * which hands the new tree to bind, or passes an already inflated tree straight to bind. bind
 * looks up each required child by resource ID in a fixed order and throws on the first one it
 * cannot find. Otherwise it passes all the found views to the private constructor, which only
 * stores them, so each instance stays fixed to the views of one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyBlockView;

/**
 * Implements ViewBinding so code that handles any binding can reach the inflated tree through
 * getRoot; instances come only from bind, since the constructor is private.
 */
public final class CompanyTextRateCardBinding implements ViewBinding {
  /**
   * The CardView at the top of the inflated tree; bind gets it by casting the view it is given,
   * not by a lookup.
   */
  private final CardView rootView;

  public final FlowLayout advantagesBlock;

  public final ImageView advantagesIcon;

  public final TextView advantagesTitle;

  public final ConstraintLayout bottomView;

  /**
   * Holds the same CardView object as rootView, because bind casts the same root view for both, so
   * it is a second handle to the root, not a child card.
   */
  public final CardView cardView;

  public final TextView companyAnswer;

  public final TextView companyAnswerInfo;

  public final TextView companyAnswerTitle;

  public final FlowLayout cultureBlock;

  public final ImageView cultureIcon;

  public final TextView cultureTitle;

  public final TextView date;

  public final TextView highLightedByCompany;

  public final ImageView negativeIcon;

  public final TextView negativeReadMore;

  public final TextView negativeText;

  public final TextView negativeTitle;

  public final LinearLayout points;

  public final ImageView positiveIcon;

  public final TextView positiveText;

  public final TextView positiveTitle;

  public final CompanyBlockView rateBlock;

  public final ImageView rateBlockArrow;

  public final TextView rateCategory;

  public final TextView rateSummary;

  public final TextView ratingValue;

  public final ImageView recommendToFriends;

  public final TextView recommendedTitle;

  public final ImageView report;

  /**
   * Bound to the view whose ID is root in the layout; the field name differs from the ID, so
   * search the layout for root, not rootLayout, when renaming.
   */
  public final ConstraintLayout rootLayout;

  public final View separator1;

  public final View separator2;

  public final View separator3;

  public final View separator4;

  public final View separator5;

  public final ImageView star;

  public final TextView useful;

  /**
   * Only stores the arguments and does no checks of its own, so bind is what guarantees that every
   * field is non-null. Many parameters share a type, so the argument order in bind's call must
   * match this list exactly: a swap would still compile but would bind the wrong views.
   */
  private CompanyTextRateCardBinding(CardView rootView,
      FlowLayout advantagesBlock, ImageView advantagesIcon,
      TextView advantagesTitle, ConstraintLayout bottomView,
      CardView cardView, TextView companyAnswer,
      TextView companyAnswerInfo, TextView companyAnswerTitle,
      FlowLayout cultureBlock, ImageView cultureIcon,
      TextView cultureTitle, TextView date,
      TextView highLightedByCompany, ImageView negativeIcon,
      TextView negativeReadMore, TextView negativeText,
      TextView negativeTitle, LinearLayout points,
      ImageView positiveIcon, TextView positiveText,
      TextView positiveTitle, CompanyBlockView rateBlock,
      ImageView rateBlockArrow, TextView rateCategory,
      TextView rateSummary, TextView ratingValue,
      ImageView recommendToFriends, TextView recommendedTitle,
      ImageView report, ConstraintLayout rootLayout, View separator1,
      View separator2, View separator3, View separator4,
      View separator5, ImageView star, TextView useful) {
    this.rootView = rootView;
    this.advantagesBlock = advantagesBlock;
    this.advantagesIcon = advantagesIcon;
    this.advantagesTitle = advantagesTitle;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.companyAnswer = companyAnswer;
    this.companyAnswerInfo = companyAnswerInfo;
    this.companyAnswerTitle = companyAnswerTitle;
    this.cultureBlock = cultureBlock;
    this.cultureIcon = cultureIcon;
    this.cultureTitle = cultureTitle;
    this.date = date;
    this.highLightedByCompany = highLightedByCompany;
    this.negativeIcon = negativeIcon;
    this.negativeReadMore = negativeReadMore;
    this.negativeText = negativeText;
    this.negativeTitle = negativeTitle;
    this.points = points;
    this.positiveIcon = positiveIcon;
    this.positiveText = positiveText;
    this.positiveTitle = positiveTitle;
    this.rateBlock = rateBlock;
    this.rateBlockArrow = rateBlockArrow;
    this.rateCategory = rateCategory;
    this.rateSummary = rateSummary;
    this.ratingValue = ratingValue;
    this.recommendToFriends = recommendToFriends;
    this.recommendedTitle = recommendedTitle;
    this.report = report;
    this.rootLayout = rootLayout;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.star = star;
    this.useful = useful;
  }

  /**
   * Returns the CardView that bind received, which is the very view passed to bind and the same
   * object as cardView.
   */
  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The inflater is always given false and the view is added here afterwards, so parent only lends
   * its layout parameters during inflation. When attachToParent is true, parent must be non-null
   * or addView throws a NullPointerException; with a null parent the root gets no layout
   * parameters from a parent.
   */
  public static CompanyTextRateCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_company_text_rate_card_view, parent, false);
    if (attachToParent) {
      // Added only after inflation has finished, so the root of the returned binding is the same
      // view that now sits in the parent.
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout that lacks any required ID fails here at inflate
    // time rather than later on first use.
    return bind(root);
  }

  /**
   * Each step first stores its ID in id, so when a lookup returns null the break leaves the
   * labelled block with id still naming the missing view, and the code after the block turns that
   * into the error. Lookups go through ViewBindings.findChildViewById, and assigning to a typed
   * local casts the result, so a view with the right ID but the wrong class throws
   * ClassCastException instead. Checks run in field order and only the first missing view is
   * reported: if both date and star are absent, the message names date.
   */
  public static CompanyTextRateCardBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.advantagesBlock;
      FlowLayout advantagesBlock = ViewBindings.findChildViewById(rootView, id);
      if (advantagesBlock == null) {
        break missingId;
      }

      id = R.id.advantagesIcon;
      ImageView advantagesIcon = ViewBindings.findChildViewById(rootView, id);
      if (advantagesIcon == null) {
        break missingId;
      }

      id = R.id.advantagesTitle;
      TextView advantagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (advantagesTitle == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly, so a root that is not a CardView throws
      // ClassCastException here, after the four lookups above have passed.
      CardView cardView = (CardView) rootView;

      id = R.id.companyAnswer;
      TextView companyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (companyAnswer == null) {
        break missingId;
      }

      id = R.id.companyAnswerInfo;
      TextView companyAnswerInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyAnswerInfo == null) {
        break missingId;
      }

      id = R.id.companyAnswerTitle;
      TextView companyAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (companyAnswerTitle == null) {
        break missingId;
      }

      id = R.id.cultureBlock;
      FlowLayout cultureBlock = ViewBindings.findChildViewById(rootView, id);
      if (cultureBlock == null) {
        break missingId;
      }

      id = R.id.cultureIcon;
      ImageView cultureIcon = ViewBindings.findChildViewById(rootView, id);
      if (cultureIcon == null) {
        break missingId;
      }

      id = R.id.cultureTitle;
      TextView cultureTitle = ViewBindings.findChildViewById(rootView, id);
      if (cultureTitle == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.highLightedByCompany;
      TextView highLightedByCompany = ViewBindings.findChildViewById(rootView, id);
      if (highLightedByCompany == null) {
        break missingId;
      }

      id = R.id.negativeIcon;
      ImageView negativeIcon = ViewBindings.findChildViewById(rootView, id);
      if (negativeIcon == null) {
        break missingId;
      }

      id = R.id.negativeReadMore;
      TextView negativeReadMore = ViewBindings.findChildViewById(rootView, id);
      if (negativeReadMore == null) {
        break missingId;
      }

      id = R.id.negativeText;
      TextView negativeText = ViewBindings.findChildViewById(rootView, id);
      if (negativeText == null) {
        break missingId;
      }

      id = R.id.negativeTitle;
      TextView negativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (negativeTitle == null) {
        break missingId;
      }

      id = R.id.points;
      LinearLayout points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.positiveIcon;
      ImageView positiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (positiveIcon == null) {
        break missingId;
      }

      id = R.id.positiveText;
      TextView positiveText = ViewBindings.findChildViewById(rootView, id);
      if (positiveText == null) {
        break missingId;
      }

      id = R.id.positiveTitle;
      TextView positiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (positiveTitle == null) {
        break missingId;
      }

      id = R.id.rateBlock;
      CompanyBlockView rateBlock = ViewBindings.findChildViewById(rootView, id);
      if (rateBlock == null) {
        break missingId;
      }

      id = R.id.rateBlockArrow;
      ImageView rateBlockArrow = ViewBindings.findChildViewById(rootView, id);
      if (rateBlockArrow == null) {
        break missingId;
      }

      id = R.id.rateCategory;
      TextView rateCategory = ViewBindings.findChildViewById(rootView, id);
      if (rateCategory == null) {
        break missingId;
      }

      id = R.id.rateSummary;
      TextView rateSummary = ViewBindings.findChildViewById(rootView, id);
      if (rateSummary == null) {
        break missingId;
      }

      id = R.id.ratingValue;
      TextView ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      id = R.id.recommendToFriends;
      ImageView recommendToFriends = ViewBindings.findChildViewById(rootView, id);
      if (recommendToFriends == null) {
        break missingId;
      }

      id = R.id.recommendedTitle;
      TextView recommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTitle == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      // The lookup searches below rootView, so this finds a child that carries the ID root, not
      // the CardView itself.
      id = R.id.root;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.separator4;
      View separator4 = ViewBindings.findChildViewById(rootView, id);
      if (separator4 == null) {
        break missingId;
      }

      id = R.id.separator5;
      View separator5 = ViewBindings.findChildViewById(rootView, id);
      if (separator5 == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.useful;
      TextView useful = ViewBindings.findChildViewById(rootView, id);
      if (useful == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here and ends up in both
      // rootView and, through the cardView argument, the cardView field.
      return new CompanyTextRateCardBinding((CardView) rootView, advantagesBlock, advantagesIcon,
          advantagesTitle, bottomView, cardView, companyAnswer, companyAnswerInfo,
          companyAnswerTitle, cultureBlock, cultureIcon, cultureTitle, date,
          highLightedByCompany, negativeIcon, negativeReadMore, negativeText, negativeTitle, points,
          positiveIcon, positiveText, positiveTitle, rateBlock, rateBlockArrow, rateCategory,
          rateSummary, ratingValue, recommendToFriends, recommendedTitle, report, rootLayout,
          separator1, separator2, separator3, separator4, separator5, star, useful);
    }
    // Only reached through a break; getResourceName turns the first missing ID into its full
    // resource name for the message. Throwing rather than returning null means inflate and bind
    // never hand back a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

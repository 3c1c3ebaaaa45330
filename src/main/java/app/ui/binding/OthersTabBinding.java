/*
 * Inflates or wraps the fragment_others_tab layout, exposing seventeen required views on a
 * ConstraintLayout root plus a nested ToolbarBinding for the included toolbar. Help, my ratings,
 * rate company, search company and settings each appear as a TextView paired by name with a
 * LinearLayout block. Alongside them sit a premium group (container, card, icon, progress bar and
 * text), a FrameLayout container and a title. inflate builds the tree and delegates to bind. bind
 * resolves each id in a fixed order, stops at the first absent one with a NullPointerException
 * naming it, and binds the toolbar subtree last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * @noinspection all
 */
public final class OthersTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView help;

  @NonNull
  public final LinearLayout helpBlock;

  @NonNull
  public final TextView myRatings;

  @NonNull
  public final LinearLayout myRatingsBlock;

  @NonNull
  public final ConstraintLayout premiumBlock;

  @NonNull
  public final CardView premiumCardView;

  @NonNull
  public final ImageView premiumDisclosureIcon;

  @NonNull
  public final ProgressBar premiumLoadingIndicator;

  @NonNull
  public final TextView premiumTextview;

  @NonNull
  public final TextView rateCompany;

  @NonNull
  public final LinearLayout rateCompanyBlock;

  @NonNull
  public final TextView searchCompany;

  @NonNull
  public final LinearLayout searchCompanyBlock;

  @NonNull
  public final TextView settings;

  @NonNull
  public final LinearLayout settingsBlock;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TextView titleCompanies;

  /**
   * Holds a binding, not a view: the toolbar's own children are reached through it, and its root
   * is the view found by the toolbarInFrame id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Nineteen parameters, many sharing the TextView or LinearLayout type, are matched by position
   * only. bind must pass them in exactly this order, since a swap between two same-typed views
   * still compiles.
   */
  private OthersTabBinding(@NonNull ConstraintLayout rootView, @NonNull TextView help,
      @NonNull LinearLayout helpBlock, @NonNull TextView myRatings,
      @NonNull LinearLayout myRatingsBlock, @NonNull ConstraintLayout premiumBlock,
      @NonNull CardView premiumCardView, @NonNull ImageView premiumDisclosureIcon,
      @NonNull ProgressBar premiumLoadingIndicator, @NonNull TextView premiumTextview,
      @NonNull TextView rateCompany, @NonNull LinearLayout rateCompanyBlock,
      @NonNull TextView searchCompany, @NonNull LinearLayout searchCompanyBlock,
      @NonNull TextView settings, @NonNull LinearLayout settingsBlock,
      @NonNull FrameLayout tabContainer, @NonNull TextView titleCompanies,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.help = help;
    this.helpBlock = helpBlock;
    this.myRatings = myRatings;
    this.myRatingsBlock = myRatingsBlock;
    this.premiumBlock = premiumBlock;
    this.premiumCardView = premiumCardView;
    this.premiumDisclosureIcon = premiumDisclosureIcon;
    this.premiumLoadingIndicator = premiumLoadingIndicator;
    this.premiumTextview = premiumTextview;
    this.rateCompany = rateCompany;
    this.rateCompanyBlock = rateCompanyBlock;
    this.searchCompany = searchCompany;
    this.searchCompanyBlock = searchCompanyBlock;
    this.settings = settings;
    this.settingsBlock = settingsBlock;
    this.tabContainer = tabContainer;
    this.titleCompanies = titleCompanies;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OthersTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OthersTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to parent afterwards when asked, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_others_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OthersTabBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it on the failed id. If
    // settings_block is absent, id equals R.id.settings_block and the message names that entry.
    missingId: {
      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.help_block;
      LinearLayout helpBlock = ViewBindings.findChildViewById(rootView, id);
      if (helpBlock == null) {
        break missingId;
      }

      id = R.id.my_ratings;
      TextView myRatings = ViewBindings.findChildViewById(rootView, id);
      if (myRatings == null) {
        break missingId;
      }

      id = R.id.my_ratings_block;
      LinearLayout myRatingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (myRatingsBlock == null) {
        break missingId;
      }

      // The premium group is resolved as five separate views, and each is required. Removing any
      // of them from the layout makes bind throw, even if no caller uses that field.
      id = R.id.premium_block;
      ConstraintLayout premiumBlock = ViewBindings.findChildViewById(rootView, id);
      if (premiumBlock == null) {
        break missingId;
      }

      id = R.id.premiumCardView;
      CardView premiumCardView = ViewBindings.findChildViewById(rootView, id);
      if (premiumCardView == null) {
        break missingId;
      }

      id = R.id.premiumDisclosureIcon;
      ImageView premiumDisclosureIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumDisclosureIcon == null) {
        break missingId;
      }

      id = R.id.premiumLoadingIndicator;
      ProgressBar premiumLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.premium_textview;
      TextView premiumTextview = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextview == null) {
        break missingId;
      }

      id = R.id.rate_company;
      TextView rateCompany = ViewBindings.findChildViewById(rootView, id);
      if (rateCompany == null) {
        break missingId;
      }

      id = R.id.rate_company_block;
      LinearLayout rateCompanyBlock = ViewBindings.findChildViewById(rootView, id);
      if (rateCompanyBlock == null) {
        break missingId;
      }

      id = R.id.search_company;
      TextView searchCompany = ViewBindings.findChildViewById(rootView, id);
      if (searchCompany == null) {
        break missingId;
      }

      id = R.id.search_company_block;
      LinearLayout searchCompanyBlock = ViewBindings.findChildViewById(rootView, id);
      if (searchCompanyBlock == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_block;
      LinearLayout settingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (settingsBlock == null) {
        break missingId;
      }

      // The tabContainer field maps to the tab_container_modal_others id.
      id = R.id.tab_container_modal_others;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.title_companies;
      TextView titleCompanies = ViewBindings.findChildViewById(rootView, id);
      if (titleCompanies == null) {
        break missingId;
      }

      // The toolbar include is looked up by the toolbarInFrame id, not by a toolbar id.
      id = R.id.toolbarInFrame;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind can throw its own missing-view exception for an id inside the toolbar.
      // Because this is the last step, every outer view has already been found by then.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // The cast requires a ConstraintLayout root, which getRoot then returns.
      return new OthersTabBinding((ConstraintLayout) rootView, help, helpBlock, myRatings,
          myRatingsBlock, premiumBlock, premiumCardView, premiumDisclosureIcon,
          premiumLoadingIndicator, premiumTextview, rateCompany, rateCompanyBlock, searchCompany,
          searchCompanyBlock, settings, settingsBlock, tabContainer, titleCompanies, toolbarBinding);
    }
    // getResourceName yields the package:id/entry name shown after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

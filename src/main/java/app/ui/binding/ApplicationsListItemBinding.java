/*
 * Holds typed references to the child views of the applications_list_item_new layout, so callers
 * read them as fields instead of searching by id. inflate builds the row, optionally adds it to a
 * parent, and hands its root to bind. bind looks up each required child in a fixed order and calls
 * the private constructor only when all of them were found, so every one of the twenty public view
 * fields is non-null on any instance. If a child is missing, the lookup stops and an exception
 * naming that id is thrown.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class ApplicationsListItemBinding implements ViewBinding {
  /**
   * The inflated root itself. It is private and reached through getRoot, and it is typed
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final ConstraintLayout attachmentsSeparator;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final ImageView connectorImage;

  @NonNull
  public final ConstraintLayout constraintLayout33;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView32;

  @NonNull
  public final TextView letterLabel;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ConstraintLayout noteSeparator;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final TextView promoteButton;

  @NonNull
  public final ConstraintLayout promotedBackground;

  @NonNull
  public final TextView promotedLabel;

  @NonNull
  public final ConstraintLayout promotedView;

  @NonNull
  public final TextView redirectLabel;

  @NonNull
  public final TextView statisticsButton;

  @NonNull
  public final RecyclerView statusRecyclerView;

  /**
   * Private, so bind is the only way to get an instance. It stores the references it is given with
   * no lookups or checks of its own, relying on bind to have verified each one.
   */
  private ApplicationsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView attachmentsRecyclerView,
      @NonNull ConstraintLayout attachmentsSeparator, @NonNull TextView companyLabel,
      @NonNull ImageView connectorImage, @NonNull ConstraintLayout constraintLayout33,
      @NonNull ImageView imageView24, @NonNull ImageView imageView32, @NonNull TextView letterLabel,
      @NonNull TextView locationLabel, @NonNull ImageView logoImageView,
      @NonNull ImageView menuButton, @NonNull ConstraintLayout noteSeparator,
      @NonNull TextView positionLabel, @NonNull TextView promoteButton,
      @NonNull ConstraintLayout promotedBackground, @NonNull TextView promotedLabel,
      @NonNull ConstraintLayout promotedView, @NonNull TextView redirectLabel,
      @NonNull TextView statisticsButton, @NonNull RecyclerView statusRecyclerView) {
    this.rootView = rootView;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.attachmentsSeparator = attachmentsSeparator;
    this.companyLabel = companyLabel;
    this.connectorImage = connectorImage;
    this.constraintLayout33 = constraintLayout33;
    this.imageView24 = imageView24;
    this.imageView32 = imageView32;
    this.letterLabel = letterLabel;
    this.locationLabel = locationLabel;
    this.logoImageView = logoImageView;
    this.menuButton = menuButton;
    this.noteSeparator = noteSeparator;
    this.positionLabel = positionLabel;
    this.promoteButton = promoteButton;
    this.promotedBackground = promotedBackground;
    this.promotedLabel = promotedLabel;
    this.promotedView = promotedView;
    this.redirectLabel = redirectLabel;
    this.statisticsButton = statisticsButton;
    this.statusRecyclerView = statusRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is passed as false even when attaching. The inflater can still take layout
   * parameters from parent, but it returns the row's own root instead of the parent, and the row
   * is then added by hand.
   */
  @NonNull
  public static ApplicationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.applications_list_item_new, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    // With false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before the lookups, so if a child turns out to be missing, the row is
    // already inside parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ApplicationsListItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Each lookup sets id and then leaves this labeled block on a null result. The return inside
    // the block runs only when every lookup succeeds, so the code after the block is reached only
    // on failure.
    missingId: {
      id = R.id.attachmentsRecyclerView;
      // findChildViewById searches for the id under rootView and returns it already typed as the
      // declared variable. A null result means the layout has no view with that id.
      RecyclerView attachmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.attachmentsSeparator;
      ConstraintLayout attachmentsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSeparator == null) {
        break missingId;
      }

      // The lookups run in this fixed order, so when several views are missing, the error names
      // the first one. For example, if both companyLabel and menuButton are absent, only
      // companyLabel's id ends up in the message.
      id = R.id.companyLabel;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.connectorImage;
      ImageView connectorImage = ViewBindings.findChildViewById(rootView, id);
      if (connectorImage == null) {
        break missingId;
      }

      id = R.id.constraintLayout33;
      ConstraintLayout constraintLayout33 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout33 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView32;
      ImageView imageView32 = ViewBindings.findChildViewById(rootView, id);
      if (imageView32 == null) {
        break missingId;
      }

      id = R.id.letterLabel;
      TextView letterLabel = ViewBindings.findChildViewById(rootView, id);
      if (letterLabel == null) {
        break missingId;
      }

      id = R.id.locationLabel;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.noteSeparator;
      ConstraintLayout noteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (noteSeparator == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.promoteButton;
      TextView promoteButton = ViewBindings.findChildViewById(rootView, id);
      if (promoteButton == null) {
        break missingId;
      }

      id = R.id.promotedBackground;
      ConstraintLayout promotedBackground = ViewBindings.findChildViewById(rootView, id);
      if (promotedBackground == null) {
        break missingId;
      }

      id = R.id.promotedLabel;
      TextView promotedLabel = ViewBindings.findChildViewById(rootView, id);
      if (promotedLabel == null) {
        break missingId;
      }

      id = R.id.promotedView;
      ConstraintLayout promotedView = ViewBindings.findChildViewById(rootView, id);
      if (promotedView == null) {
        break missingId;
      }

      id = R.id.redirectLabel;
      TextView redirectLabel = ViewBindings.findChildViewById(rootView, id);
      if (redirectLabel == null) {
        break missingId;
      }

      id = R.id.statisticsButton;
      TextView statisticsButton = ViewBindings.findChildViewById(rootView, id);
      if (statisticsButton == null) {
        break missingId;
      }

      id = R.id.statusRecyclerView;
      RecyclerView statusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statusRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. A root of any other type
      // would fail here with a ClassCastException rather than the missing-view error.
      return new ApplicationsListItemBinding((ConstraintLayout) rootView, attachmentsRecyclerView,
          attachmentsSeparator, companyLabel, connectorImage, constraintLayout33, imageView24,
          imageView32, letterLabel, locationLabel, logoImageView, menuButton, noteSeparator,
          positionLabel, promoteButton, promotedBackground, promotedLabel, promotedView,
          redirectLabel, statisticsButton, statusRecyclerView);
    }
    // getResourceName turns the numeric id kept above into its package:type/entry name, so an
    // absent menuButton yields a message ending in id/menuButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a view tree built from the widget_company_tab_2 layout in an object whose final fields
 * hold typed references to its about, gallery, rating, social media and edited-page views. inflate
 * builds the tree from the layout and hands its root to bind. bind looks up every required id in a
 * fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * When all ids are found, it passes the views to the private constructor. Callers therefore get
 * either a fully populated binding or an exception, never a partial one. The root must be a
 * LinearLayout, because bind casts it to one.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyBlockView;

public final class CompanyTabBinding2 implements ViewBinding {
  /**
   * Top view of the bound tree. It is the same object bind received, cast to LinearLayout, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.aboutTextView, not from an id named aboutText. Several fields here differ from
   * their ids, so search the layout by the id used in bind, not by the field name.
   */
  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final View bgForColor;

  @NonNull
  public final CompanyBlockView companyBlock1;

  @NonNull
  public final CompanyBlockView companyBlockExtra;

  @NonNull
  public final ImageView companyEditedInfo;

  @NonNull
  public final ConstraintLayout companyEditedPage;

  @NonNull
  public final TextView companyEditedText;

  @NonNull
  public final LinearLayout employeeRatingsTitle;

  @NonNull
  public final TextView extraTitle;

  @NonNull
  public final CardView galleryBlock;

  @NonNull
  public final ImageView galleryImg1;

  @NonNull
  public final ImageView galleryImg2;

  @NonNull
  public final ImageView galleryImg3;

  @NonNull
  public final ImageView galleryImg4;

  @NonNull
  public final TextView galleryImgPlus;

  @NonNull
  public final TextView galleryTitle;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView playButton;

  /**
   * playButtonOne through playButtonFour come from ids playButton1 to playButton4. They are
   * separate from the plain playButton field, which binds R.id.playButton.
   */
  @NonNull
  public final ImageView playButtonOne;

  @NonNull
  public final ImageView playButtonTwo;

  @NonNull
  public final ImageView playButtonThree;

  @NonNull
  public final ImageView playButtonFour;

  @NonNull
  public final TextView rateInfo;

  /**
   * Despite its name, this field is a CardView, looked up under R.id.rate_info_text.
   */
  @NonNull
  public final CardView rateInfoText;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final ImageView ratingTitleInfo;

  @NonNull
  public final LinearLayout socialMediaBlock;

  @NonNull
  public final CardView socialMediaCard;

  @NonNull
  public final TextView socialMediaTitle;

  /**
   * Bound from R.id.view4. Because the field is typed as plain View, a view of any class at that
   * id satisfies the lookup.
   */
  @NonNull
  public final View spacerView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor itself only stores the references and checks nothing.
   */
  private CompanyTabBinding2(@NonNull LinearLayout rootView, @NonNull TextView aboutText,
      @NonNull TextView aboutTitle, @NonNull View bgForColor,
      @NonNull CompanyBlockView companyBlock1, @NonNull CompanyBlockView companyBlockExtra,
      @NonNull ImageView companyEditedInfo, @NonNull ConstraintLayout companyEditedPage,
      @NonNull TextView companyEditedText, @NonNull LinearLayout employeeRatingsTitle,
      @NonNull TextView extraTitle, @NonNull CardView galleryBlock,
      @NonNull ImageView galleryImg1, @NonNull ImageView galleryImg2,
      @NonNull ImageView galleryImg3, @NonNull ImageView galleryImg4,
      @NonNull TextView galleryImgPlus, @NonNull TextView galleryTitle,
      @NonNull ImageView mainImage, @NonNull ImageView playButton,
      @NonNull ImageView playButtonOne, @NonNull ImageView playButtonTwo,
      @NonNull ImageView playButtonThree, @NonNull ImageView playButtonFour,
      @NonNull TextView rateInfo, @NonNull CardView rateInfoText, @NonNull TextView ratingTitle,
      @NonNull ImageView ratingTitleInfo, @NonNull LinearLayout socialMediaBlock,
      @NonNull CardView socialMediaCard, @NonNull TextView socialMediaTitle,
      @NonNull View spacerView) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.aboutTitle = aboutTitle;
    this.bgForColor = bgForColor;
    this.companyBlock1 = companyBlock1;
    this.companyBlockExtra = companyBlockExtra;
    this.companyEditedInfo = companyEditedInfo;
    this.companyEditedPage = companyEditedPage;
    this.companyEditedText = companyEditedText;
    this.employeeRatingsTitle = employeeRatingsTitle;
    this.extraTitle = extraTitle;
    this.galleryBlock = galleryBlock;
    this.galleryImg1 = galleryImg1;
    this.galleryImg2 = galleryImg2;
    this.galleryImg3 = galleryImg3;
    this.galleryImg4 = galleryImg4;
    this.galleryImgPlus = galleryImgPlus;
    this.galleryTitle = galleryTitle;
    this.mainImage = mainImage;
    this.playButton = playButton;
    this.playButtonOne = playButtonOne;
    this.playButtonTwo = playButtonTwo;
    this.playButtonThree = playButtonThree;
    this.playButtonFour = playButtonFour;
    this.rateInfo = rateInfo;
    this.rateInfoText = rateInfoText;
    this.ratingTitle = ratingTitle;
    this.ratingTitleInfo = ratingTitleInfo;
    this.socialMediaBlock = socialMediaBlock;
    this.socialMediaCard = socialMediaCard;
    this.socialMediaTitle = socialMediaTitle;
    this.spacerView = spacerView;
  }

  /**
   * Returns the LinearLayout handed to bind. Every public field was found beneath this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree from R.layout.widget_company_tab_2 and binds it. This class has no shorter
   * overload, so callers always pass parent and attachToParent.
   */
  @NonNull
  public static CompanyTabBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new layout root itself rather than the parent,
    // which is what bind needs. parent is still passed so that LayoutInflater can create the
    // root's layout params from it.
    View root = inflater.inflate(R.layout.widget_company_tab_2, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly. The root
    // is appended after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 31 required ids beneath rootView and returns a binding only if every one is
   * found. The lookup order decides which id is reported when several are missing: the earliest in
   * order wins.
   */
  @NonNull
  public static CompanyTabBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // while id still holds the id that failed. For example, if galleryImg3 is absent, lookups stop
    // just after galleryImg2 succeeds. At that point id equals R.id.galleryImg3, and the message
    // ends in ":id/galleryImg3" after the package prefix.
    missingId: {
      id = R.id.aboutTextView;
      // findChildViewById's generic result is cast to the declared local type on assignment. A
      // view of an unrelated class registered under this id fails here with ClassCastException
      // rather than returning null.
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.aboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.bgForColor;
      View bgForColor = ViewBindings.findChildViewById(rootView, id);
      if (bgForColor == null) {
        break missingId;
      }

      id = R.id.companyBlock1;
      CompanyBlockView companyBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (companyBlock1 == null) {
        break missingId;
      }

      id = R.id.companyBlockExtra;
      CompanyBlockView companyBlockExtra = ViewBindings.findChildViewById(rootView, id);
      if (companyBlockExtra == null) {
        break missingId;
      }

      id = R.id.companyEditedInfo;
      ImageView companyEditedInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyEditedInfo == null) {
        break missingId;
      }

      id = R.id.companyEditedPage;
      ConstraintLayout companyEditedPage = ViewBindings.findChildViewById(rootView, id);
      if (companyEditedPage == null) {
        break missingId;
      }

      id = R.id.companyEditedTextView;
      TextView companyEditedText = ViewBindings.findChildViewById(rootView, id);
      if (companyEditedText == null) {
        break missingId;
      }

      id = R.id.employee_ratings_title;
      LinearLayout employeeRatingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (employeeRatingsTitle == null) {
        break missingId;
      }

      id = R.id.extraTitle;
      TextView extraTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraTitle == null) {
        break missingId;
      }

      id = R.id.galleryBlock;
      CardView galleryBlock = ViewBindings.findChildViewById(rootView, id);
      if (galleryBlock == null) {
        break missingId;
      }

      id = R.id.galleryImg1;
      ImageView galleryImg1 = ViewBindings.findChildViewById(rootView, id);
      if (galleryImg1 == null) {
        break missingId;
      }

      id = R.id.galleryImg2;
      ImageView galleryImg2 = ViewBindings.findChildViewById(rootView, id);
      if (galleryImg2 == null) {
        break missingId;
      }

      id = R.id.galleryImg3;
      ImageView galleryImg3 = ViewBindings.findChildViewById(rootView, id);
      if (galleryImg3 == null) {
        break missingId;
      }

      id = R.id.galleryImg4;
      ImageView galleryImg4 = ViewBindings.findChildViewById(rootView, id);
      if (galleryImg4 == null) {
        break missingId;
      }

      id = R.id.galleryImgPlus;
      TextView galleryImgPlus = ViewBindings.findChildViewById(rootView, id);
      if (galleryImgPlus == null) {
        break missingId;
      }

      id = R.id.galleryTitle;
      TextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitle == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playButton1;
      ImageView playButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (playButtonOne == null) {
        break missingId;
      }

      id = R.id.playButton2;
      ImageView playButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (playButtonTwo == null) {
        break missingId;
      }

      id = R.id.playButton3;
      ImageView playButtonThree = ViewBindings.findChildViewById(rootView, id);
      if (playButtonThree == null) {
        break missingId;
      }

      id = R.id.playButton4;
      ImageView playButtonFour = ViewBindings.findChildViewById(rootView, id);
      if (playButtonFour == null) {
        break missingId;
      }

      id = R.id.rateInfo;
      TextView rateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rateInfo == null) {
        break missingId;
      }

      id = R.id.rate_info_text;
      CardView rateInfoText = ViewBindings.findChildViewById(rootView, id);
      if (rateInfoText == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.ratingTitleInfo;
      ImageView ratingTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleInfo == null) {
        break missingId;
      }

      id = R.id.socialMediaBlock;
      LinearLayout socialMediaBlock = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaBlock == null) {
        break missingId;
      }

      id = R.id.socialMediaCard;
      CardView socialMediaCard = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaCard == null) {
        break missingId;
      }

      id = R.id.socialMediaTitle;
      TextView socialMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaTitle == null) {
        break missingId;
      }

      id = R.id.view4;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      // Reaching this line means all 31 lookups succeeded, so every constructor argument is
      // non-null. The cast throws ClassCastException if bind was called on a root that is not a
      // LinearLayout.
      return new CompanyTabBinding2((LinearLayout) rootView, aboutText, aboutTitle, bgForColor,
          companyBlock1, companyBlockExtra, companyEditedInfo, companyEditedPage,
          companyEditedText, employeeRatingsTitle, extraTitle, galleryBlock, galleryImg1,
          galleryImg2, galleryImg3, galleryImg4, galleryImgPlus, galleryTitle, mainImage,
          playButton, playButtonOne, playButtonTwo, playButtonThree, playButtonFour, rateInfo,
          rateInfoText, ratingTitle, ratingTitleInfo, socialMediaBlock, socialMediaCard,
          socialMediaTitle, spacerView);
    }
    // Reached only through a break. getResourceName gives a "package:type/entry" string, so the
    // message names the missing id instead of showing its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also leaves inflate, so a layout lacking any one of these ids fails as soon as
    // it is inflated and bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

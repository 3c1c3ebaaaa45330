/*
 * Binds the views of the fragment_notification layout to one object. inflate builds the layout,
 * optionally adds it to a parent, and hands its root to bind. bind looks up each required child by
 * id in turn and, only when every lookup has found a view, passes them all to the private
 * constructor, which just stores them. A missing id ends bind with a NullPointerException that
 * names that id, so a half-filled binding never exists. The object keeps nothing beyond these view
 * references and does no work on the views after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.SeparatorView;

/**
 * Holds typed references to the views of fragment_notification, looked up once at bind time so
 * callers never search for them again. Every field is non-null because bind builds an instance
 * only after all 48 lookups succeed. The fields are final, so a view replaced in the hierarchy
 * later is not picked up.
 */
public final class NotificationFragmentBinding implements ViewBinding {
  /**
   * Not looked up by id: this is the rootView given to bind, cast to RelativeLayout, and the only
   * field that is not a descendant found by findChildViewById.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * Fields, constructor parameters, assignments and lookups all follow the alphabetical order of
   * field names. The code itself depends only on the parameters and the argument list in bind
   * lining up, not on that sort.
   */
  @NonNull
  public final LinearLayout blockEmail;

  @NonNull
  public final LinearLayout blockMobile;

  @NonNull
  public final CheckBox checkboxEmail;

  @NonNull
  public final CheckBox checkboxMobile;

  @NonNull
  public final LinearLayout cityBlock;

  /**
   * Declared as EditText, so the layout element with id cityTextField must be an EditText or a
   * subclass; any other class throws ClassCastException in bind when it is looked up.
   */
  @NonNull
  public final EditText cityTextField;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText county;

  @NonNull
  public final ImageView countyArrow;

  @NonNull
  public final LinearLayout countyBlock;

  @NonNull
  public final TextView countyTitle;

  @NonNull
  public final LinearLayout deleteNotificationButton;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView detailedFilter;

  @NonNull
  public final LinearLayout distanceBlock;

  @NonNull
  public final TextView distanceMax;

  @NonNull
  public final TextView distanceMin;

  /**
   * The only SeekBar here. The binding reads no progress or range from it, so any limits come from
   * the layout or from callers.
   */
  @NonNull
  public final SeekBar distanceSeekbar;

  @NonNull
  public final TextView emailNotification;

  @NonNull
  public final TextView frequency;

  @NonNull
  public final LinearLayout frequencyBlock;

  /**
   * imageView12 sorts before imageView2 because names are compared character by character and '1'
   * comes before '2'; imageView8 follows both.
   */
  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final LinearLayout keywordBlock;

  @NonNull
  public final EditText keywordTextField;

  /**
   * SeparatorView is an app widget class. This field and the three other SeparatorView fields
   * (locationSeparator, separatorEmail, separatorMobile) need elements of that class or a subclass
   * in the layout.
   */
  @NonNull
  public final SeparatorView location0Separator;

  @NonNull
  public final LinearLayout locationBlock;

  @NonNull
  public final SeparatorView locationSeparator;

  @NonNull
  public final TextView mobileNotification;

  @NonNull
  public final CheckBox premiumCheckbox;

  @NonNull
  public final ImageView premiumInfoButton;

  @NonNull
  public final ImageView premiumNoSuperlikesInfoButton;

  @NonNull
  public final TextView premiumNoSuperlikesLabel;

  /**
   * The only ConstraintLayout child held. The root is a RelativeLayout, so the two types are
   * checked separately and both casts must hold.
   */
  @NonNull
  public final ConstraintLayout premiumNoSuperlikesView;

  @NonNull
  public final TextView premiumSuperlikesLeftLabel;

  @NonNull
  public final LinearLayout premiumView;

  @NonNull
  public final TextView premiumViewLabel;

  @NonNull
  public final TextView selectedDistance;

  @NonNull
  public final TextView selectedDistanceTitle;

  @NonNull
  public final SeparatorView separatorEmail;

  @NonNull
  public final SeparatorView separatorMobile;

  @NonNull
  public final ImageView setLocation;

  @NonNull
  public final TextView setNotificationButton;

  @NonNull
  public final TextView strictCity;

  @NonNull
  public final LinearLayout strictCityBlock;

  @NonNull
  public final CheckBox strictCityCheckbox;

  /**
   * Looked up in bind through the fully qualified R class, which is the same class as the imported
   * R, so it resolves to the same R.id.title.
   */
  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which guarantees every argument is a found view.
   * The parameter order must match the argument list in bind exactly. Many neighbours share a type
   * (TextView, LinearLayout), so a swap still compiles and quietly wires the wrong view to a
   * field.
   */
  private NotificationFragmentBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout blockEmail, @NonNull LinearLayout blockMobile,
      @NonNull CheckBox checkboxEmail, @NonNull CheckBox checkboxMobile,
      @NonNull LinearLayout cityBlock, @NonNull EditText cityTextField, @NonNull ImageView close,
      @NonNull EditText county, @NonNull ImageView countyArrow, @NonNull LinearLayout countyBlock,
      @NonNull TextView countyTitle, @NonNull LinearLayout deleteNotificationButton,
      @NonNull TextView deleteText, @NonNull TextView detailedFilter,
      @NonNull LinearLayout distanceBlock, @NonNull TextView distanceMax,
      @NonNull TextView distanceMin, @NonNull SeekBar distanceSeekbar,
      @NonNull TextView emailNotification, @NonNull TextView frequency,
      @NonNull LinearLayout frequencyBlock, @NonNull ImageView imageView12,
      @NonNull ImageView imageView2, @NonNull ImageView imageView8,
      @NonNull LinearLayout keywordBlock, @NonNull EditText keywordTextField,
      @NonNull SeparatorView location0Separator, @NonNull LinearLayout locationBlock,
      @NonNull SeparatorView locationSeparator, @NonNull TextView mobileNotification,
      @NonNull CheckBox premiumCheckbox, @NonNull ImageView premiumInfoButton,
      @NonNull ImageView premiumNoSuperlikesInfoButton,
      @NonNull TextView premiumNoSuperlikesLabel,
      @NonNull ConstraintLayout premiumNoSuperlikesView,
      @NonNull TextView premiumSuperlikesLeftLabel, @NonNull LinearLayout premiumView,
      @NonNull TextView premiumViewLabel, @NonNull TextView selectedDistance,
      @NonNull TextView selectedDistanceTitle, @NonNull SeparatorView separatorEmail,
      @NonNull SeparatorView separatorMobile, @NonNull ImageView setLocation,
      @NonNull TextView setNotificationButton, @NonNull TextView strictCity,
      @NonNull LinearLayout strictCityBlock, @NonNull CheckBox strictCityCheckbox,
      @NonNull TextView title) {
    // Assignments only: no null or type check happens here, because the @NonNull annotations are
    // not enforced at run time. The guarantee comes from bind alone.
    this.root = root;
    this.blockEmail = blockEmail;
    this.blockMobile = blockMobile;
    this.checkboxEmail = checkboxEmail;
    this.checkboxMobile = checkboxMobile;
    this.cityBlock = cityBlock;
    this.cityTextField = cityTextField;
    this.close = close;
    this.county = county;
    this.countyArrow = countyArrow;
    this.countyBlock = countyBlock;
    this.countyTitle = countyTitle;
    this.deleteNotificationButton = deleteNotificationButton;
    this.deleteText = deleteText;
    this.detailedFilter = detailedFilter;
    this.distanceBlock = distanceBlock;
    this.distanceMax = distanceMax;
    this.distanceMin = distanceMin;
    this.distanceSeekbar = distanceSeekbar;
    this.emailNotification = emailNotification;
    this.frequency = frequency;
    this.frequencyBlock = frequencyBlock;
    this.imageView12 = imageView12;
    this.imageView2 = imageView2;
    this.imageView8 = imageView8;
    this.keywordBlock = keywordBlock;
    this.keywordTextField = keywordTextField;
    this.location0Separator = location0Separator;
    this.locationBlock = locationBlock;
    this.locationSeparator = locationSeparator;
    this.mobileNotification = mobileNotification;
    this.premiumCheckbox = premiumCheckbox;
    this.premiumInfoButton = premiumInfoButton;
    this.premiumNoSuperlikesInfoButton = premiumNoSuperlikesInfoButton;
    this.premiumNoSuperlikesLabel = premiumNoSuperlikesLabel;
    this.premiumNoSuperlikesView = premiumNoSuperlikesView;
    this.premiumSuperlikesLeftLabel = premiumSuperlikesLeftLabel;
    this.premiumView = premiumView;
    this.premiumViewLabel = premiumViewLabel;
    this.selectedDistance = selectedDistance;
    this.selectedDistanceTitle = selectedDistanceTitle;
    this.separatorEmail = separatorEmail;
    this.separatorMobile = separatorMobile;
    this.setLocation = setLocation;
    this.setNotificationButton = setNotificationButton;
    this.strictCity = strictCity;
    this.strictCityBlock = strictCityBlock;
    this.strictCityCheckbox = strictCityCheckbox;
    this.title = title;
  }

  /**
   * Returns the same RelativeLayout instance on every call; this is the view to hand to the
   * fragment or container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // No lookup happens here. The reference was fixed in the constructor, so this returns the same
    // root even if it has since been detached from its parent.
    return root;
  }

  /**
   * Shorthand for inflating with no parent. The root then gets no layout params from a container
   * and is not attached anywhere, so the caller must add it.
   */
  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so this overload never reaches the attach
    // branch.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to generate layout params for the root, and attaching happens
   * separately below. When attachToParent is true, parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand makes inflate return the layout's own root rather
    // than the parent, and bind needs that root as its starting point.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    // With attachToParent false, a non-null parent still shapes the root's layout params, but the
    // root stays unattached until the caller adds it.
    if (attachToParent) {
      // addView appends the root after the parent's existing children, using the layout params
      // that inflate generated from this parent.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the NullPointerException escapes with the
    // root already inside parent, and nothing detaches it again.
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order and stops at the first one that is
   * absent. If several are missing, only the earliest in this order is named in the error.
   * rootView must be a RelativeLayout, or the cast fails with a ClassCastException once all
   * lookups pass.
   */
  @NonNull
  public static NotificationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break; the
    // block never finishes normally.
    missingId: {
      // id is written before each lookup, so at a break it still holds the id that just failed.
      // Setting it after the lookup would report the previous view's id instead.
      id = R.id.block_email;
      // findChildViewById searches the descendants of rootView. Assigning to a typed local adds a
      // cast, so a view with this id but another class throws ClassCastException instead of
      // reaching the null check.
      LinearLayout blockEmail = ViewBindings.findChildViewById(rootView, id);
      if (blockEmail == null) {
        break missingId;
      }

      id = R.id.block_mobile;
      LinearLayout blockMobile = ViewBindings.findChildViewById(rootView, id);
      if (blockMobile == null) {
        break missingId;
      }

      id = R.id.checkbox_email;
      CheckBox checkboxEmail = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEmail == null) {
        break missingId;
      }

      id = R.id.checkbox_mobile;
      CheckBox checkboxMobile = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMobile == null) {
        break missingId;
      }

      id = R.id.city_block;
      LinearLayout cityBlock = ViewBindings.findChildViewById(rootView, id);
      if (cityBlock == null) {
        break missingId;
      }

      // Here the field name equals the layout id, while the neighbouring city_block becomes
      // cityBlock. Ids in either style end up as camelCase fields.
      id = R.id.cityTextField;
      EditText cityTextField = ViewBindings.findChildViewById(rootView, id);
      if (cityTextField == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.county;
      EditText county = ViewBindings.findChildViewById(rootView, id);
      if (county == null) {
        break missingId;
      }

      id = R.id.county_arrow;
      ImageView countyArrow = ViewBindings.findChildViewById(rootView, id);
      if (countyArrow == null) {
        break missingId;
      }

      id = R.id.county_block;
      LinearLayout countyBlock = ViewBindings.findChildViewById(rootView, id);
      if (countyBlock == null) {
        break missingId;
      }

      id = R.id.county_title;
      TextView countyTitle = ViewBindings.findChildViewById(rootView, id);
      if (countyTitle == null) {
        break missingId;
      }

      // The lookup type, LinearLayout, must match the layout element for this id. Changing that
      // element's class means changing this type, the field and the constructor parameter
      // together.
      id = R.id.delete_notification_button;
      LinearLayout deleteNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteNotificationButton == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.detailed_filter;
      TextView detailedFilter = ViewBindings.findChildViewById(rootView, id);
      if (detailedFilter == null) {
        break missingId;
      }

      id = R.id.distance_block;
      LinearLayout distanceBlock = ViewBindings.findChildViewById(rootView, id);
      if (distanceBlock == null) {
        break missingId;
      }

      id = R.id.distance_max;
      TextView distanceMax = ViewBindings.findChildViewById(rootView, id);
      if (distanceMax == null) {
        break missingId;
      }

      id = R.id.distance_min;
      TextView distanceMin = ViewBindings.findChildViewById(rootView, id);
      if (distanceMin == null) {
        break missingId;
      }

      // Example: if both distance_seekbar and title are absent, the break happens here and the
      // message names distance_seekbar. title is never searched.
      id = R.id.distance_seekbar;
      SeekBar distanceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (distanceSeekbar == null) {
        break missingId;
      }

      id = R.id.email_notification;
      TextView emailNotification = ViewBindings.findChildViewById(rootView, id);
      if (emailNotification == null) {
        break missingId;
      }

      id = R.id.frequency;
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.frequency_block;
      LinearLayout frequencyBlock = ViewBindings.findChildViewById(rootView, id);
      if (frequencyBlock == null) {
        break missingId;
      }

      // imageView12, imageView2 and imageView8 keep the layout ids unchanged as field names.
      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.keyword_block;
      LinearLayout keywordBlock = ViewBindings.findChildViewById(rootView, id);
      if (keywordBlock == null) {
        break missingId;
      }

      id = R.id.keywordTextField;
      EditText keywordTextField = ViewBindings.findChildViewById(rootView, id);
      if (keywordTextField == null) {
        break missingId;
      }

      // location_0_separator becomes location0Separator. The underscores drop and the letter after
      // each one is capitalised, while the digit stays as it is.
      id = R.id.location_0_separator;
      SeparatorView location0Separator = ViewBindings.findChildViewById(rootView, id);
      if (location0Separator == null) {
        break missingId;
      }

      id = R.id.location_block;
      LinearLayout locationBlock = ViewBindings.findChildViewById(rootView, id);
      if (locationBlock == null) {
        break missingId;
      }

      id = R.id.location_separator;
      SeparatorView locationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (locationSeparator == null) {
        break missingId;
      }

      id = R.id.mobile_notification;
      TextView mobileNotification = ViewBindings.findChildViewById(rootView, id);
      if (mobileNotification == null) {
        break missingId;
      }

      id = R.id.premium_checkbox;
      CheckBox premiumCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (premiumCheckbox == null) {
        break missingId;
      }

      id = R.id.premiumInfoButton;
      ImageView premiumInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumInfoButton == null) {
        break missingId;
      }

      id = R.id.premiumNoSuperlikesInfoButton;
      ImageView premiumNoSuperlikesInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumNoSuperlikesInfoButton == null) {
        break missingId;
      }

      id = R.id.premiumNoSuperlikesLabel;
      TextView premiumNoSuperlikesLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumNoSuperlikesLabel == null) {
        break missingId;
      }

      // Typed as ConstraintLayout, unlike the other containers found here, so the layout element
      // with this id must be a ConstraintLayout or a subclass.
      id = R.id.premiumNoSuperlikesView;
      ConstraintLayout premiumNoSuperlikesView = ViewBindings.findChildViewById(rootView, id);
      if (premiumNoSuperlikesView == null) {
        break missingId;
      }

      id = R.id.premiumSuperlikesLeftLabel;
      TextView premiumSuperlikesLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumSuperlikesLeftLabel == null) {
        break missingId;
      }

      id = R.id.premiumView;
      LinearLayout premiumView = ViewBindings.findChildViewById(rootView, id);
      if (premiumView == null) {
        break missingId;
      }

      id = R.id.premiumViewLabel;
      TextView premiumViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumViewLabel == null) {
        break missingId;
      }

      // selected_distance is searched before selected_distance_title because the shorter field
      // name sorts first. Both are TextViews, so swapping them in the constructor call would still
      // compile.
      id = R.id.selected_distance;
      TextView selectedDistance = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistance == null) {
        break missingId;
      }

      id = R.id.selected_distance_title;
      TextView selectedDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistanceTitle == null) {
        break missingId;
      }

      // separator_email and separator_mobile are looked up here, far from block_email and
      // checkbox_email at the top, because the order follows field names rather than where the
      // views sit in the layout.
      id = R.id.separator_email;
      SeparatorView separatorEmail = ViewBindings.findChildViewById(rootView, id);
      if (separatorEmail == null) {
        break missingId;
      }

      id = R.id.separator_mobile;
      SeparatorView separatorMobile = ViewBindings.findChildViewById(rootView, id);
      if (separatorMobile == null) {
        break missingId;
      }

      id = R.id.set_location;
      ImageView setLocation = ViewBindings.findChildViewById(rootView, id);
      if (setLocation == null) {
        break missingId;
      }

      // Held as a plain TextView: the binding sets no click handling on it, so any behaviour is
      // attached by callers through this field.
      id = R.id.set_notification_button;
      TextView setNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (setNotificationButton == null) {
        break missingId;
      }

      id = R.id.strict_city;
      TextView strictCity = ViewBindings.findChildViewById(rootView, id);
      if (strictCity == null) {
        break missingId;
      }

      id = R.id.strict_city_block;
      LinearLayout strictCityBlock = ViewBindings.findChildViewById(rootView, id);
      if (strictCityBlock == null) {
        break missingId;
      }

      id = R.id.strict_city_checkbox;
      CheckBox strictCityCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (strictCityCheckbox == null) {
        break missingId;
      }

      // The last of the 48 child lookups, so reaching the return below means every required id
      // resolved to a view of the expected type.
      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order mirrors both the lookup order above and the constructor's parameters.
      // Adding or removing a view means changing all three places plus the field list.
      return new NotificationFragmentBinding((RelativeLayout) rootView, blockEmail, blockMobile,
          checkboxEmail, checkboxMobile, cityBlock, cityTextField, close, county, countyArrow,
          countyBlock, countyTitle, deleteNotificationButton, deleteText, detailedFilter,
          distanceBlock, distanceMax, distanceMin, distanceSeekbar, emailNotification, frequency,
          frequencyBlock, imageView12, imageView2, imageView8, keywordBlock, keywordTextField,
          location0Separator, locationBlock, locationSeparator, mobileNotification, premiumCheckbox,
          premiumInfoButton, premiumNoSuperlikesInfoButton, premiumNoSuperlikesLabel,
          premiumNoSuperlikesView, premiumSuperlikesLeftLabel, premiumView, premiumViewLabel, selectedDistance, selectedDistanceTitle,
          separatorEmail, separatorMobile, setLocation, setNotificationButton, strictCity,
          strictCityBlock, strictCityCheckbox, title);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null. The
    // resource name, in package:type/entry form, points the message at the layout entry rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Always a NullPointerException whichever view is missing; only the message tells the ids
    // apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

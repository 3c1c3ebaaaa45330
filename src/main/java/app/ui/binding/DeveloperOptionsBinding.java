/*
 * Binds the developer-options screen, a RelativeLayout holding radio groups for API mode and API
 * language, an API version field, a feature-version number picker, a debug checkbox, token labels
 * and header controls. inflate and inflateInto both produce a view tree and hand it to bind, which
 * resolves twenty-four children in a fixed order, casts the root to RelativeLayout and passes each
 * to the private constructor. Each radio button is stored in its own field next to its group, so
 * callers can read or set any of them directly. Lookup stops at the first missing child and throws
 * a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * Implementation of a {@link ViewBinding} for the developer options fragment.
 */
public final class DeveloperOptionsBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the inflated root to that class; getRoot returns it
   * with the same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton apiLanguageEn;

  @NonNull
  public final RadioButton apiLanguageHu;

  @NonNull
  public final RadioButton apiLanguageNone;

  /**
   * Group holding the three language buttons; those buttons are also looked up from the root, not
   * from this group, so they only need to sit somewhere below the root.
   */
  @NonNull
  public final RadioGroup apiLanguageSegmentedControl;

  @NonNull
  public final TextView apiLanguageTitle;

  /**
   * Group holding the five API-mode buttons stored in the fields that follow.
   */
  @NonNull
  public final RadioGroup apiMode;

  @NonNull
  public final RadioButton apiModeCanary3;

  @NonNull
  public final RadioButton apiModeCanary5;

  @NonNull
  public final RadioButton apiModeRelease;

  @NonNull
  public final RadioButton apiModeTest;

  @NonNull
  public final RadioButton apiModeTestStable;

  @NonNull
  public final EditText apiVersion;

  @NonNull
  public final TextView authTokenLabel;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CheckBox debugMode;

  /**
   * A NumberPicker, so any range it accepts is set by whoever uses the binding, not here.
   */
  @NonNull
  public final NumberPicker featureVersion;

  @NonNull
  public final TextView firebaseToken;

  /**
   * A RelativeLayout nested inside the root, distinct from rootView even though both have the same
   * class.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView showAppirater;

  @NonNull
  public final TextView titleApiMode;

  @NonNull
  public final TextView titleApiVersion;

  @NonNull
  public final TextView titleFeatureVersion;

  @NonNull
  public final TextView version;

  private DeveloperOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton apiLanguageEn, @NonNull RadioButton apiLanguageHu,
      @NonNull RadioButton apiLanguageNone, @NonNull RadioGroup apiLanguageSegmentedControl,
      @NonNull TextView apiLanguageTitle, @NonNull RadioGroup apiMode,
      @NonNull RadioButton apiModeCanary3, @NonNull RadioButton apiModeCanary5,
      @NonNull RadioButton apiModeRelease, @NonNull RadioButton apiModeTest,
      @NonNull RadioButton apiModeTestStable, @NonNull EditText apiVersion,
      @NonNull TextView authTokenLabel, @NonNull ImageView backButton,
      @NonNull CheckBox debugMode, @NonNull NumberPicker featureVersion,
      @NonNull TextView firebaseToken, @NonNull RelativeLayout header, @NonNull TextView save,
      @NonNull TextView showAppirater, @NonNull TextView titleApiMode,
      @NonNull TextView titleApiVersion, @NonNull TextView titleFeatureVersion,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.apiLanguageEn = apiLanguageEn;
    this.apiLanguageHu = apiLanguageHu;
    this.apiLanguageNone = apiLanguageNone;
    this.apiLanguageSegmentedControl = apiLanguageSegmentedControl;
    this.apiLanguageTitle = apiLanguageTitle;
    this.apiMode = apiMode;
    this.apiModeCanary3 = apiModeCanary3;
    this.apiModeCanary5 = apiModeCanary5;
    this.apiModeRelease = apiModeRelease;
    this.apiModeTest = apiModeTest;
    this.apiModeTestStable = apiModeTestStable;
    this.apiVersion = apiVersion;
    this.authTokenLabel = authTokenLabel;
    this.backButton = backButton;
    this.debugMode = debugMode;
    this.featureVersion = featureVersion;
    this.firebaseToken = firebaseToken;
    this.header = header;
    this.save = save;
    this.showAppirater = showAppirater;
    this.titleApiMode = titleApiMode;
    this.titleApiVersion = titleApiVersion;
    this.titleFeatureVersion = titleFeatureVersion;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and is never attached,
   * which suits a caller that places the view itself.
   */
  @NonNull
  public static DeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  /**
   * Named inflateInto rather than inflate because the single-argument inflate above already takes
   * that name with fewer parameters.
   */
  @NonNull
  public static DeveloperOptionsBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching is done below only on request, and with
    // attachToParent true a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_developer_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view parameter must be the root of the developer-options layout; any tree lacking one of
   * the twenty-four IDs is rejected at its first gap.
   */
  @NonNull
  public static DeveloperOptionsBinding bind(@NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id at the ID just searched, so the message after the block names exactly
    // the first view that was not found.
    missingId: {
      id = R.id.apiLanguageEn;
      RadioButton apiLanguageEn = ViewBindings.findChildViewById(view, id);
      if (apiLanguageEn == null) {
        break missingId;
      }

      id = R.id.apiLanguageHu;
      RadioButton apiLanguageHu = ViewBindings.findChildViewById(view, id);
      if (apiLanguageHu == null) {
        break missingId;
      }

      id = R.id.apiLanguageNone;
      RadioButton apiLanguageNone = ViewBindings.findChildViewById(view, id);
      if (apiLanguageNone == null) {
        break missingId;
      }

      id = R.id.apiLanguageSegmentedControl;
      RadioGroup apiLanguageSegmentedControl = ViewBindings.findChildViewById(view, id);
      if (apiLanguageSegmentedControl == null) {
        break missingId;
      }

      id = R.id.apiLanguageTitle;
      TextView apiLanguageTitle = ViewBindings.findChildViewById(view, id);
      if (apiLanguageTitle == null) {
        break missingId;
      }

      // IDs switch to snake_case here while fields stay camelCase; R.id.api_mode feeds apiMode,
      // R.id.api_mode_canary3 feeds apiModeCanary3, and so on.
      id = R.id.api_mode;
      RadioGroup apiMode = ViewBindings.findChildViewById(view, id);
      if (apiMode == null) {
        break missingId;
      }

      id = R.id.api_mode_canary3;
      RadioButton apiModeCanary3 = ViewBindings.findChildViewById(view, id);
      if (apiModeCanary3 == null) {
        break missingId;
      }

      id = R.id.api_mode_canary5;
      RadioButton apiModeCanary5 = ViewBindings.findChildViewById(view, id);
      if (apiModeCanary5 == null) {
        break missingId;
      }

      id = R.id.api_mode_release;
      RadioButton apiModeRelease = ViewBindings.findChildViewById(view, id);
      if (apiModeRelease == null) {
        break missingId;
      }

      id = R.id.api_mode_test;
      RadioButton apiModeTest = ViewBindings.findChildViewById(view, id);
      if (apiModeTest == null) {
        break missingId;
      }

      id = R.id.api_mode_test_stable;
      RadioButton apiModeTestStable = ViewBindings.findChildViewById(view, id);
      if (apiModeTestStable == null) {
        break missingId;
      }

      // The API version is an EditText, so it is found at R.id.api_version and stored as
      // apiVersion with that type.
      id = R.id.api_version;
      EditText apiVersion = ViewBindings.findChildViewById(view, id);
      if (apiVersion == null) {
        break missingId;
      }

      id = R.id.authTokenLabel;
      TextView authTokenLabel = ViewBindings.findChildViewById(view, id);
      if (authTokenLabel == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(view, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.debug_mode;
      CheckBox debugMode = ViewBindings.findChildViewById(view, id);
      if (debugMode == null) {
        break missingId;
      }

      id = R.id.feature_version;
      NumberPicker featureVersion = ViewBindings.findChildViewById(view, id);
      if (featureVersion == null) {
        break missingId;
      }

      // The ID is spelled all lower case as R.id.firebasetoken, while the field is firebaseToken;
      // renaming one side does not rename the other.
      id = R.id.firebasetoken;
      TextView firebaseToken = ViewBindings.findChildViewById(view, id);
      if (firebaseToken == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(view, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(view, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.showAppirater;
      TextView showAppirater = ViewBindings.findChildViewById(view, id);
      if (showAppirater == null) {
        break missingId;
      }

      id = R.id.title_api_mode;
      TextView titleApiMode = ViewBindings.findChildViewById(view, id);
      if (titleApiMode == null) {
        break missingId;
      }

      id = R.id.title_api_version;
      TextView titleApiVersion = ViewBindings.findChildViewById(view, id);
      if (titleApiVersion == null) {
        break missingId;
      }

      id = R.id.title_feature_version;
      TextView titleFeatureVersion = ViewBindings.findChildViewById(view, id);
      if (titleFeatureVersion == null) {
        break missingId;
      }

      // Twenty-fourth and last lookup; passing it means each child was found.
      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(view, id);
      if (version == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here with a ClassCastException instead of the missing-view message.
      return new DeveloperOptionsBinding((RelativeLayout) view, apiLanguageEn, apiLanguageHu,
          apiLanguageNone, apiLanguageSegmentedControl, apiLanguageTitle, apiMode, apiModeCanary3,
          apiModeCanary5, apiModeRelease, apiModeTest, apiModeTestStable, apiVersion, authTokenLabel,
          backButton, debugMode, featureVersion, firebaseToken, header, save, showAppirater,
          titleApiMode, titleApiVersion, titleFeatureVersion, version);
    }
    // getResourceName maps the failing numeric ID back to its full resource name, e.g. an ID
    // ending in "id/save" when the save view is absent.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

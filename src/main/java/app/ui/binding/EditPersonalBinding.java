/*
 * Gives typed access to the views of the personal-details edit widget, whose root is a
 * LinearLayout. inflate always inflates detached, adds the root to the parent only when
 * attachToParent is true, and hands the root to bind. bind looks up twelve child views by id in
 * declaration order and throws a NullPointerException naming the first one missing, so a partial
 * binding is never returned. Several fields use camel-case names for snake-case layout ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code hu.dalronor.app:layout/widget_edit_personal}
 */
public final class EditPersonalBinding implements ViewBinding {
  /**
   * The LinearLayout the layout was inflated from or bound to; reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dob;

  @NonNull
  public final ImageView dobCorrect;

  @NonNull
  public final EditText drivingLicense;

  @NonNull
  public final LinearLayout drivingLicenseBlock;

  @NonNull
  public final ImageView drivingLicenseCorrect;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText location;

  @NonNull
  public final LinearLayout locationBlock;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ImageView phoneCorrect;

  /**
   * Bound to the view with id set_location; the field name adds a Button suffix that the id lacks.
   */
  @NonNull
  public final ImageView setLocationButton;

  private EditPersonalBinding(@NonNull LinearLayout rootView, @NonNull EditText dob,
      @NonNull ImageView dobCorrect, @NonNull EditText drivingLicense,
      @NonNull LinearLayout drivingLicenseBlock, @NonNull ImageView drivingLicenseCorrect,
      @NonNull EditText firstName, @NonNull EditText lastName, @NonNull EditText location,
      @NonNull LinearLayout locationBlock, @NonNull EditText phone,
      @NonNull ImageView phoneCorrect, @NonNull ImageView setLocationButton) {
    this.rootView = rootView;
    this.dob = dob;
    this.dobCorrect = dobCorrect;
    this.drivingLicense = drivingLicense;
    this.drivingLicenseBlock = drivingLicenseBlock;
    this.drivingLicenseCorrect = drivingLicenseCorrect;
    this.firstName = firstName;
    this.lastName = lastName;
    this.location = location;
    this.locationBlock = locationBlock;
    this.phone = phone;
    this.phoneCorrect = phoneCorrect;
    this.setLocationButton = setLocationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the root pick up layout parameters from the
    // parent without being attached. It also keeps the returned view the inflated root, which bind
    // needs; when attachToParent is true the root is added on the next line.
    View root = inflater.inflate(R.layout.widget_edit_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPersonalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each null lookup breaks out of this block to the error path below, and only a full set of
    // non-null views reaches the constructor call. For example, if dob, dob_correct and
    // driving_license are present but driving_license_block is absent, id is
    // R.id.driving_license_block when the block is left, and that name appears in the exception.
    missingId: {
      id = R.id.dob;
      EditText dob = ViewBindings.findChildViewById(rootView, R.id.dob);
      if (dob == null) {
        break missingId;
      }

      id = R.id.dob_correct;
      ImageView dobCorrect = ViewBindings.findChildViewById(rootView, R.id.dob_correct);
      if (dobCorrect == null) {
        break missingId;
      }

      id = R.id.driving_license;
      EditText drivingLicense = ViewBindings.findChildViewById(rootView, R.id.driving_license);
      if (drivingLicense == null) {
        break missingId;
      }

      id = R.id.driving_license_block;
      LinearLayout drivingLicenseBlock = ViewBindings.findChildViewById(rootView, R.id.driving_license_block);
      if (drivingLicenseBlock == null) {
        break missingId;
      }

      id = R.id.driving_license_correct;
      ImageView drivingLicenseCorrect = ViewBindings.findChildViewById(rootView, R.id.driving_license_correct);
      if (drivingLicenseCorrect == null) {
        break missingId;
      }

      // The ids firstname and lastname are all lower case while the fields are firstName and
      // lastName.
      id = R.id.firstname;
      EditText firstName = ViewBindings.findChildViewById(rootView, R.id.firstname);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastname;
      EditText lastName = ViewBindings.findChildViewById(rootView, R.id.lastname);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, R.id.location);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_block;
      LinearLayout locationBlock = ViewBindings.findChildViewById(rootView, R.id.location_block);
      if (locationBlock == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, R.id.phone);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_correct;
      ImageView phoneCorrect = ViewBindings.findChildViewById(rootView, R.id.phone_correct);
      if (phoneCorrect == null) {
        break missingId;
      }

      id = R.id.set_location;
      ImageView setLocationButton = ViewBindings.findChildViewById(rootView, R.id.set_location);
      if (setLocationButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different root type throws
      // ClassCastException here after every child was found.
      return new EditPersonalBinding((LinearLayout) rootView, dob, dobCorrect, drivingLicense,
          drivingLicenseBlock, drivingLicenseCorrect, firstName, lastName, location, locationBlock,
          phone, phoneCorrect, setLocationButton);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

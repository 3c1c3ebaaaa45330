/*
 * Binds the fragment_edit_profile screen, whose root is a RelativeLayout, to typed fields for its
 * profile inputs, check icons, photo buttons, save button and an embedded toolbar. inflate creates
 * the view tree and passes its root to bind. bind looks up every child by ID in a fixed order,
 * stops at the first absent one and reports it. Only when all of them are found does bind build
 * the holder. The toolbar is held as a nested ToolbarBinding built from the view found under
 * R.id.toolbar, so its inner views are reached through that binding rather than through fields
 * here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.IconButtonView;
import hu.dalronor.app.ui.widgets.SeparatorView;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currency;

  @NonNull
  public final IconButtonView deletePhoto;

  @NonNull
  public final EditText dob;

  @NonNull
  public final ImageView dobCorrect;

  @NonNull
  public final EditText drivingLicense;

  /**
   * The drivingLicenseBlock, locationBlock and salaryBlock containers are kept as fields of their
   * own, separate from the EditText each one is named after.
   */
  @NonNull
  public final LinearLayout drivingLicenseBlock;

  @NonNull
  public final ImageView drivingLicenseCorrect;

  @NonNull
  public final EditText firstname;

  @NonNull
  public final EditText lastname;

  @NonNull
  public final EditText location;

  @NonNull
  public final LinearLayout locationBlock;

  @NonNull
  public final IconButtonView makePhoto;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ImageView phoneCorrect;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final EditText salary;

  @NonNull
  public final LinearLayout salaryBlock;

  @NonNull
  public final SeparatorView salarySeparator;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView setLocation;

  /**
   * This is a nested binding, not a View; it wraps the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final IconButtonView uploadPhoto;

  private EditProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView currency,
      @NonNull IconButtonView deletePhoto, @NonNull EditText dob, @NonNull ImageView dobCorrect,
      @NonNull EditText drivingLicense, @NonNull LinearLayout drivingLicenseBlock,
      @NonNull ImageView drivingLicenseCorrect, @NonNull EditText firstname,
      @NonNull EditText lastname, @NonNull EditText location, @NonNull LinearLayout locationBlock,
      @NonNull IconButtonView makePhoto, @NonNull EditText phone, @NonNull ImageView phoneCorrect,
      @NonNull ImageView profilePicture, @NonNull EditText salary,
      @NonNull LinearLayout salaryBlock, @NonNull SeparatorView salarySeparator,
      @NonNull TextView saveButton, @NonNull ImageView setLocation,
      @NonNull ToolbarBinding toolbar, @NonNull IconButtonView uploadPhoto) {
    this.rootView = rootView;
    this.currency = currency;
    this.deletePhoto = deletePhoto;
    this.dob = dob;
    this.dobCorrect = dobCorrect;
    this.drivingLicense = drivingLicense;
    this.drivingLicenseBlock = drivingLicenseBlock;
    this.drivingLicenseCorrect = drivingLicenseCorrect;
    this.firstname = firstname;
    this.lastname = lastname;
    this.location = location;
    this.locationBlock = locationBlock;
    this.makePhoto = makePhoto;
    this.phone = phone;
    this.phoneCorrect = phoneCorrect;
    this.profilePicture = profilePicture;
    this.salary = salary;
    this.salaryBlock = salaryBlock;
    this.salarySeparator = salarySeparator;
    this.saveButton = saveButton;
    this.setLocation = setLocation;
    this.toolbar = toolbar;
    this.uploadPhoto = uploadPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for when there is no parent: it passes a null parent and false, so the
    // addView branch is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the fragment's own root instead of the parent,
    // which bind expects; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after any break, it still carries the ID
    // that failed and can be reported below.
    int id;
    // Each step sets id, searches the subtree and breaks out on null. The lookups run in
    // field-name order, so if both phone and salary are absent, phone is the one reported.
    missingId: {
      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.delete_photo;
      IconButtonView deletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (deletePhoto == null) {
        break missingId;
      }

      id = R.id.dob;
      EditText dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.dob_correct;
      ImageView dobCorrect = ViewBindings.findChildViewById(rootView, id);
      if (dobCorrect == null) {
        break missingId;
      }

      id = R.id.driving_license;
      EditText drivingLicense = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicense == null) {
        break missingId;
      }

      id = R.id.driving_license_block;
      LinearLayout drivingLicenseBlock = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseBlock == null) {
        break missingId;
      }

      id = R.id.driving_license_correct;
      ImageView drivingLicenseCorrect = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseCorrect == null) {
        break missingId;
      }

      id = R.id.firstname;
      EditText firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.lastname;
      EditText lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_block;
      LinearLayout locationBlock = ViewBindings.findChildViewById(rootView, id);
      if (locationBlock == null) {
        break missingId;
      }

      id = R.id.make_photo;
      IconButtonView makePhoto = ViewBindings.findChildViewById(rootView, id);
      if (makePhoto == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_correct;
      ImageView phoneCorrect = ViewBindings.findChildViewById(rootView, id);
      if (phoneCorrect == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.salary;
      EditText salary = ViewBindings.findChildViewById(rootView, id);
      if (salary == null) {
        break missingId;
      }

      id = R.id.salary_block;
      LinearLayout salaryBlock = ViewBindings.findChildViewById(rootView, id);
      if (salaryBlock == null) {
        break missingId;
      }

      id = R.id.salary_separator;
      SeparatorView salarySeparator = ViewBindings.findChildViewById(rootView, id);
      if (salarySeparator == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.set_location;
      ImageView setLocation = ViewBindings.findChildViewById(rootView, id);
      if (setLocation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View and then wrapped by ToolbarBinding.bind, rather
      // than being stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before upload_photo is checked, so a missing upload_photo is detected
      // only after ToolbarBinding.bind has already run.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upload_photo;
      IconButtonView uploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhoto == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout; a root of another type throws
      // ClassCastException here, after all the children have been found.
      return new EditProfileBinding((RelativeLayout) rootView, currency, deletePhoto, dob,
          dobCorrect, drivingLicense, drivingLicenseBlock, drivingLicenseCorrect, firstname,
          lastname, location, locationBlock, makePhoto, phone, phoneCorrect, profilePicture, salary,
          salaryBlock, salarySeparator, saveButton, setLocation, binding_toolbar, uploadPhoto);
    }
    // getResourceName turns the failed numeric ID into a package:type/entry name for the exception
    // message, for example one ending in id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

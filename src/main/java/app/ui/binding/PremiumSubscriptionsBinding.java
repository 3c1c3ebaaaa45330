/*
 * Binds the premium_layout_subscriptions layout, rooted at a ConstraintLayout, to typed fields for
 * its text inputs, labels, buttons, image and containers. inflate builds the tree and hands its
 * root to bind. bind performs twenty-seven child lookups in a fixed order, takes the root itself
 * as rootLayout, and passes all twenty-eight views to the private constructor. If any lookup
 * returns null, bind stops there and throws a NullPointerException naming that id. Callers then
 * read the public final fields or getRoot; nothing in this class changes a view after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * All twenty-eight public fields are final and set once by the constructor. A caller that needs
 * views from a different tree must call bind again rather than reassign.
 */
public final class PremiumSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Seven of the fields are EditText: address, city, country, first name, last name, phone and zip
   * code. The others are TextView labels and buttons, one ProgressBar, one ImageView and layout
   * containers.
   */
  @NonNull
  public final EditText addressTextField;

  @NonNull
  public final TextView billingMessageLabel;

  @NonNull
  public final TextView billingTitleLabel;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final EditText cityTextField;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Same object as rootView and as the result of getRoot; it is filled from the root cast in bind,
   * not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText countryTextField;

  @NonNull
  public final LinearLayout documentStackView;

  @NonNull
  public final TextView documentsTitleLabel;

  @NonNull
  public final EditText firstNameTextField;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final EditText lastNameTextField;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView messageLabel2;

  @NonNull
  public final EditText phoneTextField;

  @NonNull
  public final TextView productNameLabel;

  /**
   * Typed as TextView, so only TextView members are reachable through this field whatever subclass
   * the layout declares.
   */
  @NonNull
  public final TextView sendButton;

  /**
   * This class only stores the indicator next to sendButton; showing or hiding either one is left
   * to the caller.
   */
  @NonNull
  public final ProgressBar sendButtonLoadingIndicator;

  @NonNull
  public final TextView statusMessageLabel;

  @NonNull
  public final TextView statusTitleLabel;

  @NonNull
  public final ConstraintLayout statusView;

  @NonNull
  public final TextView switchToPlusButton;

  @NonNull
  public final ImageView switchToPlusHeaderImage;

  @NonNull
  public final TextView switchToPlusMessageLabel;

  @NonNull
  public final TextView switchToPlusTitleLabel;

  @NonNull
  public final ConstraintLayout switchToPlusView;

  @NonNull
  public final EditText zipCodeTextField;

  /**
   * Parameter order matches the field order and the argument order in bind. Many neighbouring
   * parameters share a type, such as runs of TextView and EditText, so a swapped argument still
   * compiles; keep all three lists in step when editing.
   */
  private PremiumSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addressTextField, @NonNull TextView billingMessageLabel,
      @NonNull TextView billingTitleLabel, @NonNull LinearLayout buttonContainer,
      @NonNull EditText cityTextField, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout rootLayout, @NonNull EditText countryTextField,
      @NonNull LinearLayout documentStackView, @NonNull TextView documentsTitleLabel,
      @NonNull EditText firstNameTextField, @NonNull FrameLayout frameLayout,
      @NonNull EditText lastNameTextField, @NonNull TextView messageLabel,
      @NonNull TextView messageLabel2, @NonNull EditText phoneTextField,
      @NonNull TextView productNameLabel, @NonNull TextView sendButton,
      @NonNull ProgressBar sendButtonLoadingIndicator, @NonNull TextView statusMessageLabel,
      @NonNull TextView statusTitleLabel, @NonNull ConstraintLayout statusView,
      @NonNull TextView switchToPlusButton, @NonNull ImageView switchToPlusHeaderImage,
      @NonNull TextView switchToPlusMessageLabel, @NonNull TextView switchToPlusTitleLabel,
      @NonNull ConstraintLayout switchToPlusView, @NonNull EditText zipCodeTextField) {
    this.rootView = rootView;
    this.addressTextField = addressTextField;
    this.billingMessageLabel = billingMessageLabel;
    this.billingTitleLabel = billingTitleLabel;
    this.buttonContainer = buttonContainer;
    this.cityTextField = cityTextField;
    this.constraintLayout3 = constraintLayout3;
    this.rootLayout = rootLayout;
    this.countryTextField = countryTextField;
    this.documentStackView = documentStackView;
    this.documentsTitleLabel = documentsTitleLabel;
    this.firstNameTextField = firstNameTextField;
    this.frameLayout = frameLayout;
    this.lastNameTextField = lastNameTextField;
    this.messageLabel = messageLabel;
    this.messageLabel2 = messageLabel2;
    this.phoneTextField = phoneTextField;
    this.productNameLabel = productNameLabel;
    this.sendButton = sendButton;
    this.sendButtonLoadingIndicator = sendButtonLoadingIndicator;
    this.statusMessageLabel = statusMessageLabel;
    this.statusTitleLabel = statusTitleLabel;
    this.statusView = statusView;
    this.switchToPlusButton = switchToPlusButton;
    this.switchToPlusHeaderImage = switchToPlusHeaderImage;
    this.switchToPlusMessageLabel = switchToPlusMessageLabel;
    this.switchToPlusTitleLabel = switchToPlusTitleLabel;
    this.switchToPlusView = switchToPlusView;
    this.zipCodeTextField = zipCodeTextField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here, so callers pass a parent or null with false. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static PremiumSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still letting parent provide the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.premium_layout_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null among the twenty-seven checks decides the error. For example, if messageLabel2
   * and zipCodeTextField are both absent, the message names messageLabel2 and zipCodeTextField is
   * never looked up.
   */
  @NonNull
  public static PremiumSubscriptionsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.addressTextField;
      EditText addressTextField = ViewBindings.findChildViewById(rootView, id);
      if (addressTextField == null) {
        break missingId;
      }

      id = R.id.billingMessageLabel;
      TextView billingMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (billingMessageLabel == null) {
        break missingId;
      }

      id = R.id.billingTitleLabel;
      TextView billingTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (billingTitleLabel == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cityTextField;
      EditText cityTextField = ViewBindings.findChildViewById(rootView, id);
      if (cityTextField == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view being bound. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout. id keeps
      // R.id.constraintLayout3 across this step, which causes no mix-up because every later step
      // assigns id before its lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.countryTextField;
      EditText countryTextField = ViewBindings.findChildViewById(rootView, id);
      if (countryTextField == null) {
        break missingId;
      }

      id = R.id.documentStackView;
      LinearLayout documentStackView = ViewBindings.findChildViewById(rootView, id);
      if (documentStackView == null) {
        break missingId;
      }

      id = R.id.documentsTitleLabel;
      TextView documentsTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (documentsTitleLabel == null) {
        break missingId;
      }

      id = R.id.firstNameTextField;
      EditText firstNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextField == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.lastNameTextField;
      EditText lastNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextField == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      // messageLabel2 is its own id, separate from messageLabel; both must be present or binding
      // fails.
      id = R.id.messageLabel2;
      TextView messageLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel2 == null) {
        break missingId;
      }

      id = R.id.phoneTextField;
      EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextField == null) {
        break missingId;
      }

      id = R.id.productNameLabel;
      TextView productNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (productNameLabel == null) {
        break missingId;
      }

      id = R.id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendButtonLoadingIndicator;
      ProgressBar sendButtonLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.statusMessageLabel;
      TextView statusMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusMessageLabel == null) {
        break missingId;
      }

      id = R.id.statusTitleLabel;
      TextView statusTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusTitleLabel == null) {
        break missingId;
      }

      id = R.id.statusView;
      ConstraintLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.switchToPlusButton;
      TextView switchToPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (switchToPlusButton == null) {
        break missingId;
      }

      id = R.id.switchToPlusHeaderImage;
      ImageView switchToPlusHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (switchToPlusHeaderImage == null) {
        break missingId;
      }

      id = R.id.switchToPlusMessageLabel;
      TextView switchToPlusMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchToPlusMessageLabel == null) {
        break missingId;
      }

      id = R.id.switchToPlusTitleLabel;
      TextView switchToPlusTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchToPlusTitleLabel == null) {
        break missingId;
      }

      id = R.id.switchToPlusView;
      ConstraintLayout switchToPlusView = ViewBindings.findChildViewById(rootView, id);
      if (switchToPlusView == null) {
        break missingId;
      }

      id = R.id.zipCodeTextField;
      EditText zipCodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTextField == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the rootView and rootLayout parameters
      // receive the same object.
      return new PremiumSubscriptionsBinding((ConstraintLayout) rootView, addressTextField,
          billingMessageLabel, billingTitleLabel, buttonContainer, cityTextField, constraintLayout3,
          rootLayout, countryTextField, documentStackView, documentsTitleLabel, firstNameTextField,
          frameLayout, lastNameTextField, messageLabel, messageLabel2, phoneTextField,
          productNameLabel, sendButton, sendButtonLoadingIndicator, statusMessageLabel,
          statusTitleLabel, statusView, switchToPlusButton, switchToPlusHeaderImage,
          switchToPlusMessageLabel, switchToPlusTitleLabel, switchToPlusView, zipCodeTextField);
    }
    // getResourceName turns the failed id into package:type/entry form. The message then reads
    // like Missing required view with ID: <package>:id/zipCodeTextField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

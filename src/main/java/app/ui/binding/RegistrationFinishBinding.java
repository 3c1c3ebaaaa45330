/*
 * Binds the registration-finish screen and gives typed access to its accept and cancel buttons,
 * its marketing and privacy checkboxes with their help and description texts, a title and a nested
 * toolbar binding. Both inflate forms end in bind. bind checks ten required children in a fixed
 * order and either builds the binding around the LinearLayout root or throws a
 * NullPointerException naming the first missing one. The toolbar is resolved in two steps: it is
 * found as a plain view, then passed to ToolbarBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class RegistrationFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView helpMarketing;

  @NonNull
  public final TextView helpPrivacy;

  @NonNull
  public final CheckBox marketingCheckbox;

  @NonNull
  public final TextView marketingDesc;

  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final TextView privacyDesc;

  @NonNull
  public final TextView regTitle;

  /**
   * Holds the nested binding rather than the toolbar view; the toolbar's children are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private RegistrationFinishBinding(@NonNull LinearLayout root, @NonNull TextView acceptButton,
      @NonNull TextView cancelButton, @NonNull TextView helpMarketing,
      @NonNull TextView helpPrivacy, @NonNull CheckBox marketingCheckbox,
      @NonNull TextView marketingDesc, @NonNull CheckBox privacyCheckbox,
      @NonNull TextView privacyDesc, @NonNull TextView regTitle, @NonNull ToolbarBinding toolbar) {
    this.root = root;
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.helpMarketing = helpMarketing;
    this.helpPrivacy = helpPrivacy;
    this.marketingCheckbox = marketingCheckbox;
    this.marketingDesc = marketingDesc;
    this.privacyCheckbox = privacyCheckbox;
    this.privacyDesc = privacyDesc;
    this.regTitle = regTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Short form for a binding not placed in any parent: parent is null and attachToParent is false,
   * so addView is never called and the null parent is never used.
   */
  @NonNull
  public static RegistrationFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so the tree gets the parent's layout parameters but is
    // attached only by the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_registration_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationFinishBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Each break jumps past the constructor call to the error path, with id left on the lookup
    // that failed.
    missingId: {
      id = R.id.accept_button;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.help_marketing;
      TextView helpMarketing = ViewBindings.findChildViewById(rootView, id);
      if (helpMarketing == null) {
        break missingId;
      }

      id = R.id.help_privacy;
      TextView helpPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (helpPrivacy == null) {
        break missingId;
      }

      id = R.id.marketing_checkbox;
      CheckBox marketingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckbox == null) {
        break missingId;
      }

      id = R.id.marketing_desc;
      TextView marketingDesc = ViewBindings.findChildViewById(rootView, id);
      if (marketingDesc == null) {
        break missingId;
      }

      id = R.id.privacy_checkbox;
      CheckBox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      id = R.id.privacy_desc;
      TextView privacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc == null) {
        break missingId;
      }

      id = R.id.reg_title;
      TextView regTitle = ViewBindings.findChildViewById(rootView, id);
      if (regTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs after the nine direct lookups; an exception from the nested bind leaves this method
      // directly, without going through the error path below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast to LinearLayout happens only here, so a root of another type fails with
      // ClassCastException even when all ten children exist.
      return new RegistrationFinishBinding((LinearLayout) rootView, acceptButton, cancelButton,
          helpMarketing, helpPrivacy, marketingCheckbox, marketingDesc, privacyCheckbox,
          privacyDesc, regTitle, binding_toolbar);
    }
    // id still holds the last id tried, so with privacy_checkbox missing the message ends with
    // id/privacy_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the personal-details wizard step's layout, rooted in a RelativeLayout, to typed fields for
 * a content container, three text buttons, a progress row and a nested toolbar binding. inflate
 * creates the tree and hands the root to bind. bind looks up the six required children by id in a
 * fixed order. It returns a binding only when all six are found, otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;

public final class WizardPersonalBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Root view returned by getRoot; bind casts to RelativeLayout, so a root of any other type fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the checkbox widget's container, this is a child LinearLayout found by id, separate
   * from the RelativeLayout root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView laterButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final LinearLayout progressSteps;

  /**
   * Holds the nested binding produced from the toolbar view, so the toolbar's inner views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private WizardPersonalBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView laterButton, @NonNull TextView nextButton, @NonNull TextView notNow,
      @NonNull LinearLayout progressSteps, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.laterButton = laterButton;
    this.nextButton = nextButton;
    this.notNow = notNow;
    this.progressSteps = progressSteps;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; when attachToParent is true
    // it is added to parent afterwards, and bind sees the same root either way.
    View root = inflater.inflate(hu.dalronor.app.R.layout.fragment_wizard_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardPersonalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step records the id before looking it up, so breaking out on null leaves id pointing at
    // the absent view.
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so these ids match what
      // unqualified references would give.
      id = hu.dalronor.app.R.id.later_button;
      TextView laterButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.next_button;
      TextView nextButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.not_now;
      TextView notNow = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.progress_steps;
      LinearLayout progressSteps = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.toolbar;
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar lookup is last, so the nested binding is built only after all five other
      // children have been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new WizardPersonalBinding((RelativeLayout) rootView, container, laterButton, nextButton,
          notNow, progressSteps, binding_toolbar);
    }
    // For example, if container, later_button and next_button are found but not_now is not, the
    // message ends in package:id/not_now.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

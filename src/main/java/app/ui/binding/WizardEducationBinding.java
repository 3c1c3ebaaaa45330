/*
 * Wraps the education wizard step from fragment_wizard_education, with a RelativeLayout root. bind
 * finds seven views, among them the LinearLayouts addBlock, container and progressSteps, plus the
 * included toolbar wrapped by ToolbarBinding. Like the other bindings, it fills every field or
 * throws, naming the first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class WizardEducationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addBlock;

  @NonNull
  public final TextView addText;

  /**
   * Found under id container. Its children are not bound, so views inside it are reached only
   * through this reference.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView laterButton;

  @NonNull
  public final TextView nextButton;

  /**
   * notNow, laterButton and nextButton are all plain TextViews. No button class is involved, so
   * their behaviour comes only from listeners that callers set.
   */
  @NonNull
  public final TextView notNow;

  @NonNull
  public final LinearLayout progressSteps;

  @NonNull
  public final ToolbarBinding toolbar;

  private WizardEducationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addBlock, @NonNull TextView addText, @NonNull LinearLayout container,
      @NonNull TextView laterButton, @NonNull TextView nextButton, @NonNull TextView notNow,
      @NonNull LinearLayout progressSteps, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addBlock = addBlock;
    this.addText = addText;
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
  public static WizardEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root, which bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_wizard_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from add_block to toolbar. If several views are absent, only the earliest in this
   * order is reported.
   */
  @NonNull
  public static WizardEducationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    missingId: {
      id = R.id.add_block;
      LinearLayout addBlock = ViewBindings.findChildViewById(rootView, id);
      if (addBlock == null) {
        break missingId;
      }

      id = R.id.add_text;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      // Qualified with the full package name, which names the same R class as the import, so this
      // is R.id.container.
      id = hu.dalronor.app.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.later_button;
      TextView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.not_now;
      TextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.progress_steps;
      LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup. It is wrapped only after every plain view has been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here.
      return new WizardEducationBinding((RelativeLayout) rootView, addBlock, addText, container,
          laterButton, nextButton, notNow, progressSteps, binding_toolbar);
    }
    // For example, if not_now is absent, id still equals R.id.not_now and the message ends in
    // id/not_now.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

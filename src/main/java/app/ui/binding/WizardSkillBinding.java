/*
 * Gives typed access to the views of the skill step of a wizard: a skill editor, later, next and
 * not-now buttons, a progress row, and an included toolbar. inflate builds the tree from
 * fragment_wizard_skill and passes it to bind. bind resolves each child by ID in order and throws
 * on the first one missing. The toolbar is wrapped in its own ToolbarBinding rather than exposed
 * as a raw view.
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
import hu.dalronor.profile.ui.widgets.EditSkillView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WizardSkillBinding implements ViewBinding {
  private final RelativeLayout root;

  public final EditSkillView editSkill;

  public final TextView laterButton;

  public final TextView nextButton;

  /**
   * Looked up under R.id.not_now, so the field name and ID differ.
   */
  public final TextView notNowButton;

  public final LinearLayout progressSteps;

  /**
   * Nested binding built in bind from the view under R.id.toolbar; its inner views are reached
   * through this object.
   */
  public final ToolbarBinding toolbar;

  private WizardSkillBinding(final RelativeLayout root, final EditSkillView editSkill,
      final TextView laterButton, final TextView nextButton, final TextView notNowButton,
      final LinearLayout progressSteps, final ToolbarBinding toolbar) {
    this.root = root;
    this.editSkill = editSkill;
    this.laterButton = laterButton;
    this.nextButton = nextButton;
    this.notNowButton = notNowButton;
    this.progressSteps = progressSteps;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WizardSkillBinding bind(@NonNull final View rootView) {
    // id always holds the ID last tried, so the error message names the first missing view in
    // lookup order.
    int id;
    missingId: {
      id = R.id.editSkill;
      final EditSkillView editSkill = ViewBindings.findChildViewById(rootView, id);
      if (editSkill == null) {
        break missingId;
      }

      id = R.id.later_button;
      final TextView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      final TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.not_now;
      final TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.progress_steps;
      final LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      // Only the toolbar's container is checked here; ToolbarBinding.bind then resolves the views
      // inside it.
      id = R.id.toolbar;
      final View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      final ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The RelativeLayout cast comes after all lookups, so a root of another type fails with
      // ClassCastException only once every child is found.
      return new WizardSkillBinding((RelativeLayout) rootView, editSkill, laterButton, nextButton, notNowButton, progressSteps, binding_toolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WizardSkillBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated unattached so the parent can supply layout params. Attaching is done by hand, so
    // bind receives the inflated root rather than the parent.
    final View root = inflater.inflate(R.layout.fragment_wizard_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WizardSkillBinding.bind(root);
  }
}

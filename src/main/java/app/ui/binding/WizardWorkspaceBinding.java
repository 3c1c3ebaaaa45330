/*
 * Binds the fragment_wizard_workspace layout, rooted at a RelativeLayout, to typed fields for its
 * add block, beginner checkbox, expectations fragment container, later/next/not-now buttons,
 * progress steps and a nested toolbar binding. inflate builds the tree and passes its root to
 * bind. bind checks 12 ids in order and throws on the first absent one, naming it; otherwise it
 * wraps the found views in a new instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.dalronor.app.R;

public final class WizardWorkspaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addBlock;

  @NonNull
  public final TextView addText;

  @NonNull
  public final CheckBox beginnerCheckbox;

  @NonNull
  public final TextView beginnerText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout expectationFragmentLayout;

  /**
   * The FragmentContainerView under R.id.expectations_fragment. The binding holds only the
   * container view, not any fragment placed inside it.
   */
  @NonNull
  public final FragmentContainerView expectationsFragment;

  /**
   * laterButton, nextButton and notNowButton are TextViews bound from ids ending in _workspace.
   * The not-now id is not_now_workspace, which has no "button" in it.
   */
  @NonNull
  public final TextView laterButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final LinearLayout progressSteps;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so only bind creates instances, after it has confirmed that all 12 views are
   * non-null.
   */
  private WizardWorkspaceBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addBlock,
      @NonNull TextView addText, @NonNull CheckBox beginnerCheckbox,
      @NonNull TextView beginnerText, @NonNull LinearLayout container,
      @NonNull LinearLayout expectationFragmentLayout,
      @NonNull FragmentContainerView expectationsFragment, @NonNull TextView laterButton,
      @NonNull TextView nextButton, @NonNull TextView notNowButton,
      @NonNull LinearLayout progressSteps, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addBlock = addBlock;
    this.addText = addText;
    this.beginnerCheckbox = beginnerCheckbox;
    this.beginnerText = beginnerText;
    this.container = container;
    this.expectationFragmentLayout = expectationFragmentLayout;
    this.expectationsFragment = expectationsFragment;
    this.laterButton = laterButton;
    this.nextButton = nextButton;
    this.notNowButton = notNowButton;
    this.progressSteps = progressSteps;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only this three-argument form. parent must be non-null whenever attachToParent
   * is true, because addView is called on it.
   */
  @NonNull
  public static WizardWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root itself is returned for bind.
    View root = inflater.inflate(R.layout.fragment_wizard_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 12 required ids beneath rootView in the order below. It returns a binding only if
   * all are found and otherwise reports the earliest missing id.
   */
  @NonNull
  public static WizardWorkspaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing id. For example,
    // if beginner_text is missing, the first three lookups succeed and the message ends in
    // ":id/beginner_text".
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

      id = R.id.beginner_checkbox;
      CheckBox beginnerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (beginnerCheckbox == null) {
        break missingId;
      }

      id = R.id.beginner_text;
      TextView beginnerText = ViewBindings.findChildViewById(rootView, id);
      if (beginnerText == null) {
        break missingId;
      }

      // Fully qualified, but hu.dalronor.app.R is the same class imported above, so this reads the
      // same id table as the other lookups.
      id = hu.dalronor.app.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.expectation_fragment_layout;
      LinearLayout expectationFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (expectationFragmentLayout == null) {
        break missingId;
      }

      id = R.id.expectations_fragment;
      FragmentContainerView expectationsFragment = ViewBindings.findChildViewById(rootView, id);
      if (expectationsFragment == null) {
        break missingId;
      }

      id = R.id.later_button_workspace;
      TextView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.next_button_workspace;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.not_now_workspace;
      TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.progress_steps;
      LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View because it is only passed to ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by ToolbarBinding.bind leaves this method directly, bypassing the
      // missing-id message below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new WizardWorkspaceBinding((RelativeLayout) rootView, addBlock, addText,
          beginnerCheckbox, beginnerText, container, expectationFragmentLayout,
          expectationsFragment, laterButton, nextButton, notNowButton, progressSteps,
          binding_toolbar);
    }
    // Reached only through a break. The resource name turns the failing integer id into a readable
    // "package:type/entry" string for the message.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}

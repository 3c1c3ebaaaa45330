/*
 * Wraps a wizard step screen from fragment_wizard_cvdb with a RelativeLayout root. bind collects
 * description, title, three CVDBInfoItem views, the laterButton and nextButton TextViews, the
 * progressSteps layout and the included toolbar. The toolbar is looked up last and wrapped in
 * ToolbarBinding. Any absent id stops bind with an exception naming that id.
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
import hu.dalronor.profile.ui.widgets.CVDBInfoItem;

public final class WizardCvdbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * ifo1 to ifo3 are found under ids ifo_1 to ifo_3. A view of a class other than CVDBInfoItem
   * under those ids fails the assignment with a ClassCastException.
   */
  @NonNull
  public final CVDBInfoItem ifo1;

  @NonNull
  public final CVDBInfoItem ifo2;

  @NonNull
  public final CVDBInfoItem ifo3;

  /**
   * Held as TextView, not Button, so click handling comes only from listeners that callers attach.
   */
  @NonNull
  public final TextView laterButton;

  @NonNull
  public final TextView nextButton;

  /**
   * The children of this LinearLayout are not bound, so callers reach them only through this
   * layout.
   */
  @NonNull
  public final LinearLayout progressSteps;

  @NonNull
  public final TextView title;

  /**
   * A nested binding built from the view with id toolbar, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private WizardCvdbBinding(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull CVDBInfoItem ifo1, @NonNull CVDBInfoItem ifo2, @NonNull CVDBInfoItem ifo3,
      @NonNull TextView laterButton, @NonNull TextView nextButton,
      @NonNull LinearLayout progressSteps, @NonNull TextView title,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.description = description;
    this.ifo1 = ifo1;
    this.ifo2 = ifo2;
    this.ifo3 = ifo3;
    this.laterButton = laterButton;
    this.nextButton = nextButton;
    this.progressSteps = progressSteps;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardCvdbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, and the root is added to parent
    // afterwards only when the caller asks.
    View root = inflater.inflate(R.layout.fragment_wizard_cvdb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order from description to toolbar. The first missing id ends the search
   * and is the one reported.
   */
  @NonNull
  public static WizardCvdbBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ifo_1;
      CVDBInfoItem ifo1 = ViewBindings.findChildViewById(rootView, id);
      if (ifo1 == null) {
        break missingId;
      }

      id = R.id.ifo_2;
      CVDBInfoItem ifo2 = ViewBindings.findChildViewById(rootView, id);
      if (ifo2 == null) {
        break missingId;
      }

      id = R.id.ifo_3;
      CVDBInfoItem ifo3 = ViewBindings.findChildViewById(rootView, id);
      if (ifo3 == null) {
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

      id = R.id.progress_steps;
      LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      // The id is qualified with the full package name. That names the same R class as the import,
      // so the lookup is identical to R.id.title.
      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after all eight plain views were found. Whatever ToolbarBinding.bind does with
      // the toolbar view happens after those checks.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView must be a RelativeLayout. The cast is the last step, so a wrong root type
      // surfaces only after all lookups pass.
      return new WizardCvdbBinding((RelativeLayout) rootView, description, ifo1, ifo2, ifo3,
          laterButton, nextButton, progressSteps, title, binding_toolbar);
    }
    // For example, if ifo_2 is absent, the message ends in id/ifo_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

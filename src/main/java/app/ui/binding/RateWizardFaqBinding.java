/*
 * Gives typed access to a small layout with a title and two tappable texts. inflate builds the
 * view from widget_rate_wizard_faq and passes it to bind. bind resolves the three children by ID
 * in order and throws with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RateWizardFaqBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView importantButton1;

  public final TextView importantButton2;

  public final TextView importantTextTitle;

  private RateWizardFaqBinding(final LinearLayout root, final TextView importantButton1,
      final TextView importantButton2, final TextView importantTextTitle) {
    this.root = root;
    this.importantButton1 = importantButton1;
    this.importantButton2 = importantButton2;
    this.importantTextTitle = importantTextTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RateWizardFaqBinding bind(@NonNull final View rootView) {
    // id is updated before each lookup, so after a break it holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      // Checked in order importantButton1, importantButton2, importantTextTitle. For example, if
      // only the title is absent, the error names importantTextTitle.
      id = R.id.importantButton1;
      final TextView importantButton1 = ViewBindings.findChildViewById(rootView, id);
      if (importantButton1 == null) {
        break missingId;
      }

      id = R.id.importantButton2;
      final TextView importantButton2 = ViewBindings.findChildViewById(rootView, id);
      if (importantButton2 == null) {
        break missingId;
      }

      id = R.id.importantTextTitle;
      final TextView importantTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (importantTextTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after every child is found.
      return new RateWizardFaqBinding((LinearLayout) rootView, importantButton1, importantButton2, importantTextTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RateWizardFaqBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated without attaching and added to parent afterwards if requested, so the
    // returned binding always wraps the inflated root.
    final View root = inflater.inflate(R.layout.widget_rate_wizard_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RateWizardFaqBinding.bind(root);
  }
}

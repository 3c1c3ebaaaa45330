/*
 * Binds the workspace-rate widget layout and exposes its company, date and position texts and its
 * two rate buttons as typed fields of a ConstraintLayout-rooted binding. inflate builds the layout
 * and passes the root to bind. bind looks up the five children in order and returns the binding
 * only when all of them exist; otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class WorkspaceRateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final TextView rateButtonBottom;

  private WorkspaceRateViewBinding(@NonNull ConstraintLayout root, @NonNull TextView company,
      @NonNull TextView date, @NonNull TextView position, @NonNull TextView rateButton,
      @NonNull TextView rateButtonBottom) {
    this.root = root;
    this.company = company;
    this.date = date;
    this.position = position;
    this.rateButton = rateButton;
    this.rateButtonBottom = rateButtonBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WorkspaceRateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false, so the binding's root is the new view; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.widget_workspace_rate_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkspaceRateViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // This id is also looked up in the edit-expectations binding, where it must be an EditText;
      // here any TextView fits, because that is the assignment type.
      id = hu.dalronor.app.R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.rateButton;
      TextView rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.rateButtonBottom;
      TextView rateButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (rateButtonBottom == null) {
        break missingId;
      }

      // The root cast comes after the five lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException only once every child is present.
      return new WorkspaceRateViewBinding((ConstraintLayout) rootView, company, date, position,
          rateButton, rateButtonBottom);
    }
    // id still holds the lookup that failed; with company and date found but position missing, the
    // message ends with id/position.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

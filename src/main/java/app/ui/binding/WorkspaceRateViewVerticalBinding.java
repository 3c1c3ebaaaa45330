/*
 * Gives typed access to a vertical rating widget made of a ConstraintLayout root and five
 * TextViews, two of them rate buttons. inflate creates the hierarchy detached, adds it to the
 * parent on request and hands the root to bind. bind finds each TextView by id in order and throws
 * on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WorkspaceRateViewVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private WorkspaceRateViewVerticalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView company,
      @NonNull TextView date, @NonNull TextView position, @NonNull TextView rateButton,
      @NonNull TextView rateButtonBottom) {
    this.rootView = rootView;
    this.company = company;
    this.date = date;
    this.position = position;
    this.rateButton = rateButton;
    this.rateButtonBottom = rateButtonBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkspaceRateViewVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added below when asked, so bind always sees the
    // layout's root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.widget_workspace_rate_view_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkspaceRateViewVerticalBinding bind(@NonNull View rootView) {
    // id is assigned only in the failure branches, just before each break, so it always names the
    // view whose lookup returned null.
    int id;
    missingId: {
      // A view with a matching id that is not a TextView fails the cast with ClassCastException
      // before the null check runs.
      TextView company = (TextView) ViewBindings.findChildViewById(rootView, R.id.company);
      if (company == null) {
        id = R.id.company;
        break missingId;
      }

      TextView date = (TextView) ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }

      TextView position = (TextView) ViewBindings.findChildViewById(rootView, hu.dalronor.app.R.id.position);
      if (position == null) {
        id = hu.dalronor.app.R.id.position;
        break missingId;
      }

      TextView rateButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.rateButton);
      if (rateButton == null) {
        id = R.id.rateButton;
        break missingId;
      }

      // This is the last lookup. For example, with all earlier views present and rateButtonBottom
      // absent, id becomes R.id.rateButtonBottom and the exception carries its resource name.
      TextView rateButtonBottom = (TextView) ViewBindings.findChildViewById(rootView, R.id.rateButtonBottom);
      if (rateButtonBottom == null) {
        id = R.id.rateButtonBottom;
        break missingId;
      }

      return new WorkspaceRateViewVerticalBinding((ConstraintLayout) rootView, company, date, position,
          rateButton, rateButtonBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_detail_report_success_sheet layout, whose root must be a ConstraintLayout, to
 * a close image, a done text view and two explanation text views. The inflate overloads create the
 * tree and pass it to bind; bind looks the four children up in order and throws with the first
 * missing id's resource name, so a returned binding always has all four fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class DetailReportSuccessSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * doneButton is a TextView, not a Button, so the layout must declare a TextView or subclass
   * under this id; the same holds for closeButton as an ImageView.
   */
  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView explanation1Label;

  @NonNull
  public final TextView explanation2Label;

  private DetailReportSuccessSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView doneButton,
      @NonNull TextView explanation1Label, @NonNull TextView explanation2Label) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.explanation1Label = explanation1Label;
    this.explanation2Label = explanation2Label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailReportSuccessSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailReportSuccessSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach the root; when attachToParent is true the parent must be
    // non-null, since the next line calls addView on it.
    View root = inflater.inflate(R.layout.fragment_detail_report_success_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailReportSuccessSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.explanation1Label;
      TextView explanation1Label = ViewBindings.findChildViewById(rootView, id);
      if (explanation1Label == null) {
        break missingId;
      }

      id = R.id.explanation2Label;
      TextView explanation2Label = ViewBindings.findChildViewById(rootView, id);
      if (explanation2Label == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of the wrong type surfaces as
      // a ClassCastException rather than the missing-view error.
      return new DetailReportSuccessSheetBinding((ConstraintLayout) rootView, closeButton,
          doneButton, explanation1Label, explanation2Label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

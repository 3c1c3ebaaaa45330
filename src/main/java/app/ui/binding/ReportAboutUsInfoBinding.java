/*
 * Gives typed access to the views of the report-about-us info layout, whose root is a
 * ConstraintLayout. The one-argument inflate passes no parent and no attachment; the
 * three-argument form inflates detached, attaches the root itself when asked, and calls bind. bind
 * resolves seven children by id in order and throws a NullPointerException that names the first
 * absent id; otherwise it returns a binding whose fields are all non-null.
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

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code hu.dalronor.app:layout/company_fragment_report_about_us_info}
 */
public final class ReportAboutUsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Bound to the view with id closeButton2.
   */
  @NonNull
  public final TextView closeButtonText;

  /**
   * Bound to the view with id imageView9.
   */
  @NonNull
  public final ImageView infoIcon;

  /**
   * Bound to the view with id infoLabel1; infoText below uses infoLabel2.
   */
  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoText;

  /**
   * The report button is itself a ConstraintLayout, so callers get a layout rather than a Button.
   */
  @NonNull
  public final ConstraintLayout reportButton;

  @NonNull
  public final TextView reportLabel;

  private ReportAboutUsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView closeButtonText,
      @NonNull ImageView infoIcon, @NonNull TextView infoTitle, @NonNull TextView infoText,
      @NonNull ConstraintLayout reportButton, @NonNull TextView reportLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonText = closeButtonText;
    this.infoIcon = infoIcon;
    this.infoTitle = infoTitle;
    this.infoText = infoText;
    this.reportButton = reportButton;
    this.reportLabel = reportLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportAboutUsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportAboutUsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root, which bind
    // casts to ConstraintLayout; attaching during inflation would return parent instead.
    View root = inflater.inflate(R.layout.company_fragment_report_about_us_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportAboutUsInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block is only exited by break on a null lookup, because a complete set of views
    // returns from inside it; id then holds the id of the view that was not found.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButton2;
      TextView closeButtonText = ViewBindings.findChildViewById(rootView, R.id.closeButton2);
      if (closeButtonText == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, R.id.imageView9);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoLabel1;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, R.id.infoLabel1);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.infoLabel2;
      TextView infoText = ViewBindings.findChildViewById(rootView, R.id.infoLabel2);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.reportButton;
      ConstraintLayout reportButton = ViewBindings.findChildViewById(rootView, R.id.reportButton);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.reportLabel;
      TextView reportLabel = ViewBindings.findChildViewById(rootView, R.id.reportLabel);
      if (reportLabel == null) {
        break missingId;
      }

      return new ReportAboutUsInfoBinding((ConstraintLayout) rootView, closeButton, closeButtonText,
          infoIcon, infoTitle, infoText, reportButton, reportLabel);
    }
    // Builds the message from the resource name of the missing id, giving a readable name instead
    // of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

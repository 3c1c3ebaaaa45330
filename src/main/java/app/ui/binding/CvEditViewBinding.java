/*
 * Gives typed access to the children of the CV edit widget layout, from its title, date and
 * preview texts to its checkbox, progress bar, action icons and status views. inflate builds the
 * tree and passes its root to bind, which looks up fifteen children in a fixed order, casts the
 * root to ConstraintLayout and passes everything to the private constructor. Since bind is the
 * only route to an instance, each returned binding has every field set. The first child that
 * cannot be found stops the process with a NullPointerException carrying that child's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.Separator2View;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life; it reflects the views' current state rather than copying it.
 */
public final class CvEditViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so it matches the interface's return contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CheckBox availableCheckbox;

  @NonNull
  public final ProgressBar availableProgress;

  @NonNull
  public final RelativeLayout checkboxBlock;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView delete;

  /**
   * A constraint-layout Group is itself a View, so it is found and stored like any other child.
   */
  @NonNull
  public final Group downGroup;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labels;

  @NonNull
  public final TextView preview;

  /**
   * Typed as the app's own Separator2View; a view of another class at that ID fails with a
   * ClassCastException when bind assigns the lookup result, not with the missing-view message.
   */
  @NonNull
  public final Separator2View separator;

  @NonNull
  public final View statusBackground;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView title;

  /**
   * Parameter order must match the single call in bind; swapping two arguments of the same type,
   * such as date and labels, would compile and silently mix up the fields.
   */
  private CvEditViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull CheckBox availableCheckbox, @NonNull ProgressBar availableProgress,
      @NonNull RelativeLayout checkboxBlock, @NonNull TextView date, @NonNull ImageView delete,
      @NonNull Group downGroup, @NonNull ImageView edit, @NonNull ImageView icon,
      @NonNull TextView labels, @NonNull TextView preview, @NonNull Separator2View separator,
      @NonNull View statusBackground, @NonNull TextView statusText, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.availableCheckbox = availableCheckbox;
    this.availableProgress = availableProgress;
    this.checkboxBlock = checkboxBlock;
    this.date = date;
    this.delete = delete;
    this.downGroup = downGroup;
    this.edit = edit;
    this.icon = icon;
    this.labels = labels;
    this.preview = preview;
    this.separator = separator;
    this.statusBackground = statusBackground;
    this.statusText = statusText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets the parent supply layout params without attaching; when
    // attachToParent is true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.widget_cv_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvEditViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every lookup stores its ID in id before searching, so a break leaves id at the failing ID;
    // if delete is missing, id is R.id.delete and the later lookups never run.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.availableCheckbox;
      CheckBox availableCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (availableCheckbox == null) {
        break missingId;
      }

      id = R.id.availableProgress;
      ProgressBar availableProgress = ViewBindings.findChildViewById(rootView, id);
      if (availableProgress == null) {
        break missingId;
      }

      id = R.id.checkboxBlock;
      RelativeLayout checkboxBlock = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBlock == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.downGroup;
      Group downGroup = ViewBindings.findChildViewById(rootView, id);
      if (downGroup == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // Written against the fully qualified R class, which is the same class as the imported R, so
      // this lookup behaves like its neighbours.
      id = hu.dalronor.app.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.labels;
      TextView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.separator;
      Separator2View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.statusBackground;
      View statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Last of the fifteen lookups; reaching the return below means each child was found.
      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of the wrong type fails here
      // with a ClassCastException.
      return new CvEditViewBinding((ConstraintLayout) rootView, arrow, availableCheckbox,
          availableProgress, checkboxBlock, date, delete, downGroup, edit, icon, labels, preview,
          separator, statusBackground, statusText, title);
    }
    // getResourceName turns the numeric ID back into its "package:id/name" form so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

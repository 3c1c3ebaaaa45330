/*
 * Gives typed access to the introduction-editing widget: an icon, a text field, a TextView beside
 * it and a CardView, all under a ConstraintLayout root. inflate creates the hierarchy detached and
 * passes it to bind. bind looks up each child by id in a fixed order and throws on the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds widget_edit_introduction.
 */
public final class EditIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText introductionEditText;

  @NonNull
  public final TextView remainedTextView;

  @NonNull
  public final CardView cardView;

  private EditIntroductionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull EditText introductionEditText, @NonNull TextView remainedTextView,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.icon = icon;
    this.introductionEditText = introductionEditText;
    this.remainedTextView = remainedTextView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps the bound root equal to the
    // layout's own top view. parent may be null only when attachToParent is false; otherwise
    // addView fails.
    View root = inflater.inflate(hu.dalronor.app.R.layout.widget_edit_introduction, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditIntroductionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here id is set only inside each failure branch, just before the break, so it is definitely
      // assigned on the path to the throw and names the view whose lookup returned null.
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }

      EditText introductionEditText = (EditText) ViewBindings.findChildViewById(rootView,
          hu.dalronor.app.R.id.introductionEditText);
      if (introductionEditText == null) {
        id = hu.dalronor.app.R.id.introductionEditText;
        break missingId;
      }

      TextView remainedTextView = (TextView) ViewBindings.findChildViewById(rootView,
          hu.dalronor.app.R.id.remainedTextView);
      if (remainedTextView == null) {
        id = hu.dalronor.app.R.id.remainedTextView;
        break missingId;
      }

      // The view with id view is stored in the cardView field. The cast throws ClassCastException
      // if that id belongs to something other than a CardView.
      CardView view = (CardView) ViewBindings.findChildViewById(rootView, hu.dalronor.app.R.id.view);
      if (view == null) {
        id = hu.dalronor.app.R.id.view;
        break missingId;
      }

      return new EditIntroductionBinding((ConstraintLayout) rootView, icon, introductionEditText,
          remainedTextView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

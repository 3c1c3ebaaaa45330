/*
 * Binds the three children of the widget_cv_profile_block layout to fields on a LinearLayout root:
 * a content container, an edit image and a title text. inflate builds the view and passes it to
 * bind, which constructs the binding only if all three children are found. A missing child ends
 * the lookup with an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class ProfileBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView title;

  private ProfileBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView edit, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.edit = edit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // hu.dalronor.app.R is the same class as the imported R, so spelling out the full name picks
    // the same resource.
    View root = inflater.inflate(hu.dalronor.app.R.layout.widget_cv_profile_block, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBlockBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A null lookup breaks out to the throw below, so the return inside this block runs only when
    // content, edit and title are all present.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ProfileBlockBinding((LinearLayout) rootView, content, edit, title);
    }
    // The id of the first missing view, checked in the order content, edit, title, is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the hobby-editing layout: a RelativeLayout root, an
 * EditHobbyView, a save TextView and a nested toolbar binding. inflate builds the hierarchy and
 * passes its root to bind. bind checks the three children in order and stops at the first one that
 * is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.EditHobbyView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditHobbiesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditHobbyView editHobby;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private EditHobbiesBinding(@NonNull RelativeLayout rootView, @NonNull EditHobbyView editHobby,
      @NonNull TextView saveButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.editHobby = editHobby;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditHobbiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached hierarchy, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditHobbiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_hobbies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditHobbiesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break out of the labelled block leaves
    // the id of the first missing view for the error message. For example, with save_button absent
    // the exception names save_button, and toolbar is never looked up.
    missingId: {
      id = R.id.editHobby;
      EditHobbyView editHobby = (EditHobbyView) ViewBindings.findChildViewById(rootView, id);
      if (editHobby == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and wrapped in its own binding, which is what the
      // toolbar field keeps.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new EditHobbiesBinding((RelativeLayout) rootView, editHobby, saveButton,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three required children of the fragment_edit_skills layout to typed final fields. The
 * inflate overloads inflate the layout and delegate to bind, which looks up each ID in order and
 * throws on the first one it cannot find. Otherwise it casts the root to RelativeLayout and builds
 * the holder, with the toolbar wrapped as a nested ToolbarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.EditSkillView;

public final class EditSkillsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditSkillView editSkill;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private EditSkillsBinding(@NonNull RelativeLayout rootView, @NonNull EditSkillView editSkill,
      @NonNull TextView saveButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.editSkill = editSkill;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditSkillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditSkillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind always receives the layout's own root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_skills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditSkillsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If editSkill, save_button and toolbar were all missing, the message would name only
      // editSkill, since it is checked first.
      id = R.id.editSkill;
      EditSkillView editSkill = ViewBindings.findChildViewById(rootView, id);
      if (editSkill == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all three lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new EditSkillsBinding((RelativeLayout) rootView, editSkill, saveButton,
          binding_toolbar);
    }
    // The id variable still holds the ID that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the edit-introduction fragment layout, which has a
 * RelativeLayout root. The one-argument inflate delegates with no parent; the three-argument form
 * inflates detached, optionally adds the root to the parent, and calls bind. bind finds three
 * children by id, wraps the toolbar in a nested ToolbarBinding, and throws a NullPointerException
 * naming the first id it cannot find.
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
import hu.dalronor.profile.ui.widgets.EditIntroductionView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code hu.dalronor.app:layout/fragment_edit_introduction}
 */
public final class EditIntroductionFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditIntroductionView editIntroduction;

  @NonNull
  public final TextView saveButton;

  /**
   * Holds a nested binding for the toolbar rather than a raw view, built in bind from the view
   * found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private EditIntroductionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditIntroductionView editIntroduction, @NonNull TextView saveButton,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.editIntroduction = editIntroduction;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditIntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout parameters for the root, and no view is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditIntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditIntroductionFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.editIntroduction;
      EditIntroductionView editIntroduction = ViewBindings.findChildViewById(rootView, R.id.editIntroduction);
      if (editIntroduction == null) {
        break missingId;
      }

      // The layout id is save_button while the field is saveButton.
      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, R.id.save_button);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is located as a plain View first, so a missing toolbar is reported like any
      // other view; only then is it passed to ToolbarBinding.bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new EditIntroductionFragmentBinding((RelativeLayout) rootView, editIntroduction, saveButton,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_delete_account_warning layout, whose RelativeLayout root holds cancel and
 * delete text views, a warning text and an included toolbar. bind resolves the views in order and
 * hands the toolbar subtree to ToolbarBinding.bind. A successful result therefore also carries a
 * fully resolved nested toolbar binding.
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

/**
 * @noinspection all
 */
public final class DeleteAccountWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView warningText;

  private DeleteAccountWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView deleteButton,
      @NonNull ToolbarBinding toolbar, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.toolbar = toolbar;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_delete_account_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind throws its own missing-view exception naming an id inside the toolbar.
      // It runs before warningText1 is checked, so a broken toolbar hides a missing warning text.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // The warningText field comes from the warningText1 id.
      id = R.id.warningText1;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a RelativeLayout, which getRoot then returns.
      return new DeleteAccountWarningBinding((RelativeLayout) rootView, cancelButton, deleteButton,
          toolbarBinding, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_delete_account_applications layout, which has a RelativeLayout root. The
 * layout holds two title texts, a checkbox container, cancel and delete buttons and a toolbar.
 * inflate hands the inflated tree to bind, which resolves six children by id in a fixed order. The
 * toolbar view is wrapped in its own ToolbarBinding, so callers reach the toolbar's children
 * through the toolbar field rather than through this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class DeleteAccountApplicationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout checkboxBlock;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView titleText1;

  @NonNull
  public final TextView titleText2;

  /**
   * Holds a ToolbarBinding rather than the toolbar View; bind builds it from the child with id
   * toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private DeleteAccountApplicationsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelButton, @NonNull LinearLayout checkboxBlock,
      @NonNull TextView deleteButton, @NonNull TextView titleText1, @NonNull TextView titleText2,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkboxBlock = checkboxBlock;
    this.deleteButton = deleteButton;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountApplicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountApplicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; it is added to parent below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_delete_account_applications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountApplicationsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that a break leaves it naming the absent view. The
    // order of the lookups decides which id is reported when several are missing.
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkboxBlock;
      LinearLayout checkboxBlock = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (checkboxBlock == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.titleText1;
      TextView titleText1 = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.titleText2;
      TextView titleText2 = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (titleText2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only once the toolbar view has been found; anything it throws for
      // the toolbar's own children comes from there rather than through missingId.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Casting the root to RelativeLayout fails with ClassCastException if the tree comes from a
      // layout with a different root type.
      return new DeleteAccountApplicationsBinding((RelativeLayout) rootView, cancelButton,
          checkboxBlock, deleteButton, titleText1, titleText2, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

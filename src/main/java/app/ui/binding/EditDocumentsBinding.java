/*
 * Binds fragment_edit_documents: a RelativeLayout root holding a CVEditBlockView, two TextViews, a
 * ScrollView, a spacer view and an included toolbar. Either inflate overload feeds the root into
 * bind. bind resolves the children in a fixed order and wraps the toolbar's view in its own
 * ToolbarBinding. Callers therefore reach toolbar children through that nested binding, not
 * through fields of this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.CVEditBlockView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class EditDocumentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CVEditBlockView cvBlock;

  @NonNull
  public final TextView cvTitle;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ScrollView scrollView;

  // This is a nested binding, not a view: it is built by ToolbarBinding.bind on the view found
  // under R.id.toolbar, and its root is that view.
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final View topSpace;

  private EditDocumentsBinding(@NonNull RelativeLayout rootView, @NonNull CVEditBlockView cvBlock,
      @NonNull TextView cvTitle, @NonNull TextView doneButton, @NonNull ScrollView scrollView,
      @NonNull ToolbarBinding toolbar, @NonNull View topSpace) {
    this.rootView = rootView;
    this.cvBlock = cvBlock;
    this.cvTitle = cvTitle;
    this.doneButton = doneButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDocumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_block;
      CVEditBlockView cvBlock = (CVEditBlockView) ViewBindings.findChildViewById(rootView, id);
      if (cvBlock == null) {
        break missingId;
      }

      id = R.id.cv_title;
      TextView cvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cvTitle == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only ToolbarBinding needs its children.
      // ToolbarBinding.bind runs before topSpace is looked up, so anything it throws takes
      // precedence over a missing topSpace.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.topSpace;
      // No cast is applied, so any widget class under R.id.topSpace is accepted as long as it
      // exists.
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      return new EditDocumentsBinding((RelativeLayout) rootView, cvBlock, cvTitle, doneButton, scrollView, binding_toolbar, topSpace);
    }
    // id still holds the ID whose lookup failed. For a missing done button it is R.id.done_button,
    // and the message ends in id/done_button. Views after it in the order are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

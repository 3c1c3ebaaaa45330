/*
 * Gives typed access to the fragment_select_category screen: a search field with its title, a
 * set-filter button, a child container and a nested toolbar binding. A caller can inflate with
 * just an inflater or with a parent and an attach flag. Both paths end in bind, which checks each
 * required child in order and throws an exception naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class SelectCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its name, this is a child LinearLayout found under R.id.root, not the screen root;
   * getRoot returns the RelativeLayout held in rootView instead.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText search;

  @NonNull
  public final TextView searchTitle;

  @NonNull
  public final TextView setFilterButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private SelectCategoryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout root,
      @NonNull EditText search, @NonNull TextView searchTitle, @NonNull TextView setFilterButton,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.root = root;
    this.search = search;
    this.searchTitle = searchTitle;
    this.setFilterButton = setFilterButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the returned view stays unattached and
    // addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated RelativeLayout, not the parent, is returned and
    // given to bind.
    View root = inflater.inflate(R.layout.fragment_select_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCategoryBinding bind(@NonNull View rootView) {
    // id lives outside the labelled block so the failing ID survives the break and can be reported
    // after it.
    int id;
    missingId: {
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_title;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      id = R.id.set_filter_button;
      TextView setFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (setFilterButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View and then handed to ToolbarBinding.bind, which the
      // toolbar field stores.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a RelativeLayout or this cast throws ClassCastException, even when all
      // five children were found.
      return new SelectCategoryBinding((RelativeLayout) rootView, root, search, searchTitle,
          setFilterButton, binding_toolbar);
    }
    // If both search and search_title are absent, search is checked first and is the one named in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

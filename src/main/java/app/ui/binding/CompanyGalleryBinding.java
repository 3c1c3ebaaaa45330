/*
 * Binds the fragment_company_gallery layout to typed fields, including a nested ToolbarBinding for
 * the toolbar view. inflate builds the layout and passes its root to bind. bind looks up four ids
 * in order and throws an error naming the first one missing; otherwise it returns a binding with
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import hu.dalronor.app.R;

public final class CompanyGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomRoot;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Holds a binding, not a view. bind wraps the found toolbar view with ToolbarBinding.bind, and
   * its children are reached through this field.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private CompanyGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomRoot, @NonNull ViewPager2 pager,
      @NonNull HorizontalScrollView scrollView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomRoot = bottomRoot;
    this.pager = pager;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, while a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_company_gallery, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyGalleryBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bottomRoot;
      LinearLayout bottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoot == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      // The same scrollView id is bound as a NestedScrollView in ApplicationsArchiveBinding. The
      // type here must match the widget this layout declares, or the assignment throws
      // ClassCastException.
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so ToolbarBinding.bind never receives null.
      // Anything it throws propagates out of this bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CompanyGalleryBinding((ConstraintLayout) rootView, bottomRoot, pager, scrollView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

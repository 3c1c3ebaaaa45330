/*
 * Inflates or wraps the widget_company_tab_3 layout and exposes its five required child views as
 * typed final fields on a LinearLayout root. inflate builds the view tree and then delegates to
 * bind, while bind can also be called directly on an existing tree. bind looks up each child by id
 * in a fixed order and throws on the first one that is absent, so no returned instance holds a
 * null view.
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
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView;

/**
 * @noinspection all
 */
public final class CompanyTabBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advertisementsBlock;

  @NonNull
  public final CompanyRateFilterBlockView filter;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final View separator;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what keeps the
   * NonNull markers true.
   */
  private CompanyTabBinding3(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advertisementsBlock, @NonNull CompanyRateFilterBlockView filter,
      @NonNull ImageView filterButton, @NonNull TextView ratingTitle, @NonNull View separator) {
    this.rootView = rootView;
    this.advertisementsBlock = advertisementsBlock;
    this.filter = filter;
    this.filterButton = filterButton;
    this.ratingTitle = ratingTitle;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyTabBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than the
    // parent. Attaching is done by hand afterwards, which means attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.widget_company_tab_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyTabBinding3 bind(@NonNull View rootView) {
    int id;
    // id lives outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed. For example, a missing filter leaves id equal to R.id.filter, and the
    // exception names it.
    missingId: {
      id = R.id.advertisementsBlock;
      LinearLayout advertisementsBlock = ViewBindings.findChildViewById(rootView, id);
      if (advertisementsBlock == null) {
        break missingId;
      }

      id = R.id.filter;
      CompanyRateFilterBlockView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      // The separator field is filled from the separator1 id, so a layout id rename must be
      // mirrored here, not in the field.
      id = R.id.separator1;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException rather than a missing-view error.
      return new CompanyTabBinding3((LinearLayout) rootView, advertisementsBlock, filter,
          filterButton, ratingTitle, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

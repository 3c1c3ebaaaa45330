/*
 * Binds the widget_search_header_less layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, to references for a GifMovieView, a keyword input with its container block and
 * icon, a CardView background and a zoom icon. inflate creates the tree and calls bind, and bind
 * finds all six children or throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import hu.dalronor.app.R;
import hu.dalronor.search.ui.widgets.GifMovieView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchHeaderLessBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return that type; bind casts the passed root to match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GifMovieView gif;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final LinearLayout keywordBlock;

  @NonNull
  public final ImageView keywordIcon;

  @NonNull
  public final CardView searchBackground;

  @NonNull
  public final ImageView zoomIcon;

  private SearchHeaderLessBinding(@NonNull LinearLayout rootView, @NonNull GifMovieView gif,
      @NonNull EditText keyword, @NonNull LinearLayout keywordBlock,
      @NonNull ImageView keywordIcon, @NonNull CardView searchBackground,
      @NonNull ImageView zoomIcon) {
    this.rootView = rootView;
    this.gif = gif;
    this.keyword = keyword;
    this.keywordBlock = keywordBlock;
    this.keywordIcon = keywordIcon;
    this.searchBackground = searchBackground;
    this.zoomIcon = zoomIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderLessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent false yields a detached root with no container layout
    // parameters. Passing true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.widget_search_header_less, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderLessBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // GifMovieView comes from hu.dalronor.search.ui.widgets. A view of another class under this
      // id throws ClassCastException on the cast rather than failing the null check.
      id = R.id.gif;
      GifMovieView gif = (GifMovieView) ViewBindings.findChildViewById(rootView, id);
      if (gif == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keyword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      // Snake_case ids such as keyword_block and search_background map to camelCase fields, and an
      // error message uses the id spelling.
      id = R.id.keyword_block;
      LinearLayout keywordBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (keywordBlock == null) {
        break missingId;
      }

      id = R.id.keyword_icon;
      ImageView keywordIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (keywordIcon == null) {
        break missingId;
      }

      id = R.id.search_background;
      CardView searchBackground = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.zoomIcon;
      ImageView zoomIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here even
      // after all six lookups succeed.
      return new SearchHeaderLessBinding((LinearLayout) rootView, gif, keyword, keywordBlock,
          keywordIcon, searchBackground, zoomIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

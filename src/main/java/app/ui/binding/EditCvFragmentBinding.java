/*
 * Binds the fragment_edit_cv layout, rooted at a RelativeLayout, to typed view fields and a nested
 * ToolbarBinding. Callers reach bind through either inflate overload or call it on an existing
 * tree. bind resolves eleven children in a fixed order, wraps the toolbar view in its own binding,
 * and constructs the instance only after all are found. If any child is absent, bind throws a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.CVEditBlockView;

public final class EditCvFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout block;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout categoryBlock;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final CVEditBlockView cvBlock;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView lang;

  @NonNull
  public final LinearLayout langBlock;

  @NonNull
  public final TextView langTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a binding over the toolbar subtree rather than the toolbar view itself; the toolbar's
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private EditCvFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout block,
      @NonNull TextView category, @NonNull LinearLayout categoryBlock,
      @NonNull TextView categoryTitle, @NonNull CVEditBlockView cvBlock,
      @NonNull TextView doneButton, @NonNull TextView lang, @NonNull LinearLayout langBlock,
      @NonNull TextView langTitle, @NonNull ProgressBar progressBar, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.block = block;
    this.category = category;
    this.categoryBlock = categoryBlock;
    this.categoryTitle = categoryTitle;
    this.cvBlock = cvBlock;
    this.doneButton = doneButton;
    this.lang = lang;
    this.langBlock = langBlock;
    this.langTitle = langTitle;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no layout parameters
   * from a parent and is returned unattached.
   */
  @NonNull
  public static EditCvFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCvFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_cv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCvFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.block;
      LinearLayout block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      // Field names are camel case while several resource ids here use underscores, for example
      // category_block maps to categoryBlock and cv_block to cvBlock. Search the layout by id, not
      // by field name.
      id = R.id.category_block;
      LinearLayout categoryBlock = ViewBindings.findChildViewById(rootView, id);
      if (categoryBlock == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.cv_block;
      CVEditBlockView cvBlock = ViewBindings.findChildViewById(rootView, id);
      if (cvBlock == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.lang;
      TextView lang = ViewBindings.findChildViewById(rootView, id);
      if (lang == null) {
        break missingId;
      }

      id = R.id.lang_block;
      LinearLayout langBlock = ViewBindings.findChildViewById(rootView, id);
      if (langBlock == null) {
        break missingId;
      }

      id = R.id.langTitle;
      TextView langTitle = ViewBindings.findChildViewById(rootView, id);
      if (langTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // toolbar is fetched as a plain View because only its nested binding is kept. This null
      // check covers just the toolbar root; any checks on its own children belong to
      // ToolbarBinding.bind.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after every lookup in this method has passed, since toolbar is the last one. An
      // exception thrown in it therefore leaves no partly built instance behind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new EditCvFragmentBinding((RelativeLayout) rootView, block, category, categoryBlock,
          categoryTitle, cvBlock, doneButton, lang, langBlock, langTitle, progressBar,
          binding_toolbar);
    }
    // Reached only through a break, so id names the first lookup that returned null. For example,
    // if both progress_bar and toolbar are gone, the message names progress_bar, because
    // progress_bar is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_edit_language layout to typed, non-null fields. Both inflate
 * overloads end in bind, which finds each required child by id in a fixed order and wraps the
 * toolbar include in a ToolbarBinding. It builds the instance only after every lookup succeeds,
 * and the first missing id aborts binding with an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.EditLanguageView;

public final class EditLanguageFragmentBinding implements ViewBinding {
  /**
   * Holds the root that bind was given, cast to RelativeLayout, so the layout's top element has to
   * be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deleteButton;

  /**
   * Filled from the view with id editLanguage.
   */
  @NonNull
  public final EditLanguageView editLanguageView;

  @NonNull
  public final CheckBox noLangKnowledgeCheckbox;

  @NonNull
  public final TextView noLangKnowledgeTitle;

  @NonNull
  public final LinearLayout noLangKnowledgeView;

  @NonNull
  public final TextView saveButton;

  /**
   * Stores a nested binding for the included toolbar rather than the raw View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private EditLanguageFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deleteButton, @NonNull EditLanguageView editLanguageView,
      @NonNull CheckBox noLangKnowledgeCheckbox, @NonNull TextView noLangKnowledgeTitle,
      @NonNull LinearLayout noLangKnowledgeView, @NonNull TextView saveButton,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editLanguageView = editLanguageView;
    this.noLangKnowledgeCheckbox = noLangKnowledgeCheckbox;
    this.noLangKnowledgeTitle = noLangKnowledgeTitle;
    this.noLangKnowledgeView = noLangKnowledgeView;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditLanguageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container shapes the root's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditLanguageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout parameters. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditLanguageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id it searched
    // for. The block otherwise ends in a return, so the code after it runs only on a missing view.
    missingId: {
      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editLanguage;
      EditLanguageView editLanguageView = ViewBindings.findChildViewById(rootView, id);
      if (editLanguageView == null) {
        break missingId;
      }

      id = R.id.no_lang_knowledge_checkbox;
      CheckBox noLangKnowledgeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noLangKnowledgeCheckbox == null) {
        break missingId;
      }

      id = R.id.no_lang_knowledge_title;
      TextView noLangKnowledgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLangKnowledgeTitle == null) {
        break missingId;
      }

      id = R.id.no_lang_knowledge_view;
      LinearLayout noLangKnowledgeView = ViewBindings.findChildViewById(rootView, id);
      if (noLangKnowledgeView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, and its children are then bound by ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast runs only after all seven lookups succeed, so a root of another type fails here
      // with a ClassCastException.
      return new EditLanguageFragmentBinding((RelativeLayout) rootView, deleteButton,
          editLanguageView, noLangKnowledgeCheckbox, noLangKnowledgeTitle, noLangKnowledgeView,
          saveButton, binding_toolbar);
    }
    // Resolves the failing id to its package:id/entry resource name, so the message names the
    // layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

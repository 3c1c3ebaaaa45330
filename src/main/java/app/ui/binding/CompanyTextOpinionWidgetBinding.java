/*
 * Connects the widget_company_text_opinion layout to typed references for its card, text input,
 * title and the two labels remainedTextView and remainedTextViewTop, all inside a ConstraintLayout
 * root. Callers get an instance from inflate, which builds the view tree and hands it to bind, or
 * from bind directly on a tree they already hold. bind resolves every child before construction,
 * so a constructed instance never holds a null view, and it throws as soon as one lookup fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompanyTextOpinionWidgetBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which narrows the ViewBinding
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView remainedTextView;

  @NonNull
  public final TextView remainedTextViewTop;

  @NonNull
  public final TextView title;

  private CompanyTextOpinionWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull EditText editText, @NonNull TextView remainedTextView,
      @NonNull TextView remainedTextViewTop, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.editText = editText;
    this.remainedTextView = remainedTextView;
    this.remainedTextViewTop = remainedTextViewTop;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyTextOpinionWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater but attachToRoot is always false, so the root's layout
    // parameters are built for that parent without adding it there. Adding happens below only on
    // request, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.widget_company_text_opinion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyTextOpinionWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.remainedTextView;
      TextView remainedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remainedTextView == null) {
        break missingId;
      }

      id = R.id.remainedTextViewTop;
      TextView remainedTextViewTop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remainedTextViewTop == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, after every child lookup has already succeeded.
      return new CompanyTextOpinionWidgetBinding((ConstraintLayout) rootView, cardView, editText,
          remainedTextView, remainedTextViewTop, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

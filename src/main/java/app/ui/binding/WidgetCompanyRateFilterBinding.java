/*
 * Binds the company rate filter widget's layout to typed fields for its six required children: an
 * arrow, a card, a text input, a flexbox container, an inner field layout and a title. inflate
 * creates the tree from the widget layout and hands the root to bind. bind finds each child by id
 * in a fixed order and either returns a complete binding or throws, naming the first id it could
 * not find. The binding adds no behaviour beyond holding these references and returning the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;

import hu.dalronor.app.R;

public final class WidgetCompanyRateFilterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final EditText editText;

  /**
   * A FlexboxLayout from the Google flexbox library, held in a field named flowLayout, looked up
   * by the id flowLayout.
   */
  @NonNull
  public final FlexboxLayout flowLayout;

  @NonNull
  public final LinearLayout rootField;

  @NonNull
  public final TextView title;

  /**
   * Private; bind calls it only after all six lookups have succeeded, so no field is ever null.
   */
  private WidgetCompanyRateFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull CardView cardView, @NonNull EditText editText,
      @NonNull FlexboxLayout flowLayout, @NonNull LinearLayout rootField, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardView = cardView;
    this.editText = editText;
    this.flowLayout = flowLayout;
    this.rootField = rootField;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCompanyRateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach, so it returns the widget's root; if attachToParent is true the root
    // is added to the parent afterwards, and parent must then be a real ViewGroup.
    View root = inflater.inflate(R.layout.widget_company_rate_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCompanyRateFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A null lookup breaks out of this block with id still set to the view just searched for,
    // which is then reported in the exception.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.editText;
      // EditText is a subclass of TextView, but the cast here requires an EditText or subclass
      // under this id.
      EditText editText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      FlexboxLayout flowLayout = (FlexboxLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.rootField;
      LinearLayout rootField = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rootField == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so this is the same id an
      // unqualified reference would give.
      id = hu.dalronor.app.R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WidgetCompanyRateFilterBinding((ConstraintLayout) rootView, arrow, cardView,
          editText, flowLayout, rootField, title);
    }
    // For example, if arrow and cardView are found but editText is not, the message ends in
    // package:id/editText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

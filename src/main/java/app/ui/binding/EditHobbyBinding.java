/*
 * Binds the hobby-editing widget layout. inflate builds the tree and passes its LinearLayout root
 * to bind, which finds seven required children in order and either builds the binding or throws a
 * NullPointerException naming the first missing one. The card view is found under the id view but
 * stored in the cardView field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;

public final class EditHobbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView addHobby;

  @NonNull
  public final FlowLayout hobbies;

  @NonNull
  public final EditText hobby;

  @NonNull
  public final LinearLayout hobbyBlock;

  @NonNull
  public final TextView hobbyLimitWarning;

  @NonNull
  public final TextView hobbyTitle;

  /**
   * The parameters do not follow the field order: the card view comes last, and bind passes it in
   * that slot, so both places must change together.
   */
  private EditHobbyBinding(@NonNull LinearLayout root, @NonNull ImageView addHobby,
      @NonNull FlowLayout hobbies, @NonNull EditText hobby, @NonNull LinearLayout hobbyBlock,
      @NonNull TextView hobbyLimitWarning, @NonNull TextView hobbyTitle,
      @NonNull CardView cardView) {
    this.root = root;
    this.addHobby = addHobby;
    this.hobbies = hobbies;
    this.hobby = hobby;
    this.hobbyBlock = hobbyBlock;
    this.hobbyLimitWarning = hobbyLimitWarning;
    this.hobbyTitle = hobbyTitle;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditHobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned binding's root is the new view and not the
    // parent; attachToParent set to true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.widget_edit_hobby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditHobbyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.add_hobby;
      ImageView addHobby = ViewBindings.findChildViewById(rootView, id);
      if (addHobby == null) {
        break missingId;
      }

      id = R.id.hobbies;
      FlowLayout hobbies = ViewBindings.findChildViewById(rootView, id);
      if (hobbies == null) {
        break missingId;
      }

      id = R.id.hobby;
      EditText hobby = ViewBindings.findChildViewById(rootView, id);
      if (hobby == null) {
        break missingId;
      }

      id = R.id.hobby_block;
      LinearLayout hobbyBlock = ViewBindings.findChildViewById(rootView, id);
      if (hobbyBlock == null) {
        break missingId;
      }

      id = R.id.hobby_limit_warning;
      TextView hobbyLimitWarning = ViewBindings.findChildViewById(rootView, id);
      if (hobbyLimitWarning == null) {
        break missingId;
      }

      id = R.id.hobby_title;
      TextView hobbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (hobbyTitle == null) {
        break missingId;
      }

      // The layout id is view while the field is cardView, so searching for one name will not find
      // the other.
      id = R.id.view;
      CardView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout last, so a root of another type throws ClassCastException
      // only after all seven lookups succeed.
      return new EditHobbyBinding((LinearLayout) rootView, addHobby, hobbies, hobby, hobbyBlock,
          hobbyLimitWarning, hobbyTitle, view);
    }
    // Reached only through a break; id then names the failed lookup, for example hobby_title when
    // the five views checked before it were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

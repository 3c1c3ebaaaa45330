/*
 * Wraps the company block layout, a CardView root holding a LinearLayout, in typed fields. inflate
 * creates the hierarchy detached, optionally adds it to a parent and passes the root to bind. bind
 * finds the LinearLayout by id, or throws naming that id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompanyBlockViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout blockRoot;

  @NonNull
  public final CardView cardView;

  private CompanyBlockViewBinding(@NonNull CardView rootView, @NonNull LinearLayout blockRoot,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.blockRoot = blockRoot;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyBlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false and the root is added below, so bind receives the layout's root rather than
    // the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_company_block_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyBlockViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout blockRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.blockRoot);
      if (blockRoot == null) {
        id = R.id.blockRoot;
        break missingId;
      }

      // cardView is the root itself, so it and rootView are the same object. A root that is not a
      // CardView throws ClassCastException here.
      CardView cardView = (CardView) rootView;

      return new CompanyBlockViewBinding((CardView) rootView, blockRoot, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

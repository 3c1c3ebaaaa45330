/*
 * Turns the inflated documents-sheet layout into one object holding typed references to its five
 * required child views. inflate builds the view tree from the layout resource and passes its root
 * to bind. bind looks up each child by id in a fixed order. It either returns a binding that holds
 * all of them or throws an exception naming the first id it could not find. The fields are final
 * and set only in the constructor, and getRoot returns the same ConstraintLayout that bind
 * received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import hu.dalronor.app.R;

public final class ApplicationsDocumentsSheetBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Layout root; bind casts the passed view to ConstraintLayout, so a root of any other type fails
   * there with ClassCastException before the binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final ConstraintLayout constraintLayout25;

  @NonNull
  public final RecyclerView documentsRecyclerView;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final TextView titleLabel;

  private ApplicationsDocumentsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView companyLabel, @NonNull ConstraintLayout constraintLayout25,
      @NonNull RecyclerView documentsRecyclerView, @NonNull TextView positionLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.companyLabel = companyLabel;
    this.constraintLayout25 = constraintLayout25;
    this.documentsRecyclerView = documentsRecyclerView;
    this.positionLabel = positionLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationsDocumentsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to generate layout params from, so the
    // root's layout_ attributes are not applied as params until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationsDocumentsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root and not the
    // parent, which is the view bind must receive; attaching is then done by hand on the next
    // lines.
    View root = inflater.inflate(R.layout.applications_fragment_documents_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationsDocumentsSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so when a lookup returns null and the block is left,
      // id still holds exactly the id that failed.
      id = R.id.companyLabel;
      TextView companyLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.constraintLayout25;
      ConstraintLayout constraintLayout25 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout25 == null) {
        break missingId;
      }

      id = R.id.documentsRecyclerView;
      RecyclerView documentsRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (documentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views; the views are passed in the
      // same order as the constructor's parameters.
      return new ApplicationsDocumentsSheetBinding((ConstraintLayout) rootView, companyLabel,
          constraintLayout25, documentsRecyclerView, positionLabel, titleLabel);
    }
    // getResourceName gives the full resource name, for example package:id/positionLabel when the
    // first three lookups succeed and positionLabel returns null, so the message points at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

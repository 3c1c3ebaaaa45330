/*
 * Gives typed access to the views of the letter sheet: labels for company, position and title, the
 * letter body text, and an inner content layout. inflate and inflateWithParent inflate
 * applications_fragment_letter_sheet and pass the tree to bind. bind resolves each child by ID in
 * order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LetterSheetBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView companyLabel;

  /**
   * An inner layout found under R.id.constraintLayout26, not the root itself, so it is a different
   * object from getRoot.
   */
  public final ConstraintLayout content;

  /**
   * Looked up under R.id.letterTextView; the field and ID names differ, so both must be kept in
   * step when either changes.
   */
  public final TextView letterText;

  public final TextView positionLabel;

  public final TextView titleLabel;

  private LetterSheetBinding(final ConstraintLayout root, final TextView companyLabel,
      final ConstraintLayout content, final TextView letterText, final TextView positionLabel,
      final TextView titleLabel) {
    this.root = root;
    this.companyLabel = companyLabel;
    this.content = content;
    this.letterText = letterText;
    this.positionLabel = positionLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LetterSheetBinding bind(@NonNull final View rootView) {
    // id keeps the last ID tried, which is the one the error message reports after a break.
    int id;
    missingId: {
      id = R.id.companyLabel;
      final TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.constraintLayout26;
      final ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.letterTextView;
      final TextView letterText = ViewBindings.findChildViewById(rootView, id);
      if (letterText == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      final TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      final TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a wrong root type surfaces after
      // the missing-view checks.
      return new LetterSheetBinding((ConstraintLayout) rootView, companyLabel, content, letterText, positionLabel, titleLabel);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LetterSheetBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflateWithParent with no parent and no attaching.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static LetterSheetBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. The view is added to parent
    // by hand when attachToParent is true.
    final View root = inflater.inflate(R.layout.applications_fragment_letter_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LetterSheetBinding.bind(root);
  }
}

/*
 * Gives typed access to the views of the CV generator info screen: three images, a title and info
 * text for each of three steps, and an included toolbar. inflate and inflateWithParent both
 * inflate fragment_cv_generator_info and hand the tree to bind. bind resolves each view by ID in a
 * fixed order and throws on the first one missing. The toolbar is not exposed as a raw view; it is
 * wrapped in its own ToolbarBinding so its inner views are reached through that object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CvGeneratorInfoBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * image1 to image3 pair by number with the step fields, and bind looks them up as image_1 to
   * image_3.
   */
  public final ImageView image1;

  public final ImageView image2;

  public final ImageView image3;

  public final TextView step1Info;

  public final TextView step1Title;

  public final TextView step2Info;

  public final TextView step2Title;

  public final TextView step3Info;

  public final TextView step3Title;

  /**
   * Nested binding for the included toolbar layout, built in bind from the view found under
   * R.id.toolbar.
   */
  public final ToolbarBinding toolbar;

  private CvGeneratorInfoBinding(final ConstraintLayout root, final ImageView image1,
      final ImageView image2, final ImageView image3, final TextView step1Info,
      final TextView step1Title, final TextView step2Info, final TextView step2Title,
      final TextView step3Info, final TextView step3Title, final ToolbarBinding toolbar) {
    this.root = root;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.step1Info = step1Info;
    this.step1Title = step1Title;
    this.step2Info = step2Info;
    this.step2Title = step2Title;
    this.step3Info = step3Info;
    this.step3Title = step3Title;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CvGeneratorInfoBinding bind(@NonNull final View rootView) {
    // id tracks the ID currently being looked up, so after any break it still holds the one that
    // was not found.
    int id;
    missingId: {
      // The images are looked up first, then the step texts in order step 1 info, step 1 title,
      // through step 3. If several views are missing, only the first in this order is reported.
      id = R.id.image_1;
      final ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      final ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      final ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.step_1_info;
      final TextView step1Info = ViewBindings.findChildViewById(rootView, id);
      if (step1Info == null) {
        break missingId;
      }

      id = R.id.step_1_title;
      final TextView step1Title = ViewBindings.findChildViewById(rootView, id);
      if (step1Title == null) {
        break missingId;
      }

      id = R.id.step_2_info;
      final TextView step2Info = ViewBindings.findChildViewById(rootView, id);
      if (step2Info == null) {
        break missingId;
      }

      id = R.id.step_2_title;
      final TextView step2Title = ViewBindings.findChildViewById(rootView, id);
      if (step2Title == null) {
        break missingId;
      }

      id = R.id.step_3_info;
      final TextView step3Info = ViewBindings.findChildViewById(rootView, id);
      if (step3Info == null) {
        break missingId;
      }

      id = R.id.step_3_title;
      final TextView step3Title = ViewBindings.findChildViewById(rootView, id);
      if (step3Title == null) {
        break missingId;
      }

      // Only the toolbar's container is checked here; it is then handed to ToolbarBinding.bind,
      // which resolves the views inside it.
      id = R.id.toolbar;
      final View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      final ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root cast happens last, so a wrong root type is only reported once all ten lookups
      // have succeeded.
      return new CvGeneratorInfoBinding((ConstraintLayout) rootView, image1, image2, image3,
          step1Info, step1Title, step2Info, step2Title, step3Info, step3Title, binding_toolbar);
    }
    // The resource name turns the numeric ID into a readable identifier for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CvGeneratorInfoBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static CvGeneratorInfoBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so the inflated root and not the parent
    // is what bind receives.
    final View root = inflater.inflate(R.layout.fragment_cv_generator_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CvGeneratorInfoBinding.bind(root);
  }
}

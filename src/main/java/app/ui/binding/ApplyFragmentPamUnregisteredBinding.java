/*
 * Holds typed references to the views of the apply_fragment_pam_unregistered layout so callers
 * reach them without repeated id lookups. The two inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up each required child by id, stops at the first
 * one missing with a NullPointerException that names it, and otherwise hands every view to the
 * private constructor. The toolbar child is wrapped in its own ToolbarBinding rather than stored
 * as a plain view. Every field is final and set once, so an instance describes exactly one
 * inflated tree and has to be created again if that tree is replaced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.ProfileBlockView;
import hu.dalronor.profile.ui.widgets.SalaryView;

/**
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private, so every field of a live instance points at a view that bind has found under the same
 * root.
 */
public final class ApplyFragmentPamUnregisteredBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id R.id.apply_button; the constructor parameter is called
   * applyButton but is stored under this field name.
   */
  @NonNull
  public final TextView applyButton2;

  @NonNull
  public final ProgressBar applyLoadingIndicator;

  @NonNull
  public final CheckBox compareCheckbox;

  @NonNull
  public final CheckBox conditionsCheckbox;

  @NonNull
  public final TextView conditionsText;

  @NonNull
  public final ConstraintLayout constraintLayout38;

  @NonNull
  public final ConstraintLayout constraintLayout41;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Like languagesBlock and workplacesBlock, this holds a ProfileBlockView looked up by id, so the
   * layout must declare that class or a subclass at this id.
   */
  @NonNull
  public final ProfileBlockView educationsBlock;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final EditText emailTextField;

  @NonNull
  public final ImageView emailTextFieldBackground;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final ConstraintLayout emailView;

  @NonNull
  public final ConstraintLayout howItWorksButton;

  @NonNull
  public final TextView howItWorksTitle;

  @NonNull
  public final ImageView imageView35;

  @NonNull
  public final ImageView imageView36;

  @NonNull
  public final ImageView imageView37;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final ImageView imageView39;

  @NonNull
  public final TextView infoLabel1;

  @NonNull
  public final TextView infoLabel2;

  @NonNull
  public final ConstraintLayout infoView;

  @NonNull
  public final ProfileBlockView languagesBlock;

  @NonNull
  public final LinearLayout linearLayout16;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final EditText locationTextField;

  @NonNull
  public final ImageView locationTextFieldBackground;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final ConstraintLayout locationView;

  @NonNull
  public final CheckBox marketingCheckbox;

  @NonNull
  public final TextView marketingDesc;

  @NonNull
  public final TextView missingWarningMessage;

  @NonNull
  public final TextView missingWarningTitle;

  @NonNull
  public final ConstraintLayout missingWarningView;

  @NonNull
  public final EditText nameTextField;

  @NonNull
  public final ConstraintLayout nameView;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final EditText phoneTextField;

  @NonNull
  public final ImageView phoneTextFieldBackground;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final ConstraintLayout phoneView;

  @NonNull
  public final TextView privacyDesc;

  @NonNull
  public final ConstraintLayout relativeLayout3;

  @NonNull
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final ConstraintLayout relativeLayout5;

  /**
   * Holds the SalaryView found under R.id.salaryView; bind fails with a ClassCastException rather
   * than a missing-view error if that id belongs to another view class.
   */
  @NonNull
  public final SalaryView salaryView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title10;

  @NonNull
  public final TextView title11;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title5;

  @NonNull
  public final TextView title6;

  @NonNull
  public final TextView title7;

  @NonNull
  public final TextView title8;

  @NonNull
  public final TextView title9;

  /**
   * Holds a nested binding, not a View; the toolbar's own child views are reached through this
   * object, and the toolbar view itself is what ToolbarBinding.bind received.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ProfileBlockView workplacesBlock;

  /**
   * Parameters arrive in the same order bind passes them, and every one has already been checked
   * for null there, so the constructor does no checks of its own and only copies references.
   */
  private ApplyFragmentPamUnregisteredBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView applyButton, @NonNull ProgressBar applyLoadingIndicator,
      @NonNull CheckBox compareCheckbox, @NonNull CheckBox conditionsCheckbox,
      @NonNull TextView conditionsText, @NonNull ConstraintLayout constraintLayout38,
      @NonNull ConstraintLayout constraintLayout41, @NonNull ConstraintLayout containerLayout,
      @NonNull ProfileBlockView educationsBlock, @NonNull ImageView emailIcon,
      @NonNull EditText emailTextField, @NonNull ImageView emailTextFieldBackground,
      @NonNull TextView emailTitle, @NonNull ConstraintLayout emailView,
      @NonNull ConstraintLayout howItWorksButton, @NonNull TextView howItWorksTitle,
      @NonNull ImageView imageView35, @NonNull ImageView imageView36, @NonNull ImageView imageView37,
      @NonNull ImageView imageView38, @NonNull ImageView imageView39, @NonNull TextView infoLabel1,
      @NonNull TextView infoLabel2, @NonNull ConstraintLayout infoView,
      @NonNull ProfileBlockView languagesBlock, @NonNull LinearLayout linearLayout16,
      @NonNull ImageView locationIcon, @NonNull EditText locationTextField,
      @NonNull ImageView locationTextFieldBackground, @NonNull TextView locationTitle,
      @NonNull ConstraintLayout locationView, @NonNull CheckBox marketingCheckbox,
      @NonNull TextView marketingDesc, @NonNull TextView missingWarningMessage,
      @NonNull TextView missingWarningTitle, @NonNull ConstraintLayout missingWarningView,
      @NonNull EditText nameTextField, @NonNull ConstraintLayout nameView,
      @NonNull ImageView phoneIcon, @NonNull EditText phoneTextField,
      @NonNull ImageView phoneTextFieldBackground, @NonNull TextView phoneTitle,
      @NonNull ConstraintLayout phoneView, @NonNull TextView privacyDesc,
      @NonNull ConstraintLayout relativeLayout3, @NonNull ConstraintLayout relativeLayout4,
      @NonNull ConstraintLayout relativeLayout5, @NonNull SalaryView salaryView,
      @NonNull ScrollView scrollView, @NonNull TextView title, @NonNull TextView title10,
      @NonNull TextView title11, @NonNull TextView title2, @NonNull TextView title5,
      @NonNull TextView title6, @NonNull TextView title7, @NonNull TextView title8,
      @NonNull TextView title9, @NonNull ToolbarBinding toolbar,
      @NonNull ProfileBlockView workplacesBlock) {
    this.rootView = rootView;
    // The only assignment where parameter and field names differ: the applyButton parameter lands
    // in applyButton2.
    this.applyButton2 = applyButton;
    this.applyLoadingIndicator = applyLoadingIndicator;
    this.compareCheckbox = compareCheckbox;
    this.conditionsCheckbox = conditionsCheckbox;
    this.conditionsText = conditionsText;
    this.constraintLayout38 = constraintLayout38;
    this.constraintLayout41 = constraintLayout41;
    this.containerLayout = containerLayout;
    this.educationsBlock = educationsBlock;
    this.emailIcon = emailIcon;
    this.emailTextField = emailTextField;
    this.emailTextFieldBackground = emailTextFieldBackground;
    this.emailTitle = emailTitle;
    this.emailView = emailView;
    this.howItWorksButton = howItWorksButton;
    this.howItWorksTitle = howItWorksTitle;
    this.imageView35 = imageView35;
    this.imageView36 = imageView36;
    this.imageView37 = imageView37;
    this.imageView38 = imageView38;
    this.imageView39 = imageView39;
    this.infoLabel1 = infoLabel1;
    this.infoLabel2 = infoLabel2;
    this.infoView = infoView;
    this.languagesBlock = languagesBlock;
    this.linearLayout16 = linearLayout16;
    this.locationIcon = locationIcon;
    this.locationTextField = locationTextField;
    this.locationTextFieldBackground = locationTextFieldBackground;
    this.locationTitle = locationTitle;
    this.locationView = locationView;
    this.marketingCheckbox = marketingCheckbox;
    this.marketingDesc = marketingDesc;
    this.missingWarningMessage = missingWarningMessage;
    this.missingWarningTitle = missingWarningTitle;
    this.missingWarningView = missingWarningView;
    this.nameTextField = nameTextField;
    this.nameView = nameView;
    this.phoneIcon = phoneIcon;
    this.phoneTextField = phoneTextField;
    this.phoneTextFieldBackground = phoneTextFieldBackground;
    this.phoneTitle = phoneTitle;
    this.phoneView = phoneView;
    this.privacyDesc = privacyDesc;
    this.relativeLayout3 = relativeLayout3;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayout5 = relativeLayout5;
    this.salaryView = salaryView;
    this.scrollView = scrollView;
    this.title = title;
    this.title10 = title10;
    this.title11 = title11;
    this.title2 = title2;
    this.title5 = title5;
    this.title6 = title6;
    this.title7 = title7;
    this.title8 = title8;
    this.title9 = title9;
    // Stores the ToolbarBinding that bind built from the toolbar view, not the view returned by
    // the lookup.
    this.toolbar = toolbar;
    this.workplacesBlock = workplacesBlock;
  }

  /**
   * Narrows the ViewBinding contract's return type from View to RelativeLayout, so callers get the
   * root's concrete class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind, so it is the view to hand to whatever
    // displays this layout.
    return rootView;
  }

  @NonNull
  public static ApplyFragmentPamUnregisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root has no parent to build layout params from; the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent: with a null parent and true, the addView call
   * below throws a NullPointerException before bind runs.
   */
  @NonNull
  public static ApplyFragmentPamUnregisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root instead of the parent; a non-null parent still lets the inflater give that root
    // matching layout params before it is added.
    View root = inflater.inflate(R.layout.apply_fragment_pam_unregistered, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; this runs before bind, so if bind then throws,
      // the root stays attached to the parent.
      parent.addView(root);
    }
    // bind checks the new tree for every required view; a layout missing one fails here instead of
    // later when a field is read.
    return bind(root);
  }

  /**
   * Works on any already inflated root of this layout; the root must be a RelativeLayout, because
   * the cast at the end throws a ClassCastException for any other root class.
   */
  @NonNull
  public static ApplyFragmentPamUnregisteredBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found breaks out with its id.
    int id;
    // The labelled block gives a single exit for every failed lookup: a break jumps past the
    // return to the error code below, while full success returns from inside the block.
    missingId: {
      // The id is stored in the shared variable before each lookup so that, at any break, it still
      // holds the id of the view that was not found.
      id = R.id.apply_button;
      // The lookup's result type is inferred from the declared local, so a view of another class
      // at this id causes a ClassCastException here, not a break.
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.applyLoadingIndicator;
      ProgressBar applyLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (applyLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.compareCheckbox;
      CheckBox compareCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (compareCheckbox == null) {
        break missingId;
      }

      id = R.id.conditionsCheckbox;
      CheckBox conditionsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (conditionsCheckbox == null) {
        break missingId;
      }

      id = R.id.conditionsText;
      TextView conditionsText = ViewBindings.findChildViewById(rootView, id);
      if (conditionsText == null) {
        break missingId;
      }

      id = R.id.constraintLayout38;
      ConstraintLayout constraintLayout38 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout38 == null) {
        break missingId;
      }

      id = R.id.constraintLayout41;
      ConstraintLayout constraintLayout41 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout41 == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // Custom view types are looked up the same way; only the declared local type decides what
      // class the found view must have.
      id = R.id.educationsBlock;
      ProfileBlockView educationsBlock = ViewBindings.findChildViewById(rootView, id);
      if (educationsBlock == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.emailTextField;
      EditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.emailTextFieldBackground;
      ImageView emailTextFieldBackground = ViewBindings.findChildViewById(rootView, id);
      if (emailTextFieldBackground == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.emailView;
      ConstraintLayout emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      // Typed as ConstraintLayout, not as a button class, so the layout must use a
      // ConstraintLayout or a subclass of it at this id.
      id = R.id.howItWorksButton;
      ConstraintLayout howItWorksButton = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksButton == null) {
        break missingId;
      }

      id = R.id.howItWorksTitle;
      TextView howItWorksTitle = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksTitle == null) {
        break missingId;
      }

      id = R.id.imageView35;
      ImageView imageView35 = ViewBindings.findChildViewById(rootView, id);
      if (imageView35 == null) {
        break missingId;
      }

      id = R.id.imageView36;
      ImageView imageView36 = ViewBindings.findChildViewById(rootView, id);
      if (imageView36 == null) {
        break missingId;
      }

      id = R.id.imageView37;
      ImageView imageView37 = ViewBindings.findChildViewById(rootView, id);
      if (imageView37 == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.imageView39;
      ImageView imageView39 = ViewBindings.findChildViewById(rootView, id);
      if (imageView39 == null) {
        break missingId;
      }

      // Lookups run in the order the constructor takes its arguments, so the first missing view in
      // that order is the one reported, even if several are absent.
      id = R.id.infoLabel1;
      TextView infoLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel1 == null) {
        break missingId;
      }

      id = R.id.infoLabel2;
      TextView infoLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel2 == null) {
        break missingId;
      }

      id = R.id.infoView;
      ConstraintLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.languagesBlock;
      ProfileBlockView languagesBlock = ViewBindings.findChildViewById(rootView, id);
      if (languagesBlock == null) {
        break missingId;
      }

      id = R.id.linearLayout16;
      LinearLayout linearLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout16 == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.locationTextField;
      EditText locationTextField = ViewBindings.findChildViewById(rootView, id);
      if (locationTextField == null) {
        break missingId;
      }

      id = R.id.locationTextFieldBackground;
      ImageView locationTextFieldBackground = ViewBindings.findChildViewById(rootView, id);
      if (locationTextFieldBackground == null) {
        break missingId;
      }

      id = R.id.locationTitle;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.locationView;
      ConstraintLayout locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      // Ids are used exactly as declared in the layout, whether written with underscores or in
      // camel case, while the local and the field use camel case.
      id = R.id.marketing_checkbox;
      CheckBox marketingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckbox == null) {
        break missingId;
      }

      id = R.id.marketing_desc;
      TextView marketingDesc = ViewBindings.findChildViewById(rootView, id);
      if (marketingDesc == null) {
        break missingId;
      }

      id = R.id.missingWarningMessage;
      TextView missingWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (missingWarningMessage == null) {
        break missingId;
      }

      id = R.id.missingWarningTitle;
      TextView missingWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (missingWarningTitle == null) {
        break missingId;
      }

      // A missing container here stops the lookup before nameTextField and the views after it are
      // checked, so only this id appears in the error message.
      id = R.id.missingWarningView;
      ConstraintLayout missingWarningView = ViewBindings.findChildViewById(rootView, id);
      if (missingWarningView == null) {
        break missingId;
      }

      id = R.id.nameTextField;
      EditText nameTextField = ViewBindings.findChildViewById(rootView, id);
      if (nameTextField == null) {
        break missingId;
      }

      id = R.id.nameView;
      ConstraintLayout nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phoneTextField;
      EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextField == null) {
        break missingId;
      }

      id = R.id.phoneTextFieldBackground;
      ImageView phoneTextFieldBackground = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextFieldBackground == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phoneView;
      ConstraintLayout phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.privacy_desc;
      TextView privacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      ConstraintLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      ConstraintLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.relativeLayout5;
      ConstraintLayout relativeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      id = R.id.salaryView;
      SalaryView salaryView = ViewBindings.findChildViewById(rootView, id);
      if (salaryView == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported R, so these ids come from the
      // same resource table as the others.
      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title10;
      TextView title10 = ViewBindings.findChildViewById(rootView, id);
      if (title10 == null) {
        break missingId;
      }

      id = R.id.title11;
      TextView title11 = ViewBindings.findChildViewById(rootView, id);
      if (title11 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title5;
      TextView title5 = ViewBindings.findChildViewById(rootView, id);
      if (title5 == null) {
        break missingId;
      }

      id = R.id.title6;
      TextView title6 = ViewBindings.findChildViewById(rootView, id);
      if (title6 == null) {
        break missingId;
      }

      id = R.id.title7;
      TextView title7 = ViewBindings.findChildViewById(rootView, id);
      if (title7 == null) {
        break missingId;
      }

      id = R.id.title8;
      TextView title8 = ViewBindings.findChildViewById(rootView, id);
      if (title8 == null) {
        break missingId;
      }

      id = R.id.title9;
      TextView title9 = ViewBindings.findChildViewById(rootView, id);
      if (title9 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only ToolbarBinding.bind needs its concrete class; the
      // null check still ensures the toolbar itself is present.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar's own children happens before workplacesBlock is checked; any failure
      // inside ToolbarBinding.bind propagates from there with its own exception and does not pass
      // through the error path below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The last required lookup; only when it also succeeds does control reach the return, so a
      // returned binding always holds every view and the toolbar binding.
      id = R.id.workplacesBlock;
      ProfileBlockView workplacesBlock = ViewBindings.findChildViewById(rootView, id);
      if (workplacesBlock == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // RelativeLayout fails with a ClassCastException here even though all lookups succeeded.
      return new ApplyFragmentPamUnregisteredBinding((RelativeLayout) rootView, applyButton,
          applyLoadingIndicator, compareCheckbox, conditionsCheckbox, conditionsText,
          constraintLayout38, constraintLayout41, containerLayout, educationsBlock, emailIcon,
          emailTextField, emailTextFieldBackground, emailTitle, emailView, howItWorksButton,
          howItWorksTitle, imageView35, imageView36, imageView37, imageView38, imageView39,
          infoLabel1, infoLabel2, infoView, languagesBlock, linearLayout16, locationIcon,
          locationTextField, locationTextFieldBackground, locationTitle, locationView,
          marketingCheckbox, marketingDesc, missingWarningMessage, missingWarningTitle,
          missingWarningView, nameTextField, nameView, phoneIcon, phoneTextField,
          phoneTextFieldBackground, phoneTitle, phoneView, privacyDesc, relativeLayout3,
          relativeLayout4, relativeLayout5, salaryView, scrollView, title, title10, title11, title2,
          title5, title6, title7, title8, title9, binding_toolbar, workplacesBlock);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into the full package:type/entry name, for example ending in id/emailIcon when the emailIcon
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first missing view only; callers get this exception instead of a binding with
    // a null field, which keeps every field annotated NonNull truthful.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

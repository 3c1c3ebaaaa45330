/*
 * Holds typed references to every view of the profile fragment layout, so callers read fields
 * instead of repeating ID lookups. A caller either uses inflate, which builds the layout from
 * R.layout.fragment_profile and passes the new root to bind, or calls bind directly on a view tree
 * that already exists. bind finds each required child by ID under the root and wraps the toolbar
 * view in its own ToolbarBinding. It then either returns a fully filled binding or throws as soon
 * as one child is absent. Every field is final and set once in the private constructor, so an
 * instance reflects the view tree as it was when bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.IconButtonView;
import hu.dalronor.app.ui.widgets.WarningForActivationView;
import hu.dalronor.profile.ui.widgets.CVProfileBlockView;
import hu.dalronor.profile.ui.widgets.ProfileBlockView;

/**
 * Implements ViewBinding; getRoot hands back the same RelativeLayout that bind received, so the
 * binding and the fragment share one view tree.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts its argument to RelativeLayout, so
   * the layout's top-level element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is final and, once bind returns, non-null, so callers can
   * read it for the binding's whole lifetime without null checks.
   */
  @NonNull
  public final LinearLayout addHobbyBlock;

  @NonNull
  public final TextView addHobbyText;

  @NonNull
  public final LinearLayout addSkillBlock;

  @NonNull
  public final TextView addSkillText;

  /**
   * availableCheckbox and availableCheckbox2 come from two separate IDs, available_checkbox and
   * available_checkbox2; bind fails if either one is absent, not only when both are.
   */
  @NonNull
  public final CheckBox availableCheckbox;

  @NonNull
  public final CheckBox availableCheckbox2;

  /**
   * Same pairing as the checkboxes: available_progress and available_progress2 are looked up
   * independently and both are required.
   */
  @NonNull
  public final ProgressBar availableProgress;

  @NonNull
  public final ProgressBar availableProgress2;

  @NonNull
  public final LinearLayout bottomCvActivationBlock;

  @NonNull
  public final ProfileBlockView contact;

  @NonNull
  public final TextView cvAvailableText;

  @NonNull
  public final TextView cvAvailableText2;

  /**
   * Typed as CVProfileBlockView, while contact, education and the other blocks use
   * ProfileBlockView; bind's typed lookup makes the layout element for cv_block match this class
   * or a subclass.
   */
  @NonNull
  public final CVProfileBlockView cvBlock;

  @NonNull
  public final ProgressBar cvProgressIndicator;

  @NonNull
  public final TextView cvTitle;

  @NonNull
  public final ImageView editHobby;

  @NonNull
  public final ImageView editSkill;

  @NonNull
  public final ProfileBlockView education;

  @NonNull
  public final TextView email;

  @NonNull
  public final RelativeLayout emptyProfile;

  @NonNull
  public final TextView emptyProfileDesc;

  @NonNull
  public final TextView emptyProfileLogin;

  @NonNull
  public final TextView emptyProfileQuestion;

  @NonNull
  public final IconButtonView emptyProfileRegistration;

  @NonNull
  public final ProfileBlockView expectations;

  /**
   * Held as the FlowLayout container itself; hobbies and skills are two separate FlowLayout
   * fields, so code filling one does not touch the other.
   */
  @NonNull
  public final FlowLayout hobbies;

  @NonNull
  public final TextView hobbyTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProfileBlockView introduction;

  @NonNull
  public final ProfileBlockView language;

  @NonNull
  public final TextView logout;

  @NonNull
  public final LinearLayout makeCvBlock;

  @NonNull
  public final IconButtonView makeCvButton;

  @NonNull
  public final TextView makeCvOfferText;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout profile;

  @NonNull
  public final TextView profileMissingAction;

  @NonNull
  public final LinearLayout profileMissingBlock;

  @NonNull
  public final TextView profileMissingInfo;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final ScrollView profileScrollview;

  @NonNull
  public final LinearLayout registrationSuccessView;

  @NonNull
  public final ProfileBlockView resultsBlockView;

  @NonNull
  public final TextView showMoreCvs;

  @NonNull
  public final TextView skillTitle;

  @NonNull
  public final FlowLayout skills;

  @NonNull
  public final TextView successDesc;

  @NonNull
  public final TextView successTitle;

  /**
   * Unlike the other fields this is a nested binding, not a View; the toolbar's own child views
   * are reached through this object rather than through fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout topActivationBlock;

  @NonNull
  public final IconButtonView uploadCvButton;

  @NonNull
  public final WarningForActivationView warningForActivation;

  @NonNull
  public final ProfileBlockView workplace;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given and
   * checks nothing, relying on bind having rejected nulls. Argument order must match the call in
   * bind exactly; since many parameters share a type, such as the many TextViews, a swapped pair
   * still compiles and wires fields to the wrong views.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addHobbyBlock, @NonNull TextView addHobbyText,
      @NonNull LinearLayout addSkillBlock, @NonNull TextView addSkillText,
      @NonNull CheckBox availableCheckbox, @NonNull CheckBox availableCheckbox2,
      @NonNull ProgressBar availableProgress, @NonNull ProgressBar availableProgress2,
      @NonNull LinearLayout bottomCvActivationBlock, @NonNull ProfileBlockView contact,
      @NonNull TextView cvAvailableText, @NonNull TextView cvAvailableText2,
      @NonNull CVProfileBlockView cvBlock, @NonNull ProgressBar cvProgressIndicator,
      @NonNull TextView cvTitle, @NonNull ImageView editHobby, @NonNull ImageView editSkill,
      @NonNull ProfileBlockView education, @NonNull TextView email,
      @NonNull RelativeLayout emptyProfile, @NonNull TextView emptyProfileDesc,
      @NonNull TextView emptyProfileLogin, @NonNull TextView emptyProfileQuestion,
      @NonNull IconButtonView emptyProfileRegistration, @NonNull ProfileBlockView expectations,
      @NonNull FlowLayout hobbies, @NonNull TextView hobbyTitle, @NonNull ImageView icon,
      @NonNull ProfileBlockView introduction, @NonNull ProfileBlockView language,
      @NonNull TextView logout, @NonNull LinearLayout makeCvBlock,
      @NonNull IconButtonView makeCvButton, @NonNull TextView makeCvOfferText,
      @NonNull TextView name, @NonNull RelativeLayout profile,
      @NonNull TextView profileMissingAction, @NonNull LinearLayout profileMissingBlock,
      @NonNull TextView profileMissingInfo, @NonNull ImageView profilePicture,
      @NonNull ScrollView profileScrollview, @NonNull LinearLayout registrationSuccessView,
      @NonNull ProfileBlockView resultsBlockView, @NonNull TextView showMoreCvs,
      @NonNull TextView skillTitle, @NonNull FlowLayout skills, @NonNull TextView successDesc,
      @NonNull TextView successTitle, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout topActivationBlock, @NonNull IconButtonView uploadCvButton,
      @NonNull WarningForActivationView warningForActivation, @NonNull ProfileBlockView workplace) {
    this.rootView = rootView;
    this.addHobbyBlock = addHobbyBlock;
    this.addHobbyText = addHobbyText;
    this.addSkillBlock = addSkillBlock;
    this.addSkillText = addSkillText;
    this.availableCheckbox = availableCheckbox;
    this.availableCheckbox2 = availableCheckbox2;
    this.availableProgress = availableProgress;
    this.availableProgress2 = availableProgress2;
    this.bottomCvActivationBlock = bottomCvActivationBlock;
    this.contact = contact;
    this.cvAvailableText = cvAvailableText;
    this.cvAvailableText2 = cvAvailableText2;
    this.cvBlock = cvBlock;
    this.cvProgressIndicator = cvProgressIndicator;
    this.cvTitle = cvTitle;
    this.editHobby = editHobby;
    this.editSkill = editSkill;
    this.education = education;
    this.email = email;
    this.emptyProfile = emptyProfile;
    this.emptyProfileDesc = emptyProfileDesc;
    this.emptyProfileLogin = emptyProfileLogin;
    this.emptyProfileQuestion = emptyProfileQuestion;
    this.emptyProfileRegistration = emptyProfileRegistration;
    this.expectations = expectations;
    this.hobbies = hobbies;
    this.hobbyTitle = hobbyTitle;
    this.icon = icon;
    this.introduction = introduction;
    this.language = language;
    this.logout = logout;
    this.makeCvBlock = makeCvBlock;
    this.makeCvButton = makeCvButton;
    this.makeCvOfferText = makeCvOfferText;
    this.name = name;
    this.profile = profile;
    this.profileMissingAction = profileMissingAction;
    this.profileMissingBlock = profileMissingBlock;
    this.profileMissingInfo = profileMissingInfo;
    this.profilePicture = profilePicture;
    this.profileScrollview = profileScrollview;
    this.registrationSuccessView = registrationSuccessView;
    this.resultsBlockView = resultsBlockView;
    this.showMoreCvs = showMoreCvs;
    this.skillTitle = skillTitle;
    this.skills = skills;
    this.successDesc = successDesc;
    this.successTitle = successTitle;
    // Stores the nested binding produced in bind, not the raw toolbar View that bind found.
    this.toolbar = toolbar;
    this.topActivationBlock = topActivationBlock;
    this.uploadCvButton = uploadCvButton;
    this.warningForActivation = warningForActivation;
    this.workplace = workplace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent the root is not added anywhere, and
    // LayoutInflater has no parent from which to create layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Example: inflate(inflater, container, true) inflates, adds root as container's last child,
    // then binds; if bind then throws, root stays attached to container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // Labeled block: each break jumps past the return to the message-building code with id still
    // holding the failing ID. The only normal way out of the block is the return at its end, so
    // code after the block runs only when a lookup returned null.
    missingId: {
      id = R.id.add_hobby_block;
      // The result is cast to LinearLayout on assignment; a view that has this ID but another type
      // throws ClassCastException here instead of being reported as missing.
      LinearLayout addHobbyBlock = ViewBindings.findChildViewById(rootView, id);
      if (addHobbyBlock == null) {
        break missingId;
      }

      id = R.id.add_hobby_text;
      TextView addHobbyText = ViewBindings.findChildViewById(rootView, id);
      if (addHobbyText == null) {
        break missingId;
      }

      id = R.id.add_skill_block;
      LinearLayout addSkillBlock = ViewBindings.findChildViewById(rootView, id);
      if (addSkillBlock == null) {
        break missingId;
      }

      id = R.id.add_skill_text;
      TextView addSkillText = ViewBindings.findChildViewById(rootView, id);
      if (addSkillText == null) {
        break missingId;
      }

      id = R.id.available_checkbox;
      CheckBox availableCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (availableCheckbox == null) {
        break missingId;
      }

      id = R.id.available_checkbox2;
      CheckBox availableCheckbox2 = ViewBindings.findChildViewById(rootView, id);
      if (availableCheckbox2 == null) {
        break missingId;
      }

      id = R.id.available_progress;
      ProgressBar availableProgress = ViewBindings.findChildViewById(rootView, id);
      if (availableProgress == null) {
        break missingId;
      }

      id = R.id.available_progress2;
      ProgressBar availableProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (availableProgress2 == null) {
        break missingId;
      }

      // The resource ID is spelled bottomCVActivationBlock while the field is
      // bottomCvActivationBlock; renaming the ID in the layout requires changing this lookup
      // separately.
      id = R.id.bottomCVActivationBlock;
      LinearLayout bottomCvActivationBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomCvActivationBlock == null) {
        break missingId;
      }

      id = R.id.contact;
      ProfileBlockView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.cv_available_text;
      TextView cvAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (cvAvailableText == null) {
        break missingId;
      }

      id = R.id.cv_available_text2;
      TextView cvAvailableText2 = ViewBindings.findChildViewById(rootView, id);
      if (cvAvailableText2 == null) {
        break missingId;
      }

      id = R.id.cv_block;
      // A view with ID cv_block that is a plain ProfileBlockView, not a CVProfileBlockView, fails
      // the assignment cast here rather than at use.
      CVProfileBlockView cvBlock = ViewBindings.findChildViewById(rootView, id);
      if (cvBlock == null) {
        break missingId;
      }

      id = R.id.cv_progress_indicator;
      ProgressBar cvProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cvProgressIndicator == null) {
        break missingId;
      }

      id = R.id.cv_title;
      TextView cvTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvTitle == null) {
        break missingId;
      }

      id = R.id.edit_hobby;
      ImageView editHobby = ViewBindings.findChildViewById(rootView, id);
      if (editHobby == null) {
        break missingId;
      }

      id = R.id.edit_skill;
      ImageView editSkill = ViewBindings.findChildViewById(rootView, id);
      if (editSkill == null) {
        break missingId;
      }

      id = R.id.education;
      ProfileBlockView education = ViewBindings.findChildViewById(rootView, id);
      if (education == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.empty_profile;
      RelativeLayout emptyProfile = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfile == null) {
        break missingId;
      }

      id = R.id.empty_profile_desc;
      TextView emptyProfileDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileDesc == null) {
        break missingId;
      }

      id = R.id.empty_profile_login;
      TextView emptyProfileLogin = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileLogin == null) {
        break missingId;
      }

      id = R.id.empty_profile_question;
      TextView emptyProfileQuestion = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileQuestion == null) {
        break missingId;
      }

      id = R.id.empty_profile_registration;
      IconButtonView emptyProfileRegistration = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileRegistration == null) {
        break missingId;
      }

      id = R.id.expectations;
      ProfileBlockView expectations = ViewBindings.findChildViewById(rootView, id);
      if (expectations == null) {
        break missingId;
      }

      id = R.id.hobbies;
      FlowLayout hobbies = ViewBindings.findChildViewById(rootView, id);
      if (hobbies == null) {
        break missingId;
      }

      id = R.id.hobby_title;
      TextView hobbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (hobbyTitle == null) {
        break missingId;
      }

      // The fully qualified R used here is the same class as the imported R, so this lookup
      // behaves exactly like its neighbours.
      id = hu.dalronor.app.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.introduction;
      ProfileBlockView introduction = ViewBindings.findChildViewById(rootView, id);
      if (introduction == null) {
        break missingId;
      }

      id = R.id.language;
      ProfileBlockView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.make_cv_block;
      LinearLayout makeCvBlock = ViewBindings.findChildViewById(rootView, id);
      if (makeCvBlock == null) {
        break missingId;
      }

      id = R.id.make_cv_button;
      IconButtonView makeCvButton = ViewBindings.findChildViewById(rootView, id);
      if (makeCvButton == null) {
        break missingId;
      }

      id = R.id.make_cv_offer_text;
      TextView makeCvOfferText = ViewBindings.findChildViewById(rootView, id);
      if (makeCvOfferText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // profile and empty_profile are two separate RelativeLayout children; both must exist in the
      // same tree, whichever one the fragment shows.
      id = R.id.profile;
      RelativeLayout profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profile_missing_action;
      TextView profileMissingAction = ViewBindings.findChildViewById(rootView, id);
      if (profileMissingAction == null) {
        break missingId;
      }

      id = R.id.profile_missing_block;
      LinearLayout profileMissingBlock = ViewBindings.findChildViewById(rootView, id);
      if (profileMissingBlock == null) {
        break missingId;
      }

      id = R.id.profile_missing_info;
      TextView profileMissingInfo = ViewBindings.findChildViewById(rootView, id);
      if (profileMissingInfo == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_scrollview;
      ScrollView profileScrollview = ViewBindings.findChildViewById(rootView, id);
      if (profileScrollview == null) {
        break missingId;
      }

      id = R.id.registration_success_view;
      LinearLayout registrationSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (registrationSuccessView == null) {
        break missingId;
      }

      // resultsBlockView is a camelCase ID like topActivationBlock, unlike the snake_case IDs
      // around it; the lookup must use the ID exactly as the layout spells it.
      id = R.id.resultsBlockView;
      ProfileBlockView resultsBlockView = ViewBindings.findChildViewById(rootView, id);
      if (resultsBlockView == null) {
        break missingId;
      }

      id = R.id.show_more_cvs;
      TextView showMoreCvs = ViewBindings.findChildViewById(rootView, id);
      if (showMoreCvs == null) {
        break missingId;
      }

      id = R.id.skill_title;
      TextView skillTitle = ViewBindings.findChildViewById(rootView, id);
      if (skillTitle == null) {
        break missingId;
      }

      id = R.id.skills;
      FlowLayout skills = ViewBindings.findChildViewById(rootView, id);
      if (skills == null) {
        break missingId;
      }

      id = R.id.success_desc;
      TextView successDesc = ViewBindings.findChildViewById(rootView, id);
      if (successDesc == null) {
        break missingId;
      }

      id = R.id.success_title;
      TextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is not stored directly; its typed children are
      // resolved by ToolbarBinding.bind on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups; any exception ToolbarBinding.bind throws propagates
      // straight out of this method, skipping the missing-ID message built below, and the IDs
      // after toolbar are never checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.topActivationBlock;
      LinearLayout topActivationBlock = ViewBindings.findChildViewById(rootView, id);
      if (topActivationBlock == null) {
        break missingId;
      }

      id = R.id.upload_cv_button;
      IconButtonView uploadCvButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadCvButton == null) {
        break missingId;
      }

      id = R.id.warning_for_activation;
      WarningForActivationView warningForActivation = ViewBindings.findChildViewById(rootView, id);
      if (warningForActivation == null) {
        break missingId;
      }

      // Last required lookup; once workplace is found, all required children exist and only the
      // root cast remains.
      id = R.id.workplace;
      ProfileBlockView workplace = ViewBindings.findChildViewById(rootView, id);
      if (workplace == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after every child lookup succeeded, so
      // a root of another type that holds all the children fails here with ClassCastException, not
      // with the missing-view message.
      return new FragmentProfileBinding((RelativeLayout) rootView, addHobbyBlock, addHobbyText,
          addSkillBlock, addSkillText, availableCheckbox, availableCheckbox2, availableProgress,
          availableProgress2, bottomCvActivationBlock, contact, cvAvailableText, cvAvailableText2,
          cvBlock, cvProgressIndicator, cvTitle, editHobby, editSkill, education, email,
          emptyProfile, emptyProfileDesc, emptyProfileLogin, emptyProfileQuestion,
          emptyProfileRegistration, expectations, hobbies, hobbyTitle, icon, introduction, language,
          logout, makeCvBlock, makeCvButton, makeCvOfferText, name, profile, profileMissingAction,
          profileMissingBlock, profileMissingInfo, profilePicture, profileScrollview,
          registrationSuccessView, resultsBlockView, showMoreCvs, skillTitle, skills, successDesc,
          successTitle, binding_toolbar, topActivationBlock, uploadCvButton, warningForActivation,
          workplace);
    }
    // Turns the recorded integer ID into its full resource name for the message; for example, if
    // the cv_title lookup failed, id still holds R.id.cv_title and the message ends with that ID's
    // resource name. getResourceName throws Resources.NotFoundException for an ID it cannot
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view with NullPointerException, so a caller that wants to recover from an
    // incomplete layout must catch that type; concat appends the resource name to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

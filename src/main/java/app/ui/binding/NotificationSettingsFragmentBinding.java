/*
 * Binds the notification settings layout to typed fields, one per view the code uses. bind looks
 * up each view by id in a fixed order and stops at the first missing one, reporting it through the
 * shared id variable and a NullPointerException. The included toolbar is wrapped in its own
 * ToolbarBinding rather than kept as a plain View. Both inflate paths produce a layout root and
 * then hand it to bind, so every instance comes from bind and its private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import hu.dalronor.notifications.ui.widgets.NotificationSettingsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the notification settings layout: the setting blocks, mail and notification
 * checkboxes with their progress bars, an included toolbar, and the explanation overlay. Every
 * field is non-null after bind.
 */
public final class NotificationSettingsFragmentBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; it is kept as given and is not looked up by
   * id.
   */
  private final RelativeLayout root;

  /**
   * One of five NotificationSettingsView fields, each found by an id of the same name; a view with
   * that id but another class fails with ClassCastException in bind.
   */
  public final NotificationSettingsView applyBlock;

  public final NotificationSettingsView applyCompleteBlock;

  public final CheckBox checkBoxMail;

  public final CheckBox checkBoxNotification;

  public final TextView checkboxMailText;

  public final ProgressBar checkboxProgressMail;

  public final ProgressBar checkboxProgressNotification;

  public final TextView checkboxTextNotification;

  public final NotificationSettingsView jobBlock;

  public final NotificationSettingsView premiumBlock;

  public final NotificationSettingsView savedJobsBlock;

  public final ScrollView scrollView;

  public final TextView subTitle;

  public final TextView title;

  /**
   * A nested binding, not a View: bind wraps the included toolbar view in ToolbarBinding, so its
   * own children are reached through this object.
   */
  public final ToolbarBinding toolbar;

  public final ImageView whatDoesItMeanBackground;

  public final TextView whatDoesItMeanButton;

  public final TextView whatDoesItMeanTextView;

  public final ConstraintLayout whatDoesItMeanView;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned non-null;
   * the constructor just stores the references it is given.
   */
  private NotificationSettingsFragmentBinding(final RelativeLayout root,
      final NotificationSettingsView applyBlock,
      final NotificationSettingsView applyCompleteBlock, final CheckBox checkBoxMail,
      final CheckBox checkBoxNotification, final TextView checkboxMailText,
      final ProgressBar checkboxProgressMail,
      final ProgressBar checkboxProgressNotification, final TextView checkboxTextNotification,
      final NotificationSettingsView jobBlock, final NotificationSettingsView premiumBlock,
      final NotificationSettingsView savedJobsBlock, final ScrollView scrollView,
      final TextView subTitle, final TextView title, final ToolbarBinding toolbar,
      final ImageView whatDoesItMeanBackground, final TextView whatDoesItMeanButton,
      final TextView whatDoesItMeanTextView, final ConstraintLayout whatDoesItMeanView) {
    this.root = root;
    this.applyBlock = applyBlock;
    this.applyCompleteBlock = applyCompleteBlock;
    this.checkBoxMail = checkBoxMail;
    this.checkBoxNotification = checkBoxNotification;
    this.checkboxMailText = checkboxMailText;
    this.checkboxProgressMail = checkboxProgressMail;
    this.checkboxProgressNotification = checkboxProgressNotification;
    this.checkboxTextNotification = checkboxTextNotification;
    this.jobBlock = jobBlock;
    this.premiumBlock = premiumBlock;
    this.savedJobsBlock = savedJobsBlock;
    this.scrollView = scrollView;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.whatDoesItMeanBackground = whatDoesItMeanBackground;
    this.whatDoesItMeanButton = whatDoesItMeanButton;
    this.whatDoesItMeanTextView = whatDoesItMeanTextView;
    this.whatDoesItMeanView = whatDoesItMeanView;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationSettingsFragmentBinding bind(@NonNull final View rootView) {
    // Set just before each lookup, so when a break happens it still holds the id that failed. For
    // example, if applyBlock and applyCompleteBlock are found but checkBoxMail is not, id is
    // R.id.checkBoxMail at the throw.
    int id;
    // Every break jumps past the return to the throw below; getting to the end of the block means
    // all views were found and the method has already returned.
    missingId: {
      id = R.id.applyBlock;
      // findChildViewById looks only at views below rootView, so a root carrying this id would not
      // match. The generic result is cast to the declared type on assignment.
      final NotificationSettingsView applyBlock = ViewBindings.findChildViewById(rootView, id);
      if (applyBlock == null) {
        break missingId;
      }

      id = R.id.applyCompleteBlock;
      final NotificationSettingsView applyCompleteBlock = ViewBindings.findChildViewById(rootView, id);
      if (applyCompleteBlock == null) {
        break missingId;
      }

      id = R.id.checkBoxMail;
      final CheckBox checkBoxMail = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMail == null) {
        break missingId;
      }

      id = R.id.checkBoxNotification;
      final CheckBox checkBoxNotification = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNotification == null) {
        break missingId;
      }

      id = R.id.checkboxMailText;
      final TextView checkboxMailText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMailText == null) {
        break missingId;
      }

      id = R.id.checkboxProgressMail;
      final ProgressBar checkboxProgressMail = ViewBindings.findChildViewById(rootView, id);
      if (checkboxProgressMail == null) {
        break missingId;
      }

      id = R.id.checkboxProgressNotification;
      final ProgressBar checkboxProgressNotification = ViewBindings.findChildViewById(rootView, id);
      if (checkboxProgressNotification == null) {
        break missingId;
      }

      id = R.id.checkboxTextNotification;
      final TextView checkboxTextNotification = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTextNotification == null) {
        break missingId;
      }

      id = R.id.jobBlock;
      final NotificationSettingsView jobBlock = ViewBindings.findChildViewById(rootView, id);
      if (jobBlock == null) {
        break missingId;
      }

      id = R.id.premiumBlock;
      final NotificationSettingsView premiumBlock = ViewBindings.findChildViewById(rootView, id);
      if (premiumBlock == null) {
        break missingId;
      }

      id = R.id.savedJobsBlock;
      final NotificationSettingsView savedJobsBlock = ViewBindings.findChildViewById(rootView, id);
      if (savedJobsBlock == null) {
        break missingId;
      }

      // Same lookup as the others. The fully qualified R names the same resource class as the
      // imported one.
      id = hu.dalronor.app.R.id.scrollView;
      final ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Field and id names differ: subTitle is found by subTitleEDM and title by titleEDM.
      // Renaming either id in the layout must be mirrored here.
      id = R.id.subTitleEDM;
      final TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.titleEDM;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The toolbar is an included layout, found as a plain View and wrapped in its own binding.
      id = R.id.toolbar;
      final View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This sits between lookups. If ToolbarBinding.bind throws, the four whatDoesItMean views
      // below are never checked, so only the toolbar failure surfaces.
      final ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.whatDoesItMeanBackground;
      final ImageView whatDoesItMeanBackground = ViewBindings.findChildViewById(rootView, id);
      if (whatDoesItMeanBackground == null) {
        break missingId;
      }

      id = R.id.whatDoesItMeanButton;
      final TextView whatDoesItMeanButton = ViewBindings.findChildViewById(rootView, id);
      if (whatDoesItMeanButton == null) {
        break missingId;
      }

      id = R.id.whatDoesItMeanTextView;
      final TextView whatDoesItMeanTextView = ViewBindings.findChildViewById(rootView, id);
      if (whatDoesItMeanTextView == null) {
        break missingId;
      }

      id = R.id.whatDoesItMeanView;
      final ConstraintLayout whatDoesItMeanView = ViewBindings.findChildViewById(rootView, id);
      if (whatDoesItMeanView == null) {
        break missingId;
      }

      // Twenty arguments, many sharing a type (TextView, CheckBox, ProgressBar,
      // NotificationSettingsView), so a swap would compile silently. The order must match the
      // constructor exactly. The root must be a RelativeLayout, or the cast throws.
      return new NotificationSettingsFragmentBinding((RelativeLayout) rootView, applyBlock,
          applyCompleteBlock, checkBoxMail, checkBoxNotification, checkboxMailText, checkboxProgressMail, checkboxProgressNotification, checkboxTextNotification, jobBlock, premiumBlock, savedJobsBlock, scrollView, subTitle, title, binding_toolbar, whatDoesItMeanBackground, whatDoesItMeanButton, whatDoesItMeanTextView, whatDoesItMeanView);
    }
    // getResourceName turns the int id into package:type/entry text, for example ending in
    // id/checkBoxMail. An id unknown to the resources would throw Resources.NotFoundException here
    // instead.
    final String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for a missing view, not a lookup-specific exception type,
    // so catching code must expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NotificationSettingsFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and is never attached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsFragmentBinding inflateWithParent(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflated unattached so parent layout params still apply; attachToParent true with a null
    // parent throws NullPointerException at addView.
    final View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    // The root is added before bind runs. If bind then throws, the view stays attached to parent
    // even though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated layout root itself, so fragment_notification_settings must have a
    // RelativeLayout root, or the cast in bind throws ClassCastException.
    return NotificationSettingsFragmentBinding.bind(root);
  }
}

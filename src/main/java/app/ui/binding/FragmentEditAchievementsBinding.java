/*
 * Binds the child views of the fragment_edit_achievements layout into typed fields, including a
 * nested ToolbarBinding for the toolbar subtree. Both inflate overloads end in bind, which can
 * also be called on an already inflated view. bind looks up each required child in order and
 * builds the binding only when all are present. A missing child aborts with an exception naming
 * its id, and the root has to be a RelativeLayout for the final cast to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class FragmentEditAchievementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText achievementEditText;

  @NonNull
  public final TextView achievementLimitWarning;

  @NonNull
  public final LinearLayoutCompat achievementsBlock;

  @NonNull
  public final TextView addAchievement;

  @NonNull
  public final LinearLayout addBlock;

  @NonNull
  public final EditText dateEditText;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ImageView iconAchievement;

  @NonNull
  public final ImageView iconDate;

  @NonNull
  public final TextView recordedAchievements;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView subTitle;

  /**
   * Holds a binding for the toolbar subtree rather than the toolbar view, so the toolbar's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final CardView view;

  /**
   * Private and only called from bind, after each argument has been checked for null.
   */
  private FragmentEditAchievementsBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText achievementEditText, @NonNull TextView achievementLimitWarning,
      @NonNull LinearLayoutCompat achievementsBlock, @NonNull TextView addAchievement,
      @NonNull LinearLayout addBlock, @NonNull EditText dateEditText, @NonNull TextView doneButton,
      @NonNull ImageView iconAchievement, @NonNull ImageView iconDate,
      @NonNull TextView recordedAchievements, @NonNull View separator, @NonNull TextView subTitle,
      @NonNull ToolbarBinding toolbar, @NonNull CardView view) {
    this.rootView = rootView;
    this.achievementEditText = achievementEditText;
    this.achievementLimitWarning = achievementLimitWarning;
    this.achievementsBlock = achievementsBlock;
    this.addAchievement = addAchievement;
    this.addBlock = addBlock;
    this.dateEditText = dateEditText;
    this.doneButton = doneButton;
    this.iconAchievement = iconAchievement;
    this.iconDate = iconDate;
    this.recordedAchievements = recordedAchievements;
    this.separator = separator;
    this.subTitle = subTitle;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root even when a parent
    // is given. Attaching, if requested, is done separately below.
    View root = inflater.inflate(R.layout.fragment_edit_achievements, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAchievementsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A null from any lookup breaks out of this labeled block to the throw after it. The return
    // inside the block is reached only if every lookup succeeds, and the first missing view in
    // this order is the one reported.
    missingId: {
      id = R.id.achievementEditText;
      EditText achievementEditText = ViewBindings.findChildViewById(rootView, id);
      if (achievementEditText == null) {
        break missingId;
      }

      id = R.id.achievement_limit_warning;
      TextView achievementLimitWarning = ViewBindings.findChildViewById(rootView, id);
      if (achievementLimitWarning == null) {
        break missingId;
      }

      id = R.id.achievements_block;
      LinearLayoutCompat achievementsBlock = ViewBindings.findChildViewById(rootView, id);
      if (achievementsBlock == null) {
        break missingId;
      }

      id = R.id.add_achievement;
      TextView addAchievement = ViewBindings.findChildViewById(rootView, id);
      if (addAchievement == null) {
        break missingId;
      }

      id = R.id.add_block;
      LinearLayout addBlock = ViewBindings.findChildViewById(rootView, id);
      if (addBlock == null) {
        break missingId;
      }

      id = R.id.dateEditText;
      EditText dateEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateEditText == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.iconAchievement;
      ImageView iconAchievement = ViewBindings.findChildViewById(rootView, id);
      if (iconAchievement == null) {
        break missingId;
      }

      id = R.id.iconDate;
      ImageView iconDate = ViewBindings.findChildViewById(rootView, id);
      if (iconDate == null) {
        break missingId;
      }

      id = R.id.recorded_achievements;
      TextView recordedAchievements = ViewBindings.findChildViewById(rootView, id);
      if (recordedAchievements == null) {
        break missingId;
      }

      id = R.id.separator;
      // Accepts whatever view class carries this id, matching the plain View type of the field.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View and checked for null like the others before
      // anything is built from it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The constructor receives this wrapper, not the raw View found above. ToolbarBinding.bind
      // is reached only with a non-null view, and it runs before the lookup for view below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.view;
      CardView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or it fails with a
      // ClassCastException instead of the missing-view error.
      return new FragmentEditAchievementsBinding((RelativeLayout) rootView, achievementEditText,
          achievementLimitWarning, achievementsBlock, addAchievement, addBlock, dateEditText,
          doneButton, iconAchievement, iconDate, recordedAchievements, separator, subTitle,
          binding_toolbar, view);
    }
    // Reached only through a break. The id kept from the failed lookup is turned into its resource
    // name, so the message ends in something like id/done_button when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

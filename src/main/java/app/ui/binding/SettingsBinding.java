/*
 * Binds the fragment_settings layout, a RelativeLayout root with many LinearLayout blocks, their
 * TextViews, one ConstraintLayout, two ImageViews and a nested toolbar binding, into final public
 * fields. Both inflate overloads end in bind, which can also be given a root inflated elsewhere.
 * bind looks up every required id in alphabetical order by id name, which matches the
 * constructor's parameter order, binds the toolbar's included layout along the way, and constructs
 * the object only when nothing is missing. On the first absent id it throws, naming that id. The
 * object holds only these references and never queries the tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
    /**
     * The view bind was given, cast to RelativeLayout; all other fields are views found beneath
     * it.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is final and set once from bind's lookups; if a view is later replaced in
     * the tree, the field still points at the old one.
     */
    @NonNull
    public final LinearLayout accessibilityBlock;

    @NonNull
    public final TextView accessibilityText;

    @NonNull
    public final TextView clearHiddens;

    @NonNull
    public final LinearLayout cookieBlock;

    @NonNull
    public final TextView cookieText;

    @NonNull
    public final LinearLayout dataBlock;

    @NonNull
    public final TextView dataText;

    @NonNull
    public final TextView feedback;

    @NonNull
    public final LinearLayout feedbackBlock;

    @NonNull
    public final TextView how;

    @NonNull
    public final LinearLayout howBlock;

    /**
     * Required like every other field: bind throws if the layout lacks this id, and imageView51 is
     * checked right after it.
     */
    @NonNull
    public final ImageView imageView50;

    @NonNull
    public final ImageView imageView51;

    @NonNull
    public final LinearLayout languageBlock;

    /**
     * The only ConstraintLayout field; the other container fields are LinearLayouts, and the cast
     * in bind depends on this type.
     */
    @NonNull
    public final ConstraintLayout languageChangeBlock;

    @NonNull
    public final TextView languageChangeTitle;

    @NonNull
    public final TextView languageChangeValue;

    @NonNull
    public final TextView passwordChange;

    @NonNull
    public final LinearLayout passwordChangeBlock;

    @NonNull
    public final LinearLayout profileDeleteBlock;

    /**
     * A separate required id from profileDeleteBlock; both must exist in the layout, and neither
     * is derived from the other.
     */
    @NonNull
    public final LinearLayout profileDeleteBlockRoot;

    @NonNull
    public final TextView profileDeleteText;

    @NonNull
    public final TextView rate;

    @NonNull
    public final LinearLayout rateBlock;

    @NonNull
    public final LinearLayout socialDeleteBlock;

    @NonNull
    public final TextView socialDeleteText;

    @NonNull
    public final TextView titleGeneral;

    @NonNull
    public final TextView titleHelp;

    @NonNull
    public final TextView titlePolicy;

    @NonNull
    public final TextView titleProfileDelete;

    /**
     * Not a View but the binding of the included toolbar layout; the toolbar's own views are
     * reached through it.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final LinearLayout usageBlock;

    @NonNull
    public final TextView usageText;

    @NonNull
    public final LinearLayout userBasedBlock;

    /**
     * Only bind calls this, after every lookup succeeded. Many parameters share a type, so two
     * TextViews or two LinearLayouts swapped here or at the call in bind would still compile and
     * would hand back the wrong views.
     */
    private SettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout accessibilityBlock, @NonNull TextView accessibilityText,
            @NonNull TextView clearHiddens, @NonNull LinearLayout cookieBlock,
            @NonNull TextView cookieText, @NonNull LinearLayout dataBlock,
            @NonNull TextView dataText, @NonNull TextView feedback,
            @NonNull LinearLayout feedbackBlock, @NonNull TextView how,
            @NonNull LinearLayout howBlock, @NonNull ImageView imageView50,
            @NonNull ImageView imageView51, @NonNull LinearLayout languageBlock,
            @NonNull ConstraintLayout languageChangeBlock,
            @NonNull TextView languageChangeTitle, @NonNull TextView languageChangeValue,
            @NonNull TextView passwordChange, @NonNull LinearLayout passwordChangeBlock,
            @NonNull LinearLayout profileDeleteBlock,
            @NonNull LinearLayout profileDeleteBlockRoot,
            @NonNull TextView profileDeleteText, @NonNull TextView rate,
            @NonNull LinearLayout rateBlock, @NonNull LinearLayout socialDeleteBlock,
            @NonNull TextView socialDeleteText, @NonNull TextView titleGeneral,
            @NonNull TextView titleHelp, @NonNull TextView titlePolicy,
            @NonNull TextView titleProfileDelete, @NonNull ToolbarBinding toolbar,
            @NonNull LinearLayout usageBlock, @NonNull TextView usageText,
            @NonNull LinearLayout userBasedBlock) {
        this.rootView = rootView;
        this.accessibilityBlock = accessibilityBlock;
        this.accessibilityText = accessibilityText;
        this.clearHiddens = clearHiddens;
        this.cookieBlock = cookieBlock;
        this.cookieText = cookieText;
        this.dataBlock = dataBlock;
        this.dataText = dataText;
        this.feedback = feedback;
        this.feedbackBlock = feedbackBlock;
        this.how = how;
        this.howBlock = howBlock;
        this.imageView50 = imageView50;
        this.imageView51 = imageView51;
        this.languageBlock = languageBlock;
        this.languageChangeBlock = languageChangeBlock;
        this.languageChangeTitle = languageChangeTitle;
        this.languageChangeValue = languageChangeValue;
        this.passwordChange = passwordChange;
        this.passwordChangeBlock = passwordChangeBlock;
        this.profileDeleteBlock = profileDeleteBlock;
        this.profileDeleteBlockRoot = profileDeleteBlockRoot;
        this.profileDeleteText = profileDeleteText;
        this.rate = rate;
        this.rateBlock = rateBlock;
        this.socialDeleteBlock = socialDeleteBlock;
        this.socialDeleteText = socialDeleteText;
        this.titleGeneral = titleGeneral;
        this.titleHelp = titleHelp;
        this.titlePolicy = titlePolicy;
        this.titleProfileDelete = titleProfileDelete;
        this.toolbar = toolbar;
        this.usageBlock = usageBlock;
        this.usageText = usageText;
        this.userBasedBlock = userBasedBlock;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with a null parent, so the inflater has no container to build the root's
     * layout params from; the caller must add getRoot() somewhere itself.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; parent only informs the root's layout params, and
        // attaching is done by hand right after.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // attachToParent true requires a non-null parent, or this addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a RelativeLayout whose subtree contains every id below. The first
     * missing id ends the search, so a later missing id goes unreported until the earlier one is
     * present.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A null lookup breaks out of this labeled block with id still set to that lookup; the
        // throw after it runs only then. Example: with clear_hiddens and usage_text both absent,
        // clear_hiddens is checked first and is the one named.
        missingId: {
            id = R.id.accessibility_block;
            // findChildViewById searches below rootView, never rootView itself; a view of another
            // class under this id fails the cast with ClassCastException, not the missing-view
            // message.
            LinearLayout accessibilityBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (accessibilityBlock == null) {
                break missingId;
            }

            id = R.id.accessibility_text;
            TextView accessibilityText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (accessibilityText == null) {
                break missingId;
            }

            id = R.id.clear_hiddens;
            TextView clearHiddens = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clearHiddens == null) {
                break missingId;
            }

            id = R.id.cookie_block;
            LinearLayout cookieBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cookieBlock == null) {
                break missingId;
            }

            id = R.id.cookie_text;
            TextView cookieText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cookieText == null) {
                break missingId;
            }

            id = R.id.data_block;
            LinearLayout dataBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dataBlock == null) {
                break missingId;
            }

            id = R.id.data_text;
            TextView dataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dataText == null) {
                break missingId;
            }

            id = R.id.feedback;
            TextView feedback = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }

            id = R.id.feedback_block;
            LinearLayout feedbackBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBlock == null) {
                break missingId;
            }

            id = R.id.how;
            TextView how = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (how == null) {
                break missingId;
            }

            id = R.id.how_block;
            LinearLayout howBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (howBlock == null) {
                break missingId;
            }

            id = R.id.imageView50;
            ImageView imageView50 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView50 == null) {
                break missingId;
            }

            id = R.id.imageView51;
            ImageView imageView51 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView51 == null) {
                break missingId;
            }

            id = R.id.language_block;
            LinearLayout languageBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (languageBlock == null) {
                break missingId;
            }

            // Cast to ConstraintLayout, unlike the LinearLayout blocks around it; if the layout
            // changes this view's class, the cast throws ClassCastException.
            id = R.id.language_change_block;
            ConstraintLayout languageChangeBlock = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (languageChangeBlock == null) {
                break missingId;
            }

            id = R.id.language_change_title;
            TextView languageChangeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (languageChangeTitle == null) {
                break missingId;
            }

            id = R.id.language_change_value;
            TextView languageChangeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (languageChangeValue == null) {
                break missingId;
            }

            id = R.id.password_change;
            TextView passwordChange = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (passwordChange == null) {
                break missingId;
            }

            id = R.id.password_change_block;
            LinearLayout passwordChangeBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordChangeBlock == null) {
                break missingId;
            }

            id = R.id.profile_delete_block;
            LinearLayout profileDeleteBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (profileDeleteBlock == null) {
                break missingId;
            }

            // Looked up by its own id right after profile_delete_block; finding the one does not
            // satisfy the other.
            id = R.id.profile_delete_block_root;
            LinearLayout profileDeleteBlockRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (profileDeleteBlockRoot == null) {
                break missingId;
            }

            id = R.id.profile_delete_text;
            TextView profileDeleteText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (profileDeleteText == null) {
                break missingId;
            }

            id = R.id.rate;
            TextView rate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rate == null) {
                break missingId;
            }

            id = R.id.rate_block;
            LinearLayout rateBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rateBlock == null) {
                break missingId;
            }

            id = R.id.social_delete_block;
            LinearLayout socialDeleteBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (socialDeleteBlock == null) {
                break missingId;
            }

            id = R.id.social_delete_text;
            TextView socialDeleteText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (socialDeleteText == null) {
                break missingId;
            }

            id = R.id.title_general;
            TextView titleGeneral = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleGeneral == null) {
                break missingId;
            }

            id = R.id.title_help;
            TextView titleHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleHelp == null) {
                break missingId;
            }

            id = R.id.title_policy;
            TextView titlePolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titlePolicy == null) {
                break missingId;
            }

            id = R.id.title_profile_delete;
            TextView titleProfileDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleProfileDelete == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Kept as a plain View because it is the root of the included toolbar layout.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is bound mid-sequence, so ToolbarBinding.bind runs before usage_block,
            // usage_text and user_based_block are checked; if one of those is then missing, the
            // toolbar binding just built is dropped along with the exception.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.usage_block;
            LinearLayout usageBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (usageBlock == null) {
                break missingId;
            }

            id = R.id.usage_text;
            TextView usageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (usageText == null) {
                break missingId;
            }

            // Last lookup; user_based_block is named only when every earlier id, the toolbar
            // included, was found.
            id = R.id.user_based_block;
            LinearLayout userBasedBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (userBasedBlock == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the RelativeLayout cast of the root is the
            // last check, so a root of another type fails after the whole tree was searched.
            return new SettingsBinding((RelativeLayout) rootView, accessibilityBlock,
                    accessibilityText, clearHiddens, cookieBlock, cookieText, dataBlock, dataText,
                    feedback, feedbackBlock, how, howBlock, imageView50, imageView51, languageBlock,
                    languageChangeBlock, languageChangeTitle, languageChangeValue, passwordChange,
                    passwordChangeBlock, profileDeleteBlock, profileDeleteBlockRoot,
                    profileDeleteText, rate, rateBlock, socialDeleteBlock, socialDeleteText,
                    titleGeneral, titleHelp, titlePolicy, titleProfileDelete, binding_toolbar,
                    usageBlock, usageText, userBasedBlock);
        }
        // getResourceName gives "package:type/entry". A missing cookie_block therefore reads
        // "Missing required view with ID: hu.dalronor.app:id/cookie_block". getResourceName
        // throws Resources.NotFoundException instead if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a missing view as NullPointerException, with the resolved id name in its
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

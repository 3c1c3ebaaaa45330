/*
 * Holds typed references to the views of the apply_fragment_pam_registered layout, so callers can
 * reach each view without looking it up by ID again. The two inflate methods build the view tree
 * from that layout and pass it to bind. bind finds every required child by its resource ID, wraps
 * the toolbar subtree in its own ToolbarBinding, and only then calls the private constructor. If
 * any child is absent, bind throws a NullPointerException naming the first missing ID, so a
 * binding object never exists with a null field. The root must be a RelativeLayout, and getRoot
 * returns it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.ProfileBlockView;
import hu.dalronor.profile.ui.widgets.SalaryView;

/**
 * A view binding class for the apply_fragment_pam_registered layout configuration file.
 */
public final class ApplyPamRegisteredBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private and exposed only through getRoot, which the
     * ViewBinding interface requires.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView addPhoneButtonTitle;

    @NonNull
    public final LinearLayout addPhoneView;

    /**
     * Looked up under the resource ID apply_button; the field name is the camel-case form of that
     * ID, so searching the layout for the field name will not find it.
     */
    @NonNull
    public final TextView applyButton;

    @NonNull
    public final ConstraintLayout constraintLayout37;

    @NonNull
    public final ConstraintLayout constraintLayout41;

    @NonNull
    public final ConstraintLayout constraintLayout42;

    @NonNull
    public final ConstraintLayout containerLayout;

    /**
     * One of three ProfileBlockView fields, with languagesBlock and workplacesBlock, each bound
     * under its own ID and declared in the same class from the imported widgets package.
     */
    @NonNull
    public final ProfileBlockView educationsBlock;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final ConstraintLayout howItWorksButton;

    @NonNull
    public final TextView howItWorksTitle;

    @NonNull
    public final ImageView imageView35;

    @NonNull
    public final ImageView imageView36;

    @NonNull
    public final ImageView imageView39;

    @NonNull
    public final ImageView imageView40;

    @NonNull
    public final ImageView imageView41;

    @NonNull
    public final ImageView imageView42;

    @NonNull
    public final ImageView imageView43;

    @NonNull
    public final ImageView imageView45;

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
    public final ProgressBar loadingIndicator;

    @NonNull
    public final TextView missingWarningMessage;

    @NonNull
    public final TextView missingWarningTitle;

    @NonNull
    public final ConstraintLayout missingWarningView;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final TextView phoneLabel;

    @NonNull
    public final TextView phoneWarningLabel;

    @NonNull
    public final ConstraintLayout phoneWarningView;

    @NonNull
    public final ImageView photoImageView;

    @NonNull
    public final TextView premiumBannerButton;

    @NonNull
    public final TextView premiumBannerMessage;

    @NonNull
    public final ImageView premiumBannerTick;

    @NonNull
    public final TextView premiumBannerTitle;

    @NonNull
    public final ConstraintLayout premiumBannerView;

    /**
     * Looked up under privacy_checkbox, and privacyDesc under privacy_desc; as with applyButton,
     * the underscore IDs become camel-case field names.
     */
    @NonNull
    public final CheckBox privacyCheckbox;

    @NonNull
    public final TextView privacyDesc;

    @NonNull
    public final ConstraintLayout profileButton;

    @NonNull
    public final ConstraintLayout relativeLayout4;

    @NonNull
    public final SalaryView salaryView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView title12;

    @NonNull
    public final TextView title2;

    @NonNull
    public final TextView title3;

    @NonNull
    public final TextView title8;

    @NonNull
    public final TextView title9;

    /**
     * A nested binding object rather than a View. It is built by ToolbarBinding.bind from the view
     * found under R.id.toolbar, so the toolbar's own children are reached through this object.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final ProfileBlockView workplacesBlock;

    private ApplyPamRegisteredBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView addPhoneButtonTitle, @NonNull LinearLayout addPhoneView,
            @NonNull TextView applyButton, @NonNull ConstraintLayout constraintLayout37,
            @NonNull ConstraintLayout constraintLayout41,
            @NonNull ConstraintLayout constraintLayout42, @NonNull ConstraintLayout containerLayout,
            @NonNull ProfileBlockView educationsBlock, @NonNull TextView emailLabel,
            @NonNull ConstraintLayout howItWorksButton, @NonNull TextView howItWorksTitle,
            @NonNull ImageView imageView35, @NonNull ImageView imageView36,
            @NonNull ImageView imageView39, @NonNull ImageView imageView40,
            @NonNull ImageView imageView41, @NonNull ImageView imageView42,
            @NonNull ImageView imageView43, @NonNull ImageView imageView45,
            @NonNull TextView infoLabel1, @NonNull TextView infoLabel2,
            @NonNull ConstraintLayout infoView, @NonNull ProfileBlockView languagesBlock,
            @NonNull LinearLayout linearLayout16, @NonNull ProgressBar loadingIndicator,
            @NonNull TextView missingWarningMessage, @NonNull TextView missingWarningTitle,
            @NonNull ConstraintLayout missingWarningView, @NonNull TextView nameLabel,
            @NonNull TextView phoneLabel, @NonNull TextView phoneWarningLabel,
            @NonNull ConstraintLayout phoneWarningView, @NonNull ImageView photoImageView,
            @NonNull TextView premiumBannerButton, @NonNull TextView premiumBannerMessage,
            @NonNull ImageView premiumBannerTick, @NonNull TextView premiumBannerTitle,
            @NonNull ConstraintLayout premiumBannerView, @NonNull CheckBox privacyCheckbox,
            @NonNull TextView privacyDesc, @NonNull ConstraintLayout profileButton,
            @NonNull ConstraintLayout relativeLayout4, @NonNull SalaryView salaryView,
            @NonNull ScrollView scrollView, @NonNull TextView textView9, @NonNull TextView title,
            @NonNull TextView title12, @NonNull TextView title2, @NonNull TextView title3,
            @NonNull TextView title8, @NonNull TextView title9, @NonNull ToolbarBinding toolbar,
            @NonNull ProfileBlockView workplacesBlock) {
        this.rootView = rootView;
        this.addPhoneButtonTitle = addPhoneButtonTitle;
        this.addPhoneView = addPhoneView;
        this.applyButton = applyButton;
        this.constraintLayout37 = constraintLayout37;
        this.constraintLayout41 = constraintLayout41;
        this.constraintLayout42 = constraintLayout42;
        this.containerLayout = containerLayout;
        this.educationsBlock = educationsBlock;
        this.emailLabel = emailLabel;
        this.howItWorksButton = howItWorksButton;
        this.howItWorksTitle = howItWorksTitle;
        this.imageView35 = imageView35;
        this.imageView36 = imageView36;
        this.imageView39 = imageView39;
        this.imageView40 = imageView40;
        this.imageView41 = imageView41;
        this.imageView42 = imageView42;
        this.imageView43 = imageView43;
        this.imageView45 = imageView45;
        this.infoLabel1 = infoLabel1;
        this.infoLabel2 = infoLabel2;
        this.infoView = infoView;
        this.languagesBlock = languagesBlock;
        this.linearLayout16 = linearLayout16;
        this.loadingIndicator = loadingIndicator;
        this.missingWarningMessage = missingWarningMessage;
        this.missingWarningTitle = missingWarningTitle;
        this.missingWarningView = missingWarningView;
        this.nameLabel = nameLabel;
        this.phoneLabel = phoneLabel;
        this.phoneWarningLabel = phoneWarningLabel;
        this.phoneWarningView = phoneWarningView;
        this.photoImageView = photoImageView;
        this.premiumBannerButton = premiumBannerButton;
        this.premiumBannerMessage = premiumBannerMessage;
        this.premiumBannerTick = premiumBannerTick;
        this.premiumBannerTitle = premiumBannerTitle;
        this.premiumBannerView = premiumBannerView;
        this.privacyCheckbox = privacyCheckbox;
        this.privacyDesc = privacyDesc;
        this.profileButton = profileButton;
        this.relativeLayout4 = relativeLayout4;
        this.salaryView = salaryView;
        this.scrollView = scrollView;
        this.textView9 = textView9;
        this.title = title;
        this.title12 = title12;
        this.title2 = title2;
        this.title3 = title3;
        this.title8 = title8;
        this.title9 = title9;
        this.toolbar = toolbar;
        this.workplacesBlock = workplacesBlock;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, matching the cast that bind applies
     * to the root view.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout_ attributes get no container to turn them
     * into layout params. Equivalent to inflate(inflater, null, false).
     */
    @NonNull
    public static ApplyPamRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and, when asked, adds it to parent. The parent is used for layout params
     * during inflation, and attaching is done as a separate step.
     */
    @NonNull
    public static ApplyPamRegisteredBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned View is the layout's root. Passing
        // true would make LayoutInflater return parent instead, and bind would then search and
        // cast the wrong view.
        View root = inflater.inflate(R.layout.apply_fragment_pam_registered, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching happens before bind, so if a required view is missing, the tree has already
        // been added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Builds the binding from an existing view tree. Each required child is looked up in field
     * order, and the first null ends the labeled block and falls through to the exception, so
     * later IDs are never checked.
     */
    @NonNull
    public static ApplyPamRegisteredBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. It is assigned before each search so that, after
        // a break, it names exactly the view that was not found.
        int id;
        // A labeled block used as a single exit. break missingId skips the return and lands on the
        // error reporting after the block, so the failure path is written once instead of once per
        // view.
        missingId: {
            id = R.id.addPhoneButtonTitle;
            // findChildViewById is generic, so its result is cast to the declared local type. A
            // view of another class under an ID, for example a TextView where a ConstraintLayout
            // is expected, would throw ClassCastException instead of reaching the missing-view
            // error.
            TextView addPhoneButtonTitle = ViewBindings.findChildViewById(rootView, id);
            // A null result means no view beneath rootView carries this ID; that null is the only
            // signal used to detect a missing view.
            if (addPhoneButtonTitle == null) {
                break missingId;
            }

            id = R.id.addPhoneView;
            LinearLayout addPhoneView = ViewBindings.findChildViewById(rootView, id);
            if (addPhoneView == null) {
                break missingId;
            }

            // The resource name is apply_button, while the local and field names use camel case.
            id = R.id.apply_button;
            TextView applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.constraintLayout37;
            ConstraintLayout constraintLayout37 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout37 == null) {
                break missingId;
            }

            id = R.id.constraintLayout41;
            ConstraintLayout constraintLayout41 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout41 == null) {
                break missingId;
            }

            id = R.id.constraintLayout42;
            ConstraintLayout constraintLayout42 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout42 == null) {
                break missingId;
            }

            id = R.id.containerLayout;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.educationsBlock;
            ProfileBlockView educationsBlock = ViewBindings.findChildViewById(rootView, id);
            if (educationsBlock == null) {
                break missingId;
            }

            id = R.id.emailLabel;
            TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailLabel == null) {
                break missingId;
            }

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

            id = R.id.imageView39;
            ImageView imageView39 = ViewBindings.findChildViewById(rootView, id);
            if (imageView39 == null) {
                break missingId;
            }

            id = R.id.imageView40;
            ImageView imageView40 = ViewBindings.findChildViewById(rootView, id);
            if (imageView40 == null) {
                break missingId;
            }

            id = R.id.imageView41;
            ImageView imageView41 = ViewBindings.findChildViewById(rootView, id);
            if (imageView41 == null) {
                break missingId;
            }

            id = R.id.imageView42;
            ImageView imageView42 = ViewBindings.findChildViewById(rootView, id);
            if (imageView42 == null) {
                break missingId;
            }

            id = R.id.imageView43;
            ImageView imageView43 = ViewBindings.findChildViewById(rootView, id);
            if (imageView43 == null) {
                break missingId;
            }

            id = R.id.imageView45;
            ImageView imageView45 = ViewBindings.findChildViewById(rootView, id);
            if (imageView45 == null) {
                break missingId;
            }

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

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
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

            id = R.id.missingWarningView;
            ConstraintLayout missingWarningView = ViewBindings.findChildViewById(rootView, id);
            if (missingWarningView == null) {
                break missingId;
            }

            id = R.id.nameLabel;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.phoneLabel;
            TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (phoneLabel == null) {
                break missingId;
            }

            id = R.id.phoneWarningLabel;
            TextView phoneWarningLabel = ViewBindings.findChildViewById(rootView, id);
            if (phoneWarningLabel == null) {
                break missingId;
            }

            id = R.id.phoneWarningView;
            ConstraintLayout phoneWarningView = ViewBindings.findChildViewById(rootView, id);
            if (phoneWarningView == null) {
                break missingId;
            }

            id = R.id.photoImageView;
            ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
            if (photoImageView == null) {
                break missingId;
            }

            id = R.id.premiumBannerButton;
            TextView premiumBannerButton = ViewBindings.findChildViewById(rootView, id);
            if (premiumBannerButton == null) {
                break missingId;
            }

            id = R.id.premiumBannerMessage;
            TextView premiumBannerMessage = ViewBindings.findChildViewById(rootView, id);
            if (premiumBannerMessage == null) {
                break missingId;
            }

            id = R.id.premiumBannerTick;
            ImageView premiumBannerTick = ViewBindings.findChildViewById(rootView, id);
            if (premiumBannerTick == null) {
                break missingId;
            }

            id = R.id.premiumBannerTitle;
            TextView premiumBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (premiumBannerTitle == null) {
                break missingId;
            }

            id = R.id.premiumBannerView;
            ConstraintLayout premiumBannerView = ViewBindings.findChildViewById(rootView, id);
            if (premiumBannerView == null) {
                break missingId;
            }

            // Uses the underscore ID privacy_checkbox, and the next lookup uses privacy_desc.
            id = R.id.privacy_checkbox;
            CheckBox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (privacyCheckbox == null) {
                break missingId;
            }

            id = R.id.privacy_desc;
            TextView privacyDesc = ViewBindings.findChildViewById(rootView, id);
            if (privacyDesc == null) {
                break missingId;
            }

            id = R.id.profileButton;
            ConstraintLayout profileButton = ViewBindings.findChildViewById(rootView, id);
            if (profileButton == null) {
                break missingId;
            }

            id = R.id.relativeLayout4;
            ConstraintLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout4 == null) {
                break missingId;
            }

            // SalaryView, like ProfileBlockView, is found the same way as the platform widgets;
            // the lookup only needs a View of that class under the ID.
            id = R.id.salaryView;
            SalaryView salaryView = ViewBindings.findChildViewById(rootView, id);
            if (salaryView == null) {
                break missingId;
            }

            // Written with the fully qualified R class, which is the same class as the import, so
            // this lookup behaves exactly like the others.
            id = hu.dalronor.app.R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            // Also fully qualified, and it resolves to the same R.id.title as the imported class
            // would.
            id = hu.dalronor.app.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title12;
            TextView title12 = ViewBindings.findChildViewById(rootView, id);
            if (title12 == null) {
                break missingId;
            }

            id = R.id.title2;
            TextView title2 = ViewBindings.findChildViewById(rootView, id);
            if (title2 == null) {
                break missingId;
            }

            id = R.id.title3;
            TextView title3 = ViewBindings.findChildViewById(rootView, id);
            if (title3 == null) {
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

            // Fetched as a plain View because it only serves as the root passed to
            // ToolbarBinding.bind. It is null-checked first so that bind is never called on a
            // missing toolbar.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's child views are resolved at this point, after the toolbar check and
            // before the workplacesBlock lookup.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.workplacesBlock;
            ProfileBlockView workplacesBlock = ViewBindings.findChildViewById(rootView, id);
            if (workplacesBlock == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast to RelativeLayout, so a
            // root of any other class throws ClassCastException here rather than the missing-view
            // error. The argument order must match the constructor's parameter order.
            return new ApplyPamRegisteredBinding((RelativeLayout) rootView, addPhoneButtonTitle,
                    addPhoneView, applyButton, constraintLayout37, constraintLayout41,
                    constraintLayout42, containerLayout, educationsBlock, emailLabel,
                    howItWorksButton, howItWorksTitle, imageView35, imageView36, imageView39,
                    imageView40, imageView41, imageView42, imageView43, imageView45, infoLabel1,
                    infoLabel2, infoView, languagesBlock, linearLayout16, loadingIndicator,
                    missingWarningMessage, missingWarningTitle, missingWarningView, nameLabel,
                    phoneLabel, phoneWarningLabel, phoneWarningView, photoImageView,
                    premiumBannerButton, premiumBannerMessage, premiumBannerTick, premiumBannerTitle,
                    premiumBannerView, privacyCheckbox, privacyDesc, profileButton, relativeLayout4,
                    salaryView, scrollView, textView9, title, title12, title2, title3, title8,
                    title9, binding_toolbar, workplacesBlock);
        }
        // Converts the numeric ID into its full resource name in package:type/entry form. A
        // missing title9, for example, is reported as its name instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, even if several are absent, because the lookups
        // stopped at the break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

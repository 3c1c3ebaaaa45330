/*
 * Turns the fragment_application_success_with_profile layout into one object that holds a typed,
 * final reference to each required child view, so screen code can reach them through fields
 * instead of its own lookups. Control runs from either inflate overload into bind, which finds
 * every view under the given root and only then calls the private constructor, so an instance
 * exists only when all lookups succeeded. A missing view stops bind with a NullPointerException
 * naming the first absent resource id. The toolbar is wrapped in its own ToolbarBinding, and
 * getRoot hands back the RelativeLayout at the top of the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import hu.dalronor.search.ui.widgets.RecommendedAdvertisementBlockView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot; every field is
 * assigned once in the constructor and never reassigned, so a binding keeps pointing at the same
 * view objects for its whole life.
 */
public final class ApplicationSuccessWithProfileBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout; bind casts the passed root to this type, so the layout's top element has to
     * be a RelativeLayout.
     */
    private final RelativeLayout rootView;

    /**
     * Typed as a custom widget class from another package rather than a platform view, so bind's
     * cast only succeeds when the element with id advertisement_block is of that class or a
     * subclass.
     */
    public final RecommendedAdvertisementBlockView advertisementBlock;

    public final TextView companyLabel;

    public final ConstraintLayout constraintLayout;

    public final ConstraintLayout constraintLayout43;

    /**
     * A third-party layout container, bound like the platform views; the layout element with this
     * id has to be that FlowLayout class for the cast in bind to succeed.
     */
    public final FlowLayout flowLayout;

    public final TextView followLabel;

    public final TextView followLabel1;

    public final TextView followLabel2;

    /**
     * A Guideline is a positioning helper for ConstraintLayout that is not drawn, yet it is still
     * looked up and required like the visible views, so removing it from the layout makes bind
     * throw.
     */
    public final Guideline guideline2;

    public final ConstraintLayout headerView;

    public final ImageView imageView13;

    public final ImageView imageView24;

    public final ImageView imageView30;

    public final ImageView imageView44;

    public final ImageView imageView7;

    public final ConstraintLayout jobView;

    public final LinearLayout linearLayout2;

    public final ImageView logoImageView;

    public final ConstraintLayout noPremiumView;

    public final TextView noPremiumViewMessage;

    public final TextView noPremiumViewTitle;

    public final LinearLayout notificationBlock;

    public final TextView notificationButton;

    public final TextView notificationDesc;

    public final TextView notificationTitle;

    public final TextView openRatingInnerViewButton;

    public final TextView pamInfoLabel;

    public final ConstraintLayout pamInfoView;

    public final TextView positionLabel;

    public final ConstraintLayout premiumView;

    /**
     * Although named as a button, it is bound as a TextView, so only TextView members are
     * available without a cast; the same holds for notificationButton, openRatingInnerViewButton
     * and statisticsButton.
     */
    public final TextView promoteButton;

    /**
     * The rating images are plain ImageViews; any click or selection behaviour has to be attached
     * by the code that uses this binding.
     */
    public final ImageView ratingButton1;

    public final ImageView ratingButton2;

    public final ImageView ratingButton3;

    public final ImageView ratingButton4;

    public final ConstraintLayout ratingInnerView;

    public final TextView ratingSuccessLabel;

    public final ConstraintLayout ratingView;

    public final TextView ratingViewDescription;

    public final TextView ratingViewEasyLabel;

    public final TextView ratingViewHardLabel;

    public final TextView ratingViewMessage;

    public final TextView ratingViewTitle;

    public final TextView statisticsButton;

    public final ConstraintLayout statusBackgroundView;

    public final TextView statusLabel;

    public final TextView subtitleLabel;

    public final TextView successDesc;

    public final ImageView successImage;

    public final TextView successTitle;

    public final ConstraintLayout successView;

    public final TextView titleLabel;

    /**
     * Not a view but a nested binding built by ToolbarBinding.bind from the view with id toolbar,
     * so the toolbar's children are reached through this object rather than through fields here.
     */
    public final ToolbarBinding toolbarBinding;

    /**
     * The only field typed as Button, so Button-specific members are available without a cast only
     * on this view; bind casts the tryPremiumButton element to Button.
     */
    public final Button tryPremiumButton;

    /**
     * Private so that instances come only from bind, which passes views it has already checked for
     * null; parameters follow the same order as the fields and as the argument list at the end of
     * bind, so adding a view means editing all three places in step.
     */
    private ApplicationSuccessWithProfileBinding(RelativeLayout rootView,
            RecommendedAdvertisementBlockView advertisementBlock,
            TextView companyLabel, ConstraintLayout constraintLayout,
            ConstraintLayout constraintLayout43, FlowLayout flowLayout,
            TextView followLabel, TextView followLabel1,
            TextView followLabel2, Guideline guideline2,
            ConstraintLayout headerView, ImageView imageView13,
            ImageView imageView24, ImageView imageView30,
            ImageView imageView44, ImageView imageView7,
            ConstraintLayout jobView, LinearLayout linearLayout2,
            ImageView logoImageView, ConstraintLayout noPremiumView,
            TextView noPremiumViewMessage, TextView noPremiumViewTitle,
            LinearLayout notificationBlock, TextView notificationButton,
            TextView notificationDesc, TextView notificationTitle,
            TextView openRatingInnerViewButton, TextView pamInfoLabel,
            ConstraintLayout pamInfoView, TextView positionLabel,
            ConstraintLayout premiumView, TextView promoteButton,
            ImageView ratingButton1, ImageView ratingButton2,
            ImageView ratingButton3, ImageView ratingButton4,
            ConstraintLayout ratingInnerView, TextView ratingSuccessLabel,
            ConstraintLayout ratingView, TextView ratingViewDescription,
            TextView ratingViewEasyLabel, TextView ratingViewHardLabel,
            TextView ratingViewMessage, TextView ratingViewTitle,
            TextView statisticsButton, ConstraintLayout statusBackgroundView,
            TextView statusLabel, TextView subtitleLabel,
            TextView successDesc, ImageView successImage,
            TextView successTitle, ConstraintLayout successView,
            TextView titleLabel, ToolbarBinding toolbarBinding,
            Button tryPremiumButton) {
        // Plain assignments with no checks; the non-null guarantee comes entirely from bind having
        // rejected any missing view before this runs.
        this.rootView = rootView;
        this.advertisementBlock = advertisementBlock;
        this.companyLabel = companyLabel;
        this.constraintLayout = constraintLayout;
        this.constraintLayout43 = constraintLayout43;
        this.flowLayout = flowLayout;
        this.followLabel = followLabel;
        this.followLabel1 = followLabel1;
        this.followLabel2 = followLabel2;
        this.guideline2 = guideline2;
        this.headerView = headerView;
        this.imageView13 = imageView13;
        this.imageView24 = imageView24;
        this.imageView30 = imageView30;
        this.imageView44 = imageView44;
        this.imageView7 = imageView7;
        this.jobView = jobView;
        this.linearLayout2 = linearLayout2;
        this.logoImageView = logoImageView;
        this.noPremiumView = noPremiumView;
        this.noPremiumViewMessage = noPremiumViewMessage;
        this.noPremiumViewTitle = noPremiumViewTitle;
        this.notificationBlock = notificationBlock;
        this.notificationButton = notificationButton;
        this.notificationDesc = notificationDesc;
        this.notificationTitle = notificationTitle;
        this.openRatingInnerViewButton = openRatingInnerViewButton;
        this.pamInfoLabel = pamInfoLabel;
        this.pamInfoView = pamInfoView;
        this.positionLabel = positionLabel;
        this.premiumView = premiumView;
        this.promoteButton = promoteButton;
        this.ratingButton1 = ratingButton1;
        this.ratingButton2 = ratingButton2;
        this.ratingButton3 = ratingButton3;
        this.ratingButton4 = ratingButton4;
        this.ratingInnerView = ratingInnerView;
        this.ratingSuccessLabel = ratingSuccessLabel;
        this.ratingView = ratingView;
        this.ratingViewDescription = ratingViewDescription;
        this.ratingViewEasyLabel = ratingViewEasyLabel;
        this.ratingViewHardLabel = ratingViewHardLabel;
        this.ratingViewMessage = ratingViewMessage;
        this.ratingViewTitle = ratingViewTitle;
        this.statisticsButton = statisticsButton;
        this.statusBackgroundView = statusBackgroundView;
        this.statusLabel = statusLabel;
        this.subtitleLabel = subtitleLabel;
        this.successDesc = successDesc;
        this.successImage = successImage;
        this.successTitle = successTitle;
        this.successView = successView;
        this.titleLabel = titleLabel;
        this.toolbarBinding = toolbarBinding;
        this.tryPremiumButton = tryPremiumButton;
    }

    /**
     * Returns the same RelativeLayout that bind received, which for inflate is the freshly
     * inflated root; this is the view a fragment or activity would hand to the framework as its
     * content.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent: with a null parent the inflater has no container to
     * build layout parameters for the root, so the root's own layout_width and layout_height
     * attributes are not applied until the view is added somewhere.
     */
    public static ApplicationSuccessWithProfileBinding inflate(LayoutInflater inflater) {
        // Passing false here means the three-argument overload never reaches addView on this path,
        // so the null parent is harmless.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it; parent may be null only when attachToParent is false,
     * because attaching calls parent.addView directly.
     */
    public static ApplicationSuccessWithProfileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach, since inflating with attach set to true returns
        // the parent rather than the new view; passing parent still lets the root get layout
        // parameters matching that container.
        View root = inflater.inflate(R.layout.fragment_application_success_with_profile, parent, false);
        // Attaching manually keeps root pointing at the inflated layout either way; with
        // attachToParent true and a null parent, addView is invoked on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attaching, so a missing view surfaces as an exception after
        // the root has already been added to parent.
        return bind(root);
    }

    /**
     * Works on a view tree created elsewhere too, such as one a fragment already inflated; each
     * lookup searches under rootView with ViewBindings.findChildViewById, and either every field
     * is filled or the method throws.
     */
    public static ApplicationSuccessWithProfileBinding bind(View rootView) {
        // Looks up each required view in turn; the first one missing is reported by its resource name.
        int id;
        // A labeled block used as a single exit: each failed check breaks out of it and skips the
        // return, so the code after the block runs only through a break.
        missingId: {
            id = R.id.advertisement_block;
            // Each result is cast to the field's declared type; if a view with this id exists but
            // has another class, the cast throws ClassCastException here instead of the
            // missing-view report.
            RecommendedAdvertisementBlockView advertisementBlock = (RecommendedAdvertisementBlockView) ViewBindings.findChildViewById(rootView, id);
            if (advertisementBlock == null) {
                break missingId;
            }

            // The order of these checks decides which id is reported when several are absent: with
            // both companyLabel and flowLayout missing, the sequence stops at companyLabel and
            // only that name appears in the message.
            id = R.id.companyLabel;
            TextView companyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (companyLabel == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout43;
            ConstraintLayout constraintLayout43 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout43 == null) {
                break missingId;
            }

            id = R.id.flowLayout;
            FlowLayout flowLayout = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.followLabel;
            TextView followLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (followLabel == null) {
                break missingId;
            }

            id = R.id.followLabel1;
            TextView followLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (followLabel1 == null) {
                break missingId;
            }

            id = R.id.followLabel2;
            TextView followLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (followLabel2 == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.headerView;
            ConstraintLayout headerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.imageView13;
            ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.imageView24;
            ImageView imageView24 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView24 == null) {
                break missingId;
            }

            id = R.id.imageView30;
            ImageView imageView30 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView30 == null) {
                break missingId;
            }

            id = R.id.imageView44;
            ImageView imageView44 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView44 == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.jobView;
            ConstraintLayout jobView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (jobView == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.logoImageView;
            ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.noPremiumView;
            ConstraintLayout noPremiumView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (noPremiumView == null) {
                break missingId;
            }

            id = R.id.noPremiumViewMessage;
            TextView noPremiumViewMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noPremiumViewMessage == null) {
                break missingId;
            }

            id = R.id.noPremiumViewTitle;
            TextView noPremiumViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noPremiumViewTitle == null) {
                break missingId;
            }

            // Here the R.id constant keeps the underscore spelling notification_block while the
            // local and field use camelCase notificationBlock, so searching the layout for a field
            // name needs the underscore form.
            id = R.id.notification_block;
            LinearLayout notificationBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (notificationBlock == null) {
                break missingId;
            }

            id = R.id.notification_button;
            TextView notificationButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationButton == null) {
                break missingId;
            }

            id = R.id.notification_desc;
            TextView notificationDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationDesc == null) {
                break missingId;
            }

            id = R.id.notification_title;
            TextView notificationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationTitle == null) {
                break missingId;
            }

            id = R.id.openRatingInnerViewButton;
            TextView openRatingInnerViewButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (openRatingInnerViewButton == null) {
                break missingId;
            }

            id = R.id.pamInfoLabel;
            TextView pamInfoLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pamInfoLabel == null) {
                break missingId;
            }

            id = R.id.pamInfoView;
            ConstraintLayout pamInfoView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (pamInfoView == null) {
                break missingId;
            }

            id = R.id.positionLabel;
            TextView positionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (positionLabel == null) {
                break missingId;
            }

            id = R.id.premiumView;
            ConstraintLayout premiumView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (premiumView == null) {
                break missingId;
            }

            id = R.id.promoteButton;
            TextView promoteButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (promoteButton == null) {
                break missingId;
            }

            // Four separate lookups rather than a collection, so code that treats the rating
            // images as a set has to gather ratingButton1 through ratingButton4 itself.
            id = R.id.ratingButton1;
            ImageView ratingButton1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ratingButton1 == null) {
                break missingId;
            }

            id = R.id.ratingButton2;
            ImageView ratingButton2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ratingButton2 == null) {
                break missingId;
            }

            id = R.id.ratingButton3;
            ImageView ratingButton3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ratingButton3 == null) {
                break missingId;
            }

            id = R.id.ratingButton4;
            ImageView ratingButton4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ratingButton4 == null) {
                break missingId;
            }

            id = R.id.ratingInnerView;
            ConstraintLayout ratingInnerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (ratingInnerView == null) {
                break missingId;
            }

            id = R.id.ratingSuccessLabel;
            TextView ratingSuccessLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingSuccessLabel == null) {
                break missingId;
            }

            id = R.id.ratingView;
            ConstraintLayout ratingView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (ratingView == null) {
                break missingId;
            }

            id = R.id.ratingViewDescription;
            TextView ratingViewDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingViewDescription == null) {
                break missingId;
            }

            id = R.id.ratingViewEasyLabel;
            TextView ratingViewEasyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingViewEasyLabel == null) {
                break missingId;
            }

            id = R.id.ratingViewHardLabel;
            TextView ratingViewHardLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingViewHardLabel == null) {
                break missingId;
            }

            id = R.id.ratingViewMessage;
            TextView ratingViewMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingViewMessage == null) {
                break missingId;
            }

            id = R.id.ratingViewTitle;
            TextView ratingViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingViewTitle == null) {
                break missingId;
            }

            id = R.id.statisticsButton;
            TextView statisticsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statisticsButton == null) {
                break missingId;
            }

            id = R.id.statusBackgroundView;
            ConstraintLayout statusBackgroundView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (statusBackgroundView == null) {
                break missingId;
            }

            id = R.id.statusLabel;
            TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = R.id.subtitleLabel;
            TextView subtitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleLabel == null) {
                break missingId;
            }

            id = R.id.success_desc;
            TextView successDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (successDesc == null) {
                break missingId;
            }

            id = R.id.success_image;
            ImageView successImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (successImage == null) {
                break missingId;
            }

            id = R.id.success_title;
            TextView successTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (successTitle == null) {
                break missingId;
            }

            id = R.id.successView;
            ConstraintLayout successView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (successView == null) {
                break missingId;
            }

            id = R.id.titleLabel;
            TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // The toolbar is fetched as a plain View with no cast, because its typed children are
            // reached through ToolbarBinding rather than through this class.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs before tryPremiumButton is looked up, so any exception thrown by
            // ToolbarBinding.bind for a problem inside the toolbar comes out before the last check
            // here.
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

            // Last required view; only once it is found does control reach the constructor call.
            id = R.id.tryPremiumButton;
            Button tryPremiumButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tryPremiumButton == null) {
                break missingId;
            }

            // Every local here is non-null; the root is cast to RelativeLayout, so binding a tree
            // whose root has another class throws ClassCastException even when all children are
            // present.
            return new ApplicationSuccessWithProfileBinding((RelativeLayout) rootView, advertisementBlock, companyLabel, constraintLayout, constraintLayout43, flowLayout, followLabel, followLabel1, followLabel2, guideline2, headerView, imageView13, imageView24, imageView30, imageView44, imageView7, jobView, linearLayout2, logoImageView, noPremiumView, noPremiumViewMessage, noPremiumViewTitle, notificationBlock, notificationButton, notificationDesc, notificationTitle, openRatingInnerViewButton, pamInfoLabel, pamInfoView, positionLabel, premiumView, promoteButton, ratingButton1, ratingButton2, ratingButton3, ratingButton4, ratingInnerView, ratingSuccessLabel, ratingView, ratingViewDescription, ratingViewEasyLabel, ratingViewHardLabel, ratingViewMessage, ratingViewTitle, statisticsButton, statusBackgroundView, statusLabel, subtitleLabel, successDesc, successImage, successTitle, successView, titleLabel, toolbarBinding, tryPremiumButton);
        }
        // Only reachable by a break, so id names the first failing lookup; getResourceName turns
        // the integer id into its full package:type/entry name, for example one ending in
        // id/companyLabel when that view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying the resource name is thrown instead of returning null,
        // so callers never hold a binding with empty fields; the message is the fixed prefix
        // followed directly by that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

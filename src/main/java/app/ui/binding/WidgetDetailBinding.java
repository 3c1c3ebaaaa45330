/*
 * Wraps the widget_detail_view layout's view tree in one object that holds typed references to its
 * root RelativeLayout and twenty-two child views, so callers reach them without repeated lookups.
 * Callers either call inflate, which builds the tree from the layout and passes it to bind, or
 * call bind directly on a tree they already hold. bind resolves every child by id and constructs
 * the binding only after all of them are found; otherwise it throws, naming the first id that was
 * absent. All references are final, so a binding keeps pointing at the same views for its whole
 * life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.facebook.shimmer.ShimmerFrameLayout;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.IconButtonView;

/**
 * Implementing ViewBinding lets code that accepts any binding reach the root view through getRoot
 * without knowing this concrete type.
 */
public final class WidgetDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same view object that was passed to
     * bind, narrowed to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final LinearLayout advertisementBlock;

    @NonNull
    public final ConstraintLayout buttonsView;

    @NonNull
    public final TextView buttonsviewNotificationMessage;

    @NonNull
    public final TextView buttonsviewNotificationTitle;

    /**
     * Typed as plain View, so the lookup succeeds whatever concrete view class sits at
     * buttonsview_separator.
     */
    @NonNull
    public final View buttonsviewSeparator;

    @NonNull
    public final TextView buttonsviewShareMessage;

    @NonNull
    public final TextView buttonsviewShareTitle;

    @NonNull
    public final ScrollView contentScrollView;

    @NonNull
    public final ImageView imageView9;

    /**
     * ShimmerFrameLayout comes from the Facebook shimmer library; the lookup in bind only succeeds
     * if the view at load_screen is of that class.
     */
    @NonNull
    public final ShimmerFrameLayout loadScreen;

    @NonNull
    public final LinearLayout loadScreenView;

    /**
     * IconButtonView is the app's own widget; a view of any other class at notification_button
     * makes the typed assignment in bind throw ClassCastException.
     */
    @NonNull
    public final IconButtonView notificationButton;

    @NonNull
    public final ProgressBar notificationButtonLoadingIndicator;

    @NonNull
    public final TextView recommendedTitle;

    @NonNull
    public final ConstraintLayout recommendedView;

    /**
     * Despite its name this is a ConstraintLayout found below the root, not the RelativeLayout
     * returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout relativeLayout;

    @NonNull
    public final ConstraintLayout reportButton;

    @NonNull
    public final TextView reportLabel;

    @NonNull
    public final IconButtonView shareButton;

    @NonNull
    public final TextView similarJobs;

    @NonNull
    public final ImageView tooltipButton;

    @NonNull
    public final LinearLayout webviewContainer;

    private WidgetDetailBinding(
        @NonNull RelativeLayout root,
        @NonNull LinearLayout advertisementBlock,
        @NonNull ConstraintLayout buttonsView,
        @NonNull TextView buttonsviewNotificationMessage,
        @NonNull TextView buttonsviewNotificationTitle,
        @NonNull View buttonsviewSeparator,
        @NonNull TextView buttonsviewShareMessage,
        @NonNull TextView buttonsviewShareTitle,
        @NonNull ScrollView contentScrollView,
        @NonNull ImageView imageView9,
        @NonNull ShimmerFrameLayout loadScreen,
        @NonNull LinearLayout loadScreenView,
        @NonNull IconButtonView notificationButton,
        @NonNull ProgressBar notificationButtonLoadingIndicator,
        @NonNull TextView recommendedTitle,
        @NonNull ConstraintLayout recommendedView,
        @NonNull ConstraintLayout relativeLayout,
        @NonNull ConstraintLayout reportButton,
        @NonNull TextView reportLabel,
        @NonNull IconButtonView shareButton,
        @NonNull TextView similarJobs,
        @NonNull ImageView tooltipButton,
        @NonNull LinearLayout webviewContainer
    ) {
        // Parameters are matched by position in the call from bind, so swapping two arguments of
        // the same type, such as two TextViews, would still compile but wire the wrong views.
        this.root = root;
        this.advertisementBlock = advertisementBlock;
        this.buttonsView = buttonsView;
        this.buttonsviewNotificationMessage = buttonsviewNotificationMessage;
        this.buttonsviewNotificationTitle = buttonsviewNotificationTitle;
        this.buttonsviewSeparator = buttonsviewSeparator;
        this.buttonsviewShareMessage = buttonsviewShareMessage;
        this.buttonsviewShareTitle = buttonsviewShareTitle;
        this.contentScrollView = contentScrollView;
        this.imageView9 = imageView9;
        this.loadScreen = loadScreen;
        this.loadScreenView = loadScreenView;
        this.notificationButton = notificationButton;
        this.notificationButtonLoadingIndicator = notificationButtonLoadingIndicator;
        this.recommendedTitle = recommendedTitle;
        this.recommendedView = recommendedView;
        this.relativeLayout = relativeLayout;
        this.reportButton = reportButton;
        this.reportLabel = reportLabel;
        this.shareButton = shareButton;
        this.similarJobs = similarJobs;
        this.tooltipButton = tooltipButton;
        this.webviewContainer = webviewContainer;
    }

    /**
     * Returns the covariant RelativeLayout type, so callers need no cast to use layout-specific
     * methods.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static WidgetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing false keeps LayoutInflater returning the inflated layout root rather than the
        // parent, which is what bind needs; the parent is still passed so the root gets layout
        // params suited to it.
        View root = inflater.inflate(R.layout.widget_detail_view, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any existing tree whose root is a RelativeLayout and whose descendants carry all
     * twenty-two ids with the expected view classes.
     */
    @NonNull
    public static WidgetDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the error below can name the missing view.
        int id;
        // Every failed lookup breaks out of this labeled block to the throw below, so reaching the
        // return statement means all views were found.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss; if both advertisement_block
            // and webview_container are absent, only advertisement_block is reported.
            id = R.id.advertisement_block;
            LinearLayout advertisementBlock = ViewBindings.findChildViewById(rootView, id);
            if (advertisementBlock == null) {
                break missingId;
            }

            id = R.id.buttonsView;
            ConstraintLayout buttonsView = ViewBindings.findChildViewById(rootView, id);
            if (buttonsView == null) {
                break missingId;
            }

            id = R.id.buttonsview_notification_message;
            TextView buttonsviewNotificationMessage = ViewBindings.findChildViewById(rootView, id);
            if (buttonsviewNotificationMessage == null) {
                break missingId;
            }

            id = R.id.buttonsview_notification_title;
            TextView buttonsviewNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (buttonsviewNotificationTitle == null) {
                break missingId;
            }

            id = R.id.buttonsview_separator;
            View buttonsviewSeparator = ViewBindings.findChildViewById(rootView, id);
            if (buttonsviewSeparator == null) {
                break missingId;
            }

            id = R.id.buttonsview_share_message;
            TextView buttonsviewShareMessage = ViewBindings.findChildViewById(rootView, id);
            if (buttonsviewShareMessage == null) {
                break missingId;
            }

            id = R.id.buttonsview_share_title;
            TextView buttonsviewShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (buttonsviewShareTitle == null) {
                break missingId;
            }

            id = R.id.contentScrollView;
            ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
                break missingId;
            }

            id = R.id.imageView9;
            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
            if (imageView9 == null) {
                break missingId;
            }

            id = R.id.load_screen;
            ShimmerFrameLayout loadScreen = ViewBindings.findChildViewById(rootView, id);
            if (loadScreen == null) {
                break missingId;
            }

            id = R.id.load_screen_view;
            LinearLayout loadScreenView = ViewBindings.findChildViewById(rootView, id);
            if (loadScreenView == null) {
                break missingId;
            }

            id = R.id.notification_button;
            IconButtonView notificationButton = ViewBindings.findChildViewById(rootView, id);
            if (notificationButton == null) {
                break missingId;
            }

            id = R.id.notificationButtonLoadingIndicator;
            ProgressBar notificationButtonLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (notificationButtonLoadingIndicator == null) {
                break missingId;
            }

            id = R.id.recommended_title;
            TextView recommendedTitle = ViewBindings.findChildViewById(rootView, id);
            if (recommendedTitle == null) {
                break missingId;
            }

            id = R.id.recommendedView;
            ConstraintLayout recommendedView = ViewBindings.findChildViewById(rootView, id);
            if (recommendedView == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.reportButton;
            ConstraintLayout reportButton = ViewBindings.findChildViewById(rootView, id);
            if (reportButton == null) {
                break missingId;
            }

            id = R.id.reportLabel;
            TextView reportLabel = ViewBindings.findChildViewById(rootView, id);
            if (reportLabel == null) {
                break missingId;
            }

            id = R.id.share_button;
            IconButtonView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.similar_jobs;
            TextView similarJobs = ViewBindings.findChildViewById(rootView, id);
            if (similarJobs == null) {
                break missingId;
            }

            id = R.id.tooltipButton;
            ImageView tooltipButton = ViewBindings.findChildViewById(rootView, id);
            if (tooltipButton == null) {
                break missingId;
            }

            id = R.id.webview_container;
            LinearLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webviewContainer == null) {
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a RelativeLayout, even after
            // every child lookup has succeeded.
            return new WidgetDetailBinding((RelativeLayout) rootView, advertisementBlock, buttonsView,
                    buttonsviewNotificationMessage, buttonsviewNotificationTitle, buttonsviewSeparator,
                    buttonsviewShareMessage, buttonsviewShareTitle, contentScrollView, imageView9, loadScreen,
                    loadScreenView, notificationButton, notificationButtonLoadingIndicator, recommendedTitle,
                    recommendedView, relativeLayout, reportButton, reportLabel, shareButton, similarJobs,
                    tooltipButton, webviewContainer);
        }
        // getResourceName yields the full "package:id/entry" form, so a missing load_screen
        // produces "Missing required view with ID: <package>:id/load_screen".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly populated
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

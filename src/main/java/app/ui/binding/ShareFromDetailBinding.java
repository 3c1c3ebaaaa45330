/*
 * Provides typed access to the views of fragment_share_from_detail. bind looks up twelve child ids
 * in a fixed order, each only after the previous one is found, and builds the object once all
 * exist. The first missing id ends bind with a NullPointerException naming that id. The root
 * ConstraintLayout is stored twice, as the private root and as the public container, so both refer
 * to one view. inflate builds the layout detached and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding object for fragment_share_from_detail.xml
 */
public final class ShareFromDetailBinding implements ViewBinding {

    /**
     * The root view given to bind; getRoot() returns it, and it is the same object as container.
     */
    private final ConstraintLayout rootLayout;

    public final ImageView closeButton;
    /**
     * Not a child lookup: bind stores the root view here, the same object getRoot() returns.
     */
    public final ConstraintLayout container;
    public final EditText emailTextField;
    public final TextView emailTextFieldLabel;
    public final LinearLayout emailTextfieldContainer;
    public final ProgressBar progressBar;
    public final TextView sendEmailButton;
    public final TextView sendToMyselfTitle;
    /**
     * separator6 and separator7 are held as plain View; bind only checks that they exist.
     */
    public final View separator6;
    public final View separator7;
    public final TextView shareButton;
    public final TextView shareTitle;
    public final TextView titleLabel;

    private ShareFromDetailBinding(ConstraintLayout rootView, ImageView closeButton,
                              ConstraintLayout container, EditText emailTextField,
                              TextView emailTextFieldLabel, LinearLayout emailTextfieldContainer,
                              ProgressBar progressBar, TextView sendEmailButton,
                              TextView sendToMyselfTitle, View separator6,
                              View separator7, TextView shareButton,
                              TextView shareTitle, TextView titleLabel) {
        this.rootLayout = rootView;
        this.closeButton = closeButton;
        this.container = container;
        this.emailTextField = emailTextField;
        this.emailTextFieldLabel = emailTextFieldLabel;
        this.emailTextfieldContainer = emailTextfieldContainer;
        this.progressBar = progressBar;
        this.sendEmailButton = sendEmailButton;
        this.sendToMyselfTitle = sendToMyselfTitle;
        this.separator6 = separator6;
        this.separator7 = separator7;
        this.shareButton = shareButton;
        this.shareTitle = shareTitle;
        this.titleLabel = titleLabel;
    }

    public static ShareFromDetailBinding bind(View view) {
        // id always names the lookup in progress. Example: if separator7 is missing, close_button
        // through separator6 are found (eight lookups), id holds R.id.separator7, and the message
        // names it.
        int id = R.id.close_button;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            // The root cast runs right after close_button is found. A root that is not a
            // ConstraintLayout therefore throws ClassCastException when close_button exists, and
            // the missing-view error when it does not.
            ConstraintLayout container = (ConstraintLayout) view;
            id = R.id.email_text_field;
            EditText emailTextField = (EditText) ViewBindings.findChildViewById(view, id);
            if (emailTextField != null) {
                id = R.id.email_text_field_label;
                TextView emailTextFieldLabel = (TextView) ViewBindings.findChildViewById(view, id);
                if (emailTextFieldLabel != null) {
                    id = R.id.email_textfield_container;
                    LinearLayout emailTextfieldContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (emailTextfieldContainer != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                        if (progressBar != null) {
                            id = R.id.send_email_button;
                            TextView sendEmailButton = (TextView) ViewBindings.findChildViewById(view, id);
                            if (sendEmailButton != null) {
                                id = R.id.send_to_myself_title;
                                TextView sendToMyselfTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                if (sendToMyselfTitle != null) {
                                    id = R.id.separator6;
                                    View separator6 = ViewBindings.findChildViewById(view, id);
                                    if (separator6 != null) {
                                        id = R.id.separator7;
                                        View separator7 = ViewBindings.findChildViewById(view, id);
                                        if (separator7 != null) {
                                            id = R.id.share_button;
                                            TextView shareButton = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (shareButton != null) {
                                                id = R.id.share_title;
                                                TextView shareTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (shareTitle != null) {
                                                    id = R.id.title_label;
                                                    TextView titleLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (titleLabel != null) {
                                                        // container is passed twice: once as the root kept
                                                        // for getRoot(), once for the public container
                                                        // field.
                                                        return new ShareFromDetailBinding( container, closeButton,
                                                                container, emailTextField, emailTextFieldLabel,
                                                                emailTextfieldContainer, progressBar, sendEmailButton,
                                                                sendToMyselfTitle, separator6, separator7,
                                                                shareButton, shareTitle, titleLabel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup, with id left at the missing view, whose full resource
        // name goes into the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ShareFromDetailBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static ShareFromDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root rather than the parent,
        // which bind needs. Attaching happens by hand, and attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_share_from_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

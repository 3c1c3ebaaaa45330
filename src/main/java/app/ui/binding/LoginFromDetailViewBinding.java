/*
 * Gives typed access to the twenty-one child views of a login layout whose root is a
 * ConstraintLayout. These include email and password fields with their containers, the passwordEye
 * and passwordWrong images, facebook and google buttons, login, register and send-to-myself
 * actions, titles, two separators and a progress bar. inflate creates the tree and passes the root
 * to bind, which checks each id in a fixed order. bind either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The object only holds references;
 * any input or visibility state lives in the views themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class LoginFromDetailViewBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Bound from close_button. Most ids in this layout use underscores while the fields use camel
     * case, so the field name and the id differ for most entries.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView closeButton;

    /**
     * Bound from email_text_field, not from an id matching the field name.
     */
    @androidx.annotation.NonNull
    public final android.widget.EditText emailField;

    /**
     * Bound from email_textfield_container.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout emailFieldContainer;

    /**
     * Typed as Button, while loginButton and registerButton are TextView. If the layout swaps
     * these classes, the lookup in bind throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public final android.widget.Button facebookButton;

    @androidx.annotation.NonNull
    public final android.widget.Button googleButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView loginAnotherAccountTitle;

    @androidx.annotation.NonNull
    public final android.widget.TextView loginButton;

    /**
     * Bound from noAccountLabel, while noAccountTitle below comes from no_account_title.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView noAccountLabel;

    @androidx.annotation.NonNull
    public final android.widget.TextView noAccountTitle;

    @androidx.annotation.NonNull
    public final android.widget.ImageView passwordEye;

    /**
     * Bound from password_text_field.
     */
    @androidx.annotation.NonNull
    public final android.widget.EditText passwordField;

    /**
     * Bound from password_textfield_container.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout passwordFieldContainer;

    @androidx.annotation.NonNull
    public final android.widget.ImageView passwordWrong;

    /**
     * Bound from progressBar2; the field name drops the id's trailing digit.
     */
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final android.widget.TextView registerButton;

    /**
     * Bound from send_to_myself_button.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView sendToMyselfButton;

    /**
     * Typed as a plain View, like separator2, so any widget class under these ids is accepted.
     */
    @androidx.annotation.NonNull
    public final android.view.View separator;

    @androidx.annotation.NonNull
    public final android.view.View separator2;

    /**
     * Bound from social_buttons_container.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout socialButtonsContainer;

    /**
     * Bound from textfield_container.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout textfieldContainer;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleLabel;

    /**
     * Only bind calls this, after all twenty-one lookups succeed; the parameter order has to match
     * the argument order there.
     */
    private LoginFromDetailViewBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull android.widget.ImageView closeButton, @androidx.annotation.NonNull android.widget.EditText emailField, @androidx.annotation.NonNull android.widget.LinearLayout emailFieldContainer, @androidx.annotation.NonNull android.widget.Button facebookButton, @androidx.annotation.NonNull android.widget.Button googleButton, @androidx.annotation.NonNull android.widget.TextView loginAnotherAccountTitle, @androidx.annotation.NonNull android.widget.TextView loginButton, @androidx.annotation.NonNull android.widget.TextView noAccountLabel, @androidx.annotation.NonNull android.widget.TextView noAccountTitle, @androidx.annotation.NonNull android.widget.ImageView passwordEye, @androidx.annotation.NonNull android.widget.EditText passwordField, @androidx.annotation.NonNull android.widget.LinearLayout passwordFieldContainer, @androidx.annotation.NonNull android.widget.ImageView passwordWrong, @androidx.annotation.NonNull android.widget.ProgressBar progressBar, @androidx.annotation.NonNull android.widget.TextView registerButton, @androidx.annotation.NonNull android.widget.TextView sendToMyselfButton, @androidx.annotation.NonNull android.view.View separator, @androidx.annotation.NonNull android.view.View separator2, @androidx.annotation.NonNull android.widget.LinearLayout socialButtonsContainer, @androidx.annotation.NonNull android.widget.LinearLayout textfieldContainer, @androidx.annotation.NonNull android.widget.TextView titleLabel) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.emailField = emailField;
        this.emailFieldContainer = emailFieldContainer;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.loginAnotherAccountTitle = loginAnotherAccountTitle;
        this.loginButton = loginButton;
        this.noAccountLabel = noAccountLabel;
        this.noAccountTitle = noAccountTitle;
        this.passwordEye = passwordEye;
        this.passwordField = passwordField;
        this.passwordFieldContainer = passwordFieldContainer;
        this.passwordWrong = passwordWrong;
        this.progressBar = progressBar;
        this.registerButton = registerButton;
        this.sendToMyselfButton = sendToMyselfButton;
        this.separator = separator;
        this.separator2 = separator2;
        this.socialButtonsContainer = socialButtonsContainer;
        this.textfieldContainer = textfieldContainer;
        this.titleLabel = titleLabel;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received, the only view here not found by id.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LoginFromDetailViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root gets no container layout params and has to be added
        // by the caller.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LoginFromDetailViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the layout root rather than parent, which bind needs,
        // while parent still supplies layout params; attaching follows only on request.
        View root = inflater.inflate(hu.dalronor.app.R.layout.fragment_login_from_detail_view, parent, false);
        if (attachToParent) {
    parent.addView(root);
}
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LoginFromDetailViewBinding bind(@androidx.annotation.NonNull View rootView) {

        int id;
        // Leaving the block early keeps the id of the first missing view.
        missingId: {
            // The lookups run in the same order as the fields, and that order decides which id is
            // reported when several are missing.
            id = hu.dalronor.app.R.id.close_button;
            android.widget.ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.email_text_field;
            // Each lookup's type comes from its local variable, so a view of another class under
            // the id throws ClassCastException at the assignment rather than being reported as
            // missing.
            android.widget.EditText emailField = ViewBindings.findChildViewById(rootView, id);
            if (emailField == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.email_textfield_container;
            android.widget.LinearLayout emailFieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailFieldContainer == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.facebook_button;
            android.widget.Button facebookButton = ViewBindings.findChildViewById(rootView, id);
            if (facebookButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.google_button;
            android.widget.Button googleButton = ViewBindings.findChildViewById(rootView, id);
            if (googleButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.login_another_account_title;
            android.widget.TextView loginAnotherAccountTitle = ViewBindings.findChildViewById(rootView, id);
            if (loginAnotherAccountTitle == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.login_button;
            android.widget.TextView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.noAccountLabel;
            android.widget.TextView noAccountLabel = ViewBindings.findChildViewById(rootView, id);
            if (noAccountLabel == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.no_account_title;
            android.widget.TextView noAccountTitle = ViewBindings.findChildViewById(rootView, id);
            if (noAccountTitle == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_eye;
            android.widget.ImageView passwordEye = ViewBindings.findChildViewById(rootView, id);
            if (passwordEye == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_text_field;
            android.widget.EditText passwordField = ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_textfield_container;
            android.widget.LinearLayout passwordFieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (passwordFieldContainer == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_wrong;
            android.widget.ImageView passwordWrong = ViewBindings.findChildViewById(rootView, id);
            if (passwordWrong == null) {
                break missingId;
            }

            // The ProgressBar is looked up under progressBar2 and stored as progressBar.
            id = hu.dalronor.app.R.id.progressBar2;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.register_button;
            android.widget.TextView registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.send_to_myself_button;
            android.widget.TextView sendToMyselfButton = ViewBindings.findChildViewById(rootView, id);
            if (sendToMyselfButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.separator;
            // Plain View lookup: only presence is checked, not class.
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.separator2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.social_buttons_container;
            android.widget.LinearLayout socialButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (socialButtonsContainer == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.textfield_container;
            android.widget.LinearLayout textfieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (textfieldContainer == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.titleLabel;
            android.widget.TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. The root cast to ConstraintLayout
            // throws ClassCastException if the layout root is another class.
            return new LoginFromDetailViewBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, closeButton, emailField,
                    emailFieldContainer, facebookButton, googleButton, loginAnotherAccountTitle,
                    loginButton, noAccountLabel, noAccountTitle, passwordEye, passwordField,
                    passwordFieldContainer, passwordWrong, progressBar, registerButton,
                    sendToMyselfButton, separator, separator2, socialButtonsContainer,
                    textfieldContainer, titleLabel);
        }
        // Example: with both password_eye and password_wrong absent, the lookups stop at
        // password_eye. Only that resource name appears in the message, and the next missing id
        // shows up only once that one is present.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

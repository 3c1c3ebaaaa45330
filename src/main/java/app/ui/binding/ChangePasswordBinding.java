/*
 * Binds the views of the fragment_change_password layout into an object whose final public fields
 * point straight at three EditTexts, three ImageViews, two TextViews, a ProgressBar and a nested
 * toolbar binding. Both inflate overloads end in bind, and bind can also take a root that was
 * inflated elsewhere. bind resolves every required child by id before it constructs anything, so a
 * binding exists only when all of them were found; otherwise it throws. The object keeps no state
 * beyond these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangePasswordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView info;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final TextView okButton;

    @NonNull
    public final EditText oldPassword;

    @NonNull
    public final ImageView oldPasswordEye;

    @NonNull
    public final EditText password;

    @NonNull
    public final EditText passwordAgain;

    @NonNull
    public final ImageView passwordAgainEye;

    @NonNull
    public final ImageView passwordEye;

    /**
     * Not a View but the binding of the included toolbar layout, built from the view found under
     * the toolbar id.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private: only bind calls it, and only after every lookup succeeded, which is why no field
     * can be null.
     */
    private ChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull TextView info,
            @NonNull ProgressBar loadingIndicator, @NonNull TextView okButton,
            @NonNull EditText oldPassword, @NonNull ImageView oldPasswordEye,
            @NonNull EditText password, @NonNull EditText passwordAgain,
            @NonNull ImageView passwordAgainEye, @NonNull ImageView passwordEye,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.info = info;
        this.loadingIndicator = loadingIndicator;
        this.okButton = okButton;
        this.oldPassword = oldPassword;
        this.oldPasswordEye = oldPasswordEye;
        this.password = password;
        this.passwordAgain = passwordAgain;
        this.passwordAgainEye = passwordAgainEye;
        this.passwordEye = passwordEye;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the caller must place getRoot() into a
     * container itself.
     */
    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; the parent is still passed so it can build
        // layout params for the root, and attaching happens by hand below.
        View root = inflater.inflate(hu.dalronor.app.R.layout.fragment_change_password, parent, false);
        // attachToParent true requires a non-null parent; with a null parent this addView call
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a RelativeLayout whose subtree holds every id below. Lookups run
     * in the same order as the constructor parameters.
     */
    @NonNull
    public static ChangePasswordBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A null lookup breaks out of this labeled block with id still set to that lookup,
        // skipping the return; the throw after the block is reached only this way. Example: if
        // password_eye and toolbar are both missing, password_eye is checked first and is the one
        // named.
        missingId: {
            id = R.id.info;
            // findChildViewById searches below rootView, not rootView itself; a view under this id
            // but of another class fails the cast with ClassCastException, not the missing-view
            // message.
            TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.loadingIndicator;
            ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.ok_button;
            TextView okButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.old_password;
            EditText oldPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (oldPassword == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.old_password_eye;
            ImageView oldPasswordEye = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (oldPasswordEye == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password;
            EditText password = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_again;
            EditText passwordAgain = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordAgain == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_again_eye;
            ImageView passwordAgainEye = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (passwordAgainEye == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.password_eye;
            ImageView passwordEye = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (passwordEye == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.toolbar;
            // Kept as a plain View because it is the root of the included layout;
            // ToolbarBinding.bind turns it into the nested binding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The root is cast to RelativeLayout only here, after every child was found.
            return new ChangePasswordBinding((RelativeLayout) rootView, info, loadingIndicator,
                    okButton, oldPassword, oldPasswordEye, password, passwordAgain,
                    passwordAgainEye, passwordEye, binding_toolbar);
        }
        // getResourceName gives "package:type/entry". A missing old_password reads "Missing
        // required view with ID: hu.dalronor.app:id/old_password".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

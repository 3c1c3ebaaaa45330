/*
 * Holds typed references to the thirteen child views of one inflated comment-sheet layout, plus
 * its ConstraintLayout root, so callers reach widgets through fields instead of repeated lookups.
 * The inflate overloads create the view tree and pass its root to bind. bind looks up each
 * required id in a fixed order, then either builds the binding through the private constructor or
 * throws a NullPointerException naming the first id it could not find. Instances never change once
 * built, and getRoot returns the same view that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class CommentSheetBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the layout, kept private and exposed only through getRoot, which the ViewBinding
     * interface requires.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView closeButton;

    /**
     * Text entry for the comment, bound from the id commentTextView, so the field name and the
     * layout id differ.
     */
    @androidx.annotation.NonNull
    public final android.widget.EditText commentInput;

    @androidx.annotation.NonNull
    public final android.widget.TextView commentTitleLabel;

    @androidx.annotation.NonNull
    public final android.widget.TextView companyLabel;

    /**
     * Bound from the id constraintLayout23. Renaming that id in the layout has to be matched in
     * bind, or the lookup fails.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout commentContainer;

    /**
     * Bound from the id constraintLayout24.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentContainer;

    @androidx.annotation.NonNull
    public final android.widget.TextView deleteCommentButton;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout deleteCommentLayout;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar loadingIndicator;

    @androidx.annotation.NonNull
    public final android.widget.TextView positionLabel;

    @androidx.annotation.NonNull
    public final android.widget.TextView saveButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleLabel;

    @androidx.annotation.NonNull
    public final android.widget.ImageView trashIcon;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so each field is set
     * from a non-null argument.
     */
    private CommentSheetBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull android.widget.ImageView closeButton, @androidx.annotation.NonNull android.widget.EditText commentInput, @androidx.annotation.NonNull android.widget.TextView commentTitleLabel, @androidx.annotation.NonNull android.widget.TextView companyLabel, @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout commentContainer, @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout contentContainer, @androidx.annotation.NonNull android.widget.TextView deleteCommentButton, @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout deleteCommentLayout, @androidx.annotation.NonNull android.widget.ProgressBar loadingIndicator, @androidx.annotation.NonNull android.widget.TextView positionLabel, @androidx.annotation.NonNull android.widget.TextView saveButton, @androidx.annotation.NonNull android.widget.TextView titleLabel, @androidx.annotation.NonNull android.widget.ImageView trashIcon) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.commentInput = commentInput;
        this.commentTitleLabel = commentTitleLabel;
        this.companyLabel = companyLabel;
        this.commentContainer = commentContainer;
        this.contentContainer = contentContainer;
        this.deleteCommentButton = deleteCommentButton;
        this.deleteCommentLayout = deleteCommentLayout;
        this.loadingIndicator = loadingIndicator;
        this.positionLabel = positionLabel;
        this.saveButton = saveButton;
        this.titleLabel = titleLabel;
        this.trashIcon = trashIcon;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returns the view bind received, cast to ConstraintLayout. This is the view a caller adds
        // to a container or returns as a fragment's content.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CommentSheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere; the caller has to place it.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CommentSheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the layout's own root rather than the parent,
        // and bind needs that root. The parent is still used to build the root's layout params,
        // and attaching is done separately below.
        View root = inflater.inflate(hu.dalronor.app.R.layout.applications_fragment_comment_sheet, parent, false);
        if (attachToParent) {
    // Attaches only on request and after inflation, so the returned binding's root is the inflated
    // view whether or not it was added.
    parent.addView(root);
}
        // A missing required view surfaces here as the NullPointerException thrown by bind.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CommentSheetBinding bind(@androidx.annotation.NonNull View rootView) {

        // Holds the id being looked up. Each step assigns it before its lookup, so the throw after
        // the block can report which id failed.
        int id;
        // Leaving the block early keeps the id of the first missing view.
        missingId: {
            id = hu.dalronor.app.R.id.closeButton;
            // ViewBindings.findChildViewById searches the views under rootView and returns null
            // when none has the id. The result type is taken from the local variable, so a view of
            // another class under this id throws ClassCastException here instead of reaching the
            // null check.
            android.widget.ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.commentTextView;
            android.widget.EditText commentInput = ViewBindings.findChildViewById(rootView, id);
            if (commentInput == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.commentTitleLabel;
            android.widget.TextView commentTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (commentTitleLabel == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.companyLabel;
            android.widget.TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
            if (companyLabel == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.constraintLayout23;
            androidx.constraintlayout.widget.ConstraintLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
            if (commentContainer == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.constraintLayout24;
            androidx.constraintlayout.widget.ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.deleteCommentButton;
            android.widget.TextView deleteCommentButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteCommentButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.deleteCommentLayout;
            androidx.constraintlayout.widget.ConstraintLayout deleteCommentLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteCommentLayout == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.loadingIndicator;
            android.widget.ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.positionLabel;
            android.widget.TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
            if (positionLabel == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.saveButton;
            android.widget.TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.titleLabel;
            android.widget.TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.trash_icon;
            android.widget.ImageView trashIcon = ViewBindings.findChildViewById(rootView, id);
            if (trashIcon == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view. The root is cast to
            // ConstraintLayout here, so a layout whose root is another class throws
            // ClassCastException. The arguments follow the constructor's parameter order.
            return new CommentSheetBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, closeButton,
                    commentInput, commentTitleLabel, companyLabel, commentContainer,
                    contentContainer, deleteCommentButton, deleteCommentLayout, loadingIndicator,
                    positionLabel, saveButton, titleLabel, trashIcon);
        }
        // Runs only after a break. For example, if deleteCommentButton is absent, closeButton
        // through contentContainer are found, id still holds R.id.deleteCommentButton, and the
        // message carries that resource name; views later in the order are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

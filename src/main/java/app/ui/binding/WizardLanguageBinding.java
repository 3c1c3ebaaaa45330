/*
 * Binds a wizard step layout whose root is a RelativeLayout. It holds an add block and its text, a
 * container, later, next and not-now actions, the no_lang_knowledge checkbox, title and view, a
 * progress-steps row, and an included toolbar with its own nested binding. inflate builds the tree
 * and bind resolves the eleven ids in order, wrapping the toolbar view through
 * ToolbarBinding.bind. The first missing id stops the lookups and is reported in a
 * NullPointerException. Only the three-argument inflate exists, so callers pass a parent or null
 * explicitly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class WizardLanguageBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * Bound from add_block; most ids here are the underscored form of the field name.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout addBlock;

    @androidx.annotation.NonNull
    public final android.widget.TextView addText;

    /**
     * The binding keeps only this reference; anything a caller adds to the container is not
     * tracked here.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;

    @androidx.annotation.NonNull
    public final android.widget.TextView laterButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView nextButton;

    /**
     * Typed as CheckBox, so a different widget class under no_lang_knowledge_checkbox throws
     * ClassCastException in bind.
     */
    @androidx.annotation.NonNull
    public final android.widget.CheckBox noLangKnowledgeCheckbox;

    @androidx.annotation.NonNull
    public final android.widget.TextView noLangKnowledgeTitle;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout noLangKnowledgeView;

    /**
     * Bound from not_now, which lacks the field name's button suffix.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView notNowButton;

    /**
     * Bound from progress_steps.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout progressSteps;

    /**
     * Nested binding built from the view under the id toolbar; the toolbar's children are reached
     * through it.
     */
    @androidx.annotation.NonNull
    public final ToolbarBinding toolbarBinding;

    private WizardLanguageBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView, @androidx.annotation.NonNull android.widget.LinearLayout addBlock, @androidx.annotation.NonNull android.widget.TextView addText, @androidx.annotation.NonNull android.widget.LinearLayout container, @androidx.annotation.NonNull android.widget.TextView laterButton, @androidx.annotation.NonNull android.widget.TextView nextButton, @androidx.annotation.NonNull android.widget.CheckBox noLangKnowledgeCheckbox, @androidx.annotation.NonNull android.widget.TextView noLangKnowledgeTitle, @androidx.annotation.NonNull android.widget.LinearLayout noLangKnowledgeView, @androidx.annotation.NonNull android.widget.TextView notNowButton, @androidx.annotation.NonNull android.widget.LinearLayout progressSteps, @androidx.annotation.NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.addBlock = addBlock;
        this.addText = addText;
        this.container = container;
        this.laterButton = laterButton;
        this.nextButton = nextButton;
        this.noLangKnowledgeCheckbox = noLangKnowledgeCheckbox;
        this.noLangKnowledgeTitle = noLangKnowledgeTitle;
        this.noLangKnowledgeView = noLangKnowledgeView;
        this.notNowButton = notNowButton;
        this.progressSteps = progressSteps;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.RelativeLayout getRoot() {
        // Returns the RelativeLayout that bind received, the only view here that is not found by
        // id.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static WizardLanguageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than parent, which bind needs, while
        // parent still supplies layout params; attaching happens only when requested.
        View root = inflater.inflate(hu.dalronor.app.R.layout.fragment_wizard_language, parent, false);
        if (attachToParent) {
    parent.addView(root);
}
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static WizardLanguageBinding bind(@androidx.annotation.NonNull View rootView) {

        int id;
        // Leaving the block early keeps the id of the first missing view.
        missingId: {
            // Lookups follow the field order, which decides which id is reported when several are
            // missing.
            id = hu.dalronor.app.R.id.add_block;
            android.widget.LinearLayout addBlock = ViewBindings.findChildViewById(rootView, id);
            if (addBlock == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.add_text;
            android.widget.TextView addText = ViewBindings.findChildViewById(rootView, id);
            if (addText == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.container;
            android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.later_button;
            android.widget.TextView laterButton = ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.next_button;
            android.widget.TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.no_lang_knowledge_checkbox;
            android.widget.CheckBox noLangKnowledgeCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (noLangKnowledgeCheckbox == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.no_lang_knowledge_title;
            android.widget.TextView noLangKnowledgeTitle = ViewBindings.findChildViewById(rootView, id);
            if (noLangKnowledgeTitle == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.no_lang_knowledge_view;
            android.widget.LinearLayout noLangKnowledgeView = ViewBindings.findChildViewById(rootView, id);
            if (noLangKnowledgeView == null) {
                break missingId;
            }

            // The id here is not_now, so renaming it in the layout means changing this line rather
            // than the field.
            id = hu.dalronor.app.R.id.not_now;
            android.widget.TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
            if (notNowButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.progress_steps;
            android.widget.LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
            if (progressSteps == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.toolbar;
            // Looked up as a plain View, since only ToolbarBinding needs its concrete children.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only once the toolbar view exists. An exception from ToolbarBinding.bind leaves
            // this method directly, bypassing the missing-id message below.
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

            // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
            // The arguments follow the constructor's parameter order.
            return new WizardLanguageBinding((android.widget.RelativeLayout) rootView, addBlock, addText,
                    container, laterButton, nextButton, noLangKnowledgeCheckbox, noLangKnowledgeTitle,
                    noLangKnowledgeView, notNowButton, progressSteps, toolbarBinding);
        }
        // Example: if next_button is missing, add_block through later_button are found and id is
        // left at R.id.next_button. The message names that resource, and the checkbox, progress
        // steps and toolbar are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

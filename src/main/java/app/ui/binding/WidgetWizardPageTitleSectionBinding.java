/*
 * Holds typed references to the widget_wizard_page_title_section layout's root LinearLayout and
 * five child views: a circular progress indicator, three TextViews and an inner LinearLayout.
 * inflate builds the tree and hands it to bind; bind looks up each child by id and constructs the
 * binding only when all of them are present, otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import hu.dalronor.app.R;

public final class WidgetWizardPageTitleSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Filled from the id circularProgressIndicator, so the field name and the layout id differ.
     */
    @NonNull
    public final CircularProgressIndicator indicator;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout titleBlock;

    private WidgetWizardPageTitleSectionBinding(
        @NonNull LinearLayout root,
        @NonNull CircularProgressIndicator indicator,
        @NonNull TextView progressText,
        @NonNull TextView subtitle,
        @NonNull TextView title,
        @NonNull LinearLayout titleBlock
    ) {
        this.root = root;
        this.indicator = indicator;
        this.progressText = progressText;
        this.subtitle = subtitle;
        this.title = title;
        this.titleBlock = titleBlock;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WidgetWizardPageTitleSectionBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the inflated root, not the parent, is returned to
        // bind; parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.widget_wizard_page_title_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetWizardPageTitleSectionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the error below can name the missing view.
        int id;
        missingId: {
            // Order matters only for the error: if circularProgressIndicator and title are both
            // absent, the message names circularProgressIndicator.
            id = R.id.circularProgressIndicator;
            CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.progressText;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_block;
            LinearLayout titleBlock = ViewBindings.findChildViewById(rootView, id);
            if (titleBlock == null) {
                break missingId;
            }

            // rootView must be a LinearLayout or this cast throws ClassCastException; titleBlock
            // is a separate LinearLayout located below that root.
            return new WidgetWizardPageTitleSectionBinding((LinearLayout) rootView, indicator, progressText,
                    subtitle, title, titleBlock);
        }
        // The message carries the full resource name, for example "<package>:id/subtitle" when the
        // subtitle view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

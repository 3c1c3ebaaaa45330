/*
 * Shows a category name with a delete control. bindCategory sets the name and wires the delete
 * click to a Kotlin Function0 callback from the caller. getTitle reads the shown name back, and
 * setCustomBackground restyles the root child.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.app.FontRegistry;

/**
 * A view to display a category with a delete button
 */
public final class CategoryView extends FrameLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public CategoryView(Context context)
    {
        super(context);
        setupViews(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.widget_category, this);
        // The preview skips the font setup.
        if (isInEditMode()) {
            return;
        }
        ((TextView) findViewById(R.id.title)).setTypeface(FontRegistry.boldTypeface);
    }

    /**
     * Each call replaces the previous delete listener, so a reused view invokes only the latest
     * callback.
     */
    public void bindCategory(String category, Function0 deleteListener) {
        ((TextView)findViewById(R.id.title)).setText(category);
        findViewById(R.id.delete).setOnClickListener(view -> onDeleteClick(deleteListener, view));
    }


    /**
     * The clicked view is ignored. deleteListener must be non-null, or the click throws a
     * NullPointerException.
     */
    private void onDeleteClick(Function0 deleteListener, View view) {
        deleteListener.invoke();
    }

    /**
     * Returns the displayed text, which is the category last passed to bindCategory unless
     * something else changed it.
     */
    public String getTitle() {

        return ((TextView)findViewById(R.id.title)).getText().toString();
    }

    /**
     * Applies the drawable to the child with id root rather than to this frame itself.
     */
    public void setCustomBackground(int resourceId)
    {
        findViewById(R.id.root).setBackgroundResource(resourceId);
    }
}

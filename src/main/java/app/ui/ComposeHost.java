package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Host abstraction that binds content and exposes its root view.
 */
public interface ComposeHost {
    View getRootView();

    /**
     * Content is a no-argument Kotlin function, so Java callers pass a Function0.
     */
    void bindContent(Function0 content);

    void dispose();
}

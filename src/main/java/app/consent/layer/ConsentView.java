/*
 * Combines the listener contract with setters for title, style, visibility and callback, plus
 * reset and queries for expanded, loaded, settings and theme state.
 */
package app.consent.layer;

import callback.ComponentCallback;

import consent.ui3.LogoImage;

import app.consent.model.ComponentSettings;
import app.consent.model.ComponentStyle;

public interface ConsentView extends ConsentListener {
    void setTitle(String title);
    boolean isExpanded();
    void setStyle(ComponentStyle style);
    void setVisible(boolean isVisible);
    void reset();
    void setCallback(ComponentCallback callback);
    ComponentSettings getSettings();
    LogoImage getTheme();
    boolean isLoaded();
}

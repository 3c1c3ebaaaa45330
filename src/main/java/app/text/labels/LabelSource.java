/*
 * Supplies title, description, and accept, reject and settings label texts.
 */
package app.text.labels;

public interface LabelSource {
    String getTitle();
    String getDescription();
    String getAcceptLabel();
    String getRejectLabel();
    String getSettingsLabel();
}

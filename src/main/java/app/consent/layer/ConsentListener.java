/*
 * Callback contract that receives new labels and reports an Integer position.
 */
package app.consent.layer;

public interface ConsentListener {
    void onLabelsChanged(com.usercentrics.sdk.ui.components.d_2 labels);
    Integer getPosition();
}

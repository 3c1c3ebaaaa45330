/*
 * Callbacks for navigation targets, submitted second-layer style data and consent response events.
 */
package app.ui;

import consent.ConsentResponse;

public interface ActionListener {
    void onNavigate(String destination);

    void onSubmit(SecondLayerStyle data);

    void onEvent(ConsentResponse event);
}

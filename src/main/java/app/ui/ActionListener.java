package app.ui;

import app.download.RateWizardPageFactory;

/**
 * Receives UI actions: navigation targets as plain strings, submissions and events as typed
 * objects.
 */
public interface ActionListener {
    void onNavigate(String destination);

    void onSubmit(SecondLayerStyle data);

    void onEvent(RateWizardPageFactory event);
}

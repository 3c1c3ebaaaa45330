package app.ui;

/**
 * The state the consent second layer opens in, as the first layer hands it over: the CCPA toggle
 * (isExpanded; null leaves the layer's default) and the tab to show (getBackgroundColor, the name
 * the second layer reads it by; null shows the first).
 */
public final class SecondLayerStyle {
    private final Boolean ccpaToggleState;
    private final Integer tabIndex;

    public SecondLayerStyle(Boolean ccpaToggleState, Integer tabIndex) {
        this.ccpaToggleState = ccpaToggleState;
        this.tabIndex = tabIndex;
    }

    public Boolean isExpanded() {
        return ccpaToggleState;
    }

    public Integer getBackgroundColor() {
        return tabIndex;
    }
}

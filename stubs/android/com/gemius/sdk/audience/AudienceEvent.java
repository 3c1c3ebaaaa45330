// Stand-in for the Gemius SDK (not served by any registry): keeps the script identifier;
// sendEvent sends nothing.
package com.gemius.sdk.audience;

import android.content.Context;

public class AudienceEvent extends BaseEvent {
    private String scriptIdentifier;

    public AudienceEvent(Context context) {
    }

    public void setScriptIdentifier(String identifier) {
        scriptIdentifier = identifier;
    }

    public void sendEvent() {
    }
}

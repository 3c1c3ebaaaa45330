/*
 * Serializable holder for application form state: the chosen CV document, the saved name, email
 * and phone, and whether the login notification was shown.
 */
package hu.dalronor.app.ui.fragment;

import hu.dalronor.app.network.entity.CVDocument;

import java.io.Serializable;

public class ApplicationData implements Serializable {

    private static final long serialVersionUID = 1018785701625559727L;

    public boolean mLoginNotificationShown;
    public CVDocument mCVDocument;
    public String mSaveName;
    public String mSaveEmail;
    public String mSavePhone;
}

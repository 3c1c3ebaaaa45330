/*
 * Holds the password-reset hash in Serializable form so NewPasswordFragment can store it in its
 * saved-state bundle.
 */
package hu.dalronor.app.ui.fragment;

import java.io.Serializable;

public class NewPasswordFragmentData implements Serializable {

    private static final long serialVersionUID = -1699068782326760675L;

    public String mHash;

}

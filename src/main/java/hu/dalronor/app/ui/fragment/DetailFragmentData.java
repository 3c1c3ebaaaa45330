/*
 * Serializable holder of a list position, an id, and contact and apply info strings.
 */
package hu.dalronor.app.ui.fragment;

import java.io.Serializable;

public class DetailFragmentData implements Serializable {

	private static final long serialVersionUID = 2089592990094706054L;
	public int mPosition;
    public String mId;
    public String mContactInfo;
    public String mApplyInfo;

}

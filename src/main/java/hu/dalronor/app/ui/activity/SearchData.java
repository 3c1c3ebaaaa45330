/*
 * Serializable holder of the chosen main sector and its name, the location and the postal code,
 * all kept as strings.
 */
package hu.dalronor.app.ui.activity;

import java.io.Serializable;

public class SearchData implements Serializable
{
	private static final long serialVersionUID = 4457304668274163431L;

	public String	mSelectedMainSector;
	
	public String	mSelectedMainSectorName;
	
	public String	mSelectedLocation;
	
	public String mSelectedPostalCode;
}

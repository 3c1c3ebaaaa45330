/*
 * Keeps the current job-search filter selection for the whole process and lets observers watch it.
 * Each multi-select filter is one comma-separated string of ids. add, remove and contains pick the
 * string by the ParameterBase subtype and edit or search it through the private helpers, and add
 * and remove then notify observers. isFilterOn reports whether anything is selected, and
 * calculateParamsForTracking turns the selection into localized label/description pairs. The
 * chained setters replace a whole value and do not notify, so after using them callers must call
 * notifyDataSetChanged themselves.
 */
package hu.dalronor.app.network.entity;

import android.text.TextUtils;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.util.ParameterUtil;
import app.util.LocalizedText;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Filters extends Observable {

    /**
     * A public flag that this class never reads or writes.
     */
    public boolean		mClearMainScreen;

    public static final String CUSTOM_PARAM_CHECKBOX_1 = "7";
    public static final String CUSTOM_PARAM_CHECKBOX_2 = "5";
    public static final String CUSTOM_PARAM_CHECKBOX_3 = "6";

	/**
	 * These empty-string defaults matter: get checks emptiness to decide whether to prepend a
	 * comma, and remove and contains split these fields, so a null here would throw there.
	 * mMainSectorName has no default and stays null until it is set.
	 */
	private String mKeywords			= "";
	private String mMainSector			= "";
	private String mMainSectorName;
	private String mLocation			= "";
	private String mQualification		= "";
	private String mLang				= "";
	private String mExperience			= "";
    private String mClassificationType = "";
	private String mPostalCode			= "";
	private boolean mCheckBox1;
	private boolean mCheckBox2;
	private boolean mCheckBox3;
	private boolean mCheckBox4;
    /**
     * Defaults to true and is not counted by isFilterOn.
     */
    public boolean mDidYouMean = true;

	private boolean mCheckBox5;
	private boolean mCheckBox6;

	/**
	 * volatile, so that a thread passing the unlocked check in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile Filters mInstance;
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from creating two instances.
	 */
	public static Filters getInstance() {
		if (mInstance == null) {
			synchronized (Filters.class) {
				if (mInstance == null) {
					mInstance = new Filters();
				}
			}
		}
		return mInstance;
	}
	
	private Filters() {}

	/**
	 * True when any of the eight id or text strings is non-empty or any of the six checkboxes is
	 * set. mMainSectorName and mDidYouMean are ignored.
	 */
	public boolean isFilterOn() {
		boolean isFilterOn = !TextUtils.isEmpty(mKeywords) 			|| !TextUtils.isEmpty(mMainSector) || !TextUtils.isEmpty(mLocation)
									|| !TextUtils.isEmpty(mQualification)	|| !TextUtils.isEmpty(mClassificationType) || !TextUtils.isEmpty(mLang)
									|| !TextUtils.isEmpty(mExperience)		|| !TextUtils.isEmpty(mPostalCode)
									|| mCheckBox1				|| mCheckBox2	|| mCheckBox3 || mCheckBox4
									|| mCheckBox5				|| mCheckBox6;
		return isFilterOn;
	}

    public boolean isDidYouMean() {
        return this.mDidYouMean;
    }

    public void setDidYouMean(boolean didYouMean) {
        this.mDidYouMean = didYouMean; }

	public String getMainSector() {
		return mMainSector;
	}
	/**
	 * Like the other setters, this replaces the whole comma-separated list and does not notify
	 * observers.
	 */
	public Filters setMainSector(String mainSector) {
		this.mMainSector = mainSector;
		return this;
	}
	public String getMainSectorName() {
		return mMainSectorName;
	}
	public Filters setMainSectorName(String sectorName) {
		this.mMainSectorName = sectorName;
		return this;
	}
	public String getLocation() {
		return mLocation;
	}
	public Filters setLocation(String location) {
		this.mLocation = location;
		return this;
	}
	public String getQualification() {
		return mQualification;
	}
	public Filters setQualification(String qualification) {
		this.mQualification = qualification;
		return this;
	}
	public String getLang() {
		return mLang;
	}
	public Filters setLang(String lang) {
		this.mLang = lang;
		return this;
	}
	public String getExperience() {
		return mExperience;
	}
	public Filters setExperience(String experience) {
		this.mExperience = experience;
		return this;
	}
    public String getClassificationType() {
        return mClassificationType;
    }
    public Filters setClassificationType(String classificationType) {
        this.mClassificationType = classificationType;
        return this;
    }

	public String getKeywords() {
		return mKeywords;
	}
	public Filters setKeywords(String keyword) {
		this.mKeywords = keyword;
		return this;
	}
	public String getPostalCode() {
		return mPostalCode;
	}
	public Filters setPostalCode(String postalCode) {
		this.mPostalCode = postalCode;
		return this;
	}
	public boolean getCheckbox1() {
		return mCheckBox1;
	}
	public Filters setCheckbox1(boolean checkbox1) {
		this.mCheckBox1 = checkbox1;
		return this;
	}
	public boolean getCheckbox2() {
		return mCheckBox2;
	}
	public Filters setCheckbox2(boolean checkbox2) {
		this.mCheckBox2 = checkbox2;
		return this;
	}
	public boolean getCheckbox3() {
		return mCheckBox3;
	}
	public Filters setCheckbox3(boolean checkbox3) {
		this.mCheckBox3 = checkbox3;
		return this;
	}
	public boolean getCheckbox4() {
		return mCheckBox4;
	}
	public Filters setCheckbox4(boolean checkbox4) {
		this.mCheckBox4 = checkbox4;
		return this;
	}
	public boolean getCheckbox5() {
        return mCheckBox5;
    }
	public Filters setCheckbox5(boolean checkbox5) {
        this.mCheckBox5 = checkbox5;
        return this;
    }
	public boolean getCheckbox6() {
        return mCheckBox6;
    }
	public Filters setCheckbox6(boolean checkbox6) {
        this.mCheckBox6 = checkbox6;
        return this;
    }

	/**
	 * Registers an observer that notifyDataSetChanged will call; Observable throws
	 * NullPointerException for a null observer.
	 */
	@Override
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	/**
	 * setChanged must come first, because notifyObservers does nothing while hasChanged is false.
	 */
	public synchronized void notifyDataSetChanged() {
		setChanged();
		notifyObservers();
	}

	/**
	 * Appends the parameter's id to the matching list without checking for duplicates. Example:
	 * mLang "" plus id "3" gives "3", plus "5" gives "3,5", and "3" again gives "3,5,3". A
	 * ParameterMainSector is matched before the ParameterSector test and changes nothing. Every
	 * call notifies, even when nothing changed.
	 */
	public synchronized void add(ParameterBase base) {
		if (base instanceof ParameterQualification) {
			mQualification += get(mQualification, base.getId());
		} else if (base instanceof ParameterLang) {
			mLang += get(mLang, base.getId());
		} else if (base instanceof ParameterExperience) {
			mExperience += get(mExperience, base.getId());
		} else if (base instanceof ParameterMainSector) {
	    } else if (base instanceof ParameterSector) {
	    	// Example: mMainSector "ms12" with sector id "40" becomes "40" rather than "ms12,40".
	    	if (mMainSector != null && mMainSector.startsWith("ms")) {
	    		mMainSector = ""; // if only a mainSector is selected and the user search for sector, the mainSector has to removed
	    	}
	    	mMainSector += get(mMainSector, base.getId());
	    } else if (base instanceof ParameterLocation) {
	    	mLocation += get(mLocation, base.getId());					
	    } else if (base instanceof ParameterClassificationType) {
            mClassificationType += get(mClassificationType, base.getId());
        } else if (base instanceof ParameterPostalCode) {
	    	mPostalCode += get(mPostalCode, base.getId());					
	    }
		notifyDataSetChanged();
	}

	/**
	 * Drops every occurrence of the id from the matching list. Observers are notified even when
	 * the id was absent or the type matched nothing.
	 */
	public synchronized void remove(ParameterBase parameter) {
	    if (parameter instanceof ParameterQualification) {
	    	mQualification = remove(mQualification, parameter.getId());
	    } else if (parameter instanceof ParameterLang) {
	    	mLang = remove(mLang, parameter.getId());					
	    } else if (parameter instanceof ParameterExperience) {
	    	mExperience = remove(mExperience, parameter.getId());					
	    } else if (parameter instanceof ParameterMainSector) {
	    } else if (parameter instanceof ParameterSector) {
	    	mMainSector = remove(mMainSector, parameter.getId());					
	    } else if (parameter instanceof ParameterLocation) {
	    	mLocation = remove(mLocation, parameter.getId());					
	    } else if (parameter instanceof ParameterClassificationType) {
            mClassificationType = remove(mClassificationType, parameter.getId());
        } else if (parameter instanceof ParameterPostalCode) {
	    	mPostalCode = remove(mPostalCode, parameter.getId());					
	    }
	    notifyDataSetChanged();
	}
	
	/**
	 * Matches whole ids only, so "1" is not found in "12,21". It neither locks nor notifies, and
	 * ParameterMainSector and unmatched types give false.
	 */
	public boolean contains(ParameterBase parameter) {
		boolean isContains = false;
		if (parameter instanceof ParameterQualification) {
			isContains = contains(mQualification, parameter.getId());
		} else if (parameter instanceof ParameterLang) {
			isContains = contains(mLang, parameter.getId());
		} else if (parameter instanceof ParameterExperience) {
			isContains = contains(mExperience, parameter.getId());
		} else if (parameter instanceof ParameterMainSector) {
	    } else if (parameter instanceof ParameterSector) {
	    	isContains = contains(mMainSector, parameter.getId());			
	    } else if (parameter instanceof ParameterLocation) {
	    	isContains = contains(mLocation, parameter.getId());					
	    } else if (parameter instanceof ParameterClassificationType) {
            isContains = contains(mClassificationType, parameter.getId());
        } else if (parameter instanceof ParameterPostalCode) {
	    	isContains = contains(mPostalCode, parameter.getId());					
	    }
		return isContains;
	}

	/**
	 * Returns the piece to append: ",id" when origin already has content, otherwise just id. For
	 * example origin "3" and id "5" give ",5".
	 */
	private String get(String origin, String id) {
		String finalResult = "";
		if (!TextUtils.isEmpty(origin)) {
			finalResult += ",";
		}
		finalResult += id;
		return finalResult;
	}

	/**
	 * Rebuilds the list from the tokens that differ from toRemove, each followed by a comma, then
	 * cuts the last comma. Example: "3,5,3" without "3" builds "5," and returns "5". An empty
	 * origin splits to one empty token, builds ",", and returns "".
	 */
	private String remove(String origin, String toRemove) {
		StringBuilder finalResult = new StringBuilder("");
		String[] arrays = origin.split(",");
		String temp = "";
		for (int i = 0, leng = arrays.length; i < leng; i++) {
			temp = arrays[i];
			if (!LocalizedText.INSTANCE.equalsNullSafe(temp, toRemove)) {
				finalResult.append(temp).append(',');
			}
		}
		int length = finalResult.length();
		return length==0 ? "" : finalResult.substring(0, length - 1);
	}

	/**
	 * Exact token comparison through equalsNullSafe; the loop stops at the first match.
	 */
	private boolean contains(String origin, String toContains) {
		boolean isContain = false;
		String[] arrays = origin.split(",");
		for (String string : arrays) {
			if (LocalizedText.INSTANCE.equalsNullSafe(string, toContains)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

    /**
     * The suppression covers the raw HashMap. Keys are localized labels from string resources.
     * Values are descriptions resolved from the ParametersSearch lists; the main sector uses
     * id2Sectordescription and the other lists use id2description. Only non-empty string filters
     * are included, and the postal code is never included.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> calculateParamsForTracking() {
        Map<String, String> params = new HashMap();
        if (!TextUtils.isEmpty(mKeywords)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.hint_keyword), mKeywords);
        }
        if (!TextUtils.isEmpty(mMainSector)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.filter_main_sector), ParameterUtil.id2Sectordescription(ParametersSearch.getInstance().getParameterSector(), mMainSector));
        }
        if (!TextUtils.isEmpty(mLocation)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.filter_location), ParameterUtil.id2description(ParametersSearch.getInstance().getParameterLocation(), mLocation));
        }
        if (!TextUtils.isEmpty(mQualification)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.filter_qualification), ParameterUtil.id2description(ParametersSearch.getInstance().getParameterQualification(), mQualification));
        }
        if (!TextUtils.isEmpty(mLang)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.filter_lang), ParameterUtil.id2description(ParametersSearch.getInstance().getParameterLang(), mLang));
        }
        if (!TextUtils.isEmpty(mExperience)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.filter_experience), ParameterUtil.id2description(ParametersSearch.getInstance().getParameterExperience(), mExperience));
        }
        if (!TextUtils.isEmpty(mClassificationType)) {
            params.put(Application.Companion.getInstance().getAppString(R.string.filter_classification_type), ParameterUtil.id2description(ParametersSearch.getInstance().getParameterClassificationType(), mClassificationType));
        }
        // All six checkboxes are added whatever their value, as "true" or "false".
        params.put(Application.Companion.getInstance().getAppString(R.string.filter_extra_checkbox1), String.valueOf(mCheckBox1));
        params.put(Application.Companion.getInstance().getAppString(R.string.filter_extra_checkbox2), String.valueOf(mCheckBox2));
        params.put(Application.Companion.getInstance().getAppString(R.string.filter_extra_checkbox3), String.valueOf(mCheckBox3));
        params.put(Application.Companion.getInstance().getAppString(R.string.filter_extra_checkbox4), String.valueOf(mCheckBox4));
        params.put(Application.Companion.getInstance().getAppString(R.string.filter_extra_checkbox5), String.valueOf(mCheckBox5));
        params.put(Application.Companion.getInstance().getAppString(R.string.filter_extra_checkbox6), String.valueOf(mCheckBox6));
        return params;
    }
}

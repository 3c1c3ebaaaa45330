/*
 * Keeps one shared set of lookup lists, ten kinds including cities, loaded once from the file
 * ParametersApplication.iso through ParameterUtil and written back by saveToFile. getInstance
 * creates the instance under a lock on first use and afterwards always returns that same object;
 * callers read and change the lists through the getters, and changes reach the file only when
 * saveToFile runs. A loaded object whose city list is null gets an empty one from ensureCity.
 */
package hu.dalronor.app.network.entity;

import android.util.Log;

import app.util.ParameterUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParametersApplication implements Serializable {
    private static final long serialVersionUID = -2920956138368687497L;

    /**
     * Also the lock object: the literal equals ParametersRegistration's TAG, and equal string
     * literals are one interned object, so both getInstance methods share one lock.
     */
    private static final String TAG = "ParametersRegistrations";

    private static final String FILE_NAME = "ParametersApplication.iso";

    /**
     * Set only inside the synchronized block of getInstance and never cleared, so later calls skip
     * the file.
     */
    private static ParametersApplication mInstance;

    public static ParametersApplication getInstance() {

        synchronized (TAG) {
            if (mInstance == null) {
                try {
                    // Any exception while loading is logged and handled like a missing file.
                    Object object = ParameterUtil.INSTANCE.loadObjectFromFile(FILE_NAME);
                    if (object != null) {
                        // A stored object of another class is ignored and an empty instance is
                        // created instead.
                        if (object instanceof ParametersApplication) {
                            mInstance = (ParametersApplication) object;
                            // Deserialization can leave mParameterCity null; ensureCity makes
                            // getParameterCity non-null before the instance is handed out.
                            mInstance.ensureCity();
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ParametersApplication", "getInstance", ex);
                }

                if (mInstance == null) {
                    mInstance = new ParametersApplication();
                }
            }

            return mInstance;
        }
    }

    public void ensureCity() {
        if (mParameterCity == null) {
            mParameterCity = new CopyOnWriteArrayList<ParameterCity>();
        }
    }

    private List<ParameterClassificationType> mParameterClassificationType;
    private List<ParameterLang> mParameterLang;
    private List<ParameterLangLevel> mParameterLangLevel;
    private List<ParameterLocation> mParameterLocation;
    private List<ParameterMainSector> mParameterMainSector;
    private List<ParameterPostalCode> mParameterPostalCode;
    private List<ParameterQualification> mParameterQualification;
    private List<ParameterExperience> mParameterExperience;
    private List<ParameterSector> mParameterSector;
    private List<ParameterCity> mParameterCity;

    /**
     * Every list starts as an empty CopyOnWriteArrayList, so getters on a new instance never
     * return null and iterating while another thread edits a list does not throw.
     */
    public ParametersApplication() {
        mParameterClassificationType = new CopyOnWriteArrayList<ParameterClassificationType>();
        mParameterLang = new CopyOnWriteArrayList<ParameterLang>();
        mParameterLangLevel = new CopyOnWriteArrayList<ParameterLangLevel>();
        mParameterLocation = new CopyOnWriteArrayList<ParameterLocation>();
        mParameterMainSector = new CopyOnWriteArrayList<ParameterMainSector>();
        mParameterPostalCode = new CopyOnWriteArrayList<ParameterPostalCode>();
        mParameterQualification = new CopyOnWriteArrayList<ParameterQualification>();
        mParameterExperience = new CopyOnWriteArrayList<ParameterExperience>();
        mParameterSector = new CopyOnWriteArrayList<ParameterSector>();
        mParameterCity = new CopyOnWriteArrayList<ParameterCity>();
    }

    public List<ParameterClassificationType> getParameterClassificationType() {
        return mParameterClassificationType;
    }

    public List<ParameterLang> getParameterLang() {
        return mParameterLang;
    }

    public List<ParameterLangLevel> getParameterLangLevel() {
        return mParameterLangLevel;
    }

    public List<ParameterLocation> getParameterLocation() {
        return mParameterLocation;
    }

    public List<ParameterMainSector> getParameterMainSector() {
        return mParameterMainSector;
    }

    public List<ParameterPostalCode> getParameterPostalCode() {
        return mParameterPostalCode;
    }

    public List<ParameterQualification> getParameterQualification() {
        return mParameterQualification;
    }

    public List<ParameterExperience> getParameterExperience() {
        return mParameterExperience;
    }

    public List<ParameterSector> getParameterSector() {
        return mParameterSector;
    }

    public List<ParameterCity> getParameterCity() {
        return mParameterCity;
    }

    public void saveToFile() {
        ParameterUtil.INSTANCE.saveObjectToFile(this, FILE_NAME);
    }
}

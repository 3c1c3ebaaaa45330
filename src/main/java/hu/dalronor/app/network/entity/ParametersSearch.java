/*
 * Holds the shared lookup lists used to resolve criterion ids into names, nine kinds in all,
 * loaded once from ParametersSearch.iso through ParameterUtil and written back by saveToFile.
 * NotificationItem reads these lists on each getAllNames call, so its text reflects whatever they
 * hold at that moment. getInstance builds the instance lazily under a lock and returns the same
 * object afterwards.
 */
package hu.dalronor.app.network.entity;

import android.util.Log;

import app.util.ParameterUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParametersSearch implements Serializable {
    private static final long serialVersionUID = 5849391597905863932L;

    /**
     * Used both as the log tag and as the lock object; unlike the other parameter holders, this
     * literal is not shared, so this class has its own lock.
     */
    private static final String TAG = "ParametersSearch";

    private static final String FILE_NAME = "ParametersSearch.iso";

    /**
     * Assigned only inside getInstance's synchronized block; once set, the file is not read again
     * in this process.
     */
    private static ParametersSearch mInstance;

    public static ParametersSearch getInstance() {

        synchronized (TAG) {
            if (mInstance == null) {
                try {
                    // Any exception from loading is logged and leads to an empty instance.
                    Object object = ParameterUtil.INSTANCE.loadObjectFromFile(FILE_NAME);
                    if (object != null) {
                        // A stored object of another type is ignored rather than cast.
                        if (object instanceof ParametersSearch) {
                            mInstance = (ParametersSearch) object;
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "getInstance", ex);
                }

                // Falls back to an empty instance when nothing usable was loaded, so getInstance
                // never returns null.
                if (mInstance == null) {
                    mInstance = new ParametersSearch();
                }
            }

            return mInstance;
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

    /**
     * Every list starts empty, so a fresh instance resolves no ids and getAllNames yields "".
     */
    public ParametersSearch() {
        mParameterClassificationType = new CopyOnWriteArrayList<ParameterClassificationType>();
        mParameterLang = new CopyOnWriteArrayList<ParameterLang>();
        mParameterLangLevel = new CopyOnWriteArrayList<ParameterLangLevel>();
        mParameterLocation = new CopyOnWriteArrayList<ParameterLocation>();
        mParameterMainSector = new CopyOnWriteArrayList<ParameterMainSector>();
        mParameterPostalCode = new CopyOnWriteArrayList<ParameterPostalCode>();
        mParameterQualification = new CopyOnWriteArrayList<ParameterQualification>();
        mParameterExperience = new CopyOnWriteArrayList<ParameterExperience>();
        mParameterSector = new CopyOnWriteArrayList<ParameterSector>();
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

    /**
     * Persists the current lists to the file getInstance loads from.
     */
    public void saveToFile() {
        ParameterUtil.INSTANCE.saveObjectToFile(this, FILE_NAME);
    }
}

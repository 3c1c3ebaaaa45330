/*
 * Keeps one shared set of nine lookup lists, the same kinds as ParametersSearch, loaded once from
 * ParametersRegistration.iso through ParameterUtil and saved back by saveToFile. getInstance fills
 * the instance on first call under a lock and then returns the same object each time; changes made
 * through the list getters stay in memory until saveToFile is called. Unlike ParametersApplication
 * it has no city list and no repair step after loading.
 */
package hu.dalronor.app.network.entity;

import android.util.Log;

import app.util.ParameterUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParametersRegistration implements Serializable {
    private static final long serialVersionUID = -4794243104353998076L;

    /**
     * Serves as the lock in getInstance; the same literal is ParametersApplication's TAG, and
     * interned equal literals make both classes lock one object.
     */
    private static final String TAG = "ParametersRegistrations";

    private static final String FILE_NAME = "ParametersRegistration.iso";

    /**
     * Written only inside getInstance's synchronized block and never reset.
     */
    private static ParametersRegistration mInstance;

    public static ParametersRegistration getInstance() {

        synchronized (TAG) {
            if (mInstance == null) {
                try {
                    // Loading errors are caught and logged, then handled as if no file existed.
                    Object object = ParameterUtil.INSTANCE.loadObjectFromFile(FILE_NAME);
                    if (object != null) {
                        // Only a ParametersRegistration or a subclass is accepted; anything else
                        // leads to the fresh empty instance below.
                        if (object instanceof ParametersRegistration) {
                            mInstance = (ParametersRegistration) object;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ParametersRegistration", "getInstance", ex);
                }

                if (mInstance == null) {
                    mInstance = new ParametersRegistration();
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
     * All lists start empty, so a new instance never hands out null lists.
     */
    public ParametersRegistration() {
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
     * Writes the whole instance, including in-place list edits, to the file getInstance reads.
     */
    public void saveToFile() {
        ParameterUtil.INSTANCE.saveObjectToFile(this, FILE_NAME);
    }
}

/*
 * Holds one process-wide list of Accentuated entries, created lazily by getInstance. addAll
 * replaces the whole content. getList hands out the live list, so callers see later changes and
 * can modify it. No observers are notified.
 */
package hu.dalronor.app.data.model;

import hu.dalronor.app.network.entity.Accentuated;

import java.util.ArrayList;
import java.util.List;

public class AccentuatedModel extends BaseModel {
    private static final long serialVersionUID = 5266274534010491427L;
    private static final String TAG = "AccentuatedModel";

    private static AccentuatedModel mInstance;

    private List<Accentuated> mList = new ArrayList<Accentuated>();

    public static AccentuatedModel getInstance() {
        // Locks on the TAG string constant, so concurrent first calls create a single instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new AccentuatedModel();
            }

            return mInstance;
        }
    }

    public List<Accentuated> getList() {
        return mList;
    }

    public void empty() {
        mList.clear();
    }

    public void addAll(List<Accentuated> list) {
        // A null list keeps the current contents instead of clearing them.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }
}

/*
 * Holds one process-wide advertisement list, created lazily by getInstance, which callers fill
 * with addAll and reset with empty.
 */
package hu.dalronor.app.data.model;

import hu.dalronor.app.network.entity.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class OffersForYouModel extends BaseModel {
    private static final String TAG = "SearchResultModel";
    private static OffersForYouModel mInstance;

    private static final long serialVersionUID = 3163044980567595306L;

    private List<Advertisement> mList = new ArrayList<>();

    public static OffersForYouModel getInstance() {
        // String literals are interned, so this lock is the same object
        // SearchResultModel.getInstance locks on.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new OffersForYouModel();
            }

            return mInstance;
        }
    }

    public List<Advertisement> getList() {
        // Returns the live list, so changes the caller makes alter the model itself.
        return mList;
    }

    public void empty() {
        mList.clear();
    }

    public void addAll(List<Advertisement> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }
}

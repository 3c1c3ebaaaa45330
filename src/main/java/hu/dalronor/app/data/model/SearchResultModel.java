/*
 * Holds one process-wide, lazily created list of search-result advertisements. addAll appends and
 * then calls notifyDataSetChanged, while empty clears without notifying.
 */
package hu.dalronor.app.data.model;

import hu.dalronor.app.network.entity.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class SearchResultModel extends BaseModel {
    private static final String TAG = "SearchResultModel";
    private static SearchResultModel mInstance;

    private static final long serialVersionUID = 3163044980567595306L;

    private List<Advertisement> mList = new ArrayList<>();

    public static SearchResultModel getInstance() {
        // The interned literal makes this the same lock that OffersForYouModel.getInstance uses.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new SearchResultModel();
            }

            return mInstance;
        }
    }

    public List<Advertisement> getList() {
        return mList;
    }

    public void empty() {
        mList.clear();
    }

    public void addAll(List<Advertisement> list) {
        // A null list is ignored and triggers no notification.
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}

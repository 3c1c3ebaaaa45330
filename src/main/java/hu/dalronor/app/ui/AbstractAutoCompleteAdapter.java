/*
 * Adds suggestion filtering to an adapter. The filter asks the subclass for the items matching a
 * query, copies them into mFilteredData and then refreshes the list. Android's Filter calls
 * performFiltering on a worker thread and publishResults on the main thread, so only
 * publishResults changes the shown data.
 */
package hu.dalronor.app.ui;

import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAutoCompleteAdapter<E> extends AbstractAdapter implements Filterable {

    protected List<E> mFilteredData = new ArrayList<E>();

    @Override
    public Filter getFilter() {
        return mSuggestionFilter;
    }

    private Filter mSuggestionFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence filterQuery) {
            List<E> suggestionList = getFilteredList(filterQuery);
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestionList;
            filterResults.count = suggestionList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // A null result leaves the previous suggestions on screen.
            if (results.values != null) {
                List<E> resultData = (List<E>) results.values;
                mFilteredData.clear();
                mFilteredData.addAll(resultData);
                notifyDataSetChanged();

            }

        }

    };

    /**
     * Must return a list, never null, because performFiltering reads its size straight away.
     */
    protected abstract List<E> getFilteredList(CharSequence filterQuery);
}

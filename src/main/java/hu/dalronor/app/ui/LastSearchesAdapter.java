/*
 * Lists recent searches, reading the count and the items from the shared last-searches model on
 * every call rather than keeping a copy. The list therefore shows model changes only after
 * notifyDataSetChanged. Each row shows keywords, a place and categories, and hides any of them
 * that is null or empty. Filter searches take the place and categories from getLocation and
 * makeCategoryString. Other searches take them from getCity and getCategories.
 */
package hu.dalronor.app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.network.entity.SearchItem;

public class LastSearchesAdapter extends AbstractAdapter {

    @Override
    public int getCount() {
        return Application.getLastSearchesModel().size();
    }

    @Override
    public Object getItem(int position) {
        return Application.getLastSearchesModel().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.last_search_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mKeywords = (TextView) convertView.findViewById(R.id.keywords);
            viewHolder.mCity = (TextView) convertView.findViewById(R.id.city);
            viewHolder.mCategories = (TextView) convertView.findViewById(R.id.categories);
            viewHolder.mSeparator = (ImageView) convertView.findViewById(R.id.separator);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchItem searchItem = (SearchItem) getItem(position);

        // TextUtils.isEmpty is true for both null and "", so either one hides the keywords line.
        if (TextUtils.isEmpty(searchItem.getKeywords())) {
            viewHolder.mKeywords.setVisibility(View.GONE);
        } else {
            viewHolder.mKeywords.setVisibility(View.VISIBLE);
            viewHolder.mKeywords.setText(searchItem.getKeywords());

        }

        if (searchItem.isFilter()) {
            viewHolder.mCity.setText(searchItem.getLocation());
            viewHolder.mCategories.setText(searchItem.makeCategoryString());
        } else {
            viewHolder.mCity.setText(searchItem.getCity());
            viewHolder.mCategories.setText(searchItem.getCategories());
        }

        // Checks the text now on the view, so the same hiding rule covers both sources for the
        // place.
        if (TextUtils.isEmpty(viewHolder.mCity.getText())) {
            viewHolder.mCity.setVisibility(View.GONE);
        } else {
            viewHolder.mCity.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(viewHolder.mCategories.getText())) {
            viewHolder.mCategories.setVisibility(View.GONE);
        } else {
            viewHolder.mCategories.setVisibility(View.VISIBLE);
        }

        // With 5 searches, only position 4 hides its separator. INVISIBLE keeps the separator's
        // space, unlike GONE.
        if (position == Application.getLastSearchesModel().size() - 1) {
            viewHolder.mSeparator.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mSeparator.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView mKeywords;
        public TextView mCity;
        public TextView mCategories;
        public ImageView mSeparator;
    }
}

/*
 * Shows either cities or postal codes in one list, with the same row layout for both. Whichever
 * add method ran last sets the mode. getCount, getItem and getView then read only that mode's
 * list, and the other list keeps its old contents. Each row shows a name and a separator line, and
 * the separator is hidden on the last row.
 */
package hu.dalronor.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.R;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterCity;

import java.util.ArrayList;
import java.util.List;

public class CityOffersAdapter extends AbstractAdapter {

    /**
     * False at start, so an adapter that has never been filled reports the size of the empty
     * postal-code list.
     */
    private boolean mCityMode;

    private List<ParameterCity> mList = new ArrayList<ParameterCity>();
    private List<ParameterBase> mListPostalCode = new ArrayList<ParameterBase>();

    @Override
    public int getCount() {
        return mCityMode ? mList.size() : mListPostalCode.size();
    }

    @Override
    public Object getItem(int position) {
        return mCityMode ? mList.get(position) : mListPostalCode.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row gets its holder built once and stored as the view's tag. Recycled rows reuse
        // that holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.city_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mSeparator = (ImageView) convertView.findViewById(R.id.separator);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mCityMode) {
            ParameterCity city = (ParameterCity) getItem(position);
            viewHolder.mName.setText(city.getCity());

            // With 3 cities, only position 2 hides the separator. Every other row sets it back to
            // VISIBLE, because a recycled row may still carry GONE.
            if (position == mList.size() - 1) {
                viewHolder.mSeparator.setVisibility(View.GONE);
            } else {
                viewHolder.mSeparator.setVisibility(View.VISIBLE);
            }

        } else {
            ParameterBase postCode = (ParameterBase) getItem(position);
            viewHolder.mName.setText(postCode.getValue());

            if (position == mListPostalCode.size() - 1) {
                viewHolder.mSeparator.setVisibility(View.GONE);
            } else {
                viewHolder.mSeparator.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown.
     */
    public void addAllCities(List<ParameterCity> cities) {
        mCityMode = true;
        mList.clear();
        mList.addAll(cities);
        notifyDataSetChanged();
    }

    public void addAllPostCodes(List<ParameterBase> postCodes) {
        mCityMode = false;
        mListPostalCode.clear();
        mListPostalCode.addAll(postCodes);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView mName;
        public ImageView mSeparator;
    }
}

/*
 * Backs a list of menu rows with MenuItem objects and reuses row views through a ViewHolder stored
 * in each view's tag. getView inflates a row only when no recycled view is offered, then binds the
 * icon, name and two descriptions by position, and the last row hides its separator. addAll
 * replaces the whole contents and triggers a refresh.
 */
package hu.dalronor.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.AbstractAdapter;
import hu.dalronor.app.ui.data.MenuItem;
import hu.dalronor.app.ui.widget.VisibilityTextView;
import hu.dalronor.app.FontRegistry;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends AbstractAdapter {

    private static class ViewHolder {

        public final ImageView icon;
        public final TextView name;
        public final VisibilityTextView description1;
        public final VisibilityTextView description2;
        public final ImageView separator;

        /**
         * Fonts are set once per inflated row here, so binding a recycled row does not repeat the
         * work.
         */
        public ViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.icon);
            name = (TextView) convertView.findViewById(R.id.name);
            description1 = (VisibilityTextView) convertView.findViewById(R.id.description1);
            description2 = (VisibilityTextView) convertView.findViewById(R.id.description2);
            separator = (ImageView) convertView.findViewById(R.id.separator);

            name.setTypeface(FontRegistry.Regular);
            description1.setTypeface(FontRegistry.Bold);
            description2.setTypeface(FontRegistry.Regular);
        }

    }

    /**
     * addAll copies the entries into this list, so later changes to the caller's list do not show
     * up until addAll is called again.
     */
    private List<MenuItem> mList = new ArrayList<MenuItem>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever addAll reorders or replaces the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(parent);
        }

        // Every view reaching here carries a ViewHolder, because newView tags each row it
        // inflates.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        bindView(position, viewHolder);

        return convertView;
    }

    private View newView(ViewGroup parent) {
        View convertView = mInflater.inflate(R.layout.menu_item, parent, false);
        convertView.setTag(new ViewHolder(convertView));

        return convertView;
    }

    private void bindView(int position, ViewHolder viewHolder) {
        MenuItem item = (MenuItem) getItem(position);

        viewHolder.icon.setImageResource(item.getIcon());
        viewHolder.name.setText(item.getName());
        viewHolder.description1.setText(item.getDescription1());
        viewHolder.description2.setText(item.getDescription2());
        // Only the last row hides its separator. With 3 items, position 2 equals getCount() - 1
        // and gets INVISIBLE, which keeps its space in the layout.
        viewHolder.separator.setVisibility(position == getCount() - 1
                ? View.INVISIBLE
                : View.VISIBLE);
    }

    public void addAll(List<MenuItem> list) {
        // Clearing first means an empty list empties the menu. notifyDataSetChanged then makes the
        // list query getCount and getView again.
        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }

}

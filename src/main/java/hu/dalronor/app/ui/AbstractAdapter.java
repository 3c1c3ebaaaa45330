/*
 * Base for the list adapters here, giving each one a layout inflater built from the application
 * instance.
 */
package hu.dalronor.app.ui;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import hu.dalronor.app.Application;

public abstract class AbstractAdapter extends BaseAdapter {

    protected LayoutInflater mInflater = LayoutInflater.from(Application.Companion.getInstance());

}

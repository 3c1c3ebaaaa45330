/*
 * A FrameLayout row that shows one hobby name with a delete button. Each constructor creates the
 * view cache map before calling init, which inflates the layout and, outside layout-editor
 * preview, sets the regular font on the title. All lookups here go through _$_findCachedViewById,
 * so each child is searched once and then read from the map. setHobby sets the text and wires the
 * delete button, and getTitle reads the text back.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

public final class HobbyView extends FrameLayout {
    /**
     * Id-to-view map read and filled by _$_findCachedViewById; init already uses that method, so
     * every constructor assigns the map before calling init.
     */
    public Map _$_findViewCache;

    public HobbyView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public HobbyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public HobbyView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        View.inflate(context, R.layout.widget_hobby, this);
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this._$_findCachedViewById(R.id.title)).setTypeface(AppFonts.INSTANCE.getRegularFont());
    }

    // Looks up a child view by id and caches the result
    public View _$_findCachedViewById(int n) {
        // Cache hits skip the tree search; a miss searches and stores only non-null views, so an
        // id missing from the layout is searched each time. Stored views stay in the map for the
        // life of this object.
        Map map = this._$_findViewCache;
        View view2 = (View)map.get(n);
        View view = view2;
        if (view2 == null) {
            view = this.findViewById(n);
            if (view != null) {
                map.put(n, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Returns whatever the title shows at that moment, so before setHobby it is the layout's
     * initial text.
     */
    public final String getTitle() {
        return ((TextView)this._$_findCachedViewById(R.id.title)).getText().toString();
    }

    /**
     * Both arguments are checked before any view changes. Tagging the delete button with this row
     * lets a shared listener, which receives the clicked button, read the HobbyView back with
     * getTag(R.id.tag_data) and, for example, call getTitle on it.
     */
    public final void setHobby(String string, View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(string, "text");
        Intrinsics.checkNotNullParameter(onClickListener, "deleteListener");
        ((TextView)this._$_findCachedViewById(R.id.title)).setText((CharSequence)string);
        ((ImageView)this._$_findCachedViewById(R.id.delete)).setOnClickListener(onClickListener);
        ((ImageView)this._$_findCachedViewById(R.id.delete)).setTag(R.id.tag_data, (Object)this);
    }
}

/*
 * A FrameLayout row that shows one language with its level, both resolved from codes through
 * ParameterRepository, plus an edit button. Each constructor creates the view cache and calls
 * init, which inflates the layout and, outside layout-editor preview, sets a medium font on the
 * title and a light font on the level. bind reads the language and level codes from the entity,
 * looks up their display names and attaches the entity and the click listener to the edit button.
 */
package hu.dalronor.employee.ui.widget;

import a8.LookupItem;
import a8.ParameterRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import n8.LangEntity;

import u7.AppFonts;

public final class LanguageView extends FrameLayout {
    public Map _$_findViewCache;

    public LanguageView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public LanguageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public LanguageView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        View.inflate((Context)context, (int)R.layout.widget_language, this);
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this.findViewById(R.id.title)).setTypeface(AppFonts.INSTANCE.getMediumFont());
        ((TextView)this.findViewById(R.id.level)).setTypeface(AppFonts.INSTANCE.getLightFont());
    }

    public final void bind(LangEntity langEntity, View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(langEntity, "langEntity");
        Intrinsics.checkNotNullParameter(onClickListener, "editListener");
        TextView titleView = (TextView)this.findViewById(R.id.title);
        ParameterRepository parameterRepository = ParameterRepository.INSTANCE;
        String languageCode = langEntity.getLanguageCode();
        // A null language code fails here with an exception, before any text is changed.
        Intrinsics.checkNotNull(languageCode);
        LookupItem language = parameterRepository.findLanguage(languageCode);
        // An unknown code leaves the title as it was, so a reused row keeps its previous language
        // name.
        if (language != null) {
            titleView.setText((CharSequence) language.getName());
        }
        TextView levelView = (TextView)this.findViewById(R.id.level);
        String levelCode = langEntity.getLevelCode();
        // The level code has the same non-null requirement; when it fails, the title may already
        // have been updated.
        Intrinsics.checkNotNull(levelCode);
        LookupItem level = parameterRepository.findLanguageLevel(levelCode);
        if (level != null) {
            levelView.setText((CharSequence)level.getName());
        }
        // The entity is stored under R.id.tag_data so the shared edit listener can tell from the
        // clicked view which language was tapped.
        View editButton = this.findViewById(R.id.edit);
        ((View) editButton).setTag(R.id.tag_data, (Object)langEntity);
        ((View) editButton).setOnClickListener(onClickListener);
    }
}

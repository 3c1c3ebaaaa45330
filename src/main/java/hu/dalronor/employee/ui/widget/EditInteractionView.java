/*
 * Edits an introduction text and keeps a counter below it showing how many characters remain of
 * the limit in R.integer.introduction_length. A TextWatcher calls updateRemainingCount after every
 * edit. setupViews and setInteractionText also call it directly, so the counter is right before
 * the first keystroke. Children are looked up through findCachedView.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.app.FontRegistry;

/**
 * View to add introduction text
 */
public final class EditInteractionView extends FrameLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();



    public EditInteractionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupViews(context);
    }

    public EditInteractionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context)
    {
        inflate(context, R.layout.widget_edit_interaction, this);

        // In preview, the fonts, the watcher and the initial counter are all skipped.
        if (isInEditMode())
        {
            return;
        }

        ((EditText)findCachedView(R.id.introductionEditText)).setTypeface(FontRegistry.lightTypeface);
        ((TextView)findCachedView(R.id.remainedTextView)).setTypeface(FontRegistry.lightTypeface);

        EditText introductionEditText = (EditText)findCachedView(R.id.introductionEditText);
        introductionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after the edit is applied, so s already holds the final text and its current
            // length.
            @Override
            public void afterTextChanged(Editable s) {

                updateRemainingCount(s);
            }

        });

        // The watcher only reacts to later changes, so the counter is seeded once here from the
        // current text.
        updateRemainingCount(((EditText)findCachedView(R.id.introductionEditText)).getText());


    }

    /**
     * Null results are not cached, so an id that is not found is searched again on the next call.
     */
    public View findCachedView(int id) {
        View resultView = viewCache.get(id);
        if (resultView == null) {
            resultView = findViewById(id);
            if (resultView != null) {
                viewCache.put(id, resultView);
            }
        }
        return resultView;
    }

    /**
     * setText also notifies the watcher; the direct call keeps the counter in step with the new
     * text as well.
     */
    public  void setInteractionText(String introductionStr)
    {

        ((EditText)findCachedView(R.id.introductionEditText)).setText(introductionStr);
        updateRemainingCount(((EditText)findCachedView(R.id.introductionEditText)).getText());
    }

    public String getInteractionText()
    {

        return ((EditText)findCachedView(R.id.introductionEditText)).getText().toString();
    }

    /**
     * Example: with a limit of 300 and 120 characters typed, the formatted string receives 180; at
     * exactly 300, the separate max text is shown instead of a count of 0. A null s counts as
     * length 0.
     */
    private void updateRemainingCount(Editable s)
    {
        int length = s != null ? s.length() : 0;
        // The limit is read from resources on each call rather than stored.
        int maxLength = getResources().getInteger(R.integer.introduction_length);

        CharSequence remainedText;
        if (length == maxLength) {
            remainedText = getResources().getText(R.string.edit_interaction_remained_text_max);
        } else {
            remainedText = getResources().getString(
                    R.string.edit_interaction_remained_text, maxLength - length);
        }
        ((TextView)findCachedView(R.id.remainedTextView)).setText(remainedText);

    }

}

/*
 * A single numeric input for a salary. setSalary fills the field only with positive values, and
 * getSalary parses the entered text back to an int, treating an empty field as 0. No fonts are
 * set, and setup runs the same in preview.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;


/**
 * View for entering a custom salary
 */
public final class CustomSalaryView extends FrameLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public CustomSalaryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupViews(context);
    }

    public CustomSalaryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context)
    {
        inflate(context, R.layout.widget_custom_salary, this);


    }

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
     * Zero or negative values leave the field untouched, so setSalary(0) after setSalary(500)
     * still shows 500.
     */
    public void setSalary(int value)
    {
        if (value > 0) {
            ((EditText) findCachedView(R.id.salaryEditText)).setText(String.valueOf(value));
        }
    }

    /**
     * For example, "" gives 0 and "450000" gives 450000; text that is not a valid int, such as a
     * number above Integer.MAX_VALUE, makes Integer.parseInt throw NumberFormatException.
     */
    public int getSalary()
    {
        String inputText = ((EditText)findCachedView(R.id.salaryEditText)).getText().toString();

        return inputText.length() > 0 ? Integer.parseInt(inputText) : 0;
    }
}

/*
 * Attaches the watcher to a plain EditText and checks the text after each setText. The result icon
 * is stored in the field's tag so the test can reach it later, and Config sets a plain Application
 * for Robolectric.
 */
package hu.dalronor.profile.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The salary field's rule: digits only, at most seven, grouped in threes; an edit hides the last save's result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SalaryInputWatcherTest {

    private EditText field() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        ImageView result = new ImageView(RuntimeEnvironment.getApplication());
        text.setTag(result);
        // The 7 passed here is the digit cap that the second test checks.
        text.addTextChangedListener(new SalaryInputWatcher(text, 7, result));
        return text;
    }

    @Test
    public void groupsDigitsInThreesAndDropsOtherCharacters() {
        EditText text = field();
        // The letter o is dropped, leaving 35000, which is grouped from the right as 35 000.
        text.setText("35o000");
        assertEquals("35 000", text.getText().toString());
        text.setText("1200000");
        assertEquals("1 200 000", text.getText().toString());
    }

    @Test
    public void keepsAtMostSevenDigitsAndHidesTheSaveResult() {
        EditText text = field();
        ImageView result = (ImageView) text.getTag();
        result.setVisibility(View.VISIBLE);
        // Nine digits are cut to the first seven, 1234567, which is grouped as 1 234 567. The edit
        // should also set the result icon to GONE.
        text.setText("123456789");
        assertEquals("1 234 567", text.getText().toString());
        assertEquals(View.GONE, result.getVisibility());
    }
}

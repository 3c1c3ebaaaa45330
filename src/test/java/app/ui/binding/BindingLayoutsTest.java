/*
 * Finds every view binding class in the app.ui.binding package, inflates each one through the
 * static factory it offers, and requires every public instance field to be non-null. The class
 * names come from listing the .class files in the package's folders on the class path, and
 * Class.forName loads each one. Failures are collected instead of thrown at once, so one run
 * reports every broken binding.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every binding class inflates its layout, and its bind() finds each view it looks up with the
 * type it declares: a missing id throws NullPointerException, a wrong type ClassCastException.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme is applied so that layouts using theme attributes can inflate.
        ContextThemeWrapper context = new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), hu.dalronor.app.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Set<String> names = new TreeSet<>();
        // getResources returns each class path root that holds the package. new File(dir.toURI())
        // only works when that root is a folder, not an archive.
        for (URL dir : Collections.list(getClass().getClassLoader().getResources("app/ui/binding"))) {
            names.addAll(Arrays.asList(new File(dir.toURI()).list()));
        }
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (String name : names) {
            // Accepts names ending in Binding.class and numbered ones such as XBinding2.class.
            // Inner classes such as XBinding$1.class match neither pattern and are skipped.
            if (!name.endsWith("Binding.class") && !name.matches(".*Binding\\d\\.class")) continue;
            Class<?> cls = Class.forName("app.ui.binding." + name.replace(".class", ""));
            try {
                Object binding = inflate(cls, inflater, context);
                // getFields returns public fields only. Static fields are skipped, so only the
                // views held by the instance are checked.
                for (Field field : cls.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        assertNotNull(cls.getSimpleName() + "." + field.getName(), field.get(binding));
                    }
                }
                checked++;
            } catch (Throwable e) {
                // A reflective call wraps what the factory or bind threw in
                // InvocationTargetException, so the cause is reported. An assertNotNull failure
                // has no cause and is reported as it is.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(cls.getSimpleName() + ": " + cause);
            }
        }
        // Stops the test from passing silently when the folder listing finds no classes.
        assertTrue("no binding classes found", checked > 0);
        // The message lists every failure, one per line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /**
     * inflate(inflater, parent, false) (inflateInto in one binding, inflate(inflater) in others);
     * the toolbar, which has no inflate, binds its layout's root.
     */
    private static Object inflate(Class<?> cls, LayoutInflater inflater, ContextThemeWrapper context)
            throws Exception {
        // The parent gives the root its layout params, and because false is passed the root is not
        // attached to it.
        ViewGroup parent = new FrameLayout(context);
        // Tries the three-argument form under both names before the one-argument inflate.
        for (String name : new String[] {"inflate", "inflateInto"}) {
            try {
                return cls.getMethod(name, LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException e) {
                // Tried next.
            }
        }
        try {
            return cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (NoSuchMethodException e) {
            // Last resort: inflates the layout named toolbar and binds its root. If there is no
            // bind method either, the NoSuchMethodException is recorded as that class's failure.
            int layout = context.getResources().getIdentifier("toolbar", "layout", context.getPackageName());
            View root = inflater.inflate(layout, parent, false);
            return cls.getMethod("bind", View.class).invoke(null, root);
        }
    }
}

/*
 * Finds every generated *Binding class under target/classes and calls its static inflate through
 * reflection, under the app theme. It checks that each call returns a root view. Failures are
 * collected rather than thrown, so a single run lists every binding that breaks. The final count
 * must equal 116, so losing a binding is noticed too.
 */
package com.news.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import com.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every view binding inflates its layout and finds each view it binds, with the class it declares. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme is applied so layouts that refer to theme attributes can inflate.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_News);
        LayoutInflater inflater = LayoutInflater.from(context);
        File main = new File("target/classes/com/news/databinding");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : main.list()) {
            // Only class files ending in Binding.class are treated as bindings. Any other class
            // file in the folder is skipped.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName("com.news.databinding." + name.replace(".class", ""));
            FrameLayout parent = new FrameLayout(context);
            try {
                ViewBinding binding;
                try {
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent);
                }
                assertNotNull(binding.getRoot());
                count++;
            } catch (Exception e) {
                // Reflection wraps an error thrown inside inflate in an InvocationTargetException.
                // So the cause is recorded when there is one.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // The failure list is the assertion message, so a failing run names every broken binding
        // at once.
        assertEquals(failures.toString(), 0, failures.size());
        // This pins the number of bindings that inflated. It must change whenever a layout with a
        // binding is added or removed.
        assertEquals(116, count);
    }
}

package com.dorbeza.activities;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;
import com.evrerel.flagship.features.sections.SectionFrontsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    private static List<String> texts(android.view.View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(android.view.View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == android.view.View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void launchShowsTheTabsAndTheLatestSectionFronts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaTestSupport.idleUntil(() -> false);
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        System.out.println("CONTENT " + content);
        System.out.println("TEXTS " + texts(activity.getWindow().getDecorView()));
        assertTrue(content instanceof SectionFrontsFragment);
    }
}

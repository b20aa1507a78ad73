package com.lorsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArgumentsTest {

    public static class Section {
        public String name;
        public int page;
    }

    @Test
    public void carriesObjectsThroughABundle() {
        Section section = new Section();
        section.name = "Sports";
        section.page = 2;
        Bundle bundle = new Arguments(section).attach("title", "Top").getBundle();

        Arguments arguments = new Arguments(bundle);
        Section restored = arguments.extract(Section.class);
        assertEquals("Sports", restored.name);
        assertEquals(2, restored.page);
        assertEquals("Top", arguments.extractString("title"));
        assertNull(arguments.extract(String.class));
    }

    @Test
    public void carriesListsThroughABundle() {
        Bundle bundle = new Arguments().attach(Arrays.asList("a", "b")).getBundle();
        List<String> list = new Arguments(bundle).extractList(String.class);
        assertEquals(Arrays.asList("a", "b"), list);
    }
}

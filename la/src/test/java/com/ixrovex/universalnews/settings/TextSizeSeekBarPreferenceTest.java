/*
 * Checks the mapping both ways between a stored article text size in sp and the position of the
 * preference's seek bar. A saved size sets the bar, a dragged bar resizes the sample text and is
 * saved when the drag ends, and with nothing saved the bar starts at the body text size.
 */
package com.ixrovex.universalnews.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvarix.next.R;
import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TextSizeSeekBarPreferenceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void showsTheSavedSizeAndSavesTheSizeDraggedTo() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously, so the value is stored before the preference reads it
        // while building its view.
        preferences.edit().putInt("prefernece_article_text_size", 22).commit();

        TextSizeSeekBarPreference preference =
                new TextSizeSeekBarPreference(app, Robolectric.buildAttributeSet().build());
        View view = preference.getView(null, new FrameLayout(app));
        SeekBar bar = view.findViewById(R.id.sbTextSizeSelector);
        // 12 to 32 sp on a bar of 100: five steps a size.
        assertEquals(50, bar.getProgress());

        // Progress 75 is 15 steps of five, so 12 + 15 = 27 sp; at the default density one sp is
        // one pixel, so getTextSize returns 27.
        bar.setProgress(75);
        assertEquals(27f, ((TextView) view.findViewById(R.id.tvManualFontSummary)).getTextSize(), 0f);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Saving happens when the drag stops. The wait polls until the stored value reads 27, so
        // the write need not finish inside the listener call.
        LaTestSupport.idleUntil(() -> preferences.getInt("prefernece_article_text_size", 0) == 27);
        assertEquals(27, preferences.getInt("prefernece_article_text_size", 0));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void withNoSavedSizeShowsTheBodyTextSizeOnADenseScreen() {
        Application app = RuntimeEnvironment.getApplication();
        TextSizeSeekBarPreference preference =
                new TextSizeSeekBarPreference(app, Robolectric.buildAttributeSet().build());
        // Under xxhdpi, 18 sp is 54 pixels, so an expected progress of 30 shows that the bar is
        // set from the size in sp, not in pixels.
        SeekBar bar = preference.getView(null, new FrameLayout(app)).findViewById(R.id.sbTextSizeSelector);
        // The body text is 18sp: six sizes above the 12sp minimum.
        assertEquals(30, bar.getProgress());
    }
}

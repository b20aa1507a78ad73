/*
 * Loads one article through ArticlesFragment in an ArticleHost, measures the size a paragraph is
 * drawn at, and picks the last entry of a FontSizeDialog. The pick must reach the dialog's
 * listener, set the static GlobalFontAdjustmentSpan.fontSizeAdjustment and close the dialog. It
 * must also make the paragraph lay out again at its old size times 1 + adjustment × STEP.
 * effectiveSize reads that size by applying the paragraph's metric spans to a copy of its paint.
 * tearDown puts the static adjustment back to 0 and resets ArticleHost, as a static value outlives
 * the test that set it.
 */
package com.evrerel.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.ArticleHost;
import com.evrerel.flagship.features.articles.ArticlesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 7: the font-size dialog resizes the article text on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h3000dp")
public class FontSizeDialogTest {
    /**
     * Used both to wait for the article and to find its TextView.
     */
    static final String PARAGRAPH = "Early returns on election night showed the housing measure ahead by two points.";

    @After
    public void tearDown() {
        GlobalFontAdjustmentSpan.fontSizeAdjustment = 0;
        ArticleHost.reset();
    }

    @Test
    public void pickingTheLargestSizeEnlargesTheArticleText() throws Exception {
        ArticleHost host = Robolectric.buildActivity(ArticleHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, ArticlesFragment.create(
                        Collections.singletonList(LaTesting.storyUrl("election-measure-tight-race")), 0))
                .commitNow();
        LaTesting.waitFor(() -> LaTesting.texts(host.getWindow().getDecorView()).contains(PARAGRAPH),
                host.getWindow().getDecorView());
        TextView paragraph = LaTesting.findText(host.getWindow().getDecorView(), PARAGRAPH);
        float before = effectiveSize(paragraph);
        // Kept so the wait further down can tell a fresh layout by reference.
        android.text.Layout layoutBefore = paragraph.getLayout();

        final List<Integer> picked = new ArrayList<>();
        // picked::add records every adjustment the dialog reports.
        new FontSizeDialog(host, picked::add, 0).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        int sizes = dialog.getListView().getAdapter().getCount();
        // The normal size (adjustment 0) is the one checked.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(sizes - 1);

        // Position i stands for adjustment i + MIN_ADJUSTMENT, so the last position gives sizes -
        // 1 + MIN_ADJUSTMENT; with adjustment 0 at position 1, a dialog of 5 sizes would give 3.
        int largest = sizes - 1 + FontSizeDialog.MIN_ADJUSTMENT;
        assertEquals(Collections.singletonList(largest), picked);
        assertEquals(largest, GlobalFontAdjustmentSpan.fontSizeAdjustment);
        // The text on screen is laid out again, at the larger size.
        LaTesting.waitFor(() -> {
            TextView now = LaTesting.findText(host.getWindow().getDecorView(), PARAGRAPH);
            return now != null && now.getLayout() != null && now.getLayout() != layoutBefore;
        }, host.getWindow().getDecorView());
        TextView after = LaTesting.findText(host.getWindow().getDecorView(), PARAGRAPH);
        // The size before the pick is scaled by 1 + largest × STEP, with 0.01 of tolerance for
        // float rounding; with largest 3 the text grows by three steps of its old size.
        assertEquals(before * (1 + largest * GlobalFontAdjustmentSpan.STEP), effectiveSize(after), 0.01f);
        assertTrue(!dialog.isShowing());
    }

    /** The size the paragraph's first character is drawn at, after the spans on it. */
    private static float effectiveSize(TextView view) {
        // A copy of the view's paint, so the spans' updateMeasureState changes only the copy and
        // not what the view draws with.
        android.text.TextPaint paint = new android.text.TextPaint(view.getPaint());
        android.text.Spanned text = (android.text.Spanned) view.getText();
        // Only spans covering the first character, [0, 1), are applied, in getSpans order.
        for (android.text.style.MetricAffectingSpan span
                : text.getSpans(0, 1, android.text.style.MetricAffectingSpan.class)) {
            span.updateMeasureState(paint);
        }
        return paint.getTextSize();
    }
}

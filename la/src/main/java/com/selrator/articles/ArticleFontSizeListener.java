/*
 * Applies a font size picked in the font-size dialog. It stores the size in the shared adjustment
 * field, saves it to the font manager's private preferences, and then re-applies the adjustment to
 * the activity's content view.
 */
package com.selrator.articles;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.selrator.maincontroller.R;
import com.evrerel.text.FontSizeDialog;
import com.evrerel.text.GlobalFontAdjustmentSpan;

final class ArticleFontSizeListener implements FontSizeDialog.OnFontSizeChangedListener {
  final ArticlesActivity activity;

  ArticleFontSizeListener(ArticlesActivity a) {
    activity = a;
  }

  @Override
  public void onFontSizeChanged(int size) {
    FontSizeManager fontSizeManager = activity.fontManager;
    View content = activity.findViewById(R.id.content);
    GlobalFontAdjustmentSpan.fontSizeAdjustment = size;
    // The preferences come from the font manager's own context, so the size outlives this
    // activity; apply() writes them in the background.
    SharedPreferences preferences = fontSizeManager.context.getSharedPreferences(FontSizeManager.FONT_PREFERENCES, Context.MODE_PRIVATE);
    preferences.edit().putInt(FontSizeManager.FONT_SIZE, size).apply();
    GlobalFontAdjustmentSpan.onTextSizeChanged(GlobalFontAdjustmentSpan.fontSizeAdjustment, content);
  }
}

/*
 * Holds one shared set of seven typefaces for parts of an article page, reached through
 * getInstance. getInstance builds the instance on its first call and returns that same object
 * afterwards. The getters and setters read and write fields on that shared instance, so a typeface
 * set by one caller is seen by every other caller.
 */
package com.ixrovex.universalnews.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoadSingleton {
    /**
     * Null until the first getInstance call; being static, it lasts as long as the class stays
     * loaded.
     */
    private static FontLoadSingleton mInstance = null;
    private Typeface tfArticleTitle, tfFirstChar, tfDateLine, tfByLine, tfCopyright,
            tfTopicTitle, tfAdvertisementLabel;

    private FontLoadSingleton(Context context) {
        loadFonts(context);
    }

    public static FontLoadSingleton getInstance(Context context) {
        if (mInstance == null) {
            // The application context is passed instead of the caller's, so this long-lived
            // instance does not keep an activity's context alive.
            mInstance = new FontLoadSingleton(context.getApplicationContext());
        }
        return mInstance;
    }

    private void loadFonts(Context context) {
    }

    public Typeface getTfAdvertisementLabel() {
        return tfAdvertisementLabel;
    }

    public Typeface getTfArticleTitle() {
        return tfArticleTitle;
    }

    public Typeface getTfByLine() {
        return tfByLine;
    }

    public Typeface getTfCopyright() {
        return tfCopyright;
    }

    public Typeface getTfDateLine() {
        return tfDateLine;
    }

    public Typeface getTfFirstChar() {
        return tfFirstChar;
    }

    public Typeface getTfTopicTitle() {
        return tfTopicTitle;
    }

    public void setTfAdvertisementLabel(Typeface tfAdvertisementLabel) {
        this.tfAdvertisementLabel = tfAdvertisementLabel;
    }

    public void setTfArticleTitle(Typeface tfArticleTitle) {
        this.tfArticleTitle = tfArticleTitle;
    }

    public void setTfByLine(Typeface tfByLine) {
        this.tfByLine = tfByLine;
    }

    public void setTfCopyright(Typeface tfCopyright) {
        this.tfCopyright = tfCopyright;
    }

    public void setTfDateLine(Typeface tfDateLine) {
        this.tfDateLine = tfDateLine;
    }

    public void setTfFirstChar(Typeface tfFirstChar) {
        this.tfFirstChar = tfFirstChar;
    }

    public void setTfTopicTitle(Typeface tfTopicTitle) {
        this.tfTopicTitle = tfTopicTitle;
    }


}

package com.evrerel.view;

import android.text.method.MovementMethod;

/**
 * A view that shows one keyed block of article text.
 */
public interface ITextView {
    void setMovementMethod(MovementMethod movement);

    void setLineSpacing(float add, float mult);

    void setText(CharSequence text);

    /**
     * A key unique to the block shown, so a selection can be told apart from others.
     */
    void setKey(String key);
}

/*
 * Extends the support TextInputLayout so errors are shown with a right-hand icon and their own
 * text style, and clear themselves as soon as the user edits the field. addView hooks a text
 * watcher into the child EditText, which calls setError(null) while an error is shown. setError
 * then swaps the compound drawable and the text appearance between the error and default states.
 */
package com.selrator.design.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.TintTypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrator.maincontroller.R;

public class AutoResetTextInputLayout extends TextInputLayout {
    /**
     * Checks for an existing error first, so ordinary typing doesn't call setError and restyle the
     * field on every keystroke.
     */
    private final TextWatcher emailClearErrorTextWatcher = new TextWatcher() {
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(AutoResetTextInputLayout.this.getError())) {
                AutoResetTextInputLayout.this.setError(null);
            }
        }

        public final void afterTextChanged(Editable s) {
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
    private final Drawable errorDrawable;
    /**
     * Style resource ids from the layout attributes; 0 when the attribute is absent.
     */
    private final int errorTextAppearance;
    private final int textAppearance;

    public AutoResetTextInputLayout(Context context) {
        this(context, null);
    }

    public AutoResetTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResetTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.AutoResetTextInputLayout);
        this.errorTextAppearance = attributes.getResourceId(R.styleable.AutoResetTextInputLayout_error_text_appearance, 0);
        this.textAppearance = attributes.getResourceId(R.styleable.AutoResetTextInputLayout_default_text_appearance, 0);
        this.errorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_input_error);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set once here to
        // its intrinsic size; without this it would draw with empty bounds.
        int intrinsicHeight = this.errorDrawable.getIntrinsicHeight();
        this.errorDrawable.setBounds(0, 0, this.errorDrawable.getIntrinsicWidth(), intrinsicHeight);
        attributes.recycle();
    }

    private void setTextAppearance(int theme) {
        EditText editText = getEditText();
        if (editText != null) {
            // The context-taking setTextAppearance overload is deprecated from API 23, which added
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editText.setTextAppearance(theme);
            } else {
                editText.setTextAppearance(getContext(), theme);
            }
        }
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            ((EditText) child).addTextChangedListener(this.emailClearErrorTextWatcher);
            // Applies the default style as soon as the field is attached, so a new field starts in
            // the default state.
            setTextAppearance(this.textAppearance);
        }
    }

    public void setError(CharSequence error) {
        super.setError(error);
        EditText editText = getEditText();
        if (editText != null) {
            // A null or empty error means cleared: the icon is removed and the default style
            // restored.
            if (TextUtils.isEmpty(error)) {
                editText.setCompoundDrawables(null, null, null, null);
                setTextAppearance(this.textAppearance);
                return;
            }
            editText.setCompoundDrawables(null, null, this.errorDrawable, null);
            setTextAppearance(this.errorTextAppearance);
        }
    }
}

/*
 * Selects its whole text on long press. startSelection finds the enclosing list, wraps the text in
 * a highlight span and hands this view to the list's callback. The highlight field doubles as the
 * selected flag, which getSelectedText and copyTextToClipboard read, and resetSelection removes
 * the span and clears it. New text set through setText drops the flag.
 */
package com.evrerel.view.selection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.evrerel.view.ITextView;
import com.evrerel.view.R;

/**
 * A text view whose whole text is selected by a long press, when its list allows selection. The
 * selection is highlighted and reported to the list's SelectionCallback, which offers copy and
 * share.
 */
public class SelectableTextView extends AppCompatTextView implements ITextView, SelectableView {
    private String key;
    private BackgroundColorSpan highlight;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return startSelection();
            }
        });
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Drops the flag so new text is not reported as selected.
        highlight = null;
        super.setText(text, type);
    }

    boolean startSelection() {
        SelectableRecyclerView list = SelectableRecyclerView.findFor(this);
        if (list == null || !list.isSelectionEnabled() || list.getSelectionCallback() == null
                || getText().length() == 0) {
            // Returning false leaves the long press unconsumed when there is no enclosing list,
            // selection is disabled, no callback is set or the text is empty.
            return false;
        }
        Spannable text = new SpannableString(getText());
        highlight = new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.selection_highlight));
        text.setSpan(highlight, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan kept = highlight;
        super.setText(text, BufferType.SPANNABLE);
        highlight = kept;
        list.getSelectionCallback().startSelection(this);
        return true;
    }

    @Override
    public CharSequence getSelectedText() {
        // The whole text as a String, without spans, while a highlight is set.
        return highlight == null ? null : getText().toString();
    }

    @Override
    public void copyTextToClipboard() {
        CharSequence selected = getSelectedText();
        if (selected == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The key is used as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(key, selected));
    }

    @Override
    public void resetSelection() {
        CharSequence text = getText();
        // The span can be removed only from spannable text; the view is redrawn either way.
        if (highlight != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(highlight);
        }
        highlight = null;
        invalidate();
    }
}

package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ITextView;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

/**
 * View holder for a text item.
 *
 */
public final class TextHolder extends ArticleContentHolder {
    private final ITextView textView;

    public TextHolder(View itemView) {
        super(itemView);

        // Falls back to a detached text view when the layout has no ITextView
        if (itemView.findViewById(R.id.article_text) instanceof ITextView) {
            this.textView = (ITextView) itemView.findViewById(R.id.article_text);
            textView.setMovementMethod(LinkMovementMethod.getInstance()); // Allow clickable spans to work
        } else {
            // The fallback view is never added to itemView, so binds still run but show no text in
            // this layout.
            this.textView = new SelectableTextView(itemView.getContext());
        }
    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {
        super.bind(object, position, helper);
        // The object must be a CharSequence. makeLinkClickable returns it as a
        // SpannableStringBuilder.
        CharSequence text = (CharSequence) object;
        SpannableStringBuilder spannableStringBuilder = helper.makeLinkClickable(text);
        textView.setLineSpacing(helper.textSpacingExtra, helper.textSpacingMult);
        textView.setText(spannableStringBuilder);
        // The key is built from the adapter position and the plain text, so it changes if either
        // one changes.
        textView.setKey(AdapterHelper.createKey(position, spannableStringBuilder.toString()));
    }
}

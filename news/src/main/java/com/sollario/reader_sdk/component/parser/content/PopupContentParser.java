/*
 * Wraps raw article HTML in a PopupContentObject. The whole text becomes the body and the headline
 * is pulled out by regex. When a Feed was given at construction, the remaining fields, share link
 * included, are copied from it.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.text.Html;
import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.NothingToParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an article page (HTML): the body is the whole document and the headline the text of its
 * first h1 (or else its title). The share link is the article's own address.
 */
public class PopupContentParser implements IParser<PopupContentObject> {

    /**
     * The patterns are non-greedy and use DOTALL, so the first h1 in the document is matched even
     * when its content spans lines. Tag attributes and tag case are ignored.
     */
    private static final Pattern H1 = Pattern.compile("<h1[^>]*>(.*?)</h1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final Feed mFeed;

    public PopupContentParser(Feed feed) {
        mFeed = feed;
    }

    @Override
    public PopupContentObject parse(Object json) {
        return parse(json, -1);
    }

    @Override
    public PopupContentObject parse(Object json, int position) {
        String html = json != null ? json.toString() : null;
        // Null and empty input both throw; text that is only whitespace is still parsed.
        if (TextUtils.isEmpty(html)) {
            throw new NothingToParseException("empty article");
        }
        PopupContentObject content = new PopupContentObject();
        content.setBody(html);
        content.setHeadline(firstText(H1, html));
        // The title is tried only when no h1 is found at all; an h1 with no text gives an empty
        // headline, not null.
        if (content.getHeadline() == null) {
            content.setHeadline(firstText(TITLE, html));
        }
        // Without a feed, the id, url, share link and storage fields stay unset.
        if (mFeed != null) {
            content.setId(mFeed.getId());
            content.setUrl(mFeed.getUrl());
            content.setShareLink(mFeed.getUrl());
            content.setContentDir(mFeed.getContentDir());
            content.setFileName(mFeed.getFileName());
            content.setIsFromCache(mFeed.isFromCache());
            content.setIsFromZip(mFeed.isFromZip());
            content.setLastModified(mFeed.getLastModified());
        }
        return content;
    }

    /**
     * Returns the first capture group with its inner markup removed and entities decoded by
     * Html.fromHtml, then trimmed. Returns null when the pattern does not match.
     */
    private static String firstText(Pattern pattern, String html) {
        Matcher matcher = pattern.matcher(html);
        return matcher.find() ? Html.fromHtml(matcher.group(1), Html.FROM_HTML_MODE_LEGACY).toString().trim() : null;
    }

    @Override
    public void setExtras(android.os.Bundle extras) {
    }

    @Override
    public void setParserManager(IParserManager parserManager) {
    }

    @Override
    public void clearState() {
    }
}

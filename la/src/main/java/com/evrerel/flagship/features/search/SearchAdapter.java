/*
 * Backs a list of search results. Pages of SearchResultItem arrive through updateData and are
 * appended to _items, and getCount adds one trailing footer row until every reported result or 500
 * items are loaded. getItemViewType and getView choose one of four layouts per row by matching
 * each item's content type string against ITEM_TYPE names, and they reuse row views through tag
 * holder objects. Binding the footer asks the LoadMore listener for the next page, but only after
 * onComplete has set hasCompletedSearch and while no message is set. Reads and writes of _items
 * synchronize on the list itself.
 */
package com.evrerel.flagship.features.search;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrerel.flagship.content.search.SearchResult;
import com.evrerel.flagship.content.search.SearchResultItem;
import com.evrerel.flagship.features.nightmode.NightModeManager;
import com.evrerel.text.TypefaceCache;
import com.evrerel.view.CustomTypefaceSpan;
import com.evrerel.view.ImageViewWithAnimatedIndicator;
import com.lorvalor.android.search.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Total reported by the server for this adapter's search; set by updateData and used by
     * getCount and the load-more footer.
     */
    private int totalItems;

    /**
     * Loaded results in display order. updateData only appends to this list, and the list is also
     * the lock used by getItemViewType, getView, isEnabled and updateData.
     */
    public final List<SearchResultItem> _items = new ArrayList<>();

    /**
     * Footer text. When it is non-null it is shown instead of the progress spinner and stops
     * further load-more requests; onComplete clears it when items exist.
     */
    public String _message;
    /**
     * Set by onComplete. Until then, binding the footer never calls the LoadMore listener, even
     * when more results remain.
     */
    public boolean hasCompletedSearch;
    private LoadMore loadMore;

    /**
     * Called while the footer is bound. Both arguments receive the current item count, so start is
     * the index of the first item still to fetch.
     */
    public interface LoadMore {
        void onLoadMore(long loadMoreQueryId, final int start);
    }

    private Context context;
    private LayoutInflater _inflater;
    private AnimatedImageLoader animatedImageLoader;
    private Typeface boldTypeface;
    private Typeface lightTypeface;
    private Typeface headlineTypeface;
    private Typeface blurbTypeface;
    private Typeface timeTypeface;
    private CustomTypefaceSpan lightTypefaceSpan;
    private CustomTypefaceSpan timeTypefaceSpan;
    /**
     * Resource flag that makes getView upper-case the formatted timestamp.
     */
    private boolean timestampAllCap;
    private NightModeManager nightModeManager;

    public SearchAdapter(Context context, AnimatedImageLoader animatedImageLoader) {

        this.context = context;
        this.nightModeManager = new NightModeManager(context);
        this.animatedImageLoader = animatedImageLoader;
        // Each font name comes from a string resource. Every setTypeface call below checks for
        // null, so a font that fails to load leaves the view's default font in place.
        boldTypeface = TypefaceCache.getTypeface(context,
                context.getString(R.string.search_results_bold_font));
        lightTypeface = TypefaceCache.getTypeface(context,
                context.getString(R.string.search_results_light_font));
        headlineTypeface = TypefaceCache.getTypeface(context,
                context.getString(R.string.search_results_headline_font));
        blurbTypeface = TypefaceCache.getTypeface(context,
                context.getString(R.string.search_results_blurb_font));
        timeTypeface = TypefaceCache.getTypeface(context,
                context.getString(R.string.search_results_time_font));
        timestampAllCap = context.getResources().getBoolean(
                R.bool.search_results_timestamp_all_cap);

        // Spans are built only for fonts that loaded; otherwise the byline and timestamp stay
        // unstyled.
        if (lightTypeface != null) {
            lightTypefaceSpan = new CustomTypefaceSpan("custom", lightTypeface);
        }
        if (timeTypeface != null) {
            timeTypefaceSpan = new CustomTypefaceSpan("custom", timeTypeface);
        }
    }

    /**
     * Created on first use and then reused for every inflated row.
     */
    private LayoutInflater getInflater() {
        if (_inflater == null) {
            _inflater = LayoutInflater.from(context);
        }
        return _inflater;
    }

    /**
     * Returns false because the footer row is disabled while rows backed by items are enabled, as
     * isEnabled shows.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // No data case is handled as one item to refresh as a all Items are disabled.
        if (totalItems == 0) {
            // With an empty list, the single row at position 0 lies past _items and is bound as
            // the footer.
            return 1;
        } else if (_items.size() >= 500 || _items.size() == totalItems) {
            // No footer once 500 items are loaded or every reported result is present. For
            // example, 500 loaded of 800 gives 500 rows.
            return _items.size();
        } else {
            // Adds one footer row. For example, 40 loaded of 120 gives 41 rows, and row 40 is the
            // footer.
            return _items.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // The footer position returns null instead of throwing.
        return position < _items.size() ? _items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; updateData only appends, so ids of earlier rows stay the same.
        return position;
    }

    /**
     * Row kinds. The ordinals are the view type numbers, and the names are compared with each
     * item's content type string, so renaming a constant changes which items match it.
     */
    public enum ITEM_TYPE {
        LIST_ITEM_TYPE_INDEX,
        LIST_ITEM_TYPE_SECTION,
        LIST_ITEM_TYPE_ARTICLE,
        LIST_ITEM_TYPE_FOOTER
    }

    @Override
    public int getItemViewType(int position) {
        synchronized (_items) {

            // An item whose content type matches neither the INDEX name nor the SECTION name, null
            // included, is an article. Positions past the list are the footer.
            if (position < _items.size()) {
                if (ITEM_TYPE.LIST_ITEM_TYPE_INDEX.name()
                        .equals(_items.get(position).getContentType())) {
                    return ITEM_TYPE.LIST_ITEM_TYPE_INDEX.ordinal();
                }
                if (ITEM_TYPE.LIST_ITEM_TYPE_SECTION.name()
                        .equals(_items.get(position).getContentType())) {
                    return ITEM_TYPE.LIST_ITEM_TYPE_SECTION.ordinal();
                }
            }

            return (position < _items.size() ? ITEM_TYPE.LIST_ITEM_TYPE_ARTICLE
                    : ITEM_TYPE.LIST_ITEM_TYPE_FOOTER).ordinal();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Read under the lock and used after the synchronized block to decide between an article
        // row and the footer.
        final int size;
        synchronized (_items) {
            size = _items.size();

            // Index and section rows are bound entirely inside the lock; articles and the footer
            // fall through to the code below.
            if (position < _items.size() && _items.get(position) != null) {
                if (ITEM_TYPE.LIST_ITEM_TYPE_INDEX.name()
                        .equals(_items.get(position).getContentType())) {
                    SectionLabelTag tag = null;
                    if (view == null) {
                        view = getInflater().inflate(R.layout.search_result_item_label, parent,
                                false);
                    } else {
                        // A recycled view may carry another kind of holder. The instanceof check
                        // then leaves tag null, so a new holder is built from this view.
                        Object o = view.getTag();
                        if (o != null && o instanceof SectionLabelTag) {
                            tag = (SectionLabelTag) o;
                        }
                    }
                    if (tag == null) {
                        tag = new SectionLabelTag();
                        tag.label = (TextView) view.findViewById(R.id.search_label);
                        if (boldTypeface != null) {
                            tag.label.setTypeface(boldTypeface);
                        }
                        view.setTag(tag);
                    }
                    SearchResultItem item = _items.get(position);

                    tag.label.setText(item.getHeadline() == null ? "" : item.getHeadline());
                    return view;
                }
                if (ITEM_TYPE.LIST_ITEM_TYPE_SECTION.name()
                        .equals(_items.get(position).getContentType())) {
                    // Night mode is read at bind time, so each rebind uses the current mode.
                    boolean isNightMode = nightModeManager.getImmediateNightModeStatus();
                    SectionItemTag tag = null;
                    if (view == null) {
                        view = getInflater().inflate(R.layout.search_result_item_menu, parent,
                                false);
                    } else {
                        Object o = view.getTag();
                        if (o != null && o instanceof SectionItemTag) {
                            tag = (SectionItemTag) o;
                        }
                    }
                    if (tag == null) {
                        tag = new SectionItemTag();
                        tag.item = (TextView) view.findViewById(R.id.search_menu_item);
                        if (boldTypeface != null) {
                            tag.item.setTypeface(boldTypeface);
                        }
                        view.setTag(tag);
                    }
                    SearchResultItem item = _items.get(position);

                    tag.item.setText(item.getHeadline() == null ? "" : item.getHeadline());

                    if (context != null && context.getResources() != null) {
                        tag.item.setTextColor(context.getResources().getColor(isNightMode ?
                                R.color.sf_module_headline_white : R.color.sf_module_headline));
                    }
                    return view;
                }
            }

        }

        // Positions inside the captured size that are not index or section rows are articles.
        if (position < size) {

            boolean isNightMode = nightModeManager.getImmediateNightModeStatus();

            ResultItemTag tag = null;
            if (view == null) {
                view = getInflater().inflate(R.layout.search_result_item, parent, false);
            } else {
                Object o = view.getTag();
                if (o != null && o instanceof ResultItemTag) {
                    tag = (ResultItemTag) o;
                }
            }

            // View lookups and typefaces run once per inflated view, and later binds reuse the
            // holder. byLine, blurb, timeStamp and separator may be absent from the layout, so
            // later steps check them for null.
            if (tag == null) {
                tag = new ResultItemTag();
                tag.headline = (TextView) view.findViewById(R.id.search_headline);
                tag.imageFrame = view.findViewById(R.id.search_image_frame);
                tag.image = (ImageViewWithAnimatedIndicator) view.findViewById(R.id.search_image);
                tag.byLine = (TextView) view.findViewById(R.id.search_byline);
                tag.blurb = (TextView) view.findViewById(R.id.search_blurb);
                tag.timeStamp = (TextView) view.findViewById(R.id.search_timestamp);
                tag.separator = view.findViewById(R.id.line_separator);

                if (headlineTypeface != null) {
                    tag.headline.setTypeface(headlineTypeface);
                }
                if (blurbTypeface != null && tag.blurb != null) {
                    tag.blurb.setTypeface(blurbTypeface);
                }
                // The separator gets the blurb font only when the layout makes it a TextView.
                if (tag.separator instanceof TextView && blurbTypeface != null) {
                    ((TextView) tag.separator).setTypeface(blurbTypeface);
                }
                view.setTag(tag);
            }

            SearchResultItem item = _items.get(position);
            tag.headline.setText(item.getHeadline() == null ? "" : item.getHeadline());
            if (tag.byLine != null) {
                if (item.getByLine() == null) {
                    tag.byLine.setVisibility(View.GONE);
                } else {
                    tag.byLine.setVisibility(View.VISIBLE);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    if (item.getByLine() != null) {
                        // Adds a "By " prefix unless the byline already starts with "by " in any
                        // letter case. For example, "Staff" becomes "By Staff", and "BY STAFF" is
                        // kept as it is.
                        ssb.append(item.getByLine().toLowerCase().startsWith("by ") ?
                                    item.getByLine() : "By " + item.getByLine());
                        if (lightTypefaceSpan != null) {
                            // The light span covers the whole byline text.
                            ssb.setSpan(lightTypefaceSpan, 0, ssb.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tag.byLine.setText(ssb);
                }
            }

            if (tag.timeStamp != null) {
                if (item.getDisplayDateTime() == null) {
                    tag.timeStamp.setVisibility(View.GONE);
                } else {
                    tag.timeStamp.setVisibility(View.VISIBLE);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    if (item.getDisplayDateTime() != null) {
                        // The display time is in epoch milliseconds. It is shown in the default
                        // time zone and locale as the full month name, the day of the month, a
                        // comma and the year, with no time of day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(item.getDisplayDateTime());
                        DateFormatSymbols dfs = new DateFormatSymbols();
                        // Calendar.MONTH is zero-based, which matches indexing into getMonths().
                        String month = dfs.getMonths()[calendar.get(Calendar.MONTH)];
                        String formattedDate = month + " " + calendar.get(Calendar.DATE) + ", " +
                                calendar.get(Calendar.YEAR);
                        // Upper-cased when the search_results_timestamp_all_cap resource is true.
                        ssb.append(timestampAllCap? formattedDate.toUpperCase() : formattedDate);
                        int length = ssb.length();
                        if (timeTypefaceSpan != null) {
                            ssb.setSpan(timeTypefaceSpan, 0, length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tag.timeStamp.setText(ssb);
                }
            }

            if (tag.separator != null) {
                // The separator shows only when the byline and the timestamp both exist and are
                // both visible.
                boolean shouldSeparatorBeVisible =
                        !(tag.byLine == null || tag.byLine.getVisibility() != View.VISIBLE ||
                                tag.timeStamp == null ||
                                tag.timeStamp.getVisibility() != View.VISIBLE);
                tag.separator.setVisibility(shouldSeparatorBeVisible ? View.VISIBLE : View.GONE);
            }

            if (tag.blurb != null) {
                if (item.getBlurb() == null) {
                    tag.blurb.setVisibility(View.GONE);
                } else {
                    tag.blurb.setVisibility(View.VISIBLE);
                    tag.blurb.setText(item.getBlurb());
                }
            }
            // A null or empty thumbnail URL hides the frame and passes null to the image view, so
            // a recycled row does not keep the previous image.
            if (!TextUtils.isEmpty(item.getThumbUrl())) {
                tag.imageFrame.setVisibility(View.VISIBLE);
                tag.image.setImageUrl(item.getThumbUrl(), animatedImageLoader);
            } else {
                tag.imageFrame.setVisibility(View.GONE);
                tag.image.setImageUrl(null, animatedImageLoader);
            }
            // Text colors are set again on every bind, because a recycled row may still carry the
            // colors of the other mode.
            if (context.getResources() != null) {
                if (tag.headline != null) {
                    tag.headline.setTextColor(ContextCompat.getColor(context, isNightMode ?
                            R.color.sf_module_headline_night : R.color.sf_module_headline));
                }
                if (tag.blurb != null) {
                    tag.blurb.setTextColor(ContextCompat.getColor(context, isNightMode ?
                            R.color.sf_module_blurb_night : R.color.sf_module_blurb));
                }
                if (tag.byLine != null) {
                    tag.byLine.setTextColor(ContextCompat.getColor(context, isNightMode ?
                            R.color.sf_module_byline_night : R.color.sf_module_byline));
                }
                if (tag.timeStamp != null) {
                    tag.timeStamp.setTextColor(ContextCompat.getColor(context, isNightMode ?
                            R.color.sf_module_timestamp_night : R.color.sf_module_timestamp));
                }
            }

            return view;
        }

        // More results may be requested only while fewer than totalItems and fewer than 500 items
        // are loaded and no message is set.
        final boolean loadMoreFooter =
                size < totalItems && size < 500 && _message == null;
        if (loadMoreFooter) {
            int index = _items.size();
            // This fires every time the footer is bound, so the listener can receive the same
            // start value more than once.
            if (loadMore != null && hasCompletedSearch) {
                loadMore.onLoadMore(index, size);
            }
        }

        FooterItemTag tag = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.search_result_item_loading, parent, false);
        }
        Object o = view.getTag();
        if (o != null && o instanceof FooterItemTag) {
            tag = (FooterItemTag) o;
        }

        if (tag == null) {
            tag = new FooterItemTag();
            tag.message = (TextView) view.findViewById(R.id.message);
            tag.progress = (ProgressBar) view.findViewById(R.id.progress);
        }
        // A message takes priority over the spinner. With no message and nothing more to load, the
        // footer shows neither.
        if (_message != null) {
            tag.message.setText(_message);
            tag.message.setVisibility(View.VISIBLE);
            tag.progress.setVisibility(View.GONE);
        } else if (!loadMoreFooter) {
            tag.message.setVisibility(View.GONE);
            tag.progress.setVisibility(View.GONE);
        } else {
            tag.message.setVisibility(View.GONE);
            tag.progress.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types, one for each ITEM_TYPE constant, matching the ordinals returned by
        // getItemViewType.
        return ITEM_TYPE.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows backed by an item can be clicked; the footer cannot.
        synchronized (_items) {
            return position < _items.size();
        }
    }

    /**
     * Ends a search. With no items the footer shows the no-results string, otherwise any earlier
     * message is cleared. It also sets hasCompletedSearch, which lets the footer request more
     * pages.
     */
    public final void onComplete() {
        if (_items.size() == 0) {
            _message = context.getResources().getString(R.string.search_no_results_msg);
        } else {
            _message = null;
        }
        hasCompletedSearch = true;
        this.notifyDataSetChanged();
    }

    /**
     * Setting a message stops load-more requests from the footer and shows the text there instead
     * of the spinner.
     */
    public final void onError(String message) {
        _message = message;
        this.notifyDataSetChanged();
    }

    public final void setLoadMore(LoadMore loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Appends the page's items and replaces totalItems with the reported total, then refreshes the
     * list. Earlier items are never removed here, and result.items must be non-null because its
     * size is read.
     */
    public final void updateData(SearchResult result) {
        synchronized (_items) {

            if (result.items.size() != 0) {
                _items.addAll(result.items);
            }
            totalItems = result.total;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Holds the footer's message text and progress bar.
     */
    static final class FooterItemTag {
        public TextView message;
        public ProgressBar progress;
    }

    /**
     * Caches an article row's child views; optional ones are null when the layout lacks them.
     */
    public static final class ResultItemTag {
        public TextView headline;
        public View imageFrame;
        public ImageViewWithAnimatedIndicator image;
        public TextView byLine;
        public TextView blurb;
        public TextView timeStamp;
        public View separator;
    }

    static final class SectionItemTag {
        public TextView item;
    }

    public static final class SectionLabelTag {
        public TextView label;
    }
}

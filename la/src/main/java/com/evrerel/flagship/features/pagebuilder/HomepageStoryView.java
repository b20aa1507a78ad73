/*
 * Lays out a homepage story card from a media view, an optional label, and headline, deck, blurb
 * and byline children inflated from one layout. setFeatureItemWithDrawable stores the story,
 * resets text flow and gravity, and picks a LayoutStrategy from the media's art position. That
 * strategy's init sets each child's visibility, and then the children are filled with content.
 * onMeasure and onLayout hand off to the strategy. Vertical strategies stack the visible children
 * in a fixed order. Floating strategies put the media at a top corner and either wrap text around
 * it through flow obstructions or set the text in a narrower column beside it. Measure must run
 * before layout, because layout reads the sizes and flags that measure leaves behind.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.sections.model.ArtPosition;
import com.evrerel.flagship.features.sections.model.ArtWidth;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.FlowableTextView;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

public class HomepageStoryView extends ViewGroup {
    /**
     * Null until a story is set. While it is null, onMeasure reports a size resolved from zero and
     * onLayout places nothing.
     */
    private LayoutStrategy layoutStrategy;
    CellMediaView mediaView;
    /**
     * Looked up only inside FloatingStrategy.measure, so it stays null until that strategy has
     * measured, and also if the inflated layout has no R.id.label view. The strategies check it
     * for null before use.
     */
    private CellLabelView labelView;
    private CellHeadlineView headlineView;
    private FlowableTextView deckView;
    private FlowableTextView blurbView;
    private CellBylineView bylineView;
    private HomepageStory storyItem;

    /**
     * Pixel gap between stacked children: 16 unless the vertical_spacing attribute overrides it.
     * getChildHeightWithSpacing adds it after each visible child.
     */
    private int vertSpacing = 16;
    /**
     * Pixel gap between the media and the text beside it. The constructor raises it to at least
     * min_horizontal_spacing.
     */
    private int horSpacing = 16;
    /**
     * Makes createMeasureRules choose the strict column strategies over the wrapping ones.
     * setFeatureItemWithDrawable sets it to false before the strategy is chosen.
     */
    private boolean disableTextWrapping;
    /**
     * Text appearance applied as a span to both the deck and the blurb.
     */
    int blurbStyle = R.style.homepagestory_blurb_style;

    public HomepageStoryView(Context context) {
        this(context, null);
    }

    public HomepageStoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageStoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read only when the view is built with an AttributeSet. A view built in
        // code keeps the 16-pixel gaps and the default blurb style.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomepageStoryView, defStyle, 0);
            try {
                vertSpacing = a.getDimensionPixelSize(R.styleable.HomepageStoryView_vertical_spacing, vertSpacing);
                horSpacing = a.getDimensionPixelSize(R.styleable.HomepageStoryView_horizontal_spacing, horSpacing);
                int min_horSpacing = a.getDimensionPixelSize(R.styleable.HomepageStoryView_min_horizontal_spacing, 0);
                // The minimum is clamped to zero first, so a negative minimum has no effect. For
                // example, horizontal_spacing 8 with a minimum of 12 gives 12.
                horSpacing = Math.max(Math.max(0, min_horSpacing), horSpacing);

                blurbStyle = a.getResourceId(
                        R.styleable.HomepageStoryView_blurb_font_style,
                        R.style.homepagestory_blurb_style
                );
            } finally {
                // Recycled in finally, so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        // Inflates the children into this view (attachToRoot true) before the lookups below. The
        // casts require the layout to declare these ids with these view types.
        LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_story, this, true);

        mediaView = (CellMediaView) findViewById(R.id.media);
        headlineView = (CellHeadlineView) findViewById(R.id.headline);
        deckView = (FlowableTextView) findViewById(R.id.deck);
        blurbView = (FlowableTextView) findViewById(R.id.blurb);
        bylineView = (CellBylineView) findViewById(R.id.byline);
    }

    private void createMeasureRules() {
        // Without a story the current strategy is kept unchanged.
        if (storyItem == null) {
            return;
        }

        Media media = storyItem.getMedia();
        // Missing media or a missing art position falls back to RIGHT, which builds the same
        // right-floating wrap as the default case.
        ArtPosition artPosition = null;
        if (media != null && media.artPosition != null) {
            artPosition = media.artPosition;
        } else {
            artPosition = ArtPosition.RIGHT;
        }

        switch (artPosition) {
            case LEFT:
                layoutStrategy = new FloatingStrategy(FLOAT_LEFT);
                break;
            // Without a headline, the text goes in a column beside left-aligned media. With a
            // headline, the blurb strategies put the headline across the full width and the media
            // below it.
            case LEFT_OF_BLURB:
                layoutStrategy = storyItem.getHeadline() == null
                        ? new FloatingLeftStrategy()
                        : disableTextWrapping
                        ? new StrictFloatingBlurbStrategy(FLOAT_LEFT)
                        : new FloatingBlurbStrategy(FLOAT_LEFT);
                break;
            case RIGHT_OF_BLURB:
                // Without a headline this uses the plain right float, not a column as
                // LEFT_OF_BLURB does.
                layoutStrategy = storyItem.getHeadline() == null
                        ? new FloatingStrategy(FLOAT_RIGHT)
                        : disableTextWrapping
                        ? new StrictFloatingBlurbStrategy(FLOAT_RIGHT)
                        : new FloatingBlurbStrategy(FLOAT_RIGHT);
                break;
            case LOW:
                layoutStrategy = new LowLayoutStrategy();
                break;
            case LEFT_OF_HEADLINE:
                layoutStrategy = new FloatingStrategy(FLOAT_LEFT);
                break;
            case RIGHT_OF_HEADLINE:
                layoutStrategy = new FloatingStrategy(FLOAT_RIGHT);
                break;
            case BELOW_HEADLINE:
                layoutStrategy = new BelowHeadlineLayoutStrategy();
                break;
            case HIGH:
                layoutStrategy = new HighLayoutStrategy();
                break;
            default:
                layoutStrategy = new FloatingStrategy(FLOAT_RIGHT); // the default
                break;
        }
        // init sets child visibilities from the story. It must run after the strategy is built and
        // before any measure, because the strategies skip GONE children.
        layoutStrategy.init();
    }


    FlowableTextView getBlurbView() {
        return blurbView;
    }

    CellBylineView getBylineView() {
        return bylineView;
    }

    FlowableTextView getDeckView() {
        return deckView;
    }

    CellHeadlineView getHeadlineView() {
        return headlineView;
    }

    /**
     * Null until a FloatingStrategy has measured; see labelView.
     */
    public CellLabelView getLabelView() {
        return labelView;
    }

    public CellMediaView getMediaView() {
        return mediaView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed before a story has been set.
        if (layoutStrategy == null) {
            return;
        }
        layoutStrategy.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) gives zero under AT_MOST or UNSPECIFIED, and the spec size under
        // EXACTLY.
        if (layoutStrategy == null) {
            setMeasuredDimension(
                    resolveSize(0, widthMeasureSpec),
                    resolveSize(0, heightMeasureSpec)
            );
        } else {
            // The strategy must call setMeasuredDimension itself.
            layoutStrategy.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        mediaView.setAspectRatio(aspectRatio);
    }

    public void setCaptionVisibility(boolean visible) {
        mediaView.setShowCaption(visible);
    }

    public final void setFeatureItem(HomepageStory itemData, AnimatedImageLoader imageLoader, long publishDate) {
        // Same as setFeatureItemWithDrawable with no placeholder drawable for the headline.
        setFeatureItemWithDrawable(itemData, imageLoader, null, publishDate);
    }

    /**
     * Sets the item to be rendered.
     *
     * @param story a homepage story
     * @param imageLoader used to load the media
     * @param dummyImage an optional drawable passed to the headline. Can be null.
     */
    public final void setFeatureItemWithDrawable(HomepageStory story, AnimatedImageLoader imageLoader, Drawable dummyImage, long publishDate) {
        // The story must not be null, because its textAlignment is read below before any null
        // check.
        storyItem = story;
        // All three obstructions are cleared first. Otherwise offsets from the previous story's
        // strategy would stay in effect under strategies that never set them, such as the vertical
        // ones.
        disableTextWrapping = false;
        headlineView.setFlowObstruction(0, 0, 0);
        deckView.setFlowObstruction(0, 0, 0);
        blurbView.setFlowObstruction(0, 0, 0);
        // Without an explicit alignment, text starts at Gravity.START. The same gravity goes to
        // all four text children.
        int gravity = storyItem.textAlignment == null ? Gravity.START : ModelHelper.getGravity(
                storyItem.textAlignment
        );
        headlineView.setTextGravity(gravity);
        deckView.setTextGravity(gravity);
        blurbView.setTextGravity(gravity);
        bylineView.setTextGravity(gravity);

        // Strategy selection and init's visibility pass run before any text is set. init decides
        // headline visibility from a null check only, which the last line of this method refines.
        createMeasureRules();

        Media media = story.getMedia();
        // Without media, mediaView keeps its old content, but init has already marked it GONE.
        if (media != null) {
            mediaView.update(media, imageLoader, publishDate);
            mediaView.setCaption(media.caption);
        }

        SpannableStringBuilder deckString;
        // A null deck becomes an empty string, so the span below covers zero characters.
        String deckStr = story.getDeck() == null ? "" : story.getDeck();
        deckString = new SpannableStringBuilder(deckStr);
        deckString.setSpan(new WpTextAppearanceSpan(getContext(), blurbStyle), 0, deckString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder blurbString;
        String blurbStr = story.getBlurb() == null ? "" : story.getBlurb();

        // Each newline becomes two, so "a\nb" becomes "a\n\nb" and the blurb shows an empty line
        // between its lines.
        if (blurbStr != null) {
            // double all of the \n prior to parsing for display
            blurbStr = blurbStr.replaceAll("\\n", "\n\n");
        }

        blurbString = new SpannableStringBuilder(blurbStr);

        // The SPAN_EXCLUSIVE_EXCLUSIVE span covers the whole text, so text inserted later at
        // either end would not take the style.
        blurbString.setSpan(new WpTextAppearanceSpan(getContext(), blurbStyle), 0, blurbString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        deckView.setText(deckString);
        blurbView.setText(blurbString);
        bylineView.setSignature(story.getSignature());
        headlineView.setHeadline(story.getHeadline(), dummyImage);
        // Visibility is decided again from the text the headline actually shows. A headline that
        // is non-null but empty is hidden even though init made it VISIBLE.
        headlineView.setVisibility(TextUtils.isEmpty(headlineView.getText()) ? GONE : VISIBLE);
    }


    /**
     * Call order for every strategy: init once after creation, then measure before each layout.
     * layout relies on the sizes and flags that measure leaves behind.
     */
    interface LayoutStrategy {
        void init();

        void layout(int l, int t, int r, int b);

        void measure(int widthMeasureSpec, int heightMeasureSpec);
    }

    abstract class BaseLayoutStrategy implements LayoutStrategy {

        @Override
        public final void init() {
            // Media and headline are hidden only when null, while deck and blurb are also hidden
            // when empty. Whether the signature is empty is left to ModelHelper.
            mediaView.setVisibility(storyItem == null || storyItem.getMedia() == null ? GONE : VISIBLE);
            headlineView.setVisibility(storyItem == null || storyItem.getHeadline() == null ? GONE : VISIBLE);
            deckView.setVisibility(storyItem == null || TextUtils.isEmpty(storyItem.getDeck()) ? GONE : VISIBLE);
            blurbView.setVisibility(storyItem == null || TextUtils.isEmpty(storyItem.getBlurb()) ? GONE : VISIBLE);
            bylineView.setVisibility(storyItem == null || ModelHelper.isEmpty(storyItem.getSignature()) ? GONE : VISIBLE);

        }


        /**
         * A GONE or null child counts as zero, so strategies can sum optional children without
         * checks.
         */
        static int getChildHeight(View child) {
            if (child == null) {
                return 0;
            }
            return child.getVisibility() == View.GONE ? 0 : child.getMeasuredHeight();
        }

        static int getChildWidth(View child) {
            if (child == null) {
                return 0;
            }
            return child.getVisibility() == View.GONE ? 0 : child.getMeasuredWidth();
        }


        /**
         * Gives the height plus a trailing vertSpacing, or zero for a GONE or null child, so sums
         * give stacked offsets. For example, a label of 30 and a headline of 80 with spacing 16
         * put the deck at paddingTop + 142.
         */
        final int getChildHeightWithSpacing(View child) {
            if (child == null) {
                return 0;
            }
            return child.getVisibility() == View.GONE ? 0 : child.getMeasuredHeight() + vertSpacing;
        }

    }

    /**
     * Stacks the visible children from getViewsInOrder top to bottom, each at the content width,
     * with vertSpacing between them.
     */
    abstract class VerticalLayoutStrategy extends BaseLayoutStrategy {
        @Override
        public final void layout(int l, int t, int r, int b) {
            int _l = getPaddingLeft();
            int _t = getPaddingTop();
            // The bottom edge in this view's own coordinates, since children are positioned
            // relative to this view's top-left.
            int _b = b - t - getPaddingBottom();
            for (View v : getViewsInOrder()) {
                if (v.getVisibility() == View.GONE) {
                    continue;
                }
                // Once the next top reaches the content bottom, the remaining children are not
                // repositioned. A child that starts above the bottom may still extend past it.
                if (_t < _b) {
                    v.layout(_l, _t, _l + v.getMeasuredWidth(), _t + v.getMeasuredHeight());
                    _t += v.getMeasuredHeight() + vertSpacing;
                } else {
                    break;
                }
            }
        }

        @Override
        public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's height mode is reused for every child, so an AT_MOST or EXACTLY limit
            // is shared across the stack and the remaining height shrinks as children are
            // measured.
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            final int widthPadding = getPaddingLeft() + getPaddingRight();
            int w = widthPadding;
            final int heightMeasureSpacePadding = getPaddingTop() + getPaddingBottom();
            int h = heightMeasureSpacePadding;
            int heightAvailable = Math.max(0, size - h);
            View[] viewsInOrder = getViewsInOrder();
            int len = viewsInOrder.length;
            boolean first = true;
            for (int i = 0; i < len; i++) {
                View v = viewsInOrder[i];
                if (v.getVisibility() == GONE) {
                    continue;
                }
                // Each child gets the content width. It is handed the gap before it as padding, so
                // its height limit is the remaining height minus one vertSpacing; the first child
                // has nothing deducted. For example, AT_MOST 300 with a first child of 200 and
                // spacing 16 leaves 100, so the second child gets AT_MOST 84.
                v.measure(
                        getChildMeasureSpec(widthMeasureSpec, widthPadding, ViewGroup.LayoutParams.MATCH_PARENT),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(heightAvailable, mode),
                                first ? 0 : vertSpacing,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                );
                w = Math.max(w, v.getMeasuredWidth() + widthPadding);
                // Spacing is counted only between children. Three children of 100, 50 and 30 with
                // spacing 16 give 212 plus vertical padding.
                h += v.getMeasuredHeight() + (first ? 0 : vertSpacing);
                heightAvailable = Math.max(0, size - h);
                first = false;
            }

            // resolveSize caps the content size at an AT_MOST limit and uses the spec size under
            // EXACTLY.
            setMeasuredDimension(
                    resolveSize(w, widthMeasureSpec),
                    resolveSize(h, heightMeasureSpec)
            );
        }

        protected abstract View[] getViewsInOrder();
    }

    /**
     * Values for floatingType, which is passed through to setFlowObstruction. FloatingLeftStrategy
     * uses 0, and the label code treats 0 like FLOAT_LEFT.
     */
    private final int FLOAT_RIGHT = 1;
    private final int FLOAT_LEFT = -1;

    /**
     * Puts the media at the top corner named by floatingType. The headline, deck and blurb are
     * measured at the full content width with a flow obstruction sized from the media, so their
     * text wraps around it. The label, and the byline when it fits, sit beside the media.
     * Subclasses override the left edges and the per-child measure methods.
     */
    class FloatingStrategy extends BaseLayoutStrategy {
        /**
         * Set by measureByline. True when the byline fits on one line beside the media; layout
         * then places it there instead of below everything.
         */
        boolean bylineFits;
        protected final int floatingType;
        /**
         * Computed in measure and read by layout to place a byline that does not fit below both
         * the text and the media.
         */
        private int headGroupTextHeight;

        private FloatingStrategy(int floatingType) {
            this.floatingType = floatingType;
        }

        /**
         * Each top is the padding plus the measured heights above it, each with spacing. It is
         * valid only after those children have been measured in the order measure uses.
         */
        private int getBlurbTop() {
            return getPaddingTop() + getChildHeightWithSpacing(
                    labelView) + getChildHeightWithSpacing(
                    headlineView) + getChildHeightWithSpacing(deckView);
        }

        private int getDeckTop() {
            return getPaddingTop() + getChildHeightWithSpacing(
                    labelView) + getChildHeightWithSpacing(headlineView);
        }

        private int getHeadlineTop() {
            return getPaddingTop() + getChildHeightWithSpacing(labelView);
        }

        protected int getBlurbLeft() {
            return getPaddingLeft();
        }

        protected int getDeckLeft() {
            return getPaddingLeft();
        }

        protected int getHeadlineLeft() {
            return getPaddingLeft();
        }

        protected int getMediaLeft() {
            return getPaddingLeft();
        }

        @Override
        public void layout(int l, int t, int r, int b) {
            final int _l = getPaddingLeft();
            final int _t = getPaddingTop();
            final int _r = r - l - getPaddingRight();
            int left;
            int top;
            int childHeight;

            int mediaWidth = mediaView.getMeasuredWidth();
            int mediaHeight = mediaView.getMeasuredHeight();
            // The media always sits at the top padding: against the right content edge for
            // FLOAT_RIGHT, and the left padding otherwise.
            if (mediaView.getVisibility() != GONE) {
                if (floatingType == FLOAT_RIGHT) {
                    left = _r - mediaWidth;
                    mediaView.layout(left, _t, left + mediaWidth, _t + mediaHeight);
                } else {
                    mediaView.layout(_l, _t, _l + mediaWidth, _t + mediaHeight);
                }
            }
            if (labelView != null && labelView.getVisibility() != View.GONE) {
                final int height = labelView.getMeasuredHeight();
                final int leftEdge = getPaddingLeft();
                // With the media on the left, or floatingType 0, the label starts after the media
                // and spacing. Otherwise it starts at the left padding.
                if (floatingType == 0 || floatingType == FLOAT_LEFT) {
                    left = leftEdge + mediaWidth + horSpacing;
                    labelView.layout(
                            left,
                            _t,
                            left + labelView.getMeasuredWidth(),
                            _t + height
                    );
                } else {
                    labelView.layout(
                            leftEdge,
                            _t,
                            leftEdge + labelView.getMeasuredWidth(),
                            _t + height
                    );
                }
            }

            // Headline, deck and blurb start at their left edge and span their measured width.
            // They keep clear of the media only through the flow obstructions set during measure.
            if (headlineView.getVisibility() != GONE) {
                int height = headlineView.getMeasuredHeight();
                left = getHeadlineLeft();
                headlineView.layout(
                        left,
                        getHeadlineTop(),
                        left + headlineView.getMeasuredWidth(),
                        getHeadlineTop() + height
                );
            }

            if (deckView.getVisibility() != GONE) {
                childHeight = deckView.getMeasuredHeight();
                top = getDeckTop();
                left = getDeckLeft();
                deckView.layout(
                        left,
                        top,
                        left + deckView.getMeasuredWidth(),
                        top + childHeight
                );
            }

            if (blurbView.getVisibility() != GONE) {
                childHeight = blurbView.getMeasuredHeight();
                top = getBlurbTop();
                left = getBlurbLeft();
                blurbView.layout(
                        left,
                        top,
                        left + blurbView.getMeasuredWidth(),
                        top + childHeight
                );
            }

            if (bylineView.getVisibility() != GONE) {
                // A fitting byline goes after all visible text, beside the media: at the left
                // padding when the media floats right, and after the media plus spacing otherwise.
                if (bylineFits) {
                    int byLeftEdge = _l;
                    if (floatingType != FLOAT_RIGHT) {
                        byLeftEdge = _l + mediaWidth + horSpacing;
                    }
                    // Summing each visible view's height plus spacing gives the blurb's top plus
                    // the blurb's height and spacing, so the byline follows the last text.
                    int byTopEdge = 0;
                    if (labelView != null && labelView.getVisibility() != View.GONE) {
                        byTopEdge += labelView.getMeasuredHeight() + vertSpacing;
                    }
                    if (headlineView.getVisibility() != View.GONE) {
                        byTopEdge += headlineView.getMeasuredHeight() + vertSpacing;
                    }
                    if (deckView.getVisibility() != View.GONE) {
                        byTopEdge += deckView.getMeasuredHeight() + vertSpacing;
                    }
                    if (blurbView.getVisibility() != View.GONE) {
                        byTopEdge += blurbView.getMeasuredHeight() + vertSpacing;
                    }
                    byTopEdge += getPaddingTop();
                    bylineView.layout(
                            byLeftEdge,
                            byTopEdge,
                            byLeftEdge + bylineView.getMeasuredWidth(),
                            byTopEdge + bylineView.getMeasuredHeight()
                    );
                } else {
                    // When the byline did not fit, headGroupTextHeight already includes the media
                    // height plus spacing, so this puts the byline below both the text and the
                    // media.
                    top = _t + headGroupTextHeight;
                    bylineView.layout(
                            _l,
                            top,
                            _l + bylineView.getMeasuredWidth(),
                            top + bylineView.getMeasuredHeight()
                    );
                }
            }
        }

        @Override
        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            // Media is measured first because every later step reads its measured width or height.
            measureMedia(widthMeasureSpec);

            // The label is looked up again on every measure and stored for layout and for the top
            // calculations.
            labelView = ((CellLabelView) findViewById(R.id.label));
            if (labelView != null && labelView.getVisibility() != View.GONE) {
                int pRight = getPaddingRight();
                int pLeft = getPaddingLeft();
                // The label gets the content width, minus the media and spacing when the media is
                // on the left. For example, 1000 minus 300 and 16 leaves 684; results below zero
                // clamp to zero.
                int w = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - pRight - pLeft);
                if (floatingType == 0 || floatingType == FLOAT_LEFT) {
                    w = Math.max(0, w - mediaView.getMeasuredWidth() - horSpacing);
                }
                labelView.measure(
                        MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
            }
            // Order matters. The deck and blurb tops depend on the label, headline and deck
            // heights measured before them. The byline's decision reads hasTextBelowBox from the
            // measured headline and blurb.
            measureHeadLine(widthMeasureSpec);
            measureDeck(widthMeasureSpec);
            measureBlurb(widthMeasureSpec);
            measureByline(widthMeasureSpec);
            int h, w;


            headGroupTextHeight = getChildHeightWithSpacing(
                    labelView) + getChildHeightWithSpacing(
                    headlineView) + getChildHeightWithSpacing(
                    deckView) + getChildHeightWithSpacing(blurbView);
            // Take media 200, spacing 16, text 150 and a byline of 20. If the byline fits, h is
            // max(150 + 20, 216) = 216. If it does not, the text total is first raised to 216 and
            // h becomes 236, both before padding.
            if (!bylineFits) {
                headGroupTextHeight = Math.max(getChildHeightWithSpacing(mediaView), headGroupTextHeight);
            }

            h = headGroupTextHeight + getChildHeight(bylineView);
            if (bylineFits) {
                h = Math.max(h, getChildHeightWithSpacing(mediaView));
            }
            h += getPaddingTop() + getPaddingBottom();
            // The width is always the spec size whatever the mode, so this strategy fills any
            // width it is offered.
            w = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(
                    w,
                    resolveSize(h, heightMeasureSpec)
            );
        }

        protected void measureBlurb(int widthMeasureSpec) {
            if (blurbView.getVisibility() == View.GONE) {
                return;
            }
            int width = 0;
            int height = getChildHeight(mediaView);
            final int mediaWidth = getChildWidth(mediaView);
            int blurbTop = getBlurbTop();
            width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            // Obstruct only while the blurb starts above the bottom of the media plus spacing. The
            // obstruction height is the part of that band below the blurb's top: paddingTop 0,
            // media 200, spacing 16 and a blurb top of 150 give 66.
            if (blurbTop < (vertSpacing + height + getPaddingTop())) {
                blurbView.setFlowObstruction(
                        horSpacing + mediaWidth,
                        height + getPaddingTop() + vertSpacing - blurbTop,
                        floatingType
                );
            } else {
                blurbView.setFlowObstruction(0, 0, 0);
            }

            // An UNSPECIFIED height lets the blurb take as many lines as its text needs.
            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            blurbView.measure(width, height);
        }

        protected void measureByline(int widthMeasureSpec) {
            if (bylineView.getVisibility() == View.GONE) {
                return;
            }
            int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            int height = getChildHeight(mediaView);
            int mediaWidth = getChildWidth(mediaView);
            bylineFits = false;
            // Try the narrow width when the blurb has no text below the obstruction box, or when
            // the headline has none and the blurb is GONE. Because && binds tighter than ||, the
            // second test needs both conditions.
            if (!blurbView.hasTextBelowBox()
                    || !headlineView.hasTextBelowBox() && blurbView.getVisibility() == View.GONE) {
                int tmpWidth = width - mediaWidth - horSpacing;
                // forceLayout before each measure makes the byline measure again at the new width
                // instead of reusing a cached size, since it may be measured twice in one pass.
                bylineView.forceLayout();
                bylineView.measure(
                        MeasureSpec.makeMeasureSpec(tmpWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
                // A single line of text at the reduced width means the byline fits beside the
                // media.
                if (bylineView.getLayout().getLineCount() == 1) {
                    bylineFits = true;
                }
            }
            // Falls back to the full content width, and layout then puts the byline below the
            // media.
            if (!bylineFits) {
                bylineView.forceLayout();
                bylineView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
            }
        }

        protected void measureDeck(int widthMeasureSpec) {
            if (deckView.getVisibility() == View.GONE) {
                return;
            }
            int width = 0;
            int height = getChildHeight(mediaView);
            final int mediaWidth = getChildWidth(mediaView);
            int deckTop = getDeckTop();
            width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            // Same rule as the blurb. With paddingTop 0, media 200, spacing 16 and a headline 80
            // high, the deck starts at 96, so its obstruction is 120 high.
            if (deckTop < (vertSpacing + height + getPaddingTop())) {
                deckView.setFlowObstruction(
                        mediaWidth + horSpacing,
                        height + getPaddingTop() + vertSpacing - deckTop,
                        floatingType
                );
            } else {
                deckView.setFlowObstruction(0, 0, 0);
            }
            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            deckView.measure(width, height);
        }


        protected void measureHeadLine(int widthMeasureSpec) {
            if (headlineView.getVisibility() == View.GONE) {
                return;
            }
            int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft()
            );
            int mediaWidth = getChildWidth(mediaView);
            int height = getChildHeight(mediaView);
            // The obstruction covers the full media height plus spacing, with nothing subtracted
            // for a label above the headline.
            headlineView.setFlowObstruction(
                    mediaWidth + horSpacing, //horizontal obstruction
                    height + vertSpacing, //vertical obstruction
                    floatingType
            );

            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            headlineView.measure(width, height);
        }


        /**
         * Sizes the media from the content width, the art width fraction and the aspect ratio. It
         * reads storyItem, which is non-null whenever a strategy exists.
         */
        protected final void measureMedia(int widthMeasureSpec) {
            if (mediaView.getVisibility() == View.GONE) {
                return;
            }
            Media media = storyItem.getMedia();
            ArtWidth artWidth = null;
            // A missing art width falls back to SMALL.
            if (media != null && media.artWidth != null) {
                artWidth = media.artWidth;
            } else {
                artWidth = ArtWidth.SMALL;
            }
            int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            // Content width times imageFraction, truncated. For example, 1000 with a fraction of
            // 0.5 gives 500.
            width = (int) (width * artWidth.imageFraction);

            // Missing media, or an aspect ratio of zero or less, is treated as 1.
            float ratio = (media == null ? 1f : media.aspectRatio);
            if (ratio <= 0f) {
                ratio = 1f;
            }
            // Only ratios below 1 narrow the width further: 500 with a ratio of 0.75 becomes 375.
            // Ratios of 1 or more leave it unchanged.
            if (ratio < 1f) {
                // adjust the width after accounting for the artWidth
                width = Math.round(width * ratio);
            }

            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

            // The media view picks its own height from the exact width.
            int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            mediaView.measure(width, height);
        }
    }

    /**
     * Puts the headline across the full width at the top, then the media on the chosen side below
     * it. The deck and blurb wrap around the media, and the byline follows them. measure and
     * layout are final here and never look up or place the label.
     */
    class FloatingBlurbStrategy extends FloatingStrategy {
        private FloatingBlurbStrategy(int floatingType) {
            super(floatingType);
        }

        protected void measureByline(int widthMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            int height = getChildHeight(mediaView);
            int mediaWidth = getChildWidth(mediaView);
            bylineFits = false;
            // Unlike the parent, only the blurb is checked: the byline tries the narrow width when
            // the blurb is GONE or has no text below its obstruction.
            if (!blurbView.hasTextBelowBox() || blurbView.getVisibility() == GONE) {
                int tmpWidth = width - mediaWidth - horSpacing;
                bylineView.forceLayout();
                bylineView.measure(
                        MeasureSpec.makeMeasureSpec(tmpWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
                if (bylineView.getLayout().getLineCount() == 1) {
                    bylineFits = true;
                }
            }
            if (!bylineFits) {
                bylineView.forceLayout();
                bylineView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
            }
        }

        protected void measureBlurb(int widthMeasureSpec) {
            if (blurbView.getVisibility() == GONE) {
                return;
            }
            // The obstruction starts at the media height plus spacing, and the deck's height plus
            // spacing is then taken off because the deck sits beside the media first. For example,
            // media 200, spacing 16 and deck 80 leave 216 - 96 = 120, never below zero.
            final int height = getChildHeightWithSpacing(mediaView);
            final int width = getChildWidth(mediaView) + horSpacing;
            final int w = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            // the deck already takes up part of the obstruction height
            final int h = deckView.getVisibility() != GONE
                    ? Math.max(0, height - getChildHeightWithSpacing(deckView)) : height;

            blurbView.setFlowObstruction(width, h, floatingType);
            blurbView.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }

        @Override
        public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
            measureMedia(widthMeasureSpec);
            measureHeadLine(widthMeasureSpec);
            measureDeck(widthMeasureSpec);
            measureBlurb(widthMeasureSpec);
            measureByline(widthMeasureSpec);

            final int mediaHeight = getChildHeight(mediaView);
            // Height of the text beside the media: the deck with spacing, plus the blurb.
            final int rightHeight = getChildHeight(blurbView) + getChildHeightWithSpacing(deckView);
            int h = getPaddingBottom() + getPaddingTop() + getChildHeightWithSpacing(headlineView);

            // A fitting byline stacks under the side text and is compared with the media height;
            // otherwise it is added below the taller of the two. Media 200, side text 150 and a
            // byline of 36 with spacing give 200 when it fits and 236 when it does not, each plus
            // headline and padding.
            if (bylineFits) {
                int bylineHeight = getChildHeightWithSpacing(bylineView);
                h += Math.max(mediaHeight, rightHeight + bylineHeight);
            } else {
                int bylineHeight = getChildHeightWithSpacing(bylineView);
                h += Math.max(mediaHeight, rightHeight) + bylineHeight;
            }
            // Width is the spec size regardless of mode.
            int w = MeasureSpec.getSize(widthMeasureSpec);

            setMeasuredDimension(
                    w,
                    resolveSize(h, heightMeasureSpec)
            );
        }

        @Override
        public final void layout(int l, int t, int r, int b) {
            final int _l = getPaddingLeft();
            final int _t = getPaddingTop();
            final int _r = r - l - getPaddingRight();

            int left;
            int top = _t;

            // The headline takes the top at full width. top then moves past it and its spacing, so
            // the media, deck and blurb start at the same top.
            if (headlineView.getVisibility() != GONE) {
                left = _l;
                int height = headlineView.getMeasuredHeight();
                headlineView.layout(
                        left,
                        top,
                        left + headlineView.getMeasuredWidth(),
                        top + height
                );
                top += height + vertSpacing;
            }

            final int mediaWidth = getChildWidth(mediaView);
            final int mediaHeight = getChildHeight(mediaView);

            // The media's bottom, used to keep a byline that does not fit below it.
            final int mediaBottom = top + mediaHeight;


            if (mediaView.getVisibility() != GONE) {
                if (floatingType == FLOAT_RIGHT) {
                    left = _r - mediaWidth;
                    mediaView.layout(left, top, left + mediaWidth, mediaBottom);
                } else {
                    // Left-aligned media uses getMediaLeft, so subclasses can move it.
                    // Right-aligned media is fixed to the right content edge.
                    left = getMediaLeft();
                    mediaView.layout(left, top, left + mediaWidth, mediaBottom);
                }
            }

            // Deck and blurb start level with the media's top and advance top by their heights
            // plus spacing.
            if (deckView.getVisibility() != GONE) {
                left = getDeckLeft();
                int height = deckView.getMeasuredHeight();
                deckView.layout(
                        left,
                        top,
                        left + deckView.getMeasuredWidth(),
                        top + height
                );
                top += height + vertSpacing;
            }

            if (blurbView.getVisibility() != GONE) {
                left = getBlurbLeft();
                int height = blurbView.getMeasuredHeight();
                blurbView.layout(
                        left,
                        top,
                        left + blurbView.getMeasuredWidth(),
                        top + height
                );
                top += height + vertSpacing;
            }

            if (bylineView.getVisibility() != GONE) {
                // A fitting byline follows the blurb at the current top, beside the media.
                if (bylineFits) {
                    int byLeftEdge = _l;
                    if (floatingType != FLOAT_RIGHT) {
                        byLeftEdge = _l + mediaWidth + horSpacing;
                    }
                    int byTopEdge = top;
                    bylineView.layout(
                            byLeftEdge,
                            byTopEdge,
                            byLeftEdge + bylineView.getMeasuredWidth(),
                            byTopEdge + bylineView.getMeasuredHeight()
                    );
                } else {
                    // Otherwise it goes below whichever ends lower: the side text, or the media
                    // plus spacing.
                    int temp = mediaBottom + vertSpacing;
                    int byTopEdge = Math.max(top, temp);
                    bylineView.layout(
                            _l,
                            byTopEdge,
                            _l + bylineView.getMeasuredWidth(),
                            byTopEdge + bylineView.getMeasuredHeight()
                    );
                }

            }
        }

        protected void measureDeck(int widthMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            // The deck always gets the full media height plus spacing as its obstruction, because
            // it starts level with the media's top.
            final int height = getChildHeightWithSpacing(mediaView);
            final int width = getChildWidth(mediaView) + horSpacing;
            final int w = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            deckView.setFlowObstruction(width, height, floatingType);
            deckView.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }

        @Override
        protected final void measureHeadLine(int widthMeasureSpec) {
            if (headlineView.getVisibility() == GONE) {
                return;
            }
            int w = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );

            // The headline sits above the media here, so it needs no obstruction and any earlier
            // one is cleared.
            headlineView.setFlowObstruction(0, 0, 0);
            headlineView.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }
    }


    /**
     * Places the headline, deck and blurb in a column beside left-aligned media, at the content
     * width minus the media and spacing, with no wrapping. Its floatingType of 0 makes the
     * inherited layout put the media at the left padding and the label beside it.
     */
    final class FloatingLeftStrategy extends FloatingStrategy {
        private FloatingLeftStrategy() {
            super(0);
        }

        @Override
        protected final int getBlurbLeft() {
            // The column starts after the media and spacing. Padding 0, media 300 and spacing 16
            // give 316.
            return getPaddingLeft() + getChildWidth(mediaView) + horSpacing;
        }

        @Override
        protected final int getDeckLeft() {
            return getPaddingLeft() + getChildWidth(mediaView) + horSpacing;
        }

        @Override
        protected final int getHeadlineLeft() {
            return getPaddingLeft() + getChildWidth(mediaView) + horSpacing;
        }

        @Override
        protected final void measureBlurb(int widthMeasureSpec) {
            if (blurbView.getVisibility() == GONE) {
                return;
            }
            int w = getChildWidth(mediaView);
            final int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - w - horSpacing
            );

            // Any obstruction is cleared, since the column already keeps clear of the media.
            blurbView.setFlowObstruction(0, 0, 0);
            blurbView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }

        @Override
        protected final void measureByline(int widthMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            int w = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
            );
            // The byline is always measured at the column width and marked as fitting, with no
            // one-line check. The inherited layout then places it after the text, beside the
            // media.
            int width = w - getChildWidth(mediaView) - horSpacing;
            bylineView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
            bylineFits = true;
        }

        @Override
        protected final void measureDeck(int widthMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            int w = getChildWidth(mediaView);
            final int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - w - horSpacing
            );

            deckView.setFlowObstruction(0, 0, 0);
            deckView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }

        @Override
        protected final void measureHeadLine(int widthMeasureSpec) {
            if (headlineView.getVisibility() == GONE) {
                return;
            }
            int w = getChildWidth(mediaView);
            final int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft() - w - horSpacing
            );

            headlineView.setFlowObstruction(0, 0, 0);
            headlineView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }
    }


    /**
     * Stacks the headline, then the media, then the deck, blurb and byline.
     */
    final class BelowHeadlineLayoutStrategy extends VerticalLayoutStrategy {

        private final View[] views;

        private BelowHeadlineLayoutStrategy() {
            // The child references are captured here. The constructor inflates the children once,
            // so these stay the view's current children.
            views = new View[] { headlineView, mediaView, deckView, blurbView, bylineView };
        }

        @Override
        protected final View[] getViewsInOrder() {
            return views;
        }

    }

    /**
     * Stacks all text first and the media last.
     */
    final class LowLayoutStrategy extends VerticalLayoutStrategy {

        private final View[] views;

        private LowLayoutStrategy() {
            views = new View[] { headlineView, deckView, blurbView, bylineView, mediaView };
        }

        @Override
        protected final View[] getViewsInOrder() {
            return views;
        }

    }

    /**
     * Stacks the media first, above all text.
     */
    final class HighLayoutStrategy extends VerticalLayoutStrategy {

        private final View[] views;

        private HighLayoutStrategy() {
            views = new View[] { mediaView, headlineView, deckView, blurbView, bylineView };
        }

        @Override
        protected final View[] getViewsInOrder() {
            return views;
        }

    }

    /**
     * Places the deck, blurb and byline in a column beside the media instead of
     * wrapping them around it.
     */
    final class StrictFloatingBlurbStrategy extends FloatingBlurbStrategy {
        /**
         * Only FLOAT_RIGHT and FLOAT_LEFT are accepted; 0, as used by FloatingLeftStrategy,
         * throws.
         */
        private StrictFloatingBlurbStrategy(int floatingType) {
            super(floatingType);
            if (floatingType != FLOAT_RIGHT && floatingType != FLOAT_LEFT) {
                throw new IllegalArgumentException("only FLOAT_RIGHT and FLOAT_LEFT are supported");
            }
        }

        @Override
        protected final int getBlurbLeft() {
            // With the media on the right, the deck and blurb stay at the left padding. With it on
            // the left, they start after the media and spacing.
            if (floatingType == FLOAT_RIGHT) {
                return super.getBlurbLeft();
            } else {
                return getPaddingLeft() + getChildWidth(mediaView) + horSpacing;
            }
        }

        @Override
        protected final int getDeckLeft() {
            if (floatingType == FLOAT_RIGHT) {
                return super.getDeckLeft();
            } else {
                return getPaddingLeft() + getChildWidth(mediaView) + horSpacing;
            }
        }

        @Override
        protected final int getMediaLeft() {
            // For FLOAT_RIGHT this returns the right-aligned left edge computed from the current
            // width; otherwise it returns the inherited left padding.
            if (floatingType == FLOAT_RIGHT) {
                return getWidth() - getPaddingRight() - mediaView.getMeasuredWidth();
            } else {
                return super.getMediaLeft();
            }
        }

        @Override
        protected final void measureBlurb(int widthMeasureSpec) {
            if (blurbView.getVisibility() == GONE) {
                return;
            }
            // The blurb is narrowed by the media and spacing, so its obstruction is zeroed.
            // Content 1000, media 300 and spacing 16 leave 684.
            int w = getChildWidth(mediaView) + horSpacing;
            final int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - w
            );

            blurbView.setFlowObstruction(0, 0, floatingType);
            blurbView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }

        @Override
        protected final void measureByline(int widthMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            int w = getChildWidth(mediaView) + horSpacing;
            final int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - w
            );

            // Always treated as fitting, so layout puts the byline right after the blurb in the
            // column rather than below the media.
            bylineFits = true;
            bylineView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }


        @Override
        protected final void measureDeck(int widthMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            int w = getChildWidth(mediaView) + horSpacing;
            final int width = Math.max(
                    0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - w
            );

            // The deck has the same column width as the blurb and no obstruction.
            deckView.setFlowObstruction(0, 0, floatingType);
            deckView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }
    }
}

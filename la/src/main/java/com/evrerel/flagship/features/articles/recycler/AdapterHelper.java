/*
 * Turns an article model into the flat list of entries a recycler shows, and builds the styled
 * text those entries need. The constructor resolves style ids, colors, sizes and line spacing from
 * a theme once. getContentItemsFromArticle then walks the article's items and maps each item's
 * exact class to a content type. It flushes text through the shared builder and block info into
 * styled CharSequences, passes other mapped items through unchanged, and places ads and a story
 * gap. The caption and link helpers each work on their own builder and route every link they
 * convert to the click provider's handler when tapped.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.AuthorInfoModel;
import com.evrerel.flagship.features.articles.models.BylineModel;
import com.evrerel.flagship.features.articles.models.DateModel;
import com.evrerel.flagship.features.articles.models.DeckModel;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.GalleryTitleModel;
import com.evrerel.flagship.features.articles.models.InlineAdItem;
import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem;
import com.evrerel.flagship.features.articles.models.InstagramPlayableItem;
import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel;
import com.evrerel.flagship.features.articles.models.PlayableMediaItem;
import com.evrerel.flagship.features.articles.models.PullQuoteItem;
import com.evrerel.flagship.features.articles.models.StoryGapItem;
import com.evrerel.flagship.features.articles.models.TextBlockInfo;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.features.articles.models.TextList;
import com.evrerel.flagship.features.articles.models.TitleModel;
import com.evrerel.flagship.features.articles.models.TwitterItem;
import com.evrerel.text.BlockquoteSpan;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AdapterHelper {

  /**
   * Keys are exact classes, because lookup uses item.getClass(), so a subclass of a listed type
   * finds no entry. Several classes share a value (5 and 9), and the values are the switch cases
   * below.
   */
  private static Map<Class<?>, Integer> ContentItemsTypesMap = new HashMap<>();

  static {
    ContentItemsTypesMap.put(PullQuoteItem.class, 8);
    ContentItemsTypesMap.put(TextItem.class, 3);
    ContentItemsTypesMap.put(InstagramPlayableItem.class, 6);
    ContentItemsTypesMap.put(TwitterItem.class, 7);
    ContentItemsTypesMap.put(PlayableMediaItem.class, 5);
    ContentItemsTypesMap.put(InlinePlayableMediaContentItem.class, 5);
    ContentItemsTypesMap.put(GalleryParentItem.class, 9);
    ContentItemsTypesMap.put(MediaItem.class, 9);
    ContentItemsTypesMap.put(TextList.class, 10);
    // Misc items
    ContentItemsTypesMap.put(BylineModel.class, 12);
    ContentItemsTypesMap.put(DateModel.class, 17);
    ContentItemsTypesMap.put(AuthorInfoModel.class, 13);
    ContentItemsTypesMap.put(InlineAdItem.class, 11);
    ContentItemsTypesMap.put(KickerModel.class, 15);
    ContentItemsTypesMap.put(TitleModel.class, 14);
    ContentItemsTypesMap.put(DeckModel.class, 16);
    ContentItemsTypesMap.put(GalleryTitleModel.class, 20);
    ContentItemsTypesMap.put(ArWikitudeModelItem.class, 18);
    ContentItemsTypesMap.put(OlympicsMedalsModel.class, 19);
  }

  /**
   * Style resource ids resolved in the constructor; each falls back to a default style when the
   * theme style lacks the attribute.
   */
  private final int textItemStyle;
  private final int textItemSubheadStyle;
  private final int textItemFooterStyle;
  private final int textItemIntroStyle;
  private final int textItemLetterStyle;
  private final int textItemLinkStyle;
  private final int inlineHeaderStyle;
  public final int pullQuoteStyle;
  public final int pullQuoteCaptionStyle;
  private final int imageCaptionStyle;
  private final int imageCaptionPrependStyle;
  private final int imageCreditStyle;
  public final int textBylineStyle;
  public final int textDatelineStyle;
  public final int textHeadlineStyle;
  private final int blockquoteLineColor;
  private final int blockquoteMargin;
  private final int blockquoteLineWidth;
  public final int textKickerStyle;
  public final int textStoryTypeStyle;
  public final int textDeckStyle;
  public final int galleryTitleStyle;
  public final int videoCaptionStyle;
  /**
   * Line spacing read from the body text style and the headline style; extra is a pixel size kept
   * as a float, and mult defaults to 1.
   */
  public final float textSpacingExtra;
  public final float textSpacingMult;
  public final float headLineSpacingExtra;
  public final float headLineSpacingMult;
  private final Context context;
  /**
   * Shared scratch state for text being accumulated; getContentItemsFromArticle holds the
   * builder's lock while using them, and closeOutTextView empties the builder whenever it emits a
   * block.
   */
  private final SpannableStringBuilder builder;
  private final TextBlockInfo currentTextBlockInfo;
  public boolean nightMode;
  public EmbeddedGalleryClick embeddedGalleryClick;
  public AnimatedImageLoader imageLoader;
  ArticleModel article;
  public ArticleItemsClickProvider articleItemsClickProvider;

  public AdapterHelper(Context context, AnimatedImageLoader imageLoader, int articleItemsTheme) {
    builder = new SpannableStringBuilder();
    currentTextBlockInfo = new TextBlockInfo();
    this.context = context;
    this.imageLoader = imageLoader;
    // The finally block recycles the TypedArray even if a lookup throws.
    TypedArray a = context.getTheme()
        .obtainStyledAttributes(articleItemsTheme, R.styleable.ArticleItems);
    try {
      textItemStyle = a
          .getResourceId(R.styleable.ArticleItems_article_text_style, R.style.ArticleText);
      textItemSubheadStyle = a
          .getResourceId(R.styleable.ArticleItems_article_text_subhead_style,
              R.style.ArticleText_Subhead);
      textItemFooterStyle = a
          .getResourceId(R.styleable.ArticleItems_article_text_footer_style,
              R.style.ArticleText_Footer);
      textItemIntroStyle = a
          .getResourceId(R.styleable.ArticleItems_article_text_intro_style,
              R.style.ArticleText_Intro);
      textItemLetterStyle = a
          .getResourceId(R.styleable.ArticleItems_article_text_letter_style,
              R.style.ArticleText_Letter);
      textItemLinkStyle = a
          .getResourceId(R.styleable.ArticleItems_article_text_link_style, R.style.ArticleText_Link);
      inlineHeaderStyle = a
          .getResourceId(R.styleable.ArticleItems_article_inline_header_style,
              R.style.ArticleText_InlineHeader);
      pullQuoteStyle = a
          .getResourceId(R.styleable.ArticleItems_article_pull_quote_style,
              R.style.ArticleText_PullQuote);
      pullQuoteCaptionStyle = a
          .getResourceId(R.styleable.ArticleItems_article_pull_quote_caption_style,
              R.style.ArticleText_PullQuote_Caption);
      imageCaptionStyle = a
          .getResourceId(R.styleable.ArticleItems_article_image_caption_style,
              R.style.ArticleText_ImageCaption);
      imageCaptionPrependStyle = a
          .getResourceId(R.styleable.ArticleItems_article_image_caption_prepend_style,
              R.style.ArticleText_ImageCaption_Prepend);
      imageCreditStyle = a
          .getResourceId(R.styleable.ArticleItems_article_image_credit_style,
              R.style.ArticleText_ImageCredit);
      textBylineStyle = a
          .getResourceId(R.styleable.ArticleItems_article_byline_style, R.style.ArticleText_Byline);
      textDatelineStyle = a
          .getResourceId(R.styleable.ArticleItems_article_dateline_style,
              R.style.ArticleText_Dateline);
      textHeadlineStyle = a
          .getResourceId(R.styleable.ArticleItems_article_headline_style,
              R.style.ArticleText_Headline);
      // These attributes yield resource ids that are resolved right away, so the fields hold an
      // actual color and pixel sizes, not ids.
      blockquoteLineColor = ContextCompat.getColor(context, a
          .getResourceId(R.styleable.ArticleItems_article_blockquote_color,
              R.color.article_text_blockquote_margin_color));
      blockquoteMargin = context.getResources().getDimensionPixelSize(a
          .getResourceId(R.styleable.ArticleItems_article_blockquote_margin,
              R.dimen.article_text_blockquote_margin_color_size));
      blockquoteLineWidth = context.getResources().getDimensionPixelSize(a
          .getResourceId(R.styleable.ArticleItems_article_blockquote_width,
              R.dimen.article_text_blockquote_margin_gap_size));
      textKickerStyle = a
          .getResourceId(R.styleable.ArticleItems_article_kicker_style, R.style.ArticleText_Kicker);
      textStoryTypeStyle =
          a.getResourceId(R.styleable.ArticleItems_article_story_type_style,
              R.style.ArticleText_Kicker_StoryType);
      textDeckStyle =
          a.getResourceId(R.styleable.ArticleItems_article_deck_style, R.style.ArticleText_Deck);
      galleryTitleStyle =
          a.getResourceId(R.styleable.ArticleItems_article_gallery_title_style,
              R.style.ArticleText_GalleryTitle);
      videoCaptionStyle =
          a.getResourceId(R.styleable.ArticleItems_article_video_caption_style,
              R.style.ArticleVideoCaption);
    } finally {
      a.recycle();
    }

    // Reads spacing from the resolved body and headline styles, so this must run after those ids
    // are set.
    a = context.obtainStyledAttributes(textItemStyle, R.styleable.ArticleItems);
    try {
      textSpacingExtra = a
          .getDimensionPixelSize(R.styleable.ArticleItems_article_line_spacing_extra, 0);
      textSpacingMult = a.getFloat(R.styleable.ArticleItems_article_line_spacing_mult, 1.0f);
    } finally {
      a.recycle();
    }

    a = context.obtainStyledAttributes(textHeadlineStyle, R.styleable.ArticleItems);
    try {
      headLineSpacingExtra = a
          .getDimensionPixelSize(R.styleable.ArticleItems_article_line_spacing_extra, 0);
      headLineSpacingMult = a.getFloat(R.styleable.ArticleItems_article_line_spacing_mult, 1.0f);
    } finally {
      a.recycle();
    }
  }

  /**
   * Emits the builder's text, if there is any, as one CharSequence and leaves the builder empty.
   * The style comes from the block's subtype and covers the range from start to the end. The
   * paragraph count is reset on every non-empty call.
   */
  private void closeOutTextView(List<Object> accumulator) {
    if (builder.length() > 0) {
      Integer textStyle = null;
      final SpannableStringBuilder spannable = builder;
      currentTextBlockInfo.paragraphCount = 0;
      // When nothing was appended after start, no style is applied, and type and start keep their
      // values.
      if (currentTextBlockInfo.start < spannable.length()) {
        if ("subhead".equals(currentTextBlockInfo.type)) {
          textStyle = textItemSubheadStyle;
        } else if ("extra".equals(currentTextBlockInfo.type)
            || "trailer".equals(currentTextBlockInfo.type)) {
          textStyle = textItemFooterStyle;
        } else if ("intro".equals(currentTextBlockInfo.type)) {
          textStyle = textItemIntroStyle;
        } else if ("letter".equals(currentTextBlockInfo.type)) {
          textStyle = textItemLetterStyle;
        } else {
          // Only blockquote blocks keep quote styling: they get a BlockquoteSpan, while any other
          // body block has every QuoteSpan (the kind Html.fromHtml makes for blockquote tags)
          // removed across the whole builder.
          if ("blockquote".equals(currentTextBlockInfo.type)) {
            spannable.setSpan(
                new BlockquoteSpan(blockquoteLineColor, blockquoteMargin, blockquoteLineWidth),
                currentTextBlockInfo.start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          } else {
            QuoteSpan[] spans =
                spannable.getSpans(0, spannable.length(), QuoteSpan.class);
            for (QuoteSpan quoteSpan : spans) {
              spannable.removeSpan(quoteSpan);
            }
          }
          textStyle = textItemStyle;
        }
        spannable.setSpan(new WpTextAppearanceSpan(context, textStyle), currentTextBlockInfo.start,
            spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTextBlockInfo.type = null;
        currentTextBlockInfo.start = 0;
      }
      // Copies the text with its spans before clearing, because the builder is reused for the next
      // block.
      SpannableString charSequence = new SpannableString(builder);
      builder.clear();
      charSequence.setSpan(new GlobalFontAdjustmentSpan(), 0, charSequence.length(),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      accumulator.add(charSequence);
    }
  }

  /**
   * Create a key for list with duplicate items
   */
  public static String createKey(int position, String uniqeId) {
    // For example, position 3 and id "abc" give "pos: 3::abc", so the same id at two positions
    // gives distinct keys.
    return "pos: " + position + "::" + uniqeId;
  }

  /**
   * Replaces a URLSpan with a ClickableSpan over the same range and flags, and adds the link text
   * style. The provider field is read at tap time, so it must be set by then; if it returns a null
   * click handler, the tap does nothing.
   */
  private void makeLinkClickable(SpannableStringBuilder builder, URLSpan span) {
    int start = builder.getSpanStart(span);
    int end = builder.getSpanEnd(span);
    int flags = builder.getSpanFlags(span);
    final String url = span.getURL();
    ClickableSpan clickable = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ArticleItemsClick clickProvider = articleItemsClickProvider.getArticleItemsClick();
        if (clickProvider != null) {
          clickProvider.onLinkClick(url);
        }
      }
    };
    builder.removeSpan(span);
    builder.setSpan(clickable, start, end, flags);
    builder.setSpan(new WpTextAppearanceSpan(context, textItemLinkStyle), start, end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public ArticleItemsClickProvider getArticleItemsClickProvider() {
    return articleItemsClickProvider;
  }

  /**
   * Appends the caption, then the credit in parentheses, then puts the prefix and a space in
   * front. For example, caption "Sunset", credit "ap" with an all-caps credit style, and prefix
   * "Photo" give "Photo Sunset  (AP)". It returns null only when caption and credit are empty and
   * prefix is null.
   */
  public CharSequence getCaption(CharSequence caption, CharSequence credit,
      CharSequence imagePrefix) {
    SpannableStringBuilder span = new SpannableStringBuilder();
    if (caption != null && caption.length() > 0) {
      int start = span.length();
      span.append(caption);
      span.setSpan(new WpTextAppearanceSpan(context, imageCaptionStyle), start, span.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (credit != null && credit.length() > 0) {
      boolean isAllCaps = isAllCaps(imageCreditStyle);
      if (isAllCaps) {
        credit = credit.toString().toUpperCase(Locale.getDefault());
      }
      int start = span.length();
      // Two spaces separate the credit only when a caption came before it.
      if (start > 0) {
        span.append("  ");
      }
      span.append("(").append(credit).append(")");
      span.setSpan(new WpTextAppearanceSpan(context, imageCreditStyle), start, span.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Inserting at 0 shifts the caption and credit spans right, so their styles stay on their own
    // text.
    if (imagePrefix != null) {
      span.insert(0, " ");
      span.insert(0, imagePrefix);
      span.setSpan(new WpTextAppearanceSpan(context, imageCaptionPrependStyle), 0,
          imagePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (span.length() == 0) {
      return null;
    }
    span.setSpan(new GlobalFontAdjustmentSpan(), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // find all clickable links and turn them into in app link clicks
    URLSpan[] urlSpans = span.getSpans(0, span.length(), URLSpan.class);
    if (urlSpans != null) {
      for (URLSpan urlSpan : urlSpans) {
        makeLinkClickable(span, urlSpan);
      }
    }
    return span;
  }

  /**
   * Builds the list of content items for the article, merging text items into styled blocks
   * and inserting inline ads and the story gap.
   */
  public final List<Object> getContentItemsFromArticle(ArticleModel articleModel,
      SparseArray<AdViewInfo> adViewInfoMap) {
    // Locks the shared builder for the whole build; clearing it first drops any text left from an
    // earlier call.
    synchronized (builder) {
      List<Object> articleItemsList = new ArrayList<>();
      builder.clear();
      // The article model itself is always entry 0, ahead of every item and ad.
      articleItemsList.add(articleModel);
      // Story gap insertion point; -1 means none has been found yet, and it is set at most once.
      int lastAdPosition = -1;

      ArticleModelItem[] itemsArray = articleModel.getItems().toArray(
          new ArticleModelItem[articleModel.getItems().size()]);
      int size = 0;
      if (itemsArray != null) {
        size = itemsArray.length;
      }

      for (int position = 0; position < size; position++) {
        // This runs before item position is processed, so text from earlier items still held in
        // the builder is flushed after this ad.
        if (adViewInfoMap.indexOfKey(position) >= 0) {
          articleItemsList.add(new InlineAdItem(adViewInfoMap.get(position)));
        }
        if (itemsArray[position] != null) {
          ArticleModelItem item = itemsArray[position];
          // An unmapped class gives null, and the item is skipped entirely, including the header
          // check below.
          Integer contentType = ContentItemsTypesMap.get(item.getClass());
          if (contentType != null) {
            switch (contentType) {
              case 3: {
                // @TextItem
                TextItem textItem = (TextItem) item;
                String itemText = textItem.getContent();
                // Plain-text content is used as is; anything else is parsed as HTML, and null HTML
                // becomes empty text.
                CharSequence sequence = "text/plain"
                    .equals(textItem.getMime()) ? textItem.getContent() : (
                    itemText == null ? "" : Html.fromHtml(itemText));
                String type = textItem.getSubType();
                // The newline goes in before the flush, so it ends the previous block;
                // closeOutTextView then emits that block alone and resets type. For example, text
                // items "A" then "B" become entries "A\n" and, at a later flush, "B".
                if (builder.length() > 0) {
                  builder.append("\n");
                }
                closeOutTextView(articleItemsList);
                // Records where this block's text begins, so closeOutTextView styles from there by
                // subtype.
                if (currentTextBlockInfo.type == null) {
                  currentTextBlockInfo.type = type;
                  currentTextBlockInfo.start = builder.length();
                }
                builder.append(sequence);
                break;
              }
              case 10: {
                // @TextList
                TextList textListItem = (TextList) item;
                String[] itemText = textListItem.getContent();
                String type = textListItem.getSubType();
                if (builder.length() > 0) {
                  builder.append("\n");
                }
                closeOutTextView(articleItemsList);
                if (currentTextBlockInfo.type == null) {
                  currentTextBlockInfo.type = type;
                  currentTextBlockInfo.start = builder.length();
                }
                // Each entry becomes a bullet, a space, the entry and a newline, so ["a","b"] adds
                // two lines that each end in a newline. The mime type applies to every entry.
                if (itemText != null) {
                  for (int idx = 0; idx < itemText.length; idx++) {
                    builder.append("\u2022")
                        .append(" ")
                        .append("text/plain".equals(textListItem.getMime()) ? itemText[idx]
                            : Html.fromHtml(itemText[idx]))
                        .append('\n');
                  }
                }
                break;
              }
              // Cases 2 through 19 other than 3 and 10 have empty bodies and fall through to the
              // case 19 body. That body flushes pending text first, so the text stays ahead of the
              // item, and then adds the item unchanged.
              case 2: {
                // no item type is mapped to this value
              }
              case 5: {
                // @PlayableMediaItem, @InlinePlayableMediaContentItem
              }
              case 6: {
                // @InstagramPlayableItem
              }
              case 7: {
                // @TwitterItem
              }
              case 8: {
                // @PullQuoteItem
              }
              case 9: {
                // @GalleryParentItem, @MediaItem
              }
              case 12: {
                // @BylineModel
              }
              case 13: {
                // @AuthorInfoModel
              }
              case 14: {
                // @TitleModel
              }
              case 15: {
                // @KickerModel
              }
              case 16: {
                // @DeckModel
              }
              case 17: {
                // @DateModel
              }
              case 18: {
                // @ArWikitudeModelItem
              }
              case 19: {
                // @OlympicsMedalsModel
                closeOutTextView(articleItemsList);
                articleItemsList.add(item);
                break;
              }
              // Types 11 (InlineAdItem) and 20 (GalleryTitleModel) land here, so such items in the
              // article are not added; listed ads come only from adViewInfoMap.
              default: {
                break;
              }
            }
            int offset = 0;
            // For a non-header item, lastItemIndex is the last list index (offset is always 0),
            // and it is used to index itemsArray, kept within 1 to length-1 by the checks. For
            // example, with 4 list entries, itemsArray[3] is checked. The first time that item is
            // a header, position - 1 becomes the gap point.
            if (!item.isHeader()) {
              int lastItemIndex = articleItemsList.size() - offset - 1;
              if (articleItemsList.size() > 1 &&
                  lastItemIndex > 0 && lastItemIndex < itemsArray.length &&
                  itemsArray[lastItemIndex].isHeader()) {
                if (lastAdPosition == -1) {
                  lastAdPosition = position - 1;
                }
              }
            }
          }
        }
      }

      // A non-footer ad keyed at size, one past the last item, is added before the final flush, so
      // text still in the builder comes after it.
      if (adViewInfoMap.indexOfKey(size) >= 0) {
        AdViewInfo adViewInfo = adViewInfoMap.get(size);
        if (adViewInfo.getType() != AdViewInfo.AdType.INLINE_FOOTER) {
          articleItemsList.add(new InlineAdItem(adViewInfo));
        }
      }

      // Emits text from trailing text items, which nothing later in the loop flushed.
      if (builder.length() > 0) {
        closeOutTextView(articleItemsList);
      }

      // lastAdPosition is an item position used here as a list index. The strict bound means the
      // gap is never appended as the last entry, and adding it before the footer ad leaves that ad
      // last.
      if (lastAdPosition >= 0 && lastAdPosition + 1 < articleItemsList.size()) {
        articleItemsList.add(lastAdPosition + 1, new StoryGapItem());
      }

      // When present, the footer ad is added after the gap and the last text, so it is the final
      // entry.
      if (adViewInfoMap.indexOfKey(size) >= 0) {
        AdViewInfo adViewInfo = adViewInfoMap.get(size);
        if (adViewInfo.getType() == AdViewInfo.AdType.INLINE_FOOTER) {
          articleItemsList.add(new InlineAdItem(adViewInfo));
        }
      }

      return articleItemsList;
    }
  }

  public final int getImageCaptionStyle() {
    return imageCaptionStyle;
  }

  public final AnimatedImageLoader getImageLoader() {
    return imageLoader;
  }

  /**
   * Returns an empty builder, not null, for a null or empty title; otherwise the whole title gets
   * the inline header style and the font adjustment.
   */
  public final CharSequence getInlineTitle(CharSequence title) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    if (TextUtils.isEmpty(title)) {
      return builder;
    }
    builder.append(title);
    builder.setSpan(new WpTextAppearanceSpan(context, inlineHeaderStyle), 0, title.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new GlobalFontAdjustmentSpan(), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   * Reads only android:textAllCaps, at index 0 of the one-element attribute array, and defaults to
   * false when the style does not set it.
   */
  public final boolean isAllCaps(int textAppearanceRes) {
    TypedArray ta = null;
    boolean allCaps = false;
    try {
      ta = context.obtainStyledAttributes(textAppearanceRes,
          new int[] { android.R.attr.textAllCaps });
      allCaps = ta.getBoolean(0, false);
    } finally {
      if (ta != null) {
        ta.recycle();
      }
    }
    return allCaps;
  }

  /**
   * Works on a new builder made from text and converts each URLSpan in it the same way the private
   * overload does.
   */
  public final SpannableStringBuilder makeLinkClickable(CharSequence text) {
    SpannableStringBuilder span = new SpannableStringBuilder(text);
    URLSpan[] urlSpans = span.getSpans(0, text.length(), URLSpan.class);
    if (urlSpans != null) {
      for (URLSpan urlSpan : urlSpans) {
        makeLinkClickable(span, urlSpan);
      }
    }
    return span;
  }

  /**
   * Sets the slot's ratio from the given size: for example, 1600 and 900 give about 1.78, and a
   * null, zero or negative value gives 0. The view with id article_media_image under ratio must be
   * a NetworkAnimatedImageView.
   */
  public final void setMediaSlotAspectRatio(Integer width, Integer height, final ProportionalLayout ratio) {
    final NetworkAnimatedImageView articleMediaImage =
        (NetworkAnimatedImageView) ratio.findViewById(R.id.article_media_image);
    int squareWidth = 0, squareHeight = 0;
    if (width != null) {
      squareWidth = width;
    }
    if (height != null) {
      squareHeight = height;
    }
    float newAspectRatio = 0;
    if (squareWidth > 0 && squareHeight > 0) {
      newAspectRatio = (float) squareWidth / (float) squareHeight;
    }
    ratio.setAspectRatio(newAspectRatio);
    // Replaces any earlier listener on the image. When a loaded bitmap is smaller than the slot in
    // both width and height, the slot switches to wrap_content with ratio 0, so it sizes to its
    // content instead.
    articleMediaImage.setBitmapLoadListener(new NetworkAnimatedImageView.BitmapLoadListener() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap.getWidth() < ratio.getWidth() && bitmap.getHeight() < ratio.getHeight()) {
          ViewGroup.LayoutParams params = ratio.getLayoutParams();
          params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
          params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
          ratio.setAspectRatio(0);
          ratio.setLayoutParams(params);
        }
      }
    });
  }
}

/*
 * Holds one story teaser read from JSON: headline, link and offline link, media, signature, deck,
 * blurb, kicker label, display date, layout hints, a commercial node and a top-story flag. Every
 * field is final and is set once through the constructor, which hands the sub-item type to the
 * base class. Fields without a serialized name, such as headline, link, source and media, carry no
 * explicit key of their own. Under Gson's default naming they would match JSON keys spelled like
 * the field.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeatureItem extends BaseFeatureItem implements Serializable {

    public final Headline headline;

    public final Link link;

    final String source;

    @SerializedName("offline_link")
    public final Link offlineLink;

    @SerializedName("signature")
    final Signature signature;

    public final Media media;

    @SerializedName("deck")
    final String deckText;

    @SerializedName("blurb")
    final String blurbText;

    @SerializedName("kicker_label_text")
    final String kickerLabelText;

    @SerializedName("display_date")
    final String displayDate;

    @SerializedName("transparency_label")
    public final TransparencyLabel transparencyLabel;

    @SerializedName("bottom_border")
    final String bottomBorder;

    @SerializedName("text_alignment")
    final String textAlignment;

    @SerializedName("commercial_node")
    final String commercialNode;

    /**
     * Because this is a primitive, an unset value reads as false rather than null.
     */
    @SerializedName("top_story")
    final boolean isTopStory;

    /**
     * Arguments come in their own order, not the field order. isTopStory is the fourteenth
     * argument, transparencyLabel the fifteenth, and subItemType the sixteenth, which goes to the
     * base class.
     */
    public FeatureItem(Link link, Media media, Headline headline,
                       String source, Link offlineLink, Signature signature,
                       String deckText, String blurbText,
                       String kickerLabelText, String displayDate, String bottomBorder,
                       String textAlignment, String commercialNode, boolean isTopStory,
                       TransparencyLabel transparencyLabel, String subItemType) {
        super(subItemType);
        this.link = link;
        this.media = media;
        this.headline = headline;
        this.source = source;
        this.commercialNode = commercialNode;
        this.signature = signature;
        this.deckText = deckText;
        this.blurbText = blurbText;
        this.kickerLabelText = kickerLabelText;
        this.displayDate = displayDate;
        this.bottomBorder = bottomBorder;
        this.textAlignment = textAlignment;
        this.isTopStory = isTopStory;
        this.offlineLink = offlineLink;
        this.transparencyLabel = transparencyLabel;
    }

}

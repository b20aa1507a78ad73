/*
 * Base Gson model for native content: metadata, URLs, ad settings, images, authors and body items.
 * The static parse method builds a Gson instance with three registered deserializers and reads the
 * whole JSON string as NativeContent. The top-level object goes to NativeContentDeserializer, Item
 * values to ArticleItemDeserializer and Date values to DateTimeDeserializer. Lowercase or
 * differently spelled JSON keys are mapped to fields through SerializedName.
 */
package com.evrerel.flagship.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public abstract class NativeContent implements Serializable {
    public static final String TAG = NativeContent.class.getSimpleName();

    @SerializedName("sourceurl")
    private String sourceUrl = null;

    @SerializedName("shareurl")
    public String shareUrl = null;

    @SerializedName("contenturl")
    public String contentUrl = null;

    public String title;

    @SerializedName("slug")
    public String slugId = null;

    public String blurb;

    /**
     * Accepts the key spelled either adkey or adKey.
     */
    @SerializedName(value = "adkey", alternate = "adKey")
    public String adKey = null;

    public Date published;
    public Date lmt;

    public String id;

    protected String type;

    @SerializedName("sourceid")
    public String sourceid;

    @SerializedName("sourcesection")
    private String sourceSection;

    public String accessLevel;

    @SerializedName("adconfig")
    private AdConfig adConfig = null;

    @SerializedName("adProperties")
    public AdsAdditionalProperties adsAdditionalProperties;

    public AttachedImage[] images = null;
    /**
     * When read through this Gson, each element goes through ArticleItemDeserializer, which turns
     * unrecognised items into UnknownItem instead of failing the parse.
     */
    Item[] items = null;
    public Author[] authors = null;

    @SerializedName("commercialnode")
    private String commercialNode = null;

    public static NativeContent parse(String json) {
        // A new Gson is built on every call; registerTypeAdapter binds each deserializer to
        // exactly the named type, so the concrete Item subclasses are read reflectively, and
        // serializeNulls only affects output.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(NativeContent.class, new NativeContentDeserializer())
                .registerTypeAdapter(Item.class, new ArticleItemDeserializer())
                .registerTypeAdapter(Date.class, new DateTimeDeserializer()).serializeNulls()
                .create();
        // Malformed JSON makes fromJson throw a JsonSyntaxException.
        return gson.fromJson(json, NativeContent.class);
    }

    public final String getAccessLevel() {
        return accessLevel;
    }

    public final AdConfig getAdConfig() {
        return adConfig;
    }

    public final String getAdKey() {
        return adKey;
    }

    public final String getId() {
        return id;
    }

    public final AttachedImage[] getImages() {
        return images;
    }

    public final Item[] getItems() {
        return items;
    }

    public final Date getLmt() {
        return lmt;
    }

    public final TrackingInfo getOmniture() {
        return omniture;
    }

    public final String getShareUrl() {
        return shareUrl;
    }

    public final String getSourceSection() {
        return sourceSection;
    }

    public final String getSourceid() {
        return sourceid;
    }

    public final String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Declared after the getters but mapped like the other fields, from the omniture key.
     */
    public TrackingInfo omniture;

    @Override
    public String toString() {
        // Lists only the type, title, dates, URLs and id; items, images, authors and ad data are
        // left out.
        return "NativeContent{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", published=" + published +
                ", lmt=" + lmt +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}

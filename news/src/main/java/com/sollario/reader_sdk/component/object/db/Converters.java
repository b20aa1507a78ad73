/*
 * Translates between column values and the field types SQLite cannot store directly. Lists and
 * content options go through one shared Gson instance as JSON text, and the two enums go by their
 * constant name. Every pair maps null to SQL NULL in both directions. On the read side, missing or
 * unreadable text becomes null rather than an exception, so a bad column reads back as an absent
 * value.
 */
package com.sollario.reader_sdk.component.object.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.template.TemplateAdvert;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticleStub;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePuzzle;

import java.lang.reflect.Type;
import java.util.List;

/**
 * How the reader's databases store values SQLite has no type for: lists and options as JSON,
 * enums by name.
 */
public class Converters {

    /**
     * Gson instances are thread-safe, so one instance serves every converter call from any
     * database thread.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null stays null, so the column is written as SQL NULL rather than the JSON text null.
     */
    private static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    /**
     * Null, empty, or text Gson cannot parse into the given type all give null; catching every
     * exception means a corrupt row loads with that field unset instead of failing the whole
     * query.
     */
    private static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    @TypeConverter
    public static String fromListToString(List<String> list) {
        return toJson(list);
    }

    @TypeConverter
    public static List<String> fromStringToList(String value) {
        return fromJson(value, new TypeToken<List<String>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromSectionListToString(List<ReaderSection> list) {
        return toJson(list);
    }

    @TypeConverter
    public static List<ReaderSection> fromStringToSectionList(String value) {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // ReaderSection objects; with only List.class it would fill the list with generic maps.
        return fromJson(value, new TypeToken<List<ReaderSection>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromMediaObjectListToString(List<MediaObject> list) {
        return toJson(list);
    }

    @TypeConverter
    public static List<MediaObject> fromStringToMediaObjectList(String value) {
        return fromJson(value, new TypeToken<List<MediaObject>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromContentOptionsToString(ContentOptions options) {
        return toJson(options);
    }

    @TypeConverter
    public static ContentOptions fromStringToContentOptions(String value) {
        return fromJson(value, ContentOptions.class);
    }

    @TypeConverter
    public static String fromPSDownloadStateToString(PSEditionManager.PSDownloadState state) {
        // Stored by constant name, so reordering constants is harmless but renaming one changes
        // what is written.
        return state == null ? null : state.name();
    }

    @TypeConverter
    public static PSEditionManager.PSDownloadState fromStringToPSDownloadState(String value) {
        // valueOf throws IllegalArgumentException for a name with no matching constant, such as a
        // stored name that is no longer a constant; that row then reads back null.
        try {
            return value == null ? null : PSEditionManager.PSDownloadState.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @TypeConverter
    public static String fromSectionEnumToString(TemplatePage.SECTION_PAGE value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static TemplatePage.SECTION_PAGE fromStringToSectionEnum(String value) {
        // Same rule as the download state: an unknown name reads back as null.
        try {
            return value == null ? null : TemplatePage.SECTION_PAGE.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @TypeConverter
    public static String fromTemplateAdvertListToString(List<TemplateAdvert> list) {
        return toJson(list);
    }

    @TypeConverter
    public static List<TemplateAdvert> fromStringToTemplateAdvertList(String value) {
        return fromJson(value, new TypeToken<List<TemplateAdvert>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromTemplateArticleStubsListToString(List<TemplateArticleStub> list) {
        return toJson(list);
    }

    @TypeConverter
    public static List<TemplateArticleStub> fromStringToTemplateArticleStubsList(String value) {
        return fromJson(value, new TypeToken<List<TemplateArticleStub>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromTemplatePuzzleListToString(List<TemplatePuzzle> list) {
        return toJson(list);
    }

    @TypeConverter
    public static List<TemplatePuzzle> fromStringToTemplatePuzzleList(String value) {
        return fromJson(value, new TypeToken<List<TemplatePuzzle>>() {
        }.getType());
    }
}

package com.sollario.reader_sdk.component.downloads2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.util.PSUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the addresses of the e-newspaper service from the base url in the reader_endpoint_base
 * resource. The publication a request is for comes from the "pub_guid" parameter, or else is the
 * one last loaded.
 */
public class PSEndpointManager extends BaseManager implements IEndpointManager {

    /** Scheme and separator of share links. */
    public static final String BASE_HTTPS = "https://";
    /** Request parameters of the editions endpoints. */
    public static final String EDITION_COUNT = "count";
    public static final String MONTH_PARAM = "month";
    public static final String PREVIEW = "preview";

    private final String mBase;

    public PSEndpointManager(IReaderManager readerManager) {
        this(readerManager, null);
    }

    /** With a base url of its own; null takes the reader_endpoint_base resource. */
    public PSEndpointManager(IReaderManager readerManager, String baseUrl) {
        super(readerManager);
        String base = baseUrl != null ? baseUrl : mApplication.getString(R.string.reader_endpoint_base);
        mBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private Uri.Builder url(String... path) {
        Uri.Builder builder = Uri.parse(mBase).buildUpon();
        for (String segment : path) {
            builder.appendPath(segment);
        }
        return builder;
    }

    private String publication(Bundle params) {
        String pubGuid = params != null ? params.getString("pub_guid") : null;
        return TextUtils.isEmpty(pubGuid) ? PSContentManager.sCurrentPubGuid : pubGuid;
    }

    private Uri.Builder editions(Bundle params) {
        Uri.Builder builder = url("publications", publication(params), "editions");
        int count = params != null ? params.getInt(EDITION_COUNT, 0) : 0;
        if (count > 0) {
            builder.appendQueryParameter(EDITION_COUNT, String.valueOf(count));
        }
        return builder;
    }

    @Override
    public Uri getInitEndpoint() {
        return url("init").build();
    }

    @Override
    public Uri getConfigEndpoint() {
        return url("config").build();
    }

    @Override
    public Uri getEditionsForPublicationEndpoint(Bundle params) {
        return editions(params).build();
    }

    /**
     * The editions of a year; the "date" parameter holds the year.
     */
    @Override
    public Uri getEditionsForYearEndpoint(Bundle params) {
        return editions(params).appendQueryParameter("year", params.getString("date")).build();
    }

    /**
     * The editions of a month; MONTH_PARAM holds it as "MM-yyyy".
     */
    @Override
    public Uri getEditionsForMonthsEndpoint(Bundle params) {
        Uri.Builder builder = editions(params);
        String month = params.getString(MONTH_PARAM);
        if (!TextUtils.isEmpty(month)) {
            builder.appendQueryParameter(MONTH_PARAM, month);
        }
        return builder.build();
    }

    /**
     * The edition with its pages and articles; a known last-modified time is sent as "lm" so a
     * changed edition is not answered from a cache.
     */
    @Override
    public Uri getEditionEndpoint(String editionGuid, long lastModified) {
        Uri.Builder builder = url("editions", editionGuid);
        if (lastModified > 0) {
            builder.appendQueryParameter("lm", PSUtils.convertTimeStampToDate(lastModified));
        }
        return builder.build();
    }

    @Override
    public Uri getTemplateEditionEndpoint(String editionGuid, int version) {
        return url("editions", editionGuid, "template").appendQueryParameter("v", String.valueOf(version)).build();
    }

    @Override
    public Uri getPopupListEndpoint(ReaderEdition edition, long lastModified) {
        if (!TextUtils.isEmpty(edition.getPopupListUrl())) {
            return Uri.parse(edition.getPopupListUrl());
        }
        return url("editions", edition.getEditionGuid(), "popups").build();
    }

    @Override
    public Uri getPXMLEndpoint(BaseReaderPage page, long lastModified) {
        return url("pages", page.getId() + ".xml").build();
    }

    @Override
    public Uri getPdfEndpoint(BaseReaderPage page, long lastModified) {
        return url("pages", page.getId() + ".pdf").build();
    }

    @Override
    public Uri getPageJpgEndpoint(String pageId, long lastModified) {
        return url("pages", pageId + ".jpg").build();
    }

    /**
     * Page images are served unencrypted whatever the page's state; the flag is part of the
     * address for services that encrypt them.
     */
    @Override
    public Uri getPageJpgEndpoint(String pageId, boolean isEncrypted, long lastModified) {
        return getPageJpgEndpoint(pageId, lastModified);
    }

    @Override
    public Uri getImageByPnumEndpoint(String editionGuid, String pageNum, String width, long lastModified) {
        Uri.Builder builder = url("editions", editionGuid, "pnum", pageNum + ".jpg");
        if (!TextUtils.isEmpty(width)) {
            builder.appendQueryParameter("width", width);
        }
        return builder.build();
    }

    @Override
    public Uri getPageZeroEndpoint(String editionGuid) {
        return url("editions", editionGuid, "page0").build();
    }

    @Override
    public Uri getMediaFileEndpoint(MediaObject mediaObject, long lastModified) {
        return url("media", mediaObject.getFile()).build();
    }

    @Override
    public Uri getSearchEndpoint(String query, String guid, boolean isEdition) {
        return url("search").appendQueryParameter("q", query).appendQueryParameter("guid", guid)
                .appendQueryParameter("edition", String.valueOf(isEdition)).build();
    }

    @Override
    public Uri getZonesEndpoint(String pubGuid, Date date) {
        Uri.Builder builder = url("publications", pubGuid, "zones");
        if (date != null) {
            builder.appendQueryParameter("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        }
        return builder.build();
    }

    /**
     * A link to a page of an edition on the service's web reader.
     */
    @Override
    public Uri getShareLink(String editionGuid, int pageNum) {
        return url("web", editionGuid).appendQueryParameter("page", String.valueOf(Math.max(pageNum, 1))).build();
    }
}

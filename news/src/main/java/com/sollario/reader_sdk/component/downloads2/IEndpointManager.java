/*
 * Declares a Uri builder for each resource of the e-newspaper service, from init and config
 * through editions, pages, media, search and zones to share links; callers pass guids, pages,
 * dates or Bundles and get back a Uri.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.net.Uri;
import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.Date;

/**
 * The addresses of the e-newspaper service.
 */
public interface IEndpointManager {
    Uri getInitEndpoint();

    Uri getConfigEndpoint();

    /**
     * In PSEndpointManager a positive "count" in params is added as a query parameter; zero or an
     * absent count sends none.
     */
    Uri getEditionsForPublicationEndpoint(Bundle params);

    Uri getEditionsForYearEndpoint(Bundle params);

    Uri getEditionsForMonthsEndpoint(Bundle params);

    /**
     * PSEndpointManager adds lastModified as "lm" only when it is above 0, so passing 0 asks for
     * the edition without it.
     */
    Uri getEditionEndpoint(String editionGuid, long lastModified);

    Uri getTemplateEditionEndpoint(String editionGuid, int version);

    /**
     * PSEndpointManager returns the edition's own popup list url when it is non-empty, and builds
     * one from the edition guid otherwise.
     */
    Uri getPopupListEndpoint(ReaderEdition edition, long lastModified);

    Uri getPXMLEndpoint(BaseReaderPage page, long lastModified);

    Uri getPdfEndpoint(BaseReaderPage page, long lastModified);

    Uri getPageJpgEndpoint(String pageId, long lastModified);

    Uri getPageJpgEndpoint(String pageId, boolean isEncrypted, long lastModified);

    Uri getImageByPnumEndpoint(String editionGuid, String pageNum, String width, long lastModified);

    Uri getPageZeroEndpoint(String editionGuid);

    Uri getMediaFileEndpoint(MediaObject mediaObject, long lastModified);

    Uri getSearchEndpoint(String query, String guid, boolean isEdition);

    Uri getZonesEndpoint(String pubGuid, Date date);

    /**
     * PSEndpointManager raises a pageNum below 1 to 1, so 0 or -3 both give page=1.
     */
    Uri getShareLink(String editionGuid, int pageNum);
}

/*
 * Holds the reader screen's switches and values as public fields. backgroundColor is declared
 * again here as a String, which hides the inherited int field of the same name. Code reading it
 * through a PSConfigGenericViewSettings reference therefore gets the int, not this text. Most
 * switches start false or zero; dpsInLandscapeDefault and displayNavBarOnLaunch start true. The
 * settings also carry the advert setup and a string map of extra query parameters.
 */
package com.sollario.reader_sdk.component.object.config;

import java.util.HashMap;

/**
 * Settings of the reader screen. Its background colour is kept as text ("#rrggbb").
 */
public class PSConfigGenericReaderSettings extends PSConfigGenericViewSettings {
    public String uniqueId;
    public String backgroundColor;
    public boolean magazineMode;
    public boolean broadsheet;
    public boolean dpsOnLaunch;
    public boolean showPrevNextBtns;
    public boolean dpsInLandscapeDefault = true;
    public boolean navbarOverlayMode;
    public int autoHideNavBars;
    public boolean hideNavbarOnPinchToZoom;
    public boolean hideNavbarOnScrollArticleScreen;
    public boolean displayNavBarOnLaunch = true;
    public boolean consumeNavBarSpaceWhenHidden;
    public boolean pageBrowserOnLaunch;
    public boolean showTutorial;
    public boolean alwaysShowTutorial;
    public boolean isFlatDesign;
    public boolean disableNativeShare;
    public boolean showSearchSuggestions;
    public boolean showPageBrowserPlaceholderImage;
    public boolean showPageBrowserSectionInLandscape;
    public String pageBrowserPlaceholderImageUrl;
    public boolean persistPDFPageZoomState;
    public boolean shouldIgnoreBrokenImageUrls;
    public String languageTranslations;
    public String ttsLocale;
    public String htmlDataParserSelectors;
    public HashMap<String, String> externalQueryParameters;
    public PSAdvert advert;
}

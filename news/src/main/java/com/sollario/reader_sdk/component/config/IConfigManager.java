/*
 * IConfigManager exposes a PSConfig through getConfig and setConfig, plus typed views into it and
 * runtime overrides. Most settings come as get/set or is/set pairs. The reader and the article
 * screen each have parallel accessors for settings, floating menu, nav bar config and items, and
 * header and footer radius. Some setters have no getter here, and some getters are named
 * off-pattern, such as allowScreenshots, shouldShowToasts and getsExternalQueryParameters.
 */
package com.sollario.reader_sdk.component.config;

import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericView;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.util.Consts;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the reader's configuration and answers the screens' questions about it.
 */
public interface IConfigManager {

    PSConfig getConfig();

    void postInitSetup();

    void setConfig(PSConfig psConfig);

    PSConfigGenericReader getReader();

    PSConfigGenericReaderSettings getReaderSettings();

    /**
     * Colors differ in type: the reader background is read as a String, while
     * setPageBrowserBackgroundColor takes an int.
     */
    String getReaderBackgroundColor();

    PSConfigFloatingMenu getReaderFloatingMenu();

    IConfigNavigationBar getReaderFooter();

    String getUniqueId();

    boolean isRightToLeft();

    void setIsRightToLeft(boolean isRightToLeft);

    void setJumpToPage(boolean jumpToPage);

    boolean isJumpToPageEnabled();

    boolean isForceDoublePageSpread();

    void setForceDoublePageSpread(boolean forceDoublePageMode);

    boolean isForceSinglePageSpread();

    void setForceSinglePageSpread(boolean forceSinglePageMode);

    boolean getReaderMagazineMode();

    void setReaderMagazineMode(boolean enable);

    boolean getReaderNavbarOverlayMode();

    void setReaderNavbarOverlayMode(boolean enable);

    int getReaderAutoHideNavBars();

    void setReaderAutoHideNavBars(int seconds);

    IConfigNavigationBar getReaderNavBarConfig();

    void setAllowScreenshots(boolean allowScreenshots);

    boolean getReaderAutoHideNavBarsOnPinchToZoom();

    void setReaderAutoHideNavBarsOnPinchToZoom(boolean hideNavbarOnPinchToZoom);

    /**
     * Header and footer radius for the reader and for the article screen make four independent
     * get/set pairs, each taking a PSRadiusStyle.
     */
    PSRadiusStyle getReaderNavBarHeaderRadius();

    void setReaderNavBarHeaderRadius(PSRadiusStyle radiusStyle);

    PSRadiusStyle getReaderNavBarFooterRadius();

    void setReaderNavBarFooterRadius(PSRadiusStyle radiusStyle);

    PSRadiusStyle getArticleNavBarHeaderRadius();

    void setArticleNavBarHeaderRadius(PSRadiusStyle radiusStyle);

    PSRadiusStyle getArticleNavBarFooterRadius();

    void setArticleNavBarFooterRadius(PSRadiusStyle radiusStyle);

    PSAdvert getAdvert();

    void setAdvert(PSAdvert advert);

    void setHtmlDataParserSelectors(String selectors);

    void applyFlatDesign(boolean isFlatDesign);

    boolean getFlatDesign();

    /**
     * Getter for setAllowScreenshots, named without the get or is prefix used elsewhere.
     */
    boolean allowScreenshots();

    void setShowToasts(boolean showToasts);

    /**
     * Getter for setShowToasts.
     */
    boolean shouldShowToasts();

    PSConfigNavigationBarItems getReaderNavBarItems();

    IConfigNavigationBar getArticleNavBarConfig();

    PSConfigNavigationBarItems getArticleNavBarItems();

    /**
     * Returns the same PSConfigGenericReader type as getReader, so the article screen is described
     * by the same structure as the reader.
     */
    PSConfigGenericReader getArticles();

    PSConfigGenericReaderSettings getArticleSettings();

    PSConfigFloatingMenu getArticlesFloatingMenu();

    IConfigMenu getMenu();

    List<IConfigItem> getMenuItems();

    IConfigNavigationBar getArticlesNavigationBar();

    PSConfigItemState getDefaultConfigItemState();

    void setDefaultConfigItemState(PSConfigItemState mDefaultConfigItemState);

    EditionState getEditionState();

    boolean shouldShowSearchSuggestions();

    boolean getUsePageDisplayName();

    boolean getUseSectionPageNumbering();

    /**
     * No matching getter is declared in this interface. The same holds for
     * setHtmlDataParserSelectors, setReaderTranslations, setTTSLocale, showPageBrowserOnLaunch,
     * setDPSOnLaunch, showPageBrowserSectionLandscape and setPageBrowserBackgroundColor.
     */
    void disableNativeShare(boolean disableNativeShare);

    void setReaderTranslations(String translations);

    void setTTSLocale(String ttsLocale);

    void showPageBrowserOnLaunch(boolean enable);

    void setBroadsheet(boolean enable);

    boolean isBroadsheet();

    Consts.ThemeMode getThemeMode();

    void setThemeMode(Consts.ThemeMode themeMode);

    EditionState getEditionStateInstance();

    void setDPSOnLaunch(boolean dpsOnLaunch);

    void setReaderAutoHideNavBarOnScrollArticleScreen(boolean hideNavbarOnScrollArticleScreen);

    boolean isReaderAutoHideNavBarOnScrollArticleScreen();

    void showPageBrowserSectionLandscape(boolean showPageBrowserSectionLandscape);

    /**
     * Takes string key-value pairs; getsExternalQueryParameters is the getter of the same
     * HashMap<String, String> type.
     */
    void setExternalQueryParametersToURL(HashMap<String, String> keyValues);

    HashMap<String, String> getsExternalQueryParameters();

    /**
     * Only the placeholder image has a setter; the error and fallback images are read-only through
     * this interface.
     */
    void setPageBrowserPlaceholderImage(String pageBrowserPlaceholderImageURL);

    String getPageBrowserPlaceholderImage();

    String getPageBrowserErrorImage();

    String getPageBrowserFallbackImage();

    /**
     * Overloaded by arity: the form with a boolean sets the value, the form with no argument reads
     * it. shouldIgnoreBrokenImageUrls follows the same pattern.
     */
    void showPageBrowserPlaceholderImage(boolean showPlaceholderImage);

    boolean showPageBrowserPlaceholderImage();

    /**
     * Named as a verb; isPersistPDFPageZoomState is its getter.
     */
    void persistPDFPageZoomState(boolean persistPDFPageZoomState);

    PSConfigGenericView getPageBrowser();

    boolean isPersistPDFPageZoomState();

    PSConfigGenericViewSettings getReaderPageBrowserSettings();

    void setPageBrowserBackgroundColor(int pageBrowserBackgroundColor);

    boolean getUseDialogForPageSelectPrompt();

    boolean shouldIgnoreBrokenImageUrls();

    void shouldIgnoreBrokenImageUrls(boolean shouldIgnoreBrokenImageUrl);
}

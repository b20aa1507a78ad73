/*
 * Holds the reader's active PSConfig and answers typed questions about it for the rest of the SDK;
 * most getters return a fallback object, false or null instead of throwing. postInitSetup is the
 * start-up path: it creates the edition state, parses the bundled defaultState.json into the
 * default item state, then restores a saved PSConfig through setConfig. setConfig stores the
 * config and backfills unset fields of the reader's header, menu and floating-menu item states,
 * first from the config's own defaults, then from the parsed default state, then from each item's
 * DEFAULT state into its other states. Many accessors go through getConfig, getReader or
 * getReaderSettings, which create missing objects, while others read mConfig directly and return a
 * fixed value when no config is set. Failures are either wrapped in a ContentException and passed
 * to ReaderManager.reportError, or only written to the log by logConfigError.
 */
package com.sollario.reader_sdk.component.config;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigDefaults;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericView;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarSettings;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.parser.config.ConfigItemStateParser;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.utilities.FileManipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <h1>Meant to Get information from PSConfig</h1>
 *
 */

public class PSConfigManager extends BaseManager implements IConfigManager {
    /**
     * Serves both as the Android log tag and as the source name given to every ContentException
     * raised in this class.
     */
    private static final String TAG = "PS_PSConfigManager";

    //Track selected theme mode
    private Consts.ThemeMode mThemeMode = Consts.ThemeMode.SYSTEM;
    /**
     * Active configuration, null until getConfig, a setter or setConfig creates or supplies one.
     * Getters that read it directly return their fixed fallback on null instead of creating it.
     */
    private PSConfig mConfig;
    //State instances from defaultState.json file
    private PSConfigItemState mDefaultConfigItemState;
    /**
     * Stays null until postInitSetup fills it through the overridable getEditionStateInstance
     * factory; getEditionState only returns it.
     */
    private EditionState mEditionState;

    /**
     * Starts false, and no method in this class assigns it, so only a subclass can turn the dialog
     * prompt on.
     */
    protected boolean useDialogForPageSelectPrompt = false;

    /**
     * postInitSetup relies on mReaderManager and mApplication, which this class does not declare
     * and takes from BaseManager.
     */
    public PSConfigManager(IReaderManager readerManager) {
        super(readerManager);
    }

    //*************************************************Public Methods**********************************************************

    @Override
    public PSConfig getConfig() {
        // Lazy creation means callers of getConfig never receive null. The empty PSConfig becomes
        // the active config, so later setters write into it until setConfig replaces it.
        if (mConfig == null) {
            mConfig = new PSConfig();
        }
        return this.mConfig;
    }


    @Override
    public void postInitSetup() {
        // One catch covers the whole sequence, so a failure while loading or parsing the defaults
        // also skips restoring the saved config.
        try {

            // A subclass that overrides getEditionStateInstance supplies its own edition state
            // type here.
            mEditionState = getEditionStateInstance();

            //loads the default state and parse
            String defaultState = FileManipUtils.loadAssetTextAsString(mApplication, "defaultState.json");
            // When the asset loader returns null, the default item state stays unset and fixState
            // makes no changes for that source during backfill.
            if (defaultState != null) {
                // The parser result is only kept when it is a PSConfigItemState; any other result
                // is silently ignored.
                Object mObject = mReaderManager.getParserManager().parse(new ConfigItemStateParser(), defaultState, null);
                if (mObject instanceof PSConfigItemState) {
                    // This happens before the saved config is applied below because setConfig's
                    // backfill reads getDefaultConfigItemState; doing it later would leave
                    // restored items without these defaults.
                    mReaderManager.getConfigManager().setDefaultConfigItemState((PSConfigItemState) mObject);
                }
            }

            //restore a previously saved PSConfig
            Object mObj = mReaderManager.getSavedConfig("renewal_psconfigfile");
            // Only a PSConfig instance is restored; a missing entry or an object of another type
            // leaves the current config as it is.
            if (mObj instanceof PSConfig) {
                PSConfig config = (PSConfig) mObj;
                mReaderManager.getConfigManager().setConfig(config);
            }

        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    public void setConfig(PSConfig psConfig) {
        // Passing null is ignored and keeps the current config; it does not clear it.
        if (psConfig != null) {
            try {
                // The config is stored before its items are backfilled, so the backfill changes
                // the stored object in place; if backfill throws partway, the config stays set
                // with only some items completed.
                mConfig = psConfig;

                //Default container
                PSConfigDefaults container = null;
                // container stays null when the config has no defaults block, and tryFixStates
                // then skips that source.
                if (psConfig.defaults != null) {
                    container = mConfig.defaults;
                }

                if (mConfig.reader != null) {
                    //Try to fix up the header items
                    if (mConfig.reader.header != null && mConfig.reader.header.getItems() != null) {
                        // The left, middle and right header lists are processed separately, each
                        // against the same defaults.
                        tryFixStates(mConfig.reader.header.getItems().left, container);
                        tryFixStates(mConfig.reader.header.getItems().middle, container);
                        tryFixStates(mConfig.reader.header.getItems().right, container);
                    }

                    //Try to fix up the menu items
                    if (mConfig.reader.menu != null && mConfig.reader.menu.getItems() != null) {
                        if (mConfig.reader.menu.getItems() != null) {
                            // Menu items get the same three-stage backfill as the header items.
                            tryFixStates(mConfig.reader.menu.getItems(), container);
                        }
                    }

                    //Try to fix up the floating menu items
                    if (mConfig.reader.floatingMenu != null && mConfig.reader.floatingMenu.getItems() != null) {
                        // Only the reader's header, menu and floating menu are passed through
                        // tryFixStates; the articles section and page browser items are not.
                        tryFixStates(mConfig.reader.floatingMenu.getItems(), container);
                    }
                }
            } catch (Throwable t) {
                // Backfill failures are reported and swallowed; the caller of setConfig does not
                // see them.
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }
    }


    @Override
    public PSConfigGenericReader getReader() {
        try {
            //retrieve the PSConfig
            PSConfig psConfig = getConfig();
            // getConfig never returns null, so the fallback below is reached only when the config
            // has no reader section or an exception occurs.
            if (psConfig != null && psConfig.reader != null) {
                return psConfig.reader;
            }

        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        // The fallback reader is a new object on each call and is not stored in the config, so
        // settings created on it by getReaderSettings are not seen by later calls.
        return new PSConfigGenericReader();
    }

    @Override
    public PSConfigGenericReaderSettings getReaderSettings() {
        PSConfigGenericReader reader = getReader();

        try {
            // Missing settings are created on the reader in place; when the reader belongs to the
            // config, the new settings become part of it and values written through them are kept.
            if (reader.getSettings() == null) {
                reader.settings = new PSConfigGenericReaderSettings();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        // Returned outside the try, so after the creation above the caller gets the reader's own
        // settings object rather than a copy.
        return reader.getSettings();
    }

    @Override
    public String getReaderBackgroundColor() {
        String defaultColor = "#000000";
        try {
            PSConfigGenericReaderSettings settings = getReaderSettings();
            // Null or empty color falls back to black: backgroundColor "" gives "#000000", while
            // "#FF0000" is returned unchanged.
            defaultColor = !TextUtils.isEmpty(settings.backgroundColor) ? settings.backgroundColor : "#000000";
        } catch (Throwable t) {
            // Only logged, not reported, and the black default set before the try is returned.
            Log.e(TAG, "getReaderBackgroundColor: invalid color - reader background, defaulting to #000000");
        }

        return defaultColor;
    }

    @Override
    public PSConfigFloatingMenu getReaderFloatingMenu() {
        try {
            PSConfigGenericReader psConfigGenericReader = getReader();
            // getReader never returns null, so the floating menu is returned as stored, possibly
            // null; the new menu below is only produced after an exception.
            if (psConfigGenericReader != null) {
                return psConfigGenericReader.getFloatingMenu();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
        return new PSConfigFloatingMenu();
    }

    @Override
    public IConfigNavigationBar getReaderFooter() {
        try {
            PSConfigGenericReader psConfigGenericReader = getReader();
            if (psConfigGenericReader != null) {
                // As with the floating menu, the footer is returned as stored, possibly null, and
                // the new bar below only follows an exception.
                return psConfigGenericReader.getFooter();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
        return new PSConfigNavigationBar();
    }

    @Override
    public String getUniqueId() {
        // The reader-level id wins over the settings id, and an empty string counts as missing:
        // reader id "" with settings id "abc" gives "abc"; neither set gives null.
        String uniqueId = null;
        try {
            PSConfigGenericReader psConfigGenericReader = getReader();
            if (psConfigGenericReader != null) {
                //check reader unique id
                uniqueId = psConfigGenericReader.uniqueId;
                if (!TextUtils.isEmpty(uniqueId)) {
                    return uniqueId;
                }
                //fall back to the settings
                PSConfigGenericReaderSettings psConfigGenericReaderSettings = psConfigGenericReader.getSettings();
                if (psConfigGenericReaderSettings != null) {
                    //check settings unique id
                    uniqueId = psConfigGenericReaderSettings.uniqueId;
                    if (!TextUtils.isEmpty(uniqueId)) {
                        return uniqueId;
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return null;
    }

    @Override
    public boolean isRightToLeft() {
        try {
            // Reads mConfig directly, so with no config this returns false without creating one,
            // unlike setIsRightToLeft.
            if (mConfig != null) {
                return mConfig.isRightToLeft();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return false;
    }

    @Override
    public void setIsRightToLeft(boolean isRightToLeft) {
        try {
            // Creating the config keeps the flag when it is set before setConfig, but a later
            // setConfig swaps in the supplied object and the value set here is no longer in the
            // active config.
            if (mConfig == null) {
                mConfig = new PSConfig();
            }

            mConfig.isRightToLeft = isRightToLeft;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setJumpToPage(boolean jumpToPage) {
        try {
            if (mConfig == null) {
                mConfig = new PSConfig();
            }

            // Same creation rule as setIsRightToLeft; a later setConfig replaces the config that
            // holds this value.
            mConfig.jumpToPage = jumpToPage;
        } catch (Throwable t) {
            //Log error with configs
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    public boolean isJumpToPageEnabled() {
        try {
            if (mConfig != null) {
                return mConfig.isJumpToPage();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return false;
    }

    @Override
    public boolean isForceDoublePageSpread() {
        if (mConfig != null) {
            // No try or catch here; the field is read straight from the config, and false is
            // returned with no config.
            return mConfig.forceDoublePageMode;
        }

        return false;
    }

    @Override
    public void setForceDoublePageSpread(boolean forceDoublePageMode) {
        if (mConfig == null) {
            // The double-page and single-page flags are separate fields; setting one does not
            // change the other.
            mConfig = new PSConfig();
        }

        mConfig.forceDoublePageMode = forceDoublePageMode;
    }

    @Override
    public boolean isForceSinglePageSpread() {
        if (mConfig != null) {
            // Like isForceDoublePageSpread, no config gives false without creating one.
            return mConfig.forceSinglePageMode;
        }

        return false;
    }

    @Override
    public void setForceSinglePageSpread(boolean forceSinglePageMode) {
        if (mConfig == null) {
            // Creates the config if needed so the value is kept until a later setConfig replaces
            // it.
            mConfig = new PSConfig();
        }

        mConfig.forceSinglePageMode = forceSinglePageMode;
    }


    @Override
    public boolean getReaderMagazineMode() {
        boolean value = false;
        try {
            if (mConfig != null) {
                // Reads through mConfig.getReader().getSettings() rather than getReaderSettings,
                // so no settings are created; a null anywhere along the chain throws, is logged,
                // and false is returned.
                value = mConfig.getReader().getSettings().magazineMode;
            }
        } catch (Throwable t) {
            logConfigError("reader magazine mode", "false");
        }

        return value;
    }

    @Override
    public void setReaderMagazineMode(boolean enable) {
        try {
            // getReaderSettings creates missing settings, so the value lands in the config
            // whenever the config has a reader section.
            getReaderSettings().magazineMode = enable;
        } catch (Throwable t) {
            //Log error with configs
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    public boolean getReaderNavbarOverlayMode() {
        boolean value = false;
        try {
            // Reading goes through getReaderSettings, so a read can create an empty settings
            // object on the reader.
            value = getReaderSettings().navbarOverlayMode;
        } catch (Throwable t) {
            logConfigError("reader navbar overlay mode", "false");
        }

        return value;
    }

    @Override
    public void setReaderNavbarOverlayMode(boolean enable) {
        try {
            getReaderSettings().navbarOverlayMode = enable;
        } catch (Throwable t) {
            //Log error with configs
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    public int getReaderAutoHideNavBars() {
        int value = -999;
        try {
            // A user preference stored under "isDisappearNavBarEnabled" overrides the config,
            // which only supplies the default: with autoHideNavBars 5 and no preference this
            // returns 5; a stored preference of 0 returns 0. -999 is returned only when an
            // exception occurs.
            value = ReaderPreferences.getUserPrefs().getInt("isDisappearNavBarEnabled", getReaderSettings().autoHideNavBars);
        } catch (Throwable t) {
            logConfigError("reader navbar overlay mode", "false");
        }

        return value;
    }

    @Override
    public void setReaderAutoHideNavBars(int seconds) {
        try {
            // Only the config value changes, not the user preference, so a stored preference still
            // wins in getReaderAutoHideNavBars.
            getReaderSettings().autoHideNavBars = seconds;
        } catch (Throwable t) {
            //Log error with configs
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    public IConfigNavigationBar getReaderNavBarConfig() {
        try {
            // The header is returned only when the whole chain exists; otherwise a new, unstored
            // navigation bar is returned, so changes made to it do not reach the config.
            if (mConfig != null && mConfig.reader != null && mConfig.reader.header != null) {
                return mConfig.reader.header;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigNavigationBar();
    }


    @Override
    public void setAllowScreenshots(boolean allowScreenshots) {
        try {
            // The config is created first because the assignment after the try needs a target
            // object.
            if (mConfig == null) {
                mConfig = new PSConfig();
            }
        } catch (Throwable t) {
            //Log error with configs
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        mConfig.allowScreenshots = allowScreenshots;
    }


    @Override
    public boolean getReaderAutoHideNavBarsOnPinchToZoom() {
        boolean value = false;
        try {
            // Reading through getReaderSettings can create an empty settings object on the reader.
            value = getReaderSettings().hideNavbarOnPinchToZoom;

        } catch (Throwable t) {
            logConfigError("reader hide Navbar On Pinch To Zoom mode", "false");
        }

        return value;
    }

    @Override
    public void setReaderAutoHideNavBarsOnPinchToZoom(boolean hideNavbarOnPinchToZoom) {
        try {
            getReaderSettings().hideNavbarOnPinchToZoom = hideNavbarOnPinchToZoom;

        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public PSRadiusStyle getReaderNavBarHeaderRadius() {
        PSRadiusStyle radiusStyle = null;
        try {

            // getReaderNavBarHeaderSetting is resolved again on each call; a header without a
            // radiusStyle gives null.
            if (getReaderNavBarHeaderSetting() != null && getReaderNavBarHeaderSetting().radiusStyle != null) {
                radiusStyle = getReaderNavBarHeaderSetting().radiusStyle;
            }

        } catch (Throwable t) {
            // Radius failures are only logged with the exception message and never sent to
            // reportError.
            logConfigError("getReaderNavBarHeaderRadius ", t.getMessage());
        }

        return radiusStyle;
    }

    @Override
    public void setReaderNavBarHeaderRadius(PSRadiusStyle radiusStyle) {
        try {
            // When the reader header has no settings, the helper returns settings from a newly
            // built PSConfig that is not stored, so a radius set then is not returned by
            // getReaderNavBarHeaderRadius.
            if (getReaderNavBarHeaderSetting() != null) {
                getReaderNavBarHeaderSetting().radiusStyle = radiusStyle;
            }
        } catch (Throwable t) {
            logConfigError("setReaderNavBarHeaderRadius ", t.getMessage());
        }
    }

    @Override
    public PSRadiusStyle getReaderNavBarFooterRadius() {
        PSRadiusStyle radiusStyle = null;
        try {

            // Same lookup as the header radius, using the reader footer's settings; null when the
            // footer has no radiusStyle.
            if (getReaderNavBarFooterSetting() != null && getReaderNavBarFooterSetting().radiusStyle != null) {
                radiusStyle = getReaderNavBarFooterSetting().radiusStyle;
            }

        } catch (Throwable t) {
            logConfigError("getReaderNavBarFooterRadius ", t.getMessage());
        }

        return radiusStyle;
    }

    @Override
    public void setReaderNavBarFooterRadius(PSRadiusStyle radiusStyle) {
        try {
            // The footer helper has the same unstored fallback as the header, so the radius is
            // only kept when the config's footer has settings.
            if (getReaderNavBarFooterSetting() != null) {
                getReaderNavBarFooterSetting().radiusStyle = radiusStyle;
            }
        } catch (Throwable t) {
            logConfigError("setReaderNavBarFooterRadius ", t.getMessage());
        }
    }


    @Override
    public PSRadiusStyle getArticleNavBarHeaderRadius() {
        PSRadiusStyle radiusStyle = null;
        try {

            // Article header settings come from getArticles, which reads the articles section of
            // the active config.
            if (getArticleNavBarHeaderSetting() != null && getArticleNavBarHeaderSetting().radiusStyle != null) {
                radiusStyle = getArticleNavBarHeaderSetting().radiusStyle;
            }

        } catch (Throwable t) {
            logConfigError("getArticleNavBarHeaderRadius ", t.getMessage());
        }

        return radiusStyle;
    }

    @Override
    public void setArticleNavBarHeaderRadius(PSRadiusStyle radiusStyle) {
        try {
            // Kept only when the articles header already has settings; otherwise it goes to the
            // fallback object from a new PSConfig.
            if (getArticleNavBarHeaderSetting() != null) {
                getArticleNavBarHeaderSetting().radiusStyle = radiusStyle;
            }
        } catch (Throwable t) {
            logConfigError("setArticleNavBarHeaderRadius ", t.getMessage());
        }
    }

    @Override
    public PSRadiusStyle getArticleNavBarFooterRadius() {
        PSRadiusStyle radiusStyle = null;
        try {

            // Returns null when the article footer settings have no radiusStyle or when an
            // exception is logged.
            if (getArticleNavBarFooterSetting() != null && getArticleNavBarFooterSetting().radiusStyle != null) {
                radiusStyle = getArticleNavBarFooterSetting().radiusStyle;
            }

        } catch (Throwable t) {
            logConfigError("getArticleNavBarFooterRadius ", t.getMessage());
        }

        return radiusStyle;
    }

    @Override
    public void setArticleNavBarFooterRadius(PSRadiusStyle radiusStyle) {
        try {
            // Same rule as the other radius setters: the value is kept only when the article
            // footer has settings of its own.
            if (getArticleNavBarFooterSetting() != null) {
                getArticleNavBarFooterSetting().radiusStyle = radiusStyle;
            }
        } catch (Throwable t) {
            logConfigError("setArticleNavBarFooterRadius ", t.getMessage());
        }
    }

    @Override
    public PSAdvert getAdvert() {
        try {
            // The advert is returned as stored and may be null; null is also returned after an
            // exception.
            if (getReaderSettings() != null) {
                return getReaderSettings().advert;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return null;
    }

    @Override
    public void setAdvert(PSAdvert advert) {
        try {
            // Goes through getReaderSettings, so the advert is attached to the config's reader
            // when one exists.
            if (getReaderSettings() != null) {
                getReaderSettings().advert = advert;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setHtmlDataParserSelectors(String selectors) {
        try {
            // getArticleSettings returns a new, unattached settings object when the articles
            // section or its settings are missing, and selectors set then are not kept.
            if (getArticleSettings() != null) {
                getArticleSettings().htmlDataParserSelectors = selectors;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void applyFlatDesign(boolean isFlatDesign) {
        try {
            // Failures here are only logged, with the requested value shown as the fallback.
            getReaderSettings().isFlatDesign = isFlatDesign;
        } catch (Throwable t) {
            logConfigError("reader navbar setIsFlatDesign", "" + isFlatDesign);
        }
    }

    @Override
    public boolean getFlatDesign() {
        try {
            // Returns the reader settings value, creating empty settings if needed; false after a
            // logged failure.
            return getReaderSettings().isFlatDesign;
        } catch (Throwable t) {
            logConfigError("reader navbar setIsFlatDesign", "false");
        }
        return false;
    }


    /**
     * Returns the config's reader header settings when present; otherwise it returns the header
     * settings of a PSConfig built fresh on each call and not stored anywhere.
     */
    protected PSConfigNavigationBarSettings getReaderNavBarHeaderSetting() {
        try {
            if (getConfig() != null && getConfig().reader != null) {
                if (getConfig().reader.header != null) {
                    if (getConfig().reader.header.getSettings() != null) {
                        return getConfig().reader.header.getSettings();
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfig().reader.header.getSettings();
    }

    /**
     * Same lookup and fallback as the header helper, applied to the reader footer.
     */
    protected PSConfigNavigationBarSettings getReaderNavBarFooterSetting() {
        try {
            if (getConfig() != null && getConfig().reader != null) {
                if (getConfig().reader.footer != null) {
                    if (getConfig().reader.footer.getSettings() != null) {
                        return getConfig().reader.footer.getSettings();
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfig().reader.footer.getSettings();
    }

    /**
     * Uses getArticles, which returns the config's articles section, possibly null, and a new
     * reader only when there is no config.
     */
    protected PSConfigNavigationBarSettings getArticleNavBarHeaderSetting() {
        try {
            if (getArticles() != null && getArticles().header != null) {
                if (getArticles().header.getSettings() != null) {
                    return getArticles().header.getSettings();
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfig().articles.header.getSettings();
    }

    /**
     * Falls back to the article footer settings of a newly built PSConfig when the config's
     * articles footer or its settings are missing.
     */
    protected PSConfigNavigationBarSettings getArticleNavBarFooterSetting() {
        try {
            if (getArticles() != null && getArticles().footer != null && getArticles().footer != null) {
                if (getArticles().footer.getSettings() != null) {
                    return getArticles().footer.getSettings();
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfig().articles.footer.getSettings();
    }


    @Override
    public boolean allowScreenshots() {
        try {
            // Reads mConfig directly; with no config, screenshots are reported as not allowed.
            if (mConfig != null) {
                return mConfig.allowScreenshots();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return false;
    }

    @Override
    public void setShowToasts(boolean showToasts) {
        try {
            // Goes through getConfig, so the flag is stored even before any config has been set.
            getConfig().showToasts = showToasts;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public boolean shouldShowToasts() {
        try {
            if (mConfig != null) {
                // With no config, toasts default to shown, unlike the other flags here, which
                // default to false.
                return mConfig.showToasts;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return true;
    }

    @Override
    public PSConfigNavigationBarItems getReaderNavBarItems() {
        try {
            // getReaderNavBarConfig never returns null, so the items come from the header or an
            // empty bar; the empty items below only follow an exception.
            IConfigNavigationBar iConfigNavigationBar = getReaderNavBarConfig();
            if (iConfigNavigationBar != null) {
                return iConfigNavigationBar.getItems();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigNavigationBarItems();
    }

    @Override
    public IConfigNavigationBar getArticleNavBarConfig() {
        try {
            PSConfigGenericReader psConfigGenericReader = getArticles();
            if (psConfigGenericReader != null) {
                // The articles header is returned as stored, so this can return null, unlike
                // getArticlesNavigationBar.
                return psConfigGenericReader.header;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigNavigationBar();
    }

    @Override
    public PSConfigNavigationBarItems getArticleNavBarItems() {
        try {
            IConfigNavigationBar iConfigNavigationBar = getArticleNavBarConfig();
            // The null check turns a missing articles header into a new, unstored items object.
            if (iConfigNavigationBar != null) {
                return iConfigNavigationBar.getItems();
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigNavigationBarItems();
    }

    @Override
    public PSConfigGenericReader getArticles() {
        try {
            // With a config present, its articles section is returned even when null; a new reader
            // is returned only when there is no config at all.
            if (mConfig != null) {
                return mConfig.articles;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigGenericReader();
    }

    @Override
    public PSConfigGenericReaderSettings getArticleSettings() {
        try {
            PSConfigGenericReader psConfigGenericReader = getArticles();
            if (psConfigGenericReader != null) {
                // A missing articles section or missing settings gives a new settings object that
                // is not attached to the config.
                if (psConfigGenericReader.getSettings() != null) {
                    return psConfigGenericReader.getSettings();
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }


        return new PSConfigGenericReaderSettings();
    }

    @Override
    public PSConfigFloatingMenu getArticlesFloatingMenu() {
        try {
            PSConfigGenericReader psConfigGenericReader = getArticles();
            if (psConfigGenericReader != null) {
                // The articles floating menu is returned as stored and may be null.
                return psConfigGenericReader.floatingMenu;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigFloatingMenu();
    }

    @Override
    public IConfigMenu getMenu() {

        try {
            if (mConfig != null) {
                // A config without a reader section throws here; the error is reported and a new
                // PSConfigFloatingMenu is returned in the menu's place.
                return mConfig.reader.menu;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }


        return new PSConfigFloatingMenu();
    }

    @Override
    public List<IConfigItem> getMenuItems() {
        try {
            IConfigMenu iConfigMenu = getMenu();
            if (iConfigMenu != null) {
                // A null item list is replaced by a new empty list that is not part of the config.
                List<IConfigItem> items = iConfigMenu.getItems();
                if (items != null) {
                    return items;
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new ArrayList<>();
    }

    @Override
    public IConfigNavigationBar getArticlesNavigationBar() {
        try {
            if (mConfig != null) {
                // Reads the articles section through mConfig.getArticles and checks the header, so
                // a missing header yields a new bar rather than null.
                PSConfigGenericReader psConfigGenericReader = mConfig.getArticles();
                if (psConfigGenericReader != null) {
                    IConfigNavigationBar navBar = psConfigGenericReader.header;
                    if (navBar != null) {
                        return navBar;
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return new PSConfigNavigationBar();
    }


    @Override
    public PSConfigItemState getDefaultConfigItemState() {
        // Null until postInitSetup parses defaultState.json or a caller sets it; while null,
        // backfill from this source makes no changes.
        return mDefaultConfigItemState;
    }

    @Override
    public void setDefaultConfigItemState(PSConfigItemState mDefaultConfigItemState) {
        // Only later setConfig calls use the new default; items already backfilled keep their
        // values.
        this.mDefaultConfigItemState = mDefaultConfigItemState;
    }


    @Override
    public EditionState getEditionState() {
        // Null before postInitSetup has run.
        return mEditionState;
    }


    @Override
    public boolean shouldShowSearchSuggestions() {
        try {
            // Reads the config directly without creating any object; false when any part of the
            // chain is missing.
            if (mConfig != null
                    && mConfig.getReader() != null
                    && mConfig.getReader().getSettings() != null) {
                PSConfigGenericReaderSettings settings = mConfig.getReader().getSettings();
                return settings.showSearchSuggestions;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return false;
    }


    //***********************************Private Internal Methods**************************************

    private void fixState(PSConfigItemState stateToFix, PSConfigItemState correctState) {
        try {
            // Either state being null makes this a no-op, which is what happens when a default
            // source is absent.
            if (stateToFix != null && correctState != null) {
                // Only unset fields are filled: a color equal to 1, a numeric field equal to -1,
                // or a null reference. Set values stay, so the first source applied wins. Example:
                // textColor 1 with a correct textColor of 5 becomes 5, while a fontSize of 14
                // stays 14.
                if (stateToFix.backgroundColor == 1)
                    stateToFix.backgroundColor = correctState.backgroundColor;
                if (stateToFix.textColor == 1)
                    stateToFix.textColor = correctState.textColor;
                if (stateToFix.tintColor == 1)
                    stateToFix.tintColor = correctState.tintColor;
                if (stateToFix.font == null)
                    stateToFix.font = correctState.font;
                if (stateToFix.fontSize == -1)
                    stateToFix.fontSize = correctState.fontSize;
                if (stateToFix.fontStyle == -1)
                    stateToFix.fontStyle = correctState.fontStyle;
                if (stateToFix.priority == -1)
                    stateToFix.priority = correctState.priority;
                if (stateToFix.size == -1)
                    stateToFix.size = correctState.size;
                if (stateToFix.minWidth == -1)
                    stateToFix.minWidth = correctState.minWidth;
                if (stateToFix.heightPercentage == -1)
                    stateToFix.heightPercentage = correctState.heightPercentage;
                if (stateToFix.action == null)
                    stateToFix.action = correctState.action;
                if (stateToFix.url == null)
                    stateToFix.url = correctState.url;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Items are changed in place through their state maps; nothing is returned and the lists are
     * not replaced.
     */
    private void tryFixStates(List<IConfigItem> initialConfigItemArrayList, PSConfigDefaults configDefaults) {
        try {
            if (initialConfigItemArrayList != null) {
                if (initialConfigItemArrayList.size() > 0) {
                    for (IConfigItem configItem : initialConfigItemArrayList) {
                        // Items without a states map are skipped entirely and gain no DEFAULT
                        // state.
                        HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> configStates = configItem.getStates();
                        if (configStates != null) {

                            //Update states of all items
                            PSConfigItemState.ITEM_STATE key = PSConfigItemState.ITEM_STATE.DEFAULT;
                            // The key list is copied before DEFAULT may be added below, and
                            // DEFAULT is removed from it so the DEFAULT state is never filled from
                            // itself.
                            ArrayList<PSConfigItemState.ITEM_STATE> keyList = new ArrayList<>(configStates.keySet());
                            keyList.remove(key);
                            PSConfigItemState value = configStates.get(key);

                            //In cases where the value doesn't exist
                            if (value == null) {
                                // The new DEFAULT state is put into the item's map, so after
                                // backfill every item with a states map has a DEFAULT entry.
                                value = new PSConfigItemState();
                                configStates.put(key, value);
                            }

                            //Backfill on config defaults before the defaultState.json defaults
                            if (configDefaults != null) {
                                // Config defaults are applied before the defaultState.json
                                // defaults, so they take precedence: config textColor 5 and file
                                // textColor 7 leave an unset DEFAULT textColor at 5.
                                if (configDefaults.defaultsItemState != null) {
                                    fixState(value, configDefaults.defaultsItemState);
                                }
                            }

                            //Backfill based off defaults
                            fixState(value, getDefaultConfigItemState());

                            //Backfill based off default key
                            for (PSConfigItemState.ITEM_STATE existingKey : keyList) {
                                // Each other state is filled from the DEFAULT state after both
                                // backfills: a PRESSED state with fontSize -1 and a DEFAULT
                                // fontSize of 12 ends at 12.
                                if (existingKey != null) {
                                    PSConfigItemState existingValue = configStates.get(existingKey);
                                    if (existingValue != null) {
                                        fixState(existingValue, value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here; Errors pass up to setConfig, which catches Throwable.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    private void logConfigError(String issue, String fallback) {
        // Writes to the log only; failures routed here never reach ReaderManager.reportError.
        Log.e(TAG, "Missing config - " + issue + ": defaulting to " + fallback);
    }

    @Override
    public boolean getUsePageDisplayName() {
        try {
            // False when no config has been set.
            if (mConfig != null) return mConfig.usePageDisplayName;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
        return false;
    }

    @Override
    public boolean getUseSectionPageNumbering() {

        try {
            // Same rule as getUsePageDisplayName: false without a config, and nothing is created.
            if (mConfig != null) return mConfig.useSectionPageNumbering;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return false;
    }


    @Override
    public void disableNativeShare(boolean disableNativeShare) {
        try {
            // Stored on the reader settings; failures are only logged.
            getReaderSettings().disableNativeShare = disableNativeShare;
        } catch (Throwable t) {
            logConfigError("reader navbar disableNativeShare", "" + disableNativeShare);
        }
    }

    @Override
    public void setReaderTranslations(String translations) {
        try {
            // The raw string is stored before parsing, so malformed JSON still leaves it in the
            // settings while setTranslations is not called and the translation dictionary is not
            // replaced.
            getReaderSettings().languageTranslations = translations;

            //Parse the translations
            if (translations != null && !TextUtils.isEmpty(translations)) {
                // Gson fills a plain HashMap from a JSON object; for example '{"close":"fermer"}'
                // gives a map with one entry.
                HashMap translationDictionary = new Gson().fromJson(translations, HashMap.class);
                PSLanguageTranslations.setTranslations(translationDictionary);
            }
        } catch (Throwable t) {
            logConfigError("reader languageTranslations", "" + translations);
        }
    }

    @Override
    public void setTTSLocale(String ttsLocale) {
        try {
            // Stored on the reader settings; failures are only logged.
            if (getReaderSettings() != null) {
                getReaderSettings().ttsLocale = ttsLocale;
            }
        } catch (Throwable t) {
            logConfigError("reader navbar disableNativeShare", "" + ttsLocale);
        }
    }

    @Override
    public void showPageBrowserOnLaunch(boolean enable) {
        try {
            // Stored on the reader settings through getReaderSettings; failures are only logged.
            getReaderSettings().pageBrowserOnLaunch = enable;
        } catch (Throwable t) {
            logConfigError("reader navbar pageBrowserOnLaunch", "" + enable);
        }
    }

    @Override
    public void setBroadsheet(boolean enable) {
        try {
            // Written into the same settings object that isBroadsheet reads.
            getReaderSettings().broadsheet = enable;
        } catch (Throwable t) {
            logConfigError("reader navbar setBroadsheet", "" + enable);
        }
    }

    @Override
    public boolean isBroadsheet() {
        try {
            // Returns false after a logged failure.
            return getReaderSettings().broadsheet;
        } catch (Throwable t) {
            logConfigError("reader navbar isBroadsheet", "false");

        }
        return false;
    }

    @Override
    public Consts.ThemeMode getThemeMode() {
        // The theme mode lives outside PSConfig, so setConfig does not change it; it starts as
        // SYSTEM.
        return mThemeMode;
    }

    @Override
    public void setThemeMode(Consts.ThemeMode themeMode) {
        mThemeMode = themeMode;
    }

    @Override
    public EditionState getEditionStateInstance() {
        // Returns a new instance on each call; postInitSetup keeps the one it receives.
        return new EditionState();
    }


    @Override
    public void setDPSOnLaunch(boolean dpsOnLaunch) {
        try {
            // Stored on the reader settings; failures are only logged.
            getReaderSettings().dpsOnLaunch = dpsOnLaunch;
        } catch (Throwable t) {
            logConfigError("reader navbar setDPSOnLaunch", "" + dpsOnLaunch);
        }
    }

    @Override
    public void setReaderAutoHideNavBarOnScrollArticleScreen(boolean hideNavbarOnScrollArticleScreen) {
        try {
            // Unlike most reader-setting setters, failures here are reported rather than only
            // logged.
            getReaderSettings().hideNavbarOnScrollArticleScreen = hideNavbarOnScrollArticleScreen;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public boolean isReaderAutoHideNavBarOnScrollArticleScreen() {
        boolean value = false;
        try {
            // Reading through getReaderSettings can create empty settings; false after a logged
            // failure.
            value = getReaderSettings().hideNavbarOnScrollArticleScreen;

        } catch (Throwable t) {
            logConfigError("reader hideNavbarOnScrollArticleScreen", "false");
        }

        return value;
    }

    @Override
    public void showPageBrowserSectionLandscape(boolean showPageBrowserSectionLandscape) {
        try {
            // Stored on the reader settings; failures are reported.
            getReaderSettings().showPageBrowserSectionInLandscape = showPageBrowserSectionLandscape;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void setExternalQueryParametersToURL(HashMap<String, String> keyValues) {
        try {
            // The map is stored by reference, so later changes the caller makes to it are visible
            // through the config.
            getReaderSettings().externalQueryParameters = keyValues;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public HashMap<String, String> getsExternalQueryParameters() {
        HashMap<String, String> map = null;
        try {
            // Returns the stored map itself, or null when none was set or a failure was logged.
            map = getReaderSettings().externalQueryParameters;

        } catch (Throwable t) {
            logConfigError("reader externalQueryParameters", "null");
        }

        return map;
    }


    @Override
    public void setPageBrowserPlaceholderImage(String  pageBrowserPlaceholderImageURL) {
        try {
            // The URL is stored as given; the error and fallback image getters below read the same
            // value.
            getReaderSettings().pageBrowserPlaceholderImageUrl = pageBrowserPlaceholderImageURL;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public String getPageBrowserPlaceholderImage() {
        String value = null;
        try {
            // Null when no URL was set or a failure was logged.
            value = getReaderSettings().pageBrowserPlaceholderImageUrl;
        } catch (Throwable t) {
            logConfigError("reader pageBrowserPlaceholderImageUrl", "null");
        }

        return value;
    }

    @Override
    public String getPageBrowserErrorImage() {
       // Returns the placeholder URL; no separate error image is stored.
       return getPageBrowserPlaceholderImage();
    }

    @Override
    public String getPageBrowserFallbackImage() {
        // Also returns the placeholder URL, so placeholder, error and fallback images are the
        // same.
        return getPageBrowserPlaceholderImage();
    }

    @Override
    public void showPageBrowserPlaceholderImage(boolean showPlaceholderImage) {
        try {
            // Stored on the reader settings; failures are reported.
            getReaderSettings().showPageBrowserPlaceholderImage = showPlaceholderImage;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public boolean showPageBrowserPlaceholderImage() {
        boolean value = false;
        try {
            // False when unset or after a logged failure.
            value = getReaderSettings().showPageBrowserPlaceholderImage;
        } catch (Throwable t) {
            logConfigError("reader showPageBrowserPlaceholderImage", "false");
        }

        return value;
    }

    @Override
    public void persistPDFPageZoomState(boolean persistPDFPageZoomState) {
        try {
            // Stored on the reader settings; failures are reported.
            getReaderSettings().persistPDFPageZoomState = persistPDFPageZoomState;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public PSConfigGenericView getPageBrowser() {
        try {
            PSConfig psConfig = getConfig();
            // getConfig never returns null, so the fallback is reached only when the config has no
            // page browser section or an exception occurs.
            if (psConfig != null && psConfig.pageBrowser != null) {
                return psConfig.pageBrowser;
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        // The fallback is a new PSConfigGenericReader, not stored here;
        // getReaderPageBrowserSettings is what stores it in the config.
        return new PSConfigGenericReader();
    }

    @Override
    public boolean isPersistPDFPageZoomState() {
        boolean value = false ;
        try {
            // Reading through getReaderSettings can create empty settings; false after a logged
            // failure.
            value = getReaderSettings().persistPDFPageZoomState;

        } catch (Throwable t) {
            logConfigError("reader persistPDFPageZoomState", "false");
        }

        return value;
    }

    /**
     * Missing settings are created on the page browser in place and returned. With no page
     * browser in the config, the new one from getPageBrowser is stored in the config, so values
     * set through the result are kept.
     */
    @Override
    public PSConfigGenericViewSettings getReaderPageBrowserSettings() {
        PSConfigGenericView pageBrowser = getPageBrowser();
        if (pageBrowser != null) {
            try {
                if (getConfig().pageBrowser == null) {
                    getConfig().pageBrowser = pageBrowser;
                }
                if (pageBrowser.settings == null) {
                    // A reader settings object is used as the page browser's settings.
                    pageBrowser.settings = new PSConfigGenericReaderSettings();
                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }

        return pageBrowser.settings;
    }

    @Override
    public void setPageBrowserBackgroundColor(int pageBrowserBackgroundColor) {
        try {
            // The first call stores the page browser and its settings in the config, so the second
            // call returns the same object and the color lands in the active config.
            if (getReaderPageBrowserSettings() != null) {
                getReaderPageBrowserSettings().backgroundColor = pageBrowserBackgroundColor;
            }
        } catch (Throwable t) {
            logConfigError("reader navbar setPageBrowserBackgroundColor", "" + pageBrowserBackgroundColor);
        }
    }

    @Override
    public boolean getUseDialogForPageSelectPrompt() {
        // Plain read of the protected field.
        return useDialogForPageSelectPrompt;
    }

    @Override
    public boolean shouldIgnoreBrokenImageUrls() {
        // No try or catch here, so any exception from getReaderSettings reaches the caller, unlike
        // most methods in this class.
        if (getReaderSettings() != null) {
            return getReaderSettings().shouldIgnoreBrokenImageUrls;
        }
        return false;
    }

    @Override
    public void shouldIgnoreBrokenImageUrls(boolean shouldIgnoreBrokenImageUrl) {
        // Written through getReaderSettings, which creates missing settings, with no exception
        // handling.
        if (getReaderSettings() != null) {
            getReaderSettings().shouldIgnoreBrokenImageUrls = shouldIgnoreBrokenImageUrl;
        }
    }

}

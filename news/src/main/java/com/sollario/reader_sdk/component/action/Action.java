/*
 * Action objects pair an ActionName with an origin string and a map from ActionParam keys to
 * arbitrary values, which listeners read with getParam and cast themselves. Actions built from a
 * PSConfigAction resolve their name through fromConfigName, so unknown or SDK-only names become
 * NOT_SUPPORTED while the raw config name is kept as origin. The param map is never null: it
 * starts empty and setParams swaps a null for a fresh map. forceNotify is a plain flag, while
 * setWaiting also latches allowWaiting on.
 */
package com.sollario.reader_sdk.component.action;

import androidx.annotation.NonNull;

import com.sollario.reader_sdk.component.object.config.PSConfigAction;

import java.util.HashMap;
import java.util.Map;

/**
 * An event on the reader's action bus: a name, the origin that sent it and its parameters. User
 * actions carry the name used for them in the reader config ("next_page" and so on); actions the
 * SDK raises itself have no config name.
 */
public class Action {

    /**
     * Constants with an empty config name can never come out of fromConfigName, because that
     * method rejects an empty input and a non-empty input never equals an empty string.
     */
    public enum ActionName {
        ACT_ON_SELECTION(""),
        ADD_BOOKMARK("bookmark"),
        REMOVE_BOOKMARK("remove_bookmark"),
        REMOVE_ALL_BOOKMARKS("remove_all_bookmarks"),
        REMOVE_ALL_BOOKMARKS_FOR_EDITION("remove_all_bookmarks_for_edition"),
        BLOCK_FURTHER_ACTIONS(""),
        BLOCK_READER_TOUCH_PAGE_BROWSER(""),
        BOOKMARK_ADDED(""),
        BOOKMARK_REMOVED(""),
        CANCEL_ACTION_MODE(""),
        CLOSE_MENU("close_menu"),
        CLOSE_READER("close_reader"),
        CLOSE_VIEW("close_view"),
        DELETE_EDITION("delete_edition"),
        DELETE_PAGE("delete_page"),
        DELETED_EDITION(""),
        DOWNLOAD_EDITION("download_edition"),
        DOWNLOAD_EDITION_FAILED(""),
        DOWNLOAD_EDITION_FINISHED(""),
        DOWNLOAD_EDITION_STARTED(""),
        DOWNLOAD_PAGE("download_page"),
        EDITION_CLOSED(""),
        EDITION_LOADED(""),
        EDITION_OPENED(""),
        FONT_ADJUSTER("font_adjuster"),
        FONT_ADJUSTER_VISIBILITY_CHANGED(""),
        GOTOINDEX("goto_index"),
        GOTOPAGE("goto_page"),
        NAVBAR_TOGGLE("navbar_toggle"),
        NOT_SUPPORTED(""),
        OPEN_ARCHIVE("archive"),
        OPEN_BOOKMARKS("bookmarks"),
        OPEN_CUSTOM_VIEW("custom_view"),
        OPEN_DOWNLOADS("downloads"),
        OPEN_EMAIL("email"),
        OPEN_FINAL_PAGE("last_page"),
        OPEN_FIRST_PAGE("first_page"),
        OPEN_GALLERY("gallery"),
        OPEN_MEDIA_OBJ(""),
        OPEN_NEXT_PAGE("next_page"),
        OPEN_OVIDEO(""),
        OPEN_PAGE_NUMBER_SPINNER("page_number_spinner"),
        OPEN_POPUP("popup"),
        OPEN_PREVIOUS_PAGE("previous_page"),
        OPEN_SEARCH("search"),
        OPEN_URI("uri"),
        OPEN_VIDEO("video"),
        ORIENTATION_CHANGED(""),
        PAGEBROWSER_VISBILITY_CHANGED(""),
        PAGE_CHANGED(""),
        PAGE_DELETED(""),
        PAGE_LOADED(""),
        PAGE_LOAD_FAILED(""),
        PAGE_SAVED(""),
        PAGE_VIEWED(""),
        PDF_PINCH_TO_ZOOM(""),
        PDF_TAPPED(""),
        PRINT_PAGE("print_page"),
        SECTION_SELECTED(""),
        SHARE_EDITION("share_edition"),
        SHARE_PAGE("share_page"),
        TEXT_SIZE_CHANGED(""),
        THROWN_ERROR(""),
        TOGGLE_FIT_TO_WIDTH("fit_to_width"),
        TOGGLE_MENU("menu"),
        TOGGLE_NAVBAR_VISIBILITY("toggle_navbar"),
        TOGGLE_PAGEBROWSER("page_browser"),
        TOGGLE_PAGE_MODE("page_mode"),
        TOGGLE_TTS_DIALOG("tts"),
        TOOLBAR_CHANGED(""),
        TTS_DIALOG_VISIBILITY_CHANGED(""),
        TTS_ICONCHANGE(""),
        TTS_SPEAK(""),
        TTS_STOP(""),
        UPDATED_FIT_TO_WIDTH("");

        private final String mConfigName;

        ActionName(String configName) {
            mConfigName = configName;
        }

        /**
         * Returns "" rather than null for the SDK-raised constants.
         */
        public String getConfigName() {
            return mConfigName;
        }

        /**
         * The user action whose config name matches, ignoring case, or NOT_SUPPORTED.
         */
        public static ActionName fromConfigName(String configName) {
            // Trace: "NEXT_PAGE" matches OPEN_NEXT_PAGE since case is ignored; "zoom" matches
            // nothing and falls through; null and "" skip the loop. All three of the last cases
            // give NOT_SUPPORTED.
            if (configName != null && !configName.isEmpty()) {
                // Walks values() in declaration order and returns the first match.
                for (ActionName name : values()) {
                    if (name.mConfigName.equalsIgnoreCase(configName)) {
                        return name;
                    }
                }
            }
            return NOT_SUPPORTED;
        }
    }

    /**
     * Keys of the param map; the map's values are typed Object, so each reader must know what type
     * sits under its key.
     */
    public enum ActionParam {
        BUTTON_CALL, CONTENT, CUSTOM_VIEW, DATE, EDITION, EDITION_GUID, EDITION_NAME, EMAIL, EVENT_NAME, EXCEPTION,
        FIT_TO_WIDTH, FLAG, IS_BOOKMARKED, IS_BOOKMARKED_STATE, IS_DOWNLOADED, IS_DOWNLOADED_STATE, IS_FIRSTPAGE,
        IS_FIRSTPAGE_STATE, IS_LASTPAGE, IS_LASTPAGE_STATE, MEDIA_OBJECT, MIME_TYPE, ORIENTATION, PAGE, PAGE_COUNT,
        PAGE_GUID, PAGE_INDEX, PAGE_NUM, PAGE_NUM_LABEL, PDF_ZOOM_LEVEL, POPUP_ID, PUBLICATION_GUID, PUBLICATION_NAME,
        SECTION_NAME, STATE, TAB_NUM, TITLE, TTS_BOOLEAN, TTS_SPEECH, URI, VALUE, VISIBILITY
    }

    /**
     * Views an action can be aimed at.
     */
    public enum ActionTarget {
        PAGE_BROWSER
    }

    private ActionName mName;
    private String mOrigin;
    /**
     * Replaced only through setParams, which never stores null, so getParam and addParam can't hit
     * a null map.
     */
    private HashMap<ActionParam, Object> mParams = new HashMap<>();
    private boolean mForceNotify;
    /**
     * Set true only by setWaiting(true); nothing in this class sets it back to false.
     */
    private boolean mAllowWaiting;
    private boolean mWaiting;

    /**
     * Name and origin stay null, so toString gives "null" until setName is called.
     */
    public Action() {
    }

    public Action(ActionName name, String origin) {
        mName = name;
        mOrigin = origin;
    }

    /**
     * An action configured for a menu or toolbar item.
     */
    /** An action with one parameter. */
    public Action(ActionName name, String origin, ActionParam param, Object value) {
        // The map then holds exactly this one entry; a null value is kept as a key mapped to null.
        this(name, origin);
        addParam(param, value);
    }

    /**
     * Origin is the raw config name even when the name resolves to NOT_SUPPORTED, so the
     * configured text is kept. Config params are copied into this action's own map by putAll, so
     * later changes to the config's map don't reach the action.
     */
    public Action(PSConfigAction configAction) {
        mName = ActionName.fromConfigName(configAction.name);
        mOrigin = configAction.name;
        if (configAction.params != null) {
            mParams.putAll(configAction.params);
        }
    }

    public ActionName getName() {
        return mName;
    }

    public void setName(ActionName name) {
        mName = name;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public void setOrigin(String origin) {
        mOrigin = origin;
    }

    /**
     * Returns the live map, not a copy: edits through it change this action.
     */
    public HashMap<ActionParam, Object> getParams() {
        return mParams;
    }

    /**
     * Stores the caller's map itself, so the caller's later edits show up in this action.
     */
    public void setParams(HashMap<ActionParam, Object> params) {
        mParams = params != null ? params : new HashMap<>();
    }

    /**
     * Returns null both when the key is absent and when it was added with a null value.
     */
    public Object getParam(ActionParam param) {
        return mParams.get(param);
    }

    public void addParams(Map<ActionParam, Object> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /**
     * Overwrites any value already stored under the same key.
     */
    public void addParam(ActionParam param, Object value) {
        mParams.put(param, value);
    }

    public boolean isForceNotify() {
        return mForceNotify;
    }

    /**
     * A forced action reaches observers that were added but never enabled.
     */
    public void setForceNotify(boolean forceNotify) {
        mForceNotify = forceNotify;
    }

    public boolean isAllowWaiting() {
        return mAllowWaiting;
    }

    /**
     * Marks the action as one that is kept until an observer handles it. An action that nobody
     * handled is held by the action manager and offered to each observer enabled later.
     */
    public void setWaiting(boolean waiting) {
        mWaiting = waiting;
        // setWaiting(false) clears only the waiting flag and leaves allowWaiting as it was.
        if (waiting) {
            mAllowWaiting = true;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Gives the enum constant name, e.g. "OPEN_NEXT_PAGE", or "null" for an unnamed action.
        return String.valueOf(mName);
    }
}

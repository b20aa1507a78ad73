/*
 * Gives one handle to the reader's sub-managers, for actions, cache, classes, config, content,
 * courier, downloads, encryption, endpoints, parsing and paths, together with the application, the
 * reader, the host activity and the text-to-speech player.
 */
package com.sollario.reader_sdk;

import android.app.Activity;
import android.app.Application;

import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.ICourierManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.encryption.IEncryptionManager;
import com.sollario.reader_sdk.component.misc.IClassManager;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.text_to_speech.TTSPlayer;
import com.sollario.reader_sdk.fragment.reader.IReader;

/**
 * What the SDK's managers need from the reader manager that created them.
 */
public interface IReaderManager {

    /**
     * Takes the API key and a StartupListener that is given a true or false startup verdict.
     */
    void init(String apiKey, ReaderManager.StartupListener startupListener);

    Application getApplicationContext();

    IActionManager getActionManager();

    ICacheManager getCacheManager();

    IClassManager getClassManager();

    IConfigManager getConfigManager();

    IContentManager getContentManager();

    ICourierManager getCourierManager();

    IDownloadsManager getDownloadsManager();

    IEncryptionManager getEncryptionManager();

    IEndpointManager getEndpointManager();

    IParserManager getParserManager();

    IPathManager getPathManager();

    /**
     * The wildcard lets callers use the reader without knowing its type parameter.
     */
    IReader<?> getReader();

    Activity getParent();

    /**
     * The counterpart of getParent, which returns the activity last set here.
     */
    void setParent(Activity parent);

    boolean getUseSingleReaderInstance();

    /**
     * Returns a plain Object, so callers cast it to the config type they expect.
     */
    Object getSavedConfig(String fileName);

    void mapPubGuidToPubName(String pubGuid, String pubName);

    String getPublicationNameFromGuid(String pubGuid);

    /**
     * The callback is handed over whenever a player is requested.
     */
    TTSPlayer getTtsPlayer(TTSPlayer.TTSPlayerCallback ttsPlayerCallback);
}

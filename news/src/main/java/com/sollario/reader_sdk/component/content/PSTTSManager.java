/*
 * Stores text-to-speech data as one JSON file per item, named by the item's id, inside a TTSAudio
 * folder under the application's files directory. Saving, deleting and listing run as named tasks
 * on PSThreadManager and report back through the listener, passing null content on success; only
 * isTTSAudioSaved checks the disk synchronously on the calling thread. Gson converts TTSData to
 * and from JSON, and the same id string that names the file on save must be passed to remove and
 * to the existence check.
 */
package com.sollario.reader_sdk.component.content;

import com.google.gson.Gson;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataList;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class PSTTSManager extends BaseManager implements ITTSManager {
    private static final String TAG = "PS_PSTTSManager";
    /**
     * Set once in the constructor from mApplication.getFilesDir() plus "/TTSAudio"; every file
     * operation resolves ids against this folder.
     */
    private String fileDir = null;

    public PSTTSManager(IReaderManager readerManager) {
        super(readerManager);
        // Example: with a files directory of /data/x/files, items are written under
        // /data/x/files/TTSAudio.
        fileDir = (mApplication.getFilesDir() + "/" + "TTSAudio");
    }

    /**
     * The listener is called from inside the submitted task, after the file is written or after
     * the failure is reported.
     */
    @Override
    public void saveTTSAudio(TTSData ttsDataToSave, IContentManager.IContentListener<IContent> listener) {
        try {
            PSThreadManager.getInstance().submit(() -> {
                try {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(ttsDataToSave);
                    if (fileDir != null) {
                        File folder = new File(fileDir);
                        // mkdirs creates the TTSAudio folder on the first save and does nothing
                        // when it already exists.
                        folder.mkdirs();
                        String dirPath = folder.getPath();
                        // The item's id is the file name, so an item with id "a1" ends up in
                        // TTSAudio/a1.
                        File savePath = new File(dirPath, ttsDataToSave.getId());
                        if (!savePath.exists()) {
                            savePath.createNewFile();
                        }
                        // FileWriter truncates an existing file, so saving the same id again
                        // replaces the old JSON rather than appending to it.
                        try (Writer w = new BufferedWriter(new FileWriter(savePath))) {
                            w.write(jsonString);
                        }
                        if (listener != null) {
                            listener.deliverContent(null);
                        }
                    }
                } catch (Throwable e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.reportError(ce);
                    if (listener != null) {
                        // Any failure inside the task, including serialization errors, reaches the
                        // listener with the FILE_NOT_FOUND reason; the real cause is only in the
                        // reported error.
                        listener.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
                    }
                }
            }, "saveTTSAudio");
        } catch (Throwable e) {
            // Reached only when submitting the task throws; the error is reported but, unlike the
            // remove and list methods, the listener is not called.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void removeTTSAudio(String id, IContentManager.IContentListener<IContent> listener) {
        try {
            PSThreadManager.getInstance().submit(() -> {
                try {
                    if (fileDir != null) {
                        File file = new File(fileDir, id);
                        // File.delete returns false both when no file has that id and when the
                        // file cannot be removed, and both cases reach the listener as
                        // FILE_NOT_FOUND.
                        boolean deleted = file.delete();
                        if (listener != null) {
                            if (deleted)
                                listener.deliverContent(null);
                            else
                                listener.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
                        }
                    }
                } catch (Throwable e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.reportError(ce);
                    if (listener != null) {
                        listener.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
                    }
                }
            }, "removeTTSAudio");
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
            if (listener != null) {
                listener.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
            }
        }
    }

    @Override
    public List<TTSData> getAllSavedTTS(IContentManager.IContentListener<TTSDataList> listener) {

        try {
            PSThreadManager.getInstance().submit(() -> {
                try {
                    if (fileDir != null) {
                        File allDirectory = new File(fileDir);
                        // listFiles returns null when the folder does not exist yet, for example
                        // before any save, and the listener then receives an empty list.
                        File[] files = allDirectory.listFiles();
                        List<TTSData> ttsDataList = new ArrayList<>();
                        if (files != null) {
                            for (File file : files) {
                                // Each file has its own try block, so one unreadable or malformed
                                // file is reported and skipped while the rest are still collected.
                                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        sb.append(line).append('\n');
                                    }
                                    Gson gson = new Gson();
                                    // Gson returns null for an empty file, and such files are left
                                    // out of the list.
                                    TTSData ttsData = gson.fromJson(sb.toString(), TTSData.class);
                                    if (ttsData != null) {
                                        ttsDataList.add(ttsData);
                                    }
                                } catch (Throwable ex) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(ex);
                                    ReaderManager.reportError(ce);
                                }
                            }
                        }

                        // The parsed items are wrapped in a TTSDataList so the listener receives
                        // one container object.
                        TTSDataList sollaRioTTSData = new TTSDataList();
                        sollaRioTTSData.setTtsData(ttsDataList);

                        if (listener != null)
                            listener.deliverContent(sollaRioTTSData);
                    }
                } catch (Throwable e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.reportError(ce);
                    if (listener != null)
                        listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                }
            }, "getAllSavedTTS");
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
            if (listener != null)
                listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG));
        }

        // results are delivered asynchronously through the listener
        return null;
    }

    /**
     * Only checks whether a file with this id exists, not whether it holds valid JSON; a save
     * still waiting on the thread manager is not yet visible here.
     */
    @Override
    public boolean isTTSAudioSaved(String id) {
        try {
            if (fileDir != null) {
                File file = new File(fileDir, id);
                return file.exists();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return false;
    }
}

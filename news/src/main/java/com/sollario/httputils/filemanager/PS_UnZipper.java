/*
 * Extracts every entry of the zip file into the destination directory, in the order the zip lists
 * them. Before writing, each entry's canonical path is checked against the destination. The
 * listener gets the entry count first, then three calls per entry, and finally either
 * finishedSuccessfully or unZipError, all on the thread that called unzip.
 */
package com.sollario.httputils.filemanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file into a directory on the calling thread, reporting each entry.
 */
public class PS_UnZipper {

    /**
     * The calls come in this order: setTotal and progressBarMax once each with the entry count;
     * then finishedEntry, setCurrent and progressBarUpdate for each entry; then
     * finishedSuccessfully, or unZipError in its place.
     */
    public interface PS_UnZipListener {
        void setTotal(int total);

        void setCurrent(int current);

        void progressBarMax(int max);

        void progressBarUpdate(int progress);

        void finishedEntry(ZipEntry zipEntry, String outputPath, boolean isDirectory);

        void finishedSuccessfully();

        void unZipError(Exception e);
    }

    private final String mName;
    private final String mZipFile;
    private final String mDestination;
    private final PS_UnZipListener mListener;

    public PS_UnZipper(String name, String zipFile, String destination, PS_UnZipListener listener) {
        mName = name;
        mZipFile = zipFile;
        mDestination = destination;
        mListener = listener;
    }

    public void unzip() {
        try (ZipFile zip = new ZipFile(mZipFile)) {
            File destination = new File(mDestination);
            // The trailing separator keeps a sibling directory from passing the prefix check: with
            // destination /data/out, a path in /data/out2 does not start with "/data/out/".
            String destinationPath = destination.getCanonicalPath() + File.separator;
            // The count includes directory entries, so a zip of 3 files in 1 folder reports a
            // total of 4.
            int total = zip.size();
            mListener.setTotal(total);
            mListener.progressBarMax(total);
            int current = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destination, entry.getName());
                // An entry may not point outside the destination ("zip slip").
                if (!out.getCanonicalPath().startsWith(destinationPath)) {
                    throw new IOException("Entry outside the destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parents are created for each file because the zip may list a file before its
                    // folder, or leave the folder out.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[16384];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                    }
                }
                current++;
                // The path passed on is the one before canonicalisation, built from the
                // destination and the entry name.
                mListener.finishedEntry(entry, out.getPath(), entry.isDirectory());
                mListener.setCurrent(current);
                mListener.progressBarUpdate(current);
            }
            mListener.finishedSuccessfully();
        } catch (Exception e) {
            mListener.unZipError(e);
        }
    }
}

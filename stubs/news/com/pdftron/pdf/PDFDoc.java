// Stand-in for PDFTron's PDFDoc (com.pdftron:pdftron), which no registry serves. It reads the plain
// PDFs the stand-in server sends (page media boxes and "(text) Tj" runs), keeps link annotations,
// and saves the original bytes followed by one "%%PSLINK" comment line per link, which it reads back.
package com.pdftron.pdf;

import com.pdftron.pdf.annots.Link;
import com.pdftron.sdf.SDFDoc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFDoc {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern TEXT = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)\\s*Tj");
    private static final Pattern LINK = Pattern.compile("%%PSLINK (\\d+) ([-\\d.]+) ([-\\d.]+) ([-\\d.]+) ([-\\d.]+) (.*)");
    private static final String LINK_MARK = "%%PSLINK ";

    private final byte[] mData;
    private final String mText;
    private final List<Page> mPages = new ArrayList<>();
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private boolean mModified;

    /**
     * Unreadable input throws IllegalArgumentException in this stub, whereas the PDFTron
     * constructor throws PDFNetException.
     */
    public PDFDoc(byte[] data) {
        if (data == null || data.length < 5) throw new IllegalArgumentException("Not a PDF document");
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IllegalArgumentException("Not a PDF document");
        int linkStart = text.indexOf("\n" + LINK_MARK);
        mText = text;
        mData = linkStart >= 0 ? text.substring(0, linkStart + 1).getBytes(StandardCharsets.ISO_8859_1) : data;
        readPages(linkStart >= 0 ? text.substring(0, linkStart) : text);
        if (linkStart >= 0) readLinks(text.substring(linkStart + 1));
    }

    private void readPages(String text) {
        Matcher page = PAGE.matcher(text);
        List<Integer> starts = new ArrayList<>();
        while (page.find()) starts.add(page.start());
        Matcher textRun = TEXT.matcher(text);
        List<String> lines = new ArrayList<>();
        while (textRun.find()) lines.add(textRun.group(1).replaceAll("\\\\(.)", "$1"));
        for (int i = 0; i < starts.size(); i++) {
            int end = text.indexOf("endobj", starts.get(i));
            int objStart = text.lastIndexOf(" obj", starts.get(i));
            String dict = text.substring(Math.max(0, objStart), end < 0 ? text.length() : end);
            Matcher box = MEDIA_BOX.matcher(dict);
            // A page without its own MediaBox gets US Letter size in this stub, unlike a PDF
            // reader, which takes the MediaBox inherited from the page tree.
            double w = 612, h = 792;
            if (box.find()) {
                w = Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1));
                h = Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2));
            }
            Page p = new Page(w, h, starts.size() == 1 ? lines : new ArrayList<>());
            p.mDoc = this;
            mPages.add(p);
        }
    }

    private void readLinks(String text) {
        for (String line : text.split("\n")) {
            Matcher m = LINK.matcher(line);
            if (!m.matches()) continue;
            Page page = getPage(Integer.parseInt(m.group(1)));
            if (page == null) continue;
            Link link = Link.create(this, new Rect(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
                    Double.parseDouble(m.group(4)), Double.parseDouble(m.group(5))));
            link.setAction(Action.createURI(this, m.group(6)));
            page.annotPushBack(link);
        }
        mModified = false;
    }

    void markModified() { mModified = true; }

    public int getPageCount() { return mPages.size(); }

    /** Pages are numbered from 1; null when there is no such page. */
    public Page getPage(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= mPages.size() ? mPages.get(pageNumber - 1) : null;
    }

    public boolean isModified() { return mModified; }

    /** A document without a cross-reference table is one a real reader would have had to repair. */
    public boolean hasRepairedXRef() { return !mText.contains("startxref"); }

    public boolean isEncrypted() { return mText.contains("/Encrypt"); }

    /** The stand-in cannot decrypt: an encrypted document is refused whatever the password. */
    public boolean initStdSecurityHandler(String password) { return !isEncrypted(); }

    public void lockRead() { mLock.readLock().lock(); }

    public void unlockRead() { mLock.readLock().unlock(); }

    public void lock() { mLock.writeLock().lock(); }

    public void unlock() { mLock.writeLock().unlock(); }

    /**
     * The save mode and progress monitor are ignored in this stub, which writes the loaded bytes
     * plus one link line per link, whereas PDFTron writes a full PDF with the links as annotation
     * objects.
     */
    public void save(String path, SDFDoc.SaveMode mode, Object progressMonitor) throws IOException {
        StringBuilder links = new StringBuilder();
        for (int n = 1; n <= mPages.size(); n++) {
            Page page = getPage(n);
            for (int i = 0; i < page.getNumAnnots(); i++) {
                Annot annot = page.getAnnot(i);
                if (annot instanceof Link && ((Link) annot).getAction() != null) {
                    Rect r = annot.getRect();
                    String uri = ((Link) annot).getAction().getSDFObj().findObj("URI").getAsPDFText();
                    links.append(LINK_MARK).append(n).append(' ').append(r.getX1()).append(' ').append(r.getY1())
                            .append(' ').append(r.getX2()).append(' ').append(r.getY2()).append(' ')
                            .append(uri.replace('\n', ' ')).append('\n');
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(mData);
            out.write(links.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        mModified = false;
    }
}

// Stand-in for androidx.media3:media3-exoplayer-hls: the multivariant playlist of an HLS stream, with its subtitle
// renditions (each with the media3 Format of its track).
package androidx.media3.exoplayer.hls.playlist;

import androidx.media3.common.Format;

import java.util.Collections;
import java.util.List;

public final class HlsMultivariantPlaylist {
    public final List<Rendition> subtitles;

    public HlsMultivariantPlaylist(List<Rendition> subtitles) {
        this.subtitles = subtitles == null ? Collections.emptyList() : subtitles;
    }

    public static final class Rendition {
        public final Format format;

        public Rendition(Format format) {
            this.format = format;
        }
    }
}

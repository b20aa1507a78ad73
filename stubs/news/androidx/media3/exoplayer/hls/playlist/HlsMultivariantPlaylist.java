// Stand-in for androidx.media3:media3-exoplayer-hls: the multivariant playlist of an HLS stream, with its subtitle
// renditions (each a URL and the media3 Format of the track).
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;

import androidx.media3.common.Format;

import java.util.Collections;
import java.util.List;

public final class HlsMultivariantPlaylist {
    public final List<Rendition> subtitles;

    public HlsMultivariantPlaylist(List<Rendition> subtitles) {
        this.subtitles = subtitles == null ? Collections.emptyList() : subtitles;
    }

    public static final class Rendition {
        public final Uri url;
        public final Format format;
        public final String groupId;
        public final String name;

        public Rendition(Uri url, Format format, String groupId, String name) {
            this.url = url;
            this.format = format;
            this.groupId = groupId;
            this.name = name;
        }
    }
}

// Stand-in for androidx.media3:media3-exoplayer-hls: the multivariant playlist of an HLS stream, with its subtitle
// renditions (their URLs).
package androidx.media3.exoplayer.hls.playlist;

import java.util.Collections;
import java.util.List;

public final class HlsMultivariantPlaylist {
    public final List<String> subtitles;

    public HlsMultivariantPlaylist(List<String> subtitles) {
        this.subtitles = subtitles == null ? Collections.emptyList() : subtitles;
    }
}

/*
 * Mirrors a nested JSON shape for video files: request, then files, then either named h264
 * profiles (hd, mobile, sd) or a progressive list. Each profile gives a URL and a width.
 */
package com.evrerel.flagship.json;

import java.util.List;

public class VimeoMeta {
    public Request request;

    public final class Files {
        public H264 h264;
        public List<MetaProfile> progressive;
    }

    public final class H264 {
        public MetaProfile hd;
        public MetaProfile mobile;
        public MetaProfile sd;
    }

    public final class MetaProfile {
        public String url;
        public int width;
    }

    public final class Request {
        public Files files;
    }
}

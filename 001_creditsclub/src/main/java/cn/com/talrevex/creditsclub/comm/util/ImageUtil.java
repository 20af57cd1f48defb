/*
 * Spring component that checks content types against an image list and an mp3 type, and builds
 * protocol-relative audio URLs. The URLs use streamHost, which, like host, is set only through its
 * setter.
 */
package cn.com.talrevex.creditsclub.comm.util;

import org.springframework.stereotype.Component;

@Component
public class ImageUtil {
    private String host;
    private static final String IMAGE_TYPE = "image/png,image/gif,image/jpg,image/jpeg,image/pjpeg";
    private static final String MP3_TYPE = "audio/mp3";
    private String streamHost;

    public ImageUtil() {
    }

    public boolean isRequireImageType(String contentType) {
        // Matching is a substring check on the comma-joined list, so image/png passes, and so does
        // any fragment of the list text. A null or empty value returns false.
        return contentType != null && !"".equals(contentType) ? "image/png,image/gif,image/jpg,image/jpeg,image/pjpeg".contains(contentType) : false;
    }

    public boolean isMp3Type(String contentType){
        return contentType != null && !"".equals(contentType) ? "audio/mp3".contains(contentType) : false;
    }

    public String getMp3Url(String path){
        // Produces //streamHost/path with no scheme, so the browser uses the page's own. If
        // streamHost was never set, the text null appears in the URL.
        return "//" + streamHost + "/" + path;
    }

    public String getStreamHost() {
        return streamHost;
    }

    public void setStreamHost(String streamHost) {
        this.streamHost = streamHost;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}

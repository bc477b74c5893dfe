// Stand-in for the kbeanie multipicker library's chosen image (not served here): the local file
// path of the picked image and the URI it was picked from.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private String originalPath;
    private String queryUri;

    /** Path of the image's file on local storage. */
    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The URI the image was read from, as a string. */
    public String getQueryUri() {
        return queryUri;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }
}

package com.alnoza.templates.Changes;

/**
 * One template: its thumbnail (a drawable's name), preview, file (relative to the catalogue's
 * baseurl) and whether it is paid.
 */
public class Template {
    private String drawable;
    private String preview;
    private String metafile;
    private boolean purchase;

    public String getDrawable() {
        return drawable;
    }

    public String getPreview() {
        return preview;
    }

    public String getMetafile() {
        return metafile;
    }

    public boolean getPurchase() {
        return purchase;
    }
}

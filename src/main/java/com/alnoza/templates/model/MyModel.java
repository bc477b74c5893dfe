/*
 * One immutable grid row: the type tells a header from a template row, and the template fields
 * mirror Template's drawable, preview, metafile and purchase.
 */
package com.alnoza.templates.model;

/**
 * A row of the template grid: a category header (type 1) or a template (type 2).
 */
public class MyModel {
    private final int type;
    private final String headerName;
    private final String categoryname;
    private final String drawable;
    private final String preview;
    private final String metafile;
    /**
     * Copied from Template.getPurchase; true marks a paid template.
     */
    private final boolean purchase;

    /**
     * Four String arguments follow the header name in a row; swapped arguments still compile, so
     * callers must keep this parameter order.
     */
    public MyModel(int type, String headerName, String categoryname, String drawable, String preview, String metafile, boolean purchase) {
        this.type = type;
        this.headerName = headerName;
        this.categoryname = categoryname;
        this.drawable = drawable;
        this.preview = preview;
        this.metafile = metafile;
        this.purchase = purchase;
    }

    public int getType() {
        return type;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getDrawable() {
        return drawable;
    }

    public String getPreview() {
        return preview;
    }

    public String getMetafile() {
        return metafile;
    }

    public boolean isPurchase() {
        return purchase;
    }
}

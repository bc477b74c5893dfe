package com.alnoza.templates.Changes;

import java.util.List;

/**
 * A catalogue as its JSON holds it: the prefix of every template's metafile, and the categories.
 */
public class Master<C> {
    private String baseurl;
    private List<C> categories;

    public String getBaseurl() {
        return baseurl;
    }

    public List<C> getCategories() {
        return categories;
    }

    public int getCategoryCount() {
        return categories.size();
    }
}

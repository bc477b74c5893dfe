/*
 * One template category, its name kept as catName and its templates, with plain getters and
 * setters; Categoryinvit holds the same data under categoryname.
 */
package com.alnoza.templates.Changes;

import java.util.List;

/**
 * A category of the template catalogue.
 */
public class Category {
    private String catName;
    private List<Template> templates;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }
}

/*
 * An invitation category's name and templates, held as plain fields with getters and setters;
 * Categorygreet inherits it unchanged, so greetings categories read the same name field.
 */
package com.alnoza.templates.Changes;

import java.util.List;

/**
 * A category of the invitation catalogue.
 */
public class Categoryinvit {
    private String categoryname;
    private List<Template> templates;

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }
}

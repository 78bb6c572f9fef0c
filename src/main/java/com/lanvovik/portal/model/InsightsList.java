package com.lanvovik.portal.model;

/**
 * One insight of the dynamic insights response: a title and its description text.
 */
public class InsightsList {

    private String title;

    private String description;

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }
}

/*
 * Pairs a tag label with a selection flag; the field initializer false is always replaced, since
 * the only constructor assigns select.
 */
package com.chat.myml.ui.bean;

public class TagsBean {

    private String tags;
    private boolean select = false;

    public TagsBean(String tags, boolean select) {
        this.tags = tags;
        this.select = select;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

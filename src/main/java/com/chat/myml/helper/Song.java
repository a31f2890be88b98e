/*
 * Plain holder for one track row, with no database id. SqlLiteHelperManager.insertData copies each
 * getter into the column of the same name, and selectData fills a fresh Song per row through the
 * setters. A field added here is neither stored nor read until both methods and the CREATE TABLE
 * statement name it as well.
 */
package com.chat.myml.helper;

/**
 * A music track, one row of {@link SqlLiteHelperManager}'s table.
 */
public class Song {

    private String name;
    private String singer;
    private String path;
    private long duration;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** File size in bytes. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

/*
 * Holds one search text with a long date; the no-argument constructor leaves text null and date 0,
 * while the two-argument one sets both and leaves id at 0.
 */
package com.zalridor.android.data.source.local.room.entity;

/**
 * Row of the SearchHistoryEntity table: one search text and when it was made.
 */
public class SearchHistoryEntity {
    private int id;
    private String text;
    private long date;

    public SearchHistoryEntity() {
    }

    public SearchHistoryEntity(String text, long date) {
        this.text = text;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the same text field as getText; there is no separate query value.
     */
    public String getQuery() {
        return text;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}

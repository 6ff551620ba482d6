/*
 * Plain holder for one book's fields, all kept as strings including size and pages, set by the
 * constructor in declaration order and read through public fields.
 */
package com.caldedex.programmingebooks.models;

/**
 * One book of a category, as read from the Firebase node "ebooks/<category>".
 */
public class CodingBook {
    public String id, title, desc, url, size, pages, thumb, category;

    public CodingBook(String id, String title, String desc, String url, String size, String pages, String thumb, String category) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.size = size;
        this.pages = pages;
        this.thumb = thumb;
        this.category = category;
    }
}

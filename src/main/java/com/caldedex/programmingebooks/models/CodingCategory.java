/*
 * Plain holder for a category's name, desc and thumb, set by the constructor and read through
 * public fields.
 */
package com.caldedex.programmingebooks.models;

/**
 * One category, as read from the Firebase node "categories".
 */
public class CodingCategory {
    public String name, desc, thumb;

    public CodingCategory(String name, String desc, String thumb) {
        this.name = name;
        this.desc = desc;
        this.thumb = thumb;
    }
}

/*
 * Gson model of one quote, mapping JSON keys to public fields that also have getters. All fields
 * use wrapper types, so any key missing from the JSON leaves its field null rather than a default
 * value.
 */
package com.caldedex.programmingebooks.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quote {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("dialogue")
    @Expose
    public Boolean dialogue;
    /**
     * The JSON key "private" is a Java keyword, so SerializedName maps it onto the field _private.
     */
    @SerializedName("private")
    @Expose
    public Boolean _private;
    @SerializedName("tags")
    @Expose
    public List<String> tags = null;
    @SerializedName("url")
    @Expose
    public String url;
    /**
     * These three counts are Integer, not int, so any count missing from the JSON is null, and
     * unboxing it throws.
     */
    @SerializedName("favorites_count")
    @Expose
    public Integer favoritesCount;
    @SerializedName("upvotes_count")
    @Expose
    public Integer upvotesCount;
    @SerializedName("downvotes_count")
    @Expose
    public Integer downvotesCount;
    @SerializedName("author")
    @Expose
    public String author;
    @SerializedName("author_permalink")
    @Expose
    public String authorPermalink;
    @SerializedName("body")
    @Expose
    public String body;

    public Integer getId() {
        return id;
    }

    public Boolean getDialogue() {
        return dialogue;
    }

    public Boolean get_private() {
        return _private;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public Integer getFavoritesCount() {
        return favoritesCount;
    }

    public Integer getUpvotesCount() {
        return upvotesCount;
    }

    public Integer getDownvotesCount() {
        return downvotesCount;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorPermalink() {
        return authorPermalink;
    }

    public String getBody() {
        return body;
    }

}

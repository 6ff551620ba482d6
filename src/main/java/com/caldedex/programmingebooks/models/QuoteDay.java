/*
 * Gson wrapper for the daily quote response: its date string and the quote.
 */
package com.caldedex.programmingebooks.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuoteDay {

    @SerializedName("qotd_date")
    @Expose
    private String qotdDate;
    @SerializedName("quote")
    @Expose
    private Quote quote;

    public String getQotdDate() {
        return qotdDate;
    }

    public Quote getQuote() {
        return quote;
    }

}

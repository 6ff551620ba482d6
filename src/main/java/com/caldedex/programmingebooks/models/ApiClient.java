/*
 * Retrofit endpoint for the daily quote, parsed into QuoteDay.
 */
package com.caldedex.programmingebooks.models;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiClient {
    /**
     * The path is relative to whatever base URL the Retrofit instance uses.
     */
    @GET("qotd")
    Call<QuoteDay> getQuote();
}

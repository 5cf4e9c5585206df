/*
 * A plain settings holder for an API key and secret, whose setters return this so they can be
 * chained.
 */
package com.dradevik.carnage.android;

public class Config
{
    public String apiKey;
    public String apiSecret;

    public Config setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
        return this;
    }

    public Config setApiSecret(String apiSecret)
    {
        this.apiSecret = apiSecret;
        return this;
    }

}

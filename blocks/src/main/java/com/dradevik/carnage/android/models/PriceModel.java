/*
 * Holds an amount and currency read from a price JSON object; the constructor is package-private,
 * so only code in this package builds one.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceModel implements Serializable
{
    public String jsonSource;
    /**
     * Stays 0.0 when "amount" is absent, so a missing price reads the same as a zero price.
     */
    private double amount;
    private String currency;

    PriceModel(JSONObject jsonPrice) throws JSONException
    {
        this.jsonSource = jsonPrice.toString();
        if(jsonPrice.has("amount"))
        {
            this.amount = jsonPrice.getDouble("amount");
        }

        if(jsonPrice.has("currency"))
        {
            this.currency = jsonPrice.getString("currency");
        }
    }

    public double getAmount() { return this.amount; }
    public String getCurrency() { return this.currency; }
}

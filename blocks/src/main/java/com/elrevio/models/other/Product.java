/*
 * Stores in-app product records, each holding a product ID, a purchase state and a transaction
 * response, as rows of a "products" table in its own database file. The class-level database is
 * opened, and the table created if absent, when the class first loads, so every instance shares
 * one connection. Getters and setters read and write named columns through the inherited object
 * store. The nested enum converts between the stored state text and its constants in both
 * directions.
 */
package com.elrevio.models.other;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.Database.ManagedDatabaseObject;
import com.elrevio.util.Util;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class Product extends ManagedDatabaseObject {
    public static final String DATABASE_NAME = "products.db";
    public static final String TABLE_NAME = "products";
    public static final String PRODUCT_ID_COLUMN_NAME = "productID";
    public static final String STATE_COLUMN_NAME = "state";
    public static final String TRANSACTION_RESPONSE = "transactionResponse";
    /**
     * Column order used when the table is first created; an existing table is not altered if this
     * list changes.
     */
    private static String[] columnNames = { PRODUCT_ID_COLUMN_NAME, STATE_COLUMN_NAME, TRANSACTION_RESPONSE };
    private static Database database = new Database(AppResource.getDefaultDatabasePathForFile(DATABASE_NAME));
    static {
        // Runs once per class load, so the open connection and the table exist before any instance
        // reads or saves.
        database.open();
        if (!database.hasTableWithName(TABLE_NAME)) {
            database.createTableWithName(TABLE_NAME, columnNames);
        }
    }
    @Override
    public Database getDatabase() {
        return database;
    }
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    public Product() { }

    /**
     * An empty ID or a null state leaves that column unset rather than storing a blank or failing
     * in setState.
     */
    public Product(String productId, ProductState state) {
        if (!TextUtils.isEmpty(productId))
           setProductID(productId);
        if (state != null) {
            setState(state);
        }
    }

    /**
     * Each constant carries the exact text written to the state column, and toString returns that
     * text.
     */
    public static enum ProductState {
        Purchased("purchased"),
        Available("available"),
        Refunded("refunded"),
        Unavailable("unavailable"),
        AwaitingVerification("awaitingVerification"),
        Verifying("verifying");
        /**
         * Filled in the static block below, keyed by each constant's stored text, so a stored
         * value maps back to its constant.
         */
        private static final Map<String, ProductState> mProductStates = new HashMap<String, ProductState>();
        private String stateName;

        ProductState(String name) {
            this.stateName = name;
        }

        static {
            for (ProductState state : EnumSet.allOf(ProductState.class))
                mProductStates.put(state.toString(), state);
        }

        @Override
        public String toString() {
            return this.stateName;
        }

        /**
         * Text that is not one of the six stored names, including different letter case, yields
         * null.
         */
        public static ProductState fromString(String productStr) {
            return mProductStates.get(productStr);
        }
    }

    public String getProductID() {
        return Util.blankIfNull(getObjectForKey(PRODUCT_ID_COLUMN_NAME));
    }

    public void setProductID(String productID) {
        setObject(PRODUCT_ID_COLUMN_NAME, productID);
    }


    /**
     * Returns null when the column holds text that matches no state, so callers must handle a null
     * state.
     */
    public ProductState getState() {
        String stateStr = Util.blankIfNull(getObjectForKey(STATE_COLUMN_NAME));
        return ProductState.fromString(stateStr);
    }

    /**
     * The state must be non-null, because its stored text comes from toString.
     */
    public void setState(ProductState state) {
        setObject(STATE_COLUMN_NAME, state.toString());
    }

    public String getTransactionResponse() {
        return Util.blankIfNull(getObjectForKey(TRANSACTION_RESPONSE));
    }

    public void setTransactionResponse(String transactionResponse) {
        setObject(TRANSACTION_RESPONSE, transactionResponse);
    }
}

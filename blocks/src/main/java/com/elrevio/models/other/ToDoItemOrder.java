package com.elrevio.models.other;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.Database.ManagedDatabaseObject;

/**
 * Single-column table recording item row ids; the sequence in which rows come back defines to-do
 * order.
 */
@SuppressWarnings("unused")
public class ToDoItemOrder extends ManagedDatabaseObject {
    private static String TO_DO_ITEM_ORDER_TABLE_NAME  = "orders";
    private static String TO_DO_ITEM_ORDER_COLUMN_NAME = "item";
    private static String[] toDoItemOrderColumnNames         = { TO_DO_ITEM_ORDER_COLUMN_NAME };
    private static Database database = new Database(AppResource.getDefaultDatabasePathForFile(ToDoItem.TO_DO_DATABASE_NAME));

    static {
        database.open();
        if (!database.hasTableWithName(TO_DO_ITEM_ORDER_TABLE_NAME)) {
            database.createTableWithName(TO_DO_ITEM_ORDER_TABLE_NAME, toDoItemOrderColumnNames);
        }
    }

    @Override
    public Database getDatabase() {
        return database;
    }

    @Override
    public String getTableName() {
        return TO_DO_ITEM_ORDER_TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return toDoItemOrderColumnNames;
    }

    public String getItem() {
        return getObjectForKey(TO_DO_ITEM_ORDER_COLUMN_NAME);
    }

    public void setItem(String item) {
        setObject(TO_DO_ITEM_ORDER_COLUMN_NAME, item);
    }
}

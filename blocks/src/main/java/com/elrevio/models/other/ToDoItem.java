package com.elrevio.models.other;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.Database.ManagedDatabaseObject;
import com.elrevio.datasource.local.LocalDataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ToDoItem extends ManagedDatabaseObject {
    public static final String TO_DO_DATABASE_NAME = "todo.db";
    private static final String TO_DO_ITEM_TABLE_NAME = "items";
    private static final String NAME_COLUMN_NAME      = "name";
    private static final String TAG_COLUMN_NAME       = "tag";
    private static final String CHECKED_COLUMN_NAME   = "checked";
    private static String[] columnNames                      = { NAME_COLUMN_NAME, TAG_COLUMN_NAME, CHECKED_COLUMN_NAME };
    private static Database database = new Database(AppResource.getDefaultDatabasePathForFile(TO_DO_DATABASE_NAME));

    static {
        database.open();
        if (!database.hasTableWithName(TO_DO_ITEM_TABLE_NAME)) {
            database.createTableWithName(TO_DO_ITEM_TABLE_NAME, columnNames);
            // The non-unique index on tag is built only when the table is first created.
            database.createIndexOnTable(TO_DO_ITEM_TABLE_NAME, TAG_COLUMN_NAME, false);
        }
    }
    
    @Override
    public Database getDatabase() {
        return database;
    }

    @Override
    public String getTableName() {
        return TO_DO_ITEM_TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * Maps each item row ID to the position of its order row, in the order queryByExample returns
     * order rows. For example, order rows for r5 then r2 give r5→0 and r2→1, so items r2, r5 and
     * r9 sort to r5, r2, r9.
     */
    public ArrayList<ToDoItem> allItemsInOrder() {
        int i = 0;
        HashMap<String, Integer> indexesByItemRowid = new HashMap<String, Integer>();
        for (LocalDataObject dObj : new ToDoItemOrder().queryByExample()) {
            indexesByItemRowid.put(((ToDoItemOrder) dObj).getItem(), i++);
        }
        // Querying with this instance as the example supplies the candidate items, so any values
        // set on it act as filters.
        ArrayList items = this.queryByExample();
        Collections.sort(items, new ItemOrderComparator(indexesByItemRowid));
        return items;
    }

    /**
     * Deletes every order row, then saves one per item in list order, so an item left out of the
     * list afterwards sorts after the listed ones.
     */
    public void updateItemOrders(ArrayList<ToDoItem> items) {
        for (LocalDataObject dObj : new ToDoItemOrder().queryByExample())
            ((ToDoItemOrder) dObj).delete();
        for (ToDoItem item : items) {
            ToDoItemOrder itemOrder = new ToDoItemOrder();
            itemOrder.setItem(item.getRowID());
            itemOrder.save();
        }
    }

    public String getName() {
        return getObjectForKey(NAME_COLUMN_NAME);
    }

    public void setName(String name) {
        setObject(NAME_COLUMN_NAME, name);
    }

    public String getTag() {
        return getObjectForKey(TAG_COLUMN_NAME);
    }

    public void setTag(String tag) {
        setObject(TAG_COLUMN_NAME, tag);
    }

    /**
     * Checked means the column is non-empty; setIsCheck stores "1" or "". An unset column counts
     * as unchecked.
     */
    public boolean isChecked() {
        String checked = getObjectForKey(CHECKED_COLUMN_NAME);
        return checked != null && checked.length() > 0;
    }

    public void setIsCheck(boolean isChecked) {
        setObject(CHECKED_COLUMN_NAME, isChecked ? "1" : "");
    }

    @Override
    public boolean save() {
        boolean isSuccessful = true;
        // Captured before super.save, so the check reflects the state before this save.
        boolean isInsert = isNew();
        if (!super.save()) {
            isSuccessful = false;
        } else {
            // The order row is added only on insert and only after a successful save, because it
            // needs the row ID that saving assigns, and it lands after the existing rows.
            if (isInsert) {
                ToDoItemOrder itemOrder = new ToDoItemOrder();
                itemOrder.setItem(this.getRowID());
                itemOrder.save();
            }
        }
        return isSuccessful;
    }

    @Override
    public void delete() {
        // Removes the order row matching this item's row ID before deleting the item itself.
        ToDoItemOrder itemOrder = new ToDoItemOrder();
        itemOrder.setItem(this.getRowID());
        itemOrder.delete();
        super.delete();
    }

    /**
     * Sorts items by the positions in the supplied map and puts items with no order row after
     * those that have one.
     */
    private static class ItemOrderComparator implements Comparator<ToDoItem> {
        HashMap <String, Integer> indexesByItemRowid = null;
        public ItemOrderComparator(HashMap<String, Integer> indexesByItemRowid) {
            this.indexesByItemRowid = indexesByItemRowid;
        }
        @Override
        public int compare(ToDoItem lhs, ToDoItem rhs) { 
            String lhsRowID = lhs.getRowID();
            String rhsRowId = rhs.getRowID();
            Integer lhsRowIDIndex = indexesByItemRowid.get(lhsRowID);
            Integer rhsRowIDIndex = indexesByItemRowid.get(rhsRowId);
            // When both items have a position, the lower position comes first.
            if (lhsRowIDIndex != null && rhsRowIDIndex != null) {
                return lhsRowIDIndex.compareTo(rhsRowIDIndex);
            } else if (lhsRowIDIndex == null & rhsRowIDIndex == null) {
                return 0;
            } else if (lhsRowIDIndex != null && rhsRowIDIndex != null) {
                return lhs.getRowID().compareTo(rhs.getRowID());
            } else if (lhsRowIDIndex == null) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}

/*
 * Creates to-do items from the "text" key, all with the same "tag". With no "pattern", the whole
 * text becomes one item. Otherwise each regex match's first capture group becomes an item. Names
 * are trimmed, and empty ones are skipped.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.models.other.ToDoItem;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddToDoItemAction extends ESAction {
    @Override
    public String getType() {
        return "todo_add";
    }

    @Override
    public boolean exec(Activity activity, View view) {
        for (String itemName : getItemNamesWithText(getText(), getPattern())) {
            itemName = itemName.trim();
            if (itemName.length() > 0) {
                ToDoItem toDoItem = new ToDoItem();
                toDoItem.setName(itemName);
                toDoItem.setTag(getTag());
                toDoItem.save();
            }
        }
        return true;
    }

    private String getText() {
        return Util.blankIfNull(this.expandKey("text"));
    }

    private String getTag() {
        return Util.blankIfNull(this.expandKey("tag"));
    }

    private String getPattern() {
        return Util.blankIfNull(this.expandKey("pattern"));
    }

    private ArrayList<String> getItemNamesWithText(String text, String pattern) {
        ArrayList<String> itemNames = new ArrayList<String>();
        if (TextUtils.isEmpty(pattern)) {
            itemNames.add(text);
        } else {
            // The pattern must contain at least one capturing group, because matcher.group(1)
            // throws IndexOutOfBoundsException without one.
            Pattern itemNamePattern = Pattern.compile(pattern);
            Matcher matcher = itemNamePattern.matcher(text);
            while (matcher.find()) {
                // Each match adds its first group. For example, pattern "([^,]+)" on "milk, eggs"
                // gives "milk" and " eggs", trimmed later to "eggs".
                itemNames.add(matcher.group(1));
            }
        }
        return itemNames;
    }
}

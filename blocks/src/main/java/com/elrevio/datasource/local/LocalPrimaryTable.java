/*
 * Primary table that indexes its LocalField objects by field name as they are added through
 * addField.
 */
package com.elrevio.datasource.local;

import com.elrevio.datasource.Field;
import com.elrevio.datasource.PrimaryTable;

import java.util.Collection;
import java.util.HashMap;

public class LocalPrimaryTable extends PrimaryTable{
	private HashMap<String, LocalField>mFieldsByName;
	public LocalPrimaryTable(HashMap<String, String> attributesMap)
	{
		super(attributesMap);
		mFieldsByName = new HashMap<String, LocalField>();
	}
	
	@Override
	public void addField(Field field)
	{
		// A field with an existing name replaces the earlier one; a Field that is not a LocalField
		// makes the cast throw ClassCastException.
		mFieldsByName.put(field.getName(), (LocalField) field);
	}
	
	public Collection<LocalField> getFields()
	{
		// A live view of the map's values, in no fixed order.
		return mFieldsByName.values();
	}
}

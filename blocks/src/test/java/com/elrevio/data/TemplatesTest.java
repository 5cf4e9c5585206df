/*
 * Loads the places list so that its query results exist, moves their cursor to row 2, and checks
 * Template.expand against them. Expressions name the data source by path or by the id 1001, read a
 * column of the current row, the _count and _index fields and an :upper modifier, as well as
 * dictionary values and favourite counts.
 */
package com.elrevio.data;

import static com.elrevio.data.BlocksRun.*;
import static org.junit.Assert.assertEquals;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Templates read rows of the data sources by name or id, the row count and cursor, and the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    @Test
    public void templatesReadDataPathsAndTheDictionary() throws Exception {
        shows(choose(section(launch(), 2), "Places"), "Night Bazaar");
        QueryMgr places = AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("places/places"));
        // The cursor is zero-based: index 2 reads the third row's title, and _index expands to 3.
        places.getCurrentQueryResults().setCursorIndex(2);

        assertEquals("Botanical Garden", Template.expand("[[ds:places/places/title]]"));
        assertEquals("Botanical Garden", Template.expand("[[ds:1001/places/title]]"));
        int count = places.getCurrentQueryResults().getCount();
        assertEquals(count + " places, 3 of " + count, Template.expand("[[ds:places/places/_count]] places, [[ds:places/places/_index]] of [[ds:places/places/_count]]"));
        assertEquals("BOTANICAL GARDEN", Template.expand("[[ds:places/places/title:upper]]"));
        DictMgr.getInstance().setDictValue("visitor", "Ann");
        // launch removed the places' favourites first, so the favourite count expands to 0.
        assertEquals("Hello Ann, 0 favourites", Template.expand("Hello [[dict:visitor]], [[fave:places/places/_count]] favourites"));
    }
}

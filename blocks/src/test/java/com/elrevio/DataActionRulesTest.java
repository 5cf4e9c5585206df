/*
 * Runs single actions by building a Script from attribute pairs and executing it on a shown
 * activity, then reads the outcome back from DictMgr, template expansions or the stored models.
 * Each test first opens a view through BlocksStart or LayoutBlocksTest, so the app has started
 * and, for view 3740, the places update from the feed server is in. DictMgr values last across
 * tests and across the cases of a loop, so a key that a check depends on is removed before the
 * action runs. Template.expand is used both to read record fields and properties and to count the
 * rows of the places source.
 */
package com.elrevio;

import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.ToDoItem;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.util.Template;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the data actions rest on, run through Script as an event runs them (on view 3740, which loads the places). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DataActionRulesTest {

    /**
     * Started before and stopped after each test, so the start's data update always finds the feed
     * server.
     */
    @Rule
    public final TestRule feeds = BlocksStart.feeds();

    /**
     * Attributes come as key and value pairs in order, so "action", "dict_add" becomes
     * action=dict_add; the count must be even.
     */
    private static void run(AppViewControllerActivity activity, String... attributes) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < attributes.length; i += 2) {
            map.put(attributes[i], attributes[i + 1]);
        }
        // execIfEnabled runs the action only when the script's condition attributes allow it,
        // which the condition cases below rely on.
        Script.getScriptWithDict(map).execIfEnabled(activity, null);
    }

    @Test
    public void conditionsCompareTextOrNumbersAndAnythingElseDisables() throws Exception {
        AppViewControllerActivity activity = BlocksStart.firstView();
        // count is stored as text, and the cases compare it both as a string and as a number.
        DictMgr.getInstance().setDictValue("count", "10");
        // Each case is condition, first value, second value and whether dict_add should run: gtm
        // of 10 over 9 runs while 10.5 does not, a missing key counts as empty, and gem with a
        // non-numeric value or a condition name not handled leaves the action disabled.
        String[][] cases = {
                {"eq", "[[dict:count]]", "10", "true"}, {"ne", "[[dict:count]]", "10", "false"},
                {"gtm", "[[dict:count]]", "9", "true"}, {"gtm", "[[dict:count]]", "10.5", "false"},
                {"empty", "[[dict:missing]]", "", "true"}, {"not empty", "[[dict:missing]]", "", "false"},
                {"gem", "ten", "1", "false"}, {"between", "1", "2", "false"}};
        for (String[] c : cases) {
            // ran is cleared each round, so its presence afterwards shows only whether this case's
            // action ran.
            DictMgr.getInstance().removeDictValueForKey("ran");
            run(activity, "action", "dict_add", "key", "ran", "value", "true",
                    "condition", c[0], "when_value_1", c[1], "when_value_2", c[2]);
            // The message names the condition and second value so a failing case can be told
            // apart.
            assertEquals(c[0] + " " + c[2], c[3], String.valueOf(DictMgr.getInstance().getDictValueForKey("ran") != null));
        }
    }

    @Test
    public void sqlResultsNameTheErrorOrSuccess() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        // The row count is taken first, to show at the end that none of the failing statements
        // changed the table.
        String places = Template.expand("[[ds:places/places/_count]]");
        run(activity, "action", "sqlite_execute", "local_data_source", "places/places",
                "sql_statement", "update nowhere set a = 1", "result_variable", "sql");
        // An invalid statement leaves the database's error text in the result variable instead of
        // failing the script.
        assertTrue(DictMgr.getInstance().getDictValueForKey("sql"), DictMgr.getInstance().getDictValueForKey("sql").contains("no such table"));
        run(activity, "action", "sqlite_execute", "local_data_source", "places/places", "result_variable", "sql");
        // Without a statement, and in the next run without a data source, the result variable gets
        // a fixed message.
        assertEquals("Missing SQL statement", DictMgr.getInstance().getDictValueForKey("sql"));
        run(activity, "action", "sqlite_execute", "sql_statement", "delete from places", "result_variable", "sql");
        assertEquals("Missing or invalid datasource.", DictMgr.getInstance().getDictValueForKey("sql"));
        assertEquals(places, Template.expand("[[ds:places/places/_count]]"));
    }

    @Test
    public void dictionaryValuesGoToAFeedWhenOneIsNamedAndPropertiesToTheirKey() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        DictMgr.getInstance().removeDictValueForKey("visited");
        // With feed named, dict_add stores the value as a state variable of that source's current
        // query results and not in the dictionary.
        run(activity, "action", "dict_add", "feed", "places/places", "key", "visited", "value", "yes");
        assertNull(DictMgr.getInstance().getDictValueForKey("visited"));
        assertEquals("yes", AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("places/places"))
                .getCurrentQueryResults().getStateVariable("visited"));

        // prop_set with object_type app stores under prop_name, which the prop template reads back
        // as app/ followed by that name.
        run(activity, "action", "prop_set", "object_type", "app", "prop_name", "audio/title", "value", "Harbour tour");
        assertEquals("Harbour tour", Template.expand("[[prop:app/audio/title]]"));
    }

    @Test
    public void aToDoWithoutPatternIsOneItemAndTheCursorWrapsAtTheEnd() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        // Without a pattern the text is stored as one item, trimmed at both ends with its inner
        // comma kept.
        run(activity, "action", "todo_add", "text", " tea, cake ", "tag", "shop");
        ToDoItem example = new ToDoItem();
        example.setName("tea, cake");
        assertEquals("shop", ((ToDoItem) example.getByExample()).getTag());

        // From the last record, goto_next wraps to the first one, Harbour Lighthouse.
        run(activity, "action", "db_goto_last", "feed", "places/places");
        run(activity, "action", "db_goto_next", "feed", "places/places");
        assertEquals("Harbour Lighthouse", Template.expand("[[ds:places/places/title]]"));
    }
}

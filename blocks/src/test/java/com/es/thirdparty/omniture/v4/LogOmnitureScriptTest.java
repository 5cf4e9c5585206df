/*
 * Builds a LogOmnitureScript from an attribute map with action omniture_log through
 * Script.getScriptWithDict. It checks how the newline-separated trackingData lines become a map
 * from variable name to value.
 */
package com.es.thirdparty.omniture.v4;

import com.elrevio.models.other.scripts.Script;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogOmnitureScriptTest {

    /**
     * The cast relies on the factory returning this class for action omniture_log; any other
     * result fails the test with a ClassCastException.
     */
    private static LogOmnitureScript script(String trackingData) throws Exception {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("action", "omniture_log");
        attributes.put("trackingName", "Tap");
        attributes.put("trackingData", trackingData);
        return (LogOmnitureScript) Script.getScriptWithDict(attributes);
    }

    @Test
    public void eachTrackingLineGivesAVariableWithItsCleanedValue() throws Exception {
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("prop1", "custom-blocks");
        expected.put("eVar2", "home-page");
        expected.put("prop3", "x");
        // An optional dynamic or static word may lead a line, then the name, then the value.
        // Values are expected lowercased with spaces and underscores turned into hyphens: Custom
        // Blocks becomes custom-blocks and Home_Page becomes home-page.
        assertEquals(expected, script("prop1 Custom Blocks\ndynamic eVar2 Home_Page\nstatic prop3 x").getOmnitureTrackingData());
    }

    @Test
    public void linesWithoutANameAndValueAreLeftOut() throws Exception {
        // A lone name, a line that starts with a space, and a name with only a trailing space as
        // its value each add no entry.
        assertEquals(new HashMap<String, Object>(), script("prop1\n prop2 x\ndynamic eVar3 ").getOmnitureTrackingData());
    }
}

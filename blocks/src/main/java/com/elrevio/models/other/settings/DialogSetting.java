/*
 * Exposes a dialog's caption, template-expanded on each call and returned without a
 * Util.blankIfNull wrap.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class DialogSetting extends Setting {

        public DialogSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public String getCaption() {
            return expandKey("caption");
        }
    }

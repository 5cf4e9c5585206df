/*
 * Exposes a checkbox row's images for the checked and unchecked states, plus the result key and
 * the value stored under it for each state.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class CheckboxRowSetting extends Setting {

        public CheckboxRowSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public String getCheckedImage() {
            return Util.blankIfNull(expandKey("checkedImage"));
        }

        public String getUncheckedImage() {
            return Util.blankIfNull(expandKey("uncheckedImage"));
        }

        /**
         * Each getter expands its key through the template engine on every call and wraps the
         * result in Util.blankIfNull.
         */
        public String getResultKey() {
            return Util.blankIfNull(expandKey("resultKey"));
        }

        public String getCheckedResultValue() {
            return Util.blankIfNull(expandKey("checkedResultValue"));
        }

        public String getUncheckedResultValue() {
            return Util.blankIfNull(expandKey("uncheckedResultValue"));
        }
    }

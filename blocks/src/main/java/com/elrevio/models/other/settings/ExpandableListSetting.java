/*
 * Reads an expandable list's header and body block ids, its collapse flags and its repeat data
 * source, expanding each one through the template engine on every call. The repeat data source is
 * returned as a DataSourcePath and is also added to the inherited data source path set, so it is
 * tracked as a dependency.
 */
package com.elrevio.models.other.settings;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Set;

public class ExpandableListSetting extends Setting {

        public ExpandableListSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        /**
         * Overrides Setting.getInstance with a lenient, expanded parse: the value goes through
         * Util.zeroIfNotValid instead of Integer.parseInt.
         */
        public int getInstance(){
            return Util.zeroIfNotValid(expandKey("instance"));
        }

        public boolean isCollapsable() {
            return Util.getBool(Util.blankIfNull(expandKey("collapsable")));
        }

        public boolean isInitiallyCollapsed() {
            return Util.getBool(Util.blankIfNull(expandKey("initiallyCollapsed")));
        }

        public String getHeaderBlockCollapsedState() {
            return Util.blankIfNull(expandKey("headerBlockCollapsedState"));
        }

        public boolean isRepeat() { return Util.getBool(expandKey("repeat")); }

        public String getHeaderBlockId() { return Util.blankIfNull(expandKey("headerBlock")); }

        public String getBodyBlockId() {
            return Util.blankIfNull(expandKey("bodyBlock"));
        }

        public DataSourcePath getDataSource() { return new DataSourcePath(expandKey("repeatDataSource")); }

        @Override
        public Set<String> getDataSourcePaths() {
            Set<String> paths = super.getDataSourcePaths();
            // Adds the expanded repeatDataSource string, the same value that getDataSource wraps.
            paths.add(expandKey("repeatDataSource"));

            return paths;
        }
    }

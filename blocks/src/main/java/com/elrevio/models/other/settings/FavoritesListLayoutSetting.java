/*
 * Reads a favorites list layout's data source and its favorite and editable block ids, all from
 * raw attribute values without template expansion.
 */
package com.elrevio.models.other.settings;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Set;

public class FavoritesListLayoutSetting extends Setting {

        public FavoritesListLayoutSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        /**
         * dataSource comes from getAttribute, so it is blank rather than null when missing;
         * getDataSourcePaths adds this same raw string.
         */
        public DataSourcePath getDataSource() { return new DataSourcePath(getAttribute("dataSource")); }
        public String getBlockId() { return Util.blankIfNull(attributesMap.get("favoriteBlock")); }
        public String getEditBlockId() { return Util.blankIfNull(attributesMap.get("editableBlock")); }

        @Override
        public Set<String> getDataSourcePaths() {
            Set<String> paths = super.getDataSourcePaths();
            paths.add(getAttribute("dataSource"));

            return paths;
        }
    }

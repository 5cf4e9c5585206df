/*
 * Exposes a remote query option's image, selected image, name, value, key and path. Each is
 * template-expanded on every call without a Util.blankIfNull wrap.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class RemoteQuerySetting extends Setting {

    public RemoteQuerySetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getImage() {
        return expandKey("image");
    }

    public String getSelectedImage() {
        return expandKey("selectedImage");
    }

    public String getName() {
        return expandKey("name");
    }
    public String getValue() {
        return expandKey("value");
    }

    public String getKey() { return expandKey("key"); }

    public String getPath() { return expandKey("path"); }
}

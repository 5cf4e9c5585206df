/*
 * Runs at app start and loads the app's own ESPrivateData class by reflection from the app
 * settings package. It copies that class's values into the same-named fields of the base
 * ESPrivateData. Each field declared on the base class is matched by name against a public field
 * of the app class. The value is assigned through Field.set and read through Field.get, both with
 * a null receiver, which treats both fields as static.
 */
package com.elrevio.initializer;

import com.elrevio.AppResource;
import com.elrevio.binder.annotations.OnEsAppStart;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESPrivateData;

/**
 * The Class InitializeESPrivateData.
 */
@OnEsAppStart(priority = 0)
public class InitializeESPrivateData {
	
    /** The Constant TAG. */
    private final static String TAG = InitializeESPrivateData.class.getSimpleName();

    /**
     * On app start.
     */
    public static void onAppStart() {
        try {
            String className = AppResource.getAppSettingPackageName() + ".ESPrivateData";
            LogMgr.info(TAG, "loading " + className);
            Class<?> appESPrivateData = Class.forName(className);
            
            // getDeclaredFields returns the base class's own fields of any visibility, but
            // getField below finds only public fields, including inherited ones, so only public
            // app fields supply values.
            java.lang.reflect.Field[] fields = ESPrivateData.class.getDeclaredFields();
            for (java.lang.reflect.Field esPrivateField : fields) {
            	String fieldName = esPrivateField.getName();
                // getField throws NoSuchFieldException rather than returning null, so a missing
                // public field is skipped and later fields are still copied.
                java.lang.reflect.Field appSettingField;
                try {
                    appSettingField = appESPrivateData.getField(fieldName);
                } catch (NoSuchFieldException e) {
                    appSettingField = null;
                }
                if (appSettingField != null) {
                	esPrivateField.set(null, appSettingField.get(null));
                	LogMgr.verbose(TAG," setting private field\n" + appSettingField.getName());
                	
                }
            }
        } catch (Exception e) {
            // Any failure other than a missing field, such as a non-static or inaccessible field,
            // ends up here and stops copying the fields that remain.
            LogMgr.error(TAG, e);
        }


    }
}

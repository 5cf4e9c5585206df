/*
 * Copies image-name-to-file-name entries at app start from an app-specific ESImageMap class into
 * the shared ESImageMap.ImageNameToFileNameMap. The app class is found by reflection under the app
 * settings package.
 */
package com.elrevio.initializer;

import com.elrevio.AppResource;
import com.elrevio.binder.annotations.OnEsAppStart;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESImageMap;
import com.elrevio.util.ReflectionUtil;

import java.util.HashMap;

@OnEsAppStart(priority=0)
public class InitializeESImageMap {

    private static final String CLASS_TAG = InitializeESImageMap.class.getSimpleName();


    public static void onAppStart()
    {

        try
        {
            // For example, a settings package of com.example.app yields
            // com.example.app.ESImageMap; Class.forName below throws if that class does not exist.
            String appImageClass = AppResource.getAppSettingPackageName() + ".ESImageMap";
            LogMgr.info(CLASS_TAG, "loading " + appImageClass);

            // load the external image map class
            HashMap<String,String > appImageMap = (HashMap<String ,String > )ReflectionUtil.getFieldPrimitiveValue(Class.forName(appImageClass), "ImageNameToFileNameMap");

            // put replaces any value already stored under the same key in the base map, so the
            // app's entry takes its place.
            for(String key :appImageMap.keySet()){
                String mpPath = appImageMap.get(key);

                LogMgr.info(CLASS_TAG , "adding to iamge map ( " + key + " = " + mpPath + ")");

                // add it to the base class
                ESImageMap.ImageNameToFileNameMap.put(key , mpPath) ;
            }

        }
        catch (Exception e )
        {
            // Any failure, such as a missing class or a null or non-map field, is logged here and
            // ends the copy; entries already copied stay in the base map.
            LogMgr.error(CLASS_TAG,e);
        }
    }


}

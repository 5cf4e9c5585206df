/*
 * Lists classes whose names contain given package strings by walking the entries of the app's own
 * dex file, and reads static field values by reflection. The dex file and code path are fetched
 * lazily from the application context and kept in static fields. The cached dex only decides
 * whether the scan runs, and the scan opens its own copy. Failures are logged and give an empty or
 * partial list, or null.
 */
package com.elrevio.util;

import android.content.Context;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ReflectionUtil
{
   static private DexFile _dexFile = null;

   private static final String TAG = ReflectionUtil.class.getSimpleName();
   private static String packageCodePath = null;

   /**
    * Results are joined in the order the names are given, so a class matched by two names appears
    * twice.
    */
   public static List<Class<?>> getAllClassesInPackagesContaining( String[] packageNames )
   {
      List<Class<?>> packageClasses = new ArrayList<Class<?>>();

      for( String name : packageNames )
      {
         packageClasses.addAll( getAllClassFromPackage( name ) );
      }

      return packageClasses;
   }

   private static List<Class<?>> getAllClassFromPackage( String packageName )
   {
      Class<?> clazz;
      List<Class<?>> packageClasses = new ArrayList<Class<?>>();

      // If the dex could not be opened, the scan is skipped and an empty list is returned.
      DexFile cachedDexFile = getDexFile();
      if( cachedDexFile != null )
      {
         try
         {
            String codePath = getPackageCodePath();
            DexFile dexFile = new DexFile( codePath );
            boolean found = false;

            // Matching classes are assumed to be contiguous; stop after the first run
            Enumeration<String> iter = dexFile.entries();
            while( iter.hasMoreElements() )
            {
               String className;

               className = iter.nextElement();
               // Matching is by substring, so "com.a" also matches "com.ab.X".
               if ( className.contains( packageName ) )
               {
                  found = true;
                  // A class that fails to load ends the whole scan through the catch below, and
                  // the classes already added are kept.
                  clazz = Class.forName( className );
                  packageClasses.add(clazz);
               } else if ( found == true )
               {
                  break;
               }
            }
         }
         catch( Exception e )
         {
            LogMgr.error( TAG, "package code path not found: " + e.getMessage() );
         }
      }
      return packageClasses;
   }

   private static String getPackageCodePath()
   {
      if ( packageCodePath == null )
      {
         Context context = AppResource.getInstance().getBaseContext();
         packageCodePath = context.getPackageCodePath();
      }
      return packageCodePath;
   }

   private static DexFile getDexFile()
   {
      // Exceptions on opening are swallowed and the field stays null, so the next call tries
      // again.
      if( _dexFile == null )
      {
         Context context = AppResource.getInstance().getBaseContext();
         String packageCodePath = context.getPackageCodePath();
         try
         {
            _dexFile = new DexFile( packageCodePath );
         }
         catch( Exception e )
         {
         }
      }
      return _dexFile;
   }

   public static Object getFieldPrimitiveValue(Class<?> cls, String fieldName)
   {
      Object value = null;
      try
      {
         Field field = cls.getDeclaredField(fieldName);
         if(field != null){
            // Passing null reads a static field. An instance field, a missing name or denied
            // access is logged and gives null.
            value = field.get(null);
         }
      }
      catch( Exception e )
      {
         LogMgr.error( TAG, e );
      }
      return value;
   }
}

/*
 * Size-bounded map that drops its oldest entry once it holds more than a maximum count, 100 by
 * default.
 */
package com.elrevio.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyValueCache<K, V> extends LinkedHashMap<K, V>
{
  /*************************/
 /*** Class Constants   ***/
/*************************/
   private static final int DEFAULT_SIZE = 100;
   private static final long serialVersionUID = 1L;
   
   /*************************/
  /*** Member Variables  ***/
 /*************************/
   private int mMaxSize;
   
  /*************************/
 /*** Construction      ***/
/*************************/
   public KeyValueCache()
   {
      this( DEFAULT_SIZE );
   }
   
   public KeyValueCache( int maxSize )
   {
      mMaxSize = maxSize;
   }
   
  /*************************/
 /*** Methods           ***/
/*************************/
   public void setObject( K key, V obj )
   {
      // Removing the key first makes a re-set key the newest in insertion order, so it is evicted
      // last.
      if( this.containsKey( key ))
         this.remove( key );
      this.put( key, obj );
   }
   
   @Override
   protected boolean removeEldestEntry( Map.Entry<K,V> eldest )
   {
      // LinkedHashMap calls this after each put. With a maximum of 2, setting a, b, then c evicts
      // a. A maximum of 0 or less evicts every entry as soon as it is added.
      return( this.size() > mMaxSize );
   }
}

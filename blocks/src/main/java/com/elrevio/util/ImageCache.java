package com.elrevio.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.views.ESImageView;

import java.lang.ref.SoftReference;

/**
 * Binds ESImageView instances to the shared thumbnail bus and cache held by AppResource.
 */
public class ImageCache
{
   private static final String TAG = ImageCache.class.getSimpleName();
   
   
   /**
    * Every receiver registered here should later be passed to closeCache, or the bus keeps a
    * reference to it and to the activity it captures.
    */
   public static AbstractBus.Receiver<ThumbnailMessage> openCache( String busKey, final Activity context )
   {
      AbstractBus.Receiver<ThumbnailMessage> onCache = getCacheReceiver( context );
      AppResource.getInstance().getCache().getBus().register( busKey,onCache );
      return onCache;
   }

   
   public static void closeCache( AbstractBus.Receiver<ThumbnailMessage> onCache )
   {
      AppResource.getInstance().getCache().getBus().unregister( onCache );
   }

   /**
    * Sets the image on the given ESImageView using the Cache.  If an image already exists in the cache it will be used,
    * otherwise it will be loaded from the image URL and loaded into the ImageView.  If there is an error with the caching
    * system, a status image level will be set instead.
    * 
    * @param image     - The ESImageView to set
    * @param imageUrl  - The URL to use with the image
    * @param updateImages - Download the images if true
    *                       if false imageUrl is set as the tag, call this again with true.
    * @return true if the image URL is a remote URL.
    */
   public static boolean setImage( String busKey, final ESImageView image, String imageUrl,
                                   boolean updateImages )
   {
      boolean isRemoteImage = true;
      
      // Remote URL: set the tag and optionally start the download
      if( imageUrl.contains("://") )
      {
         if( image != null )
            image.setTag( imageUrl );
         if( updateImages )
            setImageDownload( busKey,image, imageUrl ); 
      }
      else
      {
         isRemoteImage = false;
      }
      return isRemoteImage;
   }
   
   /**
    * If notify throws anything, including an Error, the view is set to level 2 and the failure is
    * only logged.
    */
   private static void setImageDownload( String busKey,final ESImageView image, String imageUrl)
   {
     final ThumbnailMessage msg = AppResource.getInstance().getCache().getBus().createMessage( busKey );
     msg.setImageView( image );
     msg.setUrl( imageUrl );
     try 
     {
       AppResource.getInstance().getCache().notify( msg.getUrl(), msg);
         
     }
     catch(Throwable t)
     {
       if( image != null )
         image.setLevel( 2 );
       LogMgr.info( TAG, "Exception trying to fetch image" + t.getMessage() );
     }
   }
   
   /**
    * The key is obj.toString(), so two objects with the same string share a bus key.
    */
   public static String getBusKey( Object obj )
   {
      return obj.toString();
   }
   
   public static boolean setImage( String busKey, final ESImageView image, String imageUrl )
   {
      return setImage(busKey,image,imageUrl,true);
   }
   
   /**
    * Callbacks may arrive off the UI thread, which is why every view update is posted through
    * context.runOnUiThread.
    */
   private static AbstractBus.Receiver<ThumbnailMessage>  getCacheReceiver( final Activity context )
   {
      return new AbstractBus.Receiver<ThumbnailMessage>()  {

         @Override
         public void onReceive( final ThumbnailMessage message )
         {
            final ESImageView image = message.getImageView();
            // Only the view's current tag is acted on; messages for any other tag are dropped.
            // ESImageView.setTag(String) keeps the URL's hashCode, and getTag returns it, so the
            // tag is compared with the URL's Integer hashCode.
            if( image != null && image.getTag() !=null && image.getTag().equals(message.getUrl().hashCode()) )
            {
               Bitmap bitmap = null;
               // Cache entries are soft references, so the bitmap can be reclaimed even when the
               // key is still present.
               SoftReference<Bitmap> ref = (SoftReference<Bitmap>) AppResource.getInstance().getCache().get(message.getUrl());
               if( ref != null )
                  bitmap = ref.get();
               // On a miss or a reclaimed bitmap the view is set to level 1.
               if (bitmap == null)
               {
                  context.runOnUiThread(new Runnable() {
                     @Override
                     public void run()
                     {
                        image.setLevel( 1 );
                     }
                  });
               }
               else
               {
                 try
                 {
                    final Bitmap bm;
                    // Views in the recycle list get their own ARGB_8888 copy, so recycling them
                    // does not touch the cached bitmap.
                    if( image.isAddToRecycleList() )
                       bm = bitmap.copy( Bitmap.Config.ARGB_8888, false );
                    else
                       bm = bitmap;
                  
                    context.runOnUiThread( new Runnable() {

                       @Override
                       public void run()
                       {
                          image.setImage( message.getUrl(), bm,
                                          (image.getImageCrop() == null ? "scale" : image.getImageCrop()),
                                          image.getImageGravity() );
                       }
                    });
                 }
                 catch( OutOfMemoryError e)
                 {
                   LogMgr.error(TAG, "Out of Memory! "+message.getUrl());
                   context.runOnUiThread(new Runnable() {
                     @Override
                     public void run()
                     {
                       image.setLevel( 1 );
                     }
                  });
                 }
               }
            }

         }
      };
   }
}

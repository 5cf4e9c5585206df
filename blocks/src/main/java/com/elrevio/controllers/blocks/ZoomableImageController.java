package com.elrevio.controllers.blocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.other.SimpleZoomListener;
import com.elrevio.controllers.other.ZoomState;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ZoomableImageBlock;
import com.elrevio.util.AppImage;
import com.elrevio.views.ImageZoomView;

/**
 * A block controller that handles viewing of zoomable images
 */
public class ZoomableImageController extends BlockViewController {
    
    // Member variables
    private Context            mContext;
    private Bitmap             mBitmap;
    private ZoomState          mZoomState;
    private SimpleZoomListener mZoomListener;
    private ImageZoomView      mZoomView;
    private ZoomableImageBlock mBlock;
    
    public ZoomableImageController(Block block) {
        super(block);
        // The cast requires the block to be a ZoomableImageBlock.
        mBlock = (ZoomableImageBlock)block;
    }

    /**
     * Reloads the image and resets the zoom.
     */
    public void refreshView() {
    	
    	String path = mBlock.getImageSource();
    	
    	// A resource ID of -1 means the path is not a bundled resource, so it is decoded as a
    	// file.
    	int path_ID = AppImage.getResourceId(path);
        
        if(path_ID != -1) {
            mBitmap = BitmapFactory.decodeResource(AppResource.getInstance().getResources(), path_ID);
        }
        else {
            mBitmap = BitmapFactory.decodeFile(path);
        }
        
        // If both decodes return null, the image is loaded by path through AppImage.
        if(mBitmap == null) {
        	mBitmap = AppImage.getImageWithPath(path);
        }
        
        // Needs getViewLayout to have run first, since mZoomView is set there.
        mZoomView.setImage(mBitmap);
        resetZoomState();
    }

   /**
    * Gets the zoomable image and associated layouts and sets up the views.
    * @return  The new view
    */
    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
    	
    	// Registers for activity callbacks, which is how onDestroy is reached.
    	context.addCallbackController(this);

        mContext = context;
        
        mZoomState    = new ZoomState();
        mZoomListener = new SimpleZoomListener();
        mZoomListener.setZoomState(mZoomState);
        
        mZoomView = new ImageZoomView(mContext);
        mZoomView.setZoomState(mZoomState);
        mZoomListener.setZoomMax(mBlock.getMaximumScale());
        
        // Touches on the view drive the zoom state
        mZoomView.setOnTouchListener(mZoomListener);
        
        return mZoomView;
    }

    /*
     * Release the bitmap and detach listeners
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// mBitmap is null if refreshView has not run or no loader could decode the image.
    	if(mBitmap != null) {
    		mBitmap.recycle();
    	}
    	mZoomView.setOnTouchListener(null);
    	mZoomState.deleteObservers();
    }

   /**
    * Resets pan and zoom to their defaults.
    */
    private void resetZoomState() {
    	// Pan 0.5 centres the image and zoom 1 shows it at base scale; notify pushes the change to
    	// the view.
    	mZoomState.setPanX(0.5f);
        mZoomState.setPanY(0.5f);
        mZoomState.setZoom(1f);
        mZoomState.notifyObservers();
    }
}

/*
 * Builds a block's view and plays its video in a VR video widget. getViewLayout registers the
 * controller for lifecycle callbacks, makes a new VrVideoView inside a full-size vertical
 * LinearLayout and sets mono or stereo over-under input from the block. It then hands the source
 * URI and options to an AsyncTask that calls loadVideo off the UI thread. onPause, onResume and
 * onDestroy act on the shared mVrVideoView field, which is null until getViewLayout runs and again
 * after onDestroy. Load errors from the widget are always logged and, on ad hoc builds only, shown
 * as a toast.
 */
package com.es.customblocks.vr.cardboard.v100;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

/**
 * Plays the block's video source in a VrVideoView and pauses or resumes it with the activity
 * callbacks.
 */
public class GoogleCardboardVRViewerController extends BlockViewController {

  AppViewControllerActivity mAVCA                  = null;
  VrVideoView               mVrVideoView           = null;
  VrPanoramaView            mVrPanoramaView        = null;
  /**
   * One options object serves every getViewLayout call; each call overwrites its inputType and
   * passes this same reference to the loader.
   */
  private VrVideoView.Options     mVrVideoOptions          = new VrVideoView.Options();
  private Uri                     mFileUri                 = null;
  private VideoLoaderTask         mBackgroundVideoLoaderTask;
  private VrVideoEventListener mEsVrVideoEventListener;


  public GoogleCardboardVRViewerController(Block Block) {
    super(Block);
    if (LogMgr.isLoggable(Log.INFO)) {
      LogMgr.info("GoogleCardboardVRViewerController CONSTRUCTOR", "TRACE");
    }
  }

  @Override
  public GoogleCardboardVRViewerBlock getBlock() {
    return (GoogleCardboardVRViewerBlock)this.block;
  }

  @Override
  public void refreshView() {

  }

  @Override
  public void onPause() {
    // The view exists only after getViewLayout has run, so pause or resume may arrive before it
    // does.
    if (null != mVrVideoView) {
      mVrVideoView.pauseVideo();
    } else {
      LogMgr.error("onPause called, but for some reason mVrVideoView was null!", "This could be an error");
    }
  }

  @Override
  public void onResume() {
    if (null != mVrVideoView) {
      mVrVideoView.playVideo();
    } else {
      LogMgr.error("mVrVideoView is null", "TRACE");
    }
  }

  @Override
  public void onDestroy() {
    // Releases the video view's player and renderer with the activity.
    if (null != mVrVideoView) {
      mVrVideoView.shutdown();
      mVrVideoView = null;
    }
  }

  @Override
  protected View getViewLayout(AppViewControllerActivity context) {
    // Registering here is what lets onPause and onResume reach this controller.
    context.addCallbackController(this);

    this.mAVCA = context;
    // A repeated getViewLayout call shuts down the earlier view before replacing it, so the field
    // never drops a view that is still running.
    if (null != this.mVrVideoView) {
      this.mVrVideoView.shutdown();
    }
    this.mVrVideoView = new com.google.vr.sdk.widgets.video.VrVideoView(this.mAVCA);
    this.mEsVrVideoEventListener = new ESVrVideoViewEventListener();
    this.mVrVideoView.setEventListener(this.mEsVrVideoEventListener);

    this.mFileUri = Uri.parse(getBlock().getCardboardVideoSource());

    // i.e., "Is this video mono or stereo?"
    if (getBlock().isEncodingTypeMono()) {
      mVrVideoOptions.inputType = VrVideoView.Options.TYPE_MONO;
    } else {
      mVrVideoOptions.inputType = VrVideoView.Options.TYPE_STEREO_OVER_UNDER;
    }

    LinearLayout tmpLL = new LinearLayout(this.mAVCA);
    tmpLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    tmpLL.setOrientation(LinearLayout.VERTICAL);
    tmpLL.addView(mVrVideoView);
    tmpLL.setGravity(Gravity.CENTER);

    // loadVideo is called on a background thread so the layout can return immediately. The view is
    // already attached to tmpLL before loading starts.
    mBackgroundVideoLoaderTask = new VideoLoaderTask();
    // The container holds the URI and options together so both reach the task as its single
    // parameter.
    VrVideoInfoContainer tmpCont = new VrVideoInfoContainer(mFileUri, this.mVrVideoOptions);
    mBackgroundVideoLoaderTask.execute(tmpCont);

    return tmpLL;
  }

  class VrVideoInfoContainer {
    public VrVideoView.Options mOptions = new VrVideoView.Options();
    public Uri mUri = null;
    public VrVideoInfoContainer(final Uri inUri, final VrVideoView.Options inOption) {
      this.mOptions = inOption;
      this.mUri = inUri;
    }
  }

  class VideoLoaderTask extends AsyncTask<VrVideoInfoContainer, Void, Boolean> {

    @Override
    protected Boolean doInBackground(VrVideoInfoContainer... inVideoContainers) {
      Boolean retVal;

      // Without a container there is nothing to load, so the task logs and returns false instead
      // of calling the view.
      if (null == inVideoContainers || inVideoContainers.length < 1 || null == inVideoContainers[0]) {
        LogMgr.error("No video information passed to Async Video Loader", "No Video can be shown");
        retVal = false;
      } else {
        try {
          // This reads the mVrVideoView field when the task runs, so it uses whichever view the
          // field holds at that moment.
          mVrVideoView.loadVideo(inVideoContainers[0].mUri, inVideoContainers[0].mOptions);
        } catch (Exception e) {
          // A failed loadVideo is logged and still yields true, so false means only that no input
          // was given.
          LogMgr.error("There was a problem calling 'loadVideo' for the VR video: ", e.toString());
        }
        retVal = true;
      }
      return retVal;
    }
  }

  class ESVrVideoViewEventListener extends VrVideoEventListener {
    private final String LOADING_ERROR_TERSE_TEXT = "There was a problem loading this video.  Try a different video, or check the log for more detail.";


    @Override
    public void onLoadError(String errorMessage) {
      // The superclass handler runs first; logging and the toast follow it.
      super.onLoadError(errorMessage);
      LogMgr.error("Error loading the video: ", errorMessage);
      // Outside ad hoc builds the error is only logged, with no message on screen.
      if (AppResource.getInstance().isAdHocBuild()) {
        // mAVCA is the activity stored by getViewLayout, which set up this listener, so it is
        // present before any load error can arrive.
        Toast.makeText(mAVCA, LOADING_ERROR_TERSE_TEXT, Toast.LENGTH_LONG).show();
      }
    }
  }
}

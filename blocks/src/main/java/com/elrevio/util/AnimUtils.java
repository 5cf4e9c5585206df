/*
 * Maps transition names to Android animation resource ids, loads them as Animation objects, and
 * can snapshot a view into an ImageView. Layer animations are looked up in two string-keyed maps
 * and take their duration from the shared static mDuration, which the instance method setDuration
 * writes. Transition animations go from a name through transitionMap to a Transition enum entry,
 * whose four resource-id slots choose the animation. Widget transitions pick an id from the name's
 * prefix alone. AnimationDetails loads an in/out pair through the transition lookups and then
 * applies its own duration, so its name must be set before its duration.
 */
package com.elrevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.managers.LogMgr;

import java.util.HashMap;
import java.util.Map;

public class AnimUtils {
    /**
     * Returned by getWidgetTransitionResId for unrecognised types, and used for every slot of
     * Transition.DEFAULT.
     */
    public static final int ANIM_DEFAULT = 0;
    /**
     * Marks "no animation" in Transition slots and in the result of getWidgetTransitionResId.
     */
    private static final int ANIM_NONE = -1;
    protected static final String TRANSITION_NONE = "none";

    protected static final String TRANSITION_FADE = "fade";
    protected static final String TRANSITION_SLIDE = "slide";
    protected static final String TRANSITION_PUSH = "push";
    protected static final String TRANSITION_REVEAL = "reveal";
    public static final String TRANSITION_IN_BACK = "transitionInBack";
    public static final String TRANSITION_OUT_BACK = "transitionOutBack";

    protected static final String TRANSITION_TOP = "Top";
    protected static final String TRANSITION_RIGHT = "Right";
    protected static final String TRANSITION_BOTTOM = "Bottom";
    protected static final String TRANSITION_LEFT = "Left";
    /**
     * Static and shared by every caller; it starts at 0, so layer animations run with zero
     * duration until setDuration is called on some instance.
     */
    public static long mDuration = 0l;
    /**
     * Keys are the bare type for none and fade, and type plus side for the rest, e.g.
     * "slide"+"Top" gives "slideTop"; slide, push and reveal with the same side map to the same
     * resource.
     */
    private static final Map<String, Integer> layerInAnimationMap = new HashMap<String, Integer>();
    private static final Map<String, Integer> layerOutAnimationMap;
    /**
     * Keys are full names such as "pushLeft"; "FadeIn" is an extra key that maps to the same FADE
     * entry as "fade".
     */
    private static final Map<String, Transition> transitionMap;
    static {
        layerInAnimationMap.put(TRANSITION_NONE, R.anim.disappear);
        layerInAnimationMap.put(TRANSITION_FADE, android.R.anim.fade_in);
        layerInAnimationMap.put(TRANSITION_SLIDE + TRANSITION_TOP, R.anim.slide_in_top);
        layerInAnimationMap.put(TRANSITION_SLIDE + TRANSITION_RIGHT, R.anim.slide_in_right);
        layerInAnimationMap.put(TRANSITION_SLIDE + TRANSITION_BOTTOM, R.anim.slide_in_bottom);
        layerInAnimationMap.put(TRANSITION_SLIDE + TRANSITION_LEFT, R.anim.slide_in_left);
        layerInAnimationMap.put(TRANSITION_PUSH + TRANSITION_TOP, R.anim.slide_in_top);
        layerInAnimationMap.put(TRANSITION_PUSH + TRANSITION_RIGHT, R.anim.slide_in_right);
        layerInAnimationMap.put(TRANSITION_PUSH + TRANSITION_BOTTOM, R.anim.slide_in_bottom);
        layerInAnimationMap.put(TRANSITION_PUSH + TRANSITION_LEFT, R.anim.slide_in_left);
        layerInAnimationMap.put(TRANSITION_REVEAL + TRANSITION_TOP, R.anim.slide_in_top);
        layerInAnimationMap.put(TRANSITION_REVEAL + TRANSITION_RIGHT, R.anim.slide_in_right);
        layerInAnimationMap.put(TRANSITION_REVEAL + TRANSITION_BOTTOM, R.anim.slide_in_bottom);
        layerInAnimationMap.put(TRANSITION_REVEAL + TRANSITION_LEFT, R.anim.slide_in_left);

        // Mirrors the in map key for key, with slide_out resources in place of slide_in.
        layerOutAnimationMap = new HashMap<String, Integer>();
        layerOutAnimationMap.put(TRANSITION_NONE, R.anim.disappear);
        layerOutAnimationMap.put(TRANSITION_FADE, android.R.anim.fade_out);
        layerOutAnimationMap.put(TRANSITION_SLIDE + TRANSITION_TOP, R.anim.slide_out_top);
        layerOutAnimationMap.put(TRANSITION_SLIDE + TRANSITION_RIGHT, R.anim.slide_out_right);
        layerOutAnimationMap.put(TRANSITION_SLIDE + TRANSITION_BOTTOM, R.anim.slide_out_bottom);
        layerOutAnimationMap.put(TRANSITION_SLIDE + TRANSITION_LEFT, R.anim.slide_out_left);
        layerOutAnimationMap.put(TRANSITION_PUSH + TRANSITION_TOP, R.anim.slide_out_top);
        layerOutAnimationMap.put(TRANSITION_PUSH + TRANSITION_RIGHT, R.anim.slide_out_right);
        layerOutAnimationMap.put(TRANSITION_PUSH + TRANSITION_BOTTOM, R.anim.slide_out_bottom);
        layerOutAnimationMap.put(TRANSITION_PUSH + TRANSITION_LEFT, R.anim.slide_out_left);
        layerOutAnimationMap.put(TRANSITION_REVEAL + TRANSITION_TOP, R.anim.slide_out_top);
        layerOutAnimationMap.put(TRANSITION_REVEAL + TRANSITION_RIGHT, R.anim.slide_out_right);
        layerOutAnimationMap.put(TRANSITION_REVEAL + TRANSITION_BOTTOM, R.anim.slide_out_bottom);
        layerOutAnimationMap.put(TRANSITION_REVEAL + TRANSITION_LEFT, R.anim.slide_out_left);

     // none,fade,FadeIn,slideTop,slideRight,slideBottom,slideLeft,pushTop,pushRight,pushBottom,pushLeft,revealTop,revealRight,revealBottom,revealLeft

        transitionMap = new HashMap<String, Transition>();
        transitionMap.put("none", Transition.NONE);
        transitionMap.put("fade", Transition.FADE);
        transitionMap.put("FadeIn", Transition.FADE);
        transitionMap.put("slideTop",  Transition.SLIDE_FROM_TOP);
        transitionMap.put("slideRight",  Transition.SLIDE_FROM_RIGHT);
        transitionMap.put("slideBottom",  Transition.SLIDE_FROM_BOTTOM);
        transitionMap.put("slideLeft",  Transition.SLIDE_FROM_LEFT);
        transitionMap.put("pushTop",  Transition.PUSH_FROM_TOP);
        transitionMap.put("pushRight",  Transition.PUSH_FROM_RIGHT);
        transitionMap.put("pushBottom",  Transition.PUSH_FROM_BOTTOM);
        transitionMap.put("pushLeft",  Transition.PUSH_FROM_LEFT);
        transitionMap.put("revealTop",  Transition.REVEAL_FROM_TOP);
        transitionMap.put("revealRight",  Transition.REVEAL_FROM_RIGHT);
        transitionMap.put("revealBottom",  Transition.REVEAL_FROM_BOTTOM);
        transitionMap.put("revealLeft",  Transition.REVEAL_FROM_LEFT);
    }

    public void setDuration(final float dur) {
        // Converts seconds to milliseconds, truncating: 1.5f gives 1500 and 0.0015f gives 1.
        mDuration = (long) (dur * 1000l);
    }

    public static Animation getLayerInAnimation(String animation) {
        Animation ani = null;

        // A null or unknown name falls back to "none", so the map lookup below always finds an id.
        if (!layerInAnimationMap.containsKey(animation)) {
            animation = TRANSITION_NONE;
        }

        ani = AnimationUtils.loadAnimation(AppResource.getInstance().getBaseContext(), layerInAnimationMap
            .get(animation));
        // Overrides whatever duration the animation resource declares with the shared mDuration.
        ani.setDuration(mDuration);

        return ani;
    }

    public static Animation getLayerOutAnimation(String animation) {
        Animation ani = null;

        // Same fallback as the in lookup: an unmatched name loads the "none" resource.
        if (!layerOutAnimationMap.containsKey(animation)) {
            animation = TRANSITION_NONE;
        }

        ani = AnimationUtils.loadAnimation(AppResource.getInstance().getBaseContext(), layerOutAnimationMap
            .get(animation));
        ani.setDuration(mDuration);

        return ani;
    }

    public static Animation getTransitionOutAnimation(final String transitionType) {
        // Unknown names give null here, so the method returns null for them just as it does for
        // "none".
        final Transition transition = transitionMap.get(transitionType);
        final Animation animation;
        if (transition != null && transition != Transition.NONE) {
            // SLIDE entries hold -1 in this slot; that id fails to load and the swallowed
            // exception leaves the result null, as does any other load failure.
            int resIdForOutAnimation = transition.getTransitionOut();
            Animation tempAnimation = null;
            try {
                tempAnimation = AnimationUtils.loadAnimation(AppResource.getInstance(), resIdForOutAnimation);
            } catch (Exception e) {
            }
            animation = tempAnimation;
        } else {
            animation = null;
        }
        return animation;
    }
    
    /**
     * Returns the transition in animation
     * @param transitionType
     * @return The transitionIn animation
     */
    public static Animation getTransitionAnimation(final String transitionType) {
      // Same result as getTransitionInAnimation for every input.
      return getTransitionInAnimation(transitionType);
  }
    
    public static Animation getTransitionInAnimation(final String transitionType) {
        final Transition transition = transitionMap.get(transitionType);
        final Animation animation;
        // The explicit -1 check makes the REVEAL entries return null here without attempting a
        // load; unlike the out method, a failed load is not caught.
        if (transition != null && transition != Transition.NONE && transition.transitionIn != ANIM_NONE) {
            animation = AnimationUtils.loadAnimation(AppResource.getInstance(), transition.transitionIn);
        } else {
            animation = null;
        }
        return animation;
    }

    /**
     * Returns null when either argument is null or the view has no size yet, e.g. before layout
     * when width or height is 0.
     */
    public static ImageView getScreencapOfViewAsImageView(final View inView, final Context inCtx) {
        ImageView bmpAsView = null;

    	if (inView == null) {
    		LogMgr.error("getScreencapOfViewAsImageView", "ERROR: inView is null");
		} else if (inCtx == null) {
			LogMgr.error("getScreencapOfViewAsImageView", "ERROR: inCtx is null");
		} else {

    		final int w = inView.getWidth();
        	final int h = inView.getHeight();
            
            if (w > 0 && h > 0) {
                // The bitmap is the view's current size at 4 bytes per pixel, so a 1080x1920 view
                // takes about 8.3 MB.
                final Bitmap tmpBmp = loadBitmapFromView(inView, w, h);
                bmpAsView = new ImageView(inCtx);
                bmpAsView.setImageBitmap(tmpBmp);
            }
            
    	}

        return bmpAsView;
    }
    
    private static Bitmap loadBitmapFromView(final View inView, final int width, final int height) {
        final Bitmap tmpBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas tmpCanvas = new Canvas(tmpBmp);
        // Renders the view and its children into the bitmap through the canvas wrapping it.
        inView.draw(tmpCanvas);
        return tmpBmp;
    }
    
    /**
     * Slots are in, out, inBack and outBack. PUSH entries fill all four, with the back pair
     * mirrored: PUSH_FROM_RIGHT enters from the right going forward and from the left going back.
     * SLIDE fills only in and outBack, and REVEAL only out and inBack.
     */
    public enum Transition {
        NONE(ANIM_NONE, ANIM_NONE, ANIM_NONE, ANIM_NONE),
        /**
         * Holds 0 in every slot and has no key in transitionMap; only getTransition produces it,
         * for unmatched names.
         */
        DEFAULT(ANIM_DEFAULT, ANIM_DEFAULT, ANIM_DEFAULT, ANIM_DEFAULT),
        /* transitions +internal definitions */
        FADE(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out),
        PUSH_FROM_TOP(R.anim.slide_in_top, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_top),
        PUSH_FROM_RIGHT(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right),
        PUSH_FROM_LEFT(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left),
        PUSH_FROM_BOTTOM(R.anim.slide_in_bottom, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_bottom),
        SLIDE_FROM_TOP(R.anim.slide_in_top, ANIM_NONE, ANIM_NONE, R.anim.slide_out_top),
        SLIDE_FROM_RIGHT(R.anim.slide_in_right, ANIM_NONE, ANIM_NONE, R.anim.slide_out_right),
        SLIDE_FROM_LEFT(R.anim.slide_in_left, ANIM_NONE, ANIM_NONE, R.anim.slide_out_left),
        SLIDE_FROM_BOTTOM(R.anim.slide_in_bottom, ANIM_NONE, ANIM_NONE, R.anim.slide_out_bottom),
        REVEAL_FROM_TOP(ANIM_NONE, R.anim.slide_out_bottom, R.anim.slide_in_bottom, ANIM_NONE),
        REVEAL_FROM_RIGHT(ANIM_NONE, R.anim.slide_out_left, R.anim.slide_in_left, ANIM_NONE),
        REVEAL_FROM_LEFT(ANIM_NONE, R.anim.slide_out_right, R.anim.slide_in_right, ANIM_NONE),
        REVEAL_FROM_BOTTOM(ANIM_NONE, R.anim.slide_out_top, R.anim.slide_in_top, ANIM_NONE);
        
        /**
         * Each value is a resource id, or ANIM_NONE or ANIM_DEFAULT as markers.
         */
        private final int transitionIn, transitionOut, transitionInBack, transitionOutBack;
        
        Transition(final int transitionIn, final int transitionOut, final int transitionInBack, final int transitionOutBack) {
            this.transitionIn = transitionIn;
            this.transitionOut = transitionOut;
            this.transitionInBack = transitionInBack;
            this.transitionOutBack = transitionOutBack;
        }
        
        public int getTransitionIn() {
            return transitionIn;
        }

        public int getTransitionOut() {
            return transitionOut;
        }
        
        public int getTransitionInBack() {
            return transitionInBack;
        }

        public int getTransitionOutBack() {
            return transitionOutBack;
        }
    }
    
    public static Transition getTransition(final String transitionType) {
        // A null or unknown name gives DEFAULT rather than NONE, so callers receive 0 ids instead
        // of -1.
        Transition transition = transitionMap.get(transitionType);
        if (transition == null) {
            transition = Transition.DEFAULT;
        }
        return transition;
    }

    /**
     * Get a transition to go in front or in back based on the view/widget side position
     * @param transitionAnimation
     * @return the animation resource id, or -1 for no animation
     */
    public static int getWidgetTransitionResId(final String transitionAnimation) {
        // Null and "none" give -1 before any suffix test.
        if (transitionAnimation == null || TRANSITION_NONE.equals(transitionAnimation)) {
            return ANIM_NONE;
        }
        // Only the "Left" suffix selects the back variant: "slideLeft" yields slide_in_left and
        // "revealLeft" yields fade_out, while "slideTop", "slideRight" and "slideBottom" all yield
        // slide_in_right.
        if (transitionAnimation.endsWith(TRANSITION_LEFT)) {
            // any animation with "Left" should be reversed
            return getWidgetTransitionResId(transitionAnimation, true);
        }
        return getWidgetTransitionResId(transitionAnimation, false);
    }

    /**
     * Get a transition to go in front or in back
     * @param transitionType The transition type
     * @param backTransition true if transition has to be reversed
     * @return the animation resource id, 0 if the type is unknown, or -1 for no animation
     */
    public static int getWidgetTransitionResId(final String transitionType, final boolean backTransition) {
        // Only the prefix decides the result; the side suffix is ignored. Case matters, so
        // "FadeIn" matches no prefix and returns 0, as does any unknown name.
        int inAni = ANIM_DEFAULT;
        if (transitionType == null || TRANSITION_NONE.equals(transitionType)) {
            return ANIM_NONE;
        } else if (transitionType.startsWith(TRANSITION_SLIDE)) {
            // Slide and push give identical results here; only the direction flag changes the id.
            inAni = backTransition ? R.anim.slide_in_left : R.anim.slide_in_right;
        } else if (transitionType.startsWith(TRANSITION_PUSH)) {
            inAni = backTransition ? R.anim.slide_in_left : R.anim.slide_in_right;
        } else if (transitionType.startsWith(TRANSITION_REVEAL)) {
            // Reveal ignores direction and uses fades, like the fade case below.
            inAni = backTransition ? android.R.anim.fade_out : android.R.anim.fade_in;
        } else if (transitionType.startsWith(TRANSITION_FADE)) {
            inAni = backTransition ? android.R.anim.fade_out : android.R.anim.fade_in;
        }
        return inAni;
    }

    /**
     * Class to contain the animation details
     */
    public class AnimationDetails {

    	/**
    	 * Log tag for the zero-duration message.
    	 */
    	private String TAG = AnimationDetails.class.getSimpleName();
    	
        private String mAnimationName;
        /**
         * Set only by setDuration; until then it is 0.
         */
        private long mDurationInMs;
        private Animation mInAnim;
        private Animation mOutAnim;
        private int MS_PER_SEC = 1000;
        
        public String getAnimationName() {
            return mAnimationName;
        }

        public Animation getInAnim() {
            return mInAnim;
        }

        public Animation getOutAnim() {
            return mOutAnim;
        }
        
        public boolean hasOutAni() {
            return mOutAnim != null;
        }

        public boolean hasInAni() {
            return mInAnim != null;
        }

        /**
         * Returns the stored long widened to float.
         */
        public float getDurationInMs() {
            return mDurationInMs;
        }

        /**
         * Each call loads fresh animations and replaces the previous pair, so any duration applied
         * earlier is lost; call setDuration after this.
         */
        public void setAnimationNm(String animationNm) {
            mAnimationName = animationNm;
            // Either animation may be null, e.g. "none", an unknown name, or the missing slot of a
            // SLIDE or REVEAL entry.
            mInAnim = getTransitionInAnimation(mAnimationName);
            mOutAnim = getTransitionOutAnimation(mAnimationName);
        }

        public void setDuration(float durationInDecSec) {

        	
        	// A zero or negative value is only reported, not rejected; it is still applied below.
        	if(durationInDecSec <= 0f) {
        		
        		LogMgr.info(TAG, "Animation declared, but duration is 0");
        		// The toast is shown only when isAdHocBuild returns true.
        		if(AppResource.getInstance().isAdHocBuild()) {

        			final String toastMsg = "Animation declared; but duration is zero.";
            		Toast toast = Toast.makeText(
            				AppResource.getInstance().getApplicationContext(),
            				toastMsg, 
            				Toast.LENGTH_LONG);
            		toast.show();
        			
        		}
        	}
        	
            // Multiplies by 1000 and truncates: 0.25 gives 250 ms.
            mDurationInMs = (long) (MS_PER_SEC * durationInDecSec);
            // Skips whichever animation setAnimationNm left null.
            if (mInAnim != null) {
                mInAnim.setDuration(mDurationInMs);
            }
            if (mOutAnim != null) {
                mOutAnim.setDuration(mDurationInMs);
            }
        }
    }
    
}

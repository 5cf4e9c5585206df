/*
 * Replaces the block shown in a container with another block, optionally animated, and can log the
 * swap as a view change. exec builds animation details from the "transition" and "duration"
 * attributes and hands them to the activity together with the container and block ids. If
 * "reportsAsViewChange" is true, it then logs a view built from the new block's id and reporting
 * name.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.ESView;
import com.elrevio.util.AnimUtils;
import com.elrevio.util.Util;

import java.util.HashMap;

public class SetContainerBlockAction extends ESAction {
	
	private static final String TAG = SetContainerBlockAction.class.getSimpleName();
	
	@Override
	public String getType() {
		return "container_set_block";
	}

	@Override
	public boolean exec(Activity context, View view) {
		// AnimationDetails is an inner class, so it has to be created through an AnimUtils
		// instance.
		AnimUtils animUtils = new AnimUtils();
		AnimUtils.AnimationDetails animDetails = animUtils.new AnimationDetails();
		
		String aniStr = getTransitionName();
		// With no transition named, the details are passed on unset. Duration is read only when a
		// transition is named, and an invalid duration becomes 0.
		if( aniStr != null ) {
			animDetails.setAnimationNm( aniStr );
			animDetails.setDuration( getDuration() );
		}
		
		((AppViewControllerActivity)context).replaceBlockInContainer(getContainerId(), getBlockId(),animDetails );
		// Containers can stand in for layers, so when requested the block swap is
		// reported as a view change through a fake ESView built from the new block.
		boolean shouldReportsAsViewChange = this.getReportsAsViewChange();
		if ( shouldReportsAsViewChange ) {
			reportAsViewChange();
		}
		return true;
	}
	
	private void reportAsViewChange() {
		HashMap<String,String> attributesMap = new HashMap<String,String>();
		final AppResource app = AppResource.getInstance();
		final Block block = app.getBlockWithID( getBlockId() );
		// For example, block ID "hero" gives view id "block_hero". getBlockWithID must find the
		// block, because its result is dereferenced here.
		String fakeViewId = "block_" + block.getBlockID();
		String fakeViewName = this.getViewReportingNameForBlock( block );
		LogMgr.info(TAG, "Creating a fake ESView (w/ID:" + fakeViewId + ") to be used for Reporting since this action has the attribute 'Report As View Change' set" );
		attributesMap.put("name",fakeViewName);
		attributesMap.put("id",fakeViewId);
		ESView fakeESView = new ESView(attributesMap);
		TrackingMgr.getInstance().logView( fakeESView );
	}
	
	private String getTransitionName()
	{
		return expandKey("transition") ;
	}
	
	private float getDuration()
	{
		return Util.zeroFloatIfNotValid( expandKey("duration") ) ;
	}

	private String getContainerId()
	{
		return expandKey("container");
	}
	
	private boolean getReportsAsViewChange() {
		return Util.getBool(expandKey("reportsAsViewChange"));
	}
	
	private String getViewReportingNameForBlock( final Block block ) {
		String retVal = Util.blankIfNull( expandKey("viewReportingName") );
		if ( retVal.equals("") ) {
			// no reporting name given, so fall back to the name of the block...
			retVal = block.getName(); 
		}
		return retVal;
	}
	
	private String getBlockId()
	{
		return expandKey("block");
	}

}

/*
 * Exposes a 360-degree video player block's configuration. Most getters read a key through
 * expandKey and convert it through Util to a boolean, colour, caption path or font. Beyond plain
 * lookups, the block chooses a playback URL from the HLS, source and low-bitrate keys, builds
 * media properties for analytics, and maps the controls string to display modes. Several values
 * are fixed: no ADA text, no play image resource, zero full-screen height, and a hidden maximize
 * button.
 */
package com.es.customblocks.vr.videoim360.v100;

import android.os.Build;
import android.text.TextUtils;

import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.ConnectionChangeReceiver;
import com.elrevio.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIM360Block extends Block
{
	@Override
	public String getType()
	{
		return "videoIM360v100";
	}

	@Override
	public Class getSettingClass()
	{
		return null;
	}

	@Override
	public boolean hasADAText()
	{
		// hasADAText is fixed to false here, while isADAEnabled still reports the base class
		// result through super.
		return false;
	}

	public boolean getSuppressDeviceSleep()
	{
		return Util.getBool(expandKey("suppressDeviceSleep"));
	}

	public boolean getFullScreenVideoMode()
	{
		return Util.getBool(expandKey("fullScreenVideoMode"));
	}

  public String getIM360AppTokenId()
  {
    return expandKey("im360AppTokenId");
  }

  public String getIM360AppTokenSecret()
  {
    return expandKey("im360AppTokenSecret");
  }

  public String getIM360AppId()
  {
    return expandKey("im360AppId");
  }

	// Metadata Values for Feeding Amplitude
	protected String getIM360HashValueForAmplitudeAnalytics() {
		return expandKey("amplitudeAnalyticsHash");
	}

	protected String getIM360MediaId() {
		return expandKey("amplitudeAnalyticsMediaId");
	}

	protected String getIM360CameraId() {
		return expandKey("amplitudeAnalyticsCameraId");
	}

	public boolean isADAEnabled()
	{
		return super.hasADAText();
	}

	public boolean isAmplitudeDisabled()
	{
		// Unlike most getters, this reads the raw attribute with getAttribute rather than
		// expandKey.
		return Util.getBool(getAttribute("amplitudeDisabled"));
	}

	public String getReportingValue()
	{
		return expandKey("reportingValue");
	}

  public JSONObject getJSOFormattedForAmplitudeReporting() {
    // If a put throws, the keys added so far are kept and this partial object is returned, never
    // null.
    JSONObject tmpJO = new JSONObject();
    try {
      tmpJO.put("media_hash", getIM360HashValueForAmplitudeAnalytics());
      tmpJO.put("media_id", getIM360MediaId());
      tmpJO.put("camera_id", getIM360CameraId());
    } catch (JSONException jse) {
      LogMgr.error("JSON Exception", jse.toString());
    } catch (Exception e) {
      LogMgr.error("non-JSON Exception while preparing JSONObject for Amplitude Analytics:", e.toString());
    }

    return tmpJO;
  }

	public String getSource()
	{
		return expandKey("source");
	}

	public String getControls()
	{
		// An unset value becomes blank, so the showControls checks below never compare against
		// null.
		return Util.blankIfNull(expandKey("controls"));
	}

	public boolean showControlsPlayOnly()
	{
		// "Play Only" and "All" match case-sensitively, while "None" and "Volume" ignore case; a
		// blank value counts as None.
		return getControls().equals("Play Only");
	}

	public boolean showControlsAll()
	{
		return getControls().equals("All");
	}

	public boolean showControlsNone()
	{
		return getControls().equals("") || getControls().equalsIgnoreCase("None");
	}

	public boolean showControlsVolume()
	{
		return getControls().equalsIgnoreCase("Volume");
	}

	public String getLeftButtonImage()
	{
		return expandKey("leftButtonImage");
	}

	public String getLeftButtonImageCrop()
	{
		return expandKey("leftButtonImageCrop");
	}

	public String getLeftButtonImageGravity()
	{
		return expandKey("leftButtonImageGravity");
	}

	public String getRightButtonImage()
	{
		return expandKey("rightButtonImage");
	}

	public String getRightButtonImageCrop()
	{
		return expandKey("rightButtonImageCrop");
	}

	public String getRightButtonImageGravity()
	{
		return expandKey("rightButtonImageGravity");
	}

	public boolean usesAkamai()
	{
		return Util.getBool(expandKey("akamaiUrlToken"));
	}

	public String getLowBitRateUrl()
	{
		return expandKey("lowBitrateUrl");
	}

	public String getM3U8Url()
	{
		return expandKey("m3U8Url");
	}

	public String getLoadingLayer()
	{
		return expandKey("loadingLayer");
	}

	public String getRhythmAppId()
	{
		return expandKey("rhythmAppId");
	}

	public String getIdentifier()
	{
		return expandKey("rhythmIdentifier");
	}

	public String getThumbnail()
	{
		return expandKey("rhythmThumbnail");
	}

	public String getVideoName()
	{
		return Util.blankIfNull(expandKey("rhythmVideoName"));
	}

	// Prefers the HLS stream, then the stored quality preference, then the connection speed.
	public String getVideoUrl()
	{
		String url;
		// The HLS URL is preferred only on API 12 and later. An empty m3U8 value falls through to
		// the checks below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			url = getM3U8Url();
			if (!TextUtils.isEmpty(url))
			{
				return url;
			}
		}
		// A stored vidquality value, when present, replaces the connection-speed check in
		// getHighLowVidUrl.
		String quality = DictMgr.getInstance().getDictValueForKey("vidquality");
		if (quality != null)
		{
			boolean isHighQualityPref = Util.getBool(quality);
			url = getSource();
			String lowUrl = null;
			// Example: with vidquality false, source "a" and low "b", the result is "b". With
			// vidquality true and an empty source, the low URL is also tried. If low is empty, the
			// source value is kept.
			if (!isHighQualityPref || TextUtils.isEmpty(url))
			{
				lowUrl = getLowBitRateUrl();
			}
			if (!TextUtils.isEmpty(lowUrl))
			{
				url = lowUrl;
			}
		}
		else
		{
			url = getHighLowVidUrl();
		}
		// A null URL becomes blank, so callers always receive a non-null string.
		url = Util.blankIfNull(url);
		return url;
	}

	private String getHighLowVidUrl()
	{
		String url = getSource();
		// The low-bitrate URL replaces the source when the source is empty or the connection is
		// not high speed, but only if the low URL is non-empty.
		if (TextUtils.isEmpty(url) || !ConnectionChangeReceiver.isHighSpeedConnection())
		{
			String lowUrl = getLowBitRateUrl();
			if (!TextUtils.isEmpty(lowUrl))
			{
				url = lowUrl;
			}
		}
		return Util.blankIfNull(url);
	}

	public boolean shouldDisplayToggleVideoQualityButton()
	{
		boolean disableButton = Util.getBool(expandKey("disableHqButton"));
		// The toggle is offered only when both quality URLs exist and disableHqButton is not set.
		return !disableButton && !TextUtils.isEmpty(getLowBitRateUrl()) && !TextUtils.isEmpty(getSource());
	}

	public int getProgressBGColor()
	{
		return Util.parseColor(expandKey("progressBarBackgroundColor"));
	}

	public int getProgressColor()
	{
		return Util.parseColor(expandKey("progressBarColor"));
	}

	public boolean hideProgressBarScrubber()
	{
		return Util.getBool(expandKey("hideProgressBarScrubber"));
	}

	public int getPlayImgResId()
	{
		return 0;
	}

	public int getFullScreenVideoHeight()
	{
		return 0;
	}

	public boolean hideMaximizeButton()
	{
		return true;
	}

	public DataSourcePath getTimedDataSource()
	{
		// Each caption getter builds a new DataSourcePath from its key on every call.
		return new DataSourcePath(expandKey("captionSource"));
	}

	public FontSpec getTextItemFontSpec()
	{
		return new FontSpec(expandKey("captionFont"));
	}

	public DataSourcePath getTimedDataSourceKey()
	{
		return new DataSourcePath(expandKey("captionVideoKey"));
	}

	public DataSourcePath getTimedInPt()
	{
		return new DataSourcePath(expandKey("captionInPoint"));
	}

	public DataSourcePath getTimedOut()
	{
		return new DataSourcePath(expandKey("captionOutPoint"));
	}

	public DataSourcePath getTimedText()
	{
		return new DataSourcePath(expandKey("captionText"));
	}

	public boolean isGlobalTimeSync()
	{
		return Util.getBool(expandKey("globalTimeSync"));
	}

	public boolean disableSound()
	{
		return Util.getBool(expandKey("disableSound"));
	}
}

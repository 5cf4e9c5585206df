/*
 * Video block model tagged "video" with no setting class. It turns its expanded attributes into
 * playback choices: the URL to play, which controls to show, progress bar styling and caption data
 * paths. getVideoUrl picks among the stream, standard and low-bitrate URLs using the API level and
 * a stored "vidquality" dictionary value. When that value is absent, it uses the connection speed
 * instead. VideoEmbeddedBlock overrides the fixed-value members here.
 */
package com.elrevio.models.blocks;

import android.os.Build;
import android.text.TextUtils;

import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.ConnectionChangeReceiver;
import com.elrevio.util.Util;

public class VideoBlock extends Block {

	@Override
	public String getType() {
		return "video";
	}

	@Override
	public Class getSettingClass() {
		return null;
	}

	/**
	 * This always answers false, while isADAEnabled still returns the answer the base Block gives.
	 */
	@Override
	public boolean hasADAText() {
		return false;
	}

	public boolean isADAEnabled() {
		return super.hasADAText();
	}

	public String getReportingValue() {
		return expandKey("reportingValue");
	}

	public String getSource() {
		return expandKey("source");
	}

	public String getControls() { return Util.blankIfNull(expandKey("controls")); }

	public boolean showControlsPlayOnly() {
		return getControls().equals("Play Only");
	}

	public boolean showControlsAll() {
		return getControls().equals("All");
	}

	/**
	 * A missing or blank controls attribute counts as None. "None" and "Volume" match
	 * case-insensitively, while "Play Only" and "All" must match exactly.
	 */
	public boolean showControlsNone() {
		return getControls().equals("") || getControls().equalsIgnoreCase("None");
	}

	public boolean showControlsVolume() {
		return getControls().equalsIgnoreCase("Volume");
	}

	public String getLeftButtonImage() {
		return expandKey("leftButtonImage");
	}

	public String getLeftButtonImageCrop() { return expandKey("leftButtonImageCrop"); }

	public String getLeftButtonImageGravity() { return expandKey("leftButtonImageGravity"); }

	public String getRightButtonImage() {
		return expandKey("rightButtonImage");
	}

	public String getRightButtonImageCrop() { return expandKey("rightButtonImageCrop"); }

	public String getRightButtonImageGravity() { return expandKey("rightButtonImageGravity"); }

	public boolean usesAkamai() {
		return Util.getBool(expandKey("akamaiUrlToken"));
	}

	public String getLowBitRateUrl() {
		return expandKey("lowBitrateUrl");
	}

    public String getM3U8Url() { return expandKey("m3U8Url"); }

	public String getLoadingLayer() {
		return expandKey("loadingLayer");
	}

	public String getVideoUrl() {
        String source;
        String lqSource;
        /* On API level 12 and later, prefer the m3u8 url if there is one. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            // First look for a stream URL...
            source = getM3U8Url();
            if (! TextUtils.isEmpty(source))
            {
                return source;
            }
        }

        // A stored vidquality value takes the place of the connection-speed rule. For example,
        // false with source a.mp4 and low-bitrate b.mp4 yields b.mp4; true with an empty source
        // also falls to b.mp4; an empty b.mp4 keeps the source.
        String pref = DictMgr.getInstance().getDictValueForKey("vidquality");

        if (pref != null)
        {
            boolean isHQPref = Util.getBool(pref);
            lqSource = null;
            source = getSource();
            if (!isHQPref || TextUtils.isEmpty(source)) {
                lqSource = getLowBitRateUrl();
            }
            if (!TextUtils.isEmpty(lqSource)) {
                source = lqSource;
            }
        }
        else
        {
            source = getHighLowVidUrl();
        }

		return Util.blankIfNull(source);
	}

	/**
	 * Switches to the low-bitrate URL when the source is empty or ConnectionChangeReceiver reports
	 * no high-speed link. It keeps the source if the low-bitrate URL is empty.
	 */
	private String getHighLowVidUrl()
	{
		String source = getSource();
		if (TextUtils.isEmpty(source) || ! ConnectionChangeReceiver.isHighSpeedConnection()) {
			String lqsource = getLowBitRateUrl();
			if (!TextUtils.isEmpty(lqsource)) {
				source = lqsource;
			}
		}
		return Util.blankIfNull(source);
	}

    /**
     * The quality toggle is shown only when both URLs are non-empty and disableHqButton is not
     * true.
     */
    public boolean shouldDisplayToggleVideoQualityButton() {
        boolean disableHighQualityVideoButton = Util.getBool(expandKey("disableHqButton"));
        return !disableHighQualityVideoButton && !TextUtils.isEmpty(getLowBitRateUrl()) && !TextUtils.isEmpty(getSource());
    }

	public int getProgressBGColor() {return Util.parseColor(expandKey("progressBarBackgroundColor")); }

	public int getProgressColor() {return Util.parseColor(expandKey("progressBarColor")); }

	public boolean hideProgressBarScrubber() { return Util.getBool(expandKey("hideProgressBarScrubber")); }

	/**
	 * Fixed at true here; VideoEmbeddedBlock reads it from an attribute instead.
	 */
	public boolean hideMaximizeButton() { return true; }

	/**
	 * Each caption setting is a DataSourcePath built from the expanded attribute text: the source
	 * here, then the key, in point, out point and text below.
	 */
	public DataSourcePath getTimedDataSource() { return new DataSourcePath(expandKey("captionSource")); }

	public FontSpec getTextItemFontSpec() { return new FontSpec(expandKey("captionFont")); }

	public DataSourcePath getTimedDataSourceKey() { return new DataSourcePath(expandKey("captionVideoKey")); }

	public DataSourcePath getTimedInPt() { return new DataSourcePath(expandKey("captionInPoint")); }

	public DataSourcePath getTimedOut() { return new DataSourcePath(expandKey("captionOutPoint")); }

	public DataSourcePath getTimedText() { return new DataSourcePath(expandKey("captionText")); }

	/**
	 * Fixed at 0, and VideoEmbeddedBlock does not override it.
	 */
	public int getPlayImgResId() {
		return 0;
	}

	public int getFullScreenVideoHeight() {
		return 0;
	}

	public boolean isGlobalTimeSync() { return Util.getBool(expandKey("globalTimeSync")); }

	public boolean disableSound() { return Util.getBool(expandKey("disableSound")); }
}

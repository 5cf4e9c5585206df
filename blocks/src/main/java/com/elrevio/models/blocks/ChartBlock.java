/*
 * Defines a line graph block with type "lineGraph" and no setting class. It reads axis, line,
 * marker, grid and compare settings from expanded attributes. getFeed builds its data path through
 * getAttribute rather than expandKey. The y value is parsed into a rounded float, while the x-axis
 * date scale falls back to "1d". The stock ticker and description come from fixed template
 * expressions, not from this block's attributes.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChartBlock extends Block {

    @Override
    public String getType() {
        return "lineGraph";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public DataSourcePath getFeed() {
        // This uses getAttribute instead of expandKey, unlike the other getters in this class.
        return new DataSourcePath(getAttribute("dataSource"));
    }

    public String getXValues() {
        return Util.blankIfNull(expandKey("xAxis"));
    }

    public String getCloseString() {
        // getCloseString returns the unparsed yAxis text, while getYValues parses the same
        // attribute.
        return Util.blankIfNull(expandKey("yAxis"));
    }

    /**
     * Parses the expanded yAxis value and rounds it up to two decimals, e.g. "1,234.561" becomes
     * 1234.57. An unset, blank or non-numeric value reads as 0.
     */
    public float getYValues() {
        float roundedy;

        try {
            // BigDecimal does not accept grouping commas, so they are stripped before parsing.
            if (Util.blankIfNull(expandKey("yAxis")).contains(",")) {
                String temp = expandKey("yAxis");
                String noCommas = temp.replaceAll(",", "");
                BigDecimal d = new BigDecimal(noCommas);
                // CEILING rounds toward positive infinity, so a negative value moves up. For
                // example, -1.561 becomes -1.56, not -1.57.
                d = d.setScale(2, RoundingMode.CEILING);
                roundedy = d.floatValue();
            } else {
                // A blank yAxis reaches BigDecimal as an empty string, which throws
                // NumberFormatException and leads to the 0 fallback.
                BigDecimal d = new BigDecimal(Util.blankIfNull(expandKey("yAxis")));
                d = d.setScale(2, RoundingMode.CEILING);
                roundedy = d.floatValue();
            }
        } catch (NumberFormatException e) {
            roundedy = 0;
        }
        return roundedy;
    }

    public String getXAxisDateFormat() {
        return Util.blankIfNull(expandKey("xAxisDateFormat"));
    }

    public String getYAxisDateFormat() {
        return Util.blankIfNull(expandKey("yAxisDateFormat"));
    }

    public String getXAxisDateScale() {
        String mIntra = Util.blankIfNull(expandKey("xAxisDateScale"));
        // Any value other than blank or exactly "intra Day" is re-expanded and lowercased. For
        // example, "1M" becomes "1m", while "intra Day" or unset gives "1d".
        if (!TextUtils.isEmpty(mIntra) && !(mIntra.equals("intra Day"))) {
            return Util.blankIfNull(expandKey("xAxisDateScale")).toLowerCase();
        } else {
            return "1d";
        }
    }

    public String getStock() {
        // The stock ticker comes from a fixed data-source template expression, independent of this
        // block's attributes.
        return Util.blankIfNull(Template.expand("[[ds:/FB Stock History/quote/ticker]]"));
    }

    @Override
    public String getDescription() {
        // The override expands a fixed template expression instead of reading this block's
        // description attribute.
        return Util.blankIfNull(Template.expand("[[ds:/FB Stock Quote/quote/description]]"));
    }

    public String getRange() {
        return Util.blankIfNull(expandKey("dateRange"));
    }

    public String getUnderLineImage() {
        return Util.blankIfNull(expandKey("underLineImage"));
    }

    public String getOverLineImage() {
        return Util.blankIfNull(expandKey("overLineImage"));
    }

    public String getCompareUnderLineImage() {
        return Util.blankIfNull(expandKey("compareUnderLineImage"));
    }

    public String getCompareOverLineImage() {
        return Util.blankIfNull(expandKey("compareOverLineImage"));
    }

    public int getAxisColor() {
        // A blank color is passed straight to Util.parseColor, so its result for unset colors
        // depends on that helper.
        return Util.parseColor(Util.blankIfNull(expandKey("axisColor")));
    }

    public FontSpec getAxisFont() {
        return new FontSpec(Util.blankIfNull(expandKey("axisLabelFont")));
    }

    public boolean yAxisIsOnRight() {
        // yAxisPosition is read as a boolean, so a true value puts the y axis on the right.
        return Util.getBool(Util.blankIfNull(expandKey("yAxisPosition")));
    }

    public boolean showIntervalGrid() {
        return Util.getBool(Util.blankIfNull(expandKey("showIntervalGrid")));
    }

    public int getIntervalGridColor() {
        return Util.parseColor(Util.blankIfNull(expandKey("intervalGridColor")));
    }

    public String getLineColor() {
        return Util.blankIfNull(expandKey("lineColor"));
    }

    public String getMarkerLineColor() {
        return Util.blankIfNull(expandKey("markerLineColor"));
    }

    public String getMarkerHeadImagePath() {
        return Util.blankIfNull(expandKey("markerHeadImage"));
    }

    public String getMakerBackgroundPath() {
        return Util.blankIfNull(expandKey("markerTopperImageBackground"));
    }

    public boolean isCompareEnabled() {
        return Util.getBool(Util.blankIfNull(expandKey("compareEnabled")));
    }

    public boolean isAutomaticXAxisInterval() {
        return Util.getBool(Util.blankIfNull(expandKey("automaticXAxisLabelInterval")));
    }

    public boolean isAutomaticYAxisInterval() {
        return Util.getBool(Util.blankIfNull(expandKey("automaticYAxisLabelInterval")));
    }

    public String getDialogBackground() {
        return Util.blankIfNull(expandKey("dialogBackgroundImage"));
    }
}

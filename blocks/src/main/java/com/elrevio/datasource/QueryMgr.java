/*
 * Abstract base for query managers: subclasses supply filters, the state stack, refresh and
 * paging, delegates and per-row coordinates. The base adds three services. It keeps a
 * stop-number-to-color map. It keeps a new-results count pushed to a badge and stored in DictMgr,
 * both under one key built from data source and table names. It also sorts row coordinates by
 * distance from the location stored in DictMgr under "latitude" and "longitude", caching each
 * distance in its QueryLatLong, resetting the cache when that location changes and filling it
 * lazily inside the comparator.
 */
package com.elrevio.datasource;

import com.elrevio.AppResource;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.DistAngle;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public abstract class QueryMgr {

    /**
     * Marks a QueryLatLong whose distance has not yet been computed for the current location;
     * DistanceComparator fills it in on first use.
     */
    protected static final int INVALID_DISTANCE = -1;
    private Integer mNumNewResults;

    /**
     * Location the cached distances belong to; both start at 0.0, so a location that reads as 0,0
     * on the first sort resets no entries.
     */
    private double mDistanceComparatorLatitude;
    private double mDistanceComparatorLongitude;
    /**
     * Public and replaceable, which is why every accessor checks for null before use.
     */
    public HashMap<Integer, Integer> visitedColors = new HashMap<>();


    public DataSourcePath getDataSourcePath() {
        return null;
    }


    /**
     * Recreates the map when it has been set to null, then records the color, replacing any
     * earlier one for that stop.
     */
    public void setVisitedColor(int stopNumber, int color) {
        if (visitedColors != null) {
            visitedColors.put(stopNumber, color);
        } else {
            visitedColors = new HashMap<>();
            visitedColors.put(stopNumber, color);
        }
    }

    public HashMap<Integer, Integer> getVisitedColors(){
        if (visitedColors != null){
            return visitedColors;
        }else{
            visitedColors = new HashMap<>();
            return visitedColors;
        }
    }

    /**
     * Returns -1 when no color is recorded for the stop or the map is null.
     */
    public int getVisitedColor(int stopNumber){
        return (visitedColors != null && visitedColors.containsKey(stopNumber)) ? visitedColors.get(stopNumber) : -1;
    }

    /**
     * Swaps in a new map rather than clearing, so a map handed out earlier by getVisitedColors
     * keeps its old entries.
     */
    public void resetVisited() {
        visitedColors = new HashMap<>();
    }

    public enum QueryStateStatus {
        READY,
        DIRTY,
        UPDATING,
        APPENDING,
        UPDATE_CANCELLED,
        APPENDING_CANCELLED
    }

    /**
     * Non-static inner class, so each instance belongs to a QueryMgr; distance holds the cached
     * distance or INVALID_DISTANCE.
     */
    public final class QueryLatLong {
        double latitude;
        double longitude;
        int rowId;
        float distance;

        public QueryLatLong() {

        }

        public double getLat() {
            return latitude;
        }

        public double getLong() {
            return longitude;
        }


        public int getRowId() {
            return rowId;
        }

        public void setRowId(int rowId) {
            this.rowId = rowId;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

    }

    private static final String NUM_RESULTS_RETRIEVED_KEY_FORMAT = "_NumResultsRetrievedFor_%s/%s";

    /**
     * For ("Bus", "Stops") this yields "_NumResultsRetrievedFor_Bus/Stops", the key shared by the
     * badge and the stored count.
     */
    public static final String generateNumResultsRetrieveKey(String dataSourceName, String primaryTableName) {
        return String.format(NUM_RESULTS_RETRIEVED_KEY_FORMAT, dataSourceName, primaryTableName);
    }

    abstract public QueryFilter addQueryFilterWithPath(DataSourcePath dataSourcePath, String criteria);
    abstract public void clearQueryFilters();
    abstract public void clearQueryFiltersForPath(DataSourcePath dataSourcePath);
    abstract public void pushQueryState();
    abstract public void popQueryState();
    abstract public void clearQueryStateStack();

    /**
     * Sets the count to zero and pushes that zero to the badge under the same key.
     */
    public void clearNumNewResults(String dataSourceName, String primaryTableName) {
        mNumNewResults = 0;
        AppResource.getInstance().setUpdatedBadge(generateNumResultsRetrieveKey(dataSourceName, primaryTableName), mNumNewResults);
    }

    /**
     * The string is parsed twice through Util.zeroIfNotValid, once for the field and once for the
     * badge.
     */
    protected void setNumNewResults(String dataSourceName, String primaryTableName, String newResultsCount) {
        this.mNumNewResults = Util.zeroIfNotValid(newResultsCount);
        AppResource.getInstance().setUpdatedBadge(generateNumResultsRetrieveKey(dataSourceName, primaryTableName), Util.zeroIfNotValid(newResultsCount));
    }

    /**
     * Writes the count to DictMgr under the shared key and saves it as a preference; neither
     * mNumNewResults nor the badge changes.
     */
    protected void setStoredNumNewResults(String dataSourceName, String primaryTableName, int newResultsCount) {
        String key = generateNumResultsRetrieveKey(dataSourceName, primaryTableName);
        DictMgr.getInstance().setDictValue(key, String.valueOf(newResultsCount));
        DictMgr.getInstance().savePreferenceForKey(key);
    }

    protected int storedNumNewResults(String dataSourceName, String primaryTableName) {
        // Get stored values
        String numResults = DictMgr.getInstance().getDictValueForKey(generateNumResultsRetrieveKey(dataSourceName, primaryTableName));
        return Util.zeroIfNotValid(numResults);
    }

    abstract public void fetchMoreResults();
    abstract public void refresh();
    abstract public void setDirty();

    abstract public String getPuk();

    abstract public QueryResults getCurrentQueryResults();
    abstract public DataSource getDatasource();

    abstract public boolean hasMoreResults();

    // Delegate methods
    abstract public QueryResults addDelegate(QueryDelegate delegate);
    abstract public QueryResults addDelegate(QueryDelegate delegate, boolean receiveExistingResults);
    abstract public void removeDelegate(QueryDelegate delegate);

    abstract public QueryLatLong getQueryLatLng(QueryResults queryResults, int index);

    /**
     * Sorts sortedLatLongs in place, nearest first or farthest first when max is true, and returns
     * their row ids in that order. Entries with distances 3, 1 and 2 and max false give the row
     * ids of 1, 2, 3. The reset below walks latLongs, so entries of sortedLatLongs must also be
     * values there to have stale distances cleared.
     */
    protected ArrayList<Integer> getRowIdsBySortingLatLongs(HashMap<Integer, QueryLatLong> latLongs, ArrayList<QueryLatLong> sortedLatLongs, boolean max) {

        String latStr = DictMgr.getInstance().getDictValueForKey("latitude");
        String lngStr = DictMgr.getInstance().getDictValueForKey("longitude");

        float currentLat = Util.zeroFloatIfNotValid(latStr);
        float currentLong = Util.zeroFloatIfNotValid(lngStr);

        // The float location is compared with the double fields, and when it differs every cached
        // distance is marked INVALID_DISTANCE so the comparator recomputes it.
        if (currentLat != mDistanceComparatorLatitude || currentLong != mDistanceComparatorLongitude) {
            this.mDistanceComparatorLatitude = currentLat;
            this.mDistanceComparatorLongitude = currentLong;

            Iterator<QueryLatLong> latLongIterator = latLongs.values().iterator();
            while (latLongIterator.hasNext()) {
                QueryLatLong latLong = latLongIterator.next();
                latLong.distance = INVALID_DISTANCE;
            }
        }

        // Collections.sort is stable, so entries at equal distance keep their input order.
        Collections.sort(sortedLatLongs, new DistanceComparator(max));

        ArrayList<Integer> rowIds = new ArrayList<>();
        for (QueryLatLong latLong : sortedLatLongs) {
            rowIds.add(latLong.rowId);
        }
        return rowIds;
    }

    /**
     * Orders by distance ascending, or descending when sortDescending is true, by swapping which
     * entry's distance is treated as the left one.
     */
    public final class DistanceComparator implements Comparator<QueryLatLong> {
        private boolean sortDescending;

        public DistanceComparator(boolean dist) {
            this.sortDescending = dist;
        }

        @Override
        public int compare(QueryLatLong left, QueryLatLong right) {


            // Computes a missing distance and writes it back into the entry, so sorting also fills
            // the cache used by later sorts.
            if (left.distance == QueryMgr.INVALID_DISTANCE) {
                left.distance = DistAngle.impreciseDistangleFunc(mDistanceComparatorLatitude, mDistanceComparatorLongitude, left.getLat(), left.getLong());
            }
            if (right.distance == QueryMgr.INVALID_DISTANCE) {
                right.distance = DistAngle.impreciseDistangleFunc(mDistanceComparatorLatitude, mDistanceComparatorLongitude, right.getLat(), right.getLong());
            }

            // With left at 5 and right at 2 while descending, leftDistance is 2 and rightDistance
            // is 5, so compare returns -1 and the farther left entry comes first.
            float leftDistance = sortDescending ? right.distance : left.distance;
            float rightDistance = sortDescending ? left.distance : right.distance;

            if (leftDistance > rightDistance) {
                return 1;
            } else if (leftDistance < rightDistance) {
                return -1;
            }
            return 0;
        }
    }

}

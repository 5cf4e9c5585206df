/*
 * Robolectric tests of AppResource and the state around it. They check that a data-source path
 * resolves to the same query manager by name or by id. They check that a DataSourceState moves the
 * cursor only while bound, and that query results still arrive after a push and pop of query
 * state. They also check the history stack's cap and clearing, and that the home page comes from
 * the first navigation section. Four of the five tests call BlocksStart.firstView() first to set
 * the app up.
 */
package com.elrevio;

import android.app.Activity;

import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.local.LocalQueryMgr;
import com.elrevio.models.other.DataSourcePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppResourceTest {

    @Test
    public void dataSourcePathsResolveByIdOrName() throws Exception {
        BlocksStart.firstView();
        QueryMgr byName = AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("places/places"));
        QueryMgr byId = AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("1001", "places", null));

        // The one-string path and the three-part path with id 1001 must give the same manager
        // instance, not just an equal one.
        assertSame(byName, byId);
        assertTrue(byName instanceof LocalQueryMgr);
        assertEquals("places", AppResource.getDatabaseNameForDataSourcePath(new DataSourcePath("1001", "places", null)));
        // An unknown path gives null rather than a manager, and the app has exactly one local data
        // source.
        assertNull(AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("nowhere/places")));
        assertEquals(1, AppResource.getLocalDataSources().size());
    }

    @Test
    public void dataSourceStatePinsARowOnlyWhileBound() throws Exception {
        BlocksStart.firstView();
        LocalQueryMgr queryMgr = AppResource.getLocalQueryMgrWithDataSourcePath(new DataSourcePath("places/places"));
        queryMgr.refresh(true);
        QueryResults results = queryMgr.getCurrentQueryResults();
        // The cursor is set to 0 first, so the restore after unbind can be checked against a known
        // value.
        results.setCursorIndex(0);
        DataSourceState state = new DataSourceState();
        state.addCursorIndex(3, queryMgr);

        // bind moves the cursor to row 3, whose title is River Museum. unbind then restores the
        // earlier index 0.
        state.bind();
        assertEquals("River Museum", results.getCurrentRow().getObjectForKey("title"));
        state.unbind();
        assertEquals(0, results.getCursorIndex());
    }

    @Test
    public void queryStatePushedAndPoppedWhileItsQueryRunsStillDeliversResults() throws Exception {
        BlocksStart.firstView();
        LocalQueryMgr queryMgr = AppResource.getLocalQueryMgrWithDataSourcePath(new DataSourcePath("places/places"));
        final List<QueryResults> delivered = new ArrayList<QueryResults>();
        QueryDelegate delegate = new QueryDelegate() {
            public void queryMgrDidBeginUpdate(QueryMgr queryDS) {}
            public void didFinishUpdateWithResults(QueryMgr queryDS, QueryResults queryResults) { delivered.add(queryResults); }
            public void queryMgrDidBeginAppend(QueryMgr queryDS) {}
            public void didFinishAppendWithResults(QueryMgr queryDS, QueryResults queryResults) {}
            public void didFailAppendWithError(QueryMgr queryDS, String errorMessage) {}
            public void didFailUpdateWithError(QueryMgr queryDS, Exception e) {}
            public String getDelegateId() { return "pushPop"; }
        };
        queryMgr.addDelegate(delegate, true);
        // a pushed screen comes back before the query it left running ends
        queryMgr.pushQueryState();
        queryMgr.popQueryState();
        // The loop runs the main looper's posted tasks and sleeps between tries, up to 200 tries
        // of 25 ms (about 5 seconds), and stops as soon as a result arrives.
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The delegate is removed before the asserts, so a failing assert does not leave it on the
        // shared manager.
        queryMgr.removeDelegate(delegate);
        // Exactly one delivery is expected: the push and pop must neither lose the result nor
        // deliver it twice.
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).getCount() > 0);
    }

    @Test
    public void historyKeepsPushedViewsUpToItsCapAndClearCloses() {
        AppResource res = AppResource.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        // With a cap of 2, the second recorded activity fills the stack.
        res.setHistoryCapSize(2);

        res.incrementHistoryStackCounter(first);
        assertFalse(res.isHistoryStackFull());
        res.incrementHistoryStackCounter(second);
        assertTrue(res.isHistoryStackFull());

        // clearHistory must both empty the history and finish every recorded activity.
        res.clearHistory();
        assertFalse(res.hasHistory());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void homePageIsTheViewOfTheFirstNavigationSection() throws Exception {
        BlocksStart.firstView();
        // View 100 belongs to the first navigation section. View 200 has nav order 1, and view 300
        // is in no section, so it gives -1.
        assertEquals("100", AppResource.getInstance().getHomePageViewId());
        assertEquals(1, AppResource.getInstance().getApp().getNav().getNavOrderByViewId("200"));
        assertEquals(-1, AppResource.getInstance().getApp().getNav().getNavOrderByViewId("300"));
    }
}

/*
 * Refreshes a saved Favorite by fetching its data source URL again and storing the current row of
 * the answer back into it. refreshFavorite looks up the query manager for the favorite's path and
 * goes on only for a RemoteQueryMgr. It keeps the favorite, remote data source and primary table
 * in fields, then starts a GET or POST chosen by the data source's method type. The request
 * reports back through finishWithData, which reads those fields, so they must be set before the
 * callback and always hold the values of the latest refreshFavorite call.
 */
package com.elrevio.datasource;

import com.elrevio.AppResource;
import com.elrevio.datasource.remote.RemoteDataSource;
import com.elrevio.datasource.remote.RemotePrimaryTable;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.datasource.remote.RemoteQueryResults;
import com.elrevio.datasource.remote.RemoteQueryXmlDocument;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;
import com.elrevio.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class FavoriteQueryMgr implements URLRequestDelegate {
    private static String CLASSTAG = FavoriteQueryMgr.class.getSimpleName();
    private Favorite mFave;
    private RemoteDataSource mDataSource;
    private RemotePrimaryTable mPrimaryTable;
    private RemoteQueryXmlDocument document;

    public void refreshFavorite(Favorite fav) {
        mFave = fav;
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath(fav.getDataSourcePath()));
        // Favorites whose path resolves to a manager of another kind are left untouched and no
        // request is made.
        if (queryMgr instanceof RemoteQueryMgr) {
            mDataSource = (RemoteDataSource) queryMgr.getDatasource();
            mPrimaryTable = ((RemoteQueryMgr) queryMgr).getPrimaryTable();
            URLRequest request;
            if (mDataSource.getMethodType() == RemoteDataSource.MethodType.POST)
                request = buildPostRequest(fav.getDataSourceURL());
            else
                request = buildGetRequest(fav.getDataSourceURL());
            request.start(this);
        }
    }

    private URLRequest buildGetRequest(String url) {
        HttpGet get = new HttpGet(URI.create(url));
        return new URLRequest(get);
    }

    private URLRequest buildPostRequest(String URL) {
        String url = URL;
        Map<String, String> params = null;
        int questionIndex = url.indexOf("?");
        if (questionIndex > 0) {
            params = Util.getMapWithQueryString(url.substring(questionIndex+1));
            url = url.substring(0,questionIndex);
            LogMgr.info(CLASSTAG, String.format("Requesting Post [url: %s] [params:%s]", url, params.toString()));
        }
        HttpPost post = new HttpPost(URI.create(url));
        List<NameValuePair> nameValuePairs = new ArrayList();
        if (params!=null) {
            for (String key : params.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, Util.blankIfNull(params.get(key))));
            }
        }
        if (nameValuePairs.size()>0) {
            try {
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                LogMgr.warn(CLASSTAG, e);
            }
        }
        return new URLRequest(post);
    }

    public void finishWithData(URLRequest request, final StringBuilder data) {

        // The response text is parsed against the primary table kept by refreshFavorite, in the
        // format given by the data source's isJson flag.
        document = new RemoteQueryXmlDocument(data.toString(), mPrimaryTable, mDataSource.isJson());
        if (document != null) {
            RemoteQueryResults queryResults = new RemoteQueryResults(mPrimaryTable, document);
            DataObject row = queryResults.getCurrentRow();
            // With no current row the favorite is neither changed nor saved; otherwise its row map
            // and the row's value under the table's puk field are written and then persisted.
            if (row!=null) {
                String puk = row.getObjectForKey(mPrimaryTable.getPuk());
                mFave.setDataObjectDict(row.getDataObjectMap());
                mFave.setPuk(puk);
                mFave.save();
            }
        }
    }

    public void finishWithFile(String path) {
        // Stub For Interface
    }

    public void failedWithError(URLRequest request, String error) {
        // Stub For Interface
    }
}

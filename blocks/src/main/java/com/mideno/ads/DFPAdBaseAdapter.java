package com.mideno.ads;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.mideno.adapters.AdPagerManager;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

// Base pager adapter that interleaves DFP and Outbrain ad pages with the pages of a wrapped PagerAdapter.
public abstract class DFPAdBaseAdapter extends PagerAdapter implements AdPagerManager.AdLoadedListener
{
    private static final String TAG = "DFPAdBaseAdapter";

    protected AppViewControllerActivity mContext;
    protected PagerAdapter mGalleryPagerAdapter;
    protected PublisherAdRequest mPAR = null;

    protected SparseArray<GalleryItemHolder> mArrayOfGalleryItemHolders;

    private int mDfpInterval;
    private int mOutbrainInterval;
    private AdPagerManager mAdPagerMgr;


    public DFPAdBaseAdapter(AppViewControllerActivity context)
    {
        LogMgr.verbose("DFPAdBaseAdapter(AVCA context) CONSTRUCTOR", "this.hashCode: " + this.hashCode());
        mContext = context;
    }


    public void setPublisherAdRequest( PublisherAdRequest inPAR )
    {
        mPAR = inPAR;
    }


    public PublisherAdRequest getPublisherAdRequest()
    {
        return mPAR;
    }


    // Builds the list of item holders for this gallery, placing a DFP ad page and/or an Outbrain ad page
    // after every configured number of pages of the wrapped adapter.
    protected void initAds(PagerAdapter pager, DFPAdBaseBlock inDfpBlock, String dfpAdUnit)
    {
        mDfpInterval = inDfpBlock.getAdInterval();
        mOutbrainInterval = inDfpBlock.getOutbrainAdInterval();

        LogMgr.verbose("initAds(): CONFIGURATION: outbrain Interval: " + mOutbrainInterval + " dfp interval", ""+ mOutbrainInterval);

        mGalleryPagerAdapter = pager;

        mArrayOfGalleryItemHolders = new SparseArray<GalleryItemHolder>();

        LogMgr.verbose("initAds(): dfp ad count: ", Integer.toString(mDfpInterval == 0 ? 0 : (int) Math.floor(pager.getCount() / (float)mDfpInterval)));
        PublisherAdRequest tmpPAR = getPublisherAdRequest();
        // The DFP ad count is floor(pages / interval), so with 10 pages and interval 3 there are 3
        // ads, and an interval of 0 disables DFP ads.
        mAdPagerMgr = new AdPagerManager(mContext, mDfpInterval == 0 ? 0 : (int) Math.floor(pager.getCount() / (float)mDfpInterval), dfpAdUnit, inDfpBlock, tmpPAR);

        // Calculate the number of Outbrain ads that we're expecting to see when we build out the pager adapter.
        int numberOfOutbrainAdsForThisGallery = mOutbrainInterval == 0 ? 0 : (int) Math.floor(pager.getCount() / (float)mOutbrainInterval);
        LogMgr.verbose("initAds(): numberOfOutbrainAdsForThisGallery: " + numberOfOutbrainAdsForThisGallery, "");

        // Total pages is photos plus DFP ads plus Outbrain ads, for example 10 + 3 + 2 = 15 with
        // intervals 3 and 5.
        int total = pager.getCount() + mAdPagerMgr.getCount() + numberOfOutbrainAdsForThisGallery;
        LogMgr.verbose("initAds(): The TOTAL number of pages is the pages in the 'PagerAdapger' (" + Integer.toString(pager.getCount()) +
                " PLUS the number of ad pages: " + Integer.toString(mAdPagerMgr.getCount()),
                " PLUS # of OB ads: " + numberOfOutbrainAdsForThisGallery + "= total: " + Integer.toString(total));

        int outbrainAdCount = 0;

        LogMgr.verbose("We're expecting [" + total + "] items in this pager", "");
        // Each photo gets a holder, then a DFP holder if its 1-based index is a multiple of the
        // DFP interval, then an Outbrain holder under the same rule. Keys are 0 to n-1 with no
        // gaps, so keyAt(i) equals i after this loop.
        for(int eachItemAddedToPagerIdx = 0, dfpItemsAddedToPagerIdx = 0, galleryPhotoIdx = 0;
            galleryPhotoIdx < pager.getCount();
            galleryPhotoIdx++)
        {
            GalleryItemHolder tmpHolder = new GalleryItemHolder();
            tmpHolder.position = eachItemAddedToPagerIdx;
            tmpHolder.subposition = galleryPhotoIdx;
            tmpHolder.type = GalleryItemHolder.TYPE_OTHER;
            mArrayOfGalleryItemHolders.put(eachItemAddedToPagerIdx++, tmpHolder);

            if (isPositionDfpAd(galleryPhotoIdx))
            {
                GalleryItemHolder adHolder = new GalleryItemHolder();
                adHolder.position = eachItemAddedToPagerIdx++;
                // DFP and Outbrain ads keep separate counters, so the subposition of an ad indexes
                // only its own kind.
                adHolder.subposition = dfpItemsAddedToPagerIdx++;
                adHolder.type = GalleryItemHolder.TYPE_AD;
                mArrayOfGalleryItemHolders.put(eachItemAddedToPagerIdx - 1, adHolder);
            }

            if (isPositionObAd(galleryPhotoIdx))
            {
                GalleryItemHolder obHolder = new GalleryItemHolder();
                obHolder.position = eachItemAddedToPagerIdx++;
                obHolder.subposition = outbrainAdCount++;
                obHolder.type = GalleryItemHolder.TYPE_OB_AD;
                mArrayOfGalleryItemHolders.put(eachItemAddedToPagerIdx - 1, obHolder);
            }
        }

        LogMgr.verbose("mArrayOfGalleryItemHolders.size(): " + mArrayOfGalleryItemHolders.size(), "");
        for (int j = 0; j < mArrayOfGalleryItemHolders.size(); j++)
        {
            String typeString = "Type: ";
            switch( mArrayOfGalleryItemHolders.get(j).type )
            {
                case GalleryItemHolder.TYPE_AD:
                    typeString += " dfp ad";
                    break;

                case GalleryItemHolder.TYPE_OB_AD:
                    typeString += " outbrain ad";
                    break;

                case GalleryItemHolder.TYPE_OTHER:
                    typeString += " photo";
                    break;

            }
        }

        mAdPagerMgr.setAdListener(this);
    }


    private boolean isPositionDfpAd(int inZeroBasedIndex)
    {
        // The index is 0-based, so with interval 3 ads follow photos 2, 5, 8 and so on.
        return mDfpInterval != 0 && (inZeroBasedIndex + 1) % mDfpInterval == 0;
    }


    private boolean isPositionObAd(int inZeroBasedIndex)
    {
        return mOutbrainInterval != 0 && (inZeroBasedIndex + 1) % mOutbrainInterval == 0;
    }


    public int getNewPositionWithAds(int position)
    {
        if (mDfpInterval != 0 || mOutbrainInterval != 0)
        {
            // This mapping skips the DFP and Outbrain pages before the photo, for example position 4
            // with DFP interval 3 and no Outbrain pages becomes list index 5. The holders keep their
            // original positions as keys when an ad page is dropped, so the holder is looked up by that key.
            int positionInList = position + (mDfpInterval == 0 ? 0 : position / mDfpInterval)
                    + (mOutbrainInterval == 0 ? 0 : position / mOutbrainInterval);
            int tmpVal = mArrayOfGalleryItemHolders.get(positionInList).position;

            LogMgr.verbose("getNewPositionWithAds(" + position + ") ==> ", "" + tmpVal);
            position = tmpVal;
        }
        return position;
    }


    public int getOriginalPositionWithAds(int newPosition)
    {
        // With no DFP or Outbrain interval, or before initAds runs, positions pass through unchanged.
        return mDfpInterval == 0 && mOutbrainInterval == 0 || mArrayOfGalleryItemHolders == null ? newPosition :
                mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(newPosition)).subposition;
    }


    public class GalleryItemHolder
    {
        // value type values 

        // an item with type = 0 is a photo... an actual picture that is supplied to the 
        // dataAdapter to show.
        public static final int TYPE_OTHER = 0;

        // an item with type = 1 is a dfp ad.
        public static final int TYPE_AD = 1;

        // an item with type = 2 is an outbrain ad.
        public static final int TYPE_OB_AD = 2;


        // properties of item holders.

        // The position held before the holders were last renumbered.
        public int prevPosition;

        // The current position in the gallery...
        public int position;

        // Index within its own type: the page index in the wrapped adapter for photos, the ad index for ads.
        public int subposition;

        // 0 - photo, 1 - ad, 2 - Outbrain Ad
        public int type;
        protected Object obj;

        @Override
        public String toString()
        {
            return ("pos: " + position +
                    " prev: " + prevPosition +
                    " sub: " + subposition +
                    " type: " + (TYPE_OB_AD == type ? "Outbrain" : "") +
                    (TYPE_AD == type ? "DFP" : "") +
                    (TYPE_OTHER == type ? "OTHER" : "")
            );
        }
    }


    public boolean isAd(int position)
    {
        boolean result = false;
        if (mDfpInterval != 0 || mOutbrainInterval != 0)
        {
            // Keys can have gaps after a holder is deleted, so pager positions are resolved by
            // index with keyAt rather than by key.
            GalleryItemHolder holder = mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(position));

            if (holder == null)
                LogMgr.verbose("DFPAdBaseAdapter.isAd(" + position + ")", "Called, but this item couldn't be found in the mArrayOfGalleryItemHolders.get(" +
                        mArrayOfGalleryItemHolders.keyAt(position) + ").  Are ads correctly being populated into the GalleryItemHolders? POTENTIAL ERROR!");
            else if (holder.type == GalleryItemHolder.TYPE_AD || holder.type == GalleryItemHolder.TYPE_OB_AD)
            {
                result = true;
            }
        }
        return result;
    }


    public boolean isItemInGalleryHolderArrayADfpAd(int inPos)
    {
        GalleryItemHolder holder = mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(inPos));
        return (holder.type == GalleryItemHolder.TYPE_AD);
    }


    public boolean isItemInGalleryHolderArrayAnOutbrainAd(int inPos)
    {
        GalleryItemHolder holder = mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(inPos));
        return (holder.type == GalleryItemHolder.TYPE_OB_AD);
    }


    @Override
    public int getCount()
    {
        return mArrayOfGalleryItemHolders == null ? 0 : mArrayOfGalleryItemHolders.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        if (view == null)
            return false;

        boolean result;
        GalleryItemHolder holder = (GalleryItemHolder) object;
        // Photo pages are delegated to the wrapped adapter and all ad pages to the AdPagerManager,
        // each using the object that adapter created.
        if (holder.type == GalleryItemHolder.TYPE_OTHER)
            result = mGalleryPagerAdapter.isViewFromObject(view, holder.obj);
        else
            result = mAdPagerMgr.isViewFromObject(view, holder.obj);

        return result;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        GalleryItemHolder holder = mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(position));
        if( ! isAd( position ) )
             holder.obj = mGalleryPagerAdapter.instantiateItem(container, holder.subposition);
        else
        {
            PublisherAdRequest tmpPAR = getPublisherAdRequest();
            // For an ad, subposition is the index within its own ad kind, and the flag tells the
            // manager whether to build a DFP or an Outbrain page.
            holder.obj = mAdPagerMgr.instantiateItem(container, holder.subposition, isItemInGalleryHolderArrayADfpAd(position) , tmpPAR);

            // If no ad page could be created, drop this holder, renumber the remaining ones and refresh the pager.
            if (holder.obj == null)
            {
                // The delete is posted rather than done at once, so the holder list does not
                // change while the ViewPager is still instantiating items; the key is taken now,
                // as an earlier posted delete shifts the indices. Positions are then
                // renumbered densely, but the keys keep their gaps.
                final int key = mArrayOfGalleryItemHolders.keyAt(position);
                container.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        LogMgr.verbose("container.post run", "");
                        mArrayOfGalleryItemHolders.delete(key);

                        int current = 0;
                        GalleryItemHolder tmpAt;
                        for (int i = 0; i < mArrayOfGalleryItemHolders.size(); i++)
                        {
                            tmpAt = mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(i));
                            tmpAt.prevPosition = tmpAt.position;
                            tmpAt.position = current++;
                        }

                        notifyDataSetChanged();
                    }
                });
            }
        }
        return holder;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        GalleryItemHolder holder = (GalleryItemHolder) object;
        if (holder.type == GalleryItemHolder.TYPE_OTHER)
            mGalleryPagerAdapter.destroyItem(container, holder.subposition, holder.obj);
        else
        {
            mAdPagerMgr.destroyItem(container, holder.subposition, holder.obj);
        }
    }


    @Override
    public int getItemPosition(Object object)
    {
        GalleryItemHolder holder = (GalleryItemHolder) object;
        // Ad pages return POSITION_NONE so that notifyDataSetChanged always destroys and recreates
        // them; photo pages keep their renumbered position.
        return holder.type == GalleryItemHolder.TYPE_OTHER ? holder.position : POSITION_NONE;
    }


    @Override
    public void adSucces(final int adPos)
    {
        final int itemPos = adPosToItemPos(adPos);
        // An existing holder is looked up by key rather than by index, so it is matched against
        // the original keys produced by adPosToItemPos.
        if (mArrayOfGalleryItemHolders.get(itemPos) == null)
        {
            // The loaded ad has no holder yet: insert one on the UI thread, renumber all holders and refresh the pager.
            mContext.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LogMgr.verbose("mContext.runOnUiThread. run", "");
                    GalleryItemHolder holder = new GalleryItemHolder();
                    holder.position = itemPos;
                    holder.subposition = adPos;
                    holder.type = GalleryItemHolder.TYPE_AD;

                    mArrayOfGalleryItemHolders.put(itemPos, holder);

                    int current = 0;
                    GalleryItemHolder tmpAt;
                    for (int i = 0; i < mArrayOfGalleryItemHolders.size(); i++)
                    {
                        tmpAt = mArrayOfGalleryItemHolders.get(mArrayOfGalleryItemHolders.keyAt(i));
                        tmpAt.prevPosition = tmpAt.position;
                        tmpAt.position = current++;
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }


    private int adPosToItemPos(int adPos)
    {
        // For ad index k this gives k + interval + k*interval, for example interval 3 gives keys
        // 3, 7 and 11, plus the Outbrain pages that initAds put before it.
        return adPos + mDfpInterval + adPos * mDfpInterval
                + (mOutbrainInterval == 0 ? 0 : ((adPos + 1) * mDfpInterval - 1) / mOutbrainInterval);
    }
}

package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the Product data.
 */
data class ProductOfferContent(
    @SerializedName("itemText") var itemText: String?,
    @SerializedName("itemTitle") var itemTitle: String?,
    @SerializedName("offerId") var offerId: String?,
    @SerializedName("offers") var offers: ArrayList<Offer>,
    @SerializedName("thumbnail") var thumbnail: Thumbnail?
):Serializable{

}

// Stand-in for the recommendation SDK under com.fentario.OBSDK, whose core is absent (not served by any registry): the recommendations for one request.
package com.fentario.OBSDK.Entities;

import java.util.ArrayList;

public class OBRecommendationsResponse {
    private final ArrayList<OBRecommendation> all;

    public OBRecommendationsResponse(ArrayList<OBRecommendation> all) { this.all = all; }

    public ArrayList<OBRecommendation> getAll() { return all; }
}

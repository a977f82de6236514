package com.zalridor.android.data.source.remote.model.aliexpress;

import java.util.List;

/**
 * Gson model of one entry of the product recommend reply (an array of these).
 */
public class RecommendedItemsResponseModel {

    private List<RecommendedItemModel> recommendDTOList;

    public List<RecommendedItemModel> getRecommendDTOList() {
        return recommendDTOList;
    }
}

/*
 * Holds a seller's store figures as public fields that the constructor sets all at once and that
 * can be read or changed directly afterwards; toString lists every field in declaration order and
 * puts the store name in single quotes.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

public class SellerInfoBodyRequest {
    public long adminSeq;
    public long storeNum;
    public String storeName;
    public long sellerScore;
    public long since;
    public float threeMonthNegative;
    public float proDescEval;
    public float sellerServiceEval;
    public float shippingServiceEval;

    /**
     * Copies each argument into the field of the same name without checks, so a null storeName
     * stays null and negative numbers are kept as they are.
     */
    public SellerInfoBodyRequest(long adminSeq, long storeNum, String storeName, long sellerScore, long since,
                                 float threeMonthNegative, float proDescEval, float sellerServiceEval, float shippingServiceEval) {
        this.adminSeq = adminSeq;
        this.storeNum = storeNum;
        this.storeName = storeName;
        this.sellerScore = sellerScore;
        this.since = since;
        this.threeMonthNegative = threeMonthNegative;
        this.proDescEval = proDescEval;
        this.sellerServiceEval = sellerServiceEval;
        this.shippingServiceEval = shippingServiceEval;
    }

    @Override
    public String toString() {
        // String concatenation prints a null storeName as the text null inside the quotes.
        return "SellerInfoBodyRequest{" +
                "adminSeq=" + adminSeq +
                ", storeNum=" + storeNum +
                ", storeName='" + storeName + '\'' +
                ", sellerScore=" + sellerScore +
                ", since=" + since +
                ", threeMonthNegative=" + threeMonthNegative +
                ", proDescEval=" + proDescEval +
                ", sellerServiceEval=" + sellerServiceEval +
                ", shippingServiceEval=" + shippingServiceEval +
                '}';
    }
}

/*
 * Maps the nested status object of a seller from JSON through Gson. It uses the same keys as
 * SellerModel except name and status. Every field is a String here, so numbers arrive as text and
 * are never parsed or checked.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerStatusModel {

    /**
     * A missing key leaves its field null, and each getter returns that null unchanged rather than
     * a default.
     */
    @Expose
    @SerializedName("age")
    private String age;
    @Expose
    @SerializedName("comm")
    private String comm;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("overall")
    private String overall;
    @Expose
    @SerializedName("rating")
    private String rating;
    @Expose
    @SerializedName("ship")
    private String ship;
    @Expose
    @SerializedName("threeMonthNegative")
    private String threeMonthNegative;

    /**
     * Returns a String, while SellerModel.getAge returns a Double for the same key.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getThreeMonthNegative() {
        return threeMonthNegative;
    }

    public void setThreeMonthNegative(String threeMonthNegative) {
        this.threeMonthNegative = threeMonthNegative;
    }

}

/*
 * Maps a seller record from JSON through Gson: a name, an age, several scores held as numbers or
 * strings, and a nested SellerStatusModel under the key status. Each field has a plain getter and
 * setter with no conversion, so callers get the values exactly as Gson decoded them.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerModel {

    /**
     * age is read as a Double, so a non-numeric JSON value makes Gson fail the whole parse with a
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("age")
    private Double age;
    @Expose
    @SerializedName("comm")
    private String comm;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * overall and rating are Integers, so a fractional or non-numeric JSON value makes Gson fail
     * the parse. A missing key leaves them null.
     */
    @Expose
    @SerializedName("overall")
    private Integer overall;
    @Expose
    @SerializedName("rating")
    private Integer rating;
    @Expose
    @SerializedName("ship")
    private String ship;
    /**
     * The status object is parsed into SellerStatusModel, which reuses these key names but holds
     * every value as a String.
     */
    @Expose
    @SerializedName("status")
    private SellerStatusModel status;
    /**
     * Kept as a String, unlike overall and rating.
     */
    @Expose
    @SerializedName("threeMonthNegative")
    private String threeMonthNegative;

    public Double getAge() {
        return age;
    }

    public void setAge(Double age) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOverall() {
        return overall;
    }

    public void setOverall(Integer overall) {
        this.overall = overall;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public SellerStatusModel getStatus() {
        return status;
    }

    public void setStatus(SellerStatusModel status) {
        this.status = status;
    }

    public String getThreeMonthNegative() {
        return threeMonthNegative;
    }

    public void setThreeMonthNegative(String threeMonthNegative) {
        this.threeMonthNegative = threeMonthNegative;
    }

}

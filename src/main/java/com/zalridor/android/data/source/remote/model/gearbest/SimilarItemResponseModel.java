/*
 * Gson model for one entry of a similar-items response that maps each JSON key through
 * SerializedName onto a String field with a plain getter and setter. Every value stays text,
 * including prices, ratings and counts, so callers must parse numbers themselves and handle null,
 * because a key missing from the JSON leaves its field null.
 */
package com.zalridor.android.data.source.remote.model.gearbest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimilarItemResponseModel {
    /**
     * Price values such as this one, displayprice and shopprice arrive as strings and are not
     * converted or compared here.
     */
    @SerializedName("appdisplayprice")
    @Expose
    private String appdisplayprice;

    /**
     * The rating is kept as text, and parsing it with Double.parseDouble throws
     * NumberFormatException on an empty string and NullPointerException on null.
     */
    @SerializedName("avgrate")
    @Expose
    private String avgrate;

    @SerializedName("categoryid")
    @Expose
    private String categoryid;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("displayprice")
    @Expose
    private String displayprice;

    /**
     * Count fields such as favoritecount and reviewcount are strings too, so sorting them as text
     * puts "10" before "9".
     */
    @SerializedName("favoritecount")
    @Expose
    private String favoritecount;

    /**
     * The JSON key good_sn maps to the camel-case Java name goodSn. Renaming the field keeps the
     * mapping, but changing the annotation value breaks it.
     */
    @SerializedName("good_sn")
    @Expose
    private String goodSn;

    @SerializedName("goodsnum")
    @Expose
    private String goodsnum;

    @SerializedName("goodstitle")
    @Expose
    private String goodstitle;

    /**
     * The URL fields gridurl, imgurl, thumbextendurl and thumburl are stored unchecked and may be
     * null.
     */
    @SerializedName("gridurl")
    @Expose
    private String gridurl;

    @SerializedName("imgurl")
    @Expose
    private String imgurl;

    /**
     * Holds whatever language code the response carries, and nothing here checks it.
     */
    @SerializedName("lang")
    @Expose
    private String lang;

    /**
     * A plain string; no set of allowed values is checked here.
     */
    @SerializedName("priceType")
    @Expose
    private String priceType;

    @SerializedName("reviewcount")
    @Expose
    private String reviewcount;

    @SerializedName("shopprice")
    @Expose
    private String shopprice;

    @SerializedName("thumbextendurl")
    @Expose
    private String thumbextendurl;

    @SerializedName("thumburl")
    @Expose
    private String thumburl;

    /**
     * url_title maps to urlTitle in the same way that good_sn maps to goodSn.
     */
    @SerializedName("url_title")
    @Expose
    private String urlTitle;

    @SerializedName("warecode")
    @Expose
    private String warecode;

    @SerializedName("webgoodsn")
    @Expose
    private String webgoodsn;

    /**
     * Getters return the stored reference directly and apply no defaults, so a missing key yields
     * null here.
     */
    public String getAppdisplayprice() {
        return appdisplayprice;
    }

    public String getAvgrate() {
        return avgrate;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDisplayprice() {
        return displayprice;
    }

    public String getFavoritecount() {
        return favoritecount;
    }

    public String getGoodSn() {
        return goodSn;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public String getGoodstitle() {
        return goodstitle;
    }

    public String getGridurl() {
        return gridurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLang() {
        return lang;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getReviewcount() {
        return reviewcount;
    }

    public String getShopprice() {
        return shopprice;
    }

    public String getThumbextendurl() {
        return thumbextendurl;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getWarecode() {
        return warecode;
    }

    public String getWebgoodsn() {
        return webgoodsn;
    }

    /**
     * Setters assign the value as given, with no parsing or validation.
     */
    public void setAppdisplayprice(String appdisplayprice) {
        this.appdisplayprice = appdisplayprice;
    }

    public void setAvgrate(String avgrate) {
        this.avgrate = avgrate;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDisplayprice(String displayprice) {
        this.displayprice = displayprice;
    }

    public void setFavoritecount(String favoritecount) {
        this.favoritecount = favoritecount;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public void setGoodstitle(String goodstitle) {
        this.goodstitle = goodstitle;
    }

    public void setGridurl(String gridurl) {
        this.gridurl = gridurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setReviewcount(String reviewcount) {
        this.reviewcount = reviewcount;
    }

    public void setShopprice(String shopprice) {
        this.shopprice = shopprice;
    }

    public void setThumbextendurl(String thumbextendurl) {
        this.thumbextendurl = thumbextendurl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setWarecode(String warecode) {
        this.warecode = warecode;
    }

    public void setWebgoodsn(String webgoodsn) {
        this.webgoodsn = webgoodsn;
    }
}

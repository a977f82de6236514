/*
 * Holds one buyer feedback entry for an item: the author's name and country, a star count, order
 * details, the feedback text, photo references and a date string. Every field is set through the
 * single constructor and can be replaced later through its setter. The class has no no-argument
 * constructor and no Gson annotations.
 */
package com.zalridor.android.data.source.remote.model.aliexpress;

import java.util.List;

public class FeedbackItemModel {

    /**
     * Both lists are stored by reference, so later changes to the caller's lists are visible
     * through getOrderInfoList and getPhotoList.
     */
    public FeedbackItemModel(String itemId, String authorName, String authorCountry, Integer stars, List<String> orderInfoList, String feedback, List<String> photoList, String date) {
        this.itemId = itemId;
        this.authorName = authorName;
        this.authorCountry = authorCountry;
        this.stars = stars;
        this.orderInfoList = orderInfoList;
        this.feedback = feedback;
        this.photoList = photoList;
        this.date = date;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorCountry() {
        return authorCountry;
    }

    public void setAuthorCountry(String authorCountry) {
        this.authorCountry = authorCountry;
    }

    public Integer getStars() {
        return stars;
    }

    public void setStars(Integer stars) {
        this.stars = stars;
    }

    public List<String> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<String> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String itemId;
    private String authorName;
    private String authorCountry;
    /**
     * This is a boxed Integer, so the star count can be null, and unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer stars;
    private List<String> orderInfoList;
    private String feedback;
    private List<String> photoList;
    /**
     * The date is kept as text in whatever form the caller supplies; nothing here parses or checks
     * it.
     */
    private String date;
}

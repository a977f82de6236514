/*
 * Holds one feedback entry for an item: author, country, star count, order info lines, text,
 * photos and date. It implements Parcelable so Android can pass it between components. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and CREATOR is how
 * Android rebuilds instances from a Parcel.
 */
package com.zalridor.android.model.viewModel.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback viewModel
 */

public class FeedbackViewModel implements Parcelable {

    private String id;
    private String itemId;
    private String authorName;
    private String authorCountry;
    /**
     * Both constructors assign every field, so this 0 and the empty lists below never survive
     * construction, and a null list given to the public constructor stays null.
     */
    private int stars = 0;
    private List<String> orderInfoList = new ArrayList<>();
    private String feedback;
    private List<String> photoList = new ArrayList<>();
    private long date;

    public String getAuthorCountry() {
        return authorCountry;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getDate() {
        return date;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this object.
     */
    public List<String> getOrderInfoList() {
        return orderInfoList;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public int getStars() {
        return stars;
    }

    public void setAuthorCountry(String authorCountry) {
        this.authorCountry = authorCountry;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setOrderInfoList(List<String> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public FeedbackViewModel(String id,
                             String itemId,
                             String authorName,
                             String authorCountry,
                             int stars,
                             List<String> orderInfoList,
                             String feedback,
                             List<String> photoList,
                             long date){
        this.id = id;
        this.itemId = itemId;
        this.authorName = authorName;
        this.authorCountry = authorCountry;
        this.stars = stars;
        this.orderInfoList = orderInfoList;
        this.feedback = feedback;
        this.photoList = photoList;
        this.date = date;
    }

    /**
     * Reads fields in exactly the order and types that writeToParcel writes them. Swapping or
     * adding a field on one side only shifts every later read onto the wrong data.
     */
    protected FeedbackViewModel(Parcel in) {
        id = in.readString();
        itemId = in.readString();
        authorName = in.readString();
        authorCountry = in.readString();
        stars = in.readInt();
        // createStringArrayList gives null when writeStringList was passed a null list, so a null
        // list survives the round trip as null.
        orderInfoList = in.createStringArrayList();
        feedback = in.readString();
        photoList = in.createStringArrayList();
        date = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(itemId);
        dest.writeString(authorName);
        dest.writeString(authorCountry);
        dest.writeInt(stars);
        // writeStringList stores the list length before its strings, which lets
        // createStringArrayList rebuild it on the reading side.
        dest.writeStringList(orderInfoList);
        dest.writeString(feedback);
        dest.writeStringList(photoList);
        dest.writeLong(date);
    }

    /**
     * Android finds this static field by the name CREATOR when it restores the object from a
     * Parcel.
     */
    public static final Creator<FeedbackViewModel> CREATOR = new Creator<FeedbackViewModel>() {
        @Override
        public FeedbackViewModel createFromParcel(Parcel in) {
            return new FeedbackViewModel(in);
        }

        @Override
        public FeedbackViewModel[] newArray(int size) {
            // Parcel uses this to size arrays when it reads arrays of this type.
            return new FeedbackViewModel[size];
        }
    };
}

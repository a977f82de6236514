/*
 * Carries one review for display: an id, a ReviewType, author id and name, a description and an
 * image string. It is Parcelable, and the type travels as its string value.
 */
package com.zalridor.android.model.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalridor.android.model.ReviewType;

public class ReviewViewModel implements Parcelable {

    private int id;
    private ReviewType type;
    private String description;
    private String image;
    private String authorId;
    private String authorName;

    public int getId() {
        return id;
    }

    public ReviewType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(ReviewType type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * The arguments put author id and name before description and image, which differs from the
     * field declaration order.
     */
    public ReviewViewModel(int id, ReviewType type, String authorId, String authorName, String description, String image) {
        this.id = id;
        this.type = type;
        this.authorId = authorId;
        this.authorName = authorName;
        this.description = description;
        this.image = image;
    }

    /* Parcelable */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, author id, author name, description, image, then type. The Parcel
        // constructor must read in exactly this order. The type is written as getValue() and
        // restored through ReviewType.fromString.
        dest.writeInt(this.id);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.type.getValue());
    }

    /**
     * Mirrors writeToParcel field by field. Reordering either side would shift every later string.
     */
    protected ReviewViewModel(Parcel in) {
        this.id = in.readInt();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.type = ReviewType.fromString(in.readString());
    }

    public static final Parcelable.Creator<ReviewViewModel> CREATOR = new Parcelable.Creator<ReviewViewModel>() {
        @Override
        public ReviewViewModel createFromParcel(Parcel source) {
            return new ReviewViewModel(source);
        }

        @Override
        public ReviewViewModel[] newArray(int size) {
            return new ReviewViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

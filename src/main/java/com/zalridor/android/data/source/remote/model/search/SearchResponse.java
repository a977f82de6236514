/*
 * Search result item that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor work as a pair: they write and read the
 * same fields in the same order. Each boxed number travels behind a presence byte so that null
 * survives the round trip. CREATOR is what the platform calls to rebuild instances, and
 * describeContents reports no file descriptors.
 */
package com.zalridor.android.data.source.remote.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResponse implements Parcelable {

    /**
     * Numeric fields use boxed types so that a value absent from the JSON stays null instead of
     * becoming zero.
     */
    @Expose
    @SerializedName("nameeng")
    private String nameeng;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * min and max arrive as text alongside the currency in curr, and nothing here parses or
     * compares them.
     */
    @Expose
    @SerializedName("min")
    private String min;
    @Expose
    @SerializedName("max")
    private String max;
    @Expose
    @SerializedName("curr")
    private String curr;
    @Expose
    @SerializedName("category")
    private Integer category;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("rate")
    private Double rate;
    @Expose
    @SerializedName("shop")
    private String shop;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("score")
    private Double score;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("storenum")
    private Long storenum;
    @Expose
    @SerializedName("adminseq")
    private Long adminseq;
    @Expose
    @SerializedName("tradecount")
    private Double tradeCount;
    @Expose
    @SerializedName("reviews_count")
    private Long reviewsCount;

    /**
     * The platform looks up this static field by the name CREATOR to unparcel instances, so
     * removing or renaming it makes unparcelling fail.
     */
    public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
        @Override
        public SearchResponse createFromParcel(Parcel in) {
            return new SearchResponse(in);
        }

        @Override
        public SearchResponse[] newArray(int size) {
            return new SearchResponse[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering, or adding a
     * field on one side only, shifts every later read and corrupts the object.
     */
    protected SearchResponse(Parcel in) {
        nameeng = in.readString();
        name = in.readString();
        min = in.readString();
        max = in.readString();
        curr = in.readString();
        // A presence byte of 0 means the writer had null and no int follows; any other value means
        // an int follows. For category 7 the stream holds byte 1 and then int 7, while for null it
        // holds only byte 0.
        if (in.readByte() == 0) {
            category = null;
        } else {
            category = in.readInt();
        }
        image = in.readString();
        if (in.readByte() == 0) {
            rate = null;
        } else {
            rate = in.readDouble();
        }
        shop = in.readString();
        id = in.readString();
        if (in.readByte() == 0) {
            score = null;
        } else {
            score = in.readDouble();
        }
        updatedAt = in.readString();
        // storenum and adminseq were written as longs and must be read back with readLong to stay
        // aligned.
        if (in.readByte() == 0) {
            storenum = null;
        } else {
            storenum = in.readLong();
        }
        if (in.readByte() == 0) {
            adminseq = null;
        } else {
            adminseq = in.readLong();
        }
        // tradeCount was written with writeDouble, so readDouble must be used here to keep the
        // stream aligned.
        if (in.readByte() == 0) {
            tradeCount = null;
        } else {
            tradeCount = in.readDouble();
        }
        if (in.readByte() == 0) {
            reviewsCount = null;
        } else {
            reviewsCount = in.readLong();
        }
    }

    /**
     * Accessors return the boxed fields as stored, so the numeric getters can return null and
     * unboxing their results directly throws NullPointerException.
     */
    public Long getAdminseq() {
        return adminseq;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCurr() {
        return curr;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public String getNameeng() {
        return nameeng;
    }

    public Double getRate() {
        return rate;
    }

    public Long getReviewsCount() {
        return reviewsCount;
    }

    public Double getScore() {
        return score;
    }

    public String getShop() {
        return shop;
    }

    public Long getStorenum() {
        return storenum;
    }

    public Double getTradeCount() {
        return tradeCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Setters change only this instance, and a parcel written earlier keeps the old values.
     */
    public void setAdminseq(Long adminseq) {
        this.adminseq = adminseq;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameeng(String nameeng) {
        this.nameeng = nameeng;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setReviewsCount(Long reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setStorenum(Long storenum) {
        this.storenum = storenum;
    }

    public void setTradeCount(Double tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go in without a presence byte because writeString records null itself and
        // readString returns it.
        dest.writeString(nameeng);
        dest.writeString(name);
        dest.writeString(min);
        dest.writeString(max);
        dest.writeString(curr);
        // Each boxed field writes byte 0 alone for null, or byte 1 followed by its value. Writing
        // the value without the byte, or the byte without the value, misaligns the reader.
        if (category == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(category);
        }
        dest.writeString(image);
        if (rate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rate);
        }
        dest.writeString(shop);
        dest.writeString(id);
        if (score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(score);
        }
        dest.writeString(updatedAt);
        if (storenum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(storenum);
        }
        if (adminseq == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(adminseq);
        }
        if (tradeCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(tradeCount);
        }
        // reviewsCount is the last value in the layout and matches the final read in the Parcel
        // constructor.
        if (reviewsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(reviewsCount);
        }
    }
}

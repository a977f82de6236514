/*
 * Mutable bean for one seller record, made only of private fields with plain getter and setter
 * pairs; no method checks or derives a value. The seller is known here by three separate numbers:
 * the int id, the Long sellerId and the Long storeNum. Nothing in the class ties these three
 * together.
 */
package com.zalridor.android.data.source.local.room.entity;

/**
 * Row of the SellerEntity table. sourceType, positiveRate and status are not stored.
 */
public class SellerEntity {
    /**
     * Primitive int, so a new object reads 0 until setId is called.
     */
    private int id;
    /**
     * Boxed Long, null until set and so distinct from 0.
     */
    private Long sellerId;
    private Long storeNum;
    private String title;
    private Float age;
    private Long sellerSince;
    private Long generalFeedbackScore;
    /**
     * Age, negativePercent and the scores are boxed Float, so a missing value reads null rather
     * than 0.0.
     */
    private Float negativePercent;
    private Float descriptionScore;
    private Float communicationScore;
    private Float deliverySpeedScore;
    /**
     * Primitive long: a seller that was never loaded reads 0, not null.
     */
    private long lastLoadingDate;
    private Float overall;
    /**
     * sourceType is a primitive int that reads 0 by default, while positiveRate and status read
     * null; their getters and setters act like those of the other fields.
     */
    private int sourceType;
    private Float positiveRate;
    private String status;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public Long getSellerId() { return sellerId; }
    public void setSellerId(Long sellerId) { this.sellerId = sellerId; }
    public Long getStoreNum() { return storeNum; }
    public void setStoreNum(Long storeNum) { this.storeNum = storeNum; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Float getAge() { return age; }
    public void setAge(Float age) { this.age = age; }
    public Long getSellerSince() { return sellerSince; }
    public void setSellerSince(Long sellerSince) { this.sellerSince = sellerSince; }
    public Long getGeneralFeedbackScore() { return generalFeedbackScore; }
    public void setGeneralFeedbackScore(Long score) { this.generalFeedbackScore = score; }
    public Float getNegativePercent() { return negativePercent; }
    public void setNegativePercent(Float negativePercent) { this.negativePercent = negativePercent; }
    public Float getDescriptionScore() { return descriptionScore; }
    public void setDescriptionScore(Float descriptionScore) { this.descriptionScore = descriptionScore; }
    public Float getCommunicationScore() { return communicationScore; }
    public void setCommunicationScore(Float communicationScore) { this.communicationScore = communicationScore; }
    public Float getDeliverySpeedScore() { return deliverySpeedScore; }
    public void setDeliverySpeedScore(Float deliverySpeedScore) { this.deliverySpeedScore = deliverySpeedScore; }
    public long getLastLoadingDate() { return lastLoadingDate; }
    public void setLastLoadingDate(long lastLoadingDate) { this.lastLoadingDate = lastLoadingDate; }
    public Float getOverall() { return overall; }
    public void setOverall(Float overall) { this.overall = overall; }
    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public Float getPositiveRate() { return positiveRate; }
    public void setPositiveRate(Float positiveRate) { this.positiveRate = positiveRate; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}

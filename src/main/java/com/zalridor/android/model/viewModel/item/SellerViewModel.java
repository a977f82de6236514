/*
 * Wraps a seller's raw statistics (age, feedback count, negative-feedback percent and three
 * numeric scores) for display. Each metric goes through fixed thresholds to a string resource, a
 * circle drawable and, internally, a SellerRating tier. The private rating methods feed
 * calculateGeneralScore, which weights those tiers into a rounded percentage cached in
 * mGeneralScore. getGeneralScore fills that cache on first use, and the main icon, colour, title
 * and reliability methods all read it behind one shared gate: a null score or a feedback count
 * below 10 falls back to the unknown resource. The object crosses Android components as a
 * Parcelable whose read order mirrors its write order.
 */
package com.zalridor.android.model.viewModel.item;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalridor.android.R;
import com.zalridor.android.model.SellerRating;
import com.zalridor.android.util.RoundingUtils;

import java.util.Locale;

public class SellerViewModel implements Parcelable {

    private String id;
    private String title;
    private Float age;
    private Long sellerSince;
    /**
     * May be null: its rating then becomes UnknownGood and isYoung returns false. A non-null count
     * below 10 makes every score-based display method show its unknown resource.
     */
    private Long generalFeedbackScore;
    private Float negativePercent;
    /**
     * Set only through setStoreNum or the Parcel, and never read by any rating, icon or
     * description method.
     */
    private Long storeNum;
    private Float descriptionScore;
    private Float communicationScore;
    private Float deliverySpeedScore;
    /**
     * Lazy cache of the computed general score. Null means either not computed yet or not
     * computable because an input is null, so getGeneralScore retries the calculation on each call
     * while it stays null.
     */
    private Float mGeneralScore;

    /**
     * storeNum and mGeneralScore stay null here, so the score is first computed on the first
     * getGeneralScore call, from whatever field values exist at that moment.
     */
    public SellerViewModel(String id, String title, Float age, Long sellerSince, Long generalFeedbackScore, Float negativePercent,
                           Float descriptionScore, Float communicationScore, Float deliverySpeedScore) {
        this.id = id;
        this.title = title;
        this.age = age;
        this.sellerSince = sellerSince;
        this.generalFeedbackScore = generalFeedbackScore;
        this.negativePercent = negativePercent;
        this.descriptionScore = descriptionScore;
        this.communicationScore = communicationScore;
        this.deliverySpeedScore = deliverySpeedScore;
    }

    /**
     * Produces the cached score in three cases: null when an input is missing, a flat 70 for
     * sellers isYoung accepts, and otherwise 100 minus a weighted sum of the six SellerRating
     * values.
     */
    private void calculateGeneralScore() {
        // generalFeedbackScore is deliberately absent from this null check, because its rating
        // method maps null to UnknownGood. These five checks also guard isYoung and the rating
        // methods below, which unbox the fields without checking for null.
        if (age == null || negativePercent == null || descriptionScore == null || communicationScore == null || deliverySpeedScore == null) {
            mGeneralScore = null;
        } else if (isYoung()) {
            mGeneralScore = 70f;
        } else {
            // The weights are 32 age, 34 feedback count, 21 communication, 24 description, 26
            // delivery speed and 22 negative percent, and they sum to 159. Changing a weight
            // shifts how much a single tier step of that metric lowers the score.
            float rawScore = 100f - (getAgeRating().getValue() * 32f + getGeneralFeedbackScoreRating().getValue() * 34f
                    + getCommunicationScoreRating().getValue() * 21f + getDescriptionScoreRating().getValue() * 24f
                    + getDeliverySpeedScoreRating().getValue() * 26f + getNegativePercentRating().getValue() * 22f);

            // negative and NaN scores are clamped to zero
            if (rawScore < 0 || Float.isNaN(rawScore)) {
                rawScore = 0;
            }
            // RoundingUtils.roundToInt's result is cast back to float so it fits the Float cache.
            mGeneralScore = (float) RoundingUtils.roundToInt(rawScore);
        }
    }

    /**
     * Precondition: age is non-null. The bands are 1 and up, 0.75 up to 1, 0.5 up to 0.75, and
     * below 0.5. The Float is unboxed and widened to double for comparison with the double
     * literals.
     */
    private SellerRating getAgeRating() {
        if (age >= 1) {
            return SellerRating.Good;
        }
        if (age >= 0.75) {
            return SellerRating.NeutralGood;
        }
        if (age >= 0.5) {
            return SellerRating.NeutralBad;
        }
        if (age >= 0) {
            return SellerRating.Bad;
        }
        // A negative age is rated Bad, the same as the lowest band, whereas getAgeDescription and
        // getAgeIcon treat a negative age as unknown.
        return SellerRating.Bad;
    }

    private SellerRating getDescriptionScoreRating() {
        if (descriptionScore >= 4.5) {
            return SellerRating.Good;
        }
        if (descriptionScore >= 4) {
            return SellerRating.NeutralGood;
        }
        // The f suffix matters. The field 3.8f is stored as about 3.7999999523, so comparing it
        // against the double 3.8 would drop an exact 3.8f score into the Bad band. Comparing float
        // to float keeps it NeutralBad.
        if (descriptionScore >= 3.8f) {
            return SellerRating.NeutralBad;
        }
        if (descriptionScore >= 0) {
            return SellerRating.Bad;
        }
        return SellerRating.Bad;
    }

    /**
     * Same bands as the description rating (4.5, 4, 3.8f, 0), applied to communicationScore, which
     * must be non-null.
     */
    private SellerRating getCommunicationScoreRating() {
        if (communicationScore >= 4.5) {
            return SellerRating.Good;
        }
        if (communicationScore >= 4) {
            return SellerRating.NeutralGood;
        }
        if (communicationScore >= 3.8f) {
            return SellerRating.NeutralBad;
        }
        if (communicationScore >= 0) {
            return SellerRating.Bad;
        }
        return SellerRating.Bad;
    }

    /**
     * Same bands again for deliverySpeedScore, which must be non-null.
     */
    private SellerRating getDeliverySpeedScoreRating() {
        if (deliverySpeedScore >= 4.5) {
            return SellerRating.Good;
        }
        if (deliverySpeedScore >= 4) {
            return SellerRating.NeutralGood;
        }
        if (deliverySpeedScore >= 3.8f) {
            return SellerRating.NeutralBad;
        }
        if (deliverySpeedScore >= 0) {
            return SellerRating.Bad;
        }
        return SellerRating.Bad;
    }

    /**
     * Bands of 1100, 500 and 300 feedback points. Both null and negative counts are rated
     * UnknownGood rather than Bad.
     */
    private SellerRating getGeneralFeedbackScoreRating() {
        if (generalFeedbackScore == null) {
            return SellerRating.UnknownGood;
        }
        if (generalFeedbackScore >= 1100) {
            return SellerRating.Good;
        }
        if (generalFeedbackScore >= 500) {
            return SellerRating.NeutralGood;
        }
        if (generalFeedbackScore >= 300) {
            return SellerRating.NeutralBad;
        }
        if (generalFeedbackScore >= 0) {
            return SellerRating.Bad;
        }
        return SellerRating.UnknownGood;
    }

    /**
     * The scale is inverted, so a higher percent is worse. Anything below 2, including negative
     * values, is rated Good. negativePercent must be non-null.
     */
    private SellerRating getNegativePercentRating() {
        if (negativePercent >= 10) {
            return SellerRating.Bad;
        }
        if (negativePercent >= 5) {
            return SellerRating.NeutralBad;
        }
        if (negativePercent >= 2) {
            return SellerRating.NeutralGood;
        }
        return SellerRating.Good;
    }

    /**
     * Accepts a new seller with a strong record. Age from 0.5 up to 1 needs at least 300 feedback;
     * age below 0.5 needs at least 500. Both cases also need every score at 4.5 or more and
     * negative percent below 5. All fields except generalFeedbackScore must be non-null.
     */
    private boolean isYoung() {
        if (generalFeedbackScore == null) {
            return false;
        }
        // Example: age 0.6, feedback 350, scores 4.6, 4.7 and 4.5, negative 3.0 passes the first
        // clause. The same seller with age 0.3 fails, because 350 is below the 500 required by the
        // second clause.
        return (age >= 0.5 && age < 1 && generalFeedbackScore >= 300
                && descriptionScore >= 4.5 && communicationScore >= 4.5
                && deliverySpeedScore >= 4.5 && negativePercent < 5)
                || (age < 0.5 && generalFeedbackScore >= 500
                && descriptionScore >= 4.5 && communicationScore >= 4.5
                && deliverySpeedScore >= 4.5 && negativePercent < 5);
    }

    public Float getAge() {
        return age;
    }

    /**
     * Precondition: age is non-null, since it is unboxed without a check. Negative ages return the
     * unknown text.
     */
    public String getAgeDescription(Resources resources) {
        if (age >= 1) {
            // Only the whole part of age is shown. For example, 2.7 gives age_high_one + "2" +
            // age_high_two_l, while 1.4 picks age_high_two_g because intValue is 1.
            String yearsPart = resources.getString(age.intValue() == 1 ? R.string.age_high_two_g : R.string.age_high_two_l);
            return resources.getString(R.string.age_high_one) + age.intValue() + yearsPart;
        }
        if (age >= 0.75) {
            return resources.getString(R.string.age_medium_good);
        }
        if (age >= 0.5) {
            return resources.getString(R.string.age_medium_bad);
        }
        if (age >= 0) {
            return resources.getString(R.string.age_low);
        }
        return resources.getString(R.string.age_unknown);
    }

    /**
     * Unlike the description method, this handles a null age by returning the unknown circle.
     * Negative values also return the unknown circle.
     */
    public int getAgeIcon() {
        if (age == null) {
            return R.drawable.ic_circle_unknown;
        }
        if (age >= 1) {
            return R.drawable.ic_circle_good;
        }
        if (age >= 0.75) {
            return R.drawable.ic_circle_neutral_good;
        }
        if (age >= 0.5) {
            return R.drawable.ic_circle_neutral_bad;
        }
        if (age >= 0) {
            return R.drawable.ic_circle_bad;
        }
        return R.drawable.ic_circle_unknown;
    }

    public Float getCommunicationScore() {
        return communicationScore;
    }

    /**
     * Precondition: communicationScore is non-null. The bands match getCommunicationScoreRating,
     * but a negative score maps to the unknown text.
     */
    public String getCommunicationScoreDescription(Resources resources) {
        if (communicationScore >= 4.5) {
            return resources.getString(R.string.communication_high);
        }
        if (communicationScore >= 4) {
            return resources.getString(R.string.communication_medium_good);
        }
        if (communicationScore >= 3.8f) {
            return resources.getString(R.string.communication_medium_bad);
        }
        if (communicationScore >= 0) {
            return resources.getString(R.string.communication_low);
        }
        return resources.getString(R.string.communication_unknown);
    }

    /**
     * Null-safe counterpart of the description method, with the same bands. Null and negative
     * scores both give the unknown circle.
     */
    public int getCommunicationScoreIcon() {
        if (communicationScore == null) {
            return R.drawable.ic_circle_unknown;
        }
        if (communicationScore >= 4.5) {
            return R.drawable.ic_circle_good;
        }
        if (communicationScore >= 4) {
            return R.drawable.ic_circle_neutral_good;
        }
        if (communicationScore >= 3.8f) {
            return R.drawable.ic_circle_neutral_bad;
        }
        if (communicationScore >= 0) {
            return R.drawable.ic_circle_bad;
        }
        return R.drawable.ic_circle_unknown;
    }

    public Float getDeliverySpeedScore() {
        return deliverySpeedScore;
    }

    /**
     * Precondition: deliverySpeedScore is non-null. The bands are 4.5, 4 and 3.8f, and negatives
     * return the unknown text.
     */
    public String getDeliverySpeedScoreDescription(Resources resources) {
        if (deliverySpeedScore >= 4.5) {
            return resources.getString(R.string.shipping_speed_high);
        }
        if (deliverySpeedScore >= 4) {
            return resources.getString(R.string.shipping_speed_medium_good);
        }
        if (deliverySpeedScore >= 3.8f) {
            return resources.getString(R.string.shipping_speed_medium_bad);
        }
        if (deliverySpeedScore >= 0) {
            return resources.getString(R.string.shipping_speed_low);
        }
        return resources.getString(R.string.shipping_speed_unknown);
    }

    public int getDeliverySpeedScoreIcon() {
        if (deliverySpeedScore == null) {
            return R.drawable.ic_circle_unknown;
        }
        if (deliverySpeedScore >= 4.5) {
            return R.drawable.ic_circle_good;
        }
        if (deliverySpeedScore >= 4) {
            return R.drawable.ic_circle_neutral_good;
        }
        if (deliverySpeedScore >= 3.8f) {
            return R.drawable.ic_circle_neutral_bad;
        }
        if (deliverySpeedScore >= 0) {
            return R.drawable.ic_circle_bad;
        }
        return R.drawable.ic_circle_unknown;
    }

    public Float getDescriptionScore() {
        return descriptionScore;
    }

    /**
     * Precondition: descriptionScore is non-null. It follows the same 4.5, 4 and 3.8f bands as the
     * other score descriptions.
     */
    public String getDescriptionScoreDescription(Resources resources) {
        if (descriptionScore >= 4.5) {
            return resources.getString(R.string.item_as_described_high);
        }
        if (descriptionScore >= 4) {
            return resources.getString(R.string.item_as_described_medium_good);
        }
        if (descriptionScore >= 3.8f) {
            return resources.getString(R.string.item_as_described_medium_bad);
        }
        if (descriptionScore >= 0) {
            return resources.getString(R.string.item_as_described_low);
        }
        return resources.getString(R.string.item_as_described_unknown);
    }

    public int getDescriptionScoreIcon() {
        if (descriptionScore == null) {
            return R.drawable.ic_circle_unknown;
        }
        if (descriptionScore >= 4.5) {
            return R.drawable.ic_circle_good;
        }
        if (descriptionScore >= 4) {
            return R.drawable.ic_circle_neutral_good;
        }
        if (descriptionScore >= 3.8f) {
            return R.drawable.ic_circle_neutral_bad;
        }
        if (descriptionScore >= 0) {
            return R.drawable.ic_circle_bad;
        }
        return R.drawable.ic_circle_unknown;
    }

    /**
     * Appends the raw count to the band text. For example, 650 gives rating_medium_good + "
     * (650)". Null and negative counts return rating_unknown without a number.
     */
    public String getFeedbackScoreDescription(Resources resources) {
        if (generalFeedbackScore == null) {
            return resources.getString(R.string.rating_unknown);
        }
        if (generalFeedbackScore >= 1100) {
            return resources.getString(R.string.rating_high) + " (" + generalFeedbackScore + ")";
        }
        if (generalFeedbackScore >= 500) {
            return resources.getString(R.string.rating_medium_good) + " (" + generalFeedbackScore + ")";
        }
        if (generalFeedbackScore >= 300) {
            return resources.getString(R.string.rating_medium_bad) + " (" + generalFeedbackScore + ")";
        }
        if (generalFeedbackScore >= 0) {
            return resources.getString(R.string.rating_low) + " (" + generalFeedbackScore + ")";
        }
        return resources.getString(R.string.rating_unknown);
    }

    public Long getGeneralFeedbackScore() {
        return generalFeedbackScore;
    }

    /**
     * Returns a boxed Integer, unlike the other icon getters which return int. It uses the same
     * 1100, 500 and 300 bands as the rating.
     */
    public Integer getGeneralFeedbackScoreIcon() {
        if (generalFeedbackScore == null) {
            return R.drawable.ic_circle_unknown;
        }
        if (generalFeedbackScore >= 1100) {
            return R.drawable.ic_circle_good;
        }
        if (generalFeedbackScore >= 500) {
            return R.drawable.ic_circle_neutral_good;
        }
        if (generalFeedbackScore >= 300) {
            return R.drawable.ic_circle_neutral_bad;
        }
        if (generalFeedbackScore >= 0) {
            return R.drawable.ic_circle_bad;
        }
        return R.drawable.ic_circle_unknown;
    }

    /**
     * A non-null cache is returned as is, even if setters have changed the inputs since it was
     * computed.
     */
    public Float getGeneralScore() {
        if (mGeneralScore == null) {
            calculateGeneralScore();
        }
        return mGeneralScore;
    }

    public String getGeneralScoreString(Resources resources) {
        Float generalScore = getGeneralScore();
        // A null feedback count does not trigger the unknown text here, so a seller with no count
        // but all other inputs still gets a percentage.
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return resources.getString(R.string.seller_unknown_rating_text);
        }
        // intValue truncates toward zero. A computed score is already whole after rounding, so
        // 87.0 prints as "87%". A score set through setmGeneralScore, such as 87.9, would print
        // "87%".
        return generalScore.intValue() + "%";
    }

    public String getId() {
        return id;
    }

    /**
     * Score bands of 90, 70 and 50 choose smile levels 4 down to 1. A young seller's fixed 70
     * therefore lands on ic_smile_3.
     */
    public int getMainIcon() {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return R.drawable.ic_smile_0;
        }
        if (generalScore >= 90) {
            return R.drawable.ic_smile_4;
        }
        if (generalScore >= 70) {
            return R.drawable.ic_smile_3;
        }
        if (generalScore >= 50) {
            return R.drawable.ic_smile_2;
        }
        if (generalScore >= 0) {
            return R.drawable.ic_smile_1;
        }
        return R.drawable.ic_smile_0;
    }

    /**
     * Same gate and bands as getMainIcon, returning the large seller drawables.
     */
    public int getMainIconBig() {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return R.drawable.ic_seller_0_big;
        }
        if (generalScore >= 90) {
            return R.drawable.ic_seller_4_big;
        }
        if (generalScore >= 70) {
            return R.drawable.ic_seller_3_big;
        }
        if (generalScore >= 50) {
            return R.drawable.ic_seller_2_big;
        }
        if (generalScore >= 0) {
            return R.drawable.ic_seller_1_big;
        }
        return R.drawable.ic_seller_0_big;
    }

    /**
     * Same gate and bands as getMainIcon, returning the inactive smile drawables.
     */
    public int getMainIconInactive() {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return R.drawable.ic_smile_0_inactive;
        }
        if (generalScore >= 90) {
            return R.drawable.ic_smile_4_inactive;
        }
        if (generalScore >= 70) {
            return R.drawable.ic_smile_3_inactive;
        }
        if (generalScore >= 50) {
            return R.drawable.ic_smile_2_inactive;
        }
        if (generalScore >= 0) {
            return R.drawable.ic_smile_1_inactive;
        }
        return R.drawable.ic_smile_0_inactive;
    }

    public Long getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(Long storeNum) {
        this.storeNum = storeNum;
    }

    public Float getNegativePercent() {
        return negativePercent;
    }

    /**
     * Precondition: negativePercent is non-null. The value is formatted with Locale.US so the
     * decimal separator is always a dot. For example, 3.456 gives "3.46" followed by the
     * medium_good text. Negative values skip every range and return the unknown text.
     */
    public String getNegativePercentDescription(Resources resources) {
        if (negativePercent >= 0 && negativePercent < 2) {
            return String.format(Locale.US, "%.2f", negativePercent) + resources.getString(R.string.percentage_of_dissatisfied_high);
        }
        if (negativePercent >= 2 && negativePercent < 5) {
            return String.format(Locale.US, "%.2f", negativePercent) + resources.getString(R.string.percentage_of_dissatisfied_medium_good);
        }
        if (negativePercent >= 5 && negativePercent < 10) {
            return String.format(Locale.US, "%.2f", negativePercent) + resources.getString(R.string.percentage_of_dissatisfied_medium_bad);
        }
        if (negativePercent >= 10) {
            return String.format(Locale.US, "%.2f", negativePercent) + resources.getString(R.string.percentage_of_dissatisfied_low);
        }
        return resources.getString(R.string.percentage_of_dissatisfied_unknown);
    }

    /**
     * Null gives the unknown circle, but negative values fall through to the good circle, matching
     * getNegativePercentRating rather than the description method.
     */
    public int getNegativePercentIcon() {
        if (negativePercent == null) {
            return R.drawable.ic_circle_unknown;
        }
        if (negativePercent >= 10) {
            return R.drawable.ic_circle_bad;
        }
        if (negativePercent >= 5) {
            return R.drawable.ic_circle_neutral_bad;
        }
        if (negativePercent >= 2) {
            return R.drawable.ic_circle_neutral_good;
        }
        return R.drawable.ic_circle_good;
    }

    public String getReliabilityLevelDesc(Resources resources) {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return resources.getString(R.string.desc_reliability_level_unknown);
        }
        // The young check comes before the score bands, so a young seller (score 70) gets the
        // young description instead of the medium-good one.
        if (isYoung()) {
            return resources.getString(R.string.desc_reliability_level_young);
        } else if (generalScore >= 90) {
            return resources.getString(R.string.desc_reliability_level_high);
        }
        if (generalScore >= 70) {
            return resources.getString(R.string.desc_reliability_level_medium_good);
        }
        if (generalScore >= 50) {
            return resources.getString(R.string.desc_reliability_level_medium_bad);
        }
        if (generalScore >= 0) {
            return resources.getString(R.string.desc_reliability_level_low);
        }
        return resources.getString(R.string.desc_reliability_level_unknown);
    }

    public String getReliabilityLevelTitle(Resources resources) {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return resources.getString(R.string.title_reliability_level_unknown);
        }
        if (generalScore >= 90) {
            // Math.round on a Float returns an int, which is passed as the format argument of the
            // string resource. For example, a score of 92 fills in "92".
            return resources.getString(R.string.title_reliability_level_high, String.valueOf(Math.round(generalScore)));
        }
        if (generalScore >= 0) {
            return resources.getString(R.string.title_reliability_level, String.valueOf(Math.round(generalScore)));
        }
        return resources.getString(R.string.title_reliability_level_unknown);
    }

    public int getSellerColor() {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return R.color.purple_01_active;
        }
        // The 90 and 70 bands share the green colour, so a change here only splits the colour if
        // the resources differ.
        if (generalScore >= 90) {
            return R.color.green_01_active;
        }
        if (generalScore >= 70) {
            return R.color.green_01_active;
        }
        if (generalScore >= 50) {
            return R.color.orange_01_active;
        }
        if (generalScore >= 0) {
            return R.color.red_01_active;
        }
        return R.color.purple_01_active;
    }

    /**
     * Inactive twin of getSellerColor, with the same gate and bands.
     */
    public int getSellerColorInactive() {
        Float generalScore = getGeneralScore();
        if (generalScore == null || (generalFeedbackScore != null && generalFeedbackScore < 10)) {
            return R.color.purple_01_inactive;
        }
        if (generalScore >= 90) {
            return R.color.green_01_inactive;
        }
        if (generalScore >= 70) {
            return R.color.green_01_inactive;
        }
        if (generalScore >= 50) {
            return R.color.orange_01_inactive;
        }
        if (generalScore >= 0) {
            return R.color.red_01_inactive;
        }
        return R.color.purple_01_inactive;
    }

    public Long getSellerSince() {
        return sellerSince;
    }

    public String getTitle() {
        return title;
    }

    /**
     * None of these setters clear mGeneralScore. After the score has been cached, call
     * setmGeneralScore(null) if a changed input should affect it.
     */
    public void setAge(Float age) {
        this.age = age;
    }

    public void setCommunicationScore(Float communicationScore) {
        this.communicationScore = communicationScore;
    }

    public void setDeliverySpeedScore(Float deliverySpeedScore) {
        this.deliverySpeedScore = deliverySpeedScore;
    }

    public void setDescriptionScore(Float descriptionScore) {
        this.descriptionScore = descriptionScore;
    }

    public void setGeneralFeedbackScore(Long generalFeedbackScore) {
        this.generalFeedbackScore = generalFeedbackScore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSellerSince(Long sellerSince) {
        this.sellerSince = sellerSince;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNegativePercent(Float negativePercent) {
        this.negativePercent = negativePercent;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor below.
     */
    public static final Creator<SellerViewModel> CREATOR = new Creator<SellerViewModel>() {
        @Override
        public SellerViewModel createFromParcel(Parcel in) {
            return new SellerViewModel(in);
        }

        @Override
        public SellerViewModel[] newArray(int size) {
            return new SellerViewModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: two strings, then nine fields, each
     * preceded by a 0/1 presence byte. Reordering either side would shift every later read.
     */
    protected SellerViewModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        if (in.readByte() == 0) {
            age = null;
        } else {
            age = in.readFloat();
        }
        if (in.readByte() == 0) {
            sellerSince = null;
        } else {
            sellerSince = in.readLong();
        }
        if (in.readByte() == 0) {
            generalFeedbackScore = null;
        } else {
            generalFeedbackScore = in.readLong();
        }
        if (in.readByte() == 0) {
            negativePercent = null;
        } else {
            negativePercent = in.readFloat();
        }
        if (in.readByte() == 0) {
            descriptionScore = null;
        } else {
            descriptionScore = in.readFloat();
        }
        if (in.readByte() == 0) {
            communicationScore = null;
        } else {
            communicationScore = in.readFloat();
        }
        if (in.readByte() == 0) {
            deliverySpeedScore = null;
        } else {
            deliverySpeedScore = in.readFloat();
        }
        // Restoring the cached score means the receiver keeps the sender's value and does not
        // recompute it.
        if (in.readByte() == 0) {
            mGeneralScore = null;
        } else {
            mGeneralScore = in.readFloat();
        }
        if (in.readByte() == 0) {
            storeNum = null;
        } else {
            storeNum = in.readLong();
        }
    }

    /**
     * The object holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a 0 byte for null, or a 1 byte followed by the value, for each nullable field. The
     * field order must stay identical to the Parcel constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);

        if (age == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(age);
        }
        if (sellerSince == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sellerSince);
        }
        if (generalFeedbackScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(generalFeedbackScore);
        }
        if (negativePercent == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(negativePercent);
        }
        if (descriptionScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(descriptionScore);
        }
        if (communicationScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(communicationScore);
        }
        if (deliverySpeedScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(deliverySpeedScore);
        }
        if (mGeneralScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(mGeneralScore);
        }
        if (storeNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(storeNum);
        }
    }

    public Float getmGeneralScore() {
        return mGeneralScore;
    }

    /**
     * Passing null clears the cache, so the next getGeneralScore recomputes from the current
     * fields. A non-null value is used as is by every score-based display method.
     */
    public void setmGeneralScore(Float mGeneralScore) {
        this.mGeneralScore = mGeneralScore;
    }
}

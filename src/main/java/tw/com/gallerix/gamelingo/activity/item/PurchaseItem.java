/*
 * Holds one subscription offer copied from a Play Billing SkuDetails and turns its raw fields into
 * display text. InAppBillingHelper.genPurchaseItemList fills it through the setters, and the
 * getters format periods and prices each time they are called, using string resources from the
 * application context. A period string in the billing library's ISO 8601 form, such as "P1W" or
 * "P6M", is split into its digits and a unit word. Setting the introductory price also fixes the
 * introductory flag and the discount text, reading micro amounts from the SkuDetails passed in.
 */
package tw.com.gallerix.gamelingo.activity.item;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.GlobalApplication;

public class PurchaseItem {
    private static String TAG = "PurchaseItem";
    private String sku;
    private String introductoryPrice;
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    private String introductoryPeriod;
    private String discountPercentage;
    private int listPosition;
    private String originalPrice;
    private boolean isHasIntroductoryPrice;
    private String priceCurrencyCode;

    /**
     * Returns "" when no trial is set. Otherwise it joins the number, the unit and the trial
     * suffix resource: "P3D" gives "3", the plural days string, then the suffix.
     */
    public String getFreeTrialPeriod() {
        String r = "";
        if (this.freeTrialPeriod != null && !this.freeTrialPeriod.equals("")) {
            String period = genPeriod(this.freeTrialPeriod);
            String periodUnit = " " + genPeriodUnit(this.freeTrialPeriod, isPlural(period));
            r = period + periodUnit + " " + GlobalApplication.getAppContext().getResources().getString(R.string.freeTrialPeriod1);
        }
        return r;
    }

    /**
     * Null counts as singular. Otherwise the text must be digits only, because Integer.valueOf
     * throws on anything else. Only values above 1 are plural, so "0" and "1" take the singular
     * unit.
     */
    private boolean isPlural(String period) {
        if (period == null){
            return false;
        }
        int href=Integer.valueOf(period);
        if (href > 1){
            return true;
        } else {
            return false;
        }
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getIntroductoryPeriod() {
        return introductoryPeriod;
    }

    public void setIntroductoryPeriod(String introductoryPeriod) {
        this.introductoryPeriod = introductoryPeriod;
    }

    /**
     * Parses the period like the trial period but adds no suffix: "P6M" gives "6" followed by the
     * plural months string.
     */
    public String getSubscriptionPeriod() {
        String r = "";
        if (this.subscriptionPeriod != null && !this.subscriptionPeriod.equals("")) {
            String period = genPeriod(this.subscriptionPeriod);
            String periodUnit = " " + genPeriodUnit(this.subscriptionPeriod, isPlural(period));
            r = period + periodUnit;
            Log.v(TAG,"result:" + r);
        }

        return r;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    /**
     * originalPrice must be set before this is called. Every ".00" is removed and the currency
     * code is put in front, so "150.00" with code "TWD" reads "TWD150".
     */
    public String getOriginalPrice() {
        String r = this.originalPrice.replace(".00", "");
        r = getPriceCurrencyCode() + r;
        return r;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getIntroductoryPrice() {
        String r = this.introductoryPrice;
        r = r.replace(".00","");
        r = getPriceCurrencyCode() + r;
        // Both sides carry the same prefix, so an input that is empty after ".00" is removed
        // yields "". This holds for any currency code, even null, where both sides read "null".
        if (r.equals(getPriceCurrencyCode() + "")) {
            r = "";
        }
        return r;
    }

    /**
     * Derives the introductory flag and the discount text from the price just stored. skuDetails
     * is only read, for its micro amounts, when a non-empty price remains.
     */
    public void setIntroductoryPrice(String introductoryPrice, SkuDetails skuDetails) {
        this.introductoryPrice = introductoryPrice;
        if (getIntroductoryPrice().equals("")){
            setHasIntroductoryPrice(false);
            setDiscountPercentage("");
        } else {
            setHasIntroductoryPrice(true);
            setDiscountPercentage(GlobalApplication.getAppContext().getResources().getString(R.string.newMemberHas) + " " + calculateDiscount(skuDetails) + "%" + GlobalApplication.getAppContext().getResources().getString(R.string.discount));
        }
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discount) {
        // Strips ".00" so that a calculated "40.00" is shown as "40".
        this.discountPercentage = discount.replace(".00", "");
    }

    public boolean isHasIntroductoryPrice() {
        return isHasIntroductoryPrice;
    }

    public void setHasIntroductoryPrice(boolean hasIntroductoryPrice) {
        isHasIntroductoryPrice = hasIntroductoryPrice;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    /**
     * Computes the discount percent from micro amounts. An original of 150,000,000 and an
     * introductory price of 90,000,000 give a gap of 60,000,000, then 0.40 after dividing to two
     * decimals rounded half up, then "40.00" after multiplying by 100. An original amount of zero
     * makes divide throw ArithmeticException.
     */
    private String calculateDiscount(SkuDetails skuDetails){
        String r = "";
        long longIntroductoryPrice = skuDetails.getIntroductoryPriceAmountMicros();
        Log.v(TAG,"getIntroductoryPriceAmountMicros:" + longIntroductoryPrice);
        long longOriginalPrice = skuDetails.getOriginalPriceAmountMicros();
        Log.v(TAG,"getOriginalPriceAmountMicros:" + longOriginalPrice);
        long longGap = longOriginalPrice - longIntroductoryPrice ;
        Log.v(TAG,"gap:" + longGap);
        BigDecimal gap = BigDecimal.valueOf(longGap);
        Log.v(TAG,"gapD:" + gap.toString());
        BigDecimal originalPrice = BigDecimal.valueOf(longOriginalPrice);
        Log.v(TAG,"originalPriceD:" + originalPrice.toString());
        BigDecimal discountBigD = gap.divide(originalPrice,2,RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
        Log.v(TAG,"discountLong:" + discountBigD.toString());
        r = discountBigD.toString();
        return r;
    }

    /**
     * Picks the unit from the first letter found in the lowercased period, checked in the order w,
     * m, d, y. Only months and days have plural strings, and no match gives "".
     */
    private String genPeriodUnit(String period, boolean isPlural){
        String r = "";

        if (period.toLowerCase().contains("w")){
            r = GlobalApplication.getAppContext().getResources().getString(R.string.week);
        } else if (period.toLowerCase().contains("m")){
            if (isPlural){
                r = GlobalApplication.getAppContext().getResources().getString(R.string.months);
            } else {
                r = GlobalApplication.getAppContext().getResources().getString(R.string.month);
            }
        } else if (period.toLowerCase().contains("d")){
            if (isPlural){
                r = GlobalApplication.getAppContext().getResources().getString(R.string.days);
            } else {
                r = GlobalApplication.getAppContext().getResources().getString(R.string.day);
            }
        } else if (period.toLowerCase().contains("y")){
            r = GlobalApplication.getAppContext().getResources().getString(R.string.year);
        }
        return r;
    }

    /**
     * Keeps only the digits, so "P6M" becomes "6". A period holding two numbers, such as "P1Y2M",
     * would merge them into "12".
     */
    private String genPeriod(String period){
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher m = pattern.matcher(period);
        return m.replaceAll("").trim();
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}

/*
 * Turns a list of PurchaseItem objects into purchase rows. onCreateViewHolder inflates
 * purchase_item_layout into a MyViewHolder. onBindViewHolder tags the row's views with the
 * position, attaches a click that starts the billing flow for the item's SKU, and posts the text
 * filling to PurchaseActivity's UI thread. That posted work compares the tag with the item's
 * stored position, so a recycled holder is not filled with an older item. MyViewHolder's setters
 * decide per item whether the original price is struck through next to an introductory price or
 * shown alone without discount text.
 */
package tw.com.gallerix.gamelingo.activity;

import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.item.PurchaseItem;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.util.AppHelper;
import tw.com.gallerix.gamelingo.util.InAppBillingHelper;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.MyViewHolder> {

    private static String TAG = "PurchaseAdapter";

    /**
     * Must be non-null, since the constructor and getItemCount call size() on it directly;
     * positions index straight into it, so its order is the row order.
     */
    private List<PurchaseItem> purList;

    public PurchaseAdapter(List<PurchaseItem> purList) {
        this.purList = purList;
        Log.v(TAG, "this.purList.size:" + this.purList.size());

    }

    /**
     * Holds the text views of one row so binding does not look them up again. The same holder is
     * reused for different positions while scrolling, so every setter resets in one branch
     * whatever it changes in the other.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public int currentPosition;
        public TextView trialPeriod;
        public TextView subscriptionPeriod;
        public TextView originalPrice;
        public TextView introductoryPrice;
        public TextView discountPercentage;
        public TextView warning;

        public MyViewHolder(View view) {
            super(view);
            Log.v(TAG, "MyViewHolder");

            trialPeriod = view.findViewById(R.id.freeTrialPeriod);
            subscriptionPeriod = view.findViewById(R.id.subscriptionPeriod);
            originalPrice = view.findViewById(R.id.originalPrice);
            introductoryPrice = view.findViewById(R.id.introductoryPrice);
            discountPercentage = view.findViewById(R.id.discountPercentage);
            warning = view.findViewById(R.id.warning);

        }
        public void setFreeTrialPeriod(PurchaseItem pi){
            String v = pi.getFreeTrialPeriod();
            Log.v(TAG, "v:" + v);
            trialPeriod.setText(v);
        }
        public void setSubscriptionPeriod(PurchaseItem pi){
            String v = pi.getSubscriptionPeriod();
            Log.v(TAG, "v:" + v);
            subscriptionPeriod.setText(v);
        }

        /**
         * Must run after setIntroductoryPrice. For an item with no introductory price,
         * setIntroductoryPrice blanks introductoryPrice, and this method then writes the original
         * price into it. The one visible price is therefore the original price in blue, while
         * originalPrice itself is hidden.
         */
        public void setOriginalPrice(PurchaseItem pi){
            GlobalApplication.getAppContext().getResources();
            String v = pi.getOriginalPrice();
            originalPrice.setText(v);
            if(pi.isHasIntroductoryPrice()==true) {
                introductoryPrice.setTextColor(ContextCompat.getColor(GlobalApplication.getAppContext(),R.color.colorLingoBlue));
                originalPrice.setTextColor(ContextCompat.getColor(GlobalApplication.getAppContext(),R.color.colorLingoGray));
                Paint paint = originalPrice.getPaint();
                {
                    // setFlags replaces the whole flag set, so strike-through is the only flag
                    // until setAntiAlias adds anti-aliasing back.
                    paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//刪除線
                    paint.setAntiAlias(true);               //抗鋸齒
                }
                originalPrice.setVisibility(View.VISIBLE);
                warning.setVisibility(View.VISIBLE);
            }else{
                introductoryPrice.setText(v);
                introductoryPrice.setTextColor(ContextCompat.getColor(GlobalApplication.getAppContext(),R.color.colorLingoBlue));
                originalPrice.setTextColor(ContextCompat.getColor(GlobalApplication.getAppContext(),R.color.colorLingoBlue));
                Paint paint = originalPrice.getPaint();
                {
                    // Resetting the flags to ANTI_ALIAS_FLAG removes any strike-through left by an
                    // earlier item bound to this recycled holder; without it a plain price could
                    // appear crossed out.
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    paint.setAntiAlias(true);               //抗鋸齒
                }
                originalPrice.setVisibility(View.INVISIBLE);
                // The warning is shown only alongside an introductory price and hidden otherwise,
                // again so a recycled holder does not keep it.
                warning.setVisibility(View.INVISIBLE);
            }

        }
        /**
         * Both branches leave the view visible; the empty text in the no-introductory-price case
         * is overwritten by setOriginalPrice with the original price.
         */
        public void setIntroductoryPrice(PurchaseItem pi){
            Log.v(TAG, "pi.isHasIntroductoryPrice()" + pi.isHasIntroductoryPrice());
            if(pi.isHasIntroductoryPrice() ==true) {
                introductoryPrice.setText(pi.getIntroductoryPrice());
                introductoryPrice.setVisibility(View.VISIBLE);
            }else{
                introductoryPrice.setText("");
                introductoryPrice.setVisibility(View.VISIBLE);
            }

        }
        /**
         * Unlike the introductory price view, the discount view is set to GONE when there is no
         * introductory price, so it takes no space in the row.
         */
        public void setDiscountPercentage(PurchaseItem pi){
            Log.v(TAG, "pi.isHasIntroductoryPrice()" + pi.isHasIntroductoryPrice());
            if(pi.isHasIntroductoryPrice() ==true) {
                discountPercentage.setText(pi.getDiscountPercentage());
                discountPercentage.setVisibility(View.VISIBLE);
            }else{
                discountPercentage.setText("");
                discountPercentage.setVisibility(View.GONE);
            }
        }

    }






    //3.創建ViewHolder(這功能必須實現它，這個內部類是重寫方法RecyclerView.Adapter類中抽象的對象。)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.v(TAG, "onCreateViewHolder");

        // Inflating with attachToRoot false lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_item_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v);


        return vh;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Log.v(TAG, "onBindViewHolder:" + position);

            holder.currentPosition = position;
            new AppHelper();


            final PurchaseItem pi = purList.get(position);
            // The item records the position it was last bound at; the posted runnable compares
            // this value with the holder's tag.
            pi.setListPosition(position);
            Log.v(TAG, "[CHECK 1]pi.getListPosition(): " + pi.getListPosition());



            Log.v(TAG, "[CHECK 1]holder.trialPeriod: " + holder.trialPeriod);
            // The tag on trialPeriod is the one the later check reads; the other views are tagged
            // the same way.
            holder.trialPeriod.setTag(position);
            holder.subscriptionPeriod.setTag(position);
            holder.originalPrice.setTag(position);
            holder.introductoryPrice.setTag(position);
            holder.discountPercentage.setTag(position);

            // Each binding replaces the listener from the holder's previous binding and captures
            // this binding's position, so a tap opens billing for the item the row currently
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.v(TAG, "onClick:" + position);

                    // Looks up SkuDetails by the item's SKU in MainActivity's billing helper and
                    // passes them to launchBillingFlow; if MainActivity has no instance, the tap
                    // does nothing.
                    if(purList!= null && MainActivity.getInstance()!=null){
                        PurchaseItem pi = purList.get(position);
                        InAppBillingHelper inAppBillingHelper = MainActivity.getInstance().getInAppBillingHelper();
                        SkuDetails sd = MainActivity.getInstance().getInAppBillingHelper().getSkuDetails(pi.getSku());
                        Log.v(TAG, "getSubscriptionPeriod:" + sd.getSku());
                        inAppBillingHelper.launchBillingFlow(sd);
                    }
                }
            });


            // Going through a new thread makes the filling happen after onBindViewHolder returns,
            // on PurchaseActivity's UI thread. Example: a holder bound at position 2 and then
            // rebound at position 5 before the first runnable runs carries tag 5, while the first
            // runnable's item still holds list position 2, so only the second runnable fills the
            // views.
            Thread tx = new Thread(new Runnable() {
                public void run() {
                    PurchaseActivity.getInstance().runOnUiThread(new Runnable() {
                        public void run() {




                            Log.v(TAG, "  holder.trialPeriod.getTag():" + holder.trialPeriod.getTag());
                            Log.v(TAG, "  pi.getListPosition():" + pi.getListPosition());
                            // Only fill the views if the holder has not been rebound to another position
                            if( (Integer)holder.trialPeriod.getTag() == pi.getListPosition() ){

                                Log.v(TAG, "設定trialPeriod為:" + pi.getFreeTrialPeriod());
                                Log.v(TAG, "getDiscountPercentage:" + pi.getDiscountPercentage());
                                Log.v(TAG, "getIntroductoryPrice:" + pi.getIntroductoryPrice());
                                Log.v(TAG, "getOriginalPrice:" + pi.getOriginalPrice());
                                Log.v(TAG, "getSubscriptionPeriod:" + pi.getSubscriptionPeriod());

                                // setIntroductoryPrice must come before setOriginalPrice, because
                                // setOriginalPrice writes into introductoryPrice when there is no
                                // introductory price.
                                holder.setFreeTrialPeriod(pi);
                                holder.setDiscountPercentage(pi);
                                holder.setIntroductoryPrice(pi);
                                holder.setOriginalPrice(pi);
                                holder.setSubscriptionPeriod(pi);


                            }


                        }

                    });
                }
            });
            tx.start();



    }

    @Override
    public int getItemCount() {
        Log.v(TAG, "getItemCount:" + purList.size());
        // The row count is the current size of the list passed to the constructor;
        // PurchaseActivity supplies new data by building a new adapter.
        return purList.size();
    }
}

/*
 * Shows the subscription purchase screen: onCreate inflates the layout and hands setup to
 * initProcess, which shows a progress bar, wires the toolbar's up button and fills a bottom text
 * view with two HTML links built from Config. It then asks MainActivity's billing helper for SKU
 * details. When a non-null list comes back, a background thread builds PurchaseItem objects into a
 * PurchaseAdapter and posts to the UI thread to attach it and hide the progress bar. The static
 * instance lets PurchaseAdapter post its row updates onto this activity's UI thread.
 */
package tw.com.gallerix.gamelingo.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.item.PurchaseItem;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.util.AppHelper;
import tw.com.gallerix.gamelingo.util.InAppBillingHelper;

public class PurchaseActivity extends AppCompatActivity {
    private static String TAG = "PurchaseActivity";
    /**
     * Set in initProcess and never cleared in this class; PurchaseAdapter calls getInstance() to
     * run its view updates, so it is null until this activity has been created.
     */
    private static PurchaseActivity mInstance = null;
    public static PurchaseActivity getInstance(){
        return mInstance;
    }

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    //自訂的adapter
    private RecyclerView.Adapter mAdapter;

    private ProgressBar mProgress;
    private TextView purchaseBottomLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase);

        Log.v(TAG, "PurchaseActivity");

        initProcess();

    }
    
    private void initProcess(){

        Log.v(TAG, "initProcess");
        // Assigned before any adapter exists, so PurchaseAdapter.onBindViewHolder can reach this
        // activity through getInstance() when it posts its updates.
        mInstance = this;

        purchaseBottomLink = this.findViewById(R.id.purchase_bottom_link);

        mProgress = this.findViewById(R.id.purchase_progress);
        mProgress.bringToFront();
        // The progress bar stays visible until the adapter is attached; if MainActivity has no
        // instance or the SKU list comes back null, nothing in this class hides it.
        mProgress.setVisibility(View.VISIBLE);

        Toolbar mToolbar = findViewById(R.id.purchase_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgress.bringToFront();

        new AppHelper();

        mRecyclerView = this.findViewById(R.id.purchase_recycler_view);
        mLayoutManager = new LinearLayoutManager(PurchaseActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mProgress.bringToFront();

        String termOfService = GlobalApplication.getAppContext().getResources().getString(R.string.termOfService);
        String privacyPolicy = GlobalApplication.getAppContext().getResources().getString(R.string.privacyPolicy);
        // Html.fromHtml turns the two anchors, joined by " & ", into link spans; the movement
        // method set on the next line is what makes tapping them open the links.
        purchaseBottomLink.setText(Html.fromHtml("<a href="+Config.termsUrl+">"+termOfService+"</a>" + " & " + "<a href="+Config.privacyUrl+">"+privacyPolicy+"</a>"));
        purchaseBottomLink.setMovementMethod(LinkMovementMethod.getInstance());


        // The billing helper belongs to MainActivity, so without a live MainActivity no query is
        // made and the list stays empty.
        if(MainActivity.getInstance()!=null) {
            final InAppBillingHelper inAppBillingHelper = MainActivity.getInstance().getInAppBillingHelper();
            SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if (list != null) {
                        // The list is handed to the helper before the background thread starts, so
                        // it is already stored when genPurchaseItemList runs.
                        MainActivity.getInstance().getInAppBillingHelper().setSkuDetailsList(list);

                        // Processing and item building run off the callback's thread; only the
                        // view changes are posted back, since RecyclerView and ProgressBar must be
                        // touched on the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getInstance().onSkuDetailsResponseProcess(list, billingResult);
                                List<PurchaseItem> purList = MainActivity.getInstance().getInAppBillingHelper().genPurchaseItemList();
                                mAdapter = new PurchaseAdapter(purList);
                                PurchaseActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Attaching the adapter and hiding the progress bar happen
                                        // in the same UI-thread step, so the spinner goes away
                                        // only once rows can be drawn.
                                        mRecyclerView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                        mProgress.setVisibility(View.INVISIBLE);
                                    }
                                });

                            }
                        });
                        thread.start();
                    }

                }
            };

            inAppBillingHelper.querySkuDetails(skuDetailsResponseListener);
        }


    }
    
    @Override
    public boolean onSupportNavigateUp() {
        Log.v(TAG, "onSupportNavigateUp");
        finish();
        return true;
    }



}

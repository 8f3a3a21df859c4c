/*
 * Opens PurchaseActivity over a started MainActivity and checks what it shows when no billing
 * service answers: the action bar, a visible progress view, the terms and privacy links from
 * Config, and no product list.
 */
package tw.com.gallerix.gamelingo;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import tw.com.gallerix.gamelingo.activity.PurchaseActivity;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The purchase screen, opened by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseScreenShowsItsLinksAndNoProductsWithoutBilling() throws Exception {
        MainActivity main = TestApp.startApp();
        // MainActivity creates the billing helper, so it must exist before the purchase screen is
        // built.
        assertNotNull(main.getInAppBillingHelper());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, new Intent(main, PurchaseActivity.class)).setup().get();
        TestApp.idle();
        assertNotNull(purchase.getSupportActionBar());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.purchase_progress).getVisibility());
        // Spans are requested from 0 to 1000, past the end of the text, so every URLSpan is
        // returned; index 0 is expected to be the terms link and index 1 the privacy link.
        URLSpan[] links = ((Spanned) ((TextView) purchase.findViewById(R.id.purchase_bottom_link)).getText()).getSpans(0, 1000, URLSpan.class);
        assertEquals(Config.termsUrl, links[0].getURL());
        assertEquals(Config.privacyUrl, links[1].getURL());
        // No adapter is set while no products have arrived, so a null adapter marks the case
        // without billing.
        assertNull(((RecyclerView) purchase.findViewById(R.id.purchase_recycler_view)).getAdapter());
    }
}

/*
 * Reads the premium product's store details and ownership state and caches them in shared
 * preferences. setup must run first: it creates the preferences, the shared editor and the billing
 * helper, then starts helper setup. On success it queries inventory for the single premium SKU,
 * and queryListener receives the result asynchronously. The listener stores price, currency code,
 * title and description when details exist. It then sets isAdsDisabled and removeWatermark to the
 * ownership result, and clears the stored purchase string when the item is not owned.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.IabHelper;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.IabResult;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Inventory;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Purchase;

import java.util.Arrays;

public class InventoryChecker {
    public String premiumSku = "com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.premium";
    public String publicKey = "";
    public IabHelper iabHelper;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public PreferenceClass preferenceClass;
    /**
     * Returns without writing anything if the helper is gone or the query failed, so values cached
     * earlier stay as they were.
     */
    public IabHelper.QueryInventoryFinishedListener queryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (iabHelper == null) return;
            if (result.isFailure()) return;
            if (inv.hasDetails(premiumSku)) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString("price", inv.getSkuDetails(premiumSku).getPrice());
                editor.putString("currencycode", inv.getSkuDetails(premiumSku).getPriceCurrencyCode());
                editor.putString("title", inv.getSkuDetails(premiumSku).getTitle());
                editor.putString("description", inv.getSkuDetails(premiumSku).getDescription());
                editor.commit();
            }
            final Purchase premiumPurchase = inv.getPurchase(premiumSku);
            // Ownership needs both a purchase record for premiumSku and a true verifyPurchase
            // result; a missing purchase gives false.
            final Boolean premiumUpgraded = premiumPurchase != null && verifyPurchase(premiumPurchase);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isAdsDisabled", premiumUpgraded);
            if (premiumUpgraded) editor.putBoolean("removeWatermark", true);
            if (!premiumUpgraded) editor.putBoolean("removeWatermark", false);
            editor.commit();
            if (!premiumUpgraded) {
                // Uses the editor created in setup, not the local one above, so this write reaches
                // the same preferences through a separate editor with its own commit.
                InventoryChecker.this.editor.putString("purchase", null);
                InventoryChecker.this.editor.commit();
            }
        }
    };


    public void setup(final Context ctx) {
        preferenceClass = new PreferenceClass(ctx);
        preferences = preferenceClass.getPrefernce();
        editor = preferences.edit();
        iabHelper = new IabHelper(ctx, publicKey);
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess())
                    if (iabHelper != null) {
                        try {
                            // The true flag asks for SKU details as well as purchases; if another
                            // async operation is already running, the query is skipped and only
                            // the stack trace is printed.
                            iabHelper.queryInventoryAsync(true, Arrays.asList(
                                    premiumSku), null, queryListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
            }
        });
    }

    public boolean verifyPurchase(final Purchase purchase) {
        final String payload = purchase.getDeveloperPayload();
        return true;
    }
}

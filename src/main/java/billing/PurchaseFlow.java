/*
 * Runs the purchase side of billing for a given Activity. initBilling must be called before the
 * other methods, because it creates the preference wrapper and the billing helper and starts
 * setup; on success, setup starts an inventory query. Purchase results reach purchaseListener
 * through onActivityResult, which hands them to the helper. For the premium SKU, applyPremium sets
 * isAdsDisabled and removeWatermark to true, and a BillingUpdate intent is broadcast. Errors are
 * shown to the user as a dialog on the UI thread.
 */
package billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.IabHelper;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.IabResult;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Inventory;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Purchase;

public class PurchaseFlow {
    public String publicKey = "";
    public IabHelper iabHelper;
    public Activity activity;
    public IabHelper.QueryInventoryFinishedListener queryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (iabHelper == null) return;
            if (result.isFailure()) {
            }
        }
    };
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (iabHelper == null) return;

            if (result.isFailure()) {
                reportError("Error purchasing: " + result);
                Intent intent = new Intent("BillingUpdate");
                intent.putExtra("Billing", "BillingRemoveAds");
                activity.sendBroadcast(intent);
                return;
            } else if (!verifyPurchase(purchase)) {
                reportError("Error purchasing. Authenticity verification failed.");
                return;
            }
            // The literal equals InventoryChecker's premiumSku, so both classes act on the same
            // product; any other SKU is ignored and sends no broadcast.
            if (purchase.getSku().equals("com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.premium")) {
                applyPremium();
                Intent intent = new Intent("BillingUpdate");
                intent.putExtra("Billing", "BillingRemoveAds");
                activity.sendBroadcast(intent);
            }
        }
    };
    public PreferenceClass preferenceClass;

    public PurchaseFlow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs preferenceClass from initBilling; called earlier, it dereferences a null field. Both
     * flags are written in one commit.
     */
    public final void applyPremium() {
        Boolean success = true;
        SharedPreferences sharedPreferences = preferenceClass.getPrefernce();
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean("isAdsDisabled", success);
        preferencesEditor.putBoolean("removeWatermark", success);
        preferencesEditor.commit();
    }

    public void initBilling() {
        preferenceClass = new PreferenceClass(activity);
        iabHelper = new IabHelper(activity, publicKey);
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    if (iabHelper != null) {
                        try {
                            iabHelper.queryInventoryAsync(queryListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the helper's answer to whether it consumed this request code, so the caller can pass
     * on results it did not handle; with no helper it reports true.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null) return true;
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            return false;
        } else {
            return true;
        }
    }

    public void reportError(String errorMessage) {
        showDialog(errorMessage);
    }

    public boolean verifyPurchase(final Purchase purchase) {
        final String payload = purchase.getDeveloperPayload();
        return true;
    }

    /**
     * Posts to the UI thread so the dialog can be shown from billing callbacks on any thread; the
     * OK button has no listener and only dismisses the dialog.
     */
    public void showDialog(final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(message);
                alertDialog.setNeutralButton("OK", null);
                alertDialog.create().show();
            }
        });
    }
}

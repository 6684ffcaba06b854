// Stand-in for the billing sample's Inventory: the stand-in store lists no product details and
// holds no purchase, so the app is unpaid. Only test code fills `purchases` (to play a paid user).
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    public static final List<Purchase> purchases = new ArrayList<>();

    public boolean hasDetails(String sku) {
        return false;
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) return purchase;
        }
        return null;
    }
}

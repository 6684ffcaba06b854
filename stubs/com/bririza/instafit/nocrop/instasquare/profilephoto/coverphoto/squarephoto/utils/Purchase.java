// Stand-in for the billing sample's Purchase: one bought product.
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

public class Purchase {
    public String sku;
    public String developerPayload;

    /**
     * The sample parses signed JSON; this takes the fields directly.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}

// Stand-in for the billing sample's SkuDetails: a product's store listing.
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

/**
 * Fields stay null unless set; the sample parses them from JSON.
 */
public class SkuDetails {
    public String price;
    public String priceCurrencyCode;
    public String title;
    public String description;

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

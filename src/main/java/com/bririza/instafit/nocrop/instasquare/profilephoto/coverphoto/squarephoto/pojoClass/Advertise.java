package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass;

/**
 * Ad configuration (Gson): flag "2" = AdMob interstitial, any other flag = Facebook.
 */
public class Advertise {
    public String flag;
    public String admobIntertial;
    public String facebookIntertial;

    public String getFlag() {
        return flag;
    }

    public String getAdmobIntertial() {
        return admobIntertial;
    }

    public String getFacebookIntertial() {
        return facebookIntertial;
    }
}

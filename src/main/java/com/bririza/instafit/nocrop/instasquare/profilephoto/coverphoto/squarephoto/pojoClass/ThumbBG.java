package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass;

import java.util.ArrayList;

/**
 * The catalogue answer (Gson): {"thumbnail_bg":[{"category_name":..,"category_list":[..]}]}.
 */
public class ThumbBG {
    public ArrayList<MainBG> thumbnail_bg;

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }
}

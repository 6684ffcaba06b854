package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass;

import java.util.ArrayList;

/**
 * A sticker category of the catalogue (Gson): its name and image URLs.
 */
public class MainBG {
    public String category_name;
    public ArrayList<String> category_list;

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<String> getCategory_list() {
        return category_list;
    }
}

package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass;

import java.util.ArrayList;

/**
 * One catalogue row: a title, its image URLs and the snap gravity of its list.
 */
public class Snap {
    public int gravity;
    public String text;
    public ArrayList<String> images;

    public Snap(int gravity, String text, ArrayList<String> images) {
        this.gravity = gravity;
        this.text = text;
        this.images = images;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getBackgroundImages() {
        return images;
    }
}

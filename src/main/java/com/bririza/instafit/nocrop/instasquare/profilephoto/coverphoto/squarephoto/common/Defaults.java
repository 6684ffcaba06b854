package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common;

import android.graphics.Color;

public class Defaults {
    // colour of a blank canvas
    public static int background = Color.WHITE;
}

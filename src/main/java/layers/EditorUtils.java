/*
 * Shared editor resources: the table of text background drawables, and loaders for the slide-in
 * and slide-out animations from the bottom.
 */
package layers;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

public class EditorUtils {

    // text backgrounds in "btxt" + position order
    public static int[] textBackgrounds = {R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2,
            R.drawable.btxt3, R.drawable.btxt4, R.drawable.btxt5};

    public static Animation loadShowAnimation(Context context) {
        // AnimationUtils builds a new Animation on each call, so two callers never share one
        // animation's running state.
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    public static Animation loadHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }
}

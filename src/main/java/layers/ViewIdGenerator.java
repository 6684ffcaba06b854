/*
 * Hands out view ids, using View.generateViewId from API 17 and its own counter below that.
 */
package layers;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    public static final AtomicInteger lastUsed = new AtomicInteger( 1);

    @SuppressLint("NewApi")
    public static int generateId() {
        //This is only supported in API-17+.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

            for (;;) {
                final int result = lastUsed.get();
                int newId = result + 1;
                if (newId > 0x00FFFFFF) newId = 1;
                // Returns the value read and stores the next one, retrying if another thread
                // changed it first; for example, 5 returns 5 and stores 6, and past 0x00FFFFFF the
                // next value stored is 1.
                if (lastUsed.compareAndSet(result, newId)) return result;
            }
        }

        else {

            return View.generateViewId();

        }


    }

}

package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import app.adapter.BackgroundSelectAdapter;
import app.adapter.FontAdapter;
import app.adapter.ImageSelectAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.fragment.EditingFragment;
import app.sticker.ui.StickerFragment;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.helper.DpUtils;
import layers.BitmapUtils;
import layers.Marker;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;

import d.c.a.q.o.q;
import d.c.a.u.h_2;
import d.o.a.i_2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Main editing screen. It receives touch, overlay and sticker callbacks from the canvas, and
 * shares its sticker layer and itself through static fields.
 */
public class SquareProActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker, OnToolbarListener,
        OverlayView.OnOverlayListener, StickerView.OnStickerListener {

    /**
     * Static handle to the running screen. resetTabIconColors reads resources through it, so it
     * must be set before that method runs.
     */
    public static SquareProActivity instance;
    /**
     * Shared layer holding the StickerView and OverlayView children. The nudge, colour and font
     * methods walk these children in order.
     */
    public static RelativeLayout stickerContainer;

    public Animation slideInAnimation;
    public Animation fadeAnimation;
    public boolean cropped = false;
    public boolean hasPendingCrop = false;
    public boolean editingText = false;
    public int borderColor2 = Color.parseColor("#4149b6");
    public TextView addStickerLabel;
    public TextView addTextLabel;
    public TextView btnEffect;
    public TextView addStickerTextColorLabel;
    public TextView backgroundLabel;
    public TextView blurLabel;
    public TextView artworkLabel;
    public ImageView backgroundIconView;
    public ImageView artworkIconView;
    public ImageView blurIconView;
    public ImageView btnSwatch2;
    public ImageView btnSwatch3;
    public ImageView btnSwatch4;
    public LinearLayout backgroundPanel2;
    public LinearLayout backgroundLayout2;
    public LinearLayout secondaryPanel;
    public LinearLayout filterPanel;
    public FrameLayout backgroundSelectPanel;
    public LineColorPicker borderColorPicker;

    public ScrollView scrollView;
    public RelativeLayout canvasLayout;
    public RelativeLayout overlayPanel;
    public RelativeLayout stickerPanel;
    public RelativeLayout whiteOptionsLayout;
    public RelativeLayout colorOptionsLayout;
    public RelativeLayout borderLayout;
    public ImageView previewImage;
    public ImageView secondaryImage;
    public ImageView overlayImage2;
    public ImageButton actionButton;
    public GridLine gridLine;
    public SeekBar alphaSeekBar;
    public SeekBar stickerSeekBar;
    public SeekBar tailsSeekBar;
    public int stickerProgress;
    public View previousView;
    public Handler handler;
    public Runnable scrollRunnable;

    public BackgroundSelectAdapter canvasView;
    public ImageSelectAdapter editorController;
    public FontAdapter cropHelper;

    public float scrollTop;
    /**
     * Starts at -1.0 and is changed only through setInitialY.
     */
    public float initialY = -1.0F;

    /**
     * Set from the preview's height in createBlankCanvas. The larger of this and canvasSize bounds
     * the size of decoded images.
     */
    public float canvasHeight;
    public float canvasSize;

    /**
     * Does nothing unless a file exists at fontPath, though the filter panel is hidden either way.
     * canvasMode is not used, and canvasSource is passed on as the mode.
     */
    public final void loadCachedBackground(String ratio, String canvasMode, String canvasSource, String canvasState) {
        filterPanel.setVisibility(View.GONE);
        if (new File(fontPath).exists()) {
            d.c.a.c_2.d(this.getApplicationContext())
                    .b()
                    .a(fontPath)
                    .a(new h_2().a(true))
                    .b(new d.c.a.u.g_2<Bitmap>() {
                        @Override
                        public boolean a(q e, Object model, d.c.a.u.l.i_2<Bitmap> target, boolean isFirstResource) {
                            try {
                                // The dismiss is guarded so that a failure here cannot skip
                                // handleLoadFailure.
                                getProgressDialog(SquareProActivity.this).dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            handleLoadFailure(SquareProActivity.this);
                            return false;
                        }

                        @Override
                        public boolean a(Bitmap resource, Object model, d.c.a.u.l.i_2<Bitmap> target, d.c.a.q.a_2 dataSource, boolean isFirstResource) {
                            accessApplyAspectAndPreview(SquareProActivity.this, ratio, canvasSource, resource, canvasState);
                            return false;
                        }
                    }).M();
        }
    }

    /**
     * Only the asynchronous branch stores the loaded bitmap in sourceBitmap, which applyEffect
     * reads. The local branch passes canvasSource as the mode, while the other always passes
     * "Background".
     */
    public final void loadBackground(String ratio, String canvasMode, String canvasSource, String canvasState) {
        filterPanel.setVisibility(View.GONE);
        // A local file is decoded directly, anything else is loaded asynchronously
        if (new File(imageSource).exists()) {
            try {
                // The decode bound is the longer canvas side, e.g. 1350 for a 1080x1350 preview.
                // On IOException the preview is left unchanged.
                applyAspectAndPreview(ratio, canvasSource, DpUtils.decodeUri(Uri.parse(imageSource), this, (int) (canvasSize > canvasHeight ? canvasSize : canvasHeight)), canvasState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                d.c.a.c_2
                        .d(this.getApplicationContext())
                        .b()
                        .a(new h_2().a(true))
                        .a(canvasSource)
                        .a(
                                new h_2()
                                        .c((int) (canvasSize > canvasHeight ?
                                                canvasSize : canvasHeight))
                        )
                        .a(new d.c.a.u.l.g_2<Bitmap>() {
                            @Override
                            public void a(Bitmap bitmap, d.c.a.u.m.b_2<? super Bitmap> transition) {
                                SquareProActivity activity = SquareProActivity.this;
                                activity.sourceBitmap = bitmap;
                                accessApplyAspectAndPreview(activity, ratio, "Background", bitmap, canvasState);
                            }
                        });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a plain canvas of one colour: 720x1280 ARGB_8888 is 720*1280*4 = 3,686,400 bytes
     * before resizing. It also resets the crop, ratio, mode and source state.
     */
    public final void createBlankCanvas(int canvasColor) {
        if (backgroundLayout2.getVisibility() == View.VISIBLE) {
            backgroundLayout2.startAnimation(fadeAnimation);
            backgroundLayout2.setVisibility(View.GONE);
        }
        addStickerLabel.setVisibility(View.VISIBLE);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(canvasColor);
        try {
            // Views report 0 for width and height before layout. Any failure in this block is only
            // printed.
            canvasSize = previewImage.getWidth();
            canvasHeight = previewImage.getHeight();
            // resizeBitmap takes the height before the width.
            BitmapUtils.currentBitmap = DpUtils.resizeBitmap(bitmap,
                    (int) canvasHeight,
                    (int) canvasSize);
            hasPendingCrop = false;
            // An empty ratio makes applyAspectAndPreview skip cropping.
            aspectRatio = "";
            modeCode = "1";
            imageSource = "Temp_Path";
            setPreviewBitmap(BitmapUtils.currentBitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from borderColor2. Cancelling the dialog changes nothing.
     */
    public final void showTextColorDialog(boolean supportsAlpha) {
        k.a.a_2 dialog = new k.a.a_2(SquareProActivity.this, borderColor2, supportsAlpha, new k.a.a_2.h_2() {
            @Override
            public void a(k.a.a_2 dialog1, int newColor) {
                applyTextColor(SquareProActivity.this, newColor);
            }

            @Override
            public void a(k.a.a_2 dialog1) {

            }
        });
        dialog.i();
    }

    /**
     * Same as the text colour dialog, but applies the result as the shadow colour.
     */
    public final void showShadowColorDialog(boolean supportsAlpha) {
        k.a.a_2 dialog = new k.a.a_2(SquareProActivity.this, borderColor2, supportsAlpha, new k.a.a_2.h_2() {
            @Override
            public void a(k.a.a_2 dialog1, int newColor) {
                applyShadowColor(SquareProActivity.this, newColor);
            }

            @Override
            public void a(k.a.a_2 dialog1) {

            }
        });
        dialog.i();
    }

    public int colorIndex = 0;
    public int tailYProgress = 0;
    public String backgroundName;
    public boolean longPressed = false;
    public String backgroundDrawableName = "0";
    public View highlightedView = null;
    public String fontName = "";
    public String fontPath = "";
    public String aspectRatio;
    public String modeCode;
    public String imageSource;
    public Bitmap sourceBitmap;

    /**
     * Weak references, so this list does not keep removed fragments alive.
     */
    public List<WeakReference<Fragment>> fragments = new ArrayList<>();

    /**
     * Pops at most one back-stack entry first. With a null URI nothing else happens, and cropped
     * keeps its value. When cropped is set, the image replaces the canvas using the current
     * aspectRatio. Otherwise it opens the editing fragment and adds the image as a sticker.
     */
    public final void handlePickedImage(Intent resultIntent) {
        backgroundLayout2.setVisibility(View.GONE);
        addStickerLabel.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        Uri imageUri = i_2.b(resultIntent);

        if (imageUri != null) {
            if (cropped) {

                imageSource = "no";
                if (imageSource.equals("no")) {
                    hasPendingCrop = false;
                    modeCode = "1";
                    imageSource = "Temp_Path";
                    try {
                        if (backgroundPanel2.getVisibility() == View.GONE) {

                                backgroundPanel2.setVisibility(View.VISIBLE);
                                backgroundPanel2.startAnimation(slideInAnimation);

                        }
                        // The local imageSource, "Temp_Path" at this point, is passed as the mode,
                        // so the Texture path is not taken.
                        applyAspectAndPreview(aspectRatio, imageSource, DpUtils.decodeUri(imageUri, this, (int) (canvasSize > canvasHeight ? canvasSize : canvasHeight)), "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Any fragment already under this tag is removed, so only one editing fragment is
                // attached.
                EditingFragment prev = (EditingFragment) fm.findFragmentByTag("editing_frgm");
                if (prev != null) {
                    transaction.remove(prev);
                }
                EditingFragment fragment = EditingFragment.newInstance(imageUri);
                fragments.add(new WeakReference<Fragment>(fragment));

                transaction.add(R.id.frameContainerEditing, fragment, "editing_frgm");
                // Because this is on the back stack, the pop at the start of the next pick closes
                // it.
                transaction.addToBackStack("editing_frgm");
                try {
                    // commit throws IllegalStateException once the activity state is saved. That
                    // case is caught and printed.
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                backgroundName = "colored";
                addStickerView("", imageUri.getPath(), null);
            }
            cropped = false;
        }
    }

    public boolean stickerEditing;

    /**
     * Moves every child whose border is visible; direction must be "incrX", "decX", "incrY" or
     * "decY", and other values move nothing. The centre lines are recomputed for every child,
     * including unselected ones, so the last child in the container decides what stays shown.
     */
    public final void nudgeSelectedView(String direction) {
        int childCount = stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = stickerContainer.getChildAt(i);
            if (childView instanceof StickerView) {
                StickerView stc = (StickerView) childView;

                if (stc.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        stc.incrementX();
                    }
                    if (direction.equals("decX")) {
                        stc.decrementX();
                    }
                    if (direction.equals("incrY")) {
                        stc.incrementY();
                    }
                    if (direction.equals("decY")) {
                        stc.decrementY();
                    }
                }
            }
            if (childView instanceof OverlayView) {
                OverlayView stc = (OverlayView) childView;

                if (stc.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        stc.incrementX();
                    }
                    if (direction.equals("decX")) {
                        stc.decrementX();
                    }
                    if (direction.equals("incrY")) {
                        stc.incrementY();
                    }
                    if (direction.equals("decY")) {
                        stc.decrementY();
                    }
                }
            }
            // Centre guide lines show when the view's centre is within a pixel of the canvas centre
            float f = canvasLayout.getHeight();
            // Integer division: a 301 px wide view adds 150.
            int x2 = (int) (childView.getX() + childView.getWidth() / 2);
            int y = (int) (childView.getY() + childView.getHeight() / 2);
            float f2 = (float) x2;
            float halfWidth = canvasLayout.getWidth() / 2.0F;
            int centeredX;
            // The centre must lie strictly within 1 px of the middle. For a width of 1000 only x =
            // 500 counts; for 1001 (half 500.5), both 500 and 501 count.
            if (!(f2 <= halfWidth - 1.0F) && !(f2 >= halfWidth + 1.0F)) {
                centeredX = 1;
            } else {
                centeredX = 0;
            }
            float f3 = (float) y;
            float halfHeight = f / 2.0F;
            int centeredY;
            if (!(f3 <= halfHeight - 1.0F) && !(f3 >= halfHeight + 1.0F)) {
                centeredY = 1;
            } else {
                centeredY = 0;
            }
            if ((centeredX != 0) && (centeredY != 0)) {
                gridLine.setCenterLines(true, true);
            } else if (centeredX != 0) {
                gridLine.setCenterLines(true, false);
            } else if (centeredY != 0) {
                gridLine.setCenterLines(false, true);
            } else {
                gridLine.setCenterLines(false, false);
            }
        }
    }

    /**
     * Opens the panel that matches the touched view and hides the grid line.
     */
    public final void onPanelTouch(View view, MotionEvent motionEvent) {
        if (highlightedView != previousView) {
            backgroundPanel2.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.VISIBLE);
        }
        if (view instanceof StickerView) {
            if (stickerPanel.getVisibility() == View.GONE) {
                stickerPanel.setVisibility(View.VISIBLE);
                stickerPanel.startAnimation(slideInAnimation);
                // Deferred to a later UI-thread pass so the panel that was just shown has had a
                // chance to lay out before scrolling.
                stickerPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        SquareProActivity.this.stickerScrollView(view);
                    }
                });
            }
            // A stored progress of 0 leaves the seek bar where it is.
            int progress = this.stickerProgress;
            if (progress != 0) {
                stickerSeekBar.setProgress(progress);
            }
        }
        if (view instanceof OverlayView && overlayPanel.getVisibility() == View.GONE) {
            // The string concatenation turns a null colour type into "null", so null selects the
            // colour options.
            if (("" + ((OverlayView) view).getColorType()).equals("white")) {
                whiteOptionsLayout.setVisibility(View.VISIBLE);
                colorOptionsLayout.setVisibility(View.GONE);
            } else {
                whiteOptionsLayout.setVisibility(View.GONE);
                colorOptionsLayout.setVisibility(View.VISIBLE);
            }
            overlayPanel.setVisibility(View.VISIBLE);
            overlayPanel.startAnimation(slideInAnimation);
            overlayPanel.post(new Runnable() {
                @Override
                public void run() {
                    SquareProActivity.this.stickerScrollView(view);
                }
            });
        }
        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }
        if (backgroundPanel2.getVisibility() == View.GONE) {
            backgroundPanel2.startAnimation(fadeAnimation);
            backgroundPanel2.setVisibility(View.GONE);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the fields are not changed. An empty
     * ratio skips cropping, and any other ratio must be "W:H" with integers. For example, "4"
     * throws ArrayIndexOutOfBoundsException and "a:b" throws NumberFormatException. The result is
     * always scaled to the current canvas size. A canvasState other than "created" is treated as
     * "nonCreated".
     */
    public final void applyAspectAndPreview(String aspectRatio, String modeCode, Bitmap sourceBitmap, String canvasState) {
        if (!aspectRatio.equals("")) {
            if (aspectRatio.equals("1:1")) {
                sourceBitmap = cropToRatio(sourceBitmap, 1, 1);
            } else if (aspectRatio.equals("16:9")) {
                sourceBitmap = cropToRatio(sourceBitmap, 16, 9);
            } else if (aspectRatio.equals("9:16")) {
                sourceBitmap = cropToRatio(sourceBitmap, 9, 16);
            } else if (aspectRatio.equals("4:3")) {
                sourceBitmap = cropToRatio(sourceBitmap, 4, 3);
            } else if (aspectRatio.equals("3:4")) {
                sourceBitmap = cropToRatio(sourceBitmap, 3, 4);
            } else {
                String[] ratioParts = aspectRatio.split(":");
                sourceBitmap = cropToRatio(sourceBitmap, Integer.parseInt(ratioParts[0]),
                        Integer.parseInt(ratioParts[1]));
            }

        }
        Bitmap filteredBitmap = DpUtils.scaleBitmap(sourceBitmap, (int) canvasSize, (int) canvasHeight);
        if (canvasState.equals("created")) {
            if (modeCode.equals("Texture")) {
                // Texture mode uses tailYProgress as the texture index.
                setPreviewBitmap(BitmapUtils.applyTexture(this, tailYProgress, filteredBitmap, tailsSeekBar), "created");
            } else {
                setPreviewBitmap(filteredBitmap, "created");
            }

        } else {
            if (modeCode.equals("Texture")) {
                setPreviewBitmap(BitmapUtils.applyTexture(this, tailYProgress, filteredBitmap, tailsSeekBar), "nonCreated");
            } else {
                setPreviewBitmap(filteredBitmap, "nonCreated");
            }
        }
    }

    // Panels control
    public final void addStickerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        StickerFragment prev = (StickerFragment) fm.findFragmentByTag("sticker_main");
        if (prev != null) {
            transaction.remove(prev);
        }
        StickerFragment fragment = StickerFragment.newInstance();
        fragments.add(new WeakReference<Fragment>(fragment));
        transaction.add(R.id.frameContainerSticker, fragment, "sticker_main");
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every tab label to black.
     */
    public void resetTabTextColors() {
        addTextLabel.setTextColor(Color.parseColor("#000000"));
        btnEffect.setTextColor(Color.parseColor("#000000"));
        addStickerTextColorLabel.setTextColor(Color.parseColor("#000000"));
        backgroundLabel.setTextColor(Color.parseColor("#000000"));
        blurLabel.setTextColor(Color.parseColor("#000000"));
        artworkLabel.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Resets every tab icon tint to black, using the static instance for resources.
     */
    public void resetTabIconColors() {
        backgroundIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        artworkIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        blurIconView.setColorFilter(instance.getResources().getColor(R.color.black));
        btnSwatch2.setColorFilter(instance.getResources().getColor(R.color.black));
        btnSwatch3.setColorFilter(instance.getResources().getColor(R.color.black));
        btnSwatch4.setColorFilter(instance.getResources().getColor(R.color.black));
    }

    /**
     * Index 0 leaves the current effect bitmap unchanged. Other indices apply to sourceBitmap, so
     * it must already be loaded.
     */
    public final void applyEffect(int index) {
        if (!(index == 0)) {
            Bitmap mBitmap = BitmapUtils.applyTexture(this, index, sourceBitmap, tailsSeekBar);
            setEffectBitmap(mBitmap);

        }
    }

    /**
     * Only bordered (selected) stickers change. The alpha is read from alphaSeekBar at call time,
     * and the drawable name is reset to "0".
     */
    public final void applyStickerBgColor(int bgColor) {
        View childView;
        StickerView stc;
        int childCount = stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            childView = stickerContainer.getChildAt(i);
            if (childView instanceof StickerView) {
                stc = (StickerView) childView;
                if (stc.getBorderVisibility()) {
                    stc.setBgAlpha(alphaSeekBar.getProgress());
                    stc.setBgColor(bgColor);
                    backgroundDrawableName = "0";
                }

            }
        }
    }

    /**
     * The font is recorded even when there is no container or no sticker is selected, so later use
     * can read it.
     */
    public final void applyFontToBorders(String fontName) {
        this.fontName = fontName;
        RelativeLayout layout = stickerContainer;
        if (layout != null) {
            View childView;
            StickerView stc;
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                childView = stickerContainer.getChildAt(i);
                if (childView instanceof StickerView) {
                    stc = (StickerView) childView;
                    if (stc.getBorderVisibility()) {
                        stc.setTextFont(fontName);
                    }
                }
            }
        }
    }

    // Save Image
    public String shareImagePath;
    public File outputFile;

    // Canvas callbacks
    @Override
    public void onViewPress(View view, MotionEvent motionEvent) {
        onCanvasTouch(view, motionEvent);
    }

    @Override
    public void onViewDown(View view, MotionEvent motionEvent) {
        onPanelTouch(view, motionEvent);
    }

    @Override
    public void onViewMove(View view, MotionEvent motionEvent) {
        onCanvasTouch(view, motionEvent);
    }

    /**
     * Clears the long-press flag and cancels the pending scroll runnable, so repeated scrolling
     * stops on release.
     */
    @Override
    public void onViewRelease(View view, MotionEvent motionEvent) {
        longPressed = false;
        handler.removeCallbacks(scrollRunnable);
        onPanelTouch(view, motionEvent);
    }

    @Override
    public void onOpenTextEditor() {
        openTextEditor();
    }

    @Override
    public void onViewBorderShow(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    /**
     * If a long press is still active, the flag is set again and the scroll runnable is re-posted
     * on a later pass.
     */
    @Override
    public void onViewBorderHide(View view, MotionEvent motionEvent) {
        selectView(view, "hideboder");
        if (longPressed) {
            overlayPanel.post(new Runnable() {
                @Override
                public void run() {
                    setLongPressed(SquareProActivity.this, true);
                    getHandler(SquareProActivity.this).post(getScrollRunnable(SquareProActivity.this));
                }
            });
        }
    }

    //Set Overlay Resource
    public final void setOverlayResource(int resOverlay) {
        borderLayout.setVisibility(View.VISIBLE);
        overlayImage2.setVisibility(View.VISIBLE);
        try {
            overlayImage2.setImageBitmap(BitmapFactory.decodeResource(getResources(), resOverlay));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resOverlay, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = DpUtils.calculateInSampleSize(options.outWidth, options.outHeight, canvasLayout.getWidth() < canvasLayout.getHeight() ? canvasLayout.getWidth() :
                    canvasLayout.getHeight());
            options.inJustDecodeBounds = false;
            overlayImage2.setImageBitmap(BitmapFactory.decodeResource(getResources(), resOverlay, options2));
        }

    }

    /**
     * Static accessors let anonymous callbacks and other classes reach members. The setters return
     * the value they store.
     */
    public static void accessApplyAspectAndPreview(SquareProActivity activity, String ratio, String mode, Bitmap bitmap, String canvasState) {
        activity.applyAspectAndPreview(ratio, mode, bitmap, canvasState);
    }

    public static float setInitialY(SquareProActivity activity, float value) {
        activity.initialY = value;
        return value;
    }

    public static void accessSetOverlayResource(SquareProActivity activity, int resOverlay) {
        activity.setOverlayResource(resOverlay);
    }

    public static String setShareImagePath(SquareProActivity activity, String path) {
        activity.shareImagePath = path;
        return path;
    }

    public static void accessCreateBlankCanvas(SquareProActivity activity, int canvasColor) {
        activity.createBlankCanvas(canvasColor);
    }

    public static int setColorIndex(SquareProActivity activity, int index) {
        activity.colorIndex = index;
        return index;
    }

    public static float setScrollTop(SquareProActivity activity, float value) {
        activity.scrollTop = value;
        return value;
    }

    public static void accessApplyBackground(SquareProActivity activity, String bgName) {
        activity.applyBackground(bgName);
    }

    public static boolean setStickerEditing(SquareProActivity activity, boolean value) {
        activity.stickerEditing = value;
        return value;
    }

    public static boolean setLongPressed(SquareProActivity activity, boolean value) {
        activity.longPressed = value;
        return value;
    }

    public static void accessApplyFontToBorders(SquareProActivity activity, String fontName) {
        activity.applyFontToBorders(fontName);
    }

    public static boolean setEditingText(SquareProActivity activity, boolean value) {
        activity.editingText = value;
        return value;
    }

    public static void accessSaveImage(SquareProActivity activity, boolean share) {
        activity.saveImage(share);
    }

    public static void accessAddStickerView(SquareProActivity activity, String s, String newImagePath, Bitmap bitmap) {
        activity.addStickerView(s, newImagePath, bitmap);
    }

}

package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.DpUtils;
import layers.BitmapUtils;
import layers.Marker;
import layers.ViewIdGenerator;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.text.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.text.TextInfo;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.FitEditText;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;

import colorpicker.dialog.ColorPickerDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SquareProActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker, OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {
    /**
     * Static reference to the current activity, used when saving the thumbnail.
     */
    public static SquareProActivity instance = null;

    /**
     * Static, so the text dialog's listeners and other code reach the same canvas. Its children
     * are the stickers and overlays being edited.
     */
    public static RelativeLayout canvasLayout;

    public Bitmap sourceBitmap;

    public Animation fadeAnimation;
    public RelativeLayout colorLayout;

    public String backgroundName;

    public LinearLayout backgroundPanel;

    public Handler handler;

    public RelativeLayout imagePanelLayout;
    public LinearLayout colorPanel;

    public int backgroundAlpha = 0;

    public SeekBar alphaSeekBar;

    public RelativeLayout backgroundRelLayout;
    public RelativeLayout cropLayout;

    /**
     * Starting colour offered by the colour picker.
     */
    public int borderColor2 = Color.parseColor("#4149b6");


    public String backgroundDrawableName = "0";
    public int blurProgress = 0;
    /**
     * Blur radius for the preview background.
     */
    public int blurRadius = 12;

    public LinearLayout toolbarLayout;

    public GridLine gridLine;
    public File outputFile;

    public ImageView backgroundImage;
    public ImageView backgroundBlurImage;
    public ScrollView scrollView;

    public ImageView previewImage;
    public TextView statusText;

    public RelativeLayout previewLayout;

    /**
     * Does nothing when canvasLayout is null. Only StickerView and OverlayView children are
     * resized; any other child view is left alone.
     */
    public void updateChildrenSize(int width, int height) {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = canvasLayout.getChildAt(i2);
                if (childAt instanceof StickerView) {
                    ((StickerView) childAt).setContainerSize(width, height);
                }
                if (childAt instanceof OverlayView) {
                    ((OverlayView) childAt).setContainerSize(width, height);
                }
            }
        }
    }

    /**
     * Opens the picker starting at borderColor2. Each colour change is forwarded to applyTabIndex,
     * and a reset leaves the current colour unchanged.
     */
    public final void showColorPicker(boolean z) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, this.borderColor2, z, new ColorPickerDialog.OnColorChangeListener() {
            @Override
            public void onColorReset(ColorPickerDialog dialog) {
            }

            @Override
            public void onColorChanged(ColorPickerDialog dialog, int i2) {
                SquareProActivity.applyTabIndex(SquareProActivity.this, i2);
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Applies the background only to stickers whose border is visible. The name is stored on both
     * the view and its TextInfo so that later edits keep it.
     */
    public final void applyBackground(String imageName) {
        if (canvasLayout != null) {
            getResources().getIdentifier(imageName, "drawable", getPackageName());
            int childCount = canvasLayout.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = canvasLayout.getChildAt(i2);
                if (childAt instanceof StickerView) {
                    StickerView stickerView = (StickerView) childAt;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.setBgDrawable(imageName);
                        stickerView.setBgAlpha(this.alphaSeekBar.getProgress());
                        ((StickerView) canvasLayout.getChildAt(i2)).getTextInfo().setBgDrawable(imageName);
                        // These fields end up holding the values from the last matching sticker.
                        // They remain unchanged when no sticker is selected.
                        this.backgroundDrawableName = stickerView.getBgDrawable();
                        this.backgroundAlpha = this.alphaSeekBar.getProgress();
                    }
                }
            }
        }
    }

    /**
     * Copies the pixels into a new ARGB_8888 bitmap through an int array. This needs width ×
     * height ints of temporary memory, for example 4 MB for a 1000×1000 image, on top of the new
     * bitmap. The source config is not kept.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) throws Exception {
        int[] iArr = new int[(bitmap.getWidth() * bitmap.getHeight())];
        bitmap.getPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(iArr, 0, createBitmap.getWidth(), 0, 0, createBitmap.getWidth(), createBitmap.getHeight());
        return createBitmap;
    }

    public Bitmap cropCenter(Bitmap bitmap, int targetWidth, int targetHeight) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float scaleHeight = scaleHeight(targetWidth, targetHeight, width, height);
        float scaleWidth = scaleWidth(targetWidth, targetHeight, width, height);
        Bitmap bitmap2 = null;
        // When the width from scaleWidth is below the source width, keep a centred full-height
        // strip. For example, a source 1000 px wide with a target width of 800 starts the strip at
        // x = 100. If both dimensions shrink, the vertical crop below overwrites this one. If
        // neither dimension shrinks and they are not both equal, the result is null.
        if (scaleWidth <= width && ((double) scaleWidth) < ((double) width)) {
            bitmap2 = Bitmap.createBitmap(bitmap, (int) ((width - scaleWidth) / 2.0f), 0, (int) scaleWidth, (int) height);
        }
        if (scaleHeight <= height && ((double) scaleHeight) < ((double) height)) {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, (int) ((height - scaleHeight) / 2.0f), (int) width, (int) scaleHeight);
        }
        // The source bitmap itself, not a copy, is returned only when both computed dimensions
        // match it exactly.
        return (((double) scaleWidth) == ((double) width) && ((double) scaleHeight) == ((double) height)) ? bitmap : bitmap2;
    }

    @Override
    public void onViewTouch(View view, MotionEvent motionEvent) {
        onOverlayTouch(view, motionEvent);
    }



    /**
     * The preview layout is sized to the bitmap in raw pixels. Child stickers and overlays are
     * then given the same container size, so their positions share one coordinate space.
     */
    public final void setPreviewBitmap(Bitmap bitmap, String path) {
        this.previewLayout.getLayoutParams().width = bitmap.getWidth();
        this.previewLayout.getLayoutParams().height = bitmap.getHeight();
        this.previewLayout.postInvalidate();
        this.previewLayout.requestLayout();
        this.previewImage.setImageBitmap(bitmap);
        this.sourceBitmap = bitmap;
        // The background shows a blur of the same bitmap, using radius blurRadius, over a black
        // fill.
        this.backgroundImage.setImageBitmap(blurBitmap(this, this.sourceBitmap, this.blurRadius));
        this.backgroundImage.setBackgroundColor(Color.parseColor("#000000"));
        this.sourceBitmap = bitmap;
        updateChildrenSize(bitmap.getWidth(), bitmap.getHeight());
        // The scroll view's screen position is read two posts later, after the resized layout has
        // been measured. Reading it earlier would give the old offset.
        this.previewLayout.post(new Runnable() {
            public void run() {
                SquareProActivity.this.scrollView.post(new Runnable() {
                    public void run() {
                        int[] iArr = new int[2];
                        SquareProActivity.this.scrollView.getLocationOnScreen(iArr);
                        SquareProActivity.setScrollOffset(SquareProActivity.this, (float) iArr[1]);
                        SquareProActivity activity = SquareProActivity.this;
                        SquareProActivity.setScrollPosition(activity, SquareProActivity.getScrollOffset(activity));
                    }
                });
            }
        });
        // The extra blur layer is shown only when blurProgress is not zero.
        if (!(blurProgress == 0)) {
            backgroundBlurImage.setVisibility(View.VISIBLE);
        } else {
            backgroundBlurImage.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the current source bitmap to DCIM/Square Photo on a worker thread while a
     * non-cancelable progress dialog blocks the UI. The dialog's dismiss listener carries on with
     * the post-save steps on the UI side.
     */
    public final void saveImage(final boolean z) {
        final ProgressDialog show = new ProgressDialog(this);
        show.setMessage(getResources().getString(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.string.plzwait));
        show.setCancelable(false);
        show.show();
        final Thread thread = new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                try {
                    // Output folder under the public DCIM directory. The save stops with a toast
                    // if the folder is missing and cannot be created.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Square Photo");
                    if (!file.exists() && !file.mkdirs()) {
                        Toast.makeText(SquareProActivity.this.getApplicationContext(), SquareProActivity.this.getResources().getString(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.string.create_dir_err), 1).show();
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    // The file name is "Photo_" plus the current time in milliseconds, which keeps
                    // repeated saves from reusing a name.
                    sb.append("Photo_");
                    sb.append(System.currentTimeMillis());
                    String sb2 = sb.toString();
                    if (z) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(sb2);
                        sb3.append(".png");
                        sb2 = sb3.toString();
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(sb2);
                        sb4.append(".jpg");
                        sb2 = sb4.toString();
                    }
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(file.getPath());
                    sb5.append(File.separator);
                    sb5.append(sb2);
                    SquareProActivity.setOutputPath(SquareProActivity.this, sb5.toString());
                    File file2 = new File(SquareProActivity.getOutputPath(SquareProActivity.this));
                    try {
                        if (!file2.exists()) {
                            file2.createNewFile();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        Bitmap createBitmap = Bitmap.createBitmap(SquareProActivity.getSourceBitmap(SquareProActivity.this).getWidth(), SquareProActivity.getSourceBitmap(SquareProActivity.this).getHeight(), SquareProActivity.getSourceBitmap(SquareProActivity.this).getConfig());
                        Canvas canvas = new Canvas(createBitmap);
                        // The canvas is filled with white (-1) first, so transparent pixels in the
                        // source come out white in the saved image.
                        canvas.drawColor(-1);
                        canvas.drawBitmap(SquareProActivity.getSourceBitmap(SquareProActivity.this), 0.0f, 0.0f, null);
                        // The result of compress is stored through setSaveSuccess before the
                        // bitmap is recycled. The copy is recycled right after compressing,
                        // because only the written file is needed.
                        SquareProActivity.setSaveSuccess(SquareProActivity.this, createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream));
                        createBitmap.recycle();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        MediaScannerConnection.scanFile(SquareProActivity.this, new String[]{file2.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String str, Uri uri) {
                            }
                        });
                        // The authority must be the package name plus ".provider", matching a
                        // FileProvider declared for this app. If getUriForFile fails, the inner
                        // catch logs the error and the dialog still closes.
                        SquareProActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", FileProvider.getUriForFile(SquareProActivity.this, SquareProActivity.this.getApplicationContext().getPackageName() + ".provider", file2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog stays up for at least one extra second after the write. It is
                    // dismissed only when the outer block runs without throwing.
                    Thread.sleep(1000);
                    show.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
        thread.start();
        // The listener is set after the thread starts. Its work runs when the dialog closes, not
        // when the thread finishes.
        show.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                // The branch taken depends on isPngFormat. When it is false, a memory-error dialog
                // is shown instead of the thumbnail and ad steps.
                if (SquareProActivity.isPngFormat(SquareProActivity.this)) {
                    SquareProActivity.getDrawingLayout(SquareProActivity.this).setDrawingCacheEnabled(true);
                    // The drawing cache is copied with createBitmap before the cache is disabled,
                    // because disabling it releases the cached bitmap.
                    Bitmap createBitmap = Bitmap.createBitmap(SquareProActivity.getDrawingLayout(SquareProActivity.this).getDrawingCache());
                    SquareProActivity.getDrawingLayout(SquareProActivity.this).setDrawingCacheEnabled(false);
                    try {
                        try {
                            if (SquareProActivity.getSavedPath(SquareProActivity.this).equals("")) {
                                SquareProActivity.setFontPath(SquareProActivity.this, BitmapUtils.saveToTempFile(SquareProActivity.this.sourceBitmap));
                            }
                            SquareProActivity.setFontPath(SquareProActivity.this, BitmapUtils.saveToTempFile(SquareProActivity.this.sourceBitmap));
                            // The thumbnail is a third of the canvas size in each dimension. For
                            // example, a 1080×1080 canvas gives 360×360.
                            BitmapUtils.saveThumbnail(SquareProActivity.instance, DpUtils.scaleBitmap(createBitmap, ((int) SquareProActivity.getCanvasWidth(SquareProActivity.this)) / 3, ((int) SquareProActivity.getCanvasHeight(SquareProActivity.this)) / 3));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable ignored) {
                    }
                    SquareProActivity.this.showInterstitialAd();
                    return;
                }
                new AlertDialog.Builder(SquareProActivity.this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(BitmapUtils.getStyledString(SquareProActivity.this, Typeface.DEFAULT, com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.string.memoryerror)).setPositiveButton(BitmapUtils.getStyledString(SquareProActivity.this, Typeface.DEFAULT, com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        });
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE. The crop panel fades out only when it is currently
     * visible.
     */
    @Override
    public void hideToolbars() {
        adjustScrollPosition();
        if (this.cropLayout.getVisibility() == 0) {
            this.cropLayout.startAnimation(this.fadeAnimation);
            this.cropLayout.setVisibility(8);
        }
        if (this.imagePanelLayout.getVisibility() == 8) {
            this.imagePanelLayout.startAnimation(this.fadeAnimation);
            this.imagePanelLayout.setVisibility(8);
        }
        // The grid guide is always hidden along with the toolbars.
        this.gridLine.setVisibility(8);
    }


    /**
     * A null textInfo opens the dialog empty, and isEditingText decides whether confirming edits
     * the selected sticker or adds a new one. The dialog is not cancelable, so it closes only
     * through its two buttons.
     */
    public void showTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.style.ThemeWithCorners);
        dialog.setContentView(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.layout.add_text_popup);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.id.txtTitle);
        final FitEditText fitEditText = (FitEditText) dialog.findViewById(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.id.auto_fit_edit_text);
        Button button = (Button) dialog.findViewById(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.id.btnCancelDialog);
        Button button2 = (Button) dialog.findViewById(com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R.id.btnAddTextSDialog);
        if (textInfo != null) {
            fitEditText.setText(textInfo.getText());
        } else {
            fitEditText.setText("");
        }

        textView.setTypeface(getTitleTypeface());
        fitEditText.setTypeface(getContentTypeface());
        button.setTypeface(getContentTypeface());
        button2.setTypeface(getContentTypeface());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Input that is empty or only whitespace is rejected with a toast, and the dialog
                // stays open.
                if (fitEditText.getText().toString().trim().length() > 0) {
                    // Newlines become spaces, so sticker text is always stored as a single line.
                    String replace = fitEditText.getText().toString().replace("\n", " ");
                    final TextInfo textInfo2 = new TextInfo();
                    String defaultBackground = "0";
                    if (SquareProActivity.isEditingText(SquareProActivity.this)) {
                        textInfo2.setText(replace);
                        try {
                            TextInfo currentInfo = textInfo;
                            if (currentInfo != null) {
                                textInfo2.setText(replace);
                                String fontName = textInfo.getFontName();
                                textInfo2.setFontName(fontName);
                                int textColor = textInfo.getTextColor();
                                textInfo2.setTextColor(textColor);
                                int textAlpha = textInfo.getTextAlpha();
                                textInfo2.setTextAlpha(textAlpha);
                                int shadowColor = textInfo.getShadowColor();
                                textInfo2.setShadowColor(shadowColor);
                                int shadowProgress = textInfo.getShadowProgress();
                                textInfo2.setShadowProgress(shadowProgress);
                                int bgColor = textInfo.getBgColor();
                                textInfo2.setBgColor(bgColor);
                                String bgDrawable = textInfo.getBgDrawable();
                                textInfo2.setBgDrawable(bgDrawable);
                                int bgAlpha = textInfo.getBgAlpha();
                                textInfo2.setBgAlpha(bgAlpha);
                                float rotation = textInfo.getRotation();
                                textInfo2.setRotation(rotation);
                                // Only the texture is reset when editing. Every other style field,
                                // and the position and size, are carried over from the edited
                                // TextInfo.
                                String textureName = "";
                                textInfo2.setTextureName(textureName);
                                float posX = textInfo.getPosX();
                                textInfo2.setPosX(posX);
                                float posY = textInfo.getPosY();
                                textInfo2.setPosY(posY);
                                int width = textInfo.getWidth();
                                textInfo2.setWidth(width);
                                int height = textInfo.getHeight();
                                textInfo2.setHeight(height);
                            } else {
                                String defaultFontPath = SquareProActivity.getDefaultFontPath(SquareProActivity.this);
                                textInfo2.setFontName(defaultFontPath);
                                // ViewCompat.MEASURED_STATE_MASK is 0xFF000000, so the text,
                                // shadow and background colours all start as opaque black.
                                textInfo2.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                                textInfo2.setTextAlpha(100);
                                textInfo2.setShadowColor(ViewCompat.MEASURED_STATE_MASK);
                                textInfo2.setShadowProgress(0);
                                textInfo2.setBgColor(ViewCompat.MEASURED_STATE_MASK);
                                textInfo2.setBgDrawable(defaultBackground);
                                textInfo2.setBgAlpha(0);
                                textInfo2.setRotation(0.0f);
                                textInfo2.setTextureName("");
                                // A new text box is a 200 dp square centred on the canvas. For
                                // example, a 1080 px wide canvas at density 3 makes 100 dp = 300
                                // px, so posX = 540 - 300 = 240 and the width is 600 px.
                                textInfo2.setPosX((float) ((SquareProActivity.canvasLayout.getWidth() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f)));
                                textInfo2.setPosY((float) ((SquareProActivity.canvasLayout.getHeight() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f)));
                                textInfo2.setWidth(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                                textInfo2.setHeight(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            String fallbackFontPath = SquareProActivity.getDefaultFontPath(SquareProActivity.this);
                            textInfo2.setFontName(fallbackFontPath);
                            textInfo2.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                            textInfo2.setTextAlpha(100);
                            textInfo2.setShadowColor(ViewCompat.MEASURED_STATE_MASK);
                            textInfo2.setShadowProgress(0);
                            textInfo2.setBgColor(ViewCompat.MEASURED_STATE_MASK);
                            textInfo2.setBgDrawable(defaultBackground);
                            textInfo2.setBgAlpha(0);
                            textInfo2.setRotation(0.0f);
                            textInfo2.setTextureName("");
                            textInfo2.setPosX((float) ((SquareProActivity.canvasLayout.getWidth() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f)));
                            textInfo2.setPosY((float) ((SquareProActivity.canvasLayout.getHeight() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f)));
                            textInfo2.setWidth(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                            textInfo2.setHeight(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                        }
                        // The new TextInfo is applied to every sticker whose border is visible. A
                        // border-visible sticker is treated as the selected one.
                        int childCount2 = SquareProActivity.canvasLayout.getChildCount();
                        for (int i = 0; i < childCount2; i++) {
                            View childAt = SquareProActivity.canvasLayout.getChildAt(i);
                            if (childAt instanceof StickerView) {
                                StickerView stickerView = (StickerView) childAt;
                                if (stickerView.getBorderVisibility()) {
                                    stickerView.setTextInfo(textInfo2, false);
                                    stickerView.setBorderVisibility(true);
                                    SquareProActivity.setEditMode(SquareProActivity.this, false);
                                }
                            }
                        }
                    } else {
                        textInfo2.setText(replace);
                        textInfo2.setFontName(SquareProActivity.getDefaultFontPath(SquareProActivity.this));
                        textInfo2.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                        textInfo2.setTextAlpha(100);
                        textInfo2.setShadowColor(ViewCompat.MEASURED_STATE_MASK);
                        textInfo2.setShadowProgress(0);
                        textInfo2.setBgColor(ViewCompat.MEASURED_STATE_MASK);
                        textInfo2.setBgDrawable(defaultBackground);
                        textInfo2.setBgAlpha(0);
                        textInfo2.setRotation(0.0f);
                        textInfo2.setTextureName("");
                        textInfo2.setPosX((float) ((SquareProActivity.canvasLayout.getWidth() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f)));
                        textInfo2.setPosY((float) ((SquareProActivity.canvasLayout.getHeight() / 2) - DpUtils.dpToPx(SquareProActivity.this, 100.0f)));
                        textInfo2.setWidth(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                        textInfo2.setHeight(DpUtils.dpToPx(SquareProActivity.this, 200.0f));
                        try {
                            // The border, shadow and opacity seek bars are reset to match the
                            // defaults of the new sticker. Opacity uses a 0–255 range.
                            SquareProActivity.getBorderSeekBar(SquareProActivity.this).setProgress(100);
                            SquareProActivity.getShadowSeekBar(SquareProActivity.this).setProgress(0);
                            SquareProActivity.getOpacitySeekBar(SquareProActivity.this).setProgress(255);
                            final StickerView stickerView2 = new StickerView(SquareProActivity.this);
                            // The sticker is attached to the canvas before its TextInfo and
                            // container size are set. It is sized to the drawing layout rather
                            // than to canvasLayout.
                            SquareProActivity.canvasLayout.addView(stickerView2);
                            stickerView2.setFromAddText(true);
                            stickerView2.setTextInfo(textInfo2, false);
                            stickerView2.setContainerSize(SquareProActivity.getDrawingLayout(SquareProActivity.this).getWidth(), SquareProActivity.getDrawingLayout(SquareProActivity.this).getHeight());
                            stickerView2.setId(ViewIdGenerator.generateId() - 1);
                            stickerView2.setOnStickerListener((StickerView.OnStickerListener) SquareProActivity.this);
                            stickerView2.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Visibility 8 is GONE and 0 is VISIBLE. The button bar slides back in only if
                    // it was hidden.
                    if (SquareProActivity.getButtonLayout(SquareProActivity.this).getVisibility() == 8) {
                        SquareProActivity.getButtonLayout(SquareProActivity.this).setVisibility(0);
                        SquareProActivity.getButtonLayout(SquareProActivity.this).startAnimation(SquareProActivity.getSlideAnimation(SquareProActivity.this));
                    }
                    dialog.dismiss();
                    SquareProActivity.this.resetPanels();
                    return;
                }
                Toast.makeText(SquareProActivity.this, "Please enter text here.", 0).show();
            }
        });
        dialog.show();
    }

    @Override
    public void onBorderTouch(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    /**
     * The panel key "white" shows the colour layout, and any other value shows the background
     * layout. In both cases the colour and image panels are hidden, and a sticker is added from
     * the second argument.
     */
    public final void switchPanel(String str, String str2) {
        this.backgroundName = str;
        if (str.equals("white")) {
            this.colorLayout.setVisibility(View.VISIBLE);
            this.backgroundRelLayout.setVisibility(View.GONE);
        } else {
            this.colorLayout.setVisibility(View.GONE);
            this.backgroundRelLayout.setVisibility(View.VISIBLE);
        }
        this.colorPanel.setVisibility(View.GONE);
        this.imagePanelLayout.setVisibility(View.GONE);
        addStickerView(str2, "", null);
    }
}

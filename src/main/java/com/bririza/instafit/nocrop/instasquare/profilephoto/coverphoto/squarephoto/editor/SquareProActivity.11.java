package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import app.adapter.BackgroundSelectAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.BackgroundItem;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.BackgroundPatterns;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.ColorBackgroundItem;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.PatternBackgroundItem;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.Defaults;
import layers.Marker;
import layers.ViewIdGenerator;
import layers.BitmapUtils;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.CropTransformation;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;
import yuku.ambilwarna.AmbilWarnaDialog;

// Editor screen: canvas, background choices, sticker and text overlays, and colour pickers.
public class SquareProActivity extends BaseActivity
        implements
        View.OnClickListener,
        OnViewTouchListener,
        SeekBar.OnSeekBarChangeListener,
        Marker,
        OnToolbarListener,
        OverlayView.OnOverlayListener,
        StickerView.OnStickerListener {

    public String backgroundName;
    public File outputFile;

    public String imageSource, modeCode;
    public Animation slideInAnimation, fadeAnimation;
    public String aspectRatio;
    public float canvasHeight, canvasSize;

    public ImageButton actionButton;

    public RelativeLayout canvasLayout, cropLayout, imagePanelLayout, colorLayout, bottomBarLayout, backgroundRelLayout;
    public ImageView previewImage, overlayImage, backgroundImage;
    public static ImageView previewImage2;
    public LinearLayout colorPanel, borderPanel, filterPanel;
    public TextView addStickerLabel;

    public Bitmap sourceBitmap;
    public View selectedView;
    public String fontName = "";
    public SeekBar textAlphaSeekBar, shadowSeekBar, hueSeekBar, alphaSeekBar, alphaSeekBar3;
    public int textShadowProgress = 0, textAlpha = 100, textColor = Color.parseColor("#ffffff");

    public boolean hasPendingCrop = false;
    public int backgroundAlpha = 0, shadowOffset = 0, shadowOffset2 = 0;
    public BackgroundSelectAdapter canvasView;
    public static RelativeLayout stickerContainer;

    public ArrayList<BackgroundItem> backgroundItems = new ArrayList<>();

    public String backgroundDrawableName = "0";
    public LineColorPicker borderColorPicker, textColorPicker;

    public int borderColor = Color.parseColor("#ffffff"), borderColor2 = Color.parseColor("#4149b6");
    public GridLine gridLine;
    public boolean cropped = false;

    /**
     * Adds a new overlay for path to the sticker container and gives it the only visible border.
     * backgroundName must be non-null before this is called.
     */
    public final void addStickerView(String type, String path, Bitmap bitmap) {
        // The slide-in animation plays only when the panel was hidden, so adding several items in
        // a row does not replay it.
        if (imagePanelLayout.getVisibility() == View.GONE) {
            imagePanelLayout.setVisibility(View.VISIBLE);
            imagePanelLayout.startAnimation(slideInAnimation);
        }

        // "white" shows the colour controls. Any other value shows the background controls.
        if (backgroundName.equals("white")) {
            colorLayout.setVisibility(View.VISIBLE);
            backgroundRelLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            backgroundRelLayout.setVisibility(View.VISIBLE);
        }

        // Hue is reset and existing borders are cleared before the new overlay is created, so only
        // the new one shows a border.
        hueSeekBar.setProgress(1);
        clearBorders();

        OverlayView overlayView = new OverlayView(this);
        overlayView.setCanvasSize(canvasSize, canvasHeight);
        // Bounds come from the canvas layout's current size, which is zero before the first layout
        // pass.
        overlayView.setBounds(canvasLayout.getWidth(), canvasLayout.getHeight());
        overlayView.setFromAddText(true);
        overlayView.setStrPath(path);

        // A generated id keeps each overlay distinct among the container's children.
        overlayView.setId(ViewIdGenerator.generateId());
        stickerContainer.addView(overlayView);

        overlayView.setOverlayListener(this);
        overlayView.setBorderVisibility(true);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. It either returns that
     * bitmap or throws. A view that has not been laid out has zero width or height, and
     * Bitmap.createBitmap rejects that.
     */
    public final Bitmap captureView(View content) {
        Bitmap returnedBitmap = null;
        try {
            returnedBitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            content.draw(canvas);
        } finally {
            content.destroyDrawingCache();
        }

        return returnedBitmap;
    }

    /**
     * Returns a new blurred bitmap of the same size and leaves the argument untouched. If
     * copyBitmap throws, the original bitmap is blurred instead. ScriptIntrinsicBlur accepts
     * radius values above 0 and up to 25 only; setRadius throws otherwise.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        try {
            bitmap = copyBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Let create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        // The output bitmap is ARGB_8888, which matches the U8_4 element the blur script was
        // created with.
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur
        blurScript.setRadius(radius);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;
    }

    /**
     * The canvas layout takes the bitmap's pixel size. The layout params are changed in place, and
     * requestLayout makes the new size take effect.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        canvasLayout.getLayoutParams().width = bitmap.getWidth();
        canvasLayout.getLayoutParams().height = bitmap.getHeight();
        canvasLayout.postInvalidate();
        canvasLayout.requestLayout();
        previewImage.setImageBitmap(bitmap);

        sourceBitmap = bitmap;
    }

    /**
     * Width that keeps the bitmap's aspect ratio once its height is fitted to canH; canW is not
     * read. An 800x600 bitmap with canH 1080 gives 800 * 1080 / 600 = 1440. Float division, so a
     * zero bmpH yields Infinity or NaN rather than an exception.
     */
    public final float scaleWidth(int bmpW, int bmpH, float canW, float canH) {
        return (bmpW * canH) / bmpH;
    }

    /**
     * Height that keeps the aspect ratio once the width is fitted to canW. An 800x600 bitmap with
     * canW 1080 gives 600 * 1080 / 800 = 810.
     */
    public final float scaleHeight(int bmpW, int bmpH, float canW, float canH) {
        return (bmpH * canW) / bmpW;
    }

    public final void selectView(View view, String string) {
        this.selectedView = view;

        // Only the exact string "hideboder" clears the borders of the other items.
        if (string.equals("hideboder")) {
            clearBorders();
        }

        // Shadow offsets start from zero on every new selection.
        shadowOffset2 = 0;
        shadowOffset = 0;
        selectedView = view;

        hideSidePanel();

        if (view instanceof OverlayView) {
            filterPanel.setVisibility(View.GONE);
            cropLayout.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            OverlayView tmp = (OverlayView) view;
            // Loads the overlay's colour, alpha and hue into the controls so that edits continue
            // from the overlay's current values.
            borderColor = tmp.getColor();
            borderColorPicker.setSelectedColor(borderColor);
            alphaSeekBar3.setProgress(tmp.getAlphaProg());
            hueSeekBar.setProgress(tmp.getHueProg());
        }
        if (view instanceof StickerView) {
            filterPanel.setVisibility(View.GONE);
            imagePanelLayout.setVisibility(View.GONE);
            cropLayout.setVisibility(View.GONE);

            StickerView tmpl = (StickerView) view;
            textColor = tmpl.getTextColor();
            textColorPicker.setSelectedColor(textColor);

            fontName = tmpl.getFontName();
            textShadowProgress = tmpl.getTextShadowProg();
            textAlpha = tmpl.getTextAlpha();

            // The text's own values are copied into the fields before the seek bars are moved, so
            // the controls show the selected text's state.
            backgroundDrawableName = tmpl.getBgDrawable();
            backgroundAlpha = tmpl.getBgAlpha();
            // No background drawable, or a fully transparent one, selects position 500. Otherwise
            // a name such as "btxt7" selects position 7. Any name whose remainder is not an
            // integer makes parseInt throw.
            if (backgroundDrawableName.equals("0") || backgroundAlpha == 0)
                canvasView.setSelectedPosition(500);
            else
                canvasView.setSelectedPosition(
                        Integer.parseInt(backgroundDrawableName.replace("btxt", "")));
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            alphaSeekBar.setProgress(backgroundAlpha);
        }
        if (gridLine.getVisibility() == View.GONE) gridLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemTouch(View view, MotionEvent event) {
        onCanvasTouch(view, event);
    }

    public void initFromIntent(Bundle savedInstanceState, Intent intent) {
        Bundle bundle = intent.getExtras();
        imageSource = "no";
        if (imageSource.equals("no")) {
            hasPendingCrop = false;
            aspectRatio = "";
            modeCode = "1";
            imageSource = "Temp_Path";
            // Float sizes are truncated to ints, so a canvasSize of 1080.7 gives a width of 1080.
            initCanvas(BitmapUtils.createBlankBitmap(Defaults.background, (int) canvasSize, (int) canvasHeight), "nonCreated");
        } else {
            if (imageSource.equals("Texture")) {
                hasPendingCrop = true;
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                hasPendingCrop = false;
                bottomBarLayout.setVisibility(View.GONE);
            }
            aspectRatio = bundle.getString("ratio");
            String position = bundle.getString("position");
            bundle.getString("color");
            applyCanvasSettings(
                    aspectRatio,
                    position,
                    imageSource,
                    "nonCreated"
            );
        }
    }

    /**
     * The dialog opens on borderColor2. supportsAlpha decides whether transparency can be chosen.
     * Cancelling leaves every colour as it was.
     */
    public final void showColorDialog(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, borderColor2, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applySelectedColor(SquareProActivity.this, color);
            }
        }).show();
    }

    @Override
    public void onStickerSelected(final int id, final int category, final String name, final String drawableName1) {
        borderPanel.setVisibility(View.GONE);
        previewImage2.setVisibility(View.VISIBLE);

        if (cropLayout.getVisibility() == View.VISIBLE) {
            cropLayout.startAnimation(fadeAnimation);
            cropLayout.setVisibility(View.GONE);
        }
        // Category 104 starts a crop of the file at name. With a null name nothing happens.
        if (category == 104) {
            if (name != null) {
                cropped = true;
                Uri sourcePathURI = Uri.fromFile(new File(name));
                // The timestamp gives each crop its own cache file, so an earlier result is not
                // overwritten.
                String string = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri pickedImageURI = Uri.fromFile(new File(getCacheDir(), string));

                // aspectRatio must be two integers separated by a colon, such as "4:5". Any other
                // form, including an empty string, throws here.
                String[] ap = aspectRatio.split(":");
                int aspectRatioX = Integer.parseInt(ap[0]);
                int aspectRatioY = Integer.parseInt(ap[1]);

                UCrop.Options mOptions = new UCrop.Options();
                mOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
                mOptions.b(getResources().getColor(R.color.colorPrimary));
                mOptions.a(getResources().getColor(R.color.colorPrimary));
                mOptions.a(false);

                UCrop uCrop = UCrop.of(sourcePathURI, pickedImageURI);
                uCrop.withOptions(mOptions);
                uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
                uCrop.start(this);
            }
        } else if (!name.equals("")) {
            addStickerLabel.setVisibility(View.VISIBLE);
            // Closes the topmost fragment, if any, before the overlay is added.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                getSupportFragmentManager().popBackStack();
            }
            backgroundName = drawableName1;
            addStickerView("", name, null);
        } else {
            // Categories 33 to 52 map to a drawable name with a 1-based index, so id 0 in category
            // 33 gives "sticker_offer_1". Only category 50 passes "white". Other categories only
            // set backgroundName.
            if (category == 33) {
                addSticker("colored", "sticker_offer_" + (id + 1));
            } else if (category == 34) {
                addSticker("colored", "sticker_sale_" + (id + 1));
            } else if (category == 35) {
                addSticker("colored", "sticker_banner_" + (id + 1));
            } else if (category == 36) {
                addSticker("colored", "sticker_ribbon_" + (id + 1));
            } else if (category == 37) {
                addSticker("colored", "sticker_sport_" + (id + 1));
            } else if (category == 38) {
                addSticker("colored", "sticker_birthday_" + (id + 1));
            } else if (category == 39) {
                addSticker("colored", "sticker_decoration_" + (id + 1));
            } else if (category == 40) {
                addSticker("colored", "sticker_party_" + (id + 1));
            } else if (category == 41) {
                addSticker("colored", "sticker_love_" + (id + 1));
            } else if (category == 42) {
                addSticker("colored", "sticker_music_" + (id + 1));
            } else if (category == 43) {
                addSticker("colored", "sticker_festival_" + (id + 1));
            } else if (category == 44) {
                addSticker("colored", "sticker_nature_" + (id + 1));
            } else if (category == 45) {
                addSticker("colored", "sticker_car_" + (id + 1));
            } else if (category == 46) {
                addSticker("colored", "sticker_emoji_" + (id + 1));
            } else if (category == 47) {
                addSticker("colored", "sticker_college_" + (id + 1));
            } else if (category == 48) {
                addSticker("colored", "sticker_coffe_" + (id + 1));
            } else if (category == 49) {
                addSticker("colored", "sticker_halloween_" + (id + 1));
            } else if (category == 50) {
                addSticker("white", "shap" + (id + 1));
            } else if (category == 51) {
                addSticker("colored", "sticker_animal_" + (id + 1));
            } else if (category == 52) {
                addSticker("colored", "sticker_cartoon_" + (id + 1));
            } else {
                backgroundName = "colored";
            }
        }
    }

    @Override
    public void onPhotoPicked(Uri uri, int id, int mSourceWidth, int mSourceHeight, int category, boolean native1) {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        // For native photos only the path is used, and a null uri adds nothing. Otherwise Glide
        // decodes and crops the image before it is added as a sticker bitmap.
        if (native1) {
            backgroundName = "colored";
            if (uri != null) {
                addStickerView("", uri.getPath(), null);
            }
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(uri)
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(this, id, mSourceWidth, mSourceHeight, category)))
                    .b(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            try {
                                getProgressDialog(SquareProActivity.this).dismiss();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            onImageLoadFailed(SquareProActivity.this);
                            // Returning false leaves the failure unconsumed, so Glide still passes
                            // it on to its target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            setBackgroundName(SquareProActivity.this, "colored");
                            addStickerBitmap(SquareProActivity.this, "", "", resource);
                            // Returning false lets Glide also deliver the bitmap to its target.
                            return false;
                        }
                    })
                    .M();

        }

    }

    /**
     * Rebuilds the list: a solid-colour item first, then one item per entry of
     * BackgroundPatterns.patterns in that order. Clearing first keeps repeated calls from
     * duplicating items.
     */
    public final void populateBackgrounds(int width, int height) {
        backgroundItems.clear();

        backgroundItems.add(new ColorBackgroundItem(new PatternBackgroundItem.OnBackgroundSelectedListener() {
            @Override
            public void onBackgroundSelected(int color) {
                // The image bitmap is removed so that the background colour underneath is visible.
                getBackgroundImage(SquareProActivity.this).setImageBitmap(null);
                getBackgroundImage(SquareProActivity.this).setBackgroundColor(color);
            }
        }, width, height));
        for (int[] patternColors : BackgroundPatterns.patterns) {
            backgroundItems.add(new PatternBackgroundItem(patternColors, new PatternBackgroundItem.OnBackgroundSelectedListener() {

                @Override
                public void onBackgroundSelected(int pattern) {
                    getBackgroundImage(SquareProActivity.this).setImageBitmap(null);

                    // The pattern argument is a drawable resource id. It is tiled in both
                    // directions instead of being stretched over the view.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pattern);
                    BitmapDrawable d = new BitmapDrawable(bitmap);
                    Shader.TileMode mode = Shader.TileMode.REPEAT;
                    d.setTileModeXY(mode, mode);
                    // setBackground exists from API 16. Older devices fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        getBackgroundImage(SquareProActivity.this).setBackground(d);
                    } else {
                        getBackgroundImage(SquareProActivity.this).setBackgroundDrawable(d);
                    }
                }
            }, width, height, true, true));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

}

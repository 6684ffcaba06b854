package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import layers.BitmapUtils;
import layers.Marker;
import layers.ViewIdGenerator;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.TextInfo;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.DpUtils;
import d.o.a.i_2;

import java.io.File;

/**
 * Editor screen that takes results from the text editor, image picker, camera and background
 * picker, sends pictures to the cropper, and closes its panels one at a time on back.
 */
public class SquareProActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker, OnToolbarListener,
        OverlayView.OnOverlayListener, StickerView.OnStickerListener {

    /**
     * These three are static, so every instance of this activity shares them; the delayed runnable
     * in onBackPressed reaches frameContainer and previewImage through the class.
     */
    public static ImageView previewImage;
    public static FrameLayout frameContainer;
    public static RelativeLayout stickerLayer;

    public float canvasSize;
    public float canvasHeight;

    public ImageView previewImageView;
    public ImageView cameraStickerButton;
    public ImageView flipImageView;
    public ImageView backgroundImage2;

    public TextView artworkTabLabel;
    public TextView spacingTabLabel;
    public TextView colorTabLabel;
    public TextView statusText;
    public TextView tabTextThird;
    public TextView tabTextFifth;
    public TextView tabTextSixth;
    public TextView tabTextSeventh;
    public TextView addStickerLabel;

    public String imageSource;
    public String modeCode;

    public LinearLayout toolbarLayout;
    public LinearLayout backgroundLayout2;
    public LinearLayout filterPanel;
    public LinearLayout colorPanel;
    public LinearLayout imagePanel;
    public LinearLayout backgroundPanel2;

    public SeekBar textAlphaSeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar alphaSeekBar;

    public Animation fadeAnimation;
    public Animation slideInAnimation;

    public File outputFile;

    public RelativeLayout cropLayout;
    public RelativeLayout addStickerLayout;
    public RelativeLayout curveRelLayout;
    public RelativeLayout borderLayout;
    public RelativeLayout imagePanelLayout;
    public RelativeLayout mainContainer;
    public RelativeLayout canvasLayout;

    public Handler handler;

    public boolean hasPendingCrop = false;
    public boolean editingText = false;

    /**
     * Starting text style; a result from request 808 overwrites all of these.
     */
    public int backgroundAlpha = 0;
    public int textShadowProgress = 0;
    public int textAlpha = 100;

    public String backgroundDrawableName = "0";
    public String fontName = "";


    /**
     * Only tabTextThird gets the selected colour and the other seven labels are reset; the other
     * highlight methods follow the same pattern, so a new tab label has to be added to each of
     * them.
     */
    public void highlightThirdTab() {
        artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextThird.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextSixth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextSeventh.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }


    /**
     * Only the hide_color_container id is acted on; clicks from any other view are ignored.
     */
    public void myClickHandler(View target) {
        int toReturn = target.getId();

        if (toReturn == R.id.hide_color_container) {
            hideColorContainer();
        }

    }

    public void highlightFifthTab() {
        artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextThird.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        tabTextSixth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextSeventh.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void highlightSixthTab() {
        artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextThird.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextSixth.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        tabTextSeventh.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            // Any OK result hides cropLayout before the request code is checked.
            cropLayout.setVisibility(View.GONE);
            // A null result is accepted only for requests 805, 4 and 808; any other request with a
            // null result gets the dialog below.
            if (result != null || requestCode == 805 || requestCode == 4 ||
                    requestCode == 808) {
                Bundle data = null;

                // Text sticker returned from the text editor
                if (requestCode == 808) {

                    data = result.getExtras();

                    TextInfo textInfo = new TextInfo();

                    // Missing extras fall back to these defaults, e.g. a 200 dp box, text alpha
                    // 100 and background alpha 255.
                    textInfo.setX(data.getFloat("X", 0));
                    textInfo.setY(data.getFloat("Y", 0));
                    textInfo.setWidth(data.getInt("wi", DpUtils.toPixels(this, 200.0F)));
                    textInfo.setHeight(data.getInt("he", DpUtils.toPixels(this, 200.0F)));
                    textInfo.setText(data.getString("text", ""));
                    textInfo.setFontName(data.getString("font_Name", ""));
                    textInfo.setTextColor(data.getInt("textColor", Color.parseColor("#4149b6")));
                    textInfo.setTextAlpha(data.getInt("textAlpha", 100));
                    textInfo.setTextShadowColor(data.getInt("textShadowColor", Color.parseColor("#7641b6")));
                    textInfo.setTextShadowProgress(data.getInt("textShadowProg", 5));
                    textInfo.setBackgroundColor(data.getInt("backgroundColor", 0));
                    textInfo.setBackgroundDrawable(data.getString("backgroundDrawable", "0"));
                    textInfo.setBackgroundAlpha(data.getInt("backgroundAlpha", 255));
                    textInfo.setRotation(data.getFloat("rotation", 0));
                    textInfo.setFieldTwo(data.getString("field_two", ""));

                    // The activity keeps its own copy of the last text style. The shadow default
                    // differs here: with no "textShadowProg" extra, TextInfo gets 5 but
                    // textShadowProgress gets 0.
                    fontName = (data.getString("font_Name", ""));
                    textShadowProgress = data.getInt("textShadowProg", 0);
                    textAlpha = data.getInt("textAlpha", 100);
                    backgroundDrawableName = data.getString("backgroundDrawable", "0");
                    backgroundAlpha = data.getInt("backgroundAlpha", 255);

                    // When editing, the sticker being changed is taken to be the last child of
                    // stickerLayer, so that child must be a StickerView.
                    if (editingText) {

                        ((StickerView) stickerLayer
                                .getChildAt(stickerLayer.getChildCount() - 1))
                                .setTextInfo(textInfo, false);

                        ((StickerView) stickerLayer
                                .getChildAt(stickerLayer.getChildCount() - 1))
                                .setBorderVisibility(true);

                        // Cleared so the next 808 result adds a new sticker instead of overwriting
                        // the top one.
                        editingText = false;

                    } else {

                        // A new sticker resets the sliders to the same starting values as the
                        // fields: text alpha 100, shadow 0, background alpha 255.
                        textAlphaSeekBar.setProgress(100);
                        shadowSeekBar.setProgress(0);
                        alphaSeekBar.setProgress(255);

                        StickerView stickerView = new StickerView(this);
                        stickerLayer.addView(stickerView);
                        stickerView.setFromAddText(true);
                        stickerView.setTextInfo(textInfo, false);
                        stickerView.setSize(canvasLayout.getWidth(), canvasLayout.getHeight());
                        // A generated id keeps each sticker distinct among the children of
                        // stickerLayer.
                        stickerView.setId(ViewIdGenerator.generateId());
                        stickerView.setOnStickerListener(this);
                        stickerView.setBorderVisibility(true);

                    }

                    // The slide-in runs only when the layout was GONE, so it does not replay while
                    // the layout is already showing.
                    if (addStickerLayout.getVisibility() == View.GONE) {
                        addStickerLayout.setVisibility(View.VISIBLE);
                        addStickerLayout.startAnimation(slideInAnimation);
                    }

                }

                // Picked image: open it in the cropper
                if (requestCode == 807) {
                    try {

                        addStickerLabel.setVisibility(View.VISIBLE);

                        // The timestamp gives each crop its own cache file, so a new crop does not
                        // write over an earlier output.
                        String filePath = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri imageUri = Uri.fromFile(new File(getCacheDir(), filePath));
                        i_2.a_2 cropOptions = new i_2.a_2();
                        cropOptions.b(getResources().getColor(R.color.colorPrimary));
                        // Eight aspect presets given as width and height, e.g. "16:9" is 16.0f by
                        // 9.0f.
                        cropOptions.a(0,
                                new d.o.a.k.a_2("1:1", 1.0f, 1.0f),
                                new d.o.a.k.a_2("3:2", 3.0f, 2.0f),
                                new d.o.a.k.a_2("2:3", 2.0f, 3.0f),
                                new d.o.a.k.a_2("4:3", 4.0f, 3.0f),
                                new d.o.a.k.a_2("3:4", 3.0f, 4.0f),
                                new d.o.a.k.a_2("16:9", 16.0f, 9.0f),
                                new d.o.a.k.a_2("5:4", 5.0f, 4.0f),
                                new d.o.a.k.a_2("4:5", 4.0f, 5.0f));

                        cropOptions.a(true);

                        cropOptions.a(Bitmap.CompressFormat.PNG);


                        i_2 cropImage = i_2.a(result.getData(), imageUri);

                        cropImage.a(cropOptions);
                        cropImage.a(this);

                    } catch (Exception io) {
                        io.printStackTrace();
                    }

                }

                // Camera photo: open the captured file in the cropper
                if (requestCode == 805) {
                    try {

                        addStickerLabel.setVisibility(View.VISIBLE);

                        String filePath = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri imageUri = Uri.fromFile(new File(getCacheDir(), filePath));
                        i_2.a_2 cropOptions = new i_2.a_2();
                        cropOptions.b(getResources().getColor(R.color.colorPrimary));
                        cropOptions.a(0,
                                new d.o.a.k.a_2("1:1", 1.0f, 1.0f),
                                new d.o.a.k.a_2("3:2", 3.0f, 2.0f),
                                new d.o.a.k.a_2("2:3", 2.0f, 3.0f),
                                new d.o.a.k.a_2("4:3", 4.0f, 3.0f),
                                new d.o.a.k.a_2("3:4", 3.0f, 4.0f),
                                new d.o.a.k.a_2("16:9", 16.0f, 9.0f),
                                new d.o.a.k.a_2("5:4", 5.0f, 4.0f),
                                new d.o.a.k.a_2("4:5", 4.0f, 5.0f));

                        cropOptions.a(true);

                        cropOptions.a(Bitmap.CompressFormat.PNG);

                        // The camera writes to outputFile, so the result intent is not read here.
                        // The authority must match the FileProvider declared in the manifest,
                        // which is the package name plus ".provider".
                        i_2 cropImage = i_2.a(FileProvider.getUriForFile(SquareProActivity.this,
                                getApplicationContext().getPackageName() + ".provider", outputFile), imageUri);

                        cropImage.a(cropOptions);
                        cropImage.a(this);


                    } catch (Exception io) {
                        io.printStackTrace();
                    }

                }

                // Background image picked: scale it to the preview and show it
                if (requestCode == 809) {

                    try {

                        // The background panel fades out before the new picture is shown.
                        if (backgroundLayout2.getVisibility() == View.VISIBLE) {
                            backgroundLayout2.startAnimation(fadeAnimation);
                            backgroundLayout2.setVisibility(View.GONE);
                        }

                        addStickerLabel.setVisibility(View.VISIBLE);

                        // The size is read from previewImageView when the result arrives; the
                        // picked image is loaded and scaled to that size.
                        canvasSize = previewImageView.getWidth();
                        canvasHeight = previewImageView.getHeight();

                        BitmapUtils.currentBitmap = DpUtils.scaleBitmap(BitmapUtils.loadBitmap(SquareProActivity.this
                                , result.getData(), canvasSize, canvasHeight), (int) canvasHeight, (int) canvasSize);

                        // Marks the preview as showing a picked background rather than a pending
                        // crop.
                        hasPendingCrop = false;
                        modeCode = "1";
                        imageSource = "Temp_Path";
                        setPreviewBitmap(BitmapUtils.currentBitmap, "nonCreated");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (resultCode == RESULT_OK && requestCode == 69) {

                    handleCropResult(result);

                } else if (resultCode == 96) {

                    i_2.a(result);
                }

                if (requestCode == 4) {


                    // data is only filled in the 808 branch, so for request 4 it is always null
                    // here and initFromIntent works from result.
                    initFromIntent(data, result);
                }


            } else {

                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(BitmapUtils.loadStyledString(this, Typeface.DEFAULT, R.string.picUpImg))
                        .setPositiveButton(BitmapUtils.loadStyledString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        } else if (requestCode == 808) {
            // A cancelled text edit clears the flag, so the next text result adds a new sticker.
            editingText = false;
        }

    }

    @Override
    public void onBackPressed()
    {

        // When k().b() is at least 1, back only calls k().e() and no panel is touched.
        if (  k().b() >= 1)
        {
            k().e();
        }

        else {

            // The checks below run in order and only the first visible panel is handled, so moving
            // a branch changes which panel back closes first.
            if (addStickerLayout.getVisibility() == View.VISIBLE) {

                // With imagePanel open inside the sticker layout, back returns to the image panel
                // instead of leaving the screen.
                if (imagePanel.getVisibility() == View.VISIBLE) {
                    openImagePanel();
                    adjustScrollPosition();
                }


                else {

                    handleDefaultBack();

                }
            }

            else if (cropLayout.getVisibility() == View.VISIBLE){

                // With backgroundPanel2 open while cropLayout shows, back returns to the sticker
                // panel.
                if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                    openStickerPanel();
                    adjustScrollPosition();
                }

                else {

                    handleDefaultBack();

                }

            }
            else if (filterPanel.getVisibility() == View.VISIBLE) {
                filterPanel.setVisibility(View.GONE);
                addStickerLabel.setVisibility(View.VISIBLE);
                mainContainer.setBackgroundResource(R.drawable.trans);
                previewImage.setVisibility(View.VISIBLE);
            }

            else if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                backgroundPanel2.startAnimation(fadeAnimation);
                backgroundPanel2.setVisibility(View.GONE);
            }

            else if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.startAnimation(fadeAnimation);
                colorPanel.setVisibility(View.GONE);
            }

            else if (backgroundLayout2.getVisibility() == View.VISIBLE) {
                addStickerLabel.setVisibility(View.VISIBLE);
                backgroundLayout2.startAnimation(fadeAnimation);
                backgroundLayout2.setVisibility(View.GONE);
            }

            else if (frameContainer.getVisibility() == View.VISIBLE) {
                addStickerLabel.setVisibility(View.VISIBLE);

                // Slides the panel left by its own right edge over 200 ms.
                frameContainer.animate()
                        .translationX(-frameContainer.getRight())
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();

                // Hide the panel once the slide-out animation has finished
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SquareProActivity.frameContainer.setVisibility(View.GONE);
                        SquareProActivity.previewImage.setVisibility(View.VISIBLE);
                    }
                }, 200);

            }

            else {
                handleDefaultBack();
            }
        }
    }

}

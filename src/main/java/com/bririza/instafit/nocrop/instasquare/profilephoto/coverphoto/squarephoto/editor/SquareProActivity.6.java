package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.Advertise;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Config;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;
import app.adapter.FontAdapter;
import layers.Marker;
import layers.LayersFragment;
import layers.BitmapUtils;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.DpUtils;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.listener.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.effect.RepeatTouchListener;
import java.util.HashMap;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Editor screen for one poster. It acts as the listener for clicks, seek bars, view touches,
 * layers, toolbar, overlays and stickers, so those callbacks all arrive here.
 */
public class SquareProActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnViewTouchListener, Marker, OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {
    /**
     * Assigned to the current activity in onCreate, after ad setup and before the extras are read.
     */
    public static SquareProActivity instance;
    public LineColorPicker colorPickerL;
    public LineColorPicker textColorPicker;
    public LineColorPicker borderColorPicker;
    public LineColorPicker bgColorPicker;
    public int borderColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");
    public int catId;
    public FontAdapter fontAdapter;
    public RelativeLayout backgroundLayout, headerLayout, editPanel, bottomPanelLayout, addStickerLayout;
    public LinearLayout emojiPanelLayout;
    public RelativeLayout addTextLayout;
    public LinearLayout filterPanel2, effectPanel;
    public RelativeLayout centerLayout, capitalRelLayout;
    public TextView addStickerTextColorLabel;
    public LinearLayout cropRatioLayout, capitalRadAplaLetter;
    public RelativeLayout colorPanel, filterPanel;
    public RelativeLayout bottomBarLayout;
    public ImageView previewImage, flipImageView, backgroundImage, backgroundImage2, overlayImage, overlayImage2, borderImage;
    public String imageSource;
    public float canvasSize, canvasHeight;
    public LinearLayout ratioPanel;
    public Animation fadeAnimation, slideInAnimation;
    public SeekBar alphaSeekBar3, hueSeekBar, alphaSeekBar, letterSpacingSeekBar, blurSeekBar, rotateSeekBar, shadowSeekBar, alphaSeekBar2;
    public LinearLayout imagePanel, backgroundPanel2;
    public RelativeLayout alignRelLayout;
    public LinearLayout adjustPanel;
    public SeekBar blurAmountSeekBar;
    public ImageView editButton, duplicateTextButton;
    public LinearLayout backgroundLayout2;
    public ProgressDialog progressDialog;
    public GridLine gridLine;
    public String aspectRatio, modeCode;
    public View selectedView, highlightedView = null;
    public LinearLayout borderPanelLayout;
    public LinearLayout colorShowLayout;
    public LinearLayout shadowControlsPanel, backgroundControlsPanel;
    /**
     * inScaled is set to false in onCreate, so bitmaps decoded with these options keep their pixel
     * size regardless of screen density.
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public HashMap<Integer, Object> cacheMap;
    public TextView addStickerLabel;
    public LinearLayout backgroundPanel, colorOpacityLayout;
    public RelativeLayout colorLayout, curveRelLayout;
    public ImageButton btnBack;
    public LayersFragment layersFragment;
    public PreferenceClass preferences;
    public Handler handler;
    public Runnable scrollRunnable;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;

    public ScrollView scrollView;

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is requested before setContentView so the first layout already has the status
        // bar height available.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_poster);
        preferences = new PreferenceClass(getApplicationContext());
        preferences.getPrefernce();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The canvas is as wide as the screen. Its height leaves 105 dp for the bars; at density 3
        // that is 315 px, so a 1920 px screen gives 1605.
        canvasSize = metrics.widthPixels;
        canvasHeight = metrics.heightPixels - DpUtils.dpToPx(this, 105.0F);

        // The picker fields and other views used below are read after these calls, so these calls
        // must stay ahead of the color setup.
        initViews();
        bindViews();
        setupRecyclerViews();
        Config.loadBannerAd(this, (RelativeLayout) findViewById(R.id.rl_ad));
        Advertise advertise = Config.advertise;
        // Without an advertise config, no interstitial is set up. Flag "2" takes the first loader,
        // and any other flag takes the Facebook one.
        if (advertise != null) {
            if (advertise.getFlag().equalsIgnoreCase("2")) {
                loadInterstitialAd();
            } else {
                initFacebookAd();
            }
        }
        AndroidNetworking.initialize(getApplicationContext());
        instance = this;
        decodeOptions.inScaled = false;
        ((TextView) findViewById(R.id.txtheader)).setTypeface(getFontPath());
        // A catId of 0, the default when the extra is absent, means a new poster built from the
        // extras. Any other value reopens a saved one.
        catId = getIntent().getIntExtra("catId", 0);
        if (catId != 0) {
            imageSource = getIntent().getStringExtra("profile");
            // This dialog cannot be cancelled, so the user waits until the saved poster has been
            // loaded.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            loadSavedPoster(aspectRatio, modeCode, imageSource, "created");
        } else {
            Bundle arguments = getIntent().getExtras();
            if (!arguments.getString("ratio").equals("cropImg")) {
                aspectRatio = arguments.getString("ratio");
                modeCode = arguments.getString("position");
                imageSource = arguments.getString("profile");
                String bgColorString = arguments.getString("hex");
                loadNewPoster(aspectRatio, modeCode, imageSource, "nonCreated");
            } else if (arguments.getString("ratio").equals("cropImg")) {
                aspectRatio = "";
                modeCode = "1";
                imageSource = "Temp_Path";
                Bitmap cropBitmap = BitmapUtils.croppedBitmap;
                cropBitmap = DpUtils.resizeBitmap(cropBitmap, (int) canvasSize, (int) canvasHeight);
                setPreviewBitmap(cropBitmap, "nonCreated");
            }
        }

        // Every entry in colorCodes must be a valid color string, or parseColor throws
        // IllegalArgumentException.
        int x[] = new int[colorCodes.length]; // RGB color

        for (int id = 0; id < x.length; id++) {
            x[id] = Color.parseColor(colorCodes[id]);
        }
        textColorPicker.setColors(x);
        borderColorPicker.setColors(x);
        colorPickerL.setColors(x);
        bgColorPicker.setColors(x);

        textColorPicker.setSelectedColor(textColor);
        borderColorPicker.setSelectedColor(borderColor);
        // This index requires at least six entries in colorCodes.
        colorPickerL.setSelectedColor(x[5]);
        bgColorPicker.setSelectedColor(x[5]);

        // The colors are read back from the pickers so the applied colors match what each picker
        // shows as selected.
        int textPickerColor = textColorPicker.getColor();
        int shadowPickerColor = borderColorPicker.getColor();
        int shadowPickerColorL = colorPickerL.getColor();
        int bgPickerColor = bgColorPicker.getColor();

        applyTextColor(textPickerColor);
        applyTextColor(shadowPickerColor);
        applyTextShadowColor(shadowPickerColorL);
        applyBackgroundColor(bgPickerColor);

        // The border and text pickers share one handler. The shadow and background pickers each
        // have their own.
        borderColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyPickedColor(SquareProActivity.this, color);
            }
        });
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyPickedColor(SquareProActivity.this, color);
            }
        });
        colorPickerL.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyShadowColor(SquareProActivity.this, color);
            }
        });
        bgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyTabIndex(SquareProActivity.this, color);
            }
        });
        gridLine = findViewById(R.id.guidelines);
        scrollView = findViewById(R.id.lay_scroll);
        // Returning true consumes every touch, so the ScrollView's own touch handling never runs.
        // A touch here only clears the current selection.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearSelection(SquareProActivity.this);
                return true;
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and rule 13 is CENTER_IN_PARENT, so the
        // scroll view fills the width and is centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(13);
        scrollView.setLayoutParams(params);
        scrollView.postInvalidate();
        scrollView.requestLayout();
        ImageView _rightArrowCenter = (ImageView) findViewById(R.id.btnRight);
        ImageView _leftArrowCenter = (ImageView) findViewById(R.id.btnUp);
        ImageView _topArrowCenter = (ImageView) findViewById(R.id.btnDown);

        ImageButton _leftArrow = (ImageButton) findViewById(R.id.btnLeftS);
        ImageButton _rightArrow = (ImageButton) findViewById(R.id.btnRightS);
        ImageButton _ipArrow = (ImageButton) findViewById(R.id.btnUpS);
        ImageButton _downArrow = (ImageButton) findViewById(R.id.btnDownS);

        // All eight arrow buttons share the same 200 and 100 arguments and the same gridLine, and
        // differ only in the move they pass.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "decX");
            }
        }));

        // The local names do not follow the ids. btnUp sends "incrX", btnRight sends "decY" and
        // btnDown sends "incrY".
        _leftArrowCenter.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {

            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "incrX");
            }
        }));


        _rightArrowCenter.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "decY");
            }
        }));
        _topArrowCenter.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "incrY");
            }
        }));
        _leftArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "decX");
            }
        }));
        _rightArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "incrX");
            }
        }));
        _ipArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "decY");
            }
        }));
        _downArrow.setOnTouchListener(new RepeatTouchListener(200, 100, gridLine, new View.OnClickListener() {
            public void onClick(View arg0) {
                applyFont(SquareProActivity.this, "incrY");
            }
        }));



        handler = new Handler();
        // Each run posts itself again with the current delay. Once started, it keeps repeating
        // until it is removed from the handler.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // scrollView is set to null in onDestroy, so a run after that skips the scroll
                // step but still reschedules.
                if (scrollView != null) {
                    removeScrollViewPosition(getScrollContent(SquareProActivity.this));
                }
                getHandler(SquareProActivity.this).postDelayed(this, getScrollDelay(SquareProActivity.this));
            }
        };
        showFirstTutorial();

    }

    @Override
    public void onDestroy() {

        // The interstitial is destroyed before super.onDestroy, while the activity is still a
        // valid context.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }

        super.onDestroy();
        // Any Throwable thrown during cleanup is only printed, so onDestroy always finishes.
        try {
            fontAdapter = null;
            backgroundLayout = null;
            headerLayout = null;
            editPanel = null;
            bottomPanelLayout = null;
            addStickerLayout = null;
            emojiPanelLayout = null;
            addTextLayout = null;
            filterPanel2 = null;
            effectPanel = null;
            centerLayout = null;
            capitalRelLayout = null;
            addStickerTextColorLabel = null;
            cropRatioLayout = null;
            capitalRadAplaLetter = null;
            colorPanel = null;
            filterPanel = null;
            bottomBarLayout = null;
            fadeAnimation = null;
            slideInAnimation = null;
            alphaSeekBar3 = null;
            hueSeekBar = null;
            alphaSeekBar = null;
            letterSpacingSeekBar = null;
            blurSeekBar = null;
            rotateSeekBar = null;
            shadowSeekBar = null;
            alphaSeekBar2 = null;
            imagePanel = null;
            alignRelLayout = null;
            backgroundPanel2 = null;
            blurAmountSeekBar = null;
            backgroundLayout2 = null;
            overlayImage2 = null;
            gridLine = null;
            selectedView = null;
            highlightedView = null;
            colorCodes = null;
            addStickerLabel = null;
            scrollView = null;
            if(cacheMap != null){
                cacheMap.clear();
            }
            backgroundPanel = null;
            colorShowLayout = null;
            shadowControlsPanel = null;
            backgroundControlsPanel = null;
            ratioPanel = null;
            colorLayout = null;
            borderPanelLayout = null;
            colorOpacityLayout = null;
            curveRelLayout = null;
            adjustPanel = null;
            editButton = null;
            duplicateTextButton = null;
            fontAdapter = null;
            btnBack = null;
            layersFragment = null;

            // Glide's clearDiskCache has to run off the main thread, so it gets its own thread.
            // clearMemory below has to run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(SquareProActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }).start();
            Glide.get(this).clearMemory();
            forceGarbageCollection();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // This second call still runs when the try block threw before its own call.
        forceGarbageCollection();
    }


    /**
     * onMidX turns on only the first flag, onMidY only the second, and onMidXY both.
     */
    @Override
    public void onMidX(View view) {
        gridLine.showCenterLines(true, false);
    }

    @Override
    public void onMidXY(View view) {
        gridLine.showCenterLines(true, true);
    }

    @Override
    public void onMidY(View view) {
        gridLine.showCenterLines(false, true);
    }

}

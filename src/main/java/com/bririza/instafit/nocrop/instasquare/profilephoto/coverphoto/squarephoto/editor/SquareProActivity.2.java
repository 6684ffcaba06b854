package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Config;
import app.adapter.BackgroundSelectAdapter;
import app.adapter.FontAdapter;
import app.adapter.RecyclerItemClickListener;
import layers.EditorUtils;
import layers.Marker;
import listeners.OnItemSelectListener;
import listeners.OnToolbarListener;
import listeners.OnViewTouchListener;
import overlay.OverlayView;
import sticker.StickerView;

import java.io.File;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen that is itself the listener for every click, seek bar, touch, overlay and sticker
 * callback wired in initViews, so the shared handlers must tell events apart by the view that sent
 * them.
 */
public class SquareProActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        OnViewTouchListener, Marker, OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {
    /**
     * Static, so these hold the views of whichever instance last ran initViews, not one copy per
     * activity.
     */
    public static ImageView layControlsButton;
    public static FrameLayout containerLayout;
    public static RelativeLayout textStickerLayout;
    public RelativeLayout selectBlurLayout;
    /**
     * Must be set before initViews runs: it sizes the shape layout there, and left at 0 that
     * layout is 0 by 0 pixels.
     */
    public float canvasSize;
    public InterstitialAd googleInterstitialAd;
    public ImageView backgroundBlurImage;
    public RelativeLayout selectEffectLayout;
    public ImageView previewImage;
    public RelativeLayout selectArtworkLayout;
    public ImageView backgroundLastImage;
    public ImageView colorBackgroundButton;
    public TextView colorOpacityText;
    public ImageView takePictureButton;
    public ImageView backgroundButton;
    public TextView controlText;
    public ImageView cameraStickerButton;
    public ImageView duplicateTextButton;
    public ImageView editButton;
    public TextView titleTextView;
    public ImageView transparentImage;
    public ImageButton actionButton;
    public ImageButton btnImagePanel;
    public LinearLayout bgShowLayout;
    public TextView doneTextView;
    public LinearLayout colorShowLayout;
    public LinearLayout controlsShowLayout;
    public LinearLayout stickerControlsShowLayout;
    public LinearLayout fontsCurveLayout;
    public LinearLayout fontsShowLayout;
    public LinearLayout fontsSpacingLayout;
    public LinearLayout backgroundPanel;
    public SeekBar mainSeekBar;
    public LinearLayout colorOpacityLayout;
    public SeekBar opacitySeekBar;
    public LinearLayout duplicateStickerLayout;
    public SeekBar shadowSeekBar;
    public LinearLayout stickerPanel;
    public SeekBar letterSpacingSeekBar;
    public LinearLayout shadowShowLayout;
    public SeekBar lineSpacingSeekBar;
    public LinearLayout effectsPanel;
    public SeekBar shadowBlurSeekBar;
    public SeekBar textCurveSeekBar;
    public LinearLayout textEditPanel;
    public SeekBar textControlSeekBar;
    public SeekBar alphaSeekBar;
    public Animation slideOutAnimation;
    public SeekBar hueSeekBar;
    public Animation slideInAnimation;
    public LinearLayout logoLayout;
    public SeekBar backgroundBlurSeekBar;
    public LinearLayout seekbarContainer;
    public LinearLayout seekbarHandle;
    public File outputFile;
    public RelativeLayout stickerMainLayout;
    public RelativeLayout textMainLayout;
    public LineColorPicker bgColorPicker;
    public RelativeLayout colorLayout;
    public LineColorPicker shadowColorPicker;
    public RelativeLayout colorOpacityTab;
    public LineColorPicker textColorPicker;
    public RelativeLayout stickerControlTab;
    public SeekBar tailsSeekBar;
    public LineColorPicker altColorPicker;
    public RelativeLayout filterLayout;
    public RelativeLayout handleTailsLayout;
    public RelativeLayout hueLayout;
    public RelativeLayout shapeLayout;
    public RelativeLayout addStickerLayout;
    public Handler handler;
    public RelativeLayout addTextLayout;
    public RelativeLayout centerLayout;
    public RelativeLayout removeLayout;
    public FontAdapter fontAdapter;
    public SeekBar blurSeekBar;
    public RelativeLayout canvasLayout;
    public BackgroundSelectAdapter textBackgroundAdapter;
    public RelativeLayout selectBackgroundLayout;
    /**
     * Alpha on the 0–255 scale; 80 gives the overlay image about 31% opacity (80 / 255).
     */
    public int defaultAlpha = 80;
    public int blurProgress = 0;

    /**
     * Finds all the views, sets the default values and registers the listeners.
     */
    public final void initViews() {
        containerLayout = (FrameLayout) findViewById(R.id.lay_container);
        centerLayout = (RelativeLayout) findViewById(R.id.center_rel);
        cameraStickerButton = (ImageView) findViewById(R.id.btnImgCameraSticker);
        backgroundButton = (ImageView) findViewById(R.id.btnImgBackground);
        takePictureButton = (ImageView) findViewById(R.id.btnTakePicture);
        colorBackgroundButton = (ImageView) findViewById(R.id.btnColorBackgroundPic);
        removeLayout = (RelativeLayout) findViewById(R.id.lay_remove);
        textMainLayout = (RelativeLayout) findViewById(R.id.lay_TextMain);
        stickerMainLayout = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        actionButton = (ImageButton) findViewById(R.id.btn_up_down);
        btnImagePanel = (ImageButton) findViewById(R.id.btn_up_down1);
        canvasLayout = (RelativeLayout) findViewById(R.id.main_rel);
        previewImage = (ImageView) findViewById(R.id.background_img);
        backgroundLastImage = (ImageView) findViewById(R.id.background_last);
        backgroundBlurImage = (ImageView) findViewById(R.id.background_blur);
        textStickerLayout = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        selectArtworkLayout = (RelativeLayout) findViewById(R.id.select_artwork);
        selectBackgroundLayout = (RelativeLayout) findViewById(R.id.select_backgnd);
        selectBlurLayout = (RelativeLayout) findViewById(R.id.select_blur);
        selectEffectLayout = (RelativeLayout) findViewById(R.id.select_effect);
        addStickerLayout = (RelativeLayout) findViewById(R.id.add_sticker);
        addTextLayout = (RelativeLayout) findViewById(R.id.add_text);
        effectsPanel = (LinearLayout) findViewById(R.id.lay_effects);
        stickerPanel = (LinearLayout) findViewById(R.id.lay_sticker);
        backgroundPanel = (LinearLayout) findViewById(R.id.lay_background);
        handleTailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        seekbarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);
        shapeLayout = (RelativeLayout) findViewById(R.id.shape_rel);
        tailsSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        textCurveSeekBar = (SeekBar) findViewById(R.id.seekTextCurve);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekBar);
        shadowBlurSeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);
        transparentImage = (ImageView) findViewById(R.id.trans_img);
        // These six seek bars get their listener before their starting values are set further
        // down. Any of those setProgress calls that changes a value therefore already reaches
        // onProgressChanged, with fromUser false.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        tailsSeekBar.setOnSeekBarChangeListener(this);
        mainSeekBar = (SeekBar) findViewById(R.id.seek);
        filterLayout = (RelativeLayout) findViewById(R.id.lay_filter);
        duplicateTextButton = (ImageView) findViewById(R.id.lay_dupliText);
        duplicateStickerLayout = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        editButton = (ImageView) findViewById(R.id.lay_edit);
        duplicateTextButton.setOnClickListener(this);
        duplicateStickerLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        backgroundBlurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        doneTextView = (TextView) findViewById(R.id.btn_done);
        layControlsButton = (ImageView) findViewById(R.id.btn_layControls);
        textEditPanel = (LinearLayout) findViewById(R.id.lay_textEdit);
        textControlSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        altColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        bgColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        hueLayout = (RelativeLayout) findViewById(R.id.lay_hue);
        controlText = (TextView) findViewById(R.id.txtControlText);
        colorOpacityText = (TextView) findViewById(R.id.txtColorOpacity);
        letterSpacingSeekBar = (SeekBar) findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = (SeekBar) findViewById(R.id.seekLineSpacing);
        // The hue bar starts at 1 rather than 0, so the callback fires at once for it.
        hueSeekBar.setProgress(1);
        // The range is raised to 255 before the progress is set so that larger values are not held
        // to the default maximum of 100. The 80 repeats defaultAlpha, so the slider matches the
        // overlay's starting alpha; change both together.
        mainSeekBar.setMax(255);
        mainSeekBar.setProgress(80);
        // Same rule as above: the 255 maximum comes first, so any blurProgress up to 255 is kept
        // as given.
        backgroundBlurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        opacitySeekBar.setProgress(255);
        backgroundBlurSeekBar.setProgress(blurProgress);
        // setImageAlpha is only available from API 16
        if (Build.VERSION.SDK_INT >= 16) {
            transparentImage.setImageAlpha(defaultAlpha);
        } else {
            transparentImage.setAlpha(defaultAlpha);
        }
        // Range 0–290, starting at 90; the maximum is set first for the same reason.
        tailsSeekBar.setMax(290);
        tailsSeekBar.setProgress(90);
        // These two listeners are attached only after their starting values, so those first
        // setProgress calls never reach onProgressChanged.
        mainSeekBar.setOnSeekBarChangeListener(this);
        backgroundBlurSeekBar.setOnSeekBarChangeListener(this);
        doneTextView.setOnClickListener(this);
        layControlsButton.setOnClickListener(this);
        selectArtworkLayout.setOnClickListener(this);
        selectBackgroundLayout.setOnClickListener(this);
        selectBlurLayout.setOnClickListener(this);
        selectEffectLayout.setOnClickListener(this);
        addStickerLayout.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        // Loaded before the sticker and text panels can be shown, since showStickerPanel starts
        // slideInAnimation.
        slideInAnimation = EditorUtils.loadShowAnimation(this);
        slideOutAnimation = EditorUtils.loadHideAnimation(this);
        textControlSeekBar.setOnSeekBarChangeListener(this);
        cameraStickerButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        colorBackgroundButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        initTextControls();
        initBackgroundControls();
        initStickerControls();
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        textCurveSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        fontsShowLayout = (LinearLayout) findViewById(R.id.fontsShow);
        fontsSpacingLayout = (LinearLayout) findViewById(R.id.fontsSpacing);
        fontsCurveLayout = (LinearLayout) findViewById(R.id.fontsCurve);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        shadowShowLayout = (LinearLayout) findViewById(R.id.sadowShow);
        bgShowLayout = (LinearLayout) findViewById(R.id.bgShow);
        controlsShowLayout = (LinearLayout) findViewById(R.id.controlsShow);
        fontAdapter = new FontAdapter(this,
                getResources()
                .getStringArray(R.array.fonts_array));
        // The first font in fonts_array is marked as selected at start.
        fontAdapter.setSelectedPosition(0);
        ((GridView) findViewById(R.id.font_gridview))
                .setAdapter(fontAdapter);
        fontAdapter.setOnItemSelectListener(new OnItemSelectListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemSelected(ArrayList<String> list, Integer integer, String font, Activity activity) {
                // The font is applied first, then its grid position is stored so the adapter
                // highlights the chosen cell.
                SquareProActivity.setTextFont(SquareProActivity.this, font);
                SquareProActivity.this.fontAdapter.setSelectedPosition(integer.intValue());
            }
        });
        textBackgroundAdapter = new BackgroundSelectAdapter(this, EditorUtils.textBackgrounds);
        RecyclerView view = (RecyclerView) findViewById(R.id.txtBg_recylr);
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        view.setHasFixedSize(true);
        view.setAdapter(textBackgroundAdapter);
        view.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Background names are built from the list position, e.g. item 3 gives "btxt3".
                // The order of EditorUtils.textBackgrounds must therefore match this numbering,
                // starting at "btxt0".
                SquareProActivity.setTextBackground(SquareProActivity.this, "btxt" + position);
            }
        }));
        colorOpacityTab = (RelativeLayout) findViewById(R.id.lay_colorOpacity);
        stickerControlTab = (RelativeLayout) findViewById(R.id.lay_controlStkr);
        colorOpacityLayout = (LinearLayout) findViewById(R.id.lay_colorOacity);
        stickerControlsShowLayout = (LinearLayout) findViewById(R.id.controlsShowStkr);
        colorOpacityTab.setOnClickListener(this);
        stickerControlTab.setOnClickListener(this);
        // The float is cast to whole pixels, dropping the fraction, e.g. 719.8 becomes 719; the
        // shape area is square, with both sides taken from canvasSize.
        shapeLayout.getLayoutParams().width = (int) canvasSize;
        shapeLayout.getLayoutParams().height = (int) canvasSize;
        // Called last, once every view is found and every listener is attached.
        setDefaultState();
    }

    /**
     * Slides the sticker panel in and shows its scroll view.
     */
    public final void showStickerPanel() {
        actionButton.animate().setDuration(500L).start();
        actionButton.setBackgroundResource(R.drawable.textlib_down);
        seekbarContainer.setVisibility(View.VISIBLE);
        stickerMainLayout.startAnimation(slideInAnimation);
        stickerMainLayout.requestLayout();
        stickerMainLayout.postInvalidate();
        // Posted so the scroll runs after the layout pass requested just above, when the panel has
        // been measured.
        stickerMainLayout.post(new Runnable() {
            @Override
            public void run() {
                SquareProActivity activity = SquareProActivity.this;
                activity.stickerScrollView(SquareProActivity.getStickerScroll(activity));
            }
        });
    }

    /**
     * Loads the interstitial ad and reloads it each time it is closed.
     */
    public void loadInterstitialAd() {
        googleInterstitialAd = new InterstitialAd(this);
        googleInterstitialAd.setAdUnitId(Config.advertise.getAdmobIntertial());
        googleInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        // Each close first finishes the interrupted flow, then starts loading the next ad so a
        // later show has one ready. A failed load is not retried here; the only reload is the one
        // after an ad closes.
        googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                SquareProActivity.this.afterInterstitialClosed();
                SquareProActivity.this.googleInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {}

            @Override
            public void onAdLoaded() {}
        });
    }
}

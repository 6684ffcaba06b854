package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view.GridLine;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.core.EditorController;
import layers.Marker;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.callback.OnToolbarListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.callback.OnViewTouchListener;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.util.DpUtils;
import app.effect.EffectTask;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.ColorAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.PatternAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.PatternColorAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter.PatternData;

import java.io.File;
import java.util.ArrayList;

/**
 * This activity edits a square image with overlay and text stickers. It routes slider changes to
 * the selected stickers and moves the scroll view so that a sticker being edited stays above its
 * tool panel.
 */
public class SquareProActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        OnViewTouchListener, Marker, OnToolbarListener, OverlayView.OnOverlayListener, StickerView.OnStickerListener {
    /**
     * Being static, this container is shared by every instance of the activity.
     */
    public static RelativeLayout stickerContainer;
    public ScrollView scrollView;
    public RelativeLayout toolsLayout;
    public ImageView effectImage;
    public ImageView backgroundImage;
    public TextView colorTabLabel;
    public TextView tabTextK;
    public TextView tabTextF;
    public ImageView overlayImage;
    public TextView statusText;
    public TextView artworkTabLabel;
    public TextView tabTextN;
    public TextView spacingTabLabel;
    public TextView tabTextFifth;
    public LinearLayout toolbarLayout;
    public GridLine gridLine;
    public LinearLayout textPanel;
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;
    public LinearLayout imagePanel;
    public File outputFile;
    public int textCurve;
    public RelativeLayout addTextLayout;
    public RelativeLayout addStickerLayout;
    public RelativeLayout backgroundRelLayout;
    public int textAlphaProgress;
    public RelativeLayout blurLayout;
    public RelativeLayout filterLayout;
    public float stickerTopLimit;
    public Bitmap sourceBitmap;
    public int scrollOffset;
    public SeekBar adjustSeekBar;
    public float scrollTop;
    public RelativeLayout mainLayout;
    public EditorController editorController;
    public RelativeLayout optionsLayout;
    /**
     * This is the overlay's starting alpha until the overlay bar moves.
     */
    public int defaultAlpha = 80;
    public int backgroundAlpha = 0;
    public int textShadowProgress = 0;
    public int tailYProgress = 0;
    public int shadowOffset = 0;
    public float letterSpacing = 0.0f;
    public float lineSpacing = 0.0f;
    public int blurProgress = 0;
    public ArrayList<PatternColorAdapter> backgroundItems = new ArrayList<>();
    /**
     * The initial blur used by the blurred-photo background entry.
     */
    public int blurRadius = 12;

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar: {
                int childCount = stickerContainer.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = stickerContainer.getChildAt(i3);
                    // Only views showing their border, the selected ones, receive the change.
                    // Others keep their own value.
                    if ((childAt instanceof OverlayView) && ((OverlayView) childAt).getBorderVisbilty()) {
                        ((OverlayView) childAt).setAlphaProg(i);
                    }
                }
                return;
            }
            case R.id.blur_seekBar:
                // Only 1 to 24 re-blurs the background. Values of 0 or 25 and above keep the
                // previous image and blurRadius.
                if (i > 0 && i < 25) {
                    this.blurRadius = i;
                    this.backgroundImage.setImageBitmap(blurBitmap(this, this.sourceBitmap, i));
                }
                return;
            case R.id.hue_seekBar: {
                int childCount2 = stickerContainer.getChildCount();
                for (int i5 = 0; i5 < childCount2; i5++) {
                    View childAt3 = stickerContainer.getChildAt(i5);
                    if ((childAt3 instanceof OverlayView) && ((OverlayView) childAt3).getBorderVisbilty()) {
                        ((OverlayView) childAt3).setHueProg(i);
                    }
                }
                return;
            }
            case R.id.seek:
                this.defaultAlpha = i;
                // setImageAlpha exists from API 16. Older devices fall back to the deprecated int
                // setAlpha.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.overlayImage.setImageAlpha(this.defaultAlpha);
                } else {
                    this.overlayImage.setAlpha(this.defaultAlpha);
                }
                return;
            case R.id.seekBar2: {
                // Unlike the other text bars, this value is stored even when no sticker is
                // selected.
                this.textAlphaProgress = i;
                int childCount = stickerContainer.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = stickerContainer.getChildAt(i3);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setTextAlpha(i);
                    }
                }
                return;
            }
            case R.id.seekBar3: {
                int childCount = stickerContainer.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = stickerContainer.getChildAt(i3);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setBgAlpha(i);
                        // backgroundAlpha changes only when a sticker with a visible border
                        // exists. Without one, the stored value keeps its old setting.
                        this.backgroundAlpha = i;
                    }
                }
                return;
            }
            case R.id.seekBar_shadow: {
                int childCount = stickerContainer.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = stickerContainer.getChildAt(i3);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setTextShadowProg(i);
                        this.textShadowProgress = i;
                    }
                }
                return;
            }
            case R.id.seekLetterSpacing:
                // i / 3 is integer division before widening to float. Spacing moves in whole
                // steps, for example progress 7 gives 2.0.
                this.letterSpacing = i / 3;
                applyLetterSpacing();
                return;
            case R.id.seekLineSpacing:
                // Integer division again: progress 5 gives 2.0, so spacing changes only every
                // second tick.
                this.lineSpacing = i / 2;
                applyLineSpacing();
                return;
            case R.id.seekShadowBlur: {
                int childCount = stickerContainer.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = stickerContainer.getChildAt(i3);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).setTextShadowOpacity(i);
                    }
                }
                return;
            }
            case R.id.seekTextCurve: {
                // The bar is centred at 360; small non-positive curves snap to -8
                this.textCurve = seekBar.getProgress() - 360;
                int curve = this.textCurve;
                // Worked values: progress 355 gives -5, which becomes -8. Progress 360 gives 0,
                // which becomes -8. Progress 365 stays 5. The curve is therefore never between -7
                // and 0.
                if (curve <= 0 && curve >= -8) {
                    this.textCurve = -8;
                }
                int childCount = stickerContainer.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = stickerContainer.getChildAt(i3);
                    if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                        ((StickerView) childAt).updateCurve();
                    }
                }
                return;
            }
            case R.id.seek_blur:
                // Progress 0 hides the effect layer entirely rather than drawing it at zero alpha.
                if (i != 0) {
                    this.effectImage.setVisibility(View.VISIBLE);
                    this.blurProgress = i;
                    if (Build.VERSION.SDK_INT >= 16) {
                        this.effectImage.setImageAlpha(i);
                    } else {
                        this.effectImage.setAlpha(i);
                    }
                    return;
                }
                this.effectImage.setVisibility(View.GONE);
                return;
            case R.id.seek_tailys:
                // The effect layer stays hidden while dragging. onStopTrackingTouch restores it
                // and re-renders.
                this.effectImage.setVisibility(View.GONE);
                applyTailProgress(this.tailYProgress);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the tail bar triggers a re-render on release. Every other bar applies its change
        // live in onProgressChanged.
        if (seekBar.getId() != R.id.seek_tailys) {
            return;
        }
        // Visibility follows the last blur value, so a blur of 0 keeps the layer hidden after
        // rendering.
        if (this.blurProgress != 0) {
            this.effectImage.setVisibility(View.VISIBLE);
        } else {
            this.effectImage.setVisibility(View.GONE);
        }
        // The effect is rebuilt from sourceBitmap each time, not from the currently shown effect
        // image.
        new EffectTask(this, this.sourceBitmap, this.effectImage).execute("");
    }

    @Override
    public void onXY(View view) {
        // Both guide lines are hidden once a drag position is reported.
        this.gridLine.showGuides(false, false);
    }

    /**
     * Only statusText is shown as selected. Every other tab label is reset to the normal colour.
     */
    public void selectPatternTab() {
        this.artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextF.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextK.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextN.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    /**
     * Same as selectPatternTab, but colorTabLabel is the one highlighted.
     */
    public void selectColorTab() {
        this.artworkTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextF.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.spacingTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextK.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextFifth.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.tabTextN.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.statusText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorTabLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
    }

    public void setupRecyclerViews() {
        int color = getResources().getColor(R.color.view_flipper_bg_color);
        int color2 = getResources().getColor(R.color.footer_button_color_pressed);
        // backgroundItems must be filled before the pattern adapter is created, because clicks
        // index into it.
        populateBackgrounds(color, color2);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        final RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView_color);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 0 is horizontal, so both lists scroll sideways.
        linearLayoutManager.setOrientation(0);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.color_container);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new PatternAdapter(PatternData.items, new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Position 0 is the blurred-photo entry, not a pattern. Pattern position i uses
                // backgroundItems entry i - 1.
                if (i == 0) {
                    getBackgroundImage(SquareProActivity.this).setBackgroundColor(Color.parseColor("#000000"));
                    getBackgroundImage(SquareProActivity.this).setImageBitmap(SquareProActivity.this.sourceBitmap);
                    ImageView imageView = getBackgroundImage(SquareProActivity.this);
                    SquareProActivity activity = SquareProActivity.this;
                    // The plain bitmap set just before is replaced at once by a blur at the last
                    // accepted blurRadius, which is 12 until the blur bar moves.
                    imageView.setImageBitmap(blurBitmap(activity, activity.sourceBitmap, activity.blurRadius));
                    return;
                }
                // A new pattern swaps the colour list's adapter. Picking the same pattern again
                // refreshes and then resets the adapter already shown.
                if (backgroundItems.get(i - 1) != recyclerView2.getAdapter()) {
                    recyclerView2.setAdapter(backgroundItems.get(i - 1));
                    backgroundItems.get(i - 1).refresh();
                } else {
                    backgroundItems.get(i - 1).refresh();
                    backgroundItems.get(i - 1).reset();
                }
                linearLayout.setVisibility(View.VISIBLE);
            }
        }, color, color2, false, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(0);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        // The colour list starts with a ColorAdapter whose clicks do nothing, until a pattern is
        // chosen.
        recyclerView2.setAdapter(new ColorAdapter(new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
            }
        }, color, color2));
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
    }

    public void removeScrollViewPosition(View view) {
        int[] iArr = new int[2];
        this.scrollView.getLocationOnScreen(iArr);
        float f = (float) iArr[1];
        float width = (float) view.getWidth();
        float height = (float) view.getHeight();
        float x = view.getX();
        float y = view.getY() + f - this.scrollOffset;
        float rotation = view instanceof OverlayView ? view.getRotation() : view.getRotation();
        Matrix matrix = new Matrix();
        RectF rectF = new RectF(x, y, x + width, y + height);
        // The rectangle is rotated about its centre so a rotated sticker's real top edge is used,
        // not its unrotated bounds.
        matrix.postRotate(rotation, x + (width / 2.0f), (height / 2.0f) + y);
        matrix.mapRect(rectF);
        float min = Math.min(rectF.top, rectF.bottom);
        if (f > min) {
            // The overlap is truncated to whole pixels. Dividing the int by 4 then truncates
            // again, for example overlap 83 gives 20, so scrollY 200 moves to 180.
            float overlap = (int) (f - min);
            try {
                float scrollY = (float) this.scrollView.getScrollY();
                if (scrollY > 0.0f) {
                    float target = scrollY - (int) overlap / 4;
                    // If stepping back would scroll above zero, the offset is cleared and the
                    // scroll view returns to match-parent width and wrap-content height.
                    if (target >= 0.0f) {
                        this.scrollView.smoothScrollTo(0, (int) target);
                        // The height grows by a quarter of the sticker's screen Y each time,
                        // mirroring the quarter-step scroll.
                        this.scrollView.getLayoutParams().height = (int) (this.scrollView.getHeight() + y / 4.0f);
                        this.scrollView.postInvalidate();
                        this.scrollView.requestLayout();
                    } else {
                        this.scrollOffset = 0;
                        this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                        this.scrollView.postInvalidate();
                        this.scrollView.requestLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void hideTextBorders() {
        RelativeLayout container = stickerContainer;
        // The container is static and may be null before the layout exists, so this check is
        // needed before looping.
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                    ((StickerView) childAt).hideBorder();
                }
            }
        }
    }

    public void stickerScrollView(View view) {
        if (view != null) {
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            float width = (float) view.getWidth();
            float height = (float) view.getHeight();
            boolean isOverlay = view instanceof OverlayView;
            float rotation = isOverlay ? view.getRotation() : view.getRotation();
            int[] iArr2 = new int[2];
            this.scrollView.getLocationOnScreen(iArr2);
            this.scrollTop = (float) iArr2[1];
            float x = view.getX();

            float y = view.getY() + this.scrollTop;
            // The limit is the scroll view's screen top less 50dp, converted to pixels for this
            // device.
            this.stickerTopLimit = this.scrollTop - DpUtils.dpToPx(this, 50.0f);
            Matrix matrix = new Matrix();
            RectF rectF = new RectF(x, y, x + width, y + height);
            matrix.postRotate(rotation, x + (width / 2.0f), y + (height / 2.0f));
            matrix.mapRect(rectF);
            int viewTop = iArr[1];

            float max = Math.max(rectF.top, rectF.bottom);
            float scrollY = (float) this.scrollView.getScrollY();
            // Screen coordinates ignore scrolling, so the current scroll is removed to get the
            // edge's visible position.
            if (scrollY > 0.0f) {
                max -= scrollY;
            }
            int[] iArr3 = new int[2];
            // Overlays are measured against imagePanel and text stickers against textPanel,
            // because each has its own tool panel.
            if (isOverlay) {
                this.imagePanel.getLocationOnScreen(iArr3);
            } else {
                this.textPanel.getLocationOnScreen(iArr3);
            }
            float f = (float) iArr3[1];
            float height2 = this.scrollTop + ((float) this.scrollView.getHeight());

            // The edge is clamped to the scroll view's bottom, so a sticker dragged past it counts
            // only as far as the visible area.
            if (height2 < max) {
                max = height2;
            }
            // scrollOffset is how far the sticker's lowest rotated edge reaches below the top of
            // the open panel. Nothing moves when the sticker already sits above the panel.
            if (max > f) {
                this.scrollOffset = (int) (max - f);
                // An overlap smaller than stickerTopLimit shifts the whole scroll view up with
                // setY. A larger one resets the height to wrap content and then shrinks it by the
                // excess instead.
                if (((float) this.scrollOffset) < this.stickerTopLimit) {
                    this.scrollView.setY((this.scrollTop - DpUtils.dpToPx(this, 50.0f)) - ((float) this.scrollOffset));
                } else {
                    int scrollY2 = this.scrollView.getScrollY();
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();

                    int i2 = (int) ((max - this.stickerTopLimit) - f);
                    int height3 = this.scrollView.getHeight() - i2;
                    // The existing scroll position is added in so that removeScrollViewPosition
                    // later works from the total displacement.
                    this.scrollOffset = scrollY2 + i2;

                    this.scrollView.getLayoutParams().height = height3;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                // This runs after the layout pass. It clamps a negative Y so the scroll view is
                // never left above its parent, then clicks the panel button.
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView.getY() < 0.0f) {
                            scrollView.setY(0.0f);
                        }
                        getPanelButton(SquareProActivity.this).performClick();
                    }
                });
            }
        }
    }

    public final void increaseShadowOffset() {
        RelativeLayout container = stickerContainer;
        if (container != null) {
            // Each call adds 4 pixels with no upper bound. The counter grows even when no sticker
            // is selected, and that total is applied at the next call.
            this.shadowOffset += 4;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                    ((StickerView) childAt).setTopBottomShadow(this.shadowOffset);
                }
            }
        }
    }
}

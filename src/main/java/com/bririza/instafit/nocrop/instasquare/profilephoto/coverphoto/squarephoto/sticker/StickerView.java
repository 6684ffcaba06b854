package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Configure;

import java.io.File;

import app.listener.OnViewTouchListener;

/**
 * A text sticker: the text fitted into its box (or along an arc when curved) over a background
 * colour or image.
 */
public class StickerView extends MovableView {

    public interface OnStickerListener extends OnViewTouchListener {
        void onOpenTextEditor();
    }

    public TextInfo info = new TextInfo();
    public Typeface typeface = Typeface.DEFAULT;
    public Drawable bgImage;
    public boolean italic, bold, underline, caps;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float lineSpacing, letterSpacing;
    public int curve;
    public int shadowOpacity = 255, shadowDx, shadowDy;
    public long lastPressTime = Long.MIN_VALUE / 2;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Paint bgPaint = new Paint();

    public StickerView(Context context) {
        super(context);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        touchListener = listener;
    }

    /** A second press within the double-tap time opens the text editor. */
    @Override
    protected void press(MotionEvent e) {
        if (e.getEventTime() - lastPressTime < ViewConfiguration.getDoubleTapTimeout()) {
            ((OnStickerListener) touchListener).onOpenTextEditor();
        }
        lastPressTime = e.getEventTime();
        super.press(e);
    }

    /** Copies the values of textInfo; the view keeps its own state. */
    public void setTextInfo(TextInfo textInfo, boolean unused) {
        info.setText(textInfo.getText());
        info.setFontName(textInfo.getFontName());
        info.setTextColor(textInfo.getTextColor());
        info.setTextAlpha(textInfo.getTextAlpha());
        info.setShadowColor(textInfo.getShadowColor());
        info.setShadowProgress(textInfo.getShadowProgress());
        info.setBgColor(textInfo.getBgColor());
        info.setBgAlpha(textInfo.getBgAlpha());
        info.setTextureName(textInfo.getTextureName());
        typeface = loadFont(getContext(), textInfo.getFontName());
        setBgDrawable(textInfo.getBgDrawable());
        setX(textInfo.getPosX());
        setY(textInfo.getPosY());
        setRotation(textInfo.getRotation());
        setViewSize(textInfo.getWidth(), textInfo.getHeight());
    }

    /** The live state: position, size and rotation as they are now. */
    public TextInfo getTextInfo() {
        info.setPosX(getX());
        info.setPosY(getY());
        info.setWidth(viewWidth);
        info.setHeight(viewHeight);
        info.setRotation(getRotation());
        return info;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** Toggles italic. */
    public void toggleItalic() {
        italic = !italic;
        invalidate();
    }

    /** Toggles bold. */
    public void toggleBold() {
        bold = !bold;
        invalidate();
    }

    /** Centres the text. */
    public void alignCenter() {
        alignment = Layout.Alignment.ALIGN_CENTER;
        invalidate();
    }

    /** Aligns the text right. */
    public void alignRight() {
        alignment = Layout.Alignment.ALIGN_OPPOSITE;
        invalidate();
    }

    /** Toggles underline. */
    public void toggleUnderline() {
        underline = !underline;
        invalidate();
    }

    /** Toggles all caps. */
    public void toggleCaps() {
        caps = !caps;
        invalidate();
    }

    /** Aligns the text left. */
    public void alignLeft() {
        alignment = Layout.Alignment.ALIGN_NORMAL;
        invalidate();
    }

    /** Extra space between lines, in dp. */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        invalidate();
    }

    /** Letter spacing in tenths of the text size. */
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        invalidate();
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        invalidate();
    }

    public int getTextColor() {
        return info.getTextColor();
    }

    /** 0..100. */
    public void setTextAlpha(int alpha) {
        info.setTextAlpha(alpha);
        invalidate();
    }

    public int getTextAlpha() {
        return info.getTextAlpha();
    }

    public void setTextShadowColor(int color) {
        info.setShadowColor(color);
        invalidate();
    }

    /** The shadow's blur radius in pixels; 0 draws no shadow. */
    public void setTextShadowProg(int progress) {
        info.setShadowProgress(progress);
        invalidate();
    }

    public int getTextShadowProg() {
        return info.getShadowProgress();
    }

    /** 0..255. */
    public void setTextShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        invalidate();
    }

    public void setLeftRightShadow(int dx) {
        shadowDx = dx;
        invalidate();
    }

    public void setTopBottomShadow(int dy) {
        shadowDy = dy;
        invalidate();
    }

    public void setTextFont(String fontName) {
        info.setFontName(fontName);
        typeface = loadFont(getContext(), fontName);
        invalidate();
    }

    public String getFontName() {
        return info.getFontName();
    }

    /** The arc's angle in degrees (up to 360), negative bends the other way; 0 is straight. */
    public void updateCurve(int curve) {
        this.curve = curve;
        invalidate();
    }

    /** A plain background colour; it replaces a background image. */
    public void setBgColor(int color) {
        info.setBgColor(color);
        setBgDrawable("0");
    }

    /** 0..255, for the background colour or image. */
    public void setBgAlpha(int alpha) {
        info.setBgAlpha(alpha);
        invalidate();
    }

    public int getBgAlpha() {
        return info.getBgAlpha();
    }

    /** A drawable's name such as "btxt3", or "0" for none. */
    public void setBgDrawable(String name) {
        info.setBgDrawable(name);
        bgImage = name.equals("0") ? null
                : getContext().getDrawable(getResources().getIdentifier(name, "drawable", getContext().getPackageName())).mutate();
        invalidate();
    }

    public String getBgDrawable() {
        return info.getBgDrawable();
    }

    /** assets font/<name>, else a downloaded font/<name>, else the default typeface. */
    public static Typeface loadFont(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "font/" + name);
        } catch (RuntimeException e) {
            File file = new File(Configure.getFileDir(context), "font/" + name);
            return file.isFile() ? Typeface.createFromFile(file) : Typeface.DEFAULT;
        }
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        if (bgImage != null) {
            Rect bounds = new Rect();
            box.round(bounds);
            bgImage.setBounds(bounds);
            bgImage.setAlpha(info.getBgAlpha());
            bgImage.draw(canvas);
        } else {
            bgPaint.setColor(info.getBgColor());
            bgPaint.setAlpha(info.getBgAlpha());
            canvas.drawRect(box, bgPaint);
        }
        String text = caps ? info.getText().toUpperCase() : info.getText();
        textPaint.setTypeface(typeface);
        textPaint.setFakeBoldText(bold);
        textPaint.setTextSkewX(italic ? -0.25f : 0);
        textPaint.setUnderlineText(underline);
        textPaint.setLetterSpacing(letterSpacing / 10f);
        textPaint.setColor(info.getTextColor());
        textPaint.setAlpha(info.getTextAlpha() * 255 / 100);
        if (info.getShadowProgress() > 0) {
            textPaint.setShadowLayer(info.getShadowProgress(), shadowDx, shadowDy, (info.getShadowColor() & 0xFFFFFF) | (shadowOpacity << 24));
        } else {
            textPaint.clearShadowLayer();
        }
        float pad = handleRadius / 2, width = box.width() - 2 * pad, height = box.height() - 2 * pad;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (curve == 0) {
            // The largest size at which the text fits the box without breaking a word.
            float size = height;
            StaticLayout layout;
            do {
                textPaint.setTextSize(size);
                layout = new StaticLayout(text, textPaint, (int) width, alignment, 1f, lineSpacing * getResources().getDisplayMetrics().density, false);
                size *= 0.9f;
            } while (size > 8 && (layout.getHeight() > height || widestWord(text) > width));
            canvas.save();
            canvas.translate(box.left + pad, box.centerY() - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        } else {
            float sweep = Math.min(Math.abs(curve), 360);
            float radius = (float) (width / Math.toRadians(sweep));
            textPaint.setTextSize(height / 3);
            textPaint.setTextSize(Math.min(height / 3, height / 3 * width / textPaint.measureText(text)));
            // The arc's top (or bottom) sits half its depth above (or below) the box's centre.
            float depth = (float) (radius * (1 - Math.cos(Math.toRadians(sweep / 2))));
            float x = box.centerX(), y = box.centerY() + (curve > 0 ? -depth / 2 : depth / 2);
            Path path = new Path();
            if (curve > 0) {
                path.addArc(new RectF(x - radius, y, x + radius, y + 2 * radius), 270 - sweep / 2, sweep);
            } else {
                path.addArc(new RectF(x - radius, y - 2 * radius, x + radius, y), 90 + sweep / 2, -sweep);
            }
            canvas.drawTextOnPath(text, path, (width - textPaint.measureText(text)) / 2, textPaint.getTextSize() / 3, textPaint);
        }
    }

    private float widestWord(String text) {
        float widest = 0;
        for (String word : text.split("\\s+")) {
            widest = Math.max(widest, textPaint.measureText(word));
        }
        return widest;
    }
}

/*
 * Holds one text sticker's placement and style as public fields, each paired with a plain getter
 * and setter, so callers can go through either. No setter checks or converts its value; sizes,
 * alphas and rotation are stored as given. A new instance starts with empty text, font and texture
 * names, black text and shadow, textAlpha 100, bgDrawable "0", and zero for every other number.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker;

import android.graphics.Color;

/**
 * The text sticker's state: position, size and rotation on the sticker layer, the text and its style.
 */
public class TextInfo {

    public float posX;
    public float posY;
    public int width;
    public int height;
    /**
     * Starts as an empty string, not null, so getText only gives null after setText(null); the
     * same holds for fontName and textureName.
     */
    public String text = "";
    public String fontName = "";
    /**
     * Color.BLACK is fully opaque black (0xFF000000); shadowColor starts with the same value.
     */
    public int textColor = Color.BLACK;
    /**
     * Starts at 100, while bgAlpha starts at 0.
     */
    public int textAlpha = 100;
    public int shadowColor = Color.BLACK;
    public int shadowProgress;
    /**
     * Left at 0, which as an Android colour int is fully transparent.
     */
    public int bgColor;
    /**
     * Defaults to the string "0" rather than empty.
     */
    public String bgDrawable = "0";
    public int bgAlpha;
    public float rotation;
    public String textureName = "";

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getTextureName() {
        return textureName;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }
}

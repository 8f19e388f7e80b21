/*
 * Snapshot of a text sticker's styling, tied to the TextStickerView it describes. It holds
 * positions for the text and background colors and their alpha, the text itself, four Boolean
 * style flags and a font position. The constructor sets everything at once, and later each field
 * is read or replaced on its own. Nothing here applies the values to the view, so keeping the two
 * in step is left to the code that uses both.
 */
package belsatra.photomixereditorpro.blendphoto.model;

import belsatra.photomixereditorpro.blendphoto.view.TextStickerView;

public class StickerTextviewModel {
    private Boolean boldValue;
    private int bgAlphaPoistion = 0;
    private int bgColorPosition = 0;
    /**
     * Package-private unlike its siblings, so classes in this package can read or write it without
     * the accessors.
     */
    Boolean italicValue;
    private int alphaColorPosition = 0;
    private Boolean outlineValue;

    private int positionOfFont = 0;
    /**
     * Every field initializer is replaced in the only constructor, so these defaults never survive
     * into a finished object.
     */
    private Boolean shadowValue = Boolean.valueOf(false);
    private String text = "";
    private int textColorPosition = 0;
    private TextStickerView textView;

    /**
     * Argument order differs from field order: bgColorPosition comes before textColorPosition, and
     * alphaColorPosition before bgAlphaPoistion. Positional calls must follow this signature, so
     * (view, 3, 5, ...) sets background 3 and text 5.
     */
    public StickerTextviewModel(TextStickerView textView, int bgColorPosition, int textColorPosition, int alphaColorPosition, int bgAlphaPoistion, String text, Boolean shadowValue, Boolean outlineValue, Boolean boldValue, Boolean italicValue, int positionOfFont) {
        // These resets are overwritten by the assignments below, so each field ends with its
        // argument value. Boolean arguments are stored as given, so a null argument leaves a null
        // flag despite the false defaults.
        Boolean falseValue = Boolean.valueOf(false);
        this.shadowValue = falseValue;
        this.outlineValue = falseValue;
        this.boldValue = falseValue;
        this.positionOfFont = 0;
        this.italicValue = falseValue;
        this.text = "";
        this.textColorPosition = 0;
        this.alphaColorPosition = 0;
        this.bgAlphaPoistion = 0;
        this.textView = textView;
        this.bgColorPosition = bgColorPosition;
        this.textColorPosition = textColorPosition;
        this.alphaColorPosition = alphaColorPosition;
        this.bgAlphaPoistion = bgAlphaPoistion;
        this.text = text;
        this.shadowValue = shadowValue;
        this.outlineValue = outlineValue;
        this.boldValue = boldValue;
        this.italicValue = italicValue;
        this.positionOfFont = positionOfFont;
    }

    public int getAlphaColorPosition() {
        return this.alphaColorPosition;
    }

    public int getBgAlphaPoistion() {
        return this.bgAlphaPoistion;
    }

    public int getBgColorPosition() {
        return this.bgColorPosition;
    }

    /**
     * Returns the boxed flag as stored; unboxing throws NullPointerException when the constructor
     * or setter received null.
     */
    public Boolean getBoldValue() {
        return this.boldValue;
    }

    public Boolean getItalicValue() {
        return this.italicValue;
    }

    public Boolean getOutlineValue() {
        return this.outlineValue;
    }

    public int getPositionOfFont() {
        return this.positionOfFont;
    }

    public Boolean getShadowValue() {
        return this.shadowValue;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColorPosition() {
        return this.textColorPosition;
    }

    public TextStickerView getTextView() {
        return this.textView;
    }

    public void setAlphaColorPosition(int alphaColorPosition) {
        this.alphaColorPosition = alphaColorPosition;
    }

    public void setBgAlphaPoistion(int bgAlphaPoistion) {
        this.bgAlphaPoistion = bgAlphaPoistion;
    }

    public void setBgColorPosition(int bgColorPosition) {
        this.bgColorPosition = bgColorPosition;
    }

    public void setBoldValue(Boolean boldValue) {
        this.boldValue = boldValue;
    }

    public void setItalicValue(Boolean italicValue) {
        this.italicValue = italicValue;
    }

    public void setOutlineValue(Boolean outlineValue) {
        this.outlineValue = outlineValue;
    }

    /**
     * Writes positionOfFont, the value getPositionOfFont returns, despite the shorter parameter
     * name.
     */
    public void setPositionOfFont(int position) {
        this.positionOfFont = position;
    }

    public void setShadowValue(Boolean shadowValue) {
        this.shadowValue = shadowValue;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColorPosition(int textColorPosition) {
        this.textColorPosition = textColorPosition;
    }

    /**
     * Replaces only the view reference; the other fields are neither changed nor reapplied to the
     * new view.
     */
    public void setTextView(TextStickerView textView) {
        this.textView = textView;
    }
}

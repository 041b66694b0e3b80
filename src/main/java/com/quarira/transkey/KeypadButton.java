package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageButton;

// one key of a keypad: keyCode is its index in the keypad's key table (a function key's code is negative);
// setInfo places it and keeps the character it shows, setBallonPos where its preview pops up
public class KeypadButton extends ImageButton {
    public int keyId;
    public int keyCode;
    public String label = "";
    public String tag = "";
    public int left, top, right, bottom;
    public int keyLeft, keyTop, keyRight, centerX;
    public int buttonType;
    public int row, column;

    public KeypadButton(Context context, int keyId) {
        super(context);
        this.keyId = keyId;
        this.keyCode = keyId;
        // 0 a character key, 10 done, other function keys 1
        buttonType = keyId >= 0 ? 0 : (keyId == KeypadView.KEY_DONE ? 10 : 1);
    }

    public void setInfo(int character, int x, int y, int width, int height, int row, int column) {
        label = String.valueOf((char) character);
        tag = row + "," + column;
        left = x;
        top = y;
        right = x + width;
        bottom = y + height;
        this.row = row;
        this.column = column;
    }

    public void setBallonPos(int x, int y) {
        keyLeft = x;
        keyTop = y;
        keyRight = x + (right - left);
        centerX = x + (right - left) / 2;
    }
}

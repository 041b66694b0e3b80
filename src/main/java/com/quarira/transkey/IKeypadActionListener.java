package com.quarira.transkey;

// what a keypad view tells its controller: a key was pressed, or the key under the finger changed
public interface IKeypadActionListener {
    void onKey(KeypadButton key);

    void onDrawPopup(KeypadButton key);
}

// Stand-in for com.crystal:crystalrangeseekbar (not served): the value-change callback.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}

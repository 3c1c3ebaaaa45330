// Stand-in for com.crystal:crystalrangeseekbar (not served): the callback when a drag ends.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarFinalValueListener {
    void finalValue(Number value);
}

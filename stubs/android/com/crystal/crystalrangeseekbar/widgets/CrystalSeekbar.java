// Stand-in for com.crystal:crystalrangeseekbar (not served): a plain SeekBar that reports its
// value while dragged and when the drag ends.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;

public class CrystalSeekbar extends SeekBar {
    private OnSeekbarChangeListener changeListener;
    private OnSeekbarFinalValueListener finalListener;
    private float startValue;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reports the raw SeekBar progress as an int, with no min or max range mapped onto
                // it as the library does.
                if (changeListener != null) changeListener.valueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (finalListener != null) finalListener.finalValue(seekBar.getProgress());
            }
        });
    }

    public CrystalSeekbar setMinStartValue(float value) {
        startValue = value;
        return this;
    }

    public void apply() {
        // The start value is truncated to an int progress, so 2.7 shows as 2, whereas the library
        // keeps values as floats.
        setProgress((int) startValue);
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        finalListener = listener;
    }
}

package com.obsavel.videoeditor.paintviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over the colour wheel: each position is a fully saturated hue, from red (0) round to
 * red again (1536), in six steps of 256.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private SeekBarChangeListener listener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(1536);
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    static int colorAt(int progress) {
        return Color.HSVToColor(new float[] { progress * 360f / 1536f % 360f, 1f, 1f });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onColorChanged(seekBar, colorAt(progress), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }
}

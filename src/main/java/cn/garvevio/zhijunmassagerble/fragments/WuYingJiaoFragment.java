/*
 * Screen for program 5 with three sliders: work time, vibration strength and vibration type. Each
 * slider change made by touch is forwarded to the shared operator with a null callback, and
 * changes made from code send nothing.
 */
package cn.garvevio.zhijunmassagerble.fragments;

import android.os.Bundle;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;

import com.lorrivex.sharedll.ShareContext;

public class WuYingJiaoFragment extends AppShareFragment {
    SeekBar seekTime;

    SeekBar seekShakeStrength;
    SeekBar seekShakeType;

    public WuYingJiaoFragment() {
        // Program 5 is set in the constructor, before any lifecycle callback.
        setProgram(5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_wu_ying_jiao);

        // The sliders are looked up after the layout is set, because findSeekBar needs the
        // inflated views.
        seekTime = findSeekBar(R.id.seekTime, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    // A null callback is passed, so the command's result is not handled here.
                    getBleOperator().setWorkTime(position, null);
                }
            }
        });

        // The strength position goes to setVibrateStrength in the tenfold range set by
        // findSeekBar.
        seekShakeStrength = findSeekBar(R.id.seekShakeStrength, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setVibrateStrength(position, null);
                }
            }
        });
        // The type position is passed to setVibrateMode unchanged, only for touch-driven changes.
        seekShakeType = findSeekBar(R.id.seekShakeType, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setVibrateMode(position, null);
                }
            }
        });
    }
}

/*
 * Screen for program 6 with three sliders: work time, electrotherapy strength and electrotherapy
 * mode. Each slider change made by touch is forwarded to the shared operator with a null callback,
 * and changes made from code are ignored.
 */
package cn.garvevio.zhijunmassagerble.fragments;

import android.os.Bundle;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;

import com.lorrivex.sharedll.ShareContext;

public class LongZhuaShouFragment extends AppShareFragment {
    SeekBar seekTime;

    SeekBar seekElectrotherapyStrength;
    SeekBar seekElectrotherapyMode;

    public LongZhuaShouFragment() {
        // Program 6 is set at construction, so getProgram returns it before the view exists.
        setProgram(6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_long_zhua_shou);
        // findSeekBar needs the layout set just above, so this order must stay.
        seekTime = findSeekBar(R.id.seekTime, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    // No callback is given, so a failed command goes unnoticed on this screen.
                    getBleOperator().setWorkTime(position, null);
                }
            }
        });
        // The strength position, already scaled by ten in findSeekBar, is passed straight to
        // setElectrotherapyStrength.
        seekElectrotherapyStrength = findSeekBar(R.id.seekElectrotherapyStrength, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setElectrotherapyStrength(position, null);
                }
            }
        });
        // The mode position goes to setElectrotherapyMode unchanged, only when the user moved the
        // bar.
        seekElectrotherapyMode = findSeekBar(R.id.seekElectrotherapyMode, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setElectrotherapyMode(position, null);
                }
            }
        });
    }
}

/*
 * Screen for program 3 with four sliders: work time, electrotherapy strength, electrotherapy mode
 * and heat. Each touch-driven change is forwarded to the shared operator with a null callback. The
 * sliders are created in a different order from the field declarations, which affects only the
 * order in which the listeners are attached.
 */
package cn.garvevio.zhijunmassagerble.fragments;

import android.os.Bundle;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;

import com.lorrivex.sharedll.ShareContext;

public class LiuMaiJianFragment extends AppShareFragment {
    SeekBar seekTime;

    SeekBar seekElectrotherapyMode;
    SeekBar seekElectrotherapyStrength;

    SeekBar seekHeat;

    public LiuMaiJianFragment() {
        // Program 3 identifies this screen to code that reads getProgram.
        setProgram(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_liu_mai_jian);
        // The sliders are created after setContentView, because findSeekBar looks them up in the
        // inflated layout.
        seekTime = findSeekBar(R.id.seekTime, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    // A null callback means the result of the command is not observed here.
                    getBleOperator().setWorkTime(position, null);
                }
            }
        });
        // The strength position goes straight to setElectrotherapyStrength, in the tenfold range.
        seekElectrotherapyStrength = findSeekBar(R.id.seekElectrotherapyStrength, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setElectrotherapyStrength(position, null);
                }
            }
        });
        // The pulse-mode position is passed to setElectrotherapyMode unchanged.
        seekElectrotherapyMode = findSeekBar(R.id.seekElectrotherapyMode, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setElectrotherapyMode(position, null);
                }
            }
        });
        // The heat slider follows the same rule: only changes made by touch send a command.
        seekHeat = findSeekBar(R.id.seekHeat, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setHeatStrength(position, null);
                }
            }
        });
    }
}

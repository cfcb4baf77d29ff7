/*
 * Builds a control screen whose six seek bars send massager settings through the operator returned
 * by getBleOperator(): work time, vibration strength and mode, electrotherapy strength and mode,
 * and heat. Each bar passes its progress value unchanged as the setting. Nothing is read back from
 * the device, and the bars keep whatever position the user leaves them at.
 */
package cn.garvevio.zhijunmassagerble.fragments;

import android.os.Bundle;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.MassagerOperator;
import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;

import com.lorrivex.sharedll.ShareContext;

public class XiangLongZhangFragment extends AppShareFragment {

    public XiangLongZhangFragment() {
        // Program 1 is handed to the base fragment in the constructor, before onCreate or any
        // listener can run.
        super.setProgram(1);
    }
    SeekBar seekTime;
    SeekBar seekShakeStrength;
    SeekBar seekShakeType;
    SeekBar seekElectrotherapyStrength;
    SeekBar seekElectrotherapyMode;
    SeekBar seekHeat;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_xiang_long_zhang);
         // The fromUser check means progress set from code sends no command, so only a user's drag
         // reaches the device.
         seekTime=(SeekBar)super.findSeekBar(R.id.seekTime, new ShareContext.OnSeekBarChangeListener() {
             @Override
             public void onChanged(SeekBar seekBar, int progress, boolean fromUser) {
                 if(fromUser)
                 getBleOperator().setWorkTime(progress, new MassagerOperator.CmdCallback() {
                     // The reply to the work-time command is accepted and ignored; the other bars
                     // pass a null callback instead.
                     @Override
                     public void callback(byte cmd, boolean successed, byte[] bytesBody) {

                     }
                 });
             }
         });
        seekShakeStrength=(SeekBar)super.findSeekBar(R.id.seekShakeStrength, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    getBleOperator().setVibrateStrength(progress,null);
            }
        });
        seekShakeType=(SeekBar)super.findSeekBar(R.id.seekShakeType, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    getBleOperator().setVibrateMode(progress,null);
            }
        });
        seekElectrotherapyStrength=(SeekBar)super.findSeekBar(R.id.seekElectrotherapyStrength, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    getBleOperator().setElectrotherapyStrength(progress,null);
            }
        });
        seekElectrotherapyMode=(SeekBar)super.findSeekBar(R.id.seekElectrotherapyMode, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    getBleOperator().setElectrotherapyMode(progress,null);
            }
        });
        seekHeat=(SeekBar)super.findSeekBar(R.id.seekHeat, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    getBleOperator().setHeatStrength(progress,null);
            }
        });
    }


}

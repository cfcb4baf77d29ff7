/*
 * Screen for program 2 with four sliders: work time, vibration strength, vibration type and heat.
 * Each slider change made by touch is sent to the shared operator with a callback that does
 * nothing. Changes made from code produce no command.
 */
package cn.garvevio.zhijunmassagerble.fragments;

import android.os.Bundle;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.MassagerOperator;
import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;

import com.lorrivex.sharedll.ShareContext;

public class HuaGuMianZhangFragment extends AppShareFragment {
    SeekBar seekTime;
    SeekBar seekShakeStrength;
    SeekBar seekShakeType;
    SeekBar seekHeat;

    public HuaGuMianZhangFragment() {
        // The program number is fixed at construction, before any lifecycle method runs.
        super.setProgram(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_hua_gu_mian_zhang);

        // The sliders are looked up after setContentView, because findSeekBar needs the inflated
        // layout.
        initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    void initWidget() {
        // The position goes to setWorkTime unchanged, so its range is ten times the layout's max,
        // because findSeekBar rescales the bar.
        seekTime = findSeekBar(R.id.seekTime, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                // Moving the bar from code does not send a command, so only the user's own changes
                // reach the device.
                if (bFromTouch) { // 手工操作
                    getBleOperator().setWorkTime(position, new MassagerOperator.CmdCallback() {
                        @Override
                        public void callback(byte cmd, boolean bRet, byte[] bytesBody) {

                        }
                    });
                }
            }
        });
        // The vibration-strength position is passed straight through to setVibrateStrength.
        seekShakeStrength = findSeekBar(R.id.seekShakeStrength, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setVibrateStrength(position, new MassagerOperator.CmdCallback() {
                        @Override
                        public void callback(byte cmd, boolean bRet, byte[] bytesBody) {

                        }
                    });
                }
            }
        });
        // The vibration-type position is passed to setVibrateMode in the same ten-times range.
        seekShakeType = findSeekBar(R.id.seekShakeType, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setVibrateMode(position, new MassagerOperator.CmdCallback() {
                        @Override
                        public void callback(byte cmd, boolean bRet, byte[] bytesBody) {

                        }
                    });
                }
            }
        });
        // The heat position goes to setHeatStrength; as with the other sliders, only touch-driven
        // changes are sent.
        seekHeat = findSeekBar(R.id.seekHeat, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    getBleOperator().setHeatStrength(position, new MassagerOperator.CmdCallback() {
                        @Override
                        public void callback(byte cmd, boolean bRet, byte[] bytesBody) {

                        }
                    });
                }
            }
        });
    }

}

/*
 * Screen for program 4 with two sliders, work time and heat. A slider change made by touch is
 * forwarded to the shared operator with no result callback, and changes made from code are not
 * sent.
 */
package cn.garvevio.zhijunmassagerble.fragments;

import android.os.Bundle;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;

import com.lorrivex.sharedll.ShareContext;

public class LieHuoZhangFragment extends AppShareFragment {
    SeekBar seekTime;

    SeekBar seekHeat;

    public LieHuoZhangFragment() {
        // Sets the program number before onCreate runs, as the other program screens do.
        setProgram(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_lie_huo_zhang);
        // The sliders are created here in onCreate, right after the layout is set, because
        // findSeekBar needs the inflated views.
        seekTime = findSeekBar(R.id.seekTime, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    // A null callback is passed, so nothing on this screen handles the command's
                    // result.
                    getBleOperator().setWorkTime(position, null);
                }
            }
        });
        seekHeat = findSeekBar(R.id.seekHeat, new ShareContext.OnSeekBarChangeListener() {
            @Override
            public void onChanged(SeekBar seekBar, int position, boolean bFromTouch) {
                if (bFromTouch) { // 手工操作
                    // The heat position goes straight to setHeatStrength, in the range findSeekBar
                    // scaled up tenfold.
                    getBleOperator().setHeatStrength(position, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

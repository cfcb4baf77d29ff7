/*
 * Base class for the program screens. A subclass fixes a program number in its constructor. The
 * fragment reaches the hosting TabMain and its operator, and registers itself as the front
 * fragment when it resumes. Slider setup is shared: findSeekBar with a listener rescales the bar,
 * wires the change listener and the activity's touch listener, and labels the bar for
 * accessibility according to its resource id.
 */
package cn.garvevio.zhijunmassagerble.base;

import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.MassagerOperator;
import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import com.lorrivex.sharedll.ShareBaseFragment;
import com.lorrivex.sharedll.ShareContext;

public abstract class AppShareFragment extends ShareBaseFragment{
    /**
     * Stays -1 until a subclass constructor calls setProgram; the program fragments here use
     * values 2 through 6.
     */
    private int program = -1;
    public TabMain getMainActivity() {
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than TabMain.
        return (TabMain) getActivity();
    }

    public MassagerOperator getBleOperator() {
        // Every program fragment shares the one operator held by the hosting TabMain, so commands
        // from all screens go through the same object.
        return getMainActivity().operator;
    }

    protected void setProgram(int program) {
        this.program = program;
    }

    public int getProgram() {
        return program;
    }

    @Override
    public void onResume() {
        Log.i("AppShareFragment", "onResume: "+this);
        super.onResume();
        // This runs after super.onResume, so the activity records this fragment as the front one
        // only once it has resumed.
        this.t.runAtMainUIThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().setFrontFragment(AppShareFragment.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public SeekBar findSeekBar(@IdRes int iResID) {
        // Plain lookup: the bar is not rescaled, gets no listeners and gets no content
        // description.
        return t.findSeekBar(iResID);
    }
    public SeekBar findSeekBar(@IdRes int iResID, ShareContext.OnSeekBarChangeListener onSeekBarChangeListener){
        SeekBar seekBar = t.findSeekBar(iResID);
        // Multiplies max and current progress by ten, giving ten steps per layout unit; for
        // example, max 10 and progress 3 become 100 and 30.
        seekBar.setMax(seekBar.getMax()*10);
        seekBar.setProgress(seekBar.getProgress()*10);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Touch events on the bar go to the hosting TabMain, which must implement
        // View.OnTouchListener.
        setOnTouchListener(seekBar);
        // The content description lets accessibility services announce which setting the bar
        // controls; any id not listed gets a generic label.
        switch (iResID) {
            case R.id.seekTime:
                seekBar.setContentDescription("时间");
                break;
            case R.id.seekShakeStrength:
                seekBar.setContentDescription("振动强度");
                break;
            case R.id.seekShakeType:
                seekBar.setContentDescription("振动类型");
                break;
            case R.id.seekHeat:
                seekBar.setContentDescription("发热");
                break;
            case R.id.seekElectrotherapyMode:
                seekBar.setContentDescription("脉冲类型");
                break;
            case R.id.seekElectrotherapyStrength:
                seekBar.setContentDescription("脉冲强度");
                break;
            default:
                seekBar.setContentDescription("未知指示类型");
                break;
        }
        return seekBar;
    }
    private void setOnTouchListener(View view){
        view.setOnTouchListener(getMainActivity());
    }
}

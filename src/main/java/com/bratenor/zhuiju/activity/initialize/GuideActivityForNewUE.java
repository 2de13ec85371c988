/*
 * Hosts the new guide as a sequence of step fragments swapped into one container. onCreate adds
 * BeginExperienceFragment, and the showFirst, showSecond, showThird and showFourthGuide callbacks
 * each replace the current step with their own fragment. finishGuide opens the launcher and turns
 * the guide off, while showExitConfirm opens a dialog whose two buttons go to listener classes.
 * The back key uses a press counter and a timer task, so a second press is needed before the app
 * exits.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivity;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.activity.newui.LauncherActivity;
import com.bratenor.zhuiju.commonutil.ActivityLauncher;
import com.bratenor.zhuiju.commonutil.AppExitHelper;
import com.bratenor.zhuiju.commonutil.AppUtils;

import java.util.Timer;

/**
 * New guide flow. One step fragment at a time fills fl_main_content, and each step calls back
 * through GuideListener.
 */
public class GuideActivityForNewUE extends BaseFragmentActivity implements GuideListener {

    private static final String TAG = GuideActivityForNewUE.class.getSimpleName();
    /**
     * Step numbers passed to the fragments' newInstance methods; the fourth step's fragment is
     * built without one.
     */
    public static final int STEP_BEGIN = 1;
    public static final int STEP_FIRST = 2;
    public static final int STEP_SECOND = 3;
    public static final int STEP_THIRD = 4;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initFragments();
    }

    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_new);
    }


    protected void initFragments(){
        // Kept in a field and reused by every show method that swaps a step.
        fragmentManager = getSupportFragmentManager();
        BeginExperienceFragment beginFragment = BeginExperienceFragment.newInstance(STEP_BEGIN);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add, not replace, because the container is empty at first; later steps use replace,
        // which removes the previous step fragment.
        transaction.add(R.id.fl_main_content, beginFragment);
        transaction.commit();
    }

    protected void enterLauncher() {
        Intent intent = new Intent(this, LauncherActivity.class);
        ActivityLauncher.start(this, intent);

        finish();
    }

    @Override
    public void showFirstGuide() {
        GuideFirstIndexFragment firstFragment = GuideFirstIndexFragment.newInstance(STEP_FIRST);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This replace is not added to the back stack, so the previous step is discarded rather
        // than kept for back navigation.
        transaction.replace(R.id.fl_main_content, firstFragment);
        transaction.commit();
    }

    @Override
    public void showSecondGuide() {
        GuideSecondIndexFragment secondFragment = GuideSecondIndexFragment.newInstance(STEP_SECOND);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main_content, secondFragment);
        transaction.commit();
    }

    @Override
    public void showThirdGuide() {
        GuideThirdIndexFragment thirdFragment = GuideThirdIndexFragment.newInstance(STEP_THIRD);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main_content, thirdFragment);
        transaction.commit();
    }

    @Override
    public void showFourthGuide() {
        GuideFourthIndexFragment fourthFragment = new GuideFourthIndexFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main_content, fourthFragment);
        transaction.commit();
    }

    @Override
    public void finishGuide() {
        // enterLauncher calls finish, but finish does not end this method, so the guide flag is
        // still cleared afterwards.
        enterLauncher();
        AppUtils.setGuideEnabled(getApplicationContext(), false);
    }

    @Override
    public void showExitConfirm() {
        showSkipDialog();
    }

    private void showSkipDialog() {
        // Both button listeners receive this activity.
        NewUeDialogPositiveListener positiveListener = new NewUeDialogPositiveListener(this);
        NewUeDialogNegativeListener negativeListener = new NewUeDialogNegativeListener(this);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("确定今后不再显示设置引导了吗？")
                .setPositiveButton("不再提示", positiveListener)
                .setNegativeButton("我再看看", negativeListener)
                .show();
    }

    /**
     * Counts back presses at the root: 0 means no press is pending, 1 means a first press was made
     * and the next one exits.
     */
    int backPressCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When a back-stack entry exists, back pops it instead of counting toward exit.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                // Example: one press shows the toast and sets the count to 1; a second press while
                // it is still 1 resets it to 0, clears the logged-in state and calls
                // AppExitHelper.exit.
                if (backPressCount == 1) {
                    backPressCount = 0;
                    MyApp.getInstance().setLoggedIn(false);
                    AppExitHelper.exit();
                } else {
                    Toast.makeText(this, R.string.back_confirm, Toast.LENGTH_SHORT)
                            .show();
                    backPressCount++;
                    // Each first press creates its own Timer and schedules a ResetFlagTask on this
                    // activity 5000 ms later.
                    new Timer().schedule(new ResetFlagTask(this), 5000);
                }
            }
            // Back is always consumed here, so the superclass never handles the back key for this
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

/*
 * Plays a timed junk-cleaning animation and then moves on to an interstitial ad or the result
 * screen. On create it starts four view animations and a 5-second 0–100 percent counter. The lens
 * move restarts from its own end listener until a fixed count is reached, then a final move plays.
 * When that final move ends, the cleaning layout slides down and the Lottie done animation becomes
 * visible. When the done animation ends, the interstitial is shown if it has loaded; otherwise
 * openResultScreen is called. The screen finishes whenever it is paused, and the back button does
 * nothing here.
 */
package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class JunkCleanActivity extends PermissionBaseActivity implements Animation.AnimationListener {
    ImageView backgroundImage, backgroundImage1, lensImage, circleImage;
    RelativeLayout cleaningLayout;
    TextView percentLabel;
    LottieAnimationView doneAnim;
    /**
     * Each animation is loaded once in loadAnimations and then reused, so the listeners set in
     * onCreate stay attached every time the same instance is restarted.
     */
    Animation animStartBg, animStartBg1, animMove5, animRotate, animBgScale00,  animBgScale100, animMove6;
    /**
     * Counts how many times animMove5 has been restarted from its own end listener; it starts at 0
     * and stops growing at 45.
     */
    int moveCount = 0;
    public Animation   toMiddleAnim;
    private Animation  fromMiddleAnim;

    /**
     * Inflates the seven animations that onCreate starts and wires up; it has to run before any
     * startAnimation or setAnimationListener call on them, because the fields are null until then.
     */
    private void loadAnimations() {
        animStartBg = AnimationUtils.loadAnimation(this, R.anim.start_bgscale);
        animStartBg1 = AnimationUtils.loadAnimation(this, R.anim.start_bgscale1);
        animMove5 = AnimationUtils.loadAnimation(this, R.anim.move5);
        animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        animBgScale00 = AnimationUtils.loadAnimation(this, R.anim.start_bgscale00);
        animBgScale100 = AnimationUtils.loadAnimation(this, R.anim.start_bgscale100);
        animMove6 = AnimationUtils.loadAnimation(this, R.anim.move6);
    }  private boolean animating = true;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Flips on every end of an animation that uses this activity as its listener, which in
        // this code means toMiddleAnim and fromMiddleAnim.
        animating^=true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_activity_clean);

        loadInterstitialAd();
        // ResultActivity reads this value in updateTitle and so shows the junk_success message.
        ApplicationClass.currentAction="junkclean";


        backgroundImage = (ImageView) findViewById(R.id.img_startbg);
        doneAnim = (LottieAnimationView) findViewById(R.id.doneAnim);
        backgroundImage1 = (ImageView) findViewById(R.id.img_startbg1);
        lensImage = (ImageView) findViewById(R.id.img_lenz);
        circleImage = (ImageView) findViewById(R.id.img_circle);
        cleaningLayout = (RelativeLayout) findViewById(R.id.layout_cleaning);
        percentLabel = (TextView) findViewById(R.id.percentlab);
        cleaningLayout.setVisibility(View.VISIBLE);
        loadAnimations();
        backgroundImage.startAnimation(animStartBg);
        backgroundImage1.startAnimation(animStartBg1);
        lensImage.startAnimation(animMove5);
        circleImage.startAnimation(animRotate);
        toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        toMiddleAnim.setAnimationListener(this);
        fromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        fromMiddleAnim.setAnimationListener(this);
        // Counts from 0 to 100 over 5000 ms on its own clock, separate from the lens sequence;
        // halfway through, the label reads "50%".
        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setDuration(5000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percentLabel.setText(animation.getAnimatedValue().toString() + "%");
            }
        });
        anim.start();
        // Repeat the lens movement 45 times, then play the final move
        animMove5.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Trace: onCreate makes the first start, and ends with moveCount from 0 through 44
                // restart the move, so animMove5 runs 46 times in all before animMove6 takes over.
                if (moveCount < 45) {
                    lensImage.startAnimation(animMove5);
                    moveCount++;
                    return;
                }
                lensImage.startAnimation(animMove6);
            }
        });
        animRotate.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Clearing first stops the opening scale animations before the closing ones start
                // on the same two views.
                backgroundImage.clearAnimation();
                backgroundImage1.clearAnimation();
                backgroundImage.startAnimation(animBgScale00);
                backgroundImage1.startAnimation(animBgScale100);
            }
        });
        animMove6.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                // Shifting the layout down by its own height moves it fully off its original area
                // over 500 ms while the done animation is shown.
                cleaningLayout.animate().setDuration(500).translationY(cleaningLayout.getHeight());
                doneAnim.setVisibility(View.VISIBLE);
            }
        });
        doneAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // Show the interstitial if it is ready, otherwise go straight to the result
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                else{
                    openResultScreen();
                }

            }

            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    public void onPermissionGranted(String source) {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen for any reason ends this activity, so it is never resumed partway
        // through the sequence.
        finish();

    }
    @Override
    public void onBackPressed() {

    }


}

package ui.effects;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import app.base.AnimationStopRunnable;
import app.base.IntroAnimationRunner;

/**
 * Plays its own frames and also drives the runner's two animations. Every subclass must be an
 * IntroAnimationRunner, or the casts below throw ClassCastException.
 */
public abstract class FrameAnimationDrawable extends AnimationDrawable {
    public Handler handler;

    public FrameAnimationDrawable(AnimationDrawable animationDrawable) {
        // Add each frame to our animation drawable
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            // Copies each frame with its own duration, so getFramesDuration matches the source
            // animation.
            this.addFrame(animationDrawable.getFrame(i), animationDrawable.getDuration(i));
        }
    }

    @Override
    public void start() {
        super.start();
        // A new Handler binds to the calling thread's looper, so start must run on a looper
        // thread.
        handler = new Handler();
        /*
         * Start the runner's animations right away. Once all frames have played,
         * post AnimationStopRunnable with a further delay of 2 seconds.
         */
        handler.post(new Runnable() {
            @Override
            public void run() {
                IntroAnimationRunner animationRunner = (IntroAnimationRunner) FrameAnimationDrawable.this;
                (animationRunner.introFragment).animDrawable.start();
                (animationRunner.introFragment).logoDrawable.start();
            }
        });

        // Example: frames of 100, 100 and 300 ms total 500 ms, so AnimationStopRunnable runs at
        // about 2500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntroAnimationRunner animationRunner = (IntroAnimationRunner) FrameAnimationDrawable.this;
                new Handler().postDelayed(new AnimationStopRunnable(animationRunner), 2000L);
            }
        }, getFramesDuration());
    }

    /** @return The total duration of all frames in milliseconds */
    private int getFramesDuration() {
        int iDuration = 0;
        for (int i = 0; i < this.getNumberOfFrames(); i++) {
            iDuration += this.getDuration(i);
        }
        return iDuration;
    }
}

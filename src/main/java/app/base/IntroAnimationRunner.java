/*
 * FrameAnimationDrawable built from an AnimationDrawable that also keeps its owning IntroFragment,
 * so runnables such as AnimationStopRunnable can reach that fragment.
 */
package app.base;

import android.graphics.drawable.AnimationDrawable;

import ui.effects.FrameAnimationDrawable;

public class IntroAnimationRunner extends FrameAnimationDrawable
{
    public final IntroFragment introFragment;

    public IntroAnimationRunner(final IntroFragment owner, AnimationDrawable ad)
    {
        super(ad);
        introFragment = owner;
    }
}

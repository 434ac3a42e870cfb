/*
 * Runnable that stops the intro fragment's frame animations, reaching the fragment through the
 * introFragment field of the IntroAnimationRunner it holds.
 */
package app.base;

public class AnimationStopRunnable implements Runnable
{
    public final IntroAnimationRunner task;

    public AnimationStopRunnable(final IntroAnimationRunner task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.introFragment.stopAnimations();
    }
}

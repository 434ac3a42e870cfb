/*
 * Start-up screen fragment. When its view is created, it empties the app's "mDebugger" folder
 * under the external files directory and sets deviceUuid from the "DEVICE_UUID" key or from a
 * newly generated UUID. It then starts a frame animation built from anim_newfrom and makes the
 * back key end the app. stopAnimations stops the background animations of the intro and logo views
 * and marks the fragment stopped; AnimationStopRunnable calls it through an IntroAnimationRunner.
 */
package app.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.util.UUID;

import app.main.MainActivity2;
import ui.effects.FrameAnimationDrawable;
import androidx.activity.OnBackPressedCallback;
import d.b.a.b.d.n.s;
import net.peltalor.mdebugger.R;

public class IntroFragment extends FlowFragment
{
    public FrameAnimationDrawable animRunner;
    public View rootView;
    public ImageView animView, logoView;
    public AnimationDrawable animDrawable;
    public AnimationDrawable logoDrawable;
    public File appDir;
    public boolean stopped = false;
    public String deviceUuid;

    @Override
    public void onViewCreated(View view, Bundle args)
    {
        this.rootView = view;
        this.contentLayout = view.findViewById(R.id.intro_layout);
        super.onViewCreated(view, args);

        String dirPath = MainActivity2.instance.getExternalFilesDir(null) + File.separator + "mDebugger";
        appDir = new File(dirPath);
        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, so
        // nested folders remain.
        if (appDir.isDirectory()) {
            String[] children = appDir.list();

            for (int i = 0; i < children.length; i++) {
                new File(appDir, children[i]).delete();
            }
        }

        String savedUuid = s.a(MainActivity2.instance, "DEVICE_UUID", "");
        boolean isNull = s.q(savedUuid);

        // When isNull is true, a new random UUID is generated and handed to s.b under the
        // "DEVICE_UUID" key; otherwise the value is fetched again under the same key.
        if (isNull) {
            this.deviceUuid = UUID.randomUUID().toString();
            s.b(MainActivity2.instance, "DEVICE_UUID", this.deviceUuid);
        } else {
            this.deviceUuid = s.a(MainActivity2.instance, "DEVICE_UUID", "");
        }


        animView = view.findViewById(R.id.intro_anim);
        // Both backgrounds must be AnimationDrawable resources in the layout, or these casts throw
        // ClassCastException.
        animDrawable = (AnimationDrawable) animView.getBackground();

        logoView = view.findViewById(R.id.intro_logo);
        logoDrawable = (AnimationDrawable) logoView.getBackground();

        // The runner is given this fragment so that later callbacks can reach stopAnimations.
        animRunner = new IntroAnimationRunner(this, (AnimationDrawable) requireContext().getDrawable(R.drawable.anim_newfrom));
        animRunner.start();
        animRunner.setOneShot(true);



        OnBackPressedCallback cb = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back finishes the activity and then ends the whole process, so back on the intro
                // screen does not lead to an earlier screen.
                MainActivity2.instance.finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, cb);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void stopAnimations()
    {
        animDrawable.stop();
        logoDrawable.stop();

        // stopped only records that stopAnimations has run; nothing in this class resets it.
        stopped = true;
    }
}

/*
 * Version screen. onCreate reads the server's version from the arguments, and onViewCreated
 * compares it with the build's version name to choose between two layouts. When the server is
 * ahead, the text shows both versions and a button opens the store listing for this package.
 * Otherwise only the current version appears, and the server line and button are hidden; the title
 * bar's back button goes through showFragmentByTag.
 */
package app.debug.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.FlowFragment;
import app.clear.SettingsAdapter;
import app.main.MainActivity2;
import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.BuildConfig;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class VersionFragment extends FlowFragment {

	/**
	 * Set from the "nVersion" argument in onCreate; it stays null when the fragment has no
	 * arguments.
	 */
	public String serverVersion;
	public TitleBar titleBar;
	public TextView versionDesc;
	public TextView currentVersion;
	public TextView serverVersionText;
	public Button storeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_version, container, false);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so taps do not fall through to views
				// underneath this screen.
				return true;
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setTitleWithMode(MainActivity2.instance.getString(R.string.title_version), TitleBar.Mode.BACK.value);
		titleBar.setLeftButtonListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				showFragmentByTag(MainActivity2.instance, "pad_version_fragment", 3);
			}
		});

		versionDesc = (TextView) view.findViewById(R.id.version_desc);
		currentVersion = (TextView) view.findViewById(R.id.tv_current_version);
		serverVersionText = (TextView) view.findViewById(R.id.tv_server_version);
		storeButton = (Button) view.findViewById(R.id.move_store);
		storeButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(new StringBuilder("market://details?id=").append(MainActivity2.instance.getPackageName()).toString()));
				try {
					// When no app handles the URI, the exception is only logged, so the tap has no
					// visible effect.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app store on the device
					e.printStackTrace();
				}
			}
		});

		// Versions are compared part by part as numbers
		if (SettingsAdapter.isNewer(serverVersion, BuildConfig.VERSION_NAME)) {
			// Update case: the update text, the current version formatted into
			// R.string.current_version, the server version into R.string.server_version, and a
			// visible store button.
			this.versionDesc.setText(getString(R.string.version_update_desc));
			this.currentVersion.setText(getString(R.string.current_version, BuildConfig.VERSION_NAME));
			this.serverVersionText.setText(getString(R.string.server_version, this.serverVersion));
			this.storeButton.setVisibility(View.VISIBLE);
		} else {
			this.versionDesc.setText(getString(R.string.version_desc));
			// Up-to-date case: the version gets a V prefix, so version name 2.1.0 displays as
			// V2.1.0, and the server line and store button are removed from the layout.
			this.currentVersion.setText("V" + BuildConfig.VERSION_NAME);
			this.serverVersionText.setVisibility(View.GONE);
			this.storeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// onCreate runs before onViewCreated, so this value is already in place when the
			// comparison there reads it.
			this.serverVersion = bundle.getString("nVersion");
		}
	}
}

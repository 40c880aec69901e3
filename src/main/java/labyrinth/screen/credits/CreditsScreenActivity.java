/*
 * Shows the credits layout, whose id the launcher stored in GameState, full-screen and with no
 * title bar.
 */
package labyrinth.screen.credits;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import labyrinth.GameState;

/**
 * Credits screen: full-screen, no title, showing the credits layout.
 */
public class CreditsScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes before the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(GameState.getInstance().creditsLayoutId);
	}
}

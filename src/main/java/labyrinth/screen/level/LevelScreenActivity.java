package labyrinth.screen.level;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import labyrinth.GameState;
import labyrinth.screen.settings.SettingsScreenActivity;

/**
 * Level screen: plays the level kept in GameState. It starts afresh unless settings bring it back
 * with GameState.returnToLevel.
 */
public class LevelScreenActivity extends Activity {
	LevelView levelView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (GameState.returnToLevel)
			GameState.returnToLevel = false;
		else
			GameState.getInstance().init();
		levelView = new LevelView(this);
		setContentView(levelView);
	}

	/** Reads the settings each time, so a change made in settings counts on return. */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("LabyrinthSettings", MODE_PRIVATE);
		levelView.vibrate = settings.getBoolean("vibrate", true);
		levelView.sound = settings.getBoolean("sound", true);
		levelView.threeD = settings.getBoolean("threeD", true);
		levelView.offsetX = settings.getFloat("offsetx", 0);
		levelView.offsetY = settings.getFloat("offsety", 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 2, Menu.NONE, "设置");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			// Lets the settings screen's back key return here.
			GameState.backKeyPending = true;
			startActivity(new Intent(this, SettingsScreenActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	/** Called once the ball reaches the goal: a short message, then back to the main screen. */
	final void levelCleared() {
		runOnUiThread(() -> {
			Toast.makeText(this, "Level cleared!", Toast.LENGTH_SHORT).show();
			finish();
		});
	}
}

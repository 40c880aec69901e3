package labyrinth.screen.main;

import android.view.View;

/** Receives the clicks of a LabyrinthButton. */
public interface ButtonCallback {
	void onButtonClick(View view);
}

package com.example.labyrinth;

import android.graphics.RectF;

import labyrinth.screen.level.LevelScreenBase;

/**
 * The app's level: three bars make a zigzag from the top left start to the goal at the bottom
 * right.
 */
final class FirstLevel extends LevelScreenBase {
	FirstLevel() {
		startX = 40;
		startY = 40;
		walls.add(new RectF(0, 120, 240, 130));
		walls.add(new RectF(80, 240, 320, 250));
		walls.add(new RectF(0, 360, 240, 370));
		goal = new RectF(260, 420, 310, 470);
	}
}

/*
 * A button built from layouts that forwards each click to a callback set later.
 */
package labyrinth.screen.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** A Button that hands its clicks to a ButtonCallback. */
public class LabyrinthButton extends Button implements View.OnClickListener {
	private ButtonCallback callback;

	/**
	 * The AttributeSet constructor lets layout inflation build it; clicks before setCallback are
	 * ignored.
	 */
	public LabyrinthButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCallback(ButtonCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		if (callback != null)
			callback.onButtonClick(this);
	}
}

/*
 * Moves a Button along a looping list of timed segments. step advances a Tween by the given ticks
 * and copies its current point into the button. When the tween finishes, the next segment starts a
 * new tween and makes the button active only for type 0.
 */
package com.taldetix.amdgwq.slingshot;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.ui.Tween;

import java.util.ArrayList;

public final class PathController {

	private int segmentIndex = 0;
	private ArrayList<Segment> segments = new ArrayList<>();
	private Button button;
	private Tween follower;

	public PathController() {
		
		// generate segment
		segments.add(new Segment(0, 100, new float[]{27, 392}, new float[]{27, 392}));
		segments.add(new Segment(0, 500, new float[]{27, 392}, new float[]{110, 343}));
		segments.add(new Segment(0, 100, new float[]{110, 343}, new float[]{110, 343}));
		segments.add(new Segment(1, 100, new float[]{118, 347}, new float[]{118, 347}));
		segments.add(new Segment(1, 1000, new float[]{118, 347}, new float[]{81, 368}));
		segments.add(new Segment(1, 100, new float[]{81, 368}, new float[]{81, 368}));
		segments.add(new Segment(0, 1000, new float[]{73, 364}, new float[]{73, 364}));
		segments.add(new Segment(0, 400, new float[]{73, 364}, new float[]{110, 343}));

		button = new Button();
		
		// follower
		Segment segment = segments.get(segmentIndex);
		follower = new Tween(segment.from, segment.to, segment.duration, 0);
	}
	
	public final void step(int ticks) {
		follower.advance(ticks);
		button.posX = follower.current[0];
		button.posY = follower.current[1];

		// check for segment completion
		if ( follower.finished ) {
			
			// add to index
			if ( segmentIndex < segments.size() - 1) {
				segmentIndex++;
			} else {
				segmentIndex = 2;
			}

			// change segment
			Segment segment = segments.get(segmentIndex);
			if (segment.type == 0) {
				button.setActive(true);
			} else {
				button.setActive(false);
			}
			// The button is reset to the new segment's start at once, which can jump, e.g. from
			// 110,343 to 118,347 when segment 3 begins.
			button.posX = segment.from[0];
			button.posY = segment.from[1];
			follower = new Tween(segment.from, segment.to, segment.duration, 0);
		}
	}
	
	public final void draw(GameRenderer program) {
		button.draw(program);
	}
}

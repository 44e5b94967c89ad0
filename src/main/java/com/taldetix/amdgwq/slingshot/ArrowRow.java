/*
 * Keeps a row of Dot markers on a Bar, adding or removing one dot at a time and drawing the bar
 * only when the row isn't empty; only the dot count is saved and restored.
 */
package com.taldetix.amdgwq.slingshot;

import android.os.Bundle;

import com.lorvivia.game.GameRenderer;

import java.util.ArrayList;

public final class ArrowRow
{
	public float offsetX = 0f;
	public float offsetY = 1f;

	private int direction = 0;
	private Bar bar;
	private ArrayList<Dot> arrows = new ArrayList<>();

	public ArrowRow()
	{
		populate(19);
	}

	public ArrowRow(Bundle state)
	{
		populate(state.getInt("arrowCount"));
	}

	private void populate(int count)
	{
		offsetX = 20f;
		offsetY = 20f;
		direction = 0;
		// Bar width is 30 plus 25 per dot, so 19 dots give 505; the dots sit 25 apart starting at
		// x = 42.
		bar = new Bar(30f + count * 25f);

		for(int i = 0; i < count; i++)
			arrows.add(new Dot(22f + i * 25f + 20f, 23f));
	}

	private void updateBar()
	{
		bar.setWidth(30f + 25f * arrows.size());

		if(direction == 1)
			bar.offsetX = offsetX - bar.getWidth();
	}

	public void addArrow()
	{
		// Runs exactly once, with i equal to the current count.
		for(int i = arrows.size(), j = i + 1; i < j; i++)
		{
			if(direction == 0)
				arrows.add(new Dot(offsetX + (i * 25f + 22f), offsetY + 3f));
			else
				arrows.add(new Dot(offsetX - (i * 25f + 22f), offsetY + 3f));

			updateBar();
		}
	}

	public void draw(GameRenderer renderer)
	{
		if(arrows.size() > 0)
			bar.draw(renderer);

		for(int i = 0; i < arrows.size(); i++)
			arrows.get(i).draw(renderer);
	}

	public Bundle saveState()
	{
		Bundle state = new Bundle();

		state.putInt("arrowCount", arrows.size());

		return state;
	}

	public int getCount()
	{
		return arrows.size();
	}

	public void removeArrow()
	{
		// Removing from an empty row does nothing.
		if(arrows.size() > 0)
		{
			arrows.remove(arrows.size() - 1);

			updateBar();
		}
	}
}

/*
 * Keeps a process-wide, lazily created list of open BasicActivity screens. clare calls homeFinish
 * on each, newest first, then empties the list and requests garbage collection.
 */
package com.rendalor.cn;

import java.util.ArrayList;
import java.util.List;

public class ActivityBuffer
{
	private ActivityBuffer()
	{
	}

	public static ActivityBuffer getInstance()
	{
		if (_activityBuffer == null)
		{
			_activityBuffer = new ActivityBuffer();
		}
		return _activityBuffer;
	}

	private static ActivityBuffer _activityBuffer = null;

	List<BasicActivity> _bufferList = new ArrayList<BasicActivity>();

	public void addActivity(BasicActivity activity)
	{
		_bufferList.add(activity);
	}

	public void remove(BasicActivity activity)
	{
		_bufferList.remove(activity);
	}

	public void clare()
	{
		// Walking backward from the end closes the most recently added screen first.
		for (int i = _bufferList.size() - 1; i > -1; i--)
		{
			_bufferList.get(i).homeFinish();
		}
		_bufferList.clear();
		System.gc();
	}

	public int getSize()
	{
		return _bufferList.size();
	}
}

/*
 * Advances a MessageBar's queue when an animation ends. The next pending message is shown. When
 * the queue is empty, the bar clears its current message, hides its container and is marked as not
 * showing.
 */
package com.netease.mpay.widget;

import android.view.View;
import android.view.animation.Animation;

class MessageBarAnimationListener implements Animation.AnimationListener
{
	MessageBarAnimationListener(MessageBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// poll returns null on an empty queue, which selects the hide branch.
		MessageBar.Message message = (MessageBar.Message) bar.pending.poll();
		if (message != null)
		{
			bar.showMessage(message);
		}
		else
		{
			bar.currentMessage = null;
			bar.container.setVisibility(View.GONE);
			bar.showing = false;
		}
	}

	final MessageBar bar;
}

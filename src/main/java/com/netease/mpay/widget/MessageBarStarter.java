/*
 * Runnable that, when run, starts the bar's hide animation on its container.
 */
package com.netease.mpay.widget;

class MessageBarStarter implements Runnable
{
	MessageBarStarter(MessageBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		bar.container.startAnimation(bar.hideAnimation);
	}

	final MessageBar bar;
}

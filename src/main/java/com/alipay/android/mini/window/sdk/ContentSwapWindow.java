/*
 * A window that, on its first bind, saves the parent's first child and swaps a container into view
 * through ViewSwapper, running MiniWindowView's bind only inside the swap callback. A CLOSE event
 * or onFinished reverses this: it swaps the container out, puts the saved child back and advances
 * the target element. The attached flag stops a second bind until onFinished clears it. onFinished
 * reads the hostActivity that bindView stored, so it needs a bindView before it.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.uielement.UiElement;

import app.event.Event;
import app.item.Item;
import app.item.ActionType;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import task.ProcessListener;
import text.codec.StringDecoder;
import app.transition.ViewSwapper;

public class ContentSwapWindow extends MiniWindowView {
	View savedChild;
	UiElement targetElement;
	Activity hostActivity;

	private boolean attached = false;

	protected ContentSwapWindow(ProcessListener env) {
		super(env);
	}

	@Override
	public boolean handleCallback(Object sender, Event event) {
		// An Event that is not an Item throws ClassCastException here.
		return handleEvent(sender, (Item) event);
	}

	@Override
	public boolean canHandle() {
		return true;
	}

	public void setTargetElement(UiElement current) {
		this.targetElement = current;
	}

	@Override
	public void bindView(final Activity activity, final ViewGroup parent)
			throws AppErrorException {
		// Repeated binds do nothing until onFinished sets attached back to false.
		if (!attached) {
			this.attached = true;
			hostActivity = activity;
			// Saved so the swap-out callback in onFinished can put this child back into the
			// container.
			this.savedChild = parent.getChildAt(0);
			ViewGroup container = (ViewGroup) hostActivity
					.findViewById(ResourceUtils.getViewId(StringDecoder.decode("")));

			// The parent bind and the backHandled reset run only after the swap-in; an
			// AppErrorException there is logged, not rethrown.
			ViewSwapper.swapIn(container, new ViewSwapper.SwapCallback() {
				@Override
				public void onSwap() {
					try {
						ContentSwapWindow.super.bindView(activity, parent);
						BaseWindow.backHandled = false;
					} catch (AppErrorException e) {
						Logger.printException(e);
					}
				}
			});
		}
	}

	@Override
	public boolean handleEvent(Object sender, Item event) {
		// CLOSE is consumed here and never reaches the parent handler; all other statuses go to
		// MiniWindowView.
		if (event.getStatus() == ActionType.CLOSE) {
			onFinished();
			return true;
		} else {
			return super.handleEvent(sender, event);
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Cleared before the swap-out starts, so a new bindView can attach even while the
		// animation runs.
		attached = false;

		final ViewGroup container = (ViewGroup) hostActivity
				.findViewById(ResourceUtils.getViewId(StringDecoder.decode("")));

		ViewSwapper.swapOut(container, new ViewSwapper.SwapCallback() {
			@Override
			public void onSwap() {
				// Whatever the bind put in the container is replaced by the child saved in
				// bindView.
				container.removeAllViews();
				container.addView(savedChild);

				// targetElement may be null; PageLoadTask sets it to the owner's current element
				// before binding.
				if (targetElement != null) {
					targetElement.advance();
				}

				// References are dropped only after the restore, so they stay valid until the
				// callback runs.
				savedChild = null;
				hostActivity = null;
			}
		});

	}

	@Override
	protected boolean isLoginRequired() {
		return true;
	}

	@Override
	protected boolean checkAction(ActionType type) {
		return true;
	}

	@Override
	protected boolean sendRequest(ActionType type) {
		return false;
	}
}

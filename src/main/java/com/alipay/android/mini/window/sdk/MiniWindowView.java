/*
 * Base window for mini pages. bindView inflates a layout into the RelativeLayout parent and sizes
 * it either full-screen or as a centered box from the title and subtitle size strings. It then
 * hands the inflated view to BaseWindow's bind, scans the nodes for a required button and
 * registers a LayoutReadyListener. isLoginRequired enables or disables the required button that
 * layoutGroups finds, and addLayoutListener observes that same button. checkAction and buildParams
 * both walk the component list in order.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.uielement.ButtonElement;
import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.uielement.UiNode;
import com.alipay.android.mini.util.LogReporter;
import com.alipay.android.mini.util.UiUtil;

import app.item.ActionType;
import app.payment.net.JsonCrypto;
import app.payment.net.ResourceUtils;
import task.ProcessListener;
import text.codec.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public class MiniWindowView extends BaseWindow {

	/**
	 * The first required ButtonElement that layoutGroups finds; while it is null,
	 * addLayoutListener observes the decor view instead.
	 */
	private ButtonElement focusElement;

	private View contentView;

	/**
	 * The shared singleton; LayoutReadyListener reads it to decide on the guide.
	 */
	GuidePromptManager guideManager = GuidePromptManager.getInstance();

	protected MiniWindowView(ProcessListener env) {
		super(env);
		// params starts empty; LayoutReadyListener fills it on each layout pass.
		this.params.clear();
	}

	@Override
	public void bindView(Activity activity, ViewGroup parent)
			throws AppErrorException {
		// These page-name checks only log and leave the layout unchanged.
		if (TextUtils.equals(
				getPageName(),
				StringDecoder.decode(""))) {
			LogReporter.logError(StringDecoder.decode(""));
		} else if (TextUtils.equals(getPageName(),
				StringDecoder.decode(""))) {
			LogReporter.logDebug(StringDecoder.decode(""));
		}
		this.activity = activity;
		RelativeLayout rl = (RelativeLayout) parent;

		rl.setBackgroundResource(ResourceUtils
				.getDrawableId(StringDecoder.decode("")));

		// The cast requires parent's own parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl
				.getLayoutParams();

		// The layout is inflated with parent's layout params but not attached; it is added only
		// after the old children are removed.
		View view = LayoutInflater.from(activity).inflate(
				ResourceUtils.getLayoutId(StringDecoder.decode("")),
				parent, false);

		LayoutParams vp = view.getLayoutParams();

		if (useAltLayout) {
			view.findViewById(ResourceUtils.getViewId(StringDecoder.decode(""))).setVisibility(View.VISIBLE);
		}

		View container = findContentLayout(view);
		ViewGroup.LayoutParams containerL = container.getLayoutParams();

		View lv = view.findViewById(ResourceUtils.getViewId(StringDecoder.decode("")));
		// In full-screen mode the margins and padding are zeroed, the view fills the parent and
		// the content container wraps its content.
		if (isFullScreen) {
			params.setMargins(0, 0, 0, 0);
			rl.setPadding(0, 0, 0, 0);

			rl.setGravity(Gravity.TOP | Gravity.CENTER);

			lv.setBackgroundResource(ResourceUtils
					.getDrawableId(StringDecoder.decode("")));
			activity.getWindow().setBackgroundDrawableResource(ResourceUtils
					.getDrawableId(StringDecoder.decode("")));
			vp.height = LayoutParams.MATCH_PARENT;
			vp.width = LayoutParams.MATCH_PARENT;
			containerL.height = LayoutParams.WRAP_CONTENT;
		} else {
			// The height defaults to computeItemHeight; a non-empty title replaces it, parsed
			// against the screen height.
			int height = UiUtil.computeItemHeight(this.activity);
			if (!TextUtils.isEmpty(title)) {
				height = UiUtil.parseSizeWithBase(title, this.activity,
						UiUtil.getScreenHeight(this.activity));
			}

			int maxH = UiUtil.getMaxContentHeight(activity);

			// The width starts at the maxH value; a non-empty subtitle replaces it, parsed against
			// the screen width.
			int maxW = maxH;
			if (!TextUtils.isEmpty(subtitle)) {
				maxW = UiUtil.parseLengthWithBase(subtitle, this.activity,
						UiUtil.getScreenWidth(this.activity));
			}
			params.setMargins(0, 0, 0, 0);
			rl.setPadding(0, 0, 0, 0);

			params.width = FrameLayout.LayoutParams.WRAP_CONTENT;

			params.gravity = Gravity.CENTER;
			params.height = LayoutParams.WRAP_CONTENT;
			rl.setGravity(Gravity.CENTER);

			lv.setBackgroundResource(ResourceUtils
					.getDrawableId(StringDecoder.decode("")));
			activity.getWindow().setBackgroundDrawableResource(ResourceUtils
					.getDrawableId(StringDecoder.decode("")));
			vp.height = height;
			vp.width = maxW;
			containerL.height = LayoutParams.WRAP_CONTENT;

			// weight lets the content area fill its parent
			if (containerL instanceof LinearLayout.LayoutParams && !this.useAltLayout) {
				((LinearLayout.LayoutParams) containerL).weight = 1;
			}
		}

		// The old children are removed first, so parent ends up holding only the new view.
		parent.removeAllViews();

		view.setVisibility(View.VISIBLE);

		parent.addView(view);

		// BaseWindow binds against the inflated view, not the original parent.
		super.bindView(activity, (ViewGroup) view);

		// Runs after super.bindView and before addLayoutListener, because addLayoutListener reads
		// the focusElement that it sets.
		this.layoutGroups();

		addLayoutListener();
	}

	/** Remembers the first required button; in a non-zero mode hides the matching tagged elements before it. **/
	private void layoutGroups() {

		List<UiNode> nodes = this.elementManager.getNodes();
		UiNode n;
		// The loop stops at the first required button, so tagged elements after it keep their
		// visibility. For example, with mode 1 and nodes [tagged, required button, tagged], only
		// the first node is hidden.
		for (int k = 0; k < nodes.size(); ++k) {
			n = nodes.get(k);
			if (n instanceof ButtonElement
					&& ((ButtonElement) n).isRequired()) {
				this.focusElement = (ButtonElement) n;
				break;
			} else if (this.mode > 0 && n instanceof UiElement) {
				if (TextUtils.equals(
						StringDecoder.decode(""),
						((UiElement) n).getTag())) {
					((UiElement) n).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		this.contentView = null;
	}

	protected int getWindowHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected boolean isLoginRequired() {
		// Any invalid node makes the result false, and an empty list gives true; the same result
		// enables or disables focusElement.
		boolean status = true;
		List<UiNode> nodes = this.getComponents();
		for (UiNode node : nodes) {
			if (!node.isValid()) {
				status = false;
				break;
			}
		}
		if (this.focusElement != null) {
			this.focusElement.setEnabled(status);
		}
		return status;
	}

	@Override
	protected boolean checkAction(ActionType type) {
		List<UiNode> nodes = super.getComponents();
		// Only action types that require validation check nodes. The first failing node ends the
		// check, and its error message, if not empty, is logged with the page name.
		if (type.requiresValidation()) {
			for (UiNode node : nodes) {
				if (!node.validate()) {
					if(node instanceof UiElement){
						String errorMessage = ((UiElement)node).getErrorMessage();
						if(!TextUtils.isEmpty(errorMessage)){
							LogReporter.logErrorWithDetails(StringDecoder.decode(""), errorMessage, getPageName());
						}
					}
					
					return false;
				}
			}
		}
		return true;
	}

	private void addLayoutListener() {
		// The required button is observed when there is one; otherwise the window's decor view is.
		View view = activity.getWindow().getDecorView();
		if (focusElement != null) {
			view = focusElement.getButton();
		}
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(this));
	}

	@Override
	protected JSONObject buildParams() {
		List<UiNode> nodes = super.getComponents();
		JSONObject params = new JSONObject();
		// Each node's JSON is merged into the accumulator in list order; an empty list yields an
		// empty object.
		for (UiNode node : nodes) {
			params = JsonCrypto.mergeJson(params, node.toJson());
		}
		return params;
	}
}

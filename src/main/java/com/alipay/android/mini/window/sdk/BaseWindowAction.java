/*
 * Holds the shared behaviour of mini-window actions. It reads one nested JSON section into display
 * state and turns parsed ActionType values into network requests, form submissions or Intents.
 * Requests merge the subclass's buildParams output with the action's own data, fill header fields
 * with fallbacks, and dispatch through the ProcessListener given at construction. Form submissions
 * and Intents go through the WindowBridge from setHandler, so that must be set before handleAction
 * or the open methods run. Subclasses supply views, components and request parameters through the
 * abstract methods.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.uielement.ActionModel;
import com.alipay.android.mini.uielement.ButtonElement;
import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.uielement.UiNode;
import com.alipay.android.mini.util.NoOpHandler;
import com.alipay.android.mini.util.PlaceholderUtils;

import app.item.Item;
import app.item.ActionType;
import app.item.ReadableItem;
import text.codec.StringDecoder;
import app.config.PayConfig;
import constant.Constants;
import app.device.AppContext;
import app.device.Listener;
import task.ProcessListener;
import task.PollListener;
import task.RequestOptions;
import app.payment.net.JsonCrypto;
import app.payment.net.RequestBuilder;
import task.NetRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWindowAction implements Listener, ReadableItem
{
  protected int index;
  protected String pageName;
  protected boolean ready;
  protected boolean disabled;
  protected String text;
  protected String title;
  protected String subtitle;
  protected ActionModel element;

  protected int mode;
  /**
   * Filled by parseConfig; when no split happens they stay three-slot arrays of nulls.
   */
  protected String[] leftArgs;
  protected String[] rightArgs;
  protected ActionModel defaultElement;
  /**
   * Read only by refreshView, which acts on it just when it is a ButtonElement.
   */
  protected Object target;
  protected Activity activity;
  protected ProcessListener context;
  protected JSONObject config;
  protected JSONArray items;
  Map params;
  protected WindowBridge handler;
  protected WindowCallback callback;

  /**
   * mode and index start at -1 until setMode and setIndex assign them; config and items stay null
   * until a subclass or parseConfig fills them.
   */
  public BaseWindowAction(ProcessListener context)
  {
    this.mode = -1;
    this.disabled = false;
    this.text = "";
    this.leftArgs = null;
    this.rightArgs = null;
    this.index = -1;
    this.config = null;
    this.items = null;

    this.context = context;
  }

  public boolean canHandle()
  {
    return false;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  abstract void bindView(Activity activity, ViewGroup rootView) throws AppErrorException;

  abstract void refresh();

  /**
   * Each field is overwritten only when its key is present, so constructor defaults survive absent
   * keys; disabled is the exception and is reset to false when its key is missing.
   */
  void parseConfig(JSONObject config)
    throws AppErrorException
  {
    JSONObject section = config.optJSONObject(StringDecoder.decode(""));
    if (section.has(StringDecoder.decode("")))
      this.items = section.optJSONArray(StringDecoder.decode(""));
    if (section.has(StringDecoder.decode("")))
      this.title = section.optString(StringDecoder.decode(""));
    if (section.has(StringDecoder.decode("")))
      this.subtitle = section.optString(StringDecoder.decode(""));
    this.element = ActionModel.fromJson(section, StringDecoder.decode(""));
    if (section.has(StringDecoder.decode("")))
      this.text = section.optString(StringDecoder.decode(""));

    if (section.has(StringDecoder.decode("")))
      this.disabled = (!Boolean.parseBoolean(section.optString(StringDecoder.decode(""))));
    else {
      this.disabled = false;
    }
    // Both arrays are replaced before the optional split, so after parsing they are never null
    // even if nothing was split.
    this.leftArgs = new String[3];
    this.rightArgs = new String[3];
    if (section.optJSONObject(StringDecoder.decode("")) != null)
    {
      String left = config.optString(StringDecoder.decode(""));
      String right = config.optString(StringDecoder.decode(""));
      // Only non-empty strings are split, and the resulting length follows the content, so it can
      // differ from the three slots allocated above.
      if (!TextUtils.isEmpty(left))
        this.leftArgs = left.split(StringDecoder.decode(""));
      if (!TextUtils.isEmpty(right))
        this.rightArgs = right.split(StringDecoder.decode(""));
    }
  }

  String getPageName()
  {
    return this.pageName;
  }

  void setPageName(String str)
  {
    this.pageName = str;
  }

  void setIndex(int index)
  {
    this.index = index;
  }

  void setHandler(WindowBridge handler)
  {
    this.handler = handler;
  }

  public boolean isDisabled()
  {
    return this.disabled;
  }

  protected final ActionModel getElement()
  {
    return this.element;
  }

  ReadableItem self()
  {
    return this;
  }

  @Override
  public void onFinished()
  {
  }

  public void processResult(JSONObject result)
  {
    RequestBuilder.saveSettings(result);
  }

  /**
   * Arguments go unchanged to the handler's log; when no handler is set the call does nothing.
   */
  protected final void sendEvent(String... args)
  {
    if (this.handler != null)
      this.handler.log(args);
  }

  protected void showMessage(Item event)
  {
    NoOpHandler.onEmptyResult(event);
  }

  /**
   * Builds the outgoing payload in two merges, subclass parameters first (only if the action asks
   * for them and buildParams returns non-null), then the action's own data. Empty header name and
   * version fall back to fixed defaults, and an empty key falls back to the client's public key.
   * Returns the dispatcher's result.
   */
  protected boolean sendRequest(ActionType action)
  {
		JSONObject data = new JSONObject();
		if (action.needsParams()) {
			JSONObject params = buildParams();
			if (params != null) {
				data = JsonCrypto.mergeJson(data, params);
			}
		}

		data = JsonCrypto.mergeJson(data, action.getData());
		PollListener request = this.context.getPollListener();
		NetRequest network = request.getRequest();
		network.setType(action.getType());

		network.getHeader().setContent(action.getContent());
		network.getHeader().setExtra(action.getExtra());

		String appName = action.getName();
		if (TextUtils.isEmpty(appName)) {
			appName = StringDecoder.decode("");
		}
		network.getHeader().setName(appName);

		String version = action.getVersion();
		if (TextUtils.isEmpty(version)) {
			version = StringDecoder.decode("");
		}
		network.getHeader().setVersion(version);

		String securityKey = action.getKey();
		if (TextUtils.isEmpty(securityKey)) {
			securityKey = AppContext.getInstance().getClientInfo().getPublicKey();
		}
		network.getHeader().setKey(securityKey);

		RequestOptions session = this.context.getRequestOptions();
		session.setPrimaryOption(action.getPrimaryOption());
		session.setSecondaryOption(action.getSecondaryOption());

		// The payload is attached only after the header and session options are set, just before
		// dispatch.
		request.setData(data);
		return this.context.getDispatcher().dispatch();
	}

  /**
   * Edits the poll listener's parameter object in place: two fixed entries are written first, then
   * every key from buildParams is copied over, replacing any entry of the same name.
   */
  protected void fillDefaultParams()
  {
    JSONObject params = this.context.getPollListener().getParams();
    try {
      String param = StringDecoder.decode("");
      if (params.has(param)) {
        params.remove(param);
      }
      params.put(param, true);
      param = StringDecoder.decode("");
      if (params.has(param)) {
        params.remove(param);
      }
      params.put(param, Constants.DEFAULT_PARAM);
      JSONObject data = buildParams();
      if (data != null)
        for (Iterator iterator = data.keys(); iterator.hasNext(); )
        {
          String key = (String)iterator.next();
          params.put(key, data.get(key));
        }
    }
    catch (JSONException e)
    {
    }
  }

  /**
   * Indices 0 to 2 of args are passed straight to submitForm in both branches. For a direct
   * submit, the form is sent only when a non-empty fourth entry exists, and it becomes the next
   * actions with no fallback.
   */
  protected void handleAction(ActionType action, String[] args)
  {
    if (action == ActionType.DIRECT_SUBMIT)
    {
      if ((args.length > 3) && (!TextUtils.isEmpty(args[3])))
      {
        ActionType[] nextActions = ActionType.parse(ActionModel.fromString(args[3], action));
        this.handler.submitForm(args[0], args[1], args[2], nextActions, "", null);
      }
    } else {
      // Here args[3] is read unconditionally, so at least four entries are needed. For example,
      // with exactly four entries and no defaultElement, actions stays null and fallbackActions
      // becomes the single DEFAULT.
      ActionType[] actions = (ActionType[])null;
      if ((args.length > 4) && (!TextUtils.isEmpty(args[4])))
        actions = ActionType.parse(ActionModel.fromString(args[4], action));
      else if (this.defaultElement != null)
        actions = ActionType.parse(this.defaultElement);
      ActionType[] fallbackActions = (ActionType[])null;
      if ((args.length > 5) && (!TextUtils.isEmpty(args[5])))
        fallbackActions = ActionType.parse(ActionModel.fromString(args[5], action));
      else
        fallbackActions = new ActionType[] { ActionType.DEFAULT };
      this.handler.submitForm(args[0], args[1], args[2], actions, args[3], fallbackActions);
    }
  }

  protected void refreshView()
  {
    if ((this.target != null) && (this.target instanceof ButtonElement))
    {
      ButtonElement button = (ButtonElement)this.target;
      button.startCountdownDelayed();
    }
  }

  public void setTarget(Object target)
  {
    this.target = target;
  }

  protected abstract MiniWindowView createController();
  protected abstract boolean checkAction(ActionType action);
  protected abstract void prepare();
  protected abstract void handleEvent(Item event);
  protected abstract boolean isLoginRequired();
  abstract void onPause();
  abstract void onDestroy();
  abstract void loadConfig(JSONObject json);

  public abstract List getComponents();

  /**
   * Does nothing without an activity. The first parsed argument is the URL, and a fourth argument,
   * when present, replaces the default title.
   */
  protected void openWebPage(ActionType action)
  {
    if (this.activity != null)
    {
      String url = action.getContent();

      String[] params = PlaceholderUtils.parseArgs(url);
      String u = params[0];
      String title = StringDecoder.decode("");
      if (params.length > 3) {
        title = params[3];
      }

      Intent intent = new Intent(this.activity, MiniWebActivity.class);
      intent.putExtra(StringDecoder.decode(""), u);
      intent.putExtra(StringDecoder.decode(""), title);
      this.handler.handleIntent(intent, null);
    }
  }

  /**
   * If the package probe succeeds, a URI is assembled from a fixed prefix, a segment chosen by the
   * second parsed argument, the URL and the PayConfig query value. Otherwise a fixed URI is
   * launched instead, so parsed content needs at least two arguments only in the first branch.
   */
  protected void openApp(ActionType action)
  {
    if (hasPackage()) {
      String resultUrl = action.getContent();

      String[] params = PlaceholderUtils.parseArgs(resultUrl);
      String url = params[0];
      String type = params[1];
      String rest = null;

      if (TextUtils.equals(type, StringDecoder.decode("")))
        rest = StringDecoder.decode("");
      else if (TextUtils.equals(type, StringDecoder.decode("")))
        rest = StringDecoder.decode("");
      else if (TextUtils.equals(type, StringDecoder.decode(""))) {
        rest = StringDecoder.decode("");
      }
      StringBuilder sb = new StringBuilder();
      sb.append(StringDecoder.decode("")).append(rest).append(StringDecoder.decode("")).append(url)
      .append(StringDecoder.decode("")).append(PayConfig.getInstance().getQueryValue());

      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode(""));
      intent.setData(Uri.parse(sb.toString()));
      intent.addCategory(StringDecoder.decode(""));
      this.handler.handleIntent(intent, null);
    } else {
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode(""));
      intent.setData(Uri.parse(StringDecoder.decode("")));
      this.handler.handleIntent(intent, null);
    }
  }

  /**
   * Uses getPackageGids only as an existence probe: NameNotFoundException means false. It
   * dereferences activity, so callers need one set.
   */
  private boolean hasPackage()
  {
    PackageManager pm = this.activity.getPackageManager();
    try
    {
      pm.getPackageGids(StringDecoder.decode(""));
      return true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }

    return false;
  }

  /**
   * The types string itself is the URI; when the probe fails nothing is launched.
   */
  public void openUri(ActionType action, String types)
  {
    if (hasPackage())
    {
      String url = types;
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode(""));
      intent.setData(Uri.parse(url));
      intent.addCategory(StringDecoder.decode(""));
      this.handler.handleIntent(intent, null);
    }
  }

  protected abstract JSONObject buildParams();

  /**
   * The &= does not short-circuit, so every event is handled even after one fails. The result is
   * true only if all succeed, and true for an empty array.
   */
  public boolean handleAll(Object sender, ActionType[] events)
  {
    boolean ret = true;
    for (ActionType tmp : events)
      ret &= handleCallback(sender, new Item(tmp));
    return ret;
  }

  /**
   * Every entry is cast to UiNode, so a list holding other types throws ClassCastException.
   * Returns the first UiElement whose name matches, or null when the list is null or nothing
   * matches.
   */
  public UiElement findComponentByName(String name)
  {
    List components = getComponents();
    if (components != null) {
      for (Object object : components) {
        UiNode node = (UiNode)object;
        if ((node instanceof UiElement) && TextUtils.equals(node.getName(), name)) {
          return (UiElement)node;
        }
      }
    }
    return null;
  }
}

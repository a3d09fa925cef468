/*
 * Base for windows built from JSON config. parseConfig reads a nested config object into flags and
 * a list of UI elements. bindView turns those elements into views inside a content layout, and a
 * global-layout listener then calls reportStats once, which equalizes edit widths and fires a
 * LOADED event. handleEvent logs every action and handles back-key and tip actions itself. It
 * sends all other actions to the MiniPayWindow that parseConfig builds last, so parseConfig must
 * run before any event arrives. onFinished releases the elements and clears the shared references.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.uielement.ActionElement;
import com.alipay.android.mini.uielement.EditElement;
import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.uielement.UiNode;
import com.alipay.android.mini.util.LogReporter;
import com.alipay.android.mini.util.PlaceholderUtils;
import com.alipay.android.mini.util.PollingRequest;
import com.alipay.android.mini.util.UiUtil;
import com.alipay.test.ui.core.EventObject;
import com.alipay.trobot.external.DefaultMesssageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.AppContext;
import app.event.Event;
import app.item.Item;
import app.item.ActionType;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import task.ProcessListener;
import text.codec.StringDecoder;
import app.textpopup.InputPanel;

/**
 * <p>
 * Filename: BaseWindow.java
 * </p>
 * <p>
 * Description: 窗口类的基类
 * </p>
 */
public abstract class BaseWindow extends BaseWindowAction {
    /**
     * Read from config in parseConfig and returned unchanged by hasPackage.
     */
    private String      pageTag;
    /**
     * Created lazily by loadChildPage and reused on later calls; prepare finishes it and sets it
     * back to null.
     */
    ContentSwapWindow   childPage;
    /**
     * Created in parseConfig and set to null in onFinished, so getComponents and reportStats only
     * work between those two calls.
     */
    protected UiElementTreeBuilder elementManager;
    protected boolean   isFullScreen;
    //解析后的界面元素列表
    private List        elements        = null;
    //源JSON配置
    private JSONObject  configJson      = null;
    /**
     * Keeps false unless the config contains its key.
     */
    protected boolean   autoDismiss     = false;
    /**
     * Chooses which content layout findContentLayout returns, and makes bindView move matching
     * first and last action elements into a separate container.
     */
    protected boolean   useAltLayout    = false;
    /**
     * 是否模态对话框
     */
    private boolean     isModal;
    private PollingRequest loader;

    /**
     * Receives every action that handleEvent does not handle itself; it is built with the
     * disabled, text, modal and full-screen flags.
     */
    private MiniPayWindow rootElement;
    
    @Override
    public boolean handleCallback(Object obj, Event event) {
    	return handleEvent(obj, (Item) event);
    }
    
    /**
     * Resets the static backHandled so the new window can show one tip; params later holds
     * one-element position arrays keyed by element name.
     */
    protected BaseWindow(ProcessListener context) {
        super(context);
        ready = false;
        isModal = false;
        backHandled = false;
        params = new HashMap<String, int[]>(); 
    }

    /**
     * The nested object must exist, because optJSONObject returns null for a missing key and the
     * next call would then throw. elementManager is created before parseElements uses it.
     * rootElement is built last, so it sees the final isModal and isFullScreen values.
     */
    @Override
    public void parseConfig(JSONObject config) throws AppErrorException {
        super.parseConfig(config);
        JSONObject process = config.optJSONObject(StringDecoder.decode(""));
        if (process.has(StringDecoder.decode(""))) {
           autoDismiss = process.optBoolean(StringDecoder.decode(""));
        }
        String full = process.optString(StringDecoder.decode(""));
        // True only when the value matches a decoded constant exactly.
        isFullScreen = TextUtils.equals(full, StringDecoder.decode(""));
        elementManager = new UiElementTreeBuilder();
        isModal = process.optBoolean(StringDecoder.decode(""));
        pageTag = process.optString(StringDecoder.decode(""));
        elements = elementManager.parseElements(this,process.optJSONArray(StringDecoder.decode("")));
        if (process.has(StringDecoder.decode(""))) {
            useAltLayout = process.optBoolean(StringDecoder.decode(""));
        }
        rootElement = new MiniPayWindow(disabled,text,isModal, isFullScreen);
    }
    
    @Override
    public void loadConfig(JSONObject config) {
        this.configJson = config;
    }

    final protected String hasPackage() {
        return pageTag;
    }

    /**
     * Picks one of two resource ids by useAltLayout and makes the found layout visible; the cast
     * requires that view to be a LinearLayout.
     */
    protected LinearLayout findContentLayout(View rootView) {
        LinearLayout contentView;
        if (useAltLayout) {
            contentView = (LinearLayout) rootView.findViewById(ResourceUtils.getResourceIdA(StringDecoder.decode("")));
        } else {
            contentView = (LinearLayout) rootView.findViewById(ResourceUtils.getResourceIdA(StringDecoder.decode("")));
        }
        contentView.setVisibility(View.VISIBLE);
        return contentView;
    }

    /**
     * Clears the content layout and hides an open input panel before adding views. With the
     * alternative layout, a first or last ActionElement of a matching type is moved into a
     * separate container. It is also removed from elements so the loop below does not add it a
     * second time. That path reads index 0, so elements must be non-empty.
     */
    @Override
    public void bindView(Activity activity, final ViewGroup rootView) throws AppErrorException {
        this.activity = activity;
        LinearLayout contentView = findContentLayout(rootView);
        contentView.removeAllViews();
        InputPanel input = InputPanel.getInstance();
        if (input != null && input.isShowing()) {
            input.hide();
        }
        if (elements != null) {
            if (useAltLayout) {
                UiElement firstElement = (UiElement) elements.get(0);
                if (firstElement instanceof ActionElement) {
                    if (TextUtils.equals(firstElement.getType(), StringDecoder.decode(""))) {
                        elements.remove(firstElement);
                        LinearLayout tab = (LinearLayout) this.activity.findViewById(ResourceUtils.getResourceIdA(StringDecoder.decode("")));
                        tab.addView((View) firstElement.createView(this.activity, tab, isFullScreen));
                    }
                }

                UiElement endElement = (UiElement) elements.get(elements.size() - 1);
                if (endElement instanceof ActionElement) {
                    if (TextUtils.equals(endElement.getType(), StringDecoder.decode(""))) {
                        elements.remove(endElement);
                        LinearLayout tab = (LinearLayout) this.activity.findViewById(ResourceUtils.getResourceIdA(StringDecoder.decode("")));
                        tab.addView((View) endElement.createView(this.activity, tab, isFullScreen));
                    }
                }
            }
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                UiElement element = (UiElement) iterator.next();
                contentView.addView((ViewGroup) element.createView(activity, contentView, isFullScreen));
            }
        }
        
        final ViewGroup content = contentView;

        
        // onGlobalLayout fires on every layout pass; the ready flag in reportStats keeps its work
        // to a single run.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    /**
     * Logging comes first: CLOSE is logged as an event, EXIT as an error and TIP as a trace.
     * LOADED and SILENT are not logged, and any other action is logged with its value. A null
     * event returns false. A TIP is shown only while the static backHandled is false; for example,
     * a second TIP returns false without showing anything.
     */
    public boolean handleEvent(Object obj, Item event) {
        boolean consumed = true;
        if (event != null) {
            ActionType action = event.getStatus();
            if (action == ActionType.CLOSE) {
                LogReporter.logEventWithValue(StringDecoder.decode(""), pageName);
            } else if (action == ActionType.EXIT) {
                LogReporter.logErrorWithValue(StringDecoder.decode(""), pageName);
            } else if (action == ActionType.TIP) {
                LogReporter.logTrace(StringDecoder.decode(""));
            } else if (action != ActionType.LOADED && action != ActionType.SILENT) {
                LogReporter.logEventWithDetails(StringDecoder.decode(""), pageName, action.getValue());
            }
            if (action == ActionType.BACK_KEY) {
                // Replays a hardware back press through the activity's own key handling.
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (action == ActionType.TIP) {
                // 提示只处理一次
                if (!backHandled) {
                    backHandled = true;
                    consumed = showTip(action.getValue());
                } else {
                    consumed = false;
                }
            }else {
                consumed = rootElement.handleAction(obj, event, handler,activity,context,this,target);
            }
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    protected void prepare() {
        childPage.onFinished();
        childPage = null;
    }

    @Override
    public void onFinished() {
         if (elements != null) {
        	 for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
        		 UiElement element = (UiElement) iterator.next();
        		 element.release();
        	 }
         }
         if(loader != null){
        	 loader.reset();
         }

        elements = null;
        elementManager = null;
        handler = null;
        context = null;
        target = null;

        // 页面finish时隐藏输入框
        InputPanel input = InputPanel.getInstance();
        if (input != null && input.isShowing()) {
            input.hide();
        }
    }

    @Override
    public final List getComponents() {
        return elementManager.getElementList();
    }
    
    protected final List getElements(){
    	 return elements;
    }

    /**
     * Returns null unless the raw JSON stored by loadConfig has an entry for pageId. The entry is
     * wrapped under a decoded key and parsed into the one reused child window. A JSONException is
     * only printed, and the child is still returned.
     */
    protected ContentSwapWindow loadChildPage(String pageId) throws AppErrorException {
        if (this.configJson != null && this.configJson.has(pageId)) {
            JSONObject json = configJson.optJSONObject(pageId);
            if (this.childPage == null) {
                this.childPage = new ContentSwapWindow(context);
            }
            JSONObject params = new JSONObject();
            try {
                params.put(StringDecoder.decode(""), json);
                this.childPage.parseConfig(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return childPage;
        } else {
            return null;
        }
    }

    @Override
    public final void setHandler(WindowBridge controller) {
        this.handler = controller;
    }

    // 显示操作提示信息
    private boolean showTip(String arg) {
        boolean result = false;
        String[] args = PlaceholderUtils.parseArgs(arg);
        String message = args[0];
        if (!TextUtils.isEmpty(message)) {
            Activity act = activity;
            final ViewGroup rootView = (ViewGroup) act.findViewById(ResourceUtils.getResourceIdA(StringDecoder.decode("")));
            UiUtil.hideSoftInput(rootView.getWindowToken(), act);

            rootView.postDelayed(new PageLoadTask(this,message,act,rootView), 200);
            result = true;
        }
        return result;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        if(loader != null){
        	loader.getHandler().refresh();
        }
    }

    @Override
    protected void handleEvent(Item event) {
        ActionType action = event.getStatus();
        String actionValue = action.getValue();
        String[] args = PlaceholderUtils.parseArgs(actionValue);
        String arg = args[1];
        String compName = PlaceholderUtils.extractValue(arg);
        if (!TextUtils.isEmpty(compName)) {
            List components = getComponents();
            for (Iterator iterator = components.iterator(); iterator.hasNext();) {
                UiNode component = (UiNode) iterator.next();
                if (TextUtils.equals(compName, component.getName())) {
                    if (component instanceof EditElement) {
                        EditElement editor = (EditElement) component;
                        args[1] = PlaceholderUtils.replaceValue(arg, editor.getText());
                    }
                    break;
                }
            }
        }
        handleAction(action, args);
    }

    /**
     * Runs once per window, because ready is set before any work. Widths are equalized before the
     * LOADED event is handled.
     */
    void reportStats() {
        // 只执行一次
        if (ready) {
            return;
        } else {
            ready = true;
        }
        layoutGroups();

        handleEvent(null, new Item(ActionType.LOADED));
        if (element != null) {
            handleAll(this, ActionType.parse(element));
        }
		if (AppContext.getInstance().getClientInfo().isDebug()) {
			if (!TextUtils.isEmpty(this.pageName)) {
				try {
					// In debug builds each element's position is stored under its name. All
					// entries are then joined into one string and sent as a page-created message;
					// any exception is only logged.
					for (String key : (Set<String>) elementManager.elementMap.keySet()) {
						int[] pos = new int[1];
						pos[0] = ((UiNode) elementManager.elementMap.get(key))
								.getPosition();
						params.put(key, pos);
					}
					String paramValue = null;
					for (String key : (Set<String>) params.keySet()) {
						if (paramValue == null) {
							paramValue = key + StringDecoder.decode("")
									+ ((int[]) params.get(key))[0];
						} else {
							paramValue += StringDecoder.decode("") + key
									+ StringDecoder.decode("")
									+ ((int[]) params.get(key))[0];
						}
					}
					DefaultMesssageHandler.getInstance().sendMessage(EventObject.PAGE_CREATED, activity,
							this.pageName, paramValue, params);
				} catch (Exception e) {
					Logger.printException(e);
				}
			}
		}
    }

    // 统一可编辑元素的宽度
    private final void layoutGroups() {
        List <UiNode> components = getComponents();
        int maxSize = 0;
        List groups = new ArrayList();
        for (UiNode uiElement : components) {
            if (uiElement instanceof EditElement) {
                EditElement group = (EditElement) uiElement;
                maxSize = group.fitWidth(maxSize);
                groups.add(group);
            }
        }
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            EditElement group = (EditElement) iterator.next();
            group.fitWidth(maxSize);
        }
    }

    @Override
    protected ContentSwapWindow createController() {
        return childPage;
    }

    @Override
    public void onPause() {
    	activity.runOnUiThread(new ElementRefreshTask(this));
    }

    @Override
    public void onDestroy() {
    	activity.runOnUiThread(new CurrentElementShowTask(this));
    }

    public void hideKeyboard() {
        if (activity != null) {
            activity.runOnUiThread(new CurrentElementCopyTask(this));
        }
    }

    @Override
    public void refresh() {
    	activity.runOnUiThread(new EditableElementUpdateTask(this));
    }
    /**
     * Static, so one tip flag is shared by all windows; each constructor resets it.
     */
    protected static boolean backHandled;
}

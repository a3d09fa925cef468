/*
 * Builds a tree of UI elements from a JSON array describing a page. parseElements makes one group
 * per top-level object and walks its nested array: group nodes recurse through their child array,
 * and other objects become elements through addElement. Each element added that way goes into
 * elementList and elementMap, and the first default button, link or submit becomes the primary
 * button. The collections are not cleared between calls, so a second parseElements adds to the
 * first page's elements.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.app.exception.AppErrorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import text.codec.StringDecoder;
import app.item.ReadableItem;
import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.uielement.ActionElement;
import com.alipay.android.mini.uielement.EditableElement;
import com.alipay.android.mini.uielement.UiElementType;
import com.alipay.android.mini.uielement.ViewIdHelper;

public class UiElementTreeBuilder {

	/**
	 * Elements created by addElement, in the order visited; group elements are not included.
	 */
	private List			elementList	= new ArrayList();

	/**
	 * Keyed by element id; holds addElement's elements plus top-level and group nodes, and a later
	 * duplicate id replaces the earlier entry.
	 */
	protected Map			elementMap	= new HashMap();

	ReadableItem					pageContext;

	private UiElement		primaryButton;

	/**
	 * Objects matching isLeafNode become ActionElements attached as groups and walked for their
	 * own nested array; the rest go through addElement with bus type 0, keeping their level.
	 */
	private void addChildElements(ActionElement parentElement, JSONArray childMiniElemArr)
			throws AppErrorException {
		int childCount = childMiniElemArr.length();
		for (int i = 0; i < childCount; i++) {
			JSONObject childMiniElem = childMiniElemArr.optJSONObject(i);
			if (isLeafNode(childMiniElem)) {
				ActionElement childElement = (ActionElement) ViewIdHelper.createFromJson(childMiniElem);
				childElement.loadFromJson(childMiniElem);

				addNestedElements(childElement, childMiniElem);
				// These nodes are attached to the parent but not recorded in elementMap or
				// elementList.
				parentElement.addGroup(childElement);
			} else {
				addElement(parentElement, childMiniElem, 0);
			}
		}
	}

	/**
	 * Resolves the type name and creates the element, throwing AppErrorException when the name is
	 * unknown or no element exists for the type.
	 */
	private void addElement(ActionElement parentElement, JSONObject elementObj, int busType)
			throws AppErrorException {
		String objType = elementObj.optString(StringDecoder.decode(""));
		UiElementType elemType = UiElementType.fromName(objType);
		if (null == elemType) {
			throw new AppErrorException(getClass(), StringDecoder.decode("")
					+ objType);
		}
		UiElement element = ViewIdHelper
				.createFromType(elemType);
		if (null == element) {
			throw new AppErrorException(UiElementTreeBuilder.class, StringDecoder
					.decode(""));
		}
		element.setParent(parentElement);
		// Elements reached from a nested array (bus type 1) get level -1; those from a child array
		// (0) keep their own.
		if (busType == 1) {
			element.setLevel(-1);
		}
		element.loadFromJson(elementObj);

		parentElement.addElement(element);
		elementMap.put(element.getId(), element);
		elementList.add(element);
		// the first eligible element of these types becomes the primary button
		if ((primaryButton == null)
				&& ((elemType == UiElementType.BUTTON)
						|| (elemType == UiElementType.LINK) || (elemType == UiElementType.SUBMIT))
				&& (element.isDefault())) {
			primaryButton = element;
		}
		// Set after the element is registered, from the context stored by parseElements.
		element.setPageContext(pageContext);
	}

	private void addNestedElements(ActionElement parentElement, JSONObject elementObj)
			throws AppErrorException {
		JSONArray nestedElemArr = elementObj.optJSONArray(StringDecoder.decode(""));
		// A missing nested array means the object has nothing to add.
		if (null == nestedElemArr) {
			return;
		}

		int childCount = nestedElemArr.length();
		for (int i = 0; i < childCount; i++) {
			ActionElement childElement = null;
			JSONObject nestedElemObj = nestedElemArr.optJSONObject(i);
			// Group nodes load themselves, add their child array, and are registered in elementMap
			// only after their children.
			if (isGroupNode(nestedElemObj)) {
				childElement = (ActionElement) ViewIdHelper.createFromJson(nestedElemObj);
				JSONArray childMiniElemArr = nestedElemObj
						.optJSONArray(StringDecoder.decode(""));
				childElement.loadFromJson(nestedElemObj);
				childElement.setPageContext(pageContext);
				addChildElements(childElement, childMiniElemArr);
				parentElement.addGroup(childElement);
				elementMap.put(childElement.getId(), childElement);
			} else {
				addElement(parentElement, nestedElemObj, 1);
			}
		}
	}

	public List getElementList() {
		return elementList;
	}

	/**
	 * Returns the same list as getElementList, not a copy, so changes through either are visible
	 * in both.
	 */
	public List getNodes() {
		return elementList;
	}

	/** The element the user starts on: the page's first field, or null. */
	public UiElement getCurrent() {
		// Scans in insertion order, so the earliest EditableElement added by addElement wins.
		for (Object element : elementList) {
			if (element instanceof EditableElement) {
				return (UiElement) element;
			}
		}
		return null;
	}

	/**
	 * Null until a default button, link or submit element has been added.
	 */
	public UiElement getPrimaryButton() {
		return primaryButton;
	}

	private static boolean isGroupNode(JSONObject elementObj) {
		// Compares a decoded field of the object with a decoded constant; isLeafNode below does
		// the same with its own pair.
		return StringDecoder.decode("")
				.equals(elementObj.optString(StringDecoder.decode("")));
	}

	private static boolean isLeafNode(JSONObject elementObj) {
		return StringDecoder.decode("")
				.equals(elementObj.optString(StringDecoder.decode("")));
	}

	/**
	 * Returns null for a null array without touching state; otherwise stores pageContext for
	 * addElement and returns the top-level groups in order.
	 */
	public List parseElements(ReadableItem pageContext, JSONArray miniElemArr)
			throws AppErrorException {
		if (null == miniElemArr) {
			return null;
		}

		this.pageContext = pageContext;
		List topLevelList = new ArrayList();
		int topLevelCount = miniElemArr.length();
		for (int i = 0; i < topLevelCount; i++) {
			// Every top-level object is treated as a group, whatever its type.
			JSONObject topLevelMiniElem = miniElemArr.optJSONObject(i);
			ActionElement topLevelGroup = (ActionElement) ViewIdHelper
					.createFromJson(topLevelMiniElem);
			topLevelGroup.loadFromJson(topLevelMiniElem);
			topLevelGroup.setPageContext(pageContext);
			addNestedElements(topLevelGroup, topLevelMiniElem);
			topLevelList.add(topLevelGroup);
			elementMap.put(topLevelGroup.getId(), topLevelGroup);
		}
		return topLevelList;
	}
}

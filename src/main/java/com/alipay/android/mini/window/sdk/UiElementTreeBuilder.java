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
import com.alipay.android.mini.uielement.UiElement2;
import com.alipay.android.mini.uielement.UiElementType;
import com.alipay.android.mini.uielement.ViewIdHelper;

public class UiElementTreeBuilder {

	private List			elementList	= new ArrayList();

	protected Map			elementMap	= new HashMap();

	ReadableItem					pageContext;

	private UiElement		primaryButton;

	private void addChildElements(UiElement2 parentElement, JSONArray childMiniElemArr)
			throws AppErrorException {
		int childCount = childMiniElemArr.length();
		for (int i = 0; i < childCount; i++) {
			JSONObject childMiniElem = childMiniElemArr.optJSONObject(i);
			if (isLeafNode(childMiniElem)) {
				UiElement2 childElement = (UiElement2) ViewIdHelper.createFromJson(childMiniElem);
				childElement.parseJson(childMiniElem);

				addNestedElements(childElement, childMiniElem);
				parentElement.addGroup(childElement);
			} else {
				addElement(parentElement, childMiniElem, 0);
			}
		}
	}

	private void addElement(UiElement2 parentElement, JSONObject elementObj, int busType)
			throws AppErrorException {
		String objType = elementObj.optString(StringDecoder.decode(""));
		UiElementType elemType = UiElementType.fromName(objType);
		if (null == elemType) {
			throw new AppErrorException(getClass(), StringDecoder.decode("")
					+ objType);
		}
		UiElement element = (UiElement) ViewIdHelper
				.createFromType(elemType);
		if (null == element) {
			throw new AppErrorException(UiElementTreeBuilder.class, StringDecoder
					.decode(""));
		}
		element.setParent(parentElement);
		if (busType == 1) {
			element.setLevel(-1);
		}
		element.parseJson(elementObj);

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
		element.setPageContext(pageContext);
	}

	private void addNestedElements(UiElement2 parentElement, JSONObject elementObj)
			throws AppErrorException {
		JSONArray nestedElemArr = elementObj.optJSONArray(StringDecoder.decode(""));
		if (null == nestedElemArr) {
			return;
		}

		int childCount = nestedElemArr.length();
		for (int i = 0; i < childCount; i++) {
			UiElement2 childElement = null;
			JSONObject nestedElemObj = nestedElemArr.optJSONObject(i);
			if (isGroupNode(nestedElemObj)) {
				childElement = (UiElement2) ViewIdHelper.createFromJson(nestedElemObj);
				JSONArray childMiniElemArr = nestedElemObj
						.optJSONArray(StringDecoder.decode(""));
				childElement.parseJson(nestedElemObj);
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

	public UiElement getPrimaryButton() {
		return primaryButton;
	}

	private static boolean isGroupNode(JSONObject elementObj) {
		return StringDecoder.decode("")
				.equals(elementObj.optString(StringDecoder.decode("")));
	}

	private static boolean isLeafNode(JSONObject elementObj) {
		return StringDecoder.decode("")
				.equals(elementObj.optString(StringDecoder.decode("")));
	}

	public List parseElements(ReadableItem pageContext, JSONArray miniElemArr)
			throws AppErrorException {
		if (null == miniElemArr) {
			return null;
		}

		this.pageContext = pageContext;
		List topLevelList = new ArrayList();
		int topLevelCount = miniElemArr.length();
		for (int i = 0; i < topLevelCount; i++) {
			JSONObject topLevelMiniElem = miniElemArr.optJSONObject(i);
			UiElement2 topLevelGroup = (UiElement2) ViewIdHelper
					.createFromJson(topLevelMiniElem);
			topLevelGroup.parseJson(topLevelMiniElem);
			topLevelGroup.setPageContext(pageContext);
			addNestedElements(topLevelGroup, topLevelMiniElem);
			topLevelList.add(topLevelGroup);
			elementMap.put(topLevelGroup.getId(), topLevelGroup);
		}
		return topLevelList;
	}
}

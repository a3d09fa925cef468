package com.netease.nieapp.util;

import com.QDDQO.QDDQO.DQD0O;
import com.QDDQO.QDDQO.ODDQO;
import com.QDDQO.QDDQO.Q00OQ;
import com.QDDQO.QDDQO.QD00Q;
import com.QDDQO.QDDQO.QD0DD;

import java.lang.reflect.Type;

public class JsonHelper {
	private static Q00OQ parser;

	/**
	 * The shared parser is built once, on the first construction, under the class lock. The
	 * instance methods rely on it having been created.
	 */
	public JsonHelper() {
		super();

		synchronized (JsonHelper.class) {
			if (parser == null) {
				parser = new QD0DD().QDDQO().QD0QD();
			}
		}
	}

	/**
	 * Returns null when root is null or the lookup throws one of the caught exceptions. With
	 * checkEmpty set, an empty string also returns null.
	 */
	public static String getString(QD00Q root, String key, boolean checkEmpty) {
		String value = null;
		if (root != null) {
			try {
				value = root.QD00Q().OQ00Q(key).OQ00Q();
				if (checkEmpty) {
					if (value == null || value.equals("")) {
						value = null;
					}
				}
			} catch (IllegalStateException e) {
			} catch (NullPointerException e) {
			} catch (DQD0O e) {
			}
		}
		return value;
	}
	
	public static String getString(QD00Q root, String key) {
		return getString(root, key, false);
	}

	public QD00Q toJsonTree(Object object) {
		return parser.QDDQO(object);
	}

	/**
	 * Returns null for null input or when conversion fails; each failure is logged.
	 */
	public <T> T fromJson(QD00Q json, Class<T> classOfT) {
		T object = null;
		if (json != null) {
			try {
				object = parser.QDDQO(json, classOfT);
			} catch (DQD0O e) {
				AppLogger.logException(e);
			} catch (IllegalArgumentException e) {
				AppLogger.logException(e);
			}
		}
		return object;
	}

	/**
	 * Only DQD0O is caught here, so other exceptions from the parser reach the caller.
	 */
	public <T> T fromJson(String json, Class<T> modelClass) {
		T object = null;
		if (json != null) {
			try {
				object = parser.QDDQO(json, modelClass);
			} catch (DQD0O e) {
				AppLogger.logException(e);
			}
		}
		return object;
	}

	/**
	 * Only ODDQO is caught here; other failures propagate.
	 */
	public <T> T fromJson(String json, Type modelType) {
		T object = null;
		if (json != null) {
			try {
				object = parser.QDDQO(json, modelType);
			} catch (ODDQO e) {
				AppLogger.logException(e);
			}
		}
		return object;
	}

	public String toJson(Object object) {
		return parser.QD0QD(object);
	}
}

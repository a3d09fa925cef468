/*
 * Holds one metrics entry: its JSON text, sequence number, time, duration, category, action,
 * parameter map and a persisted flag. The fields are set only through the full constructor and
 * read through getters. Static helpers build JSON object members as text. appendField writes
 * "name":value, with a leading comma unless first is true, and the quoted, double and long
 * variants format the value before delegating to it.
 */
package com.netease.metrics;

import java.util.Map;

public class MetricsRecord {
    private String json;
    private int sequence;
    private double time;
    private double duration;
    private String action;
    private String category;
    private Map params;
    private boolean persisted;

    public MetricsRecord() {
    }

    public MetricsRecord(String json, int sequence, double time, double duration, String category, String action, Map params, boolean persisted) {
        this.json = json;
        this.sequence = sequence;
        this.time = time;
        this.duration = duration;
        this.category = category;
        this.action = action;
        this.params = params;
        this.persisted = persisted;
    }

    /**
     * A null value becomes the bare literal null; anything else is wrapped in quotes as given,
     * with no escaping here.
     */
    static String appendQuotedField(String name, String value, boolean first) {
        String jsonValue = (value == null) ? "null" : String.format("\"%s\"", value);
        return appendField(name, jsonValue, first);
    }

    /**
     * Backslashes must be doubled first; otherwise the backslashes added by later steps would be
     * doubled too. For example, a quote would end as \\" instead of \".
     */
    static String escapeJson(String value) {
        // Order is important here
        value = value.replace("\\", "\\\\");
        value = value.replace("\"", "\\\"");
        value = value.replace("\'", "\\'");
        value = value.replace("\n", "\\n");
        value = value.replace("\t", "\\t");
        value = value.replace("\b", "\\b");
        value = value.replace("\r", "\\r");
        value = value.replace("\f", "\\f");

        return value;
    }

    static String appendDoubleField(String name, double value, boolean first) {
        String jsonValue = Double.toString(value);
        return appendField(name, jsonValue, first);
    }

    static String appendLongField(String name, long value, boolean first) {
        String jsonValue = Long.toString(value);
        return appendField(name, jsonValue, first);
    }

    /**
     * For example, appendField("a", "1", false) returns ,"a":1, and with first set to true it
     * returns "a":1.
     */
    static String appendField(String name, String jsonValue, boolean first) {
        StringBuilder json = new StringBuilder();

        if (!first) {
            json.append(",");
        }
        String formattedName = String.format("\"%s\"", name);
        json.append(String.format("%s:%s", formattedName, jsonValue));

        return json.toString();
    }

    public final double getDuration() {
        return duration;
    }

    public final double getTime() {
        return time;
    }

    public final String getAction() {
        return action;
    }

    public final Map getParams() {
        return params;
    }

    public final int getSequence() {
        return sequence;
    }

    public final String getJson() {
        return json;
    }

    public final boolean isPersisted() {
        return persisted;
    }

    public final String getCategory() {
        return category;
    }
}

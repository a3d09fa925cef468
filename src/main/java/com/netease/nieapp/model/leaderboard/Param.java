/*
 * Models one leaderboard filter parameter: a named control with a display style, a tree of nested
 * choices and the value currently selected. checkParam gates parsed data by returning itself or
 * null, and validate hands that same result on. getSelectedText and getSelectedChoice both walk
 * the choice tree depth-first and compare each choice's value with current. The Parcel constructor
 * reads fields in the exact order writeToParcel writes them.
 */
package com.netease.nieapp.model.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class Param implements Parcelable, ParamChecker.Validatable {

    @SerializedName("choices")
    @Expose
    public ArrayList<Choice> choices;

    @SerializedName("current")
    @Expose
    public String current;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("style")
    @Expose
    public String style;

    public Param(){}

    /**
     * Reads choices, current, name, style; this order must match writeToParcel or fields get
     * swapped.
     */
    protected Param(Parcel in) {
        choices = in.createTypedArrayList(Choice.CREATOR);
        current = in.readString();
        name = in.readString();
        style = in.readString();
    }

    /**
     * Returns this when usable and null to reject it; name and style must be non-empty, and style
     * must be one of three known layouts.
     */
    public Param checkParam(){
        if(StringUtils.isEmpty(name)||StringUtils.isEmpty(style)){
            ParamChecker.logWarning("name or style","name: "+name+", style: "+style);
            return null;
        }
        // The choices list is replaced only after name and style pass, so a rejected Param keeps
        // its parsed list.
        choices=ParamChecker.validateNullableList(choices);
        // The style.equals calls cannot see null here because the empty check above already
        // returned.
        if(!style.equals("dropdown")&&!style.equals("horizontal")&&!style.equals("grid")){
            ParamChecker.logWarning("style", "not supported type: " + style);
            return null;
        }
        return this;
    }

    /**
     * Tries each top-level choice in order and stops at the first subtree that yields a display
     * text, so null means no choice anywhere has a value equal to current.
     */
    public String getSelectedText() {
        String result=null;
        for(Choice c:choices){
            result=findSelectedText(c);
            if(result!=null){
                break;
            }
        }
        return result;
    }

    /**
     * Checks the choice itself before its children; e.g. with current "b" and choice a holding
     * child b (display "Bee"), a fails, recursion reaches b and "Bee" comes back.
     */
    private String findSelectedText(Choice c) {
        String r=null;
        if(StringUtils.equalsNullable(current,c.value)){
            return c.display;
        }
        if(c.choices!=null){
            for(Choice t:c.choices){
                r=findSelectedText(t);
                if(r!=null){
                    break;
                }
            }
        }
        return r;
    }

    public Choice getSelectedChoice(){
        Choice c=null;
        for(Choice t:choices){
            c=findSelectedChoice(t);
            if(c!=null){
                break;
            }
        }
        return c;
    }

    // Returns the parent choice whose direct child matches the current value
    private Choice findSelectedChoice(Choice choices){
        // A choice whose own value equals current is never returned by itself; only its parent is,
        // so a matching top-level choice yields null.
        Choice c;
        if(choices.choices!=null){
            for(Choice co:choices.choices){
                if(StringUtils.equalsNullable(current, co.value)){
                    return choices;
                }
                c=findSelectedChoice(co);
                if(c!=null){
                    return c;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes choices, current, name, style in the order the Parcel constructor reads them.
        dest.writeTypedList(choices);
        dest.writeString(current);
        dest.writeString(name);
        dest.writeString(style);
    }

    public static final Creator<Param> CREATOR = new Creator<Param>() {
        @Override
        public Param createFromParcel(Parcel in) {
            return new Param(in);
        }

        @Override
        public Param[] newArray(int size) {
            return new Param[size];
        }
    };

    @Override
    public Object validate() {
        return checkParam();
    }
}

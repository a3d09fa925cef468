/*
 * Holds a page's group of UI elements and builds its view. inflateView inflates the group's own
 * layout, adds each child's view in the order the children were added, then applies the size,
 * gravity, margin and padding read in loadFromJson. createView wraps it, so that an
 * AppErrorException that inflateView had to carry inside an IllegalStateException is thrown again
 * as itself. toJson merges the children's JSON in the same order, and release frees the children
 * before the group itself.
 */
package com.alipay.android.mini.uielement;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.app.exception.AppErrorException;

import org.json.JSONObject;

import app.payment.net.JsonCrypto;
import app.payment.net.Logger;

/**
 * A group of a page's elements: its own layout holds the views of its
 * children (elements and groups) in order, and its JSON is theirs together.
 */
public abstract class ActionElement extends UiElement {

    /**
     * The list order is both the order of the child views in the layout and the order their JSON
     * is merged.
     */
    final List<UiElement> children = new ArrayList<UiElement>();

    private int width;
    private int height;
    private int gravity;
    private int margin;
    private int padding;

    /**
     * Each concrete group supplies its layout; getLayoutId returns the same id.
     */
    protected abstract int getGroupLayoutId();

    /**
     * Empty hook that runs after the children's views are added, so a subclass can style the
     * finished layout.
     */
    public void applyStyle(ViewGroup container, Activity activity, boolean isInit) throws AppErrorException {
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        // optInt gives 0 when a value is missing or not a number; 0 for width or height leaves the
        // inflated layout's own size in place.
        width = json.optInt(StringDecoder.decode(""));
        height = json.optInt(StringDecoder.decode(""));
        gravity = json.optInt(StringDecoder.decode(""));
        margin = json.optInt(StringDecoder.decode(""));
        padding = json.optInt(StringDecoder.decode(""));
    }

    public void addElement(UiElement element) {
        // The parent is set before the child is listed, so the child knows its group before it is
        // ever shown.
        element.setParent(this);
        children.add(element);
    }

    public void addGroup(ActionElement group) {
        addElement(group);
    }

    @Override
    protected int getLayoutId() {
        return getGroupLayoutId();
    }

    @Override
    public int getViewId() {
        // Returns 0 until the view has been inflated.
        return view != null ? view.getId() : 0;
    }

    @Override
    public Object createView(Activity activity, ViewGroup container, boolean isInit) throws AppErrorException {
        try {
            return inflateView(activity, container, isInit);
        } catch (IllegalStateException e) {
            // Only an AppErrorException that inflateView wrapped is unwrapped; any other
            // IllegalStateException passes on unchanged.
            if (e.getCause() instanceof AppErrorException) {
                throw (AppErrorException) e.getCause();
            }
            throw e;
        }
    }

    /** Inflates the group's layout with its children's views in it. */
    public ViewGroup inflateView(Activity activity, ViewGroup container, boolean isInit) {
        // attachToRoot is false, so the layout gets layout params from the container but is not
        // added to it; the caller adds the returned view.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(getGroupLayoutId(), container, false);
        view = layout;
        try {
            bindView(activity, layout);
            for (UiElement child : children) {
                layout.addView((View) child.createView(activity, layout, isInit));
            }
            applyStyle(layout, activity, isInit);
        } catch (AppErrorException e) {
            Logger.printException(e);
            // Wrapped because this method declares no checked exception; createView unwraps it
            // again.
            throw new IllegalStateException(e);
        }
        // Sizing runs after the children are in place, on the params the inflater produced.
        applyLayoutParams(layout.getLayoutParams(), width, height, gravity, margin);
        // Example: padding 8 sets left 8, top 8 + 0, right 8 and bottom 8.
        setPaddings(padding, padding, padding, 0);
        return layout;
    }

    @Override
    protected void bindView(Activity activity, View view) throws AppErrorException {
        view.setVisibility(View.VISIBLE);
    }

    protected void applyLayoutParams(ViewGroup.LayoutParams params, int width, int height, int gravity,
            int horizontalMargin) {
        if (params == null) {
            return;
        }
        // Only positive values replace the size, so 0 and negative values keep the one from the
        // layout file.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        // Gravity and margins are only set for LinearLayout params; gravity 0 becomes NO_GRAVITY,
        // and the one margin value goes to both the left and the right side.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) params;
            linear.gravity = gravity != 0 ? gravity : Gravity.NO_GRAVITY;
            linear.leftMargin = horizontalMargin;
            linear.rightMargin = horizontalMargin;
        }
    }

    protected void setPaddings(int marginTopBottom, int marginLeftRight, int paddingAll, int firstRowTopExtraMargin) {
        if (view != null) {
            // The top padding is the top-bottom value plus the extra amount for a first row.
            view.setPadding(marginLeftRight, marginTopBottom + firstRowTopExtraMargin, marginLeftRight,
                    marginTopBottom);
        }
    }

    /** Shows the group if it is hidden, hides it if it is shown. */
    public boolean toggleVisibility() {
        if (view == null) {
            return false;
        }
        // GONE frees the group's space. An INVISIBLE group counts as hidden and becomes VISIBLE.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // false only tells that no view has been built yet.
        return true;
    }

    public String getHeightSpec() {
        return null;
    }

    @Override
    public JSONObject toJson() {
        // A group with no children gives an empty object.
        JSONObject json = new JSONObject();
        for (UiElement child : children) {
            json = JsonCrypto.mergeJson(json, child.toJson());
        }
        return json;
    }

    @Override
    public void release() {
        // Children are released before the group's own release runs.
        for (UiElement child : children) {
            child.release();
        }
        super.release();
    }
}

/*
 * Looks up Android resource ids by name and type in the app's own package through
 * Resources.getIdentifier, using AppContext's context. The lettered getters and the style, layout,
 * color and drawable getters differ only in the type string they pass. getId and getViewId reuse
 * getResourceIdA's type. int[] values are found instead by reflection over a class in the app
 * package.
 */
package app.payment.net;

import android.content.Context;
import android.content.res.Resources;

import app.device.AppContext;
import text.codec.StringDecoder;

import java.lang.reflect.Field;

public class ResourceUtils {

    /**
     * Each lettered getter passes its own decoded type name to getResourceId; none of them
     * validates the name.
     */
    public static int getResourceIdA(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdB(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdC(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdD(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdE(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdF(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdG(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdH(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdI(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getResourceIdJ(String name) {
        return getResourceId(name, StringDecoder.decode(""));
    }

    public static int getId(String name) {
        return getResourceIdA(name);
    }

    public static int getViewId(String name) {
        return getResourceIdA(name);
    }

    public static int getStyleId(String name) {
        return getResourceId(name, "style");
    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getColorId(String name) {
        return getResourceId(name, "color");
    }

    public static int getDrawableId(String name) {
        return getResourceId(name, "drawable");
    }

    public static int[] getIntArrayResource(String resourceName) {
        return getIntArrayField(AppContext.getInstance().getContext(), resourceName);
    }

    // Looks up a public int[] field by name on a class of the app's package via reflection.
    public static final int[] getIntArrayField(Context context, String name) {
        int[] result = null;
        try {
            // The class name is the package name plus a decoded suffix. A missing class, a
            // non-static field or a value that is not int[] all end in the empty catch, and the
            // method returns null.
            Field[] fields = Class.forName(context.getPackageName() + StringDecoder.decode("")).getFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // The first public field with exactly this name wins; getFields also lists
                // inherited public fields.
                if (field.getName().equals(name)) {
                    result = (int[]) field.get(null);
                    break;
                }
            }
        } catch (Throwable t) {
        }
        return result;
    }

    public static int getResourceId(String name, String type) {
        return getResourceIdentifier(AppContext.getInstance().getContext(), name, type);
    }

    public static int getResourceIdentifier(Context context, String name, String type) {
        // getIdentifier gives 0 for an unknown name, so 0 means not found. -1 appears only when
        // the lookup itself threw, for example on a null context.
        int id = -1;
        try {
            Resources resources = context.getResources();
            id = resources.getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            Logger.printException(e);
        }
        return id;
    }

}

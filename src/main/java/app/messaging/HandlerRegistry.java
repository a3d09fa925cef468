/*
 * Lazily creates and caches one MessageHandler per integer key by instantiating, through
 * reflection, the class passed to setHandlerClass, and calls onFinished on a handler when it is
 * removed. setHandlerClass must run before the first getHandler call for an unknown key.
 */
package app.messaging;

import android.util.SparseArray;

import com.alipay.android.app.exception.AppErrorException;

import text.codec.StringDecoder;

public class HandlerRegistry {

    private static Class handlerClass;

    private static HandlerRegistry instance;
    private SparseArray handlers;

    private HandlerRegistry() {
        this.handlers = new SparseArray();
    }

    public static HandlerRegistry getInstance() {
        if (instance == null) {
            instance = new HandlerRegistry();
        }

        return instance;
    }

    public static void setHandlerClass(Class clazz) {
        handlerClass = clazz;
    }

    /**
     * An unset class or a failing no-arg constructor surfaces as AppErrorException carrying the
     * cause's class.
     */
    public MessageHandler getHandler(int key) throws AppErrorException {
        MessageHandler handler = (MessageHandler) this.handlers.get(key);
        if (handler == null) {
            MessageHandler created;
            try {
                created = (MessageHandler) handlerClass.newInstance();
                this.handlers.put(key, created);
                handler = created;
            } catch (Exception e) {
                throw new AppErrorException(e.getClass(),
                        StringDecoder.decode(""));
            }
        }

        return handler;
    }

    /**
     * Unknown keys are ignored.
     */
    public void removeHandler(int key) {
        MessageHandler handler = (MessageHandler) this.handlers.get(key);
        if (handler != null) {
            handler.onFinished();
            this.handlers.remove(key);
        }

    }
}

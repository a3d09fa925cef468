/*
 * Base for stores that announce changes to registered listeners through two EventDispatcher
 * subclasses. Listeners are registered against the main Looper, so their callbacks are posted to
 * the main thread. notifyKey and notifyChanged each queue a string event on the key dispatcher and
 * flush it. That delivery waits while a batch is open.
 */
package app.database;

import android.os.Looper;

import text.codec.StringDecoder;

public abstract class ObservableStore
{
    public static interface KeyListener2
    {
        public void onKeyChanged(String key);
    }
    
    public static interface ChangeListener
    {
        public void onChanged();
    }
    
    private final EventDispatcher<KeyListener2, String> keyDispatcher    = new KeyListenerDispatcher(this);
    private final EventDispatcher<ChangeListener, String> changeDispatcher = new ChangeListenerDispatcher(this);
    
    public ObservableStore()
    {
        super();
    }
    
    public void addKeyListener(KeyListener2 listener)
    {
        // Binding to the main Looper makes onKeyChanged run on the main thread, after notifyKey
        // has returned.
        keyDispatcher.register(listener, Looper.getMainLooper());
    }
    
    public void addChangeListener(ChangeListener listener)
    {
        changeDispatcher.register(listener, Looper.getMainLooper());
    }
    
    public void removeKeyListener(KeyListener2 listener)
    {
        keyDispatcher.unregister(listener);
    }
    
    public void removeChangeListener(ChangeListener listener)
    {
        changeDispatcher.unregister(listener);
    }
    
    public void notifyKey(String key)
    {
        keyDispatcher.addListener(key);
        keyDispatcher.flush();
    }
    
    /**
     * Begin a batch of database changes All changes will be notified after
     * endBatch() is called. Batch can be nested.
     */
    public void beginBatch()
    {
        // Only the key dispatcher's depth changes. Each call must be paired with endBatch, or
        // later notifications stay queued.
        keyDispatcher.beginBatch();
        
    }
    
    public void endBatch()
    {
        keyDispatcher.endBatch();
    }
    
    public void notifyChanged()
    {
        // The decoded string is queued as a key event, so KeyListener2 targets receive it through
        // onKeyChanged.
        keyDispatcher.addListener(StringDecoder.decode(""));
        keyDispatcher.flush();
    }
}

/*
 * Collects pending events and delivers every pending event to every registered target. Delivery to
 * a target either goes through a Handler on that target's Looper or is a direct call. Callers
 * queue events with addListener and then call flush. beginBatch and endBatch nest a counter: flush
 * does nothing while the depth is above zero, and the endBatch that brings it back to zero
 * delivers everything queued meanwhile. Subclasses decide what delivery means by implementing
 * dispatch(target, event).
 */
package app.database;

import android.os.Handler;
import android.os.Looper;

import text.codec.StringDecoder;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventDispatcher<T, E>
{
    /**
     * Nesting depth of open batches; endBatch clamps it at zero, so it never goes negative.
     */
    private int                                       batchDepth = 0;
    // Each target maps to the Looper it is notified on, or to a plain Object for direct dispatch
    private final Hashtable<T, Object>                targets    = new Hashtable<T, Object>();
    /**
     * Pending events. Because this is a set, the same event queued twice before delivery is
     * delivered once: notifyKey("a") twice inside a batch gives one onKeyChanged("a") per target.
     */
    private final CopyOnWriteArraySet<E>              listeners  = new CopyOnWriteArraySet<E>();
    
    /**
     * Iterates over a copy of the targets, so unregistering during delivery does not disturb the
     * loop. Handlers are cached per Looper for this pass only.
     */
    private void dispatchPending()
    {
        Set<T> copy = new HashSet<T>(this.targets.keySet());
        if (copy.size() > 0)
        {
            Map<Looper, Handler> handlers = new HashMap<Looper, Handler>();
            for (T curTarget : copy)
            {
                Object curTargetServiceId = targets.get(curTarget);
                for (E listener : listeners)
                {
                    if (listener == null)
                        continue;
                    if (curTargetServiceId == null)
                    {
                        // A target with no stored value gets a warning logged and no delivery.
                        Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    else if (curTargetServiceId instanceof Looper)
                    {
                        Handler targetHandler = handlers.get(curTargetServiceId);
                        if (targetHandler == null)
                        {
                            targetHandler = new Handler((Looper)curTargetServiceId);
                            handlers.put((Looper)curTargetServiceId, targetHandler);
                        }
                        // Posted tasks run later on the looper's thread, so delivery to these
                        // targets happens after this method returns.
                        targetHandler.post(new DispatchTask(this, curTarget, listener));
                    }
                    else
                    {
                        this.dispatch(curTarget, listener);
                    }
                }
                
            }
            // The queue is cleared only when at least one target was registered; with no targets,
            // events stay pending until a later flush finds one.
            listeners.clear();
        }
    }
    
    public void beginBatch()
    {
        this.batchDepth++;
    }
    
    /**
     * The first registration wins: registering the same target again, even with another Looper,
     * keeps its original mapping. A null Looper stores a placeholder Object, which means
     * synchronous delivery on the flushing thread.
     */
    public void register(T handler, Looper service)
    {
        if (!targets.containsKey(handler))
        {
            if (service != null)
            {
                targets.put(handler, service);
            }
            else
            {
                targets.put(handler, new Object());
            }
        }
    }
    
    protected abstract void dispatch(T target, E msg);
    
    public boolean addListener(E msg)
    {
        return this.listeners.add(msg);
    }
    
    public void endBatch()
    {
        // Extra endBatch calls clamp the depth to zero and still deliver.
        this.batchDepth--;
        if (this.batchDepth <= 0)
        {
            this.batchDepth = 0;
            this.dispatchPending();
        }
    }
    
    public void unregister(T target)
    {
        this.targets.remove(target);
    }
    
    public boolean isBatching()
    {
        return this.batchDepth > 0;
    }
    
    public void unregisterAll()
    {
        this.targets.clear();
    }
    
    public void flush()
    {
        if (!this.isBatching())
        {
            this.dispatchPending();
        }
    }
}

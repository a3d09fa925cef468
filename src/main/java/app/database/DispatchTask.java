/*
 * Runnable posted to a target's Looper Handler, so that EventDispatcher.dispatch runs for one
 * target and one event on that looper's thread.
 */
package app.database;

class DispatchTask implements Runnable
{
    final EventDispatcher dispatcher;
    final Object          target;
    final Object          event;
    
    DispatchTask(EventDispatcher dispatcher, Object target, Object event)
    {
        super();
        this.dispatcher = dispatcher;
        this.target = target;
        this.event = event;
    }
    
    @Override
    public void run()
    {
        dispatcher.dispatch(target, event);
    }
}

/*
 * Delivers queued events to ChangeListener targets by calling onChanged, and ignores the event
 * string itself.
 */
package app.database;

class ChangeListenerDispatcher extends EventDispatcher<ObservableStore.ChangeListener, String>
{
    final ObservableStore owner;
    
    ChangeListenerDispatcher(ObservableStore owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    protected void dispatch(ObservableStore.ChangeListener listener, String key)
    {
        listener.onChanged();
    }
}

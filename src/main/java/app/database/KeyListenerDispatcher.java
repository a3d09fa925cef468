/*
 * Delivers each queued string event to KeyListener2 targets by passing it to onKeyChanged.
 */
package app.database;

class KeyListenerDispatcher extends EventDispatcher<ObservableStore.KeyListener2, String>
{
    final ObservableStore owner;
    
    KeyListenerDispatcher(ObservableStore owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    protected void dispatch(ObservableStore.KeyListener2 listener, String key)
    {
        listener.onKeyChanged(key);
    }
}

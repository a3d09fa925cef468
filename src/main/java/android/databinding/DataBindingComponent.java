package android.databinding;

/**
 * The app's binding component, which a data binding build generates. The app's binding classes
 * use only static binding adapters, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}

package android.databinding;

/**
 * Stand-in for the DataBindingComponent that the data binding compiler generates for an app: it
 * would hold a getter for each class with instance binding adapters. This app declares none, so
 * the component has no members and bindings receive none (see DataBindingUtil.getDefaultComponent).
 */
public interface DataBindingComponent {
}

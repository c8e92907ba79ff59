package androidx.databinding;

/** The binding adapters' component; this app's layouts use none. */
public interface DataBindingComponent {
}

// Stand-in for the data-binding runtime (androidx.databinding): binding adapters' component. Empty.
package androidx.databinding;

public interface DataBindingComponent {
}

// Stand-in for androidx.viewbinding.ViewBinding, the view-binding runtime's one interface (not served).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}

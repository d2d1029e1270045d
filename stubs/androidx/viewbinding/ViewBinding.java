package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX view binding's ViewBinding (androidx.databinding:viewbinding is served
 * only by Google's repository): what every generated binding class implements.
 */
public interface ViewBinding {

    View getRoot();
}

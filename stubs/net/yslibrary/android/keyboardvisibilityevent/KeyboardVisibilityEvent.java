// Stand-in for the KeyboardVisibilityEvent library: treats the keyboard as open when the
// window's visible frame hides more than 15% of the activity's root view.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardVisibilityEvent {
    public static void setEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
        View root = activity.findViewById(android.R.id.content).getRootView();
        boolean[] open = {false};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getHeight();
            boolean nowOpen = height > 0 && height - visible.height() > height * 0.15;
            if (nowOpen != open[0]) {
                open[0] = nowOpen;
                listener.onVisibilityChanged(nowOpen);
            }
        });
    }
}

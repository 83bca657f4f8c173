/*
 * Handles a debounced tap on the floating call window. It removes the window, clears the manager's
 * showing flag, then opens the call screen for the stored context.
 */
package app.login;

import android.content.Context;
import android.view.View;

import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;

import com.lzf.easyfloat.EasyFloat;

class FloatWindowClickListener extends DebouncedClickListener {

    final FloatWindowManager manager;
    final Context context;

    FloatWindowClickListener(FloatWindowManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        EasyFloat.dismiss("FLOAT_WINDOW");
        manager.setShowing(false);
        CallManager.getInstance().jumpToCallActivity(context, null);
    }
}

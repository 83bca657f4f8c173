/*
 * The object holds the context, an optional FragmentManager and the listener.
 * requestPermissionList reports at once when every permission is already granted or no request can
 * be made. Otherwise it attaches RequestFragment, which takes the system's result, detaches itself
 * and calls the listener.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the system for runtime permissions from an activity or a fragment and reports the outcome
 * once: onSuccessful with all of them when every one is granted, else onFailure with the denied
 * ones. A headless fragment receives the system's answer, so the host needs no forwarding.
 */
public class PermissionCallback {

    public interface ResultListener {
        void onSuccessful(List<String> granted);

        void onFailure(List<String> denied);
    }

    private final FragmentManager fragmentManager;
    private final Context context;
    private final ResultListener listener;

    public PermissionCallback(Activity activity, ResultListener listener) {
        this.context = activity;
        // A plain Activity has no support FragmentManager, so any permission still missing is
        // reported as denied without asking.
        this.fragmentManager = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        this.listener = listener;
    }

    public PermissionCallback(Fragment fragment, ResultListener listener) {
        this.context = fragment.getContext();
        this.fragmentManager = fragment.getChildFragmentManager();
        this.listener = listener;
    }

    public void requestPermissions(String... permissions) {
        requestPermissionList(Arrays.asList(permissions));
    }

    public void requestPermissionList(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Collects the permissions not yet granted, keeping their order.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // A copy is passed, so the listener may change it freely.
            listener.onSuccessful(new ArrayList<>(permissions));
        } else if (fragmentManager == null || fragmentManager.isStateSaved()) {
            listener.onFailure(denied);
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = new ArrayList<>(permissions);
            fragment.listener = listener;
            // commitNow attaches the fragment before the next line asks through it. The request
            // covers the full list, not only the missing ones.
            fragmentManager.beginTransaction().add(fragment, "permission_request").commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions.toArray(new String[0]), 1);
        }
    }

    /** Receives the system's answer and removes itself. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        ResultListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            // Clearing the listener before reporting makes a repeated result a no-op.
            ResultListener target = listener;
            listener = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result means the request was interrupted, and it is reported as failure
            // with the whole list.
            if (denied.isEmpty() && names.length > 0) {
                target.onSuccessful(permissions);
            } else {
                target.onFailure(names.length == 0 ? permissions : denied);
            }
        }
    }
}

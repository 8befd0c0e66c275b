// Stands in for the AndPermission runtime-permission library (com.yanzhenjie.permission 1.x API), for androidx Fragments.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Asks through a headless child fragment of the caller, which receives the system's answer and reports it. */
public class AndPermission {

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment);
    }

    public static class Request {
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions = new String[0];
        private PermissionListener callback;

        Request(Fragment fragment) {
            this.fragment = fragment;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(Object callback) {
            // The library also accepts an object whose methods carry its result annotations; here
            // anything that is not a PermissionListener throws ClassCastException.
            this.callback = (PermissionListener) callback;
            return this;
        }

        public void start() {
            AskFragment ask = new AskFragment();
            ask.listener = callback;
            ask.asked = permissions;
            fragment.getChildFragmentManager().beginTransaction().add(ask, "and_permission").commitNow();
            ask.requestPermissions(permissions, requestCode);
        }
    }

    public static class AskFragment extends Fragment {
        PermissionListener listener;
        String[] asked;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The answer is read back from the system: an interrupted request (empty results) counts as denied.
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : asked) {
                (hasPermission(requireContext(), permission) ? granted : denied).add(permission);
            }
            if (denied.isEmpty()) {
                listener.onSucceed(requestCode, granted);
            } else {
                listener.onFailed(requestCode, denied);
            }
        }
    }
}

// Stands in for the PermissionListener of the AndPermission library (com.yanzhenjie.permission 1.x API).
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}

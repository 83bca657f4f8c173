/*
 * One callback listing the account ids whose user info changed.
 */
package com.jaltalin.linkus.im.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}

/*
 * Holds one process-wide super-admin flag, which is restored from a JSON string kept in app
 * preferences under "super_admin_dao" the first time the instance is requested.
 */
package com.yixia.hetun.channel;

import com.yixia.base.gson.GsonFactory;
import com.yixia.base.util.AppPreferences;

/**
 * 管理员管理
 */

public class AdminManager {

    private boolean superAdmin;
    private static volatile AdminManager instance;

    public static AdminManager getInstance() {
        if (instance == null) {
            synchronized (AdminManager.class) {
                if (instance == null) {
                    // Gson fills the instance from the stored JSON. With nothing stored, the "{}"
                    // default gives an object whose flag keeps its default of false. The null
                    // check below covers a stored value that parses to null.
                    instance = GsonFactory.createGson().fromJson(AppPreferences.getInstance().getString("super_admin_dao", "{}"), AdminManager.class);
                    if (instance == null) {
                        instance = new AdminManager();
                    }
                }
            }
        }
        return instance;
    }

    private AdminManager() {
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }
}

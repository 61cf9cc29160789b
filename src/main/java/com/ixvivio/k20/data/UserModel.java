/*
 * Builds a lightweight user from the name and logo saved in Prefs. user_id stays empty and there
 * are no genre ids.
 */
package com.ixvivio.k20.data;

import app.support.Constants;
import app.support.Prefs;

import java.util.List;

public class UserModel implements RecyclerItem {
    public String user_name = "";
    public String user_logo = "";
    public String user_id = "";

    /**
     * Reads Prefs only at construction, so later changes to the saved name or logo do not reach an
     * existing instance.
     */
    public UserModel() {
        this.user_name = Prefs.getString(Constants.PrefKeys.userName, "");
        this.user_logo = Prefs.getString(Constants.PrefKeys.userLogo, "");
    }

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

}

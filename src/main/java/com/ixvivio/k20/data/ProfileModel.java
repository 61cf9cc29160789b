/*
 * Holds a user profile that is stored as a map with upper-case keys. getData builds that map, and
 * setData loads it back and marks the model as existing. setUserLogo and setUserName record local
 * edits: they raise status from 1 to 3 and set the matching updated flag, so callers can see what
 * changed before saving. getUID prefers the signed-in Firebase user's id and falls back to the id
 * kept in Prefs.
 */
package com.ixvivio.k20.data;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;

import app.support.Logger;
import app.support.Prefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileModel implements RecyclerItem {
    /**
     * Starts at 1. The two setters move it to 3, and only from 1, so any other value is left as it
     * is.
     */
    public int status = 1;
    public Timestamp last_update = Timestamp.now();
    public boolean isExists = false;
    public boolean allow_comment = true;
    public boolean user_logo_updated = false;
    public boolean user_name_updated = false;
    public String user_name = "";
    public String uid = "";
    public String user_logo = "";
    public String user_id = "";
    public String preferred_font = "font2.otf";
    public String preferred_comment_color = "#000000";

    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("USER_NAME", user_name);
        dataMap.put("USER_LOGO", user_logo);
        dataMap.put("USER_ID", user_id);
        dataMap.put("FONT", preferred_font);
        dataMap.put("COLOR", preferred_comment_color);
        dataMap.put("ALLOW_COMMENT", allow_comment);
        dataMap.put("LAST_UPDATE", last_update);
        // UID is read from Prefs.getUid directly rather than through getUID's signed-in check.
        dataMap.put("UID", Prefs.getUid());
        return dataMap;
    }

    public String getUID() {
        // Any exception raised while asking Firebase Auth falls back to the id stored in Prefs.
        try {
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                return FirebaseAuth.getInstance().getCurrentUser().getUid();
            }
            return Prefs.getUid();
        } catch (Exception e) {
            e.printStackTrace();
            return Prefs.getUid();
        }
    }

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

    /**
     * The five plain casts overwrite their fields even when a key is absent. This leaves null in
     * place of defaults such as font2.otf, and a value of the wrong type throws
     * ClassCastException.
     */
    public void setData(Map<String, Object> dataMap) {
        this.user_name = (String) dataMap.get("USER_NAME");
        this.user_logo = (String) dataMap.get("USER_LOGO");
        this.user_id = (String) dataMap.get("USER_ID");
        this.preferred_font = (String) dataMap.get("FONT");
        this.preferred_comment_color = (String) dataMap.get("COLOR");
        this.isExists = true;

        // ALLOW_COMMENT and LAST_UPDATE are applied only when present, so the field defaults hold
        // otherwise. A present but null ALLOW_COMMENT throws on unboxing.
        if (dataMap.containsKey("ALLOW_COMMENT")) {
            Object o = dataMap.get("ALLOW_COMMENT");
            this.allow_comment = (boolean) o;
        }

        if (dataMap.containsKey("LAST_UPDATE")) {
            Object o = dataMap.get("LAST_UPDATE");
            this.last_update = (Timestamp) o;
        }


        // Whole days since the last profile update
        long days = (Timestamp.now().toDate().getTime() - last_update.toDate().getTime()) / (1000 * 60 * 60 * 24);

        // The day count is only logged, never stored. For 36 hours, 129,600,000 ms divided by
        // 86,400,000 gives 1.
        Logger.log("Last Update", days);
    }

    /**
     * Unlike setUserName, it marks the logo as updated even when the value is unchanged, and it
     * leaves last_update untouched.
     */
    public void setUserLogo(String logo) {
        this.user_logo = logo;

        if (status == 1)
            status = 3;

        user_logo_updated = true;
    }

    public void setUserName(String name) {
        // An equal name returns early, so status, last_update and the updated flag keep their
        // values.
        if (this.user_name.equals(name))
            return;

        this.user_name = name;
        this.last_update = Timestamp.now();
        if (status == 1)
            status = 3;

        user_name_updated = true;
    }
}

/*
 * Stores the user profile as separate preference entries and rebuilds it as a map. The map uses
 * the key names that setProfile reads, so a map from getProfile can be written back, apart from
 * UID, which setProfile ignores. Each getter supplies its own default when nothing is stored.
 */
package app.support;

import com.google.firebase.Timestamp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ProfileStore {
    public static void setProfileId(String userId){
        Prefs.putString("profile_id",userId);
    }

    public static Map<String, Object> getProfile() {
        Map<String, Object> profile=new HashMap<>();
        profile.put("USER_NAME",Prefs.getString("profile_name",""));
        profile.put("USER_LOGO",getLogo());
        profile.put("USER_ID",getProfileId());
        profile.put("FONT",Prefs.getString("profile_font","font2.otf"));
        profile.put("COLOR",Prefs.getString("profile_comment_color","#000000"));
        profile.put("ALLOW_COMMENT",isCommentAllowed());
        profile.put("LAST_UPDATE",getLastUsernameUpdate());
        profile.put("UID",Prefs.getUid());
        return profile;
    }

    /**
     * With no stored time, the default is now minus 3 days in the local calendar, so a call with
     * nothing stored returns the same time of day three calendar days earlier.
     */
    public static Timestamp getLastUsernameUpdate(){
        Calendar cal=Calendar.getInstance();
        cal.add(Calendar.DATE,-3);
        long lastUpdate=Prefs.getLong("last_username_update",cal.getTimeInMillis());
        Calendar lastCal=Calendar.getInstance();
        lastCal.setTimeInMillis(lastUpdate);
        return new Timestamp(lastCal.getTime());
    }

    public static String getCommentColor(){
        return Prefs.getString("profile_comment_color","#000000");
    }
    public static String getFont(){
        return Prefs.getString("profile_font","font2.otf");
    }
    public static String getProfileId() {
        return Prefs.getString("profile_id","");
    }
    public static String getLogo(){
        return Prefs.getString("profile_logo","https://files.example/profiles/def_account.png");
    }

    /**
     * An empty stored id counts as having no profile, which matches getProfileId's default.
     */
    public static boolean hasProfile(){
        return !Prefs.getString("profile_id","").equals("");
    }


    public static void setProfile(Map<String, Object> profile){
        // Each value is cast directly; a value of another type throws ClassCastException, and any
        // entries written before it stay stored.
        Prefs.putString("profile_id",(String) profile.get("USER_ID"));
        Prefs.putString("profile_name",(String) profile.get("USER_NAME"));
        Prefs.putString("profile_logo",(String) profile.get("USER_LOGO"));
        Prefs.putString("profile_font",(String) profile.get("FONT"));
        Prefs.putString("profile_comment_color",(String) profile.get("COLOR"));
        if(profile.containsKey("ALLOW_COMMENT")){
            // A null value under ALLOW_COMMENT throws NullPointerException when it is unboxed.
            Prefs.putBoolean("allow_comment",(Boolean) profile.get("ALLOW_COMMENT"));
        }
        if(profile.containsKey("LAST_UPDATE")){
            // LAST_UPDATE must hold a Firebase Timestamp; it is saved as epoch milliseconds and
            // read back by getLastUsernameUpdate.
            Timestamp timestamp=(Timestamp) profile.get("LAST_UPDATE");
            Calendar lastUpdate=Calendar.getInstance();
            lastUpdate.setTime(timestamp.toDate());
            Prefs.putLong("last_username_update",lastUpdate.getTimeInMillis());
        }
    }

    public static boolean isCommentAllowed(){
        // Commenting counts as allowed until a profile stores false.
        return Prefs.getBoolean("allow_comment",true);

    }
}

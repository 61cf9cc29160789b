/*
 * Holds shared string constants: a host fragment and, in the nested PrefKeys class, the key names
 * under which settings are stored. Every field is public static and not final, so any code may
 * reassign one, and all later reads then see the new value.
 */
package app.support;

public final class Constants {
    public static String staticFlickrHost=".staticflickr.";
    /**
     * Field names are camel case while most values are snake case; code reading an entry must go
     * through the same field or repeat the exact value.
     */
    public static class PrefKeys{
        public static String drawHelp="draw_help";
        public static String oneColorHelp="one_color_help";
        public static String tagsLimit="tags_limit";
        public static String catId = "cat_id";
        public static String listTitle = "list_title";
        public static String listType = "list_type";
        public static String setupMode= "setup_mode";
        public static String isRecommended= "is_recommended";
        /**
         * ProfileStore reads and writes the literal keys "profile_name" and "profile_logo", so
         * userName and userLogo must keep these exact values for both to reach the same entries.
         */
        public static String userName = "profile_name";
        public static String userLogo="profile_logo";
        /**
         * This is the only value in upper case; changing its case produces a different key string.
         */
        public static String workerStatus="WORKER_STATUS";
        public static String askToShowPosts ="ask_to_show_posts";
        public static String fontSize ="font_size";
        public static String showAdAtClick="show_ad_at_click";
        public static String fullStatus="full_status";
        public static String startFullStatus="start_full_status";
        public static String bannerStatus="banner_status";
        public static String nativeStatus="native_status";
        public static String fullTries="full_tries";
        public static String helpStar ="help_star";
        public static String helpFont ="help_font";
        public static String clicksToShowFullAds="clicks_to_show_full_ads";
        public static String showNativeAds="show_native_ads";
        public static String notifyNewUpdateConfirm = "notify_new_update_confirm";
        public static String showBannerAds ="show_banner_ads";
        public static  String showNativeAdsInMsg ="show_native_ads_in_msg";
        public static  String showBannerAdsInMsg ="show_banner_ads_in_msg";
        public static  String showNativeAdsInPost ="show_native_ads_in_post";
        public static  String showBannerAdsInPost ="show_banner_ads_in_post";
        public static  String bannerType ="banner_type";
        public static  String nativeType ="native_type";
        public static String admobNativeType ="admob_native_type";
        public static String gifQuality ="gif_quality";
        public static String showWelcome ="show_welcome";
        public static String showGif ="show_gif";
        public static String appReady ="app_ready";
        public static String nativeAdsCount ="native_ads_count";
    }

}

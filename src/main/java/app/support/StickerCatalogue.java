/*
 * Turns a JSON array of sticker packs into StickersPackModel objects and gives each a status from
 * local state. The status depends on whether a folder named after the pack's identifier exists
 * under the app's stickerpacks directory, and whether WhitelistCheck reports the pack. setContext
 * must be called before either method, since both use the static context.
 */
package app.support;

import android.content.Context;

import com.ixvivio.k20.data.StickersPackModel;
import com.ixvivio.k20.wa.WhitelistCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerCatalogue {
    public static Context context;

    public static void setContext(Context context) {
        StickerCatalogue.context = context;
    }

    /**
     * Folder names are appended and never cleared, so each loadPackFolders call adds them again;
     * checks based on contains still work.
     */
    public static List<String> installedPackIds = new ArrayList<>();

    public static void loadPackFolders(){
        File dir=new File(context.getFilesDir(),"stickerpacks");
        dir.mkdirs();
        if(dir.exists()){
           for(File f:dir.listFiles()){
                if(f.isDirectory()){
                    try {
                        installedPackIds.add(f.getName());
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
           }
        }
    }

    public static List<StickersPackModel> parsePacks(String packsJson){
        List<StickersPackModel> packs=new ArrayList<>();
        try {
            JSONArray items=new JSONArray(packsJson);
            loadPackFolders();
            for(int i=0; i<items.length(); i++){
                JSONObject pack=items.getJSONObject(i);
                Logger.log("");
                StickersPackModel model=new StickersPackModel();
                // share_url is read only when download_size is absent.
                if(pack.has("download_size")) {
                    model.download_size = pack.getLong("download_size");
                }else if(pack.has("share_url")) {
                    model.share_url = pack.getString("share_url");
                }
                if(pack.has("pack_url")) model.pack_url=pack.getString("pack_url");
                if(pack.has("downloads")) model.downloads=pack.getLong("downloads");
                if(pack.has("stickers_count")) model.stickers_count=pack.getLong("stickers_count");

                // These fields and preview_images are required; a missing one throws
                // JSONException, which ends the loop, and the packs parsed before it are still
                // returned.
                model.publisher_name=pack.getString("publisher_name");
                model.name=pack.getString("name");
                model.identifier=pack.getString("identifier");
                JSONObject pImages=pack.getJSONObject("preview_images");
                // Preview values are taken in the order that names() lists the keys; the keys
                // themselves are dropped.
                for(int j=0; j<pImages.length(); j++){
                    model.preview_images.add(pImages.getString(pImages.names().getString(j)));
                }
                model.cat="";

                // Status 1 means no local folder, 2 means a folder exists, and 3 means a folder
                // exists and the pack is whitelisted; identifier abc with folder stickerpacks/abc
                // that WhitelistCheck accepts ends as 3.
                model.pack_status=installedPackIds.contains(model.identifier) ? 2 : 1;
                if(model.pack_status==2){
                    model.pack_status=WhitelistCheck.isWhitelisted(context, model.identifier) ? 3: model.pack_status;
                }
                packs.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packs;
    }
}

/*
 * WorkManager job that rebuilds the local image database from bundled files. doWork first deletes
 * every database listed in AppDatabaseHelper.databaseNames, then saves settings from a raw JSON
 * resource. It then calls importImages, which reads three asset text files line by line into
 * ImageModel batches. The first non-empty batch replaces all links, and the later batches are
 * appended. A positive import result gives Success with workerStatus 1. When the import yields
 * nothing, doWork checks the database's maximum link id, and a value of 0 gives Success with
 * workerStatus 0 plus an alert string.
 */
package com.ixvivio.k20.wrk;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.ImageModel;

import app.database.AppDatabaseHelper;
import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateImagesWorker extends Worker {

    public CreateImagesWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Same reading and parsing as CreateCatsWorker.readRawJson: read errors are swallowed, up to
     * ten start offsets are tried, and the result is null when all of them fail.
     */
    public final JSONObject readRawJson(int resId) {
        InputStream inputStream = getApplicationContext().getResources().openRawResource(resId);
        StringWriter writer = new StringWriter();
        int n;
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        String jsonString = writer.toString();

        // try parsing starting at each of the first 10 character offsets
        JSONObject json = null;
        int i;
        for (i=0;i<10;i++) {
            try {
                json = new JSONObject(jsonString.substring(i));
                break;
            } catch (Exception e) {
                continue;
            }
        }
        if (i==10)
            return null;
        return json;
    }

    @Override
    public Result doWork() {
        Logger.log("Job Run", new Date().toString());

        // Deletion failures are only logged, so the import still runs against whatever databases
        // remain.
        try {
            for (String name : AppDatabaseHelper.databaseNames) {
                getApplicationContext().deleteDatabase(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // readRawJson may return null, and that null is passed on to Prefs.saveSettings
            // unchanged.
            Prefs.saveSettings(this.readRawJson(R.raw.s));
            try {
                // Success is returned only when importImages reports a positive id total. A zero
                // result or an exception falls through to the check below.
                int cnt = this.importImages();
                if (cnt > 0) {
                    Map<String, Integer> result = new HashMap<>();
                    result.put(Constants.PrefKeys.workerStatus, 1);
                    Data d = new Data(result);
                    Data.toByteArrayInternal(d);
                    return new Result.Success(d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int maxId = 0;
            try {
                maxId = ImageDatabase.getMaxLinkId(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A nonzero maxId skips this branch and ends at the Failure below.
            if (maxId==0)  {
                Map<String, Object> result = new HashMap<>();
                result.put(Constants.PrefKeys.workerStatus, 0);
                result.put("alert", getApplicationContext().getString(R.string.cannot_create_database));
                Data d = new Data(result);
                Data.toByteArrayInternal(d);
                return new Result.Success(d);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result.Failure();
    }

    /**
     * Returns the id total built from the link batches, or 0 if any exception escapes, such as a
     * missing asset file. Batches already written before such an exception stay in the database.
     */
    public final int importImages() {
        try {
            String[] fList = new String[]{"fonts/fonts1", "fonts/fonts2", "fonts/fonts3"};
            int maxId = 0;
            int cnt = 0;
            AssetManager assetManager = getApplicationContext().getAssets();
            for (String fileName : fList) {
                List<ImageModel> links = new ArrayList<>();
                BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
                String line;
                while ((line = reader.readLine()) != null) {
                    // fields: id;url;cat_id;bg
                    try {
                        ImageModel m = new ImageModel();
                        // Each line is split on ';' into id;url;cat_id;bg. A line with fewer than
                        // four fields throws here and again in the fallback, so it is only logged.
                        m.url = line.split(";")[1];
                        m.bg = line.split(";")[3];
                        // A bg of "0" is the only value replaced, becoming "#EFEFEF". Any other bg
                        // is kept as written.
                        if (m.bg.equals("0"))
                            m.bg = "#EFEFEF";
                        m.cat_id = line.split(";")[2];
                        // Spaces are removed from the id before parsing, so " 1 2" becomes "12"
                        // and a feed_order of 12.
                        m.id = line.split(";")[0].trim();
                        m.id = m.id.replace(" ", "");
                        m.feed_order = Integer.parseInt(m.id);
                        links.add(m);
                    } catch (Exception e) {
                        // Only the id field is logged, and split always yields at least one
                        // element, so this cannot throw on index 0.
                        Logger.log("Error", "[" + line.split(";")[0] + "]");
                        try {
                            ImageModel m = new ImageModel();
                            m.url = line.split(";")[1];
                            // Fallback that drops the first character of the id and prefixes bg
                            // with "#"; a bg of "0" maps to the default grey, as above.
                            m.bg = "#" + line.split(";")[3];
                            if (m.bg.equals("#0"))
                                m.bg = "#EFEFEF";
                            m.cat_id = line.split(";")[2];
                            m.id = line.split(";")[0].trim();
                            // For example, "x57;u;3;0" fails the first parse, then becomes id
                            // "57", feed_order 57 and bg "#EFEFEF" here.
                            m.id = m.id.substring(1);
                            m.feed_order = Integer.parseInt(m.id);
                            links.add(m);
                        } catch (Exception ex1) {
                            Logger.log("Error2", "[" + line.split(";")[0] + "]");
                            ex1.printStackTrace();
                        }
                    }
                    // cnt counts every line, including lines dropped by both parses. It is never
                    // reset between files, so it is cumulative.
                    cnt++;
                }
                reader.close();

                if (cnt > 0) {
                    // While maxId is still 0, each batch goes through replaceAllLinks. Once it is
                    // nonzero, addLinks results are summed into it.
                    if (maxId == 0)
                        maxId = ImageDatabase.replaceAllLinks(links, getApplicationContext());
                    else
                        maxId += ImageDatabase.addLinks(links, getApplicationContext());
                }
            }

            // Category counts are refreshed once after all files, and the database's max link id
            // is stored under "dbv".
            if (cnt > 0) {
                ImageDatabase.updateCatCounts(getApplicationContext());
                Prefs.putInt("dbv", ImageDatabase.getMaxLinkId(getApplicationContext()));
            }
            return maxId;
        } catch (Exception e) {
            Logger.log("error", e);
        }
        return 0;
    }
}

/*
 * WorkManager job that loads category records from a bundled raw JSON resource and stores them
 * through ImageDatabase. doWork reads the resource with readRawJson and hands the parsed object to
 * importCats, which turns each entry of the "cats" array into a CatModel and saves the batch. The
 * helpers absorb parse and import failures, so the job reports Success with a workerStatus of 1
 * even when nothing was imported. Only an exception outside them, such as a missing resource, ends
 * in Failure.
 */
package com.ixvivio.k20.wrk;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CatModel;

import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Logger;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateCatsWorker extends Worker {

    public CreateCatsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Reads the whole raw resource as UTF-8 text, then returns the first JSONObject that parses,
     * or null when none does.
     */
    public final JSONObject readRawJson(int resId) {
        InputStream inputStream = getApplicationContext().getResources().openRawResource(resId);
        StringWriter writer = new StringWriter();
        int n;
        char[] buffer = new char[1024];
        try {
            // Read errors are swallowed here, so a failed read leaves whatever text was read so
            // far to be parsed below.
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
        // Offsets past the end of a short text make substring throw, and those offsets are skipped
        // like any other parse failure. For example, two stray characters before '{' fail at
        // offsets 0 and 1 and parse at offset 2.
        for (i=0;i<10;i++) {
            try {
                json = new JSONObject(jsonString.substring(i));
                break;
            } catch (Exception e) {
                continue;
            }
        }
        // The loop only reaches i == 10 when every offset failed, because a successful parse
        // breaks out first.
        if (i==10)
            return null;
        return json;
    }

    /**
     * Returns the number of cats read, or 0 on any exception, including a null json. A single
     * entry missing "id", "name", "link" or "index" throws before saving, so the whole batch is
     * dropped and nothing is stored.
     */
    public final int importCats(JSONObject json) {
        try {
            int cnt = 0;
            List<CatModel> models = new ArrayList<>();
            JSONArray catData = json.getJSONArray("cats");
            for (int i=0;i<catData.length();i++) {
                JSONObject item = catData.getJSONObject(i);
                CatModel catModel = new CatModel();
                catModel.id = item.getString("id");
                catModel.title = item.getString("name");
                catModel.link = item.getString("link");
                catModel.index_path = item.getString("index");
                models.add(catModel);
                cnt++;
            }

            // An empty "cats" array skips the save and returns 0.
            if (cnt>0) {
                ImageDatabase.saveCats(models);
            }
            return cnt;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Result doWork() {
        Logger.log("Job Run", new Date().toString());

        try {
            // The returned count is ignored, so Success does not depend on how many cats were
            // imported.
            this.importCats(this.readRawJson(R.raw.c));

            Map<String, Integer> result = new HashMap<>();
            result.put(Constants.PrefKeys.workerStatus, 1);
            Data d = new Data(result);
            // The serialized bytes are discarded. An exception thrown while serializing is caught
            // below and reported as Failure.
            Data.toByteArrayInternal(d);
            return new Result.Success(d);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure();
        }
    }
}

/*
 * Static helpers over the app's local SQLite store, opened through AppDatabaseHelper, plus a few
 * Firebase calls. Read methods turn rows from the VLINKS, CATS, VRECENT and EXTRA_CAT sources into
 * ImageModel, CatModel, TopicModel and ExtraCatModel objects; cursorToImage and cursorToLinkImage
 * also pass each URL through Prefs.resolveUrl and fixUrlSuffix. Write methods insert, replace or
 * flag rows in LINKS, CATS and HIST. Methods without a Context parameter use the static context
 * field, so setContext has to run before them. Database methods open a fresh helper per call and
 * mostly swallow exceptions, returning an empty list, 0 or null. The Firestore helpers adjust a
 * USES counter inside a transaction.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.ExtraCatModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.TopicModel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Transaction;
import app.sync.AppFlags;
import app.support.Logger;
import app.support.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@SuppressWarnings("all")
public class ImageDatabase {

	/**
	 * Shared by every method that takes no Context, such as loadImageCounts, loadFavImages,
	 * setCatVisibility and insertHistory. It stays null until setContext runs.
	 */
	public static Context context;

	public static void setContext(Context context) {
		ImageDatabase.context = context;
	}

	/**
	 * The context parameter is not used; only the Firestore instance's settings change here.
	 * Firestore accepts settings only before the instance is first used, and a failure here is
	 * printed and ignored.
	 */
	public static void enablePersistence(Context context) {
		try {
			FirebaseFirestore mRemoteDatabase = FirebaseFirestore.getInstance();
			FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
			settingsBuilder.setTimestampsInSnapshotsEnabled(true);
			mRemoteDatabase.setFirestoreSettings(settingsBuilder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the largest ID in VLINKS, or the 0 default when the query throws. MAX produces a
	 * single row, so the loop reads exactly one value.
	 */
	public static int getMaxLinkId(Context context) {
		AppDatabaseHelper databaseHelper = null;
		int id = 0;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			String selectQuery = "SELECT  MAX(ID) FROM [VLINKS]";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {
			return id;
		}
		return id;
	}

	/**
	 * Removes a marker derived from the category id from the URL. The marker is cat_id minus 1
	 * followed by "_". For cat_id "12" every "11_" becomes "_" when the URL contains
	 * "staticflickr" and "-" otherwise. A cat_id that is null or not numeric makes parseInt throw,
	 * and the model comes back unchanged.
	 */
	public static ImageModel fixUrlSuffix(ImageModel imageModel) {
		try {
			int id = Integer.parseInt(imageModel.cat_id) - 1;
			if (imageModel.url.contains("staticflickr"))
				imageModel.url = imageModel.url.replace(Integer.toString(id) + "_", "_");
			else
				imageModel.url = imageModel.url.replace(Integer.toString(id) + "_", "-");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageModel;
	}

	/**
	 * Newest-first rows of one category, read by column position: 0 ID, 1 URL, 2 CATS_ID, 3
	 * IS_FAV, 5 IS_NEW, 6 category title, 7 tags, 9 bg. cat_id and limit are pasted into the SQL
	 * text, so they must be numeric strings for the query to parse.
	 */
	public static List<ImageModel> loadCatLinks(Context context, String cat_id, String limit) {
		AppDatabaseHelper databaseHelper = null;
		List<ImageModel> items = new ArrayList<>();

		String selectQuery = "SELECT  * FROM [VLINKS]  WHERE   CATS_ID = " + cat_id + "  ORDER BY ID DESC  limit  " + limit;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ImageModel obj = new ImageModel();
					obj.id = cursor.getString(0);
					obj.url = cursor.getString(1);
					obj.cat_id = cursor.getString(2);
					// A null IS_FAV makes equals throw. The outer catch then ends the read and
					// keeps only the rows collected before it.
					obj.isFav = cursor.getString(3).equals("1");
					obj.image_type = 1;
					// Each optional column is read in its own try, so a missing index or a null
					// value leaves that field at its default and does not stop the loop.
					try {
						obj.bg = cursor.getString(9);
					} catch (Exception e) {

					}
					try {
						obj.isNew = cursor.getString(5).equals("1");
					} catch (Exception e) {

					}
					try {
						obj.cat_title = cursor.getString(6);
					} catch (Exception e) {

					}
					try {
						obj.tags = cursor.getString(7);
					} catch (Exception e) {

					}
					items.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {
		}
		return items;
	}

	/**
	 * Reads every CATS row and then hands the list to loadImageCounts, which attaches image
	 * counts. Column 2 is parsed as newCount, and a null or non-numeric value there throws and
	 * ends the read with the rows collected so far. The link value comes from catModel.getLink(),
	 * not from a column.
	 */
	public static List<CatModel> loadCats(Context context) {
		AppDatabaseHelper databaseHelper = null;
		List<CatModel> cats = new ArrayList<>();
		String selectQuery = null;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			selectQuery = "SELECT  * FROM [CATS] ";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					CatModel catModel = new CatModel();
					catModel.id = cursor.getString(0);
					catModel.title = cursor.getString(1);
					catModel.link = catModel.getLink();
					catModel.pos = cursor.getInt(cursor.getColumnIndex("POS"));
					catModel.setVisible(cursor.getInt(cursor.getColumnIndex("IS_VISIBLE")) == 1);
					catModel.newCount = Integer.parseInt(cursor.getString(2));
					catModel.index_path = cursor.getString(4);
					cats.add(catModel);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();

		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		// loadImageCounts opens its database through the static context, not through this method's
		// parameter.
		return loadImageCounts(cats);
	}

	/**
	 * Runs one count query per category on a single open database. The SQL count aggregate returns
	 * a row even when nothing matches, so a category with no links is kept with images_count 0. If
	 * opening the database fails, the returned list is empty.
	 */
	public static List<CatModel> loadImageCounts(List<CatModel> cats) {
		List<CatModel> counted = new ArrayList<>();
		try {
			AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			for (CatModel catModel : cats) {
				Cursor cursor = db.rawQuery("SELECT  count(ID) FROM [VLINKS]  WHERE CATS_ID = " + catModel.id, null);
				// Only categories that return a count row are kept
				if (cursor.moveToFirst()) {
					catModel.images_count = cursor.getInt(0);
					counted.add(catModel);
				}
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			databaseHelper.close();
		} catch (Exception e) {
		}
		return counted;
	}

	/**
	 * The SQL comes from a string resource formatted with the id as an Integer. A non-numeric
	 * catId throws in Integer.valueOf and the method returns null, as it also does when no row
	 * matches. With several matching rows, the last one wins.
	 */
	public static CatModel loadCatById(Context context, String catId) {
		AppDatabaseHelper databaseHelper;
		CatModel catModel = null;
		String selectQuery;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			selectQuery = String.format(Locale.ENGLISH, context.getString(R.string.fav_cat_by_id), Integer.valueOf(catId));
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					catModel = new CatModel();
					catModel.id = cursor.getString(0);
					catModel.title = cursor.getString(1);
					catModel.link = cursor.getString(cursor.getColumnIndex("LINK"));
					catModel.newCount = 0;
					catModel.images_count = cursor.getInt(4);
					catModel.imageType = 2;
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(e.getMessage());
		}
		return catModel;
	}

	/**
	 * Lists the favourite categories. For each one, loadFavImages fetches up to three of its
	 * newest favourite images, and their URLs fill catModel.images. loadFavImages opens its own
	 * helper while this cursor is still open. imageType 2 matches the type that loadFavImages
	 * gives its images.
	 */
	public static List<CatModel> getFavCats(Context context) {
		AppDatabaseHelper databaseHelper;
		List<CatModel> cats = new ArrayList<>();
		String selectQuery;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			selectQuery = context.getString(R.string.fav_cat);
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					CatModel catModel = new CatModel();
					catModel.id = cursor.getString(0);
					catModel.title = cursor.getString(1);
					catModel.link = cursor.getString(cursor.getColumnIndex("LINK"));
					catModel.newCount = 0;
					catModel.images_count = cursor.getInt(4);
					catModel.imageType = 2;
					// A last id of "0" asks for the first page, and "3" caps the preview count.
					List<ImageModel> images = loadFavImages(catModel.id, "0", "3");
					for (ImageModel imageModel : images)
						catModel.images.add(imageModel.url);

					cats.add(catModel);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(e.getMessage());
		}
		return cats;
	}

	/**
	 * Keyset paging over favourites. With last_id "0" it returns the newest ones. Otherwise it
	 * returns only ids below last_id, so with last_id "120" and limit "20" it gives up to 20
	 * favourites with id < 120 in descending order. The caller passes the smallest id of the
	 * previous page.
	 */
	public static List<ImageModel> loadFavImages(String cat_id, String last_id, String limit) {
		AppDatabaseHelper databaseHelper = null;
		List<ImageModel> items = new ArrayList<>();

		String selectQuery = "SELECT  * FROM [VLINKS]  WHERE IS_FAV=1 AND CATS_ID = " + cat_id + "   ORDER BY id desc limit  " + limit;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			// The whole query is swapped for the paged version rather than extended.
			if (!last_id.equals("0"))
				selectQuery = "SELECT  * FROM [VLINKS]  WHERE IS_FAV=1 AND CATS_ID = " + cat_id + " and id < " + last_id + "   ORDER BY id desc limit  " + limit;
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ImageModel obj = cursorToImage(cursor, 2);
					items.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();

		} catch (Exception e) {
		}
		return items;
	}

	/**
	 * Both id lists are applied in one transaction. An id that appears in neither list keeps its
	 * current IS_VISIBLE. When anything throws, the method returns before the VACUUM and close.
	 */
	public static void setCatVisibility(List<String> selectedIds, List<String> unselectedIds) {
		SQLiteDatabase database;
		try {
			database = new AppDatabaseHelper(context).getWritableDatabase();
			database.beginTransaction();
			for (String id : selectedIds) {
				ContentValues cv = new ContentValues();
				cv.put("IS_VISIBLE", 1);
				database.update("CATS", cv, "ID=?", new String[]{id});
			}
			for (String id : unselectedIds) {
				ContentValues cv = new ContentValues();
				cv.put("IS_VISIBLE", 0);
				database.update("CATS", cv, "ID=?", new String[]{id});
			}

			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// SQLite refuses VACUUM inside a transaction, so this runs only after endTransaction.
		try {
			database.execSQL("VACUUM");
		} catch (Exception e) {
		}
		database.close();
	}

	/**
	 * Inserts the links into LINKS in one transaction and counts the inserts that returned a
	 * positive row id. SQLiteDatabase.insert reports most errors, such as a duplicate ID, by
	 * returning -1 instead of throwing. Such rows go uncounted and the loop continues, while only
	 * a thrown exception stops it. A null or empty list returns 0.
	 */
	public static int addLinks(List<ImageModel> links, Context context) {
		if (links == null) return 0;

		AppDatabaseHelper databaseHelper = null;
		int complete = 0;
		try {
			if (links.isEmpty()) return 0;

			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}

			// The transaction starts after the first VACUUM because VACUUM cannot run inside one.
			database.beginTransaction();

			// nextInt(n) returns a value from 0 to n-1, so nextInt(max - min + 1) + min spans min
			// to max inclusive. Each row gets a fresh random USES value from 0 to 1600 +
			// LIMIT_TOTAL.
			int min = 0, max = 1600 + AppFlags.LIMIT_TOTAL;
			for (ImageModel imageModel : links) {
				int random = new Random().nextInt((max - min) + 1) + min;
				ContentValues values = new ContentValues();
				values.put("URL", imageModel.url);
				values.put("CATS_ID", imageModel.cat_id);
				values.put("W", String.valueOf(imageModel.width));
				values.put("IS_NEW", "0");
				values.put("H", String.valueOf(imageModel.height));
				values.put("IMAGE_TYPE", imageModel.image_type);
				values.put("BG", imageModel.bg);
				values.put("TAGS", imageModel.tags);
				values.put("ID", imageModel.id);
				values.put("FEED_ORDER", imageModel.feed_order);
				values.put("IMAGE_TITLE", imageModel.title);
				values.put("USES", random);
				try {
					long inserted = database.insert("LINKS", null, values);
					if (inserted > 0)
						complete++;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// Marked successful even after a break, so the rows inserted before the failing one
			// are committed.
			database.setTransactionSuccessful();
			database.endTransaction();

			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}

			databaseHelper.close();
			Logger.log("-----------Adding Links", complete);


		} catch (Exception e) {
		}
		return complete;
	}

	/**
	 * Stores the image id in HIST. Types 3 and 7 are skipped, and type 3 is what loadRecentImages
	 * assigns to the entries it reads back. model.id must parse as an integer; otherwise
	 * Integer.valueOf throws and the error is logged.
	 */
	public static void insertHistory(ImageModel model) {
		AppDatabaseHelper databaseHelper = null;
		try {
			if (model.image_type == 3) return;
			if (model.image_type == 7) return;

			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}

			ContentValues values = new ContentValues();
			values.put("LINK_ID", Integer.valueOf(model.id));
			try {
				database.insert("HIST", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			databaseHelper.close();


		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("Error", e);
		}
	}

	/**
	 * One ContentValues is reused for every update because it never changes. An id with no
	 * matching row updates nothing, and all updates commit together.
	 */
	public static void markLinksSeen(List<String> ids) {
		AppDatabaseHelper databaseHelper = null;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("IS_SEEN", "1");
			for (String id : ids) {
				database.update("LINKS", values, "ID=?", new String[]{id});
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			databaseHelper.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns a random sample of up to limit images from one category, each typed 1.
	 */
	public static List<ImageModel> loadRandomCatImages(String catID, String limit) {
		AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
		List<ImageModel> items = new ArrayList<>();
		String selectQuery = "SELECT  * FROM [VLINKS]  WHERE CATS_ID = " + catID + "   ORDER BY RANDOM() limit  " + limit;
		try {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ImageModel obj = cursorToImage(cursor, 1);
					items.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();

		} catch (Exception e) {

		} finally {
			databaseHelper.close();
		}
		return items;
	}

	/**
	 * There are two modes. With SHOW_IMAGES_RANDOMLY on, it returns unseen images of the category
	 * in id order, and lastID only decides whether the reset below may run. Otherwise it pages
	 * newest-first by id, like loadFavImages.
	 */
	public static List<ImageModel> loadCatImages(String catID, String lastID, String limit) {
		if (Prefs.getBoolean("SHOW_IMAGES_RANDOMLY", false)) {
			AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
			List<ImageModel> images = new ArrayList<>();
			try {
				// The default value 2 gives ascending id order; any other stored value gives
				// descending.
				String order = Prefs.getInt("unseen_order", 2) == 2 ? "asc" : "desc";
				Cursor cursor = databaseHelper.getWritableDatabase().rawQuery("SELECT  * FROM [VLINKS]  WHERE CATS_ID = " + catID + " AND IS_SEEN=0  ORDER BY id " + order + " limit  " + limit, null);
				if (cursor.moveToFirst()) {
					do {
						ImageModel imageModel = cursorToImage(cursor, 1);
						images.add(imageModel);
					} while (cursor.moveToNext());
				}
				cursor.close();
				databaseHelper.close();
			} catch (Exception e) {

			} finally {
				databaseHelper.close();
			}
			// Only on the first page: if no unseen images are left, every seen image in the category
			// is reset to unseen and, when any was, the query runs again.
			if (lastID.equals("0") && images.size() == 0) {
				// The retry happens only when rows were reset, so a category with no images
				// returns an empty list without recursing.
				int reset = 0;
				try {
					AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
					SQLiteDatabase database = dbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("IS_SEEN", 0);
					reset = database.update("LINKS", values, "CATS_ID = ? AND IS_SEEN = ?", new String[]{catID, "1"});
					dbHelper.close();
				} catch (Exception e) {

				}
				if (reset > 0)
					images = loadCatImages(catID, lastID, limit);
			}

			// A non-empty page of fewer than 20 images is compared with the category's total row
			// count in LINKS. When they match, the page holds the whole category and every image
			// in it is marked seen at once. For example, a 7-image category with limit 20 returns
			// 7, the count is 7, and all 7 are flagged. The next first-page call then finds none
			// and triggers the reset above.
			if (images.size() > 0 && images.size() < Integer.valueOf("20")) {
				int count = 0;
				try {
					AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
					SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
					Cursor cursor;
					// A catID of "0" counts every row in LINKS instead of a single category.
					if (catID.equals("0"))
						cursor = sqLiteDatabase.rawQuery("SELECT  count(ID) FROM [LINKS]", null);
					else
						cursor = sqLiteDatabase.rawQuery("SELECT  count(ID) FROM [LINKS]  WHERE CATS_ID = " + catID, null);
					if (cursor.moveToFirst()) {
						do {
							count = cursor.getInt(0);
						} while (cursor.moveToNext());
					}
					cursor.close();
					dbHelper.close();
				} catch (Exception e) {

				}
				Logger.log("Total Images", count);
				if (count == images.size()) {
					try {
						AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
						SQLiteDatabase database = dbHelper.getWritableDatabase();
						database.beginTransaction();
						ContentValues values = new ContentValues();
						values.put("IS_SEEN", "1");
						for (ImageModel image : images) {
							database.update("LINKS", values, "ID=?", new String[]{image.id});
						}
						database.setTransactionSuccessful();
						database.endTransaction();
						dbHelper.close();
					} catch (Exception e) {

					}
				}
			}

			return images;
		}

		// Default mode: newest-first keyset paging, where a lastID of "0" means the first page.
		AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
		List<ImageModel> items = new ArrayList<>();

		String selectQuery = "SELECT  * FROM [VLINKS]  WHERE CATS_ID = " + catID + "   ORDER BY id desc limit  " + limit;
		try {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			if (!lastID.equals("0"))
				selectQuery = "SELECT  * FROM [VLINKS]  WHERE CATS_ID = " + catID + " and id < " + lastID + "  ORDER BY id desc limit  " + limit;
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ImageModel obj = cursorToImage(cursor, 1);
					items.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {

		} finally {
			databaseHelper.close();
		}
		return items;
	}

	/**
	 * Builds one TopicModel per CATS row, marked selected when IS_VISIBLE is 1. The image value
	 * read from LINK is replaced by a URL built from the topic id. saveCats relies on this method
	 * to capture visibility before it rewrites CATS.
	 */
	public static List<RecyclerItem> getTopics() {
		AppDatabaseHelper databaseHelper = null;
		List<RecyclerItem> topics = new ArrayList<>();
		String selectQuery;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			selectQuery = "SELECT  * FROM [CATS] ";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					TopicModel topicModel = new TopicModel();
					topicModel.topic_id = cursor.getString(0);
					topicModel.selected = cursor.getInt(cursor.getColumnIndex("IS_VISIBLE")) == 1;
					topicModel.topic_text = cursor.getString(1);
					topicModel.topic_image = cursor.getString(cursor.getColumnIndex("LINK"));
					topicModel.topic_image = "http://cdn.example/ar_new/cats/c" + topicModel.topic_id + ".jpg";
					topics.add(topicModel);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();

		} catch (Exception e) {
			Logger.log(e.getMessage());
		} finally {
			try {
				// Guarded because databaseHelper is still null when its constructor threw.
				databaseHelper.close();
			} catch (Exception e) {
			}

		}
		return topics;
	}

	/**
	 * Maps a row by column name, so it serves any view that exposes these columns. ID, URL,
	 * CATS_ID and IS_FAV are required: a missing one gives index -1, getString throws, and the
	 * exception reaches the caller's try. The remaining columns are optional, each read in its own
	 * try.
	 */
	public static ImageModel cursorToImage(Cursor cursor, int imageType) {
		ImageModel obj = new ImageModel();
		obj.id = cursor.getString(cursor.getColumnIndex("ID"));
		obj.url = cursor.getString(cursor.getColumnIndex("URL"));
		obj.cat_id = cursor.getString(cursor.getColumnIndex("CATS_ID"));
		obj.isFav = cursor.getString(cursor.getColumnIndex("IS_FAV")).equals("1");
		obj.image_type = imageType;
		try {
			obj.bg = cursor.getString(cursor.getColumnIndex("BG"));
			// Adds a leading "#" when it is missing, so "ff0000" becomes "#ff0000". A null BG
			// throws on startsWith, and bg stays null.
			if (!obj.bg.startsWith("#"))
				obj.bg = "#" + obj.bg;
		} catch (Exception e) {
		}
		try {
			obj.isNew = cursor.getString(cursor.getColumnIndex("IS_NEW")).equals("1");
		} catch (Exception e) {

		}
		try {
			obj.cat_title = cursor.getString(cursor.getColumnIndex("TITLE"));
			obj.title = cursor.getString(cursor.getColumnIndex("IMAGE_TITLE"));
		} catch (Exception e) {

		}
		try {
			obj.tags = cursor.getString(cursor.getColumnIndex("TAGS"));
		} catch (Exception e) {

		}

		try {
			// getColumnIndexOrThrow makes a missing USES column throw here, which leaves uses at
			// its default instead of reading index -1.
			obj.uses = cursor.getInt(cursor.getColumnIndexOrThrow("USES"));
		} catch (Exception e) {
		}

		try {
			// H and W are stored as text, since addLinks writes them with String.valueOf. If H
			// fails to parse, width is left unset as well.
			obj.height = Integer.parseInt(cursor.getString(cursor.getColumnIndex("H")));
			obj.width = Integer.parseInt(cursor.getString(cursor.getColumnIndex("W")));
		} catch (Exception e) {

		}
		// extra3 keeps the stored URL, while url becomes the resolved form. fixUrlSuffix then runs
		// on the resolved URL.
		obj.extra3 = obj.url;
		obj.url = Prefs.resolveUrl(obj.extra3);
		obj = fixUrlSuffix(obj);
		return obj;
	}

	/**
	 * Returns up to the 50 highest-id rows of VRECENT as type-3 images, in a raw List.
	 */
	public static List loadRecentImages() {
		AppDatabaseHelper databaseHelper = null;
		List items = new ArrayList<>();

		String selectQuery = "SELECT  * FROM [VRECENT]   ORDER BY id desc limit  50";
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ImageModel obj = cursorToLinkImage(cursor, 3);

					items.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {

		}
		return items;
	}

	/**
	 * Differs from cursorToImage: the id comes from LINK_ID, both cat_title and title come from
	 * TITLE, and bg, tags, size and uses are not read.
	 */
	public static ImageModel cursorToLinkImage(Cursor cursor, int imageType) {
		ImageModel obj = new ImageModel();
		obj.id = cursor.getString(cursor.getColumnIndex("LINK_ID"));
		obj.url = cursor.getString(cursor.getColumnIndex("URL"));
		obj.cat_id = cursor.getString(cursor.getColumnIndex("CATS_ID"));
		obj.isFav = cursor.getString(cursor.getColumnIndex("IS_FAV")).equals("1");
		obj.image_type = imageType;
		try {
			obj.cat_title = cursor.getString(cursor.getColumnIndex("TITLE"));
			obj.title = cursor.getString(cursor.getColumnIndex("TITLE"));
		} catch (Exception e) {

		}
		obj.extra3 = obj.url;
		obj.url = Prefs.resolveUrl(obj.extra3);
		obj = fixUrlSuffix(obj);
		return obj;
	}

	/**
	 * Reads columns by position: 0 id, 1 title, 2 ps, 3 link. A category is shown in main when the
	 * "show_extra_main" preference contains "#<id>_". For id "4" the search string is "#4_", and
	 * the leading "#" keeps it from matching "#14_".
	 */
	public static List<ExtraCatModel> loadExtraCats() {
		AppDatabaseHelper databaseHelper;
		String selectQuery;
		List<ExtraCatModel> cats = new ArrayList<>();
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			selectQuery = "SELECT  * FROM [EXTRA_CAT]";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ExtraCatModel catModel = new ExtraCatModel();
					catModel.id = cursor.getString(0);
					catModel.title = cursor.getString(1);
					catModel.ps = cursor.getString(2);
					catModel.link = cursor.getString(3);
					catModel.setShowInMain(Prefs.getString("show_extra_main", "").contains("#$_".replace("$", catModel.id)));
					cats.add(catModel);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		return cats;
	}

	/**
	 * Only builds a reference to the "profiles" collection; nothing is read or written until a
	 * caller uses it.
	 */
	public static CollectionReference getProfilesRoot() {
		return FirebaseFirestore
				.getInstance()
				.collection("profiles");
	}

	/**
	 * Before inserting, clears IS_NEW on every LINKS and CATS row. Each link is then inserted with
	 * IS_NEW "1", and its category's is_new counter goes up by one. No transaction is opened, so
	 * each statement commits on its own. USES is drawn from 0 to 500 + LIMIT_TOTAL.
	 */
	public static int replaceLinksMarkNew(List<ImageModel> links, Context context) {
		if (links == null) return 0;

		AppDatabaseHelper databaseHelper = null;
		int complete = 0;
		try {
			if (links.isEmpty()) return 0;

			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}


			ContentValues values = new ContentValues();
			values.put("IS_NEW", "0");
			database.update("LINKS", values, null, null);

			ContentValues values2 = new ContentValues();
			values2.put("IS_NEW", "0");
			database.update("CATS", values2, null, null);

			int min = 0, max = 500 + AppFlags.LIMIT_TOTAL;
			for (ImageModel imageModel : links) {
				int random = new Random().nextInt((max - min) + 1) + min;
				ContentValues values3 = new ContentValues();
				values3.put("URL", imageModel.url);
				values3.put("CATS_ID", imageModel.cat_id);
				values3.put("W", String.valueOf(imageModel.width));
				values3.put("IS_NEW", "1");
				values3.put("H", String.valueOf(imageModel.height));
				values3.put("IMAGE_TYPE", imageModel.image_type);
				values3.put("BG", imageModel.bg);
				values3.put("TAGS", imageModel.tags);
				values3.put("ID", imageModel.id);
				values3.put("FEED_ORDER", imageModel.feed_order);
				values3.put("USES", random);
				values3.put("IMAGE_TITLE", imageModel.title);
				String catId = imageModel.cat_id;
				try {
					long inserted = database.insert("LINKS", null, values3);
					if (inserted > 0)
						complete++;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				// When every insert succeeds, a category receiving 3 links in this batch ends with
				// is_new 3, counting up from the 0 set above.
				database.execSQL("update CATS set is_new=is_new+1 where id=? ", new String[]{catId});
			}
			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}

			databaseHelper.close();
			Logger.log("-----------Adding Links", complete);


		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("Error", e);
		}
		return complete;
	}

	/**
	 * For each category from loadCats, takes its five highest-ID links through loadCatLinks. It
	 * sets CATS.IS_NEW to how many there are and flags those links IS_NEW = 1. A category with 12
	 * links gets "5", and one with 2 links gets "2". Links flagged earlier are not cleared.
	 * loadCats and loadCatLinks open their own helpers while this database is open.
	 */
	public static void updateCatCounts(Context context) {
		AppDatabaseHelper databaseHelper = null;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();

			List<CatModel> catModels = ImageDatabase.loadCats(context);
			for (CatModel catModel : catModels) {
				// Get
				List<ImageModel> links = ImageDatabase.loadCatLinks(context, catModel.id, "5");
				// Save
				ContentValues values2 = new ContentValues();
				values2.put("IS_NEW", Integer.toString(links.size()));
				database.update("CATS", values2, "ID=?", new String[]{catModel.id});

				// Mark as new
				for (ImageModel imageModel : links) {

					ContentValues values = new ContentValues();
					values.put("IS_NEW", "1");
					database.update("LINKS", values, "ID=?", new String[]{imageModel.id});
				}
			}
			databaseHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like addLinks but first deletes every LINKS row in the same transaction. The deletion
	 * and the inserts therefore commit together at endTransaction. Returns the number of rows
	 * inserted.
	 */
	public static int replaceAllLinks(List<ImageModel> links, Context context) {
		if (links == null) return 0;

		AppDatabaseHelper databaseHelper = null;
		int complete = 0;
		try {
			if (links.isEmpty()) return 0;

			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}
			database.beginTransaction();

			// Delete All
			database.delete("LINKS", null, null);

			int min = 0, max = 1600 + AppFlags.LIMIT_TOTAL;
			for (ImageModel imageModel : links) {
				int random = new Random().nextInt((max - min) + 1) + min;
				ContentValues values = new ContentValues();
				values.put("URL", imageModel.url);
				values.put("CATS_ID", imageModel.cat_id);
				values.put("W", String.valueOf(imageModel.width));
				values.put("IS_NEW", "0");
				values.put("H", String.valueOf(imageModel.height));
				values.put("IMAGE_TYPE", imageModel.image_type);
				values.put("BG", imageModel.bg);
				values.put("TAGS", imageModel.tags);
				values.put("ID", imageModel.id);
				values.put("FEED_ORDER", imageModel.feed_order);
				values.put("IMAGE_TITLE", imageModel.title);
				values.put("USES", random);
				try {
					long inserted = database.insert("LINKS", null, values);
					if (inserted > 0)
						complete++;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

			}
			database.setTransactionSuccessful();
			database.endTransaction();

			try {
				database.execSQL("VACUUM");
			} catch (Exception e) {
			}

			databaseHelper.close();
			Logger.log("-----------Adding Links", complete);


		} catch (Exception e) {
		}
		return complete;
	}

	/**
	 * Replaces the CATS rows while keeping which ones are visible. getTopics runs before the
	 * delete and records the ids that had IS_VISIBLE = 1. After the rows are reinserted without
	 * IS_VISIBLE, setCatVisibility sets those ids back to 1. If no categories existed beforehand,
	 * the visibility step is skipped.
	 */
	public static void saveCats(List<CatModel> items) {
		List<RecyclerItem> selectedCats = getTopics();
		AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
		try {
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			database.beginTransaction();
			database.delete("CATS", null, null);

			for (CatModel catModel : items) {

				ContentValues values = new ContentValues();
				values.put("ID", catModel.id);
				values.put("TITLE", catModel.title);
				values.put("INDEX_PATH", catModel.index_path);
				values.put("LINK", catModel.link);
				values.put("POS", Long.valueOf(catModel.pos));
				try {
					long id = database.insert("CATS", null, values);
					Logger.log("New Cat Added " + catModel.title, id);
				} catch (Exception e) {
					Logger.log(e.getMessage());
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			Logger.log(e.getMessage());
		} finally {
			databaseHelper.close();
		}

		if (!selectedCats.isEmpty()) {
			try {
				List<String> toBeSelected = new ArrayList<>();
				List<String> unChecked = new ArrayList<>();


				for (RecyclerItem recyclerItem : selectedCats) {
					// The cast holds because getTopics adds only TopicModel items.
					TopicModel model = (TopicModel) recyclerItem;
					if (model.selected)
						toBeSelected.add(model.topic_id);
				}

				ImageDatabase.setCatVisibility(toBeSelected, unChecked);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts an asynchronous Firestore transaction on the Items/<id> document, run by
	 * DatabaseTaskCallback with the given action, and returns immediately. Success is logged and
	 * failures go to TransactionFailureListener.
	 */
	public static void updateItemUses(ImageModel imageModel, int action) {
		FirebaseFirestore mFirebaseDatabase = FirebaseFirestore.getInstance();

		DocumentReference postRef = FirebaseFirestore
				.getInstance()
				.collection("Items")
				.document(imageModel.id);

		DatabaseTaskCallback task = new DatabaseTaskCallback(postRef, action);
		mFirebaseDatabase.runTransaction(task).addOnSuccessListener((OnSuccessListener<Void>) result -> {
			Logger.log("Transaction success!", imageModel.id);
		}).addOnFailureListener(new TransactionFailureListener());

	}

	/**
	 * Firestore transactions must do their reads before their writes, so the snapshot is read
	 * first. If USES is missing, getLong returns null and unboxing throws. The catch then skips
	 * the update, and the transaction completes without writing. With USES at 0 and action 8, 0 is
	 * written back.
	 */
	public static Void updateUsesInTransaction(DocumentReference reference, int action, Transaction transaction) throws FirebaseFirestoreException {
		DocumentSnapshot snapshot;
		long uses;
		snapshot = transaction.get(reference);
		uses = 0L;
		try {
			// Action 8 decrements the count (never below zero), any other action increments it
			if (action != 8) {
				uses = snapshot.getLong("USES") + 1L;
			} else if (snapshot.getLong("USES") > 0L) {
				uses = snapshot.getLong("USES") - 1L;
			}
			transaction.update(reference, "USES", Long.valueOf(uses));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns up to limit randomly ordered unseen images from categories whose IS_VISIBLE is 1 in
	 * VLINKS, each typed 6.
	 */
	public static List<ImageModel> loadRandomUnseen(String limit) {
		AppDatabaseHelper databaseHelper = null;
		List<ImageModel> items = new ArrayList<>();

		String selectQuery = "SELECT  * FROM [VLINKS]  WHERE IS_VISIBLE = 1 AND IS_SEEN=0  ORDER BY RANDOM()   limit  " + limit;
		try {
			databaseHelper = new AppDatabaseHelper(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ImageModel obj = cursorToImage(cursor, 6);
					items.add(obj);
				} while (cursor.moveToNext());
			}
			cursor.close();
			databaseHelper.close();

		} catch (Exception e) {

		} finally {
			if (databaseHelper != null)
				try {
					databaseHelper.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return items;
	}

	/**
	 * Marks every image of the followed categories unseen again, once loadRandomUnseen has none
	 * left.
	 */
	public static void resetFollowedSeen() {
		try {
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			ContentValues values = new ContentValues();
			values.put("IS_SEEN", 0);
			// The subquery picks the ids of visible categories, with "1" bound as its parameter.
			dbHelper.getWritableDatabase().update("LINKS", values, "CATS_ID IN (SELECT ID FROM CATS WHERE IS_VISIBLE = ?)", new String[]{"1"});
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the Realtime Database path all_impressions/<R package name with each dot turned into
	 * an underscore>/v12. The path is read once through a single-value listener, and
	 * ImpressionSyncTask handles that read together with extraId.
	 */
	public static void sendImpressions(int extraId) {
		FirebaseDatabase database = FirebaseDatabase.getInstance();
		DatabaseReference impressionsRef = database.getReference()
				.child("all_impressions")
				.child("com.ixvivio.k20".replace(".", "_"))
				.child(new StringBuilder("v").append(String.valueOf(12)).toString());
		impressionsRef.addListenerForSingleValueEvent(new ImpressionSyncTask(impressionsRef, extraId));
	}
}

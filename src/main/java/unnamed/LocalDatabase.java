/*
 * Keeps a local SQLite store of upload and download tasks, favorites, invitations, browsed NAS
 * components, share points, NAS devices and volumes, behind one process-wide instance that holds a
 * single writable database handle. Most save methods first look the row up through a get method of
 * the same table and then insert or update it, and an id of -1 stands for a row not stored yet.
 * Some writes span tables: saveShare stores the share, builds and saves a matching folder
 * component, then writes that component's id back to the share. saveComponent reparents root
 * components under a newly inserted folder. Reset calls clear isUpdated flags so that a later
 * delete can drop NAS and share rows that were not marked again.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

/**
 * Every public method runs its SQL synchronously on the shared handle and returns plain model
 * objects built from cursor rows, so callers never hold a cursor open.
 */
public class LocalDatabase {

	/**
	 * Kept alongside the handle it produced; the handle is opened once in the constructor and
	 * never reopened.
	 */
	private final DriveDatabaseHelper databaseHelper;
	/**
	 * Writable handle used by every query, insert, update and delete in this class.
	 */
	private final SQLiteDatabase database;
	/**
	 * Volatile so a thread that sees a non-null value also sees a fully constructed instance under
	 * double-checked locking.
	 */
	private static volatile LocalDatabase instance = null;

	/**
	 * Private so instances come only from getInstance; opening the writable database here creates
	 * or upgrades the schema through the helper before any query runs.
	 */
	private LocalDatabase(Context context) {
		databaseHelper = new DriveDatabaseHelper(context);
		database = databaseHelper.getWritableDatabase();
	}

	// Get the singleton instance of LocalDatabase
	public static LocalDatabase getInstance(Context context) {
		// The first unsynchronized check avoids taking the lock on every call once the instance
		// exists; the second check inside the lock stops two racing threads from both constructing
		// one.
		if (instance == null) {
			synchronized (LocalDatabase.class) {
				if (instance == null) {
					// The application context is stored instead of the caller's context, so a
					// short-lived screen passed in is not kept alive by this long-lived singleton.
					instance = new LocalDatabase(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Save an upload task. Insert if it is not stored yet, otherwise update it.
	 */
	public long saveUploadTask(UploadItem _item) {
		// An id of -1 makes getUploadTaskById return null without querying, so such a task is
		// always inserted.
		long rowId = _item.getId();
		// Check whether the task exists
		if (getUploadTaskById(rowId) == null) {
			// The value returned here is the new row id, or -1 if the insert fails, while the
			// update branch returns a count of affected rows, so callers get different meanings
			// from the two branches.
			return database.insert("UPLOADTASK", null, _item.getValues());
		}
		return database.update("UPLOADTASK", _item.getValues(), String.format("%s = ?", "_id"),
			new String[]{String.valueOf(rowId)});
	}

	/**
	 * Delete an upload task.
	 */
	public int deleteUploadTask(UploadItem _item) {
		return database.delete("UPLOADTASK", String.format("%s = ?", "_id"), new String[]{String.valueOf(_item.getId())});
	}

	/**
	 * Get all upload tasks of a user.
	 */
	public ArrayList<UploadItem> getUploadTasksByUser(final String _userId) {
		ArrayList<UploadItem> uploadTasks = new ArrayList<UploadItem>();
		// Rows sort by status first and then by oldest update, so tasks with the same status keep
		// the order they were last touched.
		String statement = String.format("SELECT * from %s WHERE %s = ? ORDER BY %s ASC, %s ASC", "UPLOADTASK",
			"userID", "status", "lastUpdatedTime");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_userId});
			// The cursor starts before the first row, so isLast is false and the loop advances and
			// reads; with 3 rows it reads positions 0, 1 and 2 and stops once position 2 reports
			// isLast. With 0 rows getCount stops it before any move.
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				uploadTasks.add(new UploadItem(cursor));
			}
		} catch (Exception ex) {
			// Any failure is printed and swallowed, so the caller gets whatever rows were read
			// before it, possibly an empty list.
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uploadTasks;
	}

	/**
	 * Get upload task by id.
	 */
	public UploadItem getUploadTaskById(final long _rowId) {
		UploadItem task = null;

		// -1 is the not-stored marker, so it is answered with null without a query.
		if (-1 != _rowId) {
			String statement = String.format("SELECT * FROM %s WHERE %s = ?", "UPLOADTASK", "_id");
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(statement, new String[]{String.valueOf(_rowId)});
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					task = new UploadItem(cursor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return task;
	}

	/**
	 * Delete finished upload tasks: the failed (2) and the done (3) ones.
	 */
	public int deleteFinishedUploadTasks() {
		// Only statuses 2 and 3 are removed; tasks in any other status stay in the table.
		return database.delete("UPLOADTASK",
			String.format("%s IN (?, ?)", "status"),
			new String[]{String.valueOf(2), String.valueOf(3)});
	}

	/**
	 * Delete all upload tasks.
	 */
	public int deleteAllUploadTasks() {
		return database.delete("UPLOADTASK", null, null);
	}

	/**
	 * Get next pending upload task.
	 */
	public UploadItem getNextUploadTask() {
		UploadItem nextTask = null;
		// LIMIT 1 with ascending lastUpdatedTime picks the single task touched longest ago among
		// those whose status is 1 or 0; null comes back when none match.
		String statement = String.format("SELECT * FROM %s WHERE %s in (?,?) ORDER BY %s ASC LIMIT 1",
			"UPLOADTASK", "status", "lastUpdatedTime");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(1),
				String.valueOf(0)});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				nextTask = new UploadItem(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nextTask;
	}

	/**
	 * Save a download task. Insert if it is not stored yet, otherwise update it.
	 */
	public long saveDownloadTask(DownloadTask _task) {
		// Same insert-or-update rule as saveUploadTask: an id of -1 always inserts, and the return
		// value is a row id after an insert but a row count after an update.
		long rowId = _task.getId();
		// Check whether the task exists
		if (getDownloadTaskById(rowId) == null) {
			return database.insert("DOWNLOADTASK", null, _task.getValues());
		}
		return database.update("DOWNLOADTASK", _task.getValues(), String.format("%s = ?", "_id"),
			new String[]{String.valueOf(rowId)});
	}

	/**
	 * Delete a download task.
	 */
	public int deleteDownloadTask(DownloadTask _task) {
		return database.delete("DOWNLOADTASK", String.format("%s = ?", "_id"), new String[]{String.valueOf(_task.getId())});
	}

	/**
	 * Get all download tasks of a user.
	 */
	public ArrayList<DownloadTask> getDownloadTasksByUser(final String _userId) {
		ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		String statement = String.format("SELECT * from %s WHERE %s = ? ORDER BY %s ASC, %s ASC", "DOWNLOADTASK",
			"userID", "status", "lastUpdatedTime");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_userId});
			// Same cursor walk as getUploadTasksByUser: advance, then read, until the row just
			// read is the last one.
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				downloadTasks.add(new DownloadTask(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadTasks;
	}

	/**
	 * Get download task by id.
	 */
	public DownloadTask getDownloadTaskById(final long _rowId) {
		DownloadTask task = null;

		if (-1 != _rowId) {
			String statement = String.format("SELECT * FROM %s WHERE %s = ?", "DOWNLOADTASK", "_id");
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(statement, new String[]{String.valueOf(_rowId)});
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					task = new DownloadTask(cursor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return task;
	}

	/**
	 * Delete finished download tasks: the stopped (2) and the done (3) ones.
	 */
	public int deleteFinishedDownloadTasks() {
		// Statuses 2 and 3 are removed, matching the values deleteFinishedUploadTasks uses for
		// uploads.
		return database.delete("DOWNLOADTASK",
				String.format("%s IN (?, ?)", "status"),
				new String[]{String.valueOf(2), String.valueOf(3)});
	}

	/**
	 * Delete all download tasks.
	 */
	public int deleteAllDownloadTasks() {
		return database.delete("DOWNLOADTASK", null, null);
	}

	/**
	 * Get next pending download task.
	 */
	public DownloadTask getNextDownloadTask() {
		DownloadTask nextTask = null;
		// Unlike getNextUploadTask, only status 1 is eligible here, so download tasks in status 0
		// are never picked by this query.
		String statement = String.format("SELECT * FROM %s WHERE %s=? ORDER BY %s ASC LIMIT 1",
				"DOWNLOADTASK", "status", "lastUpdatedTime");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(1)});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				nextTask = new DownloadTask(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nextTask;
	}

	/**
	 * Save a favorite item.
	 */
	public long saveFavorite(Favorite _favorite) {
		// Stays -1 when the favorite is null or when an update changes no row.
		long rowId = -1;
		if (_favorite != null) {
			// Check whether the item exists
			Favorite existFavorite = (-1 != _favorite.getId()) ? getFavoriteById(_favorite.getId()) : null;
			// When no row has the given id, a favorite matched on device, path, share name and
			// user is updated in its place, so saving the same target twice does not create a
			// second row.
			if (null == existFavorite) {
				existFavorite = findFavorite(_favorite.getDeviceID(), _favorite.getPathOnNas(), _favorite.getSharePointName(),
					_favorite.getUserID());
			}

			if (null == existFavorite) {
				rowId = database.insert("FAVORITE", null, _favorite.getValues());
			} else {
				int affectedRow = database.update("FAVORITE", _favorite.getValues(),
					String.format("%s = ?", "_id"), new String[]{String.valueOf(existFavorite.getId())});
				// The stored row's own id is returned rather than the id carried by the argument,
				// which may be -1 or stale.
				rowId = (affectedRow > 0) ? existFavorite.getId() : -1;
			}
		}
		return rowId;
	}

	/**
	 * Add a component to the favorites of a user.
	 */
	public long addFavorite(Component _component, String _userId) {
		// Unlike saveFavorite this always inserts, with no lookup for an existing favorite of the
		// same component and user.
		long rowId;
		if ((_component != null) && (_userId != null)) {
			String sharePointName = getSharePointNameOf(_component);
			// The NAS row for the component's device supplies the XMPP account stored with the
			// favorite.
			String xmppAccount = getNasByDeviceId(_component.getDeviceID()).getXmppAccount();
			Favorite favorite = new Favorite(_component.getComponentName(), _component.getDeviceID(), _component.isFolder(),
				_component.getLastUpdatedTime(), _component.getPathOnNAS(), sharePointName, _userId, _component.getWebDAVPath(),
				xmppAccount);
			rowId = database.insert("FAVORITE", null, favorite.getValues());
		} else {
			rowId = -1;
		}
		return rowId;
	}

	/**
	 * Get favorite by id.
	 */
	public Favorite getFavoriteById(long _rowId) {
		Favorite favorite = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ?", "FAVORITE", "_id");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(_rowId)});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				favorite = new Favorite(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return favorite;
	}

	/**
	 * Get the stored row id of a favorite: 0 for no favorite, -1 if it is not stored.
	 */
	public int getFavoriteId(Favorite _favorite) {
		int favoriteId;
		// Returns 0 for a null favorite, -1 when no row has its id, and otherwise the stored _id
		// read as an int; findFavoriteId relies on the 0 case to report that no favorite was
		// found.
		if (_favorite == null) {
			favoriteId = 0;
		} else {
			favoriteId = -1;
			String statement = String.format("SELECT * FROM %s WHERE %s = ?", "FAVORITE", "_id");
			Cursor cursor = database.rawQuery(statement, new String[]{String.valueOf(_favorite.getId())});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				favoriteId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return favoriteId;
	}

	/**
	 * Get favorite for a file of component.
	 */
	public Favorite findFavoriteForComponent(Component afterComponent) {
		Favorite favorite = null;
		// All three of device, NAS path and WebDAV path must match exactly; only the first
		// matching row is returned.
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?", "FAVORITE",
			"deviceID", "pathOnNas", "webDAVPath");
		Cursor cursor = database.rawQuery(statement, new String[]{afterComponent.getDeviceID(), afterComponent.getPathOnNAS(),
			afterComponent.getWebDAVPath()});
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			favorite = new Favorite(cursor);
		}
		cursor.close();
		return favorite;
	}

	/**
	 * Get favorite by pathOnNAS (like) and device id.
	 */
	public ArrayList<Favorite> getFavoritesByPathPrefix(final String _nasDeviceId, final String _path) {
		ArrayList<Favorite> favorites = new ArrayList<Favorite>();
		String statement = String.format("SELECT * from %s WHERE %s = ? AND %s like ?", "FAVORITE", "deviceID", "pathOnNas");
		Cursor cursor = null;
		try {
			// The trailing % makes this a prefix match: "/docs" matches "/docs/a.txt" and also
			// "/docs2". Any % or _ inside _path also acts as a LIKE wildcard.
			cursor = database.rawQuery(statement, new String[]{_nasDeviceId, _path + "%"});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				favorites.add(new Favorite(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return favorites;
	}

	/**
	 * Get all favorites of a user.
	 */
	public ArrayList<Favorite> getFavoritesByUser(final String _userId) {
		ArrayList<Favorite> favorites = new ArrayList<Favorite>();
		String statement = String.format("SELECT * from %s WHERE %s = ?", "FAVORITE", "userID");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_userId});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				favorites.add(new Favorite(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return favorites;
	}

	/**
	 * Update a favorite item.
	 */
	public void updateFavorite(long _rowId, Component _dbComponent, String _userId, String _folderName) {
		String sharePointName = getSharePointNameOf(_dbComponent);
		String deviceId = _dbComponent.getDeviceID();
		Device nas = getNasByDeviceId(deviceId);
		String xmppAccount = nas.getXmppAccount();

		// The row is rebuilt entirely from the component, except that the caller's folder name
		// replaces the component name, and it overwrites whatever row has _rowId.
		Favorite favorite = new Favorite(_folderName, deviceId, _dbComponent.isFolder(), _dbComponent.getLastUpdatedTime(),
			_dbComponent.getPathOnNAS(), sharePointName, _userId, _dbComponent.getWebDAVPath(), xmppAccount);

		database.update("FAVORITE", favorite.getValues(), String.format("%s = ?", "_id"),
			new String[]{String.valueOf(_rowId)});
	}

	/**
	 * Update a favorite record.
	 */
	public void updateFavoriteRecord(Favorite _favoriteRecord) {
		String statement = String.format("%s = ?", "_id");
		// Writes the record back to the row with its own id; nothing is inserted if that row is
		// missing.
		database.update("FAVORITE", _favoriteRecord.getValues(), statement, new String[]{String.valueOf(_favoriteRecord.getId())});
	}

	/**
	 * Delete a specific favorite.
	 */
	public int deleteFavorite(Favorite _favorite) {
		int affectedRow = 0;
		if (_favorite != null) {
			// A null favorite deletes nothing and returns 0, which removeFavorite passes on as its
			// own result.
			affectedRow = database.delete("FAVORITE", String.format("%s = ?", "_id"), new String[]{String.valueOf(_favorite.getId())});
		}
		return affectedRow;
	}

	/**
	 * Delete all favorites.
	 */
	public int deleteAllFavorites() {
		return database.delete("FAVORITE", null, null);
	}

	/**
	 * Save an invitation. Insert if it is not stored yet, otherwise update it.
	 */
	public long saveInvitation(InvitationRecord _invitation) {
		// Same insert-or-update rule as the task saves: row id after an insert, affected-row count
		// after an update, and an id of -1 always inserts.
		long rowId = _invitation.getId();
		// Check whether the item Exists
		if (getInvitationById(rowId) == null) {
			return database.insert("INVITATIONLIST", null, _invitation.getValues());
		}
		return database.update("INVITATIONLIST", _invitation.getValues(), String.format("%s = ?", "_id"), new String[]{String.valueOf(rowId)});
	}

	/**
	 * Get invitation by id.
	 */
	public InvitationRecord getInvitationById(final long _invitationId) {
		InvitationRecord invitation = null;
		if (-1 != _invitationId) {
			String statement = String.format("SELECT * FROM %s WHERE %s = ?", "INVITATIONLIST", "_id");
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(statement, new String[]{String.valueOf(_invitationId)});
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					invitation = new InvitationRecord(cursor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return invitation;
	}

	/**
	 * Get all invitations of a user.
	 */
	public ArrayList<InvitationRecord> getInvitationsByUser(final String _userId) {
		ArrayList<InvitationRecord> invitations = new ArrayList<InvitationRecord>();
		// Invitations come back with the most recently accepted first.
		String statement = String.format("SELECT * from %s WHERE %s = ? ORDER BY %s DESC", "INVITATIONLIST",
			"userID", "acceptedTime");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_userId});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				invitations.add(new InvitationRecord(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return invitations;
	}

	/**
	 * Delete all invitations.
	 */
	public int deleteAllInvitations() {
		return database.delete("INVITATIONLIST", null, null);
	}

	/**
	 * Delete all invitations of a given user.
	 */
	public int deleteInvitationsByUser(final String _userId) {
		return database.delete("INVITATIONLIST", String.format("%s = ?", "userID"), new String[]{_userId});
	}

	/**
	 * Save a component item or update existing one.
	 */
	public long saveComponent(Component _component) {
		// Stays -1 for a null component or when the update matches no row.
		long cptId = -1L;
		if (_component != null) {
			String pathOnNAS = _component.getPathOnNAS();
			String deviceId = _component.getDeviceID();
			long spId = _component.getSharePointID();

			// Find if component exists
			Component existingComponent = null;
			// Existing rows are looked for only when the component carries an id; with -1 it is
			// always inserted. With an id that has no row, the share point id is tried first, and
			// the NAS path plus device only when there is no share point id.
			if (-1L != _component.getId()) {
				existingComponent = getComponentById(_component.getId());
				if (null == existingComponent) {
					if (-1L != spId) {
						existingComponent = getComponentBySharePointId(spId);
					} else {
						existingComponent = getComponentByPathAndDevice(pathOnNAS, deviceId);
					}
				}
			}

			if (null == existingComponent) {
				cptId = database.insert("COMPONENT", null, _component.getValues());
				// Only a newly inserted folder adopts children; updating an existing folder leaves
				// the parent links of other rows as they are.
				if (_component.isFolder()) {
					attachChildComponents(_component, cptId);
				}
			} else {
				int affectedRow = database.update("COMPONENT", _component.getValues(), String.format("%s = ?", "_id"),
					new String[]{String.valueOf(existingComponent.getId())});
				// On update the id of the matched stored row is returned, which can differ from
				// the id the argument carried.
				cptId = (affectedRow > 0) ? existingComponent.getId() : -1;
			}
		}
		return cptId;
	}

	private void attachChildComponents(Component _component, long _id) {
		// Candidates are rows of the same device with neither a parent nor a share point, the same
		// rows deleteOrphanComponents removes.
		ArrayList<Component> rootComponents = getRootComponents(_component.getDeviceID());
		for (int i = 0; i < rootComponents.size(); ++i) {
			Component root = rootComponents.get(i);
			if (isAChildPath(root, _component) == true) {

				// Find if root is a direct child component or not
				String compPath = null;
				// The remainder of the child's path after the parent's prefix; for parent "/a/"
				// and child "/a/b.txt" it is "b.txt".
				compPath = root.getPathOnNAS().substring(_component.getPathOnNAS().length());
				// A file qualifies when the remainder has no slash ("b.txt"); a folder qualifies
				// when it has at most one slash, so "c/" qualifies but "c/d/" does not. For parent
				// "/a" without a trailing slash, file "/a/b.txt" leaves "/b.txt", which does not
				// qualify.
				if (isDirectChildComponent(root, compPath) == true) {
					root.setParentID(_id);
					// Writes the new parent id back through updateComponent, which finds the
					// stored row again by id, share point or path.
					updateComponent(root);
				}
			}
		}
	}

	private boolean isAChildPath(Component _child, Component _parent) {
		// A plain string prefix test that excludes the folder itself; "/a/x" counts as a child of
		// "/a/", and so does "/ab" of "/a".
		return _child.getPathOnNAS().startsWith(_parent.getPathOnNAS()) && (_child.getPathOnNAS().equals(_parent.getPathOnNAS()) == false);
	}

	private boolean isDirectChildComponent(Component _rootComponent, String _compPath) {
		// Counts slashes in the path remainder: none for a file, at most one (the trailing one)
		// for a folder.
		return ((_rootComponent.isFolder() == false) && (_compPath.contains("/") == false)) ||
			((_rootComponent.isFolder() == true) && (_compPath.lastIndexOf("/") == _compPath.indexOf("/")));
	}

	private long updateComponent(Component _component) {
		long cptId = -1L;
		if (_component != null) {
			String pathOnNas = _component.getPathOnNAS();
			String deviceId = _component.getDeviceID();
			long spId = _component.getSharePointID();
			Component dbComponent = null;
			// Lookup order is id first, then share point id when one is set, otherwise NAS path
			// plus device, the same fallbacks saveComponent uses.
			if (-1L != _component.getId()) {
				dbComponent = getComponentById(_component.getId());
			}
			if (null == dbComponent) {
				if (-1L != spId) {
					dbComponent = getComponentBySharePointId(spId);
				} else {
					dbComponent = getComponentByPathAndDevice(pathOnNas, deviceId);
				}
			}
			// The update targets the matched stored row's id, so a component whose own id is -1
			// can still update the row found by path.
			int affectedRow = database.update("COMPONENT", _component.getValues(), String.format("%s = ?", "_id"),
				new String[]{String.valueOf(dbComponent.getId())});
			cptId = (affectedRow > 0) ? dbComponent.getId() : -1;
		}
		return cptId;
	}

	/**
	 * Get child components of a given parent component, latest updated first.
	 */
	public ArrayList<Component> getChildComponents(long _rowId, final String _deviceID) {
		return queryChildComponentsByTime(_rowId, _deviceID);
	}

	private ArrayList<Component> queryChildComponentsByTime(long _rowId, final String _deviceID) {
		ArrayList<Component> queriedComponents = new ArrayList<Component>();

		// Retrieve child components from local database
		String statement = String.format("SELECT * from %s WHERE %s = ? AND %s = ? ORDER by %s DESC", "COMPONENT",
			"parentID", "deviceID", "lastUpdatedTime");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(_rowId), _deviceID});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				queriedComponents.add(new Component(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedComponents;
	}

	/**
	 * Delete all components.
	 */
	public int deleteAllComponents() {
		return database.delete("COMPONENT", null, null);
	}

	/**
	 * Purge orphan component records (no parent component and no sharepoint that belongs to).
	 */
	private int deleteOrphanComponents() {
		int affectedRow = 0;
		affectedRow = database.delete("COMPONENT",
			String.format("%s is NULL AND %s is NULL", "parentID", "sharePointID"), null);
		return affectedRow;
	}

	/**
	 * Get component by row Id.
	 */
	public Component getComponentById(long _rowId) {
		Component component = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ?", "COMPONENT", "_id");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(_rowId)});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				component = new Component(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return component;
	}

	/**
	 * Get parent component by sub component. (This requires parentID in sub component).
	 */
	public Component getStoredComponent(Component _component) {
		if (_component == null) {
			throw new IllegalArgumentException("Component cannot be null");
		}
		long parentId = _component.getParentID();
		// Looks up the row whose _id equals the component's parentID, so the result is the stored
		// parent and not the component itself.
		return getComponentById(parentId);
	}

	/**
	 * Get component by path name and device id.
	 */
	public Component getComponentByPathAndDevice(final String _path, final String _nasDeviceId) {
		Component existComponent = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", "COMPONENT",
			"pathOnNAS", "deviceID");

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_path, _nasDeviceId});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existComponent = new Component(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existComponent;
	}

	/**
	 * Get component by path and device id, which is attached to a share point.
	 */
	public Component getComponentByPathInSharePoint(final String _path, final String _nasDeviceId) {
		Component existComponent = null;
		// Same lookup as getComponentByPathAndDevice, except rows without a share point id are
		// skipped.
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s IS NOT NULL", "COMPONENT",
			"pathOnNAS", "deviceID", "sharePointID");

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_path, _nasDeviceId});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existComponent = new Component(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existComponent;
	}

	/**
	 * Get component by WebDAV path and device id.
	 */
	public Component getComponentByWebDavPath(final String _nasDeviceId, final String _webDavPath) {
		Component existComponent = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", "COMPONENT",
			"deviceID", "webDAVPath");

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasDeviceId, _webDavPath});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existComponent = new Component(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existComponent;
	}

	/**
	 * Get component by sharepoint id.
	 */
	public Component getComponentBySharePointId(long _spId) {
		Component queriedComponent = null;

		// -1 means no share point, so it returns null without a query.
		if (-1 != _spId) {
			String statement = String.format("SELECT * FROM %s WHERE %s = ?", "COMPONENT", "sharePointID");
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(statement, new String[]{String.valueOf(_spId)});
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					queriedComponent = new Component(cursor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return queriedComponent;
	}

	/**
	 * Get child components of a given parent component in ascending order of their names.
	 */
	public ArrayList<Component> getAscendingComponents(long _rowId, String _deviceID) {
		return queryChildComponentsByName(_rowId, _deviceID, true);
	}

	/**
	 * Get child components of a given parent component in descending order of their names.
	 */
	public ArrayList<Component> getDescendingComponents(long _rowId, String _deviceID) {
		return queryChildComponentsByName(_rowId, _deviceID, false);
	}

	private ArrayList<Component> queryChildComponentsByName(long _rowId, String _deviceID, boolean _ascending) {
		ArrayList<Component> queriedComponents = new ArrayList<Component>();

		// Retrieve child components from local database
		String statement = String.format("SELECT * from %s WHERE %s = ? AND %s = ? ORDER by %s %s", "COMPONENT",
			"parentID", "deviceID", "componentName", _ascending ? "ASC" : "DESC");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(_rowId), _deviceID});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				queriedComponents.add(new Component(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedComponents;
	}

	/**
	 * Get root components of given device id.
	 */
	private ArrayList<Component> getRootComponents(String _nasId) {
		ArrayList<Component> queriedComponents = new ArrayList<Component>();

		// Retrieve root components from local database
		String statement = String.format("SELECT * from %s WHERE %s is NULL AND %s is NULL AND %s = ?", "COMPONENT",
			"parentID", "sharePointID", "deviceID");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasId});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				queriedComponents.add(new Component(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedComponents;
	}

	/**
	 * Get components of a device whose path on the NAS starts with the given prefix.
	 */
	public ArrayList<Component> getComponentsByPathPrefix(String _nasDeviceId, String _path) {
		ArrayList<Component> queriedComponents = new ArrayList<Component>();
		String statement = String.format("SELECT * from %s WHERE %s = ? AND %s like ?", "COMPONENT", "deviceID", "pathOnNAS");
		Cursor cursor = null;
		try {
			// Same prefix match as getFavoritesByPathPrefix, with % and _ in _path acting as
			// wildcards.
			cursor = database.rawQuery(statement, new String[]{_nasDeviceId, _path + "%"});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				queriedComponents.add(new Component(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedComponents;
	}

	/**
	 * Get all image components under a certain folder.
	 */
	public ArrayList<Component> getImageComponentsSorted(long _parentComponentId, String _deviceID, ComponentOrderType _type) {
		ArrayList<Component> imageComponents = new ArrayList<Component>();

		String orderBy = null;
		String orderType = null;
		// These defaults apply when the switch hits no listed case, giving name descending.
		String component = "componentName";
		String order = "DESC";
		switch (_type) {
			case ComponentOrderType_A_TO_Z:
				component = "componentName";
				order = "ASC";
				break;
			case ComponentOrderType_Z_TO_A:
				component = "componentName";
				order = "DESC";
				break;
			case ComponentOrderType_OLDEST_FIRST:
				component = "lastUpdatedTime";
				order = "DESC";
				break;
			default:
				break;
		}
		orderBy = component;
		orderType = order;

		// Column names and direction are formatted into the SQL only from the fixed literals
		// chosen above; the parent id, device id and pattern are bound.
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s LIKE ? ORDER by %s %s",
			"COMPONENT", "parentID", "deviceID",
			"mimeType", orderBy, orderType);
		// Matches any mimeType that begins with "image", such as "image/png".
		String mimeType = "image%";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(_parentComponentId), _deviceID, mimeType});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				imageComponents.add(new Component(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return imageComponents;
	}

	/**
	 * Save a share point and the component that represents it.
	 */
	public long saveShare(SharePoint _sharePoint) {
		long rowId = -1;
		SharePoint existingSp = null;
		// Existing shares are searched only when the argument has an id; when that id has no row,
		// the name plus device is tried instead.
		if (-1 != _sharePoint.getId()) {
			existingSp = getSharePointById(_sharePoint.getId());
			if (existingSp == null) {
				existingSp = getSharePointByNameAndDevice(_sharePoint.getSharePointName(), _sharePoint.getDeviceID());
			}
		}

		// The device of the share must be stored.
		Device nas = getNasByDeviceId(_sharePoint.getDeviceID());
		// Returns -1 before writing anything when the share's device has no NAS row.
		if (null == nas) {
			return -1;
		}

		if (null == existingSp) {
			// insert new share
			rowId = database.insert("SHAREPOINT", null, _sharePoint.getValues());
		} else {
			// The stored row's id is put into the values before updating, and updateShare returns
			// the argument's id when a row changed, otherwise -1.
			_sharePoint.getValues().put("_id", existingSp.getId());
			rowId = updateShare(_sharePoint);
		}

		// Reloads the share just written; with rowId -1 nothing is found and the component step is
		// skipped.
		SharePoint sp = getSharePointById(rowId);
		if (sp != null) {
			// The component needs the share's id and the share needs the component's id, so the
			// share is written first, then the component, then the share again with the component
			// id.
			Component cpt = buildComponent(sp);
			long spComponentId = saveComponent(cpt);
			if (-1 != spComponentId) {
				sp.setComponentID(spComponentId);
				updateShare(sp);
			}
		}
		return rowId;
	}

	private Component buildComponent(SharePoint _sp) {
		// An existing row at the share's NAS path on the same device is reused, so the folder
		// component keeps its stored id instead of gaining a twin.
		Component cpt = getComponentByPathAndDevice(_sp.getPathOnNAS(), _sp.getDeviceID());
		if (cpt == null) {
			cpt = new Component();
		}
		// For a share named "Photos" this gives "/webdav/Photos/".
		String webDAVPath = "/webdav/" + _sp.getSharePointName() + "/";
		// The component mirrors the share: a folder flagged as a share point, size -1, with the
		// share's time, path, permission, id and user count.
		return cpt.setComponentName(_sp.getSharePointName()).setDeviceID(_sp.getDeviceID()).setFolder(true).setSharePoint(true).setUpdated(false)
			.setSize(-1L).setLastUpdatedTime(_sp.getLastUpdatedTime()).setPathOnNAS(_sp.getPathOnNAS()).setPermission(_sp.getPermission())
			.setSharePointID(_sp.getId()).setWebDAVPath(webDAVPath).setShareUserCount(_sp.getShareUserCount());
	}

	private long updateShare(SharePoint _sharePoint) {
		long rowId = -1L;
		if (_sharePoint != null) {
			long shareId = _sharePoint.getId();
			int affectedRow = database.update("SHAREPOINT", _sharePoint.getValues(), String.format("%s = ?", "_id"), new String[]{String.valueOf(shareId)});
			// Returns the share's id when at least one row changed, otherwise -1.
			rowId = (affectedRow > 0) ? shareId : -1;
		}
		return rowId;
	}

	/**
	 * Delete the devices that are not marked as updated.
	 */
	public void clearUpdatedFlags() {
		// After resetNasUpdated sets every flag to 0, only NAS rows whose isUpdated is set back to
		// 1 before this call survive it.
		database.delete("NAS", "isUpdated = 0", null);
	}

	/**
	 * Get share points of a given nas id, sorted by name ascending, new shares first within equal names.
	 */
	public ArrayList<SharePoint> getSharePointsNewFirst(String _nasId) {
		ArrayList<SharePoint> shares = new ArrayList<SharePoint>();
		// Names sort ascending; rows with equal names put the higher isNewOne value first.
		shares = querySharePoints(_nasId, true);
		return shares;
	}

	/**
	 * Delete all share points.
	 */
	public int deleteAllSharePoints() {
		return database.delete("SHAREPOINT", null, null);
	}

	/**
	 * Get share point by its id.
	 */
	public SharePoint getSharePointById(long _spId) {
		SharePoint queriedSharePoint = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ?", "SHAREPOINT", "_id");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{String.valueOf(_spId)});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				queriedSharePoint = new SharePoint(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedSharePoint;
	}

	/**
	 * Get share point by its name and owner device id.
	 */
	public SharePoint getSharePointByNameAndDevice(String _name, String _deviceID) {
		SharePoint queriedSharePoint = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", "SHAREPOINT",
				"sharePointName", "deviceID");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_name, _deviceID});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				queriedSharePoint = new SharePoint(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedSharePoint;
	}

	/**
	 * Get share points of a given nas id, sorted by name descending, new shares first within equal names.
	 */
	public ArrayList<SharePoint> getSharePointsOldFirst(String _nasId) {
		ArrayList<SharePoint> shares = new ArrayList<SharePoint>();
		// Despite the method name, names sort descending; ties still put the higher isNewOne value
		// first.
		shares = querySharePoints(_nasId, false);
		return shares;
	}

	/**
	 * Get share points of a given nas id, latest updated first.
	 */
	public ArrayList<SharePoint> getSharePointsByLastUpdated(String _nasId) {
		ArrayList<SharePoint> queriedSharePoints = new ArrayList<SharePoint>();
		// Newest lastUpdatedTime first; equal times put the higher isNewOne value first.
		String statement = String.format("SELECT * from %s WHERE %s = ? ORDER by %s DESC, %s DESC", "SHAREPOINT", "deviceID",
			"lastUpdatedTime", "isNewOne");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasId});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				queriedSharePoints.add(new SharePoint(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedSharePoints;
	}

	/**
	 * Delete a share point given its name and device id.
	 */
	public void deleteSharePointByNameAndDevice(String _name, String _deviceId) {
		database.delete("SHAREPOINT", String.format("%s = ? AND %s = ?", "sharePointName", "deviceID"),
			new String[]{String.valueOf(_name), _deviceId});
	}

	/**
	 * Get share point by its path on the NAS.
	 */
	public SharePoint getSharePointByPath(String _pathOnNas) {
		// A null path returns null without touching the database.
		return (_pathOnNas == null) ? null : querySharePointByPath(_pathOnNas);
	}

	private SharePoint querySharePointByPath(String _pathOnNas) {
		SharePoint existShare = null;
		if ((_pathOnNas != null)) {
			String statement = String.format("SELECT * FROM %s WHERE %s = ?", "SHAREPOINT", "pathOnNAS");
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(statement, new String[]{_pathOnNas});
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					existShare = new SharePoint(cursor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return existShare;
	}

	public String getSharePointNameOf(Component currentCpt) {
		// Returns null for a null component or one whose share point id is -1; otherwise the name
		// of the share with that id.
		String spName = null;
		if (currentCpt != null) {
			long spId = currentCpt.getSharePointID();
			if (-1 != spId) {
				SharePoint sp = getSharePointById(spId);
				spName = sp.getSharePointName();
			}
		}
		return spName;
	}

	/**
	 * Delete share points given device id.
	 */
	public int deleteSharePointsByDevice(final String _deviceId) {
		return database.delete("SHAREPOINT", String.format("%s = ?", "deviceID"), new String[]{_deviceId});
	}

	/**
	 * Delete a share point given row id.
	 */
	public int deleteSharePoint(long _rowId) {
		int affectedRow = 0;
		if (-1 != _rowId) {
			affectedRow = database.delete("SHAREPOINT", String.format("%s = ?", "_id"), new String[]{String.valueOf(_rowId)});
			if (affectedRow > 0) {
				// Orphan components are purged only when a share row was actually removed; an id
				// of -1 or a missing row deletes nothing and returns 0.
				deleteOrphanComponents();
			}
		}
		return affectedRow;
	}

	public void deleteStaleSharePoints(String nasId) {
		// Removes this device's shares still flagged 0, typically those not marked again after
		// resetSharePointUpdated ran.
		database.delete("SHAREPOINT", String.format("%s = ? AND %s = ?", "deviceID", "isUpdated"),
			new String[]{nasId, "0"});
	}

	/**
	 * Reset isUpdated field of sharepoint.
	 */
	public void resetSharePointUpdated(final String _nasId) {
		// Only rows flagged '1' change, and only for the bound device id; shares of other devices
		// keep their flags.
		String statement = String.format("UPDATE %s SET %s ='0' WHERE %s = '1' AND %s = ?",
			"SHAREPOINT", "isUpdated", "isUpdated",
			"deviceID");
		database.execSQL(statement, new Object[]{_nasId});
	}

	/**
	 * Add new entry of Nas.
	 */
	public long saveNas(Device _nas) {
		long rowId = -1;
		// NAS rows are keyed by deviceID, not _id; insert returns the new row id and update
		// returns the number of rows changed.
		if (getNasByDeviceId(_nas.getDeviceID()) == null) {
			rowId = database.insert("NAS", null, _nas.getValues());
		} else {
			rowId = database.update("NAS", _nas.getValues(), String.format("%s = ?", "deviceID"), new String[]{_nas.getDeviceID()});
		}
		return rowId;
	}

	/**
	 * Delete all Nas.
	 */
	public int deleteAllNas() {
		return database.delete("NAS", null, null);
	}

	/**
	 * Get Nas of a given device id.
	 */
	public Device getNasByDeviceId(String _nasDeviceId) {
		Device existNas = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ?", "NAS", "deviceID");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasDeviceId});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existNas = new Device(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existNas;
	}

	/**
	 * Get the device id of the Nas with the given XMPP account; empty if there is none.
	 */
	public String getDeviceIdByXmppAccount(String _xmppAccount) {
		String deviceId = "";
		String statement = String.format("SELECT * from %s WHERE %s = ?", "NAS", "xmppAccount");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_xmppAccount});
			// Every matching row overwrites deviceId, so with several NAS rows on the same account
			// the last row read wins; with none, the empty string is returned.
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				deviceId = new Device(cursor).getDeviceID();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return deviceId;
	}

	/**
	 * Get all nas devices.
	 */
	public ArrayList<Device> getAllNas() {
		ArrayList<Device> existNas = new ArrayList<Device>();
		String statement = String.format("SELECT * from %s", "NAS");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				existNas.add(new Device(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existNas;
	}

	/**
	 * Set if the share point of a specific nas is fetched or not.
	 */
	public void setSharePointFetched(final String _nasId, final boolean _isFetched) {
		// The 1 or 0 is formatted into the SQL text while the device id is bound, so only the flag
		// for that device changes.
		String statement = String.format("UPDATE %s SET %s = %s WHERE %s= ?", "NAS", "isSharePointFetched",
			(_isFetched == true) ? 1 : 0, "deviceID");
		database.execSQL(statement, new Object[]{_nasId});
	}

	/**
	 * Get Owner devices.
	 */
	public ArrayList<Device> getOwnerNas() {
		ArrayList<Device> ownerNasList = new ArrayList<Device>();
		// The owner flag is compared with the string "1", matching rows whose isOwner holds 1.
		String statement = String.format("SELECT * from %s WHERE %s = ?", "NAS", "isOwner");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{"1"});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				ownerNasList.add(new Device(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ownerNasList;
	}

	/**
	 * Reset the isUpdated field of all Nas.
	 */
	public void resetNasUpdated() {
		// Used with clearUpdatedFlags: rows must be marked 1 again between the two calls to avoid
		// deletion.
		String statement = String.format("UPDATE %s SET %s = 0 WHERE %s = 1", "NAS", "isUpdated", "isUpdated");
		database.execSQL(statement);
	}

	/**
	 * Reset the SharePointFetch field of all Nas.
	 */
	public void clearSharePointFetchedFlags() {
		String statement = String.format("UPDATE %s SET %s = 0 WHERE %s = 1",
			"NAS", "isSharePointFetched", "isSharePointFetched");
		database.execSQL(statement);
	}

	// Common functions
	private ArrayList<SharePoint> querySharePoints(String _nasId, boolean _newShareFirst) {
		ArrayList<SharePoint> queriedSharePoints = new ArrayList<SharePoint>();
		// The boolean picks the direction of the name sort only; isNewOne is always descending as
		// the tie-breaker.
		String statement = String.format("SELECT * from %s WHERE %s = ? ORDER by %s %s, %s DESC", "SHAREPOINT", "deviceID",
			"sharePointName", (_newShareFirst == true) ? "ASC" : "DESC", "isNewOne");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasId});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				queriedSharePoints.add(new SharePoint(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queriedSharePoints;
	}

	/**
	 * Update volume if exist, otherwise save new entry.
	 */
	public long saveVolume(DeviceCapacityItem _volumeInfo) {
		Device nas = getNasByDeviceId(_volumeInfo.getDeviceID());
		// Volumes are stored only for devices that already have a NAS row; otherwise -1 is
		// returned without writing.
		if (null == nas) {
			return -1L;
		}
		DeviceCapacityItem info = getVolume(_volumeInfo.getDeviceID(), _volumeInfo.getMountPoint());
		if (null == info) {
			return database.insert("VOLUME", null, _volumeInfo.getValues());
		}
		// Volumes are keyed by device plus mount point; the result is a count of rows changed here
		// but a new row id after an insert.
		return database.update("VOLUME", _volumeInfo.getValues(),
			String.format("%s = ? AND %s = ?", "deviceID", "mountPoint"),
			new String[]{_volumeInfo.getDeviceID(), _volumeInfo.getMountPoint()});
	}

	/**
	 * Get volume of given nas id and mount point.
	 */
	public DeviceCapacityItem getVolume(String _nasId, String _mountPoint) {
		DeviceCapacityItem volume = null;
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", "VOLUME", "deviceID", "mountPoint");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasId, _mountPoint});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				volume = new DeviceCapacityItem(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return volume;
	}

	/**
	 * Get all volumes of given device.
	 */
	public ArrayList<DeviceCapacityItem> getVolumesByDevice(String _nasId) {
		ArrayList<DeviceCapacityItem> volumes = new ArrayList<DeviceCapacityItem>();
		String statement = String.format("SELECT * from %s WHERE %s = ?", "VOLUME", "deviceID");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_nasId});
			while ((cursor.isLast() == false) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				volumes.add(new DeviceCapacityItem(cursor));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return volumes;
	}

	/**
	 * Purge orphan components, then delete the components of a given parent id.
	 */
	public int deleteComponentsByParent(String _parentId) {
		// Orphans are purged first on every call, even if no row has the given parentID.
		deleteOrphanComponents();
		return database.delete("COMPONENT", String.format("%s = ?", "parentID"), new String[]{_parentId});
	}

	/**
	 * Get the id of the favorite of a component for a user.
	 */
	public long findFavoriteId(final Component _dbComponent, String _userId) {
		long favoriteId = -1;

		if ((_dbComponent != null) && (_userId != null)) {
			String sharePointName = getSharePointNameOf(_dbComponent);
			// The result is -1 when either argument is null, 0 when findFavorite finds nothing
			// (getFavoriteId treats null as 0), otherwise the stored id.
			favoriteId = getFavoriteId(findFavorite(_dbComponent.getDeviceID(), _dbComponent.getPathOnNAS(), sharePointName, _userId));
		}
		return favoriteId;
	}

	/**
	 * Get a specific favorite given device id, folder path and user id.
	 */
	public Favorite findFavorite(String _deviceId, String _folderPath, String _sharePointName, String _userId) {
		Favorite existingFavorite = null;
		String statement;
		Cursor cursor = null;
		try {
			// Without a share name, a favorite must match path, device, a NULL share name and
			// user; with one, the path is ignored and device, share name and user decide.
			if (null == _sharePointName) {
				statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s IS NULL AND %s = ?", "FAVORITE",
					"pathOnNas", "deviceID", "sharePointName",
					"userID");
				cursor = database.rawQuery(statement, new String[]{_folderPath, _deviceId, _userId});
			} else {
				statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?", "FAVORITE",
					"deviceID", "sharePointName", "userID");
				cursor = database.rawQuery(statement, new String[]{_deviceId, _sharePointName, _userId});
			}

			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existingFavorite = new Favorite(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existingFavorite;
	}

	public long removeFavorite(final Component _dbComponent, String _userId) {
		long affectedRow = -1;
		if ((_dbComponent != null) && (_userId != null)) {
			String sharePointName = getSharePointNameOf(_dbComponent);
			// Returns -1 for null arguments, 0 when no matching favorite exists, since
			// deleteFavorite treats null as 0, otherwise the number of rows deleted.
			affectedRow = deleteFavorite(findFavorite(_dbComponent.getDeviceID(), _dbComponent.getPathOnNAS(), sharePointName, _userId));
		}
		return affectedRow;
	}

	public long findFavoriteIdByComponentName(String _compName) {
		int favoriteId = -1;
		// Matches on the name alone across every user and device; the first matching row's id is
		// returned, or -1 if none.
		String statement = String.format("SELECT * FROM %s WHERE %s = ?", "FAVORITE", "componentName");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_compName});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				favoriteId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
		}
		return favoriteId;
	}

	public Component findComponentByNameDeviceAndPath(final String _fileName, final String _deviceId, final String _folderPath) {
		Component existingComponent = null;
		// The folder path is compared for exact equality with the stored pathOnNAS.
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?", "COMPONENT",
			"componentName", "deviceID", "pathOnNAS");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{_fileName, _deviceId, _folderPath});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existingComponent = new Component(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existingComponent;
	}

	/**
	 * Get component, given path of documents in favorite, device id and webDAV path.
	 */
	public Component findComponentByFavorite(final Favorite _favorite) {
		Component existingComponent = null;
		String deviceId = _favorite.getDeviceID();
		String folderPath = _favorite.getPathOnNas();
		String webDAVPath = _favorite.getWebDAVPath();
		// All three of WebDAV path, NAS path and device must equal the favorite's values; only the
		// first match is returned.
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?", "COMPONENT",
			"webDAVPath", "pathOnNAS", "deviceID");

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, new String[]{webDAVPath, folderPath, deviceId});
			if (cursor.getCount() != 0) {
				cursor.moveToNext();
				existingComponent = new Component(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return existingComponent;
	}

	/**
	 * Stores a component's thumbnail bytes on its row.
	 */
	public int saveThumbnail(Component _component) {
		// Only the thumbnail column is written, so other columns of the row stay as they are; the
		// result is 0 when no row has the component's id.
		ContentValues values = new ContentValues();
		values.put("thumbnail", _component.getThumbnail());
		return database.update("COMPONENT", values, String.format("%s = ?", "_id"),
			new String[]{String.valueOf(_component.getId())});
	}

	/**
	 * Deletes one component row, e.g. a file the NAS no longer lists.
	 */
	public int deleteComponent(Component _component) {
		// Deletes only this row by id; rows that name it as their parent are not touched.
		return database.delete("COMPONENT", String.format("%s = ?", "_id"),
			new String[]{String.valueOf(_component.getId())});
	}
}

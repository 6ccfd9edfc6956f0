package unnamed;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * {@link ShareListLoader} is an {@link AsyncTaskLoader} that loads the shared item list asynchronously.
 */
public class ShareListLoader extends AsyncTaskLoader<List<ItemDetails>> {

  private final CloudAccountApi shareApi;
  private final LocalDatabase shareCache;
  private final UserSession preferences;
  /**
   * Set only when the server reports error code 201. It makes loadShares return null without
   * touching the cache.
   */
  private boolean loadFailed = false;
  /**
   * Seconds since the epoch, taken before each server request, kept when the request succeeds and
   * written out by saveLastSyncTime.
   */
  private long lastSyncTime = 0;

  /**
   * The last result, delivered again on start and cleared on reset.
   */
  private List<ItemDetails> cachedShares;

  /**
   * Construct function.
   *
   * @param context context.
   */
  public ShareListLoader(Context context) {
    super(context);
    shareApi = CloudAccountApi.getInstance(context);
    shareCache = LocalDatabase.getInstance(context);
    preferences = UserSession.getInstance(context);
  }

  /**
   * Copies fields from cache records to items. saveToCache uses the exact inverse mapping, so a
   * save and load round trip keeps every value in its slot.
   */
  private List<ItemDetails> toDisplayItems(ArrayList<InvitationRecord> shares) {
    List<ItemDetails> shareItems = new ArrayList<>();
    for (InvitationRecord share : shares) {
      ItemDetails item = new ItemDetails();
      item.setModifiedTime(share.getAcceptedTime());
      item.setCreatedTime(share.getAcceptedUser());
      item.setPath(share.getDeviceId());
      item.setName(share.getInvitationKey());
      item.setThumbnailUrl(share.getPermission());
      item.setMimeType(share.getSharePoint());
      shareItems.add(item);
    }
    return shareItems;
  }

  /**
   * Returns an empty list on any failure. Only error code 201 sets loadFailed. Other API, I/O and
   * JSON errors look like an empty server list, but leave the sync time where it was.
   */
  private List<ItemDetails> fetchFromServer() {
    ArrayList<ItemDetails> result = new ArrayList<>();
    long userId = getUserId();
    // Milliseconds are divided down to whole seconds, so 12345 ms becomes 12.
    long currentTime = new Date().getTime() / 1000L;
    // Kept at the stored time unless the fetch succeeds, so a failed fetch is asked for again.
    lastSyncTime = userId;
    try {
      result = shareApi.getInvitations(userId);
      lastSyncTime = Math.abs(currentTime);
    } catch (ApiException e) {
      e.printStackTrace();
      if (201 == e.getErrorCode()) {
        loadFailed = true;
      }
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  private List<ItemDetails> loadFromCache() {
    String userId = getSessionToken();
    ArrayList<InvitationRecord> shares = shareCache.getInvitationsByUser(userId);
    return toDisplayItems(shares);
  }

  private void saveToCache(List<ItemDetails> shares) {
    for (ItemDetails share : shares) {
      InvitationRecord save = new InvitationRecord();
      save.setAcceptedTime(share.getModifiedTime());
      save.setAcceptedUser(share.getCreatedTime());
      save.setDeviceId(share.getPath());
      save.setPermission(share.getThumbnailUrl());
      save.setSharePoint(share.getMimeType());
      save.setInvitationKey(share.getName());
      save.setUserId(getSessionToken());
      shareCache.saveInvitation(save);
    }
  }

  /**
   * The value sent to getInvitations is the stored updating time, which is the same value
   * saveLastSyncTime writes.
   */
  private long getUserId() {
    long userId = preferences.getSharedUserUpdatingTime();
    return userId;
  }

  private void saveLastSyncTime() {
    preferences.setSharedUserUpdatingTime(lastSyncTime);
  }

  /**
   * Returns null when no user info is stored. The nickname is the key under which invitations are
   * cached and read back.
   */
  private String getSessionToken() {
    UserInfo info = preferences.getUserInfo();
    return info == null ? null : info.getNickname();
  }

  /**
   * On code 201 this returns null and leaves the cache and sync time unchanged. Otherwise it saves
   * the fetched items, records the sync time and returns what the cache holds for the user.
   */
  public List<ItemDetails> loadShares() {
    // Cleared on every call so that a failure from an earlier load does not carry over.
    loadFailed = false;
    List<ItemDetails> shares = new ArrayList<>();
    List<ItemDetails> remoteShares = fetchFromServer();
    if (loadFailed) {
      return null;
    } else {
      saveToCache(remoteShares);
      saveLastSyncTime();
      shares.addAll(loadFromCache());
      return loadFromCache();
    }
  }

  @Override
  public void deliverResult(List<ItemDetails> shareItems) {
    // Results that arrive after a reset are dropped. While the loader is stopped, a result is kept
    // for the next start but not delivered.
    if (!isReset()) {
      List<ItemDetails> old = cachedShares;
      cachedShares = shareItems;

      if (isStarted()) {
        super.deliverResult(shareItems);
      }
    }
  }

  @Override
  public List<ItemDetails> loadInBackground() {
    return loadShares();
  }

  public void deliverCancel(List<ItemDetails> result) {
    super.onCanceled(result);
  }

  @Override
  public void onCanceled(List<ItemDetails> shareItems) {
    deliverCancel(shareItems);
  }

  @Override
  protected void onReset() {
    super.onReset();

    // Ensure the loader is stopped
    onStopLoading();

    // Release the loaded data
    if (cachedShares != null) {
      // Dropping the reference makes the next start trigger a fresh load.
      cachedShares = null;
    }
  }

  @Override
  protected void onStartLoading() {
    // Cached data is shown at once. A reload still follows if the content changed.
    if (cachedShares != null) {
      deliverResult(cachedShares);
    }

    if (takeContentChanged() || cachedShares == null) {
      // If the data has changed since the last time it was loaded
      // or is not currently available, start a load.
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    // Attempt to cancel the current load task if possible.
    super.onStopLoading();
    cancelLoad();
  }
}

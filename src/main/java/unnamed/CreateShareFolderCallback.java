/*
 * Handles the reply to the share subfolder request that createShareFolder sends. On success the
 * setup goes on with checkPhoneFolder, and any failure stops the upload through onError.
 */
package unnamed;

import org.apache.http.client.HttpResponseException;

class CreateShareFolderCallback implements RequestCallback {
  private final NasUploadManager manager;

  CreateShareFolderCallback(NasUploadManager manager) {
    this.manager = manager;
  }

  @Override
  public void onProgress(long id, long progress, long total) {

  }

  @Override
  public void onFailure(long id, Exception e) {
    if (e instanceof HttpResponseException) {
      int errorCode = ((HttpResponseException) e).getStatusCode();
      // An HTTP 405 is reported as -1. Every other status, and any exception that is not an
      // HttpResponseException, is reported as -3.
      if (405 == errorCode) {
        manager.onError(-1, e);
      } else {
        manager.onError(-3, e );
      }
    } else {
      manager.onError(-3,e);
    }
  }

  @Override
  public void onSuccess(long id, Object result) {
    manager.checkPhoneFolder();
  }
}

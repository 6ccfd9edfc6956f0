/*
 * Starts loading the current file's details by queuing a WebDAV list request for the component's
 * path on the activity's device, with FileInfoCallback receiving the outcome.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

public class FileInfoLoadRunnable
  implements Runnable
{
  final NASFileInfoActivity activity;
  
  public FileInfoLoadRunnable(NASFileInfoActivity paramNASFileInfoActivity)
  {
    this.activity = paramNASFileInfoActivity;
  }
  
  public void run()
  {
    try
    {
      WebDavLocation localWebDavLocation = new WebDavLocation(this.activity.deviceId, NASFileInfoActivity.getComponent(this.activity).getWebDAVPath());
      ListRequest localListRequest = new ListRequest(localWebDavLocation);
      NASFileInfoActivity.getMediaManager(this.activity).enqueue(localListRequest, new FileInfoCallback(this));
      return;
    }
    catch (Exception localException)
    {
      // A failure while building or queuing the request is only printed and is not reported to
      // FileInfoCallback.
      localException.printStackTrace();
    }
  }
}

/*
 * Chooses the preview for the current file by its type: images open the image viewer, PDFs open
 * the PDF preview, and text files load into the web view. Video and audio hide the three preview
 * views and show a placeholder whose bottom icon starts playback. Any other type hides the
 * previews and shows a generic file icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.R;

public class FilePreviewRunnable
  implements Runnable
{
  final NASFileInfoActivity activity;
  
  public FilePreviewRunnable(NASFileInfoActivity paramNASFileInfoActivity)
  {
    this.activity = paramNASFileInfoActivity;
  }
  
  public void run()
  {
    if (NASFileInfoActivity.getFileType(this.activity) == FileType.IMAGE)
    {
      NASFileInfoActivity.showImageViewer(this.activity);
    }
    else if ((NASFileInfoActivity.getFileType(this.activity) != FileType.VIDEO) && (NASFileInfoActivity.getFileType(this.activity) != FileType.AUDIO))
    {
      if (NASFileInfoActivity.getFileType(this.activity) == FileType.PDF)
      {
        NASFileInfoActivity.openPdfPreview(this.activity);
      }
      else if (NASFileInfoActivity.getFileType(this.activity) == FileType.TXT)
      {
        NASFileInfoActivity.loadWebText(this.activity);
      }
      else
      {
        // 8 is View.GONE and 0 is View.VISIBLE: all three preview views are hidden before the
        // generic layout is shown.
        NASFileInfoActivity.getImageView(this.activity).setVisibility(8);
        NASFileInfoActivity.getWebView(this.activity).setVisibility(8);
        NASFileInfoActivity.getPdfView(this.activity).setVisibility(8);
        NASFileInfoActivity.getOtherLayout(this.activity).setVisibility(0);
        NASFileInfoActivity.getIconImage(this.activity).setImageResource(R.drawable.ic_file_info_other);
      }
    }
    else
    {
      NASFileInfoActivity.getImageView(this.activity).setVisibility(8);
      NASFileInfoActivity.getWebView(this.activity).setVisibility(8);
      NASFileInfoActivity.getPdfView(this.activity).setVisibility(8);
      NASFileInfoActivity.getPlaceholderView(this.activity).setVisibility(0);
      // Only a video with a stored thumbnail gets that image as the bottom icon; audio, or a null
      // thumbnail, keeps whatever image the icon already has.
      byte[] arrayOfByte = NASFileInfoActivity.getComponent(this.activity).getThumbnail();
      if ((FileType.VIDEO == NASFileInfoActivity.getFileType(this.activity)) && (arrayOfByte != null))
      {
        Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
        NASFileInfoActivity.getBottomIcon(this.activity).setImageBitmap(localBitmap);
      }
      // The play listener is attached for both video and audio.
      NASFileInfoActivity.getBottomIcon(this.activity).setOnClickListener(new PlayMediaClickListener(this));
      // The generic layout is hidden here, the reverse of the other-type branch.
      NASFileInfoActivity.getOtherLayout(this.activity).setVisibility(8);
      NASFileInfoActivity.getIconImage(this.activity).setImageResource(R.drawable.ic_file_info_media);
    }
  }
}

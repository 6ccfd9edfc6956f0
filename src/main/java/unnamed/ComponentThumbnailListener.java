/*
 * Image-loader callback that caches a loaded thumbnail on its component. When loading finishes,
 * the bitmap is encoded as PNG bytes, stored on the component and handed to the adapter's
 * thumbnail loader to be saved. Start and failure do nothing and cancellation is only logged, so
 * on those paths the component's thumbnail stays as it was.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.telvetor.zdrive.db.model.Component;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ComponentThumbnailListener implements ImageLoadingListener {
        final ComponentAdapter adapter;
        final Component component;

        ComponentThumbnailListener(ComponentAdapter adapter, Component component) {
            this.adapter = adapter;
            this.component = component;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

            final byte[] thumbnail = stream.toByteArray();

            component.setThumbnail(thumbnail);

            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs after setThumbnail so the component being saved already carries the new bytes.
            adapter.thumbLoader.saveThumbnail(component);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            Log.d(ComponentAdapter.TAG, "onLoadingCancelled");
        }
    }

/*
 * Image-loading listener that, once a component's image has loaded, encodes the bitmap as PNG
 * bytes, stores them as that component's thumbnail and saves the component through the adapter's
 * local database; start and failure are ignored, and cancellation is only logged.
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

/**
 * Stores the loaded image of a component as a PNG thumbnail.
 */
class ComponentImageListener implements ImageLoadingListener {
    /**
     * Instantiates a new component image listener.
     *
     */
    ComponentImageListener(
            DownloadListAdapter adapter,
            Component component
    ) {
        this.adapter = adapter;
        this.component = component;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Dont care
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap is written to an in-memory buffer at quality 100, and the whole buffer
        // becomes the thumbnail byte array.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        component.setThumbnail(byteArray);

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The save comes after setThumbnail so the new bytes are persisted; a failed close only
        // prints its stack trace and does not prevent the save.
        adapter.localDatabase.saveComponent(component);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.d("DownloadListAdapter", "onLoadingCancelled");
    }


    /** The component. */
    final Component component;

    /** The adapter. */
    final DownloadListAdapter adapter;
}

/*
 * Lets Glide load storage references as streams. For each request the loader hands out a new
 * fetcher, which blocks on the storage download, returns its stream, and closes that stream when
 * Glide calls cleanup.
 */
package com.galrora.watchface.flowers.anim;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets Glide load a StorageReference: the fetcher streams the stored file.
 */
public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(StorageReference model, int width, int height) {
        // The requested width and height are not used; the whole stored file is streamed.
        return new FirebaseStorageFetcher(model);
    }

    private static class FirebaseStorageFetcher implements DataFetcher<InputStream> {

        private StorageReference mRef;
        /**
         * Kept after loadData so cleanup can close the same stream.
         */
        private InputStream mInputStream;

        FirebaseStorageFetcher(StorageReference ref) {
            mRef = ref;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // Glide calls this on its own thread, so it can wait for the download.
            mInputStream = Tasks.await(mRef.getStream()).getStream();
            return mInputStream;
        }

        @Override
        public void cleanup() {
            // Null when loadData never ran or threw before the stream was assigned.
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String getId() {
            // Glide keys its cache on this id, so two references with the same storage path share
            // cached results.
            return mRef.getPath();
        }

        @Override
        public void cancel() {
        }
    }
}

/*
 * Shows a grid of square photo thumbnails, one for each entry of a string-array resource, with
 * each photo stored as an asset file. Tapping a thumbnail opens a detail screen at that position.
 * A long press opens a context menu that can set the photo as wallpaper or share it. Setting the
 * wallpaper first gets storage permission, keeping the chosen position in pendingItemId across the
 * request. It then copies the asset into the public Pictures folder and offers it through a
 * chooser, falling back to a direct WallpaperManager write. The wallpaperPending flag links that
 * direct write to WallpaperChangeReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package brasano.matte.eyeshadow.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery80776 extends AndromoActivity {

    /**
     * Static, so every instance shares it; in the shown code it is used only by isParentReachable.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * AUTO_FIT marks "not yet loaded"; onCreate swaps it for the stored preference.
     */
    int preferredColumns = GridView.AUTO_FIT;
    private int savedIndex = -1;
    /**
     * Set to 2 before a permission request so the dialog path asks with the same code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    /**
     * Holds the adapter position of the photo while the asynchronous permission request runs, so
     * the result handler knows which photo to use.
     */
    private int pendingItemId;
    /**
     * Worked out once, when the activity is constructed; it gates both the wallpaper menu entry
     * and every path into setAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

    private boolean canShare = true;

    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails; while it
     * is true, a wallpaper-changed broadcast shows the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while the
     * activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both are derived from the display size in onCreate; thumbnailSize sets each cell's width and
     * height.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with columnCount columns and spacing; 0 or any other value selects a
     * single-column list.
     */
    private int layoutType = 1;

    private Uri copyAssetToGallery(int itemId, boolean generateWallpaperName) {

        String baseName = "";
        String fileType = "";
        String imagePath = "";

        Uri uri = null;

        imagePath = getAssetPath(itemId);

        if (imagePath == "") return null;

        Uri assetUri = Uri.parse(imagePath);

        if (assetUri == null) return null;

        String fileName = assetUri.getLastPathSegment();
        // Keeps everything from the last dot on, so "rose.jpg" gives ".jpg"; asset names are
        // expected to carry an extension.
        fileType = fileName.substring(fileName.lastIndexOf("."));

        if (generateWallpaperName) {
            baseName = "wallpaper";
            if (fileName == null || "".equals(fileName)) {
                fileType = ".jpg";
            } else {
                baseName = "wallpaper";
                fileType = fileName.substring(fileName.lastIndexOf("."));
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                baseName = "image";
                fileType = ".jpg";
            } else {
                baseName = fileName;
            }
        }

        File galleryDir;
        // FROYO and later ask the platform for the Pictures directory; older builds put the same
        // path together by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            galleryDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    ),
                    File.separator + "Matte Eyeshadow");

        } else {
            final String storagePath = Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures"
                    + File.separator + "Matte Eyeshadow";
            galleryDir = new File(storagePath);
        }
        File created = null;
        // Creates the folder, with any missing parents, on the first save.
        if (!galleryDir.exists()) {
            galleryDir.mkdirs();
        }

        String temp = galleryDir.getAbsolutePath();
        if (temp != null) {
            temp = uniqueFileUri(temp, baseName, fileType);
            uri = Uri.parse(temp);

            if (uri != null) {
                created = new File(uri.getPath());
            }
        }
        if (null != created) {
            try {
                copyStream(getResources().getAssets().openFd(imagePath), created);
                // The scan request is an asynchronous broadcast, so the file may not be in
                // MediaStore yet when setAsWallpaper queries for it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {

                e.printStackTrace();
                // A failed copy returns null, which setAsWallpaper reports as a failure to set the
                // wallpaper.
                return null;
            }
        }
        return uri;
    }

    /**
     * Maps an adapter position to an asset path by indexing the photo_files array, so itemId must
     * be a valid index into it. Returns "" when the entry is empty, and callers treat that as "no
     * photo".
     */
    private String getAssetPath(int itemId) {
        int photoFilesArrayId = R.array.Gallery80776_photo_files;

        Resources res = getResources();
        String photoFile = "";
        String[] photoNames = res.getStringArray(photoFilesArrayId);
        // An empty string read from resources is not the "" literal, so it is compared by value.
        if (!"".equals(photoNames[itemId])) {
            photoFile = "Gallery80776/gallery_569100_182190_80776/" + photoNames[itemId];
        }
        return photoFile;
    }

    // Appends a counter to the name until no file with that name exists in the folder
    private static String uniqueFileUri(final String folderPath, final String baseName,
                                        final String fileType) {
        // For base "wallpaper" and ".jpg": if wallpaper.jpg exists it tries wallpaper1.jpg, then
        // wallpaper2.jpg, and so on, stopping at the first free name.
        String fileName = baseName + fileType;
        File dst = new File(folderPath, fileName);

        int i = 0;
        while (dst.exists()) {
            fileName = baseName + (++i) + fileType;
            dst = new File(folderPath, fileName);
        }
        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * Copies the asset into dst in 8 KiB chunks. Errors are logged and rethrown so the caller can
     * fail, and the finally block closes whichever streams were opened.
     */
    private static void copyStream(AssetFileDescriptor inAsset, File dst)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte buffer[] = new byte[8 * 1024];
            in = new BufferedInputStream(inAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int nRead = 0;
            // read returns -1 at end of data; only nRead bytes are written because the last chunk
            // is usually partial.
            while ((nRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, nRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into the gallery, then offers it through an ATTACH_DATA chooser using a
     * MediaStore content Uri. When no activity handles the chooser, it falls back to the
     * wallpaper picker, or else writes the asset straight to the WallpaperManager.
     * wallpaperPending is set before a direct set so that WallpaperChangeReceiver can confirm
     * success.
     */
    private void setAsWallpaper(int itemId) {
        if (!canSetWallpaper) return;
        // GINGERBREAD and later, or a device that the helper reports as supporting ATTACH_DATA,
        // use the chooser route; any other device writes the wallpaper directly in the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData(this)) {
            if (!canSetWallpaper) return;

            String path = getAssetPath(itemId);
            if (path == "") return;

            // A null result means the photo could not be copied.
            Uri uri = copyAssetToGallery(itemId, canSetWallpaper);
            if (uri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }

            File photoFile = new File(uri.getPath());

            String photoFileAbsPath = photoFile.getAbsolutePath();
            // Looks up the MediaStore row whose DATA column equals the copy's absolute path, to
            // get the id needed for a content Uri.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{photoFileAbsPath}, null
            );

            Uri contentUri = null;
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The row id is appended to the external images Uri, giving the content Uri of
                // that single image.
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                // When the asynchronous scan has not indexed the file yet, a row holding just its
                // path is inserted, and the Uri returned by the insert is used instead.
                if (photoFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, photoFileAbsPath);
                    contentUri =
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            if (contentUri != null) {
                // ATTACH_DATA with an image type lets any installed app that accepts images, such
                // as a wallpaper setter, receive the photo.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.isWallpaperPickerAvailable(this)) {
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        try {
                            if (path == "") return;
                            try {
                                // Set before setStream so the wallpaper-changed broadcast that
                                // follows finds it true.
                                wallpaperPending = true;
                                InputStream in = getResources().getAssets().open(path);
                                try {
                                    WallpaperManager.getInstance(Gallery80776.this).setStream(in);
                                } finally {
                                    // Closing in finally releases the asset stream even when
                                    // setStream throws.
                                    in.close();
                                }

                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(Gallery80776.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException npe) {

                        }
                    }
                }
            }
        } else {
            if (!canSetWallpaper) return;
            String path = getAssetPath(itemId);
            if (path == "") return;
            try {
                // Same direct write as the fallback above: the flag is raised first and lowered
                // again with a toast if the asset cannot be read.
                wallpaperPending = true;
                InputStream in = getResources().getAssets().open(path);
                try {
                    WallpaperManager.getInstance(Gallery80776.this).setStream(in);
                } finally {
                    in.close();
                }

            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared helper, passing the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean rv = false;
        final int itemId = item.getItemId();
        // NO_POSITION (-1) is what getAdapterPosition returns when the holder was not bound to an
        // item as the menu was built.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Both values are stored before any request so that
                        // onRequestPermissionsResult can resume with the same photo.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // The explanation dialog appears only when the system reports that a
                            // rationale should be shown; OK then makes the request, and Cancel
                            // drops it.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener onClickListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery80776.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                            } else {
                                // Uses the literal 2, which equals permissionRequestCode and the
                                // case handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set at once
                            // without a request.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    rv = true;
                    break;
                case 2:
                    rv = true;
                    break;
                case 3:
                    Intent chooser = null;
                    if (canShare) {
                        Intent shareIntent = createShareChooser(itemId);
                        if (shareIntent != null) chooser = shareIntent;
                    }
                    // The chooser stays null when sharing is off or the photo entry is empty, and
                    // then nothing is started.
                    if (chooser != null) startActivity(chooser);
                    rv = true;
                    break;
                default:
                    rv = super.onContextItemSelected(item);
            }
        } else {
            rv = super.onContextItemSelected(item);
        }
        return rv;
    }

    /**
     * Builds an ACTION_SEND chooser for a JPEG whose stream is a content Uri made from the app's
     * FileAssetProvider authority followed by the asset path. Returns null when sharing is off or
     * the photo entry is empty.
     */
    private Intent createShareChooser(int itemId) {
        if (canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            boolean validFile = false;
            String path = getAssetPath(itemId);
            if (path != "") {
                validFile = true;
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider/" + path));
            }
            if (validFile) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the layout is built and paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperChangeFilter);

        // AUTO_FIT means the columns have not been set yet, so the stored setting is loaded.
        if (preferredColumns == GridView.AUTO_FIT) {
            preferredColumns = GalleryPrefs.getPreferredColumns(this);
        }

        setToolbarTitle(R.string.Gallery80776_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {
            // Picks a cell of about a third of the shorter side, then rounds the column count up
            // and divides the width evenly. For 1080x1920: min(360, 640) = 360, 1080/360 = 3, so 3
            // columns of 360. For 1000x1920: 1000/333 = 3 is below 3.003, so 4 columns of 250.
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            thumbnailSize = Math.min(disp.getWidth() / 3, disp.getHeight() / 3);
            columnCount = disp.getWidth() / thumbnailSize;
            if (columnCount < (double) disp.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = disp.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // Grid and list use the same adapter; only the layout manager differs.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this);
            // Spacing is added only to the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // Places the ad banner into the contentAdLayout view of the inflated layout.
        AdBanner.show(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Matches the registration in onCreate; a receiver left registered would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Code 2 resumes the wallpaper flow for pendingItemId; an empty grantResults, as when the
     * request is cancelled, or a denial leaves it unset.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * The layout must provide the recycler and contentAdLayout views looked up in onCreate; a
     * missing recycler just leaves the grid unbuilt.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    // Adapter Class
    public final class ThumbnailAdapter extends RecyclerView.Adapter {

        int filesArrayId = R.array.Gallery80776_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initializers run when the adapter is constructed, reading the outer activity's
         * resources.
         */
        String[] fileNames = resources.getStringArray(filesArrayId);
        private final LayoutInflater inflater;
        private Context context;
        private BitmapCache bitmapCache = null;


        public ThumbnailAdapter(final Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            bitmapCache = BitmapCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }


        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

            if (holder == null || holder.thumbnail == null) return;

            // The path is kept as the view's tag while the image may still be loading; on a cache
            // hit the drawable is set at once and the tag cleared.
            final String assetPath = "Gallery80776/gallery_569100_182190_80776/" + fileNames[position];
            final ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(holder.thumbnail, assetPath);
            holder.thumbnail.setTag(assetPath);

            // A null result leaves the view untouched here.
            BitmapDrawable resultImageDrawable = bitmapCache.get(assetPath, thumbnailLoadTask);
            if (resultImageDrawable != null) {
                holder.thumbnail.setImageDrawable(resultImageDrawable);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Each holder handles taps on its cell and, only when wallpaper or sharing is enabled,
         * builds the long-press menu.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(final View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (null != thumbnail) {
                    // Makes every cell square, using the size worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View v) {
                int adapterPosition = getAdapterPosition();

                try {
                    // The detail screen is looked up by name; if the class cannot be found, the
                    // tap does nothing.
                    Class<?> detailClass = Class.forName("brasano.matte.eyeshadow.app.Gallery80776_Content");

                    Intent detailIntent = new Intent(Gallery80776.this, detailClass);
                    // CLEAR_TOP brings back an existing detail activity in the task and closes
                    // anything above it, rather than stacking a new copy.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("index_position", adapterPosition);

                    ActivityNavigator.launch(Gallery80776.this, detailIntent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(
                    final ContextMenu contextMenu,
                    final View view,
                    final ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the item id, and group ids 1 and 3 match the cases in
                // onContextItemSelected.
                int itemId = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only a change that follows a direct write made here shows the toast; the flag is
            // then cleared so later wallpaper changes stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

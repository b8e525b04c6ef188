package brasano.matte.eyeshadow.app;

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

public class Gallery80775 extends AndromoActivity {

    // Parent activity checker object.
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    // View references
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;
    int preferredColumns = GridView.AUTO_FIT;

    // global Variables
    private int lastSelectedIndex = -1;
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    int pendingRequestCode;
    private int pendingItemId;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * @param index The index of the asset in the list of photo files.
     * @return The public Uri for the exported photo, or null if it
     *         could not be exported to a public location.
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        Uri resultUri = null;

        String assetPath = getAssetPath(index);

        // The identity comparison with "" is true whenever getAssetPath returns anything; for a
        // blank array entry it returns the "" literal, and the export is skipped only because both
        // literals are interned to the same string.
        if (assetPath != "") {
            /**
             * Generate a filename where the image can be saved.
             */
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String sourceFilename = sourceUri.getLastPathSegment();
                // Throws StringIndexOutOfBoundsException if the file name has no dot, since
                // lastIndexOf returns -1; this runs before the null and empty name checks below,
                // so those fallbacks never see such a name.
                String extString = sourceFilename.substring(sourceFilename.lastIndexOf("."));
                String nameString;

                if(isWallpaper) {
                    // Wallpaper exports always use the root name "wallpaper" and keep the source
                    // extension, so repeated exports become wallpaper.jpg, wallpaper1.jpg,
                    // wallpaper2.jpg and so on.
                    if (sourceFilename != null && !"".equals(sourceFilename)) {
                        nameString = "wallpaper";
                        extString = sourceFilename.substring(sourceFilename.lastIndexOf("."));
                    }
                    else {
                        nameString = "wallpaper";
                        extString = ".jpg";
                    }
                }
                else {
                    if (sourceFilename != null && !"".equals(sourceFilename)) {
                        // The full source name, extension included, becomes the root, so "a.jpg"
                        // is saved as "a.jpg.jpg", then "a.jpg1.jpg" when that file already
                        // exists.
                        nameString = sourceFilename;
                    }
                    else {
                        nameString = "image";
                        extString = ".jpg";
                    }
                }

                /**
                 * Get the appropriate directory for saving images.
                 */
                File saveDir;
                // On API 8 and later the public Pictures directory is used; older releases fall
                // back to building the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Matte Eyeshadow");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Matte Eyeshadow");
                }
                if (!saveDir.exists()) {
                    // The result of mkdirs is not checked; if the directory cannot be created, the
                    // later copy fails with an IOException, which is caught and logged, and null
                    // is returned.
                    saveDir.mkdirs();
                }

                String saveFileName;
                String saveDirPath = saveDir.getAbsolutePath();
                if (saveDirPath != null) {
                    saveFileName = uniqueFileUri(saveDirPath, nameString, extString);
                } else
                    saveFileName = null;

                File saveFile = null;
                if (saveFileName != null) {
                    // The URI is set before the copy and cleared again if the copy throws, so the
                    // caller never gets the URI of a missing or partial file.
                    resultUri = Uri.parse(saveFileName);
                    if (resultUri != null) {
                        saveFile = new File(resultUri.getPath());
                    }
                }

                /**
                 * Copy the asset to the file that we will export.
                 */
                if (saveFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAsset(afd, saveFile);
                        // Asks the media scanner to index the new file so it shows up in galleries
                        // and in the MediaStore query done in setAsWallpaper.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        resultUri = null;
                    }
                }
            }
        }

        return resultUri;
    }

    /**
     * Maps a grid index to its path under the assets directory; the index must be within the photo
     * files array or this throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        Resources res = getResources();
        String[] assetsPhotoFileStrings = res.getStringArray(R.array.Gallery80775_photo_files);

        // Get the path of the asset.
        if (!"".equals(assetsPhotoFileStrings[index])) {
            // Example: entry "p1.jpg" yields "Gallery80775/gallery_569100_182190_80775/p1.jpg",
            // the same prefix the thumbnail loader uses.
            return "Gallery80775" + "/" + "gallery_569100_182190_80775" +  "/" + assetsPhotoFileStrings[index];
        }

        return "";
    }

    /**
     * Generate a unique filename for saving the photo.
     *
     * @param dir               The directory in which the file will be saved.
     * @param rootNameWithoutExt The root part of the filename, without the extension. For example,
     *                          "34598475" would produce "34598475.jpg", "345984751.jpg", etc.
     * @param ext               The extension part of the filename, including the dot, such as
     *                          ".jpg" or ".png".
     * @return A file:// URI string for an unused file in the directory.
     */
    private static String uniqueFileUri(String dir, String rootNameWithoutExt, String ext) {
        // Probes the names root+ext, root1+ext, root2+ext and so on until one does not exist.
        // Another writer can claim the name between this check and the copy, because nothing
        // reserves it.
        String fn = rootNameWithoutExt + ext;

        int i = 0;
        File f = new File(dir, fn);
        while (f.exists()) {
            i++;
            fn = rootNameWithoutExt + i + ext;
            f = new File(dir, fn);
        }

        return "file://" + dir + File.separator + fn;
    }

    /**
     * Copy the asset described by the file descriptor to the given file.
     *
     * @param fd        A file descriptor of the asset to copy.
     * @param targetFile The destination file.
     * @throws IOException if the method fails to copy the file.
     */
    private static void copyAsset(AssetFileDescriptor fd, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KB chunks; read returning -1 marks the end of the asset stream.
            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // The exception is logged and rethrown so exportPhoto still sees the failure.
            throw ex;
        } finally {
            try {
                // If in.close() throws, out is never closed and the close exception replaces any
                // earlier one.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Use the specified photo file as the wallpaper.
     *
     * @param index The index of the photo file in the given content item's list of photo files.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index) {
        // Set the requested photo as the wallpaper.
        if(wallpaperSupported) {
            // Taken on API 9 and later, or when an app takes ATTACH_DATA for images: the
            // photo is handed to an external "set as" chooser. Otherwise the else branch writes
            // the asset straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.supportsAttachData(this)) {
                if (wallpaperSupported) {
                    String assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // Export the photo to a public location and get a reference to
                        // the exported file.
                        Uri contentUri = exportPhoto(index, wallpaperSupported);
                        // exportPhoto returns null when the photo could not be copied.
                        if (contentUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File photoFile = new File(contentUri.getPath());

                        // Get a media scanner content URI for the exported photo file.
                        String photoFilePath = photoFile.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{photoFilePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // getColumnIndex returns -1 if the column is missing; only _ID is
                            // projected, so it is present here.
                            int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
                        } else if (photoFile.exists()) {
                            // The file wasn't in the media store. Add it.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, photoFilePath);
                            // The file exists but is not indexed yet, for example when the scan
                            // broadcast has not finished, so it is inserted directly to get a
                            // content URI.
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            contentUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                            i.setDataAndType(contentUri, "image/*");
                            i.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                            // A NEW_TASK flag lets the chooser start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException ex) {
                                // Used only when no activity handles ATTACH_DATA: first the system
                                // wallpaper picker, then setting the raw asset stream directly.
                                if (WallpaperHelper.isWallpaperPickerAvailable(this)) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                }
                                else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // The flag is set before setStream so the
                                                // WALLPAPER_CHANGED broadcast triggered by this call
                                                // shows the success toast. It is cleared on failure
                                                // so a later unrelated change gives no toast.
                                                wallpaperPending = true;
                                                InputStream ims = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(ims);
                                                } finally {
                                                    ims.close();
                                                }
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                    } catch (IOException ex2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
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

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        // Allow normal activity processing of the context menu item if it wasn't one of our options.
        final int index = item.getItemId();
        // An item ID of -1 means the item was not added by onCreateContextMenu, whose IDs are
        // adapter positions; such items go to the default handling.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group IDs match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is never
        // added, so it is consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                // Set selected photo as a wallpaper.
                if (wallpaperSupported) {
                    // The request code and item are stored in fields because the permission result
                    // arrives later in onRequestPermissionsResult, which needs both to resume.
                    pendingRequestCode = 2;
                    pendingItemId = index;

                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Uses the stored code, which equals the literal 2
                                            // below and the case handled in
                                            // onRequestPermissionsResult; these must stay in step.
                                            ActivityCompat.requestPermissions(Gallery80775.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog permissionAlert = new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                            permissionAlert.show();
                        } else {
                            // Request code 2 must match case 2 in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // Share selected photo.
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String assetPath = getAssetPath(index);
                        if (assetPath != "") {
                            // The stream URI points at the app's asset content provider with the
                            // asset path appended, so the receiving app reads the image without a
                            // file being exported first.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider" +
                                    "/" + assetPath));

                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the pair must stay matched or
        // unregisterReceiver throws IllegalArgumentException.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (preferredColumns == GridView.AUTO_FIT) {
            // Get the user's column setting.
            preferredColumns = GalleryPrefs.getPreferredColumns(this);
        }

        // Set the activity title of this activity.
        setToolbarTitle(R.string.Gallery80775_activity_title);

        // Create the recycler view.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Set up the linear/grid layout of the recycler view
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, then fits whole columns. Example:
            // width 1080 and height 1920 give 360, then 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple, then shrinks the
            // cells so they fill the width exactly. Example: width 1000 gives 333, then 3.003
            // rounds up to 4 columns of 250.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount = columnCount+1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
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

            adapter = new PhotoGridAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout, matching layoutType 1.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBanner.show(this, layout);
    }

    /**
     * Create an option menu for this activity. Called only the first time options
     * are needed, gets passed a menu object that is empty. Any menu items that are
     * added in this method will be persisted until onDestroy() is called, only the
     * visibility can be modified afterwards. Returns true, menu will be visible else false.
     *
     * @param menu
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create options menu
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when the current activity is being destroyed. Allows the activity
     * to recover resources. {@link #isFinishing()}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when a menu item is clicked. May perform processing specific to the current activity.
     * Returns true if processed else false.
     *
     * @param item
     * @return true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Allow normal activity processing of the menu item
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the activity is going into the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called when the user accepts or denies a permission request for access to a
     * protected feature that your activity needs.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If the request is accepted, set the pending photo as the wallpaper
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Called when the activity starts interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when the activity is becoming visible to the user, it is actually called
     * before onResume() and after onRestart() are called. Once this method returns,
     * the system calls the activity's onResume().
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible to the user. This occurs as the system
     * stops the activity, or an existing activity is brought in front of previous.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Set the content view for this activity.
     * The activity subclass must do this at some point in its onCreate() method.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnails from the index file list, which is a different array from the photo files
     * used for export and sharing; the two arrays are expected to line up by position.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context = null;
        private BitmapCache imageLoader = null;
        int arrayResId = R.array.Gallery80775_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(arrayResId);

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = BitmapCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;

            // Load a thumbnail image
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Use the cached bitmap if available; otherwise the task loads it.
                String thumbPrefix = "Gallery80775/gallery_569100_182190_80775/";
                String thumbFileName = photoFiles[position];
                String thumbPath = thumbPrefix + thumbFileName;
                ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, thumbPath);
                // The path tag lets the load task check that a recycled view still wants this
                // image. It is cleared once a cached bitmap is set directly.
                viewHolder.thumbnail.setTag(thumbPath);
                // Returns the cached drawable if present; otherwise the given task fills the view
                // later.
                BitmapDrawable value = imageLoader.get(thumbPath, task);
                if (value != null) {
                    viewHolder.thumbnail.setImageDrawable(value);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(v);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                // Register for context menus only if the device supports setting
                // desktop wallpaper, or if sharing is enabled.
                if (wallpaperSupported || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The square size comes from the column math in onCreate, so views must be
                    // created after that runs.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // getAdapterPosition can be NO_POSITION (-1) during layout changes. That value is
                // passed to the detail screen as is, and in the context menu it becomes the -1
                // item ID that onContextItemSelected ignores.
                int index = getAdapterPosition();
                // Show a detailed view with the selected photo
                Class<?> detailActivityClass;
                try {
                    detailActivityClass = Class.forName("brasano.matte.eyeshadow.app.Gallery80775_Content");
                    Intent intent = new Intent(Gallery80775.this, detailActivityClass);
                    // CLEAR_TOP reuses an existing detail activity in the back stack instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", index);
                    ActivityNavigator.launch(Gallery80775.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    // The item ID carries the adapter position so onContextItemSelected knows
                    // which photo was chosen.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Shows a toast only for changes this activity started; changes from elsewhere do
            // nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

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
import android.provider.MediaStore.Images.Media;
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

/**
 * PhotoIndex – Wallpaper/Preview Index Activity
 * <p/>
 * This activity displays a grid of thumbnails allowing the user to click one to view it
 * in the paged photo viewer.
 * <p/>
 * It also enables long clicks on the previews to allow setting any image directly as the
 * wallpaper.
 */
public class Gallery80779 extends AndromoActivity {
    /**
     * Request Feature Fields
     * These fields are used to control whether certain features are enabled.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Navigation helper used to check whether the parent activity is reachable.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /** Request code used when asking for the storage permission from the rationale dialog */
    int pendingRequestCode;
    /** Set Wallpaper State Fields -- Used to indicate that this activity attempted to set the wallpaper */
    private boolean wallpaperPending = false;
    /** WallpaperChangeReceiver shows a confirmation once a wallpaper set by this activity has changed */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /** Layout Update Fields */
    int preferredColumns = GridView.AUTO_FIT;
    // 0 = list, 1 = grid
    private int layoutType = 1;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int pendingItemPosition;
    private int savedIndex = -1;

    /**
     * Copy given assets file to the pictures folder.
     */
    private Uri copyToPictures(int itemPosition, boolean isWallpaper) {
        String filePath = getAssetPath(itemPosition);
        Uri assetUri = null;

        if (filePath != "") {
            Uri uri = Uri.parse(filePath);
            if (uri != null) {
                // Initialize File, Extension, Internal Directory String and Directory File Object
                File file = null;
                String uriFilename = uri.getLastPathSegment();
                // Throws if the last path segment has no dot, because lastIndexOf returns -1 and
                // substring(-1) is out of range. Every entry in the photo file array must
                // therefore carry an extension.
                String ext = uriFilename.substring(uriFilename.lastIndexOf("."));
                String saveFilename = uriFilename;

                // When saving the image for a wallpaper, use the wallpaper file name and keep the extension
                if (isWallpaper) {
                    // The null and empty checks run after uriFilename was already dereferenced on
                    // the line that computes ext, so they only take effect when that line did not
                    // throw.
                    if ((saveFilename == null) || ("".equals(saveFilename))) {
                        saveFilename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        // In wallpaper mode only the extension survives and the base name becomes
                        // "wallpaper". With buildUniqueFileUri, repeated saves yield
                        // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on.
                        ext = saveFilename.substring(saveFilename.lastIndexOf("."));
                        saveFilename = "wallpaper";
                    }
                } else {
                    if ((saveFilename == null) || ("".equals(saveFilename))) {
                        saveFilename = "image";
                        ext = ".jpg";
                    }
                }

                File directory;

                // If on >= Android SDK 2.2 (API 8), use getExternalStoragePublicDirectory. Otherwise, use a fixed path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ),
                            File.separator + "Matte Eyeshadow"
                    );
                } else {
                    directory = new File(
                            Environment.getExternalStorageDirectory() +
                                    File.separator +
                                    "Pictures" +
                                    File.separator +
                                    "Matte Eyeshadow");
                }

                // If the output directory doesn't exist, create it
                if (!directory.exists()) {
                    directory.mkdirs();
                }


                // Get the absolute path for the new file
                String directoryPath = directory.getAbsolutePath();
                String fileUrl = null;

                // If it's a valid String to store as the file name, create a path, ensuring it isn't duplicated
                if (directoryPath != null) {
                    fileUrl = buildUniqueFileUri(directoryPath, saveFilename, ext);
                }
                // When no file URI could be built, the method returns null. Callers that
                // dereference the result must be able to cope with that.
                if (fileUrl != null) {
                    uri = Uri.parse(fileUrl);
                    assetUri = uri;
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset makes it throw, and that IOException is logged here
                        // and null is returned.
                        copyAssetToFile(this.getResources().getAssets().openFd(filePath), file);
                        // Media scan update:
                        final Intent scanImage = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

                        sendBroadcast(scanImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        assetUri = null;
                    }
                }
            }
        }
        // Null if the copy failed, so it never points to a missing or partial file.
        return assetUri;
    }

    /**
     * Get the file Uri of the asset (if any) associated with the given position in the linear
     * array defined for photos.
     *
     * @param itemPosition Position in the array to determine what file is associated with the
     *                     specified thumbnail.
     */
    private String getAssetPath(int itemPosition) {
        String assetPath = "";
        String[] assetFiles;
        Resources res = this.getResources();
        // Indexing follows the order of R.array.Gallery80779_photo_files. The adapter's positions
        // come from a separate array, Gallery80779_photo_index_files, so both arrays must list the
        // images in the same order and have the same length.
        assetFiles = res.getStringArray(R.array.Gallery80779_photo_files);
        // A string read from resources is not the interned "" instance, so an empty entry is found
        // by value. The result is the "" literal then, which callers test with != "".
        if (!"".equals(assetFiles[itemPosition])) {
            assetPath = "Gallery80779/gallery_569100_182190_80779/" + assetFiles[itemPosition];
        }
        return assetPath;
    }

    /**
     * Create a unique filename for the given data in the given directory.
     *
     * @param directory String designating the directory that the unique file name is to be
     *                  generated for.
     * @param filename  The base filename that the unique file name should be generated from.
     * @param ext       The extension to be used for the generated unique file name.
     */
    private static String buildUniqueFileUri(String directory, String filename, String ext) {
        String fullFileName = filename + ext;
        File uniqueFile = new File(directory, fullFileName);
        int fileNameSuffix = 0;
        // Counts upward from 1 until a free name is found, producing name1.ext, name2.ext and so
        // on. There is no upper bound, and the check and the later create are not atomic.
        while (uniqueFile.exists()) {
            fileNameSuffix++;
            fullFileName = filename + fileNameSuffix + ext;
            uniqueFile = new File(directory, fullFileName);
        }
        // The path is built by string concatenation rather than File.toURI(), so spaces such as
        // those in "Matte Eyeshadow" stay unescaped in the URI string.
        return "file://" + directory + File.separator + fullFileName;
    }

    /**
     * Copies file from assets to the external storage location.
     *
     * @param inputFile Source file to be copied (presumed to be located in the project assets)
     * @param outFile   Destination file where the copied asset will be written.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFile, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(inputFile.createInputStream());
            // Opening the output creates or truncates outFile. The name chosen by
            // buildUniqueFileUri makes sure it does not overwrite an existing picture.
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);

            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrows after logging, so the caller's catch still sees the failure.
            throw ioe;
        } finally {
            // Closing in and then out inside one try means a failure closing in skips closing out.
            // The rethrow here can also replace an exception already propagating from the copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void setAsWallpaper(int itemPosition) {
        // Don't even try if it isn't supported.
        if (wallpaperSupported) {
            // From Gingerbread (API 9) on, or when an app takes ATTACH_DATA for images, the image is
            // handed to a "Set as" chooser; otherwise the wallpaper is set directly.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.supportsAttachData(this)) {
                // Always true here, since the outer check already required it.
                if (wallpaperSupported) {
                    String filePath = getAssetPath(itemPosition);
                    if (filePath != "") {
                        // Save the image as wallpaper to the output directory (external public directory Pictures/ApplicationName)
                        Uri assetUri = copyToPictures(itemPosition, wallpaperSupported);
                        // copyToPictures returns null when the photo could not be copied.
                        if (assetUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File wallpaperImage = new File(assetUri.getPath());
                        String pictureFilename = wallpaperImage.getAbsolutePath();
                        Uri contentUri = null;
                        // Attempt to identify a Content Provider identifier:
                        Cursor imageCursor = getContentResolver().query(
                                Media.EXTERNAL_CONTENT_URI,
                                new String[]{Media._ID},
                                Media.DATA + "=? ",
                                new String[]{pictureFilename}, null);
                        // If the file is already in the media store, get its item id
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int _id = imageCursor.getInt(imageCursor.getColumnIndex(Media._ID));
                            contentUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
                        } else if (wallpaperImage.exists()) {
                            // Otherwise, if the file exists but the content provider does not know it yet,
                            // add it to the media store

                            ContentValues image = new ContentValues();

                            image.put(Media.DATA, pictureFilename);
                            contentUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, image);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                        if (contentUri != null) {
                            Intent attachWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachWallpaper.setDataAndType(contentUri, "image/*");
                            // The "mimeType" extra is added next to the intent type, for receivers
                            // that read the type from extras.
                            attachWallpaper.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(attachWallpaper, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfe) {
                                // If the system wallpaper picker is available, open it
                                if (WallpaperHelper.isWallpaperPickerAvailable(this)) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                } else {
                                    // Otherwise, fall back to setting the wallpaper directly.
                                    try {
                                        if (filePath != "") {
                                            try {
                                                // Set before setStream, so the
                                                // ACTION_WALLPAPER_CHANGED broadcast that setStream
                                                // triggers finds the flag and shows the success
                                                // toast. It is cleared again on failure so a later,
                                                // unrelated change shows no toast.
                                                wallpaperPending = true;
                                                InputStream in = this.getResources().getAssets().open(filePath);

                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                                try {
                                                    wallpaperManager.setStream(in);
                                                } finally {
                                                    in.close();
                                                }
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Set the wallpaper directly from the asset stream.

                if (wallpaperSupported) {
                    String filePath = getAssetPath(itemPosition);
                    if (filePath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream in = this.getResources().getAssets().open(filePath);

                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                            try {
                                wallpaperManager.setStream(in);
                            } finally {
                                in.close();
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * isParentReachable
     * <p/>
     * Method override allows this activity to tell whether it has a reachable
     * parent.
     *
     * @return Boolean indicating whether the parent is reachable from this activity.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * onContextItemSelected
     * <p/>
     * This callback is called when an item was selected from the context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. The group id
        // selects the action: 1 for wallpaper, 3 for share.
        int itemPosition = item.getItemId();
        if (itemPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    // Request code 2 must match the case handled in onRequestPermissionsResult,
                    // which resumes the wallpaper action using pendingItemPosition.
                    pendingRequestCode = 2;
                    // Stored before any permission prompt, because the result arrives later in a
                    // separate callback.
                    pendingItemPosition = itemPosition;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            android.support.v7.app.AlertDialog.Builder alertBuilder;
                            DialogInterface.OnClickListener dialogClickListener;

                            String permissionMessage = getString(R.string.file_save_permission_request);
                            dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery80779.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;
                                    }
                                }
                            };
                            alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                            // The same listener is attached to both dialog buttons, and only
                            // BUTTON_POSITIVE triggers the permission request.
                            alertBuilder.setMessage(permissionMessage)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(pendingItemPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        // Share an image
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String filePath = getAssetPath(itemPosition);

                        if (filePath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider/"
                                            + filePath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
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

        // Register the Wallpaper Changed Receiver
        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy, so the two calls stay paired
        // across the activity lifetime.
        registerReceiver(wallpaperChangeReceiver, receiverFilter);
        // If the column setting is not initialized, load it.
        if (preferredColumns == GridView.AUTO_FIT) {
            preferredColumns = GalleryPrefs.getPreferredColumns(this);
        }

        setToolbarTitle(R.string.Gallery80779_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The starting size is a third of the shorter screen side, so at least three
            // thumbnails fit across in either orientation.
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

            // Integer division; thumbnailSize must be non-zero here, which holds only while the
            // display is at least three pixels in each dimension.
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds columnCount up when the integer division dropped a remainder, so the final
            // thumbnailSize shrinks to fill the row rather than leaving a gap.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            // Recomputes the size so columnCount thumbnails exactly span the width. On a 1080x1920
            // display: min(360, 640) = 360, then 1080 / 360 = 3 columns, and 1080 / 3 = 360 pixels
            // each.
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
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // PhotoAdapter's ThumbnailHolder reads thumbnailSize, so that value has to be computed
            // before the adapter creates any views.
            adapter = new PhotoAdapter(this);

            if(layoutType==1) {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }
        // Insert ads into the content ad frame
        LinearLayout adFrame = findViewById(R.id.contentAdLayout);
        AdBanner.show(this, adFrame);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the wallpaper changed receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setAsWallpaper(pendingItemPosition);
                }
                break;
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }



    /**
     * PhotoAdapter
     * <p/>
     * This adapter supplies the thumbnail grid entries.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private Context context;

        /** Thumbnail Loader Bitmap Cache */
        private BitmapCache thumbnailLoader = null;

        /** Data Fields */
        String[] fileNames = Gallery80779.this.getResources().getStringArray(R.array.Gallery80779_photo_index_files);
        private final LayoutInflater inflater;

        /**
         * PhotoAdapter
         * <p/>
         * This constructor takes the caller's context to build the thumbnail cache.
         */
        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            thumbnailLoader = BitmapCache.getInstance(context);
        }







        @Override
        public final int getItemCount() {
            return fileNames.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {
                String assetPath = "Gallery80779/gallery_569100_182190_80779/" + fileNames[position];
                ThumbnailLoadTask newTask = new ThumbnailLoadTask(thumbHolder.thumbnail, assetPath);
                // The tag records which asset this view is expected to show, which lets a late
                // load task for a recycled view be detected. It is cleared when the cached bitmap
                // is set at once.
                thumbHolder.thumbnail.setTag(assetPath);
                BitmapDrawable imageBitmap = thumbnailLoader.get(assetPath, newTask);
                if (imageBitmap != null) {
                    thumbHolder.thumbnail.setImageDrawable(imageBitmap);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View gridEntry = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(gridEntry);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /** Thumbnail ImageView */
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one of its two actions is
                // available.
                if (wallpaperSupported || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }
            /**
             * onClick
             * <p/>
             * Launches the content activity to display the user-selected image.
             */

            @Override
            public final void  onClick(View v) {
                // getAdapterPosition can return NO_POSITION (-1) while the item is being removed
                // or rebound. That value is then passed to the content activity or used as a menu
                // item id, and onContextItemSelected defers -1 to super.
                int position = getAdapterPosition();

                Class classDef;
                try {
                    // The content activity is looked up by name; if the class is not found, the
                    // click does nothing.
                    classDef = Class.forName("brasano.matte.eyeshadow.app.Gallery80779_Content");
                    Intent intent = new Intent(Gallery80779.this, classDef);
                    // CLEAR_TOP reuses an existing content activity in the task instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityNavigator.launch(Gallery80779.this, intent);
                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public final void  onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent wallpaperChangedIntent) {
            // A toast appears only for a change this activity started, and only once per attempt.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

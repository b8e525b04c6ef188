/*
 * Shows the photos bundled in the app's assets as a scrollable grid of square thumbnails, opens a
 * detail screen when one is tapped, and offers "set as wallpaper" and "share" from a long-press
 * context menu. onCreate sizes the thumbnails from the display before it builds ThumbnailAdapter,
 * whose holders read that size. For a wallpaper, onContextItemSelected stores the chosen position
 * in pendingItemId, gets write-storage permission, and then calls setAsWallpaper, either at once
 * or from onRequestPermissionsResult. setAsWallpaper either streams the asset straight into
 * WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore and
 * offers it to a "set as" chooser. The wallpaperPending flag links a direct write to
 * WallpaperReceiver, which shows one success toast when the system reports the change.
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

public class Gallery80777 extends AndromoActivity {

    /**
     * Static, so every instance of this activity shares one helper; here it is used only for the
     * parent-reachability check.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    /**
     * Used as the request code from the rationale dialog; it is set to 2 just before the dialog is
     * shown, and 2 is the code onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * The photo position chosen from the context menu. It is held here so setAsWallpaper can still
     * run when the asynchronous permission result comes back.
     */
    private int pendingItemId;

    /**
     * Computed once per instance. When false, the wallpaper menu entry is never added and
     * setAsWallpaper returns at once.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Set true just before each direct WallpaperManager write and cleared on failure or by
     * WallpaperReceiver. The chooser path never sets it.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active for the whole life
     * of the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    ThumbnailAdapter adapter;

    /**
     * AUTO_FIT serves as the "not chosen yet" marker; onCreate replaces it with the stored gallery
     * preference.
     */
    int preferredColumns = GridView.AUTO_FIT;
    private int currentPosition = -1;

    /**
     * Edge length in pixels of each square thumbnail. It is zero until onCreate computes it, and
     * ThumbnailHolder reads it when it is built, so the adapter must be attached only after it is
     * set.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid and 0 selects a vertical list; the switch in onCreate also treats any other
     * value as a list.
     */
    private int layoutType = 1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Copies a photo from the Android assets area to the Pictures
     * location on the device.
     *
     * @param itemId the internal id for the photo
     * @return a file URI to the copied image file, or null if it could not be copied
     */
    private Uri copyPhotoToPictures(int itemId, boolean isWallpaper) {
        String assetPath;
        Uri filesUri = null;

        // convert the integer ID to a String containing the asset path
        assetPath = getAssetPath(itemId);
        // An empty path means the photo array has no file for this id, so there is nothing to copy
        // and the method returns null.
        if (assetPath != "") {
            filesUri = Uri.parse(assetPath);
        }
        else {
            return null;
        }

        if (filesUri != null) {
            // The last segment is the asset's file name; for example, "a/b/rose.jpg" gives
            // "rose.jpg" with the extension ".jpg".
            String newFileName = filesUri.getLastPathSegment();
            String newFileExtension = newFileName.substring(newFileName.lastIndexOf("."));

            // Wallpaper copies are renamed "wallpaper" but keep the source extension, so repeated
            // picks give wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileUri. Other
            // copies keep their original name.
            if (isWallpaper) {
                if ((newFileName == null) || ("".equals(newFileName))) {
                    newFileExtension = ".jpg";  // default - just in case we get a null somehow
                    newFileName = "wallpaper";
                } else {
                    newFileExtension = newFileName.substring(newFileName.lastIndexOf("."));
                    newFileName = "wallpaper";
                }
            } else {
                if ((newFileName == null) || ("".equals(newFileName))) {
                    newFileExtension = ".jpg";  // default - just in case we get a null somehow
                    newFileName = "image";
                }
            }

            // set up and create the correct file locations
            File destFile = null;
            File destDirectory;
            String fileUri = null;

            // FROYO is API 8. From that level the public Pictures directory is asked for by API;
            // below it the same path is built by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destDirectory = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Matte Eyeshadow");
            }
            else {
                destDirectory = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Matte Eyeshadow");
            }

            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream in copyAssetToFile throws, and the catch below turns that into a
            // null result.
            if (!destDirectory.exists()) {
                destDirectory.mkdirs();
            }

            String directoryName = destDirectory.getAbsolutePath();

            if (directoryName != null) {
                fileUri = uniqueFileUri(directoryName, newFileName, newFileExtension);
            }

            if (fileUri != null) {
                filesUri = Uri.parse(fileUri);

                if (filesUri != null) {
                    destFile = new File(filesUri.getPath());
                }
            }
            else {
                filesUri = null;
            }

            if (destFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK. For a
                    // compressed asset it throws an IOException, which the catch below turns into
                    // a null result.
                    copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);

                    // send a broadcast message so that the new photo is visible to the user in the Android system
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filesUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing the Uri means callers see null for any failed copy, even if a
                    // partial file was left behind.
                    filesUri = null;
                }
            }
        }

        // Null when no destination was made or the copy failed.
        return filesUri;
    }

    /**
     * Get the fully-qualified asset path and name of the photo represented by the supplied
     * internal id.
     *
     * @param id the internal integer id for the photo
     *
     * @return the asset path and name of the photo associated with the internal id, or an
     *         empty string if one cannot be determined
     */
    private String getAssetPath(int id) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery80777_photo_files);
        // The id is used directly as an index into photo_files. An id outside that array throws
        // ArrayIndexOutOfBoundsException instead of returning an empty string.
        String photoFile =  photoFiles[id];
        String result = "";

        if (!"".equals(photoFile)) {
            // Uses the same asset folder prefix that onBindViewHolder uses for thumbnails.
            result = "Gallery80777/gallery_569100_182190_80777/" + photoFile;
        }

        return result;
    }

    /**
     * Generate a Uri on the file system for a file having the specified name and extension.
     *
     * @param directoryName name of the directory part of the file Uri
     * @param filePrefix prefix for the filename of the destination file
     * @param fileExtension file name extension for the destination file
     *
     * @return file Uri to a unique file on the file system having the specified prefix and filename extension
     */
    private static String uniqueFileUri(String directoryName, String filePrefix, String fileExtension) {
        String newFilePath = filePrefix + fileExtension;
        File nextFile = new File(directoryName, newFilePath);

        // The suffix starts at 1 and counts up until a name is free. For example, with
        // wallpaper.jpg and wallpaper1.jpg present, the result ends in wallpaper2.jpg. Only
        // existence at this moment is checked; the file itself is created later by
        // copyAssetToFile.
        int fileSuffix = 0;

        while (nextFile.exists()) {
            fileSuffix++;
            newFilePath = filePrefix + fileSuffix + fileExtension;
            nextFile = new File(directoryName, newFilePath);
        }

        return "file://" + directoryName + File.separator + newFilePath;
    }

    /**
     * Copy a file from Android asset to a specified file on the file system.
     *
     * @param source the asset being copied
     * @param destination file to contain the copy of the asset
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination)
            throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {
            // Uses an 8 KB buffer. read returns -1 at the end of the stream, and each write copies
            // only the bytes actually read, so the last chunk, which may be shorter than the
            // buffer, is written at its true length.
            byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // The input is closed before the output. Closing the BufferedOutputStream flushes its
            // remaining bytes, so the file is complete only once that close succeeds. Exceptions
            // are logged and rethrown, so the caller treats them as a failed copy.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * Using one of several mechanisms, set the background image of
	 * the device to an image that corresponds to the supplied index
	 * value.
	 * The image index corresponds to the internal integer representation
	 * of the image.
	 * @param position the index of the image to set as wallpaper
	 */
	private void setAsWallpaper(int position) {
		if (!canSetWallpaper) {

			return;
		}

		// Below API 9, the wallpaper is written directly from the asset unless an app takes
		// ATTACH_DATA for images. Otherwise the image is copied to Pictures and offered to a "set as"
		// chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsAttachData(this)) {
            // Before Android 2.3
            //

			String assetPath = getAssetPath(position);

			if (assetPath != "") {

				try {
					// The flag is raised before writing so that the WALLPAPER_CHANGED broadcast
					// caused by setStream produces the success toast. The stream is closed in
					// finally even when setStream throws.
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(assetPath);
					try {
						//noinspection deprecation
						WallpaperManager.getInstance(this).setStream(inputStream);
					} finally {
						inputStream.close();
					}
				}
				catch (IOException e) {
					// Clearing the flag on failure stops a later, unrelated wallpaper change from
					// showing a false success toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (canSetWallpaper) {

                String assetPath = getAssetPath(position);

				if (assetPath != "") {
					Uri wallpaperUri = null;

					// canSetWallpaper is true here, so the copy is named "wallpaper", with a
					// number added if that name is taken.
					Uri photoUri = copyPhotoToPictures(position, canSetWallpaper);
					// photoUri is null when the photo could not be copied.
					if (photoUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File wallpaperFile = new File(photoUri.getPath());
					String wallpaperPath = wallpaperFile.getAbsolutePath();

					// Checks by DATA path whether MediaStore already has a row for the copied
					// file. Scanning after the broadcast in copyPhotoToPictures is asynchronous,
					// so the row may not exist yet.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.ImageColumns._ID} ,
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[]{wallpaperPath}, null);

					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					}
					else if (wallpaperFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, wallpaperPath);
						wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					// If both the lookup and the insert gave no Uri, nothing is launched and no
					// message is shown.
					if (wallpaperUri != null) {
						// ACTION_ATTACH_DATA with an image type reaches the apps that offer "set
						// as". The type is also passed as a "mimeType" string extra.
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						String chooserTitle = getString(R.string.set_as_chooser_title);
						Intent chooser = Intent.createChooser(wallpaperIntent, chooserTitle);
						// FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(chooser);
						}
						catch (ActivityNotFoundException e) {
							// Android declares an activity chooser to exist,
							//  but can't find one to use.  Fall back to the
							//  old method of setting wallpaper.
							if (WallpaperHelper.isWallpaperPickerAvailable(this)) {
								WallpaperHelper.openWallpaperPicker(this);
							} else {
								try {
									String imageFileName = getAssetPath(position);
									if (imageFileName != "") {

										try {
											// Same direct path as the pre-API-9 branch, used when
											// no chooser activity can be started and no
											// wallpaper picker exists.
											wallpaperPending = true;
											InputStream inputStream = getResources().getAssets().open(imageFileName);
											try {
												WallpaperManager.getInstance(this).setStream(inputStream);
											} finally {
												inputStream.close();
											}
										}
										catch (IOException ex) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
                                    // Returns after the fallback whether or not the direct write
                                    // ran.
                                    return;
								}
								catch (NullPointerException ex) {
                                    return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inner class, so it reads the activity's thumbnailSize, canSetWallpaper and canShare
	 * directly. Its item count is the length of photo_index_files, which is read when the adapter
	 * is constructed.
	 */
	public class ThumbnailAdapter extends RecyclerView.Adapter {

        private Context context;
		private final LayoutInflater inflater;

		int arrayResId = R.array.Gallery80777_photo_index_files;
		/**
		 * Field initializers run when the adapter is created and call getResources on the outer
		 * activity.
		 */
		Resources resources = getResources();

        String [] fileNames = resources.getStringArray(arrayResId);
        private BitmapCache imageCache = null;

        public ThumbnailAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// One shared cache instance. It returns cached drawables and also accepts a load task
			// for photos it does not yet hold.
			imageCache = BitmapCache.getInstance(context);
        }

        @Override
        public int getItemCount() {

            return fileNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so the parent's layout params apply but RecyclerView itself
            // adds the view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view);
        }

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;

            // If the entry layout has no thumbnail view, the holder keeps whatever it showed
            // before.
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {

                return;
            }

			// Thumbnail names come from photo_index_files and are joined to the same folder prefix
			// that getAssetPath uses.
			String assetPath = "Gallery80777/gallery_569100_182190_80777/" + fileNames[position];
			ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnailHolder.thumbnail, assetPath);

			// The view is tagged with its asset path before the cache lookup. The tag is cleared
			// once a cached drawable is applied directly; on a miss the tag stays and the image is
			// not changed here.
			thumbnailHolder.thumbnail.setTag(assetPath);

			BitmapDrawable bitmapDrawable;
			bitmapDrawable = imageCache.get(assetPath, task);
			if (bitmapDrawable != null) {
				thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
				thumbnailHolder.thumbnail.setTag(null);
			}
		}

		public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{

			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// The long-press menu is registered only when at least one action is possible, so
				// otherwise no menu opens.
				if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
			thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Square params of thumbnailSize on each side; this is why onCreate must
                    // compute the size before the adapter exists.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

			@Override
			public void onClick(View v) {
                // getAdapterPosition can be NO_POSITION (-1) for an item that is being removed;
                // the value is passed on unchanged.
                int position = getAdapterPosition();

				// Go to the detail activity
                Class<?> detailClass = null;
                try {
                    // The detail class is looked up by name. If it cannot be found, the empty
                    // catch means the tap does nothing.
                    detailClass = Class.forName("brasano.matte.eyeshadow.app.Gallery80777_Content");
                    Intent detailIntent = new Intent(Gallery80777.this, detailClass);
                    // CLEAR_TOP reuses a detail activity already in the task and removes the
                    // activities above it, instead of stacking a new one.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("index_position", position);
                    ActivityNavigator.launch(Gallery80777.this, detailIntent);
                } catch (ClassNotFoundException e) {
                }
			}

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group id encodes the action (1
                // for wallpaper, 3 for share); onContextItemSelected decodes both.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The item id is the adapter position set in onCreateContextMenu. NO_POSITION (-1) means
        // the position is unknown, so the item goes to the base class.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {

            switch (item.getGroupId()) {
                // Setting a wallpaper writes to public Pictures, so WRITE_EXTERNAL_STORAGE is
                // needed first. If granted, it runs at once; if a rationale is due, a dialog whose
                // OK requests the permission; otherwise the permission is requested directly. Both
                // requests use code 2.
                case 1: if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    pendingItemId = position;
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Before API 23, ContextCompat reports the install-time grant, so the request
                    // branches matter only with runtime permissions.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String text = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery80777.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Do nothing.
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(text)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // pendingItemId was just set to this item's position.
                        setAsWallpaper(pendingItemId);
                    }
                }
                    break;

                // Group 2 has no action.
                case 2: break;

                // Share builds an image/jpeg ACTION_SEND whose stream Uri is the app's own
                // provider authority with the asset path appended. No file copy is made and no
                // storage permission is checked on this path.
                case 3: if (canShare) {
                    Intent intent = null;

                    if (canShare) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");


                        String assetPath = getAssetPath(position);

                        if (assetPath != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        else {
                            // An empty asset path leaves the intent null, so nothing is started.
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                    break;

                // Unknown groups fall through to the base activity's handling.
                default: result = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for WALLPAPER_CHANGED, so we can Toast the user if/when the wallpaper
        //  has been updated.
        //
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver only toasts while
        // wallpaperPending is set.
        registerReceiver(wallpaperReceiver, intentFilter);

        // AUTO_FIT means not yet set; the stored gallery preference is used then.
        if (preferredColumns == GridView.AUTO_FIT) {
            preferredColumns = GalleryPrefs.getPreferredColumns(this);
        }

        setToolbarTitle(R.string.Gallery80777_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm;
            Display display;

			wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			//noinspection ConstantConditions
			display = wm.getDefaultDisplay();

            // Worked example for a 1000x1800 display: min(333, 600) = 333; 1000/333 = 3; 3 <
            // 3.003, so columnCount becomes 4; thumbnailSize = 1000/4 = 250. For 1080x1920:
            // min(360, 640) = 360, there are 3 columns and the size stays 360. Rounding the count
            // up makes thumbnails shrink to fill the full width.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);

            columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < (double)display.getWidth()/thumbnailSize) {
                columnCount += 1;
            }

            thumbnailSize = display.getWidth()/columnCount;

            // Adapter changes do not alter the RecyclerView's own size, which lets it skip some
            // layout passes.
            recyclerView.setHasFixedSize(true);

            // setting a layout specifier: 0 = list, 1 = grid
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // the thumbnail adapter class defined above
            adapter = new ThumbnailAdapter(this);

            if (layoutType == 1) {
                // Spacing decoration is added only to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdBannerLayout = findViewById(R.id.contentAdLayout);
        // Runs whether or not a RecyclerView was found.
        AdBanner.show(this, contentAdBannerLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the receiver registered past onDestroy would leak the activity.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int permissionRequestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 2 is the one used by both request sites in onContextItemSelected.
        switch (permissionRequestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted.
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                // Default behavior - implementation continues in the parent Activity.
                super.onRequestPermissionsResult(permissionRequestCode, permissions, grantResults);
                break;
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
        // Supplies the layout whose views onCreate finds by id.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Any WALLPAPER_CHANGED broadcast that arrives while a direct write is pending shows one
     * success toast and clears the flag. The chooser path never raises the flag, so it shows no
     * toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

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

public class Gallery80778 extends AndromoActivity {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	int preferredColumns = GridView.AUTO_FIT;
	private int selectedIndex = -1;
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean canShare = true;
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1;

	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The toast appears only for wallpaper changes this activity started. The flag is
			// reset so it appears once per request.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Set a certain image as wallpaper, either directly or through the system's "set as" chooser.
	 * 
	 * @param position The selected image's index to the {@link R.array.Gallery80778_photo_files} array.
	 */
	private void setAsWallpaper(int position) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData(this)) {
			if (canSetWallpaper) {
				Uri contentUri = null;

				String assetPath = getAssetPath(position);
				if (!assetPath.equals("")) {
					Uri contentAssetUri = exportImageUri(position, canSetWallpaper);
					// Null when the photo could not be copied.
					if (contentAssetUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File assetFile = new File(contentAssetUri.getPath());
					String filePath = assetFile.getAbsolutePath();
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (assetFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
						cursor.close();

					if (contentUri != null) {
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(contentUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						// NEW_TASK is added so the chooser's target starts in its own task rather
						// than on top of this gallery.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(chooserIntent);
						}
						catch (final ActivityNotFoundException e) {
							// No activity handles ACTION_ATTACH_DATA. The system wallpaper
							// picker is tried first; otherwise the asset stream goes straight to
							// WallpaperManager.
							if (WallpaperHelper.isWallpaperPickerAvailable(this))
								WallpaperHelper.openWallpaperPicker(this);
							else {
								try {
									if (!assetPath.equals("")) {
										try {
											// The flag is set before setStream so the
											// ACTION_WALLPAPER_CHANGED broadcast that follows
											// shows the success toast. It is cleared again on
											// failure, so no later, unrelated wallpaper change
											// triggers that toast.
											wallpaperPending = true;

											InputStream istream = getResources().getAssets().open(assetPath);
											WallpaperManager manager = WallpaperManager.getInstance(this);
											try {
												manager.setStream(istream);
											}
											finally {
												istream.close();
											}
										}
										catch (IOException e2) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException npe) {
								}
							}
						}
					}
				}
			}
		}
		else {
			if (canSetWallpaper) {
				
				// This branch sets the wallpaper directly from the asset stream, with no export,
				// chooser or MediaStore entry.
				String wallpaperAssetPath = getAssetPath(position);
				
				if (!wallpaperAssetPath.equals("")) {
					try {
						wallpaperPending = true;

						InputStream istream = getResources().getAssets().open(wallpaperAssetPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(istream);
						}
						finally {
							istream.close();
						}
					}
					catch (IOException e2) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Fetch the path to the selected image's location within the assets folder.
	 * 
	 * @param position Index to the {@link R.array.Gallery80778_photo_files} array where the relative path is located.
	 * @return The path to the image, as seen from the perspective of the assets folder. If the photo file doesn't exist, an empty string.
	 */
	private String getAssetPath(int position) {
		// The position must be a valid index into Gallery80778_photo_files. An empty entry yields
		// an empty path, which callers treat as "nothing to export or share". Resource strings are
		// not the "" literal, so the entry is compared by value.
		String assetPath = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery80778_photo_files);
		if (!photoFiles[position].equals(""))
			assetPath = "Gallery80778/gallery_569100_182190_80778/" + photoFiles[position];
		
		return assetPath;
	}

	/**
	 * Build a unique Uri to the asset located at the given arguments.
	 * 
	 * For example, if the asset is located at `sdcard/Pictures` and they have filenames,
	 * file, file1, file2 and so on, the next Uri created will be `file://sdcard/Pictures/file3`.
	 * 
	 * @param folder Storage folder where the file is located.
	 * @param prefix File name prefix.
	 * @param extension File extension.
	 * @return The constructed Uri location string.
	 */
	private static String uniqueFileUri(String folder, String prefix, String extension) {
		// Worked example: with prefix "wallpaper" and extension ".jpg", the candidates are
		// wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg, and so on. The counter is appended
		// with no separator, and the first name not on disk is used.
		int indexExtension = 0;
		String fileName = prefix + extension;
		File file = new File(folder, fileName);
		while (file.exists()) {
			fileName = prefix + ++indexExtension + extension;
			file = new File(folder, fileName);
		}
		return "file://" + folder + File.separator + fileName;
	}

	/**
	 * Export image which is located in the asset folder.
	 * 
	 * @param position Index of the image in the {@link R.array.Gallery80778_photo_files} array.
	 * @param isWallpaper True if exporting the image for use as wallpaper, false indicates sharing.
	 * @return Path to the exported image, or null if it could not be copied.
	 */
	private Uri exportImageUri(int position, boolean isWallpaper) {
		String assetPath = getAssetPath(position);

		Uri contentUri = null;

		// Read image from assets folder
		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);

			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				// The extension includes the leading dot, for example ".png", so it can be
				// appended straight after the prefix.
				String fileExtension = filename.substring(filename.lastIndexOf("."));
				
				// treat wallpaper image files specially
				if (isWallpaper){
					if (!(filename == null || "".equals(filename))) {
						fileExtension = filename.substring(filename.lastIndexOf("."));
						// Wallpaper exports always get the base name "wallpaper" but keep the
						// asset's own extension, so repeated exports become wallpaper.png,
						// wallpaper1.png, and so on.
						filename = "wallpaper";
					}
					else {
						filename = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else if ((filename == null || "".equals(filename))) {
					filename = "image";
					fileExtension = ".jpg";
				}

				File root = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Matte Eyeshadow");
				else
					root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Matte Eyeshadow");
				
				// mkdirs also creates any missing parent folders of the public Pictures subfolder.
				if (!root.exists())
					root.mkdirs();

				String target = null;
				String rootPath = root.getAbsolutePath();
				if (rootPath != null)
					target = uniqueFileUri(rootPath, filename, fileExtension);
				if (target != null){
					// contentUri is assigned before the copy and cleared again if the copy throws.
					contentUri = Uri.parse(target);
					if (contentUri != null) {
						File file = new File(contentUri.getPath());

						if (file != null)
						{
							// Write image to file
							try {
								copyStream(getResources().getAssets().openFd(assetPath), file);
								// The media scanner broadcast makes the exported image visible to
								// gallery apps and lets it gain a MediaStore row.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
							}
							catch (IOException e) {
								e.printStackTrace();
								contentUri = null;
							}
						}
					}
				}
			}
		}
		return contentUri;
	}

	/**
	 * Write the stream read for the selected asset to disk in order to export it for external use.
	 * 
	 * @param asset Asset file which will be copied. Not null.
	 * @param target File into which the image is written. Not null.
	 * @throws IOException I/O errors during asset read or file write.
	 */
	private static void copyStream(AssetFileDescriptor asset, File target) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8 KiB chunks; only readCount bytes of the final chunk are written.
			final byte[] buffer = new byte[8 * 1024];
			is = new BufferedInputStream(asset.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(target));
			while (true) {
				final int readCount = is.read(buffer);
				if (readCount == -1)
					break;
				os.write(buffer, 0, readCount);
			}
		}
		catch (final IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Both streams are closed in finally on success and on failure. The copy's IOException
			// is rethrown to the caller after being logged.
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			}
			catch (final IOException e) {
				e.printStackTrace();
				throw e;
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

	private static ActivityHelper helper = new ActivityHelper();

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

	private int pendingItemId;
	int permissionRequestCode;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// The item id carries the adapter position that onCreateContextMenu passed to menu.add,
		// not a menu resource id.
		final int position = item.getItemId();
		switch (position) {
			case RecyclerView.NO_POSITION:
				handled = super.onContextItemSelected(item);
				break;
			default:
				// Group ids 1 (wallpaper) and 3 (share) must match the groups used in
				// onCreateContextMenu.
				switch (item.getGroupId()) {
					case 1:
						if (canSetWallpaper) {
							// This request code must match case 2 in onRequestPermissionsResult,
							// which resumes the wallpaper flow.
							permissionRequestCode = 2;

							// The position is kept in a field because the permission dialog
							// returns asynchronously, and onRequestPermissionsResult reads it
							// back.
							pendingItemId = position;
							if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
								// Shows the rationale dialog first. The request is sent only if
								// the positive button is pressed; the negative button drops the
								// request.
								if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									String permissionRequestRationale = getString(R.string.file_save_permission_request);
									DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											switch (which){
												case DialogInterface.BUTTON_POSITIVE:
													ActivityCompat.requestPermissions(Gallery80778.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
													break;
												case DialogInterface.BUTTON_NEGATIVE:
													break;
											}
										}
									};
									new android.support.v7.app.AlertDialog.Builder(this)
											.setMessage(permissionRequestRationale)
											.setPositiveButton(android.R.string.ok, dialogListener)
											.setNegativeButton(android.R.string.cancel, dialogListener)
											.create().show();
								}
								else {
									ActivityCompat.requestPermissions(Gallery80778.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							}
							else {
								setAsWallpaper(pendingItemId);
							}
						}
						handled = true;
						break;
					case 2:
						handled = true;
						break;
					case 3:
						if (canShare) {
							Intent shareIntent = null;
							if (canShare) {
								shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("image/jpeg");

								String assetPath = getAssetPath(position);
								if (!assetPath.equals("")) {
									// Sharing streams the asset through the app's
									// FileAssetProvider authority, so no copy is written to
									// external storage.
									Uri uri = Uri.parse("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider/" + assetPath);
									shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
									shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

								}
								else
									shareIntent = null;
							}
							if (shareIntent != null)
								startActivity(shareIntent);
						}
						handled = true;
						break;
					default:
						handled = super.onContextItemSelected(item);
						break;
				}
				break;
		}
		return handled;
	}

	/**
	 * Create and initialize views, then inflate and display them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered here and unregistered in onDestroy; both calls must stay
		// paired.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The column setting is read from preferences only while it is still unset (AUTO_FIT).
		if (preferredColumns == GridView.AUTO_FIT)
			preferredColumns = GalleryPrefs.getPreferredColumns(this);

		setToolbarTitle(R.string.Gallery80778_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			/* Scale the thumbnail size and column count to the screen resolution so that
			 * the thumbnails fill the whole width of the window. */
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Worked example: a 1000x1920 display gives min(333, 640) = 333, and 1000 / 333 = 3
			// columns. Since 1000 / 333.0 ≈ 3.003 is more than 3, the column count rises to 4 and
			// the thumbnail size becomes 1000 / 4 = 250. A 1080x1920 display divides exactly into
			// 3 columns of 360.
			columnCount = display.getWidth() / thumbnailSize;
			// round up the number of columns so that the last which wouldn't otherwise fit still remains visible
			if (columnCount < (double)display.getWidth() / thumbnailSize)
				++columnCount;
			// recalculate thumbnail size so the columns fill the width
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

			adapter = new PhotoAdapter(this);
			// Spacing decoration applies only to the grid layout (type 1).
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			recyclerView.setAdapter(adapter);
		}

		AdBanner.show(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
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

	/**
	 * Continue setting the wallpaper once the storage permission has been granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty grantResults array means the request was interrupted; it is treated as
				// a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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

	/** Automatically called when the activity starts. */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/** Automatically called when the activity stops. */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Set the correct content view. */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
		private final LayoutInflater inflater;
		private Context context;

		/**
		 * Thumbnails come from Gallery80778_photo_index_files, while export and share use
		 * Gallery80778_photo_files. The same position is used in both arrays, so their entries
		 * must stay in the same order.
		 */
		int photoArrayId = R.array.Gallery80778_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoArrayId);

		private BitmapCache imageLoader = null;

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = BitmapCache.getInstance(context);
		}

		/**
		 * A reference to the views for a grid entry.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View view) {
				super(view);

				view.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is available.
				if (canSetWallpaper || canShare)
					view.setOnCreateContextMenuListener(this);

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Every thumbnail is a square sized in onCreate, so the columns fill the
					// window width.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			/**
			 * Open the detail activity for the clicked photo.
			 *
			 * @param view Not used.
			 */
			@Override
			public void onClick(final View view) {
				int position = getAdapterPosition();
				try {
					// The detail activity is resolved by name at run time. If the class is absent,
					// a click does nothing.
					Class<?> clazz = Class.forName("brasano.matte.eyeshadow.app.Gallery80778_Content");
					Intent intent = new Intent(Gallery80778.this, clazz);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail screen receives the adapter position under "index_position".
					intent.putExtra("index_position", position);
					ActivityNavigator.launch(Gallery80778.this, intent);
				}
				catch (final ClassNotFoundException ignored) {
				}
			}

			/**
			 * Build and show a context menu when a long press is held on a photo.
			 *
			 * @param menu context menu object
			 * @param view The view which had a long click.
			 * @param menuInfo Ignored.
			 */
			@Override
			public void onCreateContextMenu(ContextMenu menu, final View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		/**
		 * Called when RecyclerView needs a new ViewHolder to represent an item.
		 *
		 * @param viewGroup The ViewGroup into which the new View will be added after it is bound to
		 *                  an adapter position.
		 * @param viewType The view type of the new Views.
		 *
		 * @return A new ViewHolder that holds a View of the given view type.
		 */
		@Override
		public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(view);
		}

		/**
		 * Called by RecyclerView to display the data at the specified position. This method
		 * updates the contents of the {@link PhotoViewHolder} to reflect the item at the given
		 * position.
		 *
		 * @param viewHolder The PhotoViewHolder which should be updated to represent the contents of the
		 *        item at the given position in the data set.
		 * @param position The position of the item within the adapter's data set.
		 */
		@Override
		public void onBindViewHolder(PhotoViewHolder viewHolder, int position) {
			if (viewHolder != null) {
				if (viewHolder.thumbnail != null) {
					String assetPath = "Gallery80778/gallery_569100_182190_80778/" + photoFiles[position];
					ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, assetPath);
					// The tag records which asset the view is waiting for while a load task may
					// still be running. It is cleared when a cached drawable is applied
					// immediately.
					viewHolder.thumbnail.setTag(assetPath);
					BitmapDrawable drawable = imageLoader.get(assetPath, task);
					if (drawable != null) {
						viewHolder.thumbnail.setImageDrawable(drawable);
						viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		/**
		 * Return the size of your dataset (invoked by the layout manager)
		 *
		 * @return the size of the data set.
		 */
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}
	}
}

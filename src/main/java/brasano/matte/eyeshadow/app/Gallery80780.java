/*
 * Shows the photos listed in string-array resources as a grid of square thumbnails read from app
 * assets. A tap opens a detail activity at the tapped position, and a long press opens a context
 * menu to set the photo as wallpaper or share it. The wallpaper path first checks
 * WRITE_EXTERNAL_STORAGE, keeping the chosen position in pendingItemId while the permission
 * request is open. setAsWallpaper then either streams the asset to WallpaperManager or copies it
 * to the public Pictures folder, finds or adds its MediaStore row and offers an ATTACH_DATA
 * chooser. wallpaperPending links direct setStream calls to the WallpaperReceiver that onCreate
 * registers and onDestroy unregisters.
 */
package brasano.matte.eyeshadow.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v4.content.PermissionChecker;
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

public class Gallery80780 extends AndromoActivity {
  PhotoAdapter adapter;
  /**
   * Set to 2 when the wallpaper item is picked; it is passed as the request code and matched by
   * case 2 in onRequestPermissionsResult.
   */
  int pendingRequestCode;
  /**
   * Adapter position chosen from the context menu, kept while the asynchronous permission request
   * runs so setAsWallpaper can use it after a grant.
   */
  private int pendingItemId;
  /**
   * Starts at AUTO_FIT; onCreate loads the stored preference only while it still holds AUTO_FIT.
   */
  int preferredColumns = GridView.AUTO_FIT;

  /**
   * One grid cell; it reads the activity's canSetWallpaper, canShare and thumbnailSize, so cells
   * must be created after onCreate has computed thumbnailSize.
   */
  class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    ImageView thumbnail = null;
        
    public PhotoViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      
      // The menu listener is attached only when at least one action would be added, so a long
      // press never opens a menu with no items.
      if (canSetWallpaper || canShare) {
        itemView.setOnCreateContextMenuListener(this);
      }
      
      thumbnail = itemView.findViewById(R.id.thumbnail);

      if (thumbnail != null) {
        // Makes the thumbnail a square whose side is one column width as computed in onCreate.
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
      }
    }
        
    @Override
    public void onClick(View v) {
      // May be NO_POSITION (-1) if the cell is no longer bound; the value is passed on unchanged.
      int position = getAdapterPosition();
      try {
        // The detail activity is looked up by name; if no such class exists, the exception is
        // swallowed and the tap does nothing.
        Class detailClass = Class.forName("brasano.matte.eyeshadow.app.Gallery80780_Content");
        Intent intent = new Intent(Gallery80780.this, detailClass);
        // If the detail activity is already on the back stack, the activities above it are cleared
        // rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityNavigator.launch(Gallery80780.this, intent);
      } catch (ClassNotFoundException e) {
      }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      // The adapter position becomes the menu item id and the group id selects the action (1
      // wallpaper, 3 share); onContextItemSelected decodes both.
      final int position = getAdapterPosition();

      menu.setHeaderTitle(R.string.photo_context_menu_title);

      if (canSetWallpaper) {
        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
      }

      if (canShare) {
        menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }
    
  /**
   * Binds the index-files array to cells; positions from it are also used to index the photo-files
   * array in getPhotoAssetPath, so that array needs at least as many entries.
   */
  public final class PhotoAdapter extends RecyclerView.Adapter {
      
    private BitmapCache imageLoader = null;
    private final LayoutInflater inflater; // Stores the layout inflater
    private Context context;
    int photoArrayId = R.array.Gallery80780_photo_index_files;
    Resources resources = getResources();
    /**
     * Field initializers run once per adapter, so the file list is read only when the adapter is
     * built.
     */
    String[] photoFiles = resources.getStringArray(photoArrayId);
            
    public PhotoAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      imageLoader = BitmapCache.getInstance(context);
    }
		
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

      if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
        // Thumbnails and full photos share the same asset folder prefix, with the file name taken
        // from the index array.
        String assetPath = "Gallery80780/gallery_569100_182190_80780/" + photoFiles[position];
        ThumbnailLoadTask loader = new ThumbnailLoadTask(viewHolder.thumbnail, assetPath);
        // The tag is set before the cache lookup and cleared only on a hit, so a view left tagged
        // has had no drawable set by this method.
        viewHolder.thumbnail.setTag(assetPath);
  
        // The loader task is passed along with the path; a non-null result is a cached drawable
        // applied at once.
        BitmapDrawable wrapper = imageLoader.get(assetPath, loader);
        if (wrapper != null) {
          viewHolder.thumbnail.setImageDrawable(wrapper);
          viewHolder.thumbnail.setTag(null);
         }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the view itself.
      View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(v);
    }
  }

  private int savedIndex = -1;
  /**
   * Fixed when the activity is constructed; both the context menu and setAsWallpaper check it.
   */
  private boolean canSetWallpaper = (!DeviceCapabilities.isWallpaperUnsupported());
  private boolean canShare = true;
  private boolean wallpaperPending = false;
  /**
   * One instance is registered in onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Both stay 0 until onCreate measures the display.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  // 0 = rows, 1 = grid
  private int layoutType = 1;

  private Uri copyAssetToPictures(int position, boolean wallpaper) {
    Uri imageUri = null;

    String assetPath = getPhotoAssetPath(position);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String assetName = assetUri.getLastPathSegment();
        // The asset name must contain a dot: lastIndexOf returns -1 otherwise, and substring(-1)
        // throws.
        int extIndex = assetName.lastIndexOf(".");
        String ext = assetName.substring(extIndex);

        String imageName = null;
        if (wallpaper) {
          imageName = "wallpaper";
          if ((assetName != null) && (!"".equals(assetName))) {
            extIndex = assetName.lastIndexOf(".");
            ext = assetName.substring(extIndex);
          } else {
            ext = ".jpg";
          }
        } else {
          imageName = assetName;
          if ((assetName == null) || ("".equals(assetName))) {
            imageName = "image";
            ext = ".jpg";
          }
        }
        
        File outputDir = null;
        // FROYO (API 8) added the public Pictures directory lookup; earlier builds assemble the
        // same path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  File.separator + "Matte Eyeshadow");
        } else {
          outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                  + File.separator + "Matte Eyeshadow");
        }

        // The mkdirs result is not checked; if the folder is missing, opening the output stream
        // throws an IOException, which leads to a null return.
        if (!outputDir.exists()) {
          outputDir.mkdirs();
        }

        String imageFileUri = null;
        String outputDirPath = outputDir.getAbsolutePath();
        if (outputDirPath != null) {
          imageFileUri = buildUniqueFileUri(outputDirPath, imageName, ext);
        }

        if (imageFileUri != null) {
          imageUri = Uri.parse(imageFileUri);
          if (imageUri != null) {
            // From here outputDir holds the destination file, not the folder.
            outputDir = new File(imageUri.getPath());
          } else {
            outputDir = null;
          }
        } else {
          imageUri = null;
          outputDir = null;
        }

        if (outputDir != null) {
          try {
            // openFd only works for assets stored uncompressed; for a compressed asset it throws
            // an IOException, which makes the method return null.
            AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
          	copyStream(assetDescriptor, outputDir);
          	
            // The media scan runs asynchronously, so setAsWallpaper may still find no MediaStore
            // row and then inserts one itself.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
            sendBroadcast(scanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            imageUri = null;
          }
        }
      }
    }
    return imageUri;
  }

  /**
   * Reads the full-size file array on every call; a position outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  private String getPhotoAssetPath(int position) {
    int assetPathId = R.array.Gallery80780_photo_files;
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(assetPathId);

    String assetPath = "";
    // Compared by value: an empty entry read from resources is not the "" literal.
    if (!"".equals(photoFiles[position])) {
      assetPath = "Gallery80780/gallery_569100_182190_80780/" + photoFiles[position];
    }
    return assetPath;
  }

  private static String buildUniqueFileUri(String directory, String name, String ext) {
    int suffix = 0;
    String imageFileName = name + ext;  
    File file = new File(directory, imageFileName);

    while (file.exists()) {
      String numberedName = name + ++suffix;
      imageFileName = numberedName + ext;  
      file = new File(directory, imageFileName);
    }

    return "file://" + directory + File.separator + imageFileName;
  }

  /**
   * Copies in 8 KB chunks and closes both streams in finally; IOExceptions are printed and
   * rethrown to the caller.
   */
  private static void copyStream(AssetFileDescriptor assetDescriptor, File outputFile) throws IOException {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;

  	try {
      byte[] buff = new byte[8192];
      int len = 0;

      bis = new BufferedInputStream(assetDescriptor.createInputStream());
      FileOutputStream fos = new FileOutputStream(outputFile);
		  bos = new BufferedOutputStream(fos);

      while ((len = bis.read(buff)) != -1) {
	      bos.write(buff, 0, len);
  	  }
  	} catch (IOException e) {
  	  e.printStackTrace();
  	  throw e;
  	} finally {
      try {
		    if (bis != null) {
		      bis.close();
		    }
  			if (bos != null) {
  			  bos.close();
			  }
  	  } catch (IOException e) {
  	    e.printStackTrace();
  	    throw e;
  	  }
  	}
  }
  
  /**
   * Applies the photo at a position as wallpaper, either directly through WallpaperManager or
   * through an ATTACH_DATA chooser on a copy of the photo.
   */
  private void setAsWallpaper(int position) {
    if (canSetWallpaper) {
      // Below API 9, unless an app takes ATTACH_DATA for images, the asset stream goes straight to
      // WallpaperManager. On success, WallpaperReceiver shows the confirmation toast.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.supportsAttachData(this)))
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
          try {
            // Set before setStream so the WallpaperReceiver toast fires for this change; reset on
            // failure so a later unrelated change shows no toast.
            wallpaperPending = true;
            InputStream is = getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(is);
            } finally {
              is.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else if (canSetWallpaper) { 
        Uri wallpaperUri = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
          // copyAssetToPictures returns null when the photo could not be copied.
          Uri assetUri = copyAssetToPictures(position, canSetWallpaper);
          if (assetUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
          File imageOutputFile = new File(assetUri.getPath());
          
          String filename = imageOutputFile.getAbsolutePath();
          ContentResolver cr = getContentResolver();
          // Looks up an existing MediaStore row whose DATA column equals the copy's absolute path,
          // so a row the scan already made is reused.
          Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
            new String[] { filename }, null);

          if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (imageOutputFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filename);
            wallpaperUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (c != null) {
            c.close();
          }

          if (wallpaperUri != null) {
            // ATTACH_DATA with a content Uri lets the user choose which app applies the image;
            // NEW_TASK is added to the chooser intent.
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
              startActivity(wallpaperIntent);
            } catch (ActivityNotFoundException e) {
              // When no app can handle ATTACH_DATA, the code falls back to the wallpaper picker and
              // then to setting the stream directly.
              if (WallpaperHelper.isWallpaperPickerAvailable(this)) {
                WallpaperHelper.openWallpaperPicker(this);
              } else {   
                try {
                  if (assetPath != "") {
                    try {
                      wallpaperPending = true;
                      InputStream is = getResources().getAssets().open(assetPath);
                      try {
                        WallpaperManager.getInstance(this).setStream(is);
                      } finally {
                        is.close();
                      }
                    } catch (IOException ex) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException npe) {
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
   * Reacts to ACTION_WALLPAPER_CHANGED but toasts only while wallpaperPending is set, then clears
   * the flag so each direct setStream call gets at most one toast.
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

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Starts true, so handled groups, including the no-op group 2, report the item as consumed.
    boolean processed = true;
    final int itemId = item.getItemId();
    // NO_POSITION comes from a cell that was unbound when the menu was built; such items go to the
    // superclass.
    if (itemId != RecyclerView.NO_POSITION) {
      Intent intent = null;
          
      switch (item.getGroupId()) {
        case 1:
          if (canSetWallpaper) {
            // When the permission is missing, the result returns through
            // onRequestPermissionsResult, which reads pendingItemId.
            pendingRequestCode = 2;
            pendingItemId = itemId;

                  if(PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {

                      // If the user has refused before, a dialog explains why and requests again
                      // only on OK; Cancel drops the action.
                      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                              @Override
                              public final void onClick(DialogInterface dialog, int which) {
                                  switch (which) {
                                      case DialogInterface.BUTTON_POSITIVE:
                                          // Reads the field when the button is pressed, so the
                                          // code stored above is used.
                                          ActivityCompat.requestPermissions(Gallery80780.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                          break;
                                      case DialogInterface.BUTTON_NEGATIVE:
                                          break;
                                  }
                              }
                          };

                          String message = getString(R.string.file_save_permission_request);
                          (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(getString(android.R.string.ok), listener)
                                  .setNegativeButton(getString(android.R.string.cancel), listener).create().show();
                      } else {
                          ActivityCompat.requestPermissions(Gallery80780.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                      }
                  } else {
                      // The permission is already held, so the wallpaper is set at once.
                      setAsWallpaper(pendingItemId);
                  }
          }
          break;                    
        case 2:
          break;
        case 3:
          if (canShare) {
            if (canShare) {
              intent = new Intent(Intent.ACTION_SEND);
              // The MIME type is fixed as image/jpeg whatever the asset's extension.
              intent.setType("image/jpeg");

              String assetPath = getPhotoAssetPath(itemId);
              if (assetPath != "") {
                // The stream Uri is the provider authority followed by the asset path, so the
                // receiving app reads the asset without a copy being made.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider/" + assetPath));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
              } else {
                // An empty file entry starts no activity, though the item still counts as handled.
                intent = null;
              }
            }
            
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;
        default:
          processed = super.onContextItemSelected(item);
          break;
      }
    } else {
      processed = super.onContextItemSelected(item);
    }
    return processed;
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * Static, so every instance of this activity shares one helper.
   */
  private static ActivityHelper navHelper = new ActivityHelper();

  @Override
  public String[] getParentClassNamesArray() {
      return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return navHelper.isParentReachable(this, "material");
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Registered before any wallpaper change can start; paired with the unregister in onDestroy.
      IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (preferredColumns == GridView.AUTO_FIT)
          preferredColumns = GalleryPrefs.getPreferredColumns(this);

        // Initialize Views
        setToolbarTitle(R.string.Gallery80780_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Side = min(width, height)/3; the column count is rounded up, then the side is
            // recomputed to fill the width. Example: a 1000x2000 display gives 333, 1000/333=3,
            // and 3<3.003 raises it to 4, so the side is 250. A 1080x1920 display gives 3 columns
            // of 360.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / thumbnailSize;
            if (columnCount < ((double)defaultDisplay.getWidth() / thumbnailSize)) {
                ++columnCount;
            }
            thumbnailSize = defaultDisplay.getWidth() / columnCount;

            // Changes to items do not resize the RecyclerView itself, so it can skip a full
            // relayout.
            recyclerView.setHasFixedSize(true);

          // layoutType starts at 1, so a grid with columnCount columns is built; other values fall
          // back to a single-column list.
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

          // Created only after thumbnailSize is known, because every view holder sizes its
          // thumbnail from it.
          adapter = new PhotoAdapter(this);

          if (layoutType == 1) {
            // Add item decoration for Grid layout
            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
          }

          recyclerView.setAdapter(adapter);
        }

        // Attach the ad banner view
        AdBanner.show(this, findViewById(R.id.contentAdLayout));
    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registration from onCreate; unregistering a receiver that is not registered
    // throws.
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
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
          case 2:
              // An interrupted request delivers empty results, so the length is checked; a denial
              // or empty result sets nothing and gives no message.
              if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  setAsWallpaper(pendingItemId);
              }
              break;
          default:
              super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
}

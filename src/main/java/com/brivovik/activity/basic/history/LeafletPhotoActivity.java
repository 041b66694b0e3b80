/*
 * Shows the memo photo attached to one page, identified by the contents number and page ID passed
 * in the launching intent, and lets the user add, replace or delete it. In onCreate the target
 * file path is worked out and the photo is decoded and shown if one exists; otherwise a dialog
 * offers a gallery or camera source. The chosen image comes back through onActivityResult, is
 * copied to photoPath, and the VMRCLLPG_T row is updated unless page_desc is "3", where only the
 * file is used. photoPath, photoMode and photoDialog are shared between these callbacks, and every
 * resource ID field is looked up by name in onCreate before any other method uses it.
 */
package com.brivovik.activity.basic.history;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;

import java.io.File;

/**
 *
 * 이력 메모사진 보기 화면을 정의한다.
 *
 */
public class LeafletPhotoActivity extends BaseActivity implements DialogInterface.OnCancelListener
{
    public static final String LOG_TAG = LeafletPhotoActivity.class.getName();

    public AlertDialog photoDialog = null;

    /**
     * Set from the intent in onCreate; together with pageId this selects the single VMRCLLPG_T row
     * that is read and updated.
     */
    public String contentsNo = null;
    public String pageId = null;
    /**
     * Destination file for the page's photo. It comes from the database row, or is built from the
     * intent's paths when no stored path exists; copies, decoding and deletes all target it.
     */
    public String photoPath = null;
    /**
     * When equal to "3" the page keeps its photo as a plain file beside the "photopath" extra and
     * no database row is read or written.
     */
    public String pageDesc = null;

    public Bitmap bitmap = null;
    public ImageView imageView = null;

    /**
     * 0 means no photo existed yet (cancelling then closes the screen and the dialog title uses
     * the new-photo text); 1 means a photo is being shown or replaced.
     */
    public int photoMode = 0;

    /**
     * Resource IDs resolved by name in onCreate through getIdentifier, which yields 0 for a
     * missing name, so a layout or view lookup with such an ID finds nothing.
     */
    public int dialogLayoutId;
    public int menuLayoutId;
    public int cancelButtonId;
    public int cameraButtonId;
    public int galleryButtonId;
    public int dialogRootId;
    public int photoViewId;
    public int closeMenuId;
    public int deleteMenuId;
    public int editMenuId;
    public int titleTextId;

    public int deletedMessageId;
    public int failedMessageId;
    public int modifyMessageId;
    public int newMessageId;

    /**
     *
     * 이력메모사진의 DB 정보를 업데이트 한다.
     *
     * @param mode 2 이면 사진 정보를 지우고 파일을 삭제한다.
     */
    public final void updatePhotoRecord(int mode)
    {
        // Bound in order to the two SET values and then the two WHERE values of the UPDATE below.
        String selectionArgs[] = new String[4];

        // Delete mode writes null into both photo columns; any other mode stores the current path
        // and a size of "0".
        if (mode == 2) // DELETE
        {
            selectionArgs[0] = null;
            selectionArgs[1] = null;
        }
        else
        {
            selectionArgs[0] = photoPath;
            selectionArgs[1] = "" + 0;
        }

        selectionArgs[2] = contentsNo;
        selectionArgs[3] = pageId;

        Context context = getApplicationContext();

        //----------------------------------------------------------------------------
        // BEGIN TRANSACTION
        //----------------------------------------------------------------------------
        DatabaseHelper.getInstance(context).beginTransaction();

        try
        {
            // A false result is turned into an exception so setTransactionSuccessful is skipped
            // and only endTransaction runs.
            if (!DatabaseHelper.getInstance(getApplicationContext()).update(
                    "UPDATE VMRCLLPG_T SET photo_filepath = ? , photo_filesize = ? "
                            + "WHERE contents_no = ? AND page_id = ? ", selectionArgs))
            {
                throw new Exception("db update error");
            }

            // The file is removed only after the row update succeeded, and the toast appears only
            // when deleteFile reports a result of 0 or more; the transaction is marked successful
            // whatever that result is.
            if (mode == 2 && FileManager.deleteFile(photoPath) >= 0)
            {
                Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(),
                        deletedMessageId), Toast.LENGTH_SHORT).show();
            }

            DatabaseHelper.getInstance(context).setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "" + e.getMessage());
        }
        finally
        {
            DatabaseHelper.getInstance(context).endTransaction();
        }
        //----------------------------------------------------------------------------
        // END TRANSACTION
        //----------------------------------------------------------------------------
    }

    /**
     *
     * 이력 메모사진을 설정하기 위한 사진획득 모드 선택 다이얼로그를 표시한다.
     *
     */
    public final void showPhotoDialog(int mode)
    {
        // A dialog from an earlier call (onClick leaves the reference set after gallery or camera)
        // is dismissed first so only one is ever on screen.
        if (photoDialog != null)
        {
            photoDialog.dismiss();
            photoDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout is inflated with the activity's dialog root view as parent, looked up
        // through dialogRootId.
        View dialogView = inflater.inflate(dialogLayoutId, (ViewGroup) findViewById(dialogRootId));

        View galleryButton = null;
        View cameraButton = null;
        View cancelButton = null;
        TextView titleTextView = null;

        if (dialogView != null)
        {
            titleTextView = (TextView) dialogView
                    .findViewById(titleTextId);
            galleryButton = dialogView.findViewById(galleryButtonId);
            cameraButton = dialogView.findViewById(cameraButtonId);
            cancelButton = dialogView.findViewById(cancelButtonId);
        }

        if (titleTextView != null)
        {
            // Mode 0 shows the new-photo title, any other mode the modify-photo title.
            titleTextView.setText(ResourceChecker.getResString(getResources(),
                    mode == 0 ? newMessageId : modifyMessageId));
        }

        if (galleryButton != null) {
            // This activity is the listener for all three buttons; onClick tells them apart by
            // view ID.
            galleryButton.setOnClickListener(this);
        }
        if(cameraButton != null) {
            cameraButton.setOnClickListener(this);
        }
        if(cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        // Build.VERSION.SDK is a numeric string, so it is parsed; only with accessibility enabled
        // on API levels below 14 are the buttons made focusable in touch mode.
        if (DeviceInfo.isEnabledAccessibilty(getContentResolver())
                && Integer.parseInt(Build.VERSION.SDK) < 14) {
            if (galleryButton != null) {
                galleryButton.setFocusableInTouchMode(true);
            }
            if (cameraButton != null) {
                cameraButton.setFocusableInTouchMode(true);
            }
            if (cancelButton != null) {
                cancelButton.setFocusableInTouchMode(true);
            }
        }

        builder.setView(dialogView);

        photoDialog = builder.show();
        // Cancelling with back or an outside touch goes to onCancel, which closes the screen when
        // no photo exists.
        photoDialog.setOnCancelListener(this);
    }

    /**
     *
     * 이력메모사진을 카메라 촬영으로 부터 얻기위해 카메라 애플리케이션을 실행한다.
     *
     */
    public void getCameraPhoto()
    {
        try {
            // Below API 24 a file: URI is handed to the camera; from 24 on the same file is shared
            // through a FileProvider URI with authority "<package>.provider".
            if (Integer.parseInt(Build.VERSION.SDK) < 24) {
                Intent cameraIntent;

                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
                // Temporary capture location <external storage>/<app label>/leaflet_image.jpg;
                // onActivityResult for request code 101 rebuilds this exact path to find the shot.
                File direct = new File(Environment.getExternalStorageDirectory(), appName);

                if (!direct.exists()) {
                    direct.mkdir(); //디렉토리 폴더가 없으면 생성함
                }

                Uri imgUri = Uri.fromFile(new File(direct, "leaflet_image.jpg"));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

                // Request code 101 marks a camera result in onActivityResult.
                startActivityForResult(cameraIntent, 101);
            } else {
                Uri imgUri;
                Intent cameraIntent;

                String authority = getPackageName() + ".provider";
                String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
                File file = new File(Environment.getExternalStorageDirectory(), appName);

                if (!file.exists()) {
                    file.mkdir(); //디렉토리 폴더가 없으면 생성함
                }

                File newfile = new File(file, "leaflet_image.jpg");
                imgUri = FileProvider.getUriForFile(this, authority, newfile);

                // 인텐트 호출
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(cameraIntent, 101);
                // 퍼미션 주기
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        catch (ActivityNotFoundException e)
        {
            Log.e(LOG_TAG, "" + e.getMessage());
        }
    }

    /**
     *
     * 이력메모사진을 갤러리로 부터 얻기위해 갤러리 애플리케이션을 실행한다.
     *
     */
    public void getGalleryPhoto()
    {
        try
        {
            // Request code 100 marks a gallery result; the picked item comes back as a content URI
            // that onActivityResult resolves to a file path.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            pickIntent.setType("image/*");
            pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(pickIntent, 100);
        }
        catch (ActivityNotFoundException e)
        {
            Log.e(LOG_TAG, "" + e.getMessage());
        }
    }

    /**
     *
     * 이력메모사진 파일이 존재하지 않을 경우 상위 폴더를 생성한다.
     *
     * @param filePath
     * @return 파일 존재 여부
     */
    public boolean isMusicNote(String filePath)
    {
        // Reports whether the file already exists; when it does not, its parent directories are
        // created so a later copy into filePath has somewhere to land.
        File file = new File(filePath);

        boolean exist = file.exists();

        if (!exist)
        {
            String pathSource = file.getParent();
            File toFile = null;

            try
            {
                toFile = new File(pathSource);
                // The mkdirs result is not checked; a SecurityException is only logged and the
                // method still returns false.
                toFile.mkdirs();
            }
            catch (SecurityException e)
            {
                Log.e(LOG_TAG, "" + e.getMessage());
            }
        }

        return exist;
    }

    /**
     *
     * 이력메모사진을 뷰에 표시하기 위해 비트맵으로 디코딩한다.
     *
     * @return 비트맵 디코딩 성공 여부
     */
    public boolean loadBitmap(String path)
    {
        // Null or empty paths return false without touching the view or the bitmap field.
        if (path != null && path.length() >= 1)
        {
            bitmap = BitmapFactory.decodeFile(path);

            // The image view is looked up lazily in case it was not found in onCreate.
            if (imageView == null)
            {
                imageView = (ImageView) findViewById(photoViewId);
            }

            if (bitmap != null)
            {
                if (imageView != null)
                {
                    imageView.setImageBitmap(bitmap);
                }

                // Success depends only on decoding; true is returned even if no view exists to
                // show the bitmap.
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as the user backing out of the picker, are ignored
        // and leave the screen as it was.
        if (resultCode == RESULT_OK)
        {
            Uri imagePath = null;
            // Built once with the failure text and shown on every branch where the image cannot be
            // obtained or copied.
            Toast toast = Toast.makeText(getApplicationContext(),
                    ResourceChecker.getResString(getResources(), failedMessageId),
                    Toast.LENGTH_SHORT);

            switch (requestCode)
            {
                case 100:
                    if (data != null)
                    {
                        imagePath = data.getData();

                        if (imagePath != null)
                        {
                            ContentResolver resolver = getContentResolver();
                            // The DATA column of the media store holds the picked image's file
                            // path, which FileManager needs as a copy source.
                            Cursor cursor = resolver.query(imagePath,
                                    new String[] {MediaStore.Images.ImageColumns.DATA }, null, null, null);

                            if (cursor != null)
                            {
                                final int pathColumn = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                                cursor.moveToFirst();

                                String sourcePath = cursor.getString(pathColumn);

                                // A copy result of 1 or more counts as success; only then is the
                                // record updated and the new photo shown.
                                if (sourcePath != null && sourcePath.length() > 0
                                        && FileManager.copyFileToFile(sourcePath, photoPath, true) >= 1)
                                {
                                    // for music note
                                    if (pageDesc == null || !pageDesc.equals("3"))
                                    {
                                        // photoMode is 0 or 1 here, so updatePhotoRecord stores
                                        // photoPath rather than clearing it.
                                        updatePhotoRecord(photoMode);
                                    }

                                    loadBitmap(photoPath);
                                }
                                else
                                {
                                    toast.show();
                                }

                                cursor.close();
                            }
                            else
                            {
                                toast.show();
                            }
                        }
                        else
                        {
                            toast.show();
                        }
                    }
                    else
                    {
                        toast.show();
                    }
                    break;
                case 101:
                    // Rebuilds the same capture path getCameraPhoto handed to the camera app.
                    String appName = getPackageManager()
                            .getApplicationLabel(getApplicationInfo()).toString();
                    File direct = new File(Environment.getExternalStorageDirectory(), appName);

                    if (!direct.exists()) {
                        direct.mkdir(); //디렉토리 폴더가 없으면 생성함
                    }

                    File fcaPath = new File(direct, "leaflet_image.jpg");
                    // A missing capture file means the camera wrote nothing, so the failure toast
                    // is shown and processing stops.
                    if (fcaPath.exists() != true ) {
                        toast.show();
                        return;
                    }
                    String sourcePath = fcaPath.getAbsolutePath();

                    if (sourcePath != null && sourcePath.length() > 0)
                    {
                        int byteSize = FileManager.copyFileToFile(sourcePath, photoPath, true);
                        // The temporary capture is deleted before checking the copy result, so it
                        // is removed whether the copy worked or not.
                        FileManager.deleteFile(sourcePath);

                        if (byteSize >= 1)
                        {
                            // for music note
                            if (pageDesc == null || !pageDesc.equals("3"))
                            {
                                updatePhotoRecord(photoMode);
                            }

                            loadBitmap(photoPath);
                        }
                        else
                        {
                            toast.show();
                        }
                    }
                    else
                    {
                        toast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // With no photo to show, dismissing the chooser leaves nothing on screen, so the activity
        // closes.
        if (photoMode == 0)
        {
            finish();
        }
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();

        // Gallery and camera fall through to the dismiss at the end; cancel and unknown IDs return
        // before it.
        if (viewId == galleryButtonId)
        {
            getGalleryPhoto();
        }
        else if (viewId == cameraButtonId)
        {
            getCameraPhoto();
        }
        else if (viewId == cancelButtonId)
        {
            // The reference is cleared here so onDestroy and showPhotoDialog do not dismiss it
            // again.
            photoDialog.dismiss();
            photoDialog = null;

            if (photoMode == 0)
            {
                finish();
            }
            return;
        }
        else
        {
            return;
        }

        photoDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On API level 10 and below the window title bar is removed before setContentView, as
        // window features must be requested first.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10)
        {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        Resources resources = getResources();
        String packageName = getPackageName();

        // Layout, view, menu and string IDs are all resolved by name from this package's
        // resources.
        setContentView(resources.getIdentifier("ve_act_bas_his_leafletphotoactivity", "layout",
                packageName));

        dialogLayoutId = resources.getIdentifier("ve_act_bas_his_dialog_leaflet_photo", "layout",
                packageName);

        menuLayoutId = resources.getIdentifier("ve_act_bas_his_leafletphotoactivitymenu", "menu",
                packageName);

        cancelButtonId = resources.getIdentifier("ve_act_bas_his_btn_cancel", "id", packageName);
        cameraButtonId = resources.getIdentifier("ve_act_bas_his_btn_from_camera", "id", packageName);
        galleryButtonId = resources.getIdentifier("ve_act_bas_his_btn_from_gallery", "id", packageName);
        dialogRootId = resources.getIdentifier("ve_common_dialog_root", "id", packageName);
        photoViewId = resources.getIdentifier("ve_act_bas_his_img_photo", "id", packageName);
        closeMenuId = resources.getIdentifier("ve_act_bas_his_menu_close", "id", packageName);
        deleteMenuId = resources.getIdentifier("ve_act_bas_his_menu_delete", "id", packageName);
        editMenuId = resources.getIdentifier("ve_act_bas_his_menu_edit", "id", packageName);
        titleTextId = resources.getIdentifier("ve_act_bas_his_tv_title", "id", packageName);

        deletedMessageId = resources.getIdentifier("ve_common_history_item_deleted", "string", packageName);
        failedMessageId = resources.getIdentifier("ve_common_wishlist_failed_photo", "string", packageName);
        modifyMessageId = resources.getIdentifier("ve_common_wishlist_modify_photo", "string", packageName);
        newMessageId = resources.getIdentifier("ve_common_wishlist_new_photo", "string", packageName);
        resources.getIdentifier("ve_common_access_desc_leafletphotoscreen", "string", packageName);

        imageView = (ImageView) findViewById(photoViewId);

        Intent intent = getIntent();

        contentsNo = intent.getStringExtra("contents_no");

        pageDesc = intent.getStringExtra("page_desc");
        pageId = intent.getStringExtra("page_id");

        intent.getStringExtra("page_no");

        // Without both keys no row or file can be addressed, so the caller receives RESULT_OK with
        // "response" set to false and the screen closes.
        if (contentsNo == null || contentsNo.length() < 1 || pageId == null
                || pageId.length() < 1)
        {
            Intent requestIntent = new Intent();
            requestIntent.putExtra("response", false);
            setResult(RESULT_OK, requestIntent);

            finish();
            return;
        }

        new TitleBarInfo(this).setTitleInfo(ResourceChecker.getResString(getResources(),
                newMessageId));

        // Example: photopath "/notes" and page_id "p7" give photoPath "/notes/p7_user.jpg"; if
        // that file exists it is shown in mode 1 and no dialog opens.
        if (pageDesc != null && pageDesc.equals("3"))
        {
            String musicModelPath = intent.getStringExtra("photopath");
            musicModelPath = musicModelPath + "/";

            photoPath = musicModelPath + pageId + "_user.jpg";

            if (isMusicNote(photoPath))
            {
                photoMode = 1;
                loadBitmap(photoPath);

                return;
            }
        }
        else
        {
            String selectionArgs[] = new String[2];

            selectionArgs[0] = contentsNo;
            selectionArgs[1] = pageId;

            Cursor cursor = null;

            // Looks up an existing stored photo path for this contents number and page ID.
            cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(
                    "SELECT photo_filepath, photo_filesize FROM VMRCLLPG_T "
                            + "WHERE contents_no = ? AND page_id = ? ", selectionArgs);

            if (cursor != null && cursor.getCount() > 0)
            {
                photoPath = cursor.getString(cursor.getColumnIndex("photo_filepath"));
            }

            if (cursor != null)
            {
                cursor.close();
            }

            // A stored non-empty path means a photo already exists, so it is displayed in mode 1
            // and the chooser is skipped.
            if (photoPath != null && photoPath.length() >= 1)
            {
                photoMode = 1;
                loadBitmap(photoPath);

                return;
            }

            // Default location for a new photo; for example contents_no "12" and page_id "5" give
            // <files dir>/contents/12/5_user.jpg.
            photoPath = getFilesDir().getAbsolutePath() + "/contents/" + contentsNo + "/";
            photoPath = photoPath + pageId + "_user.jpg";
        }

        // Reached when no photo exists yet, either because the page_desc "3" file is absent or
        // because no path is stored, so the chooser opens in new mode.
        photoMode = 0;
        showPhotoDialog(photoMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();

        // menuLayoutId is resolved in onCreate; its close, delete and edit items are matched in
        // onOptionsItemSelected.
        inflater.inflate(menuLayoutId, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy()
    {
        // The shared database helper is closed here, before the dialog and bitmap are released.
        DatabaseHelper.getInstance(getApplicationContext()).close();

        if (photoDialog != null)
        {
            photoDialog.dismiss();
            photoDialog = null;
        }

        imageView = null;

        if (bitmap != null)
        {
            // The decoded bitmap is recycled after the view reference is dropped, freeing its
            // pixel memory before super.onDestroy.
            bitmap.recycle();
            bitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int curItem = item.getItemId();

        if (curItem == editMenuId)
        {
            // Editing reopens the chooser in mode 1, so cancelling it keeps the current photo on
            // screen.
            photoMode = 1;
            showPhotoDialog(photoMode);
        }
        else if (curItem == deleteMenuId)
        {
            // For page_desc "3" only the file is deleted; otherwise updatePhotoRecord(2) clears
            // the row's photo columns and then deletes the file.
            if (pageDesc != null && pageDesc.equals("3"))
            {
                if (FileManager.deleteFile(photoPath) >= 0)
                {
                    Toast.makeText(
                            getApplicationContext(),
                            ResourceChecker.getResString(getResources(),
                                    deletedMessageId), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                updatePhotoRecord(2);
            }

            // After deleting, the screen closes whether or not the deletion succeeded.
            finish();
        }
        else if (curItem == closeMenuId)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * A transient activity that runs one device picker or permission request for the web bridge and
 * reports the outcome back through JsBridge. onCreate reads the "type" extra and starts the
 * camera, video capture, image or multi-image gallery, video gallery, contact picker, file chooser
 * or a permission request. onActivityResult or onRequestPermissionsResult then turns the answer
 * into a success payload, an error code or a file-chooser callback value. Every handled result
 * branch ends in closeActivity, so each launch serves a single request, and gallery images pass
 * through resizeImageUri before being sent.
 */
package net.peltalor.nfscheme;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import d.b.a.b.d.n.s;

import app.core.JsBridge;
import app.core.LayoutIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DimActivity extends AppCompatActivity {

    /**
     * Picker selector taken from the launching intent's extras; onCreate branches on it.
     */
    public String type;
    public String rearFront;
    public String editMode;

    /**
     * Permission name and the int used as its request code, both read from extras when type is
     * "pms".
     */
    public String permission;
    public int permissionType;

    /**
     * Request codes tie each launched picker to its branch in onActivityResult. The values must
     * stay distinct, since every branch is a separate if on requestCode.
     */
    public static final int REQ_CODE_CAMERA = 1004;
    public static final int REQ_CODE_GALLERY = 1005;
    public static final int REQ_CODE_MULTI_GALLERY = 1006;
    public static final int REQ_CODE_VIDEO_CAMERA = 1007;
    public static final int REQ_CODE_VIDEO_GALLERY = 1008;
    public static final int REQ_CODE_CONTACT = 2000;

    public static final int REQ_CODE_FILECHOOSER = 3000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The capture intent sets no output location, so the result carries only a small
                // Bitmap in the "data" extra. The value s.a returns for it is what gets sent.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                // Success carries code 0 with the payload. The multi-gallery and contact branches
                // use the same buildResponse shape.
                jsBridge.sendResult(JsBridge.mWebView, JsBridge.mCallback, jsBridge.buildResponse(true, 0, s.a(thumbnail)));
            } else if (resultCode == RESULT_CANCELED) {
                JsBridge.InstanceHolder.instance.sendErrorCode(1000);
            }
            closeActivity();
        }

        if (requestCode == REQ_CODE_VIDEO_CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // The file named by the path s.c returns is read whole and Base64-encoded.
                    // DEFAULT inserts a line break every 76 characters, unlike the NO_WRAP used
                    // for the video gallery.
                    Uri videoUri = data.getData();
                    String real_file = s.c(getApplicationContext(), videoUri);
                    File initialFile = new File(real_file);
                    byte[] bytes = Files.readAllBytes(initialFile.toPath());
                    String encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
                    JsBridge.InstanceHolder.instance.sendSuccessWithData(encodedImage);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    JsBridge.InstanceHolder.instance.sendErrorCode(-99);
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridge.InstanceHolder.instance.sendErrorCode(-99);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling either video picker also gives -99, the same code as a read failure,
                // so the web side cannot tell the two apart.
                JsBridge.InstanceHolder.instance.sendErrorCode(-99);
            }
            closeActivity();
        }

        if (requestCode == REQ_CODE_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    // The image is scaled first by resizeImageUri, and any failure there or
                    // afterwards is reported as 2200.
                    Uri thumbnail_uri = resizeImageUri(data.getData());
                    String url = s.a(getApplicationContext(), thumbnail_uri);


                    JsBridge.InstanceHolder.instance.sendSuccessWithData(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridge.InstanceHolder.instance.sendErrorCode(2200);
                }
            } else if (resultCode == RESULT_CANCELED) {
                JsBridge.InstanceHolder.instance.sendErrorCode(2200);
            }
            closeActivity();
        }

        if (requestCode == REQ_CODE_MULTI_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    boolean isNull = (null == data);
                    boolean hasData = ((!isNull) && (null != data.getData()));
                    boolean hasClipData = ((!isNull) && (null != data.getClipData()));
                    // A single pick arrives as getData and a multiple pick as ClipData. getData
                    // wins when both are present. With neither, error 2200 is sent.
                    boolean correct = (!isNull) && (hasData || hasClipData);
                    if (correct) {
                        if (hasData) {
                            Uri image_resize_uri = resizeImageUri(data.getData());
                            // A single pick is still sent as a one-item list of {"image": url}
                            // maps, the same shape as the multi-pick result.
                            ArrayList<Map> list = new ArrayList<Map>();
                            String resizeUrl = s.a(getApplicationContext(), image_resize_uri);
                            Map<String, Object> imageInfo = new HashMap<String, Object>();
                            imageInfo.put("image", resizeUrl);
                            list.add(imageInfo);

                            if (list.size() > 0) {
                                JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                                jsBridge.sendResult(JsBridge.mWebView, JsBridge.mCallback, jsBridge.buildResponse(true, 0, s.a(list)));
                            } else {
                                JsBridge.InstanceHolder.instance.sendErrorCode(2200);
                            }
                        } else {
                            ClipData clipData = data.getClipData();
                            ArrayList<Map> list = new ArrayList<Map>();

                            // Every ClipData item is resized and added in order. An exception on
                            // any item aborts the whole batch with 2200, and no partial list is
                            // sent.
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri image_resize_uri = resizeImageUri(clipData.getItemAt(i).getUri());
                                String resizeUrl = s.a(getApplicationContext(), image_resize_uri);
                                Map<String, Object> imageInfo = new HashMap<String, Object>();
                                imageInfo.put("image", resizeUrl);
                                list.add(imageInfo);
                            }


                            if (list.size() > 0) {
                                JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                                jsBridge.sendResult(JsBridge.mWebView, JsBridge.mCallback, jsBridge.buildResponse(true, 0, s.a(list)));
                            } else {
                                JsBridge.InstanceHolder.instance.sendErrorCode(2200);
                            }
                        }
                    } else {
                        JsBridge.InstanceHolder.instance.sendErrorCode(2200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridge.InstanceHolder.instance.sendErrorCode(2200);
                }
            } else if (resultCode == RESULT_CANCELED) {
                JsBridge.InstanceHolder.instance.sendErrorCode(2200);
            }
            closeActivity();
        }

        if (requestCode == REQ_CODE_VIDEO_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri videoUri = data.getData();
                    String real_file = s.c(getApplicationContext(), videoUri);
                    File initialFile = new File(real_file);
                    byte[] bytes = Files.readAllBytes(initialFile.toPath());
                    String encodedImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    JsBridge.InstanceHolder.instance.sendSuccessWithData(encodedImage);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    JsBridge.InstanceHolder.instance.sendErrorCode(-99);
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridge.InstanceHolder.instance.sendErrorCode(-99);
                }
            } else if (resultCode == RESULT_CANCELED) {
                JsBridge.InstanceHolder.instance.sendErrorCode(-99);
            }
            closeActivity();
        }

        if (requestCode == REQ_CODE_CONTACT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // The picked contact's URI goes to s.b along with this activity, and the
                        // JSONObject it returns becomes the response payload.
                        JSONObject contactInfo = s.b(this, uri);
                        JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                        jsBridge.sendResult(JsBridge.mWebView, JsBridge.mCallback, jsBridge.buildResponse(true, 0, contactInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                        JsBridge.InstanceHolder.instance.sendErrorCode(-99);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                JsBridge.InstanceHolder.instance.sendErrorCode(-99);
            }
            closeActivity();
        }

        if (requestCode == REQ_CODE_FILECHOOSER) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri[] results = null;
                    // When both ClipData and a data string are present, the data string is checked
                    // last and replaces the ClipData array, so only that single URI is returned.
                    if (null != data) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (null != clipData) {
                            // The array is sized to the item count and filled by index. An empty
                            // ClipData gives a zero-length array, which the check below treats as
                            // no result.
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        if (null != dataString) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }

                    JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                    // The callback is cleared after it gets a value, so it is answered once. When
                    // no URIs were returned it gets null, as for a cancel.
                    if (null != jsBridge.mFilePathCallback) {
                        if (null != results && results.length > 0) {
                            jsBridge.mFilePathCallback.onReceiveValue(results);
                            jsBridge.mFilePathCallback = null;
                        } else {
                            jsBridge.mFilePathCallback.onReceiveValue(null);
                            jsBridge.mFilePathCallback = null;
                        }
                    }
                } catch (Exception e) {
                    // An exception while collecting URIs still completes the pending callback with
                    // null instead of leaving it waiting.
                    JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                    if (null != jsBridge.mFilePathCallback) {
                        jsBridge.mFilePathCallback.onReceiveValue(null);
                        jsBridge.mFilePathCallback = null;
                    }
                }
            } else {
                // Any result other than OK, including a cancel, completes the callback with null.
                JsBridge jsBridge = JsBridge.InstanceHolder.instance;
                if (null != jsBridge.mFilePathCallback) {
                    jsBridge.mFilePathCallback.onReceiveValue(null);
                    jsBridge.mFilePathCallback = null;
                }
            }

            // For the file chooser, closing waits 100 ms on a Handler created on the main thread
            // instead of finishing at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 100);

        }
    }

    /*
     * 갤러리 연동시 이미지 크기 조절
     * */
    public final Uri resizeImageUri(Uri imageUri) {
        // Decodes the picked image and, when its width is 1080 or more, scales both sides to a
        // third by integer division; it returns the URI s.a gives for the scaled bitmap. For
        // example, 3024x4032 becomes 1008x1344 and 1080x1920 becomes 360x640. A 1000x3000 image
        // keeps its size, because only width is tested.
        Bitmap resize = null;
        Uri image_resize_uri = null;
        try {
            Bitmap image_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            // 리사이징 하기
            int width = image_bitmap.getWidth();
            int height = image_bitmap.getHeight();

            if (width >= 1080) {

                width = image_bitmap.getWidth() / 3;
                height = image_bitmap.getHeight() / 3;
            } else {

                width = image_bitmap.getWidth();
                height = image_bitmap.getHeight();

            }

            // Passing true for filter gives bilinear smoothing when downscaling.
            resize = Bitmap.createScaledBitmap(image_bitmap, width, height, true);

            Log.d("jdoe", "Before Width : " + image_bitmap.getWidth() + "| height : " + image_bitmap.getHeight());
            Log.d("jdoe", "After Width : " + resize.getWidth() + "| height : " + resize.getHeight());

            // 가비지 콜렉션을 위해 메모리 놓아주기
            image_bitmap.recycle();
            image_bitmap = null;
            image_resize_uri = s.a(getApplicationContext(), resize, s.c(this, imageUri));

        } catch (IOException e) {
            e.printStackTrace();
            // 리사이즈된 비트맵을 미디어 저장소에 저장합니다.
            ByteArrayOutputStream resizeBytes = new ByteArrayOutputStream();
            resize.compress(Bitmap.CompressFormat.JPEG, 100, resizeBytes);

            image_resize_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resize, "Title", null));

        }

        return image_resize_uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dim_layout);

        if (getIntent() != null) {
            type = getIntent().getExtras().getString("type");
            rearFront = getIntent().getExtras().getString("rearFront");
            editMode = getIntent().getExtras().getString("editMode");

            // Only the first matching type runs, and a type not listed here starts nothing.
            Intent intent = null;
            if ("camera".equals(type)) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, REQ_CODE_CAMERA);
            } else if ("video".equals(type)) {
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_VIDEO_QUALITY 0 asks the camera for low quality. This keeps the recorded
                // file smaller, and that file is later read whole and Base64-encoded.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, REQ_CODE_VIDEO_CAMERA);
            } else if ("photo".equals(type)) {
                doSelectGallery(false, REQ_CODE_GALLERY);
            } else if ("multiPhoto".equals(type)) {
                doSelectGallery(true, REQ_CODE_MULTI_GALLERY);
            } else if ("videoGallery".equals(type)) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                }
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQ_CODE_VIDEO_GALLERY);
            } else if ("pms".equals(type)) {
                permission = getIntent().getExtras().getString("permission");
                permissionType = getIntent().getExtras().getInt("permissionType");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // permissionType doubles as the request code. onRequestPermissionsResult
                    // ignores it and reads only the grant results. The request is issued only on
                    // API 23 and later.
                    requestPermissions(new String[]{permission}, permissionType);
                }
            } else if ("contact".equals(type)) {
                intent = new Intent(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQ_CODE_CONTACT);
            } else if ("fileChooser".equals(type)) {
                String[] acceptTypes = getIntent().getStringArrayExtra("acceptTypes");
                int mode = getIntent().getIntExtra("mode", 0);

                Intent intentChooser = new Intent();
                intentChooser.addCategory(Intent.CATEGORY_OPENABLE);
                intentChooser.setType("*/*");
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String mimes[] = new String[acceptTypes.length];
                for (int i = 0; i < acceptTypes.length; i++) {
                    String type = mime.getMimeTypeFromExtension(acceptTypes[i]);
                    if (null == type) {
                        mimes[i] = acceptTypes[i];
                    } else {
                        mimes[i] = type;
                    }
                }
                intentChooser.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
                intentChooser.setAction(Intent.ACTION_GET_CONTENT);
                // mode 1 lets the user pick several files; any other value, including the default
                // 0, allows one.
                if (1 == mode) {
                    intentChooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(intentChooser, REQ_CODE_FILECHOOSER);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        JsBridge jsBridge = JsBridge.InstanceHolder.instance;
        // Always reports success, with the first grant result as the code: 0 when granted, -1 when
        // denied. An interrupted request has no results and counts as denied.
        int grant = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        jsBridge.sendResult(JsBridge.mWebView, JsBridge.mCallback, jsBridge.buildResponse(true, grant, null));
        closeActivity();
    }

    public final void doSelectGallery(boolean isMulti, int requestCode) {
        Intent intent = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (isMulti) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Finishes with no exit animation, because overridePendingTransition(0, 0) right after
     * finish() cancels the transition.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }
}

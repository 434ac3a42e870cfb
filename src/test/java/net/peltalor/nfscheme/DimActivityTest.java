/*
 * Robolectric tests of DimActivity, which serves device requests coming from the page. A link with
 * type and cmd in its query makes the main activity start DimActivity, which starts a picker or
 * camera for a result. It then replies by calling the page's named callback with JSON that has a
 * "header" (success, errorCode) and a "body" (data). send() follows the link and builds the
 * started activity, and answer() hands a result back and returns the page's reply. Device is
 * registered as the media and contacts providers wherever a result Uri must be looked up.
 * Permissions are granted before each test so that pickers start at once.
 */
package net.peltalor.nfscheme;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DimActivityTest {
    private MainActivity activity;
    private WebView page;

    @Before
    public void openPage() throws Exception {
        // With these granted, DimActivity goes straight to its picker. The last test takes storage
        // away to check the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        TestApp.signIn();
        activity = TestApp.launch();
        TestApp.openDebugPage(activity, "https://www.example.test/");
        page = app.floating.WebMenuFragment.webView;
    }

    /** Sends the command as the page's link, starts the DimActivity it asks for; returns that activity. */
    private DimActivity send(String query) {
        // Every command asks for its reply to go to "onResult", the name the tests later read.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "lynkn://?" + query + "&callback=onResult");
        // The main activity only starts DimActivity, so it is built from that intent. setup() runs
        // it up to resumed, which launches the picker.
        return Robolectric.buildActivity(DimActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Gives the picker's result back to the DimActivity; returns the page's reply. */
    private JSONObject answer(DimActivity dim, int resultCode, Intent data) throws Exception {
        // peek leaves the request queued; its intent is needed to match the result to the request.
        Intent picker = shadowOf(dim).peekNextStartedActivityForResult().intent;
        shadowOf(dim).receiveResult(picker, resultCode, data);
        // The result may be handled off the main thread, so the test waits until the activity
        // finishes before reading the reply.
        TestApp.idleUntil(dim::isFinishing, 1000);
        assertTrue(dim.isFinishing());
        return TestApp.reply(page, "onResult");
    }

    /** A picked image: its Uri, with the size Robolectric's MediaStore shadow decodes it at. */
    private static Uri imageFile(String name, int width, int height) {
        // The file is never written. The shadow's size hints make decoding this Uri give the
        // stated width and height.
        Uri uri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, width, height);
        return uri;
    }

    private static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void photoComesResizedAsBase64() throws Exception {
        DimActivity dim = send("type=album&cmd=getPhoto");
        JSONObject reply = answer(dim, Activity.RESULT_OK, new Intent().setData(imageFile("wide.png", 1200, 900)));
        Bitmap photo = decode(reply.getJSONObject("body").getString("data"));
        // A 1200 by 900 image comes at a third of each side, 400 by 300, keeping its 4:3 shape.
        assertEquals(400, photo.getWidth());
        assertEquals(300, photo.getHeight());
    }

    @Test
    public void severalPhotosComeAsJsonArray() throws Exception {
        DimActivity dim = send("type=album&cmd=getMultiPhoto");
        // Several picks come as ClipData, one item per image, with an empty label.
        ClipData picked = ClipData.newRawUri("", imageFile("a.png", 300, 200));
        picked.addItem(new ClipData.Item(imageFile("b.png", 1500, 600)));
        Intent data = new Intent();
        data.setClipData(picked);
        JSONArray photos = answer(dim, Activity.RESULT_OK, data).getJSONObject("body").getJSONArray("data");
        assertEquals(2, photos.length());
        // The 300-wide image stays 300 wide. The 1500 by 600 one comes back 200 high, a third of
        // its height.
        assertEquals(300, decode(photos.getJSONObject(0).getString("image")).getWidth());
        assertEquals(200, decode(photos.getJSONObject(1).getString("image")).getHeight());
    }

    @Test
    public void cameraPhotoComesAsBase64AndResizeKeepsNarrowImages() throws Exception {
        // In the camera's param JSON, mode "0" means a still photo; mode "1" below means video.
        DimActivity dim = send("type=camera&cmd=openCamera&param=" + Uri.encode("{\"mode\":\"0\",\"rearFront\":\"0\",\"editMode\":\"0\"}"));
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(dim).peekNextStartedActivityForResult().intent.getAction());
        // A camera without an output file returns a small bitmap in the "data" extra. It is filled
        // red so its colour can be checked after encoding.
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        JSONObject reply = answer(dim, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        Bitmap sent = decode(reply.getJSONObject("body").getString("data"));
        assertEquals(160, sent.getWidth());
        assertEquals(120, sent.getHeight());
        // Thresholds rather than exact values allow for colour changes from compressing the image.
        assertTrue(Color.red(sent.getPixel(80, 60)) > 200 && Color.green(sent.getPixel(80, 60)) < 50);

        // resizeImageUri returns the Uri of a file. A width of 1079 is kept, while 1080 comes down
        // to a third, 360.
        assertEquals(1079, BitmapFactory.decodeFile(dim.resizeImageUri(imageFile("n.png", 1079, 50)).getPath()).getWidth());
        assertEquals(360, BitmapFactory.decodeFile(dim.resizeImageUri(imageFile("w.png", 1080, 60)).getPath()).getWidth());
    }

    @Test
    public void videoComesAsBase64() throws Exception {
        DimActivity dim = send("type=camera&cmd=openCamera&param=" + Uri.encode("{\"mode\":\"1\",\"rearFront\":\"0\",\"editMode\":\"0\"}"));
        assertEquals("android.media.action.VIDEO_CAPTURE", shadowOf(dim).peekNextStartedActivityForResult().intent.getAction());
        // The content is arbitrary; the whole file must come back byte for byte.
        byte[] video = new byte[300];
        Arrays.fill(video, (byte) 7);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), video);
        // Static so the provider, which Robolectric creates itself, can return this path for video
        // 5.
        Device.videoPath = file.getPath();
        // Registers Device under the media authority, so looking up the returned video Uri finds
        // the file written above.
        Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
        JSONObject reply = answer(dim, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5)));
        assertArrayEquals(video, Base64.decode(reply.getJSONObject("body").getString("data"), Base64.DEFAULT));
    }

    @Test
    public void unreadableVideoAnswersAnError() throws Exception {
        // This file is never created, so reading it fails on both the camera and the gallery path.
        Uri missing = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.mp4"));
        DimActivity camera = send("type=camera&cmd=openCamera&param=" + Uri.encode("{\"mode\":\"1\",\"rearFront\":\"0\",\"editMode\":\"0\"}"));
        // A video that cannot be read is answered with error code -99.
        assertEquals(-99, answer(camera, Activity.RESULT_OK, new Intent().setData(missing)).getJSONObject("header").getInt("errorCode"));
        page.loadUrl("about:blank");
        DimActivity gallery = send("type=album&cmd=getVideo");
        assertEquals(-99, answer(gallery, Activity.RESULT_OK, new Intent().setData(missing)).getJSONObject("header").getInt("errorCode"));
    }

    @Test
    public void contactComesAsJson() throws Exception {
        // Registers Device as the contacts provider, so contact 7 and its phone number can be
        // looked up.
        Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
        DimActivity dim = send("type=contacts&cmd=getContacts");
        JSONObject reply = answer(dim, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        JSONObject contact = reply.getJSONObject("body").getJSONObject("data");
        // The name comes from the contact row, and the phone from a second query on the phone
        // table with the contact's id.
        assertEquals("Kim Minji", contact.getString("name"));
        assertEquals("010-1234-5678", contact.getString("phone"));
    }

    @Test
    public void cancelAnswersItsCode() throws Exception {
        DimActivity camera = send("type=camera&cmd=openCamera&param=" + Uri.encode("{\"mode\":\"0\",\"rearFront\":\"0\",\"editMode\":\"0\"}"));
        // Each command has its own answer to a cancel: the camera gives 1000 and contacts give
        // -99.
        assertEquals(1000, answer(camera, Activity.RESULT_CANCELED, null).getJSONObject("header").getInt("errorCode"));
        DimActivity contact = send("type=contacts&cmd=getContacts");
        assertEquals(-99, answer(contact, Activity.RESULT_CANCELED, null).getJSONObject("header").getInt("errorCode"));
        DimActivity photo = send("type=album&cmd=getPhoto");
        // A cancelled album pick is answered with success false and error code 2200.
        JSONObject reply = answer(photo, Activity.RESULT_CANCELED, null);
        assertFalse(reply.getJSONObject("header").getBoolean("success"));
        assertEquals(2200, reply.getJSONObject("header").getInt("errorCode"));
    }

    @Test
    public void interruptedPermissionRequestAnswersDenied() throws Exception {
        DimActivity dim = send("type=camera&cmd=requestPermission");
        // Empty arrays are what a permission request that was interrupted before the user chose
        // gets. Code 1004 is passed as this request's code.
        dim.onRequestPermissionsResult(1004, new String[0], new int[0]);
        assertTrue(dim.isFinishing());
        // An interrupted request is answered as denied, with status -1, and the activity finishes.
        assertEquals(-1, TestApp.reply(page, "onResult").getJSONObject("body").getInt("status"));
    }

    @Test
    public void chosenFilesGoToThePagesFileInput() throws Exception {
        // A one-element array lets the lambda store each value the file input receives.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> input = value -> chosen[0] = value;
        // Asks for several images, so the picker should allow more than one choice.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // The app's chrome client starts DimActivity to serve the page's file input.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, input, params);
        DimActivity dim = Robolectric.buildActivity(DimActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(dim).peekNextStartedActivityForResult().intent;
        // Multiple mode on the file input shows up as EXTRA_ALLOW_MULTIPLE on the picker intent.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData picked = ClipData.newRawUri("", Uri.parse("content://media/external/file/1"));
        picked.addItem(new ClipData.Item(Uri.parse("content://media/external/file/2")));
        Intent data = new Intent();
        data.setClipData(picked);
        // The callback gets the chosen Uris in pick order, at once, before the activity finishes.
        shadowOf(dim).receiveResult(picker, Activity.RESULT_OK, data);
        assertEquals(2, chosen[0].length);
        assertEquals("content://media/external/file/2", chosen[0][1].toString());
        TestApp.idleUntil(dim::isFinishing, 1000);
        assertTrue(dim.isFinishing());

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, input, params);
        DimActivity cancelled = Robolectric.buildActivity(DimActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).peekNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick gives the file input null, not an empty array.
        assertNull(chosen[0]);

        // without the storage right the input is answered at once, with no file
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Set to a non-null value first, so the null afterwards shows that this call answered.
        chosen[0] = new Uri[0];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, input, params);
        // Without the storage permission, the input gets null at once and no picker result is
        // needed.
        assertNull(chosen[0]);
    }

    /** The media and contacts providers as the pickers' results need them: video 5 at videoPath, contact 7 with one phone number. */
    public static class Device extends ContentProvider {
        /**
         * Static because Robolectric creates the provider; the test must set it before the video
         * is read.
         */
        static String videoPath;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection. MatrixCursor rejects a row of a different
            // length, so the app must ask for one column for the video, two (id and name) for the
            // contact, and one for the phone.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5))) {
                cursor.addRow(new Object[]{videoPath});
            } else if (uri.equals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7))) {
                cursor.addRow(new Object[]{"7", "Kim Minji"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "7".equals(args[0])) {
                cursor.addRow(new Object[]{"010-1234-5678"});
            }
            return cursor;
        }

        /**
         * Type, insert, delete and update are not used by the pickers' results, so they return
         * null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

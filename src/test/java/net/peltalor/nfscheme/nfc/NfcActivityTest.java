/*
 * Drives nfc commands through TestApp.command as JSON naming type, cmd and callback, and checks
 * the JSON the page gets back under that callback name. For reads and writes the command must
 * start NfcActivity; the test builds that activity from the started intent, hands it a
 * discovered-tag intent through newIntent, and asserts the reply's header (success, errorCode),
 * its body and that the activity finishes. setUp makes NFC hardware, the NFC system feature and
 * the adapter present and enabled, so each test starts from a working device, and single cases
 * switch them off to reach the adapter-state codes.
 */
package net.peltalor.nfscheme.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** nfc.* commands: NfcActivity waits for the tag Android hands it and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class NfcActivityTest {
    /**
     * The launched MainActivity, whose started intents are read back to find NfcActivity.
     */
    private MainActivity activity;
    /**
     * A fresh WebView used as both the target of each command and the page whose callbacks the
     * replies are read from.
     */
    private WebView page;

    @Before
    public void setUp() {
        activity = TestApp.launch();
        page = new WebView(activity);
        // Set before getDefaultAdapter below, so that call has NFC hardware to hand back an
        // adapter whose shadow can be enabled.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
    }

    /** The NfcActivity the command started, created, started and resumed. */
    private ActivityController<NfcActivity> started(String json) {
        TestApp.command(activity, page, json);
        // Consumes the intent the command started; if the command started no activity this is null
        // and the next line's getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NfcActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so NfcActivity sees whatever extras the command put on
        // it.
        return Robolectric.buildActivity(NfcActivity.class, intent).setup();
    }

    /** The intent of a discovered NDEF tag holding these messages. */
    private static Intent tagIntent(NdefMessage... messages) {
        Bundle ndef = new Bundle();
        // Only the first message goes into the NDEF extras; with no messages it is null, giving a
        // tag that lists NDEF but holds no message.
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, messages.length > 0 ? messages[0] : null);
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 512);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, 2);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, 2);
        // The tag lists one technology, NDEF, and the extras bundle at the same index belongs to
        // it.
        Tag tag = Tag.createMockTag(new byte[] {4, (byte) 0xA1}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        // EXTRA_NDEF_MESSAGES is added only when messages are given, so tagIntent() with no
        // arguments carries just the tag.
        return messages.length > 0 ? intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, messages) : intent;
    }

    /**
     * Throws a JSONException when the reply has no header or no errorCode, which fails the test.
     */
    private static int errorCode(JSONObject reply) throws Exception {
        return reply.getJSONObject("header").getInt("errorCode");
    }

    @Test
    public void readNfcDataAnswersWithTheRecordsOfTheTag() throws Exception {
        // With the adapter enabled by setUp, isNfcOnOff must report status 0, unlike the 2803
        // given once NFC is off.
        TestApp.command(activity, page, "{\"type\":\"nfc\",\"cmd\":\"isNfcOnOff\",\"callback\":\"onState\"}");
        assertEquals(0, TestApp.reply(page, "onState").getJSONObject("body").getInt("status"));
        ActivityController<NfcActivity> nfc = started("{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onRead\"}");
        // While waiting for a tag the activity shows its dialog with a cancel button.
        assertTrue(nfc.get().dialog.isShowing());
        assertNotNull(nfc.get().cancelButton);

        // newIntent delivers the tag to the already resumed activity, as Android does for a tag
        // found in the foreground.
        nfc.newIntent(tagIntent(new NdefMessage(NdefRecord.createTextRecord("en", "hello"))));

        JSONObject reply = TestApp.reply(page, "onRead");
        assertTrue(reply.getJSONObject("header").getBoolean("success"));
        JSONObject record = reply.getJSONObject("body").getJSONArray("data").getJSONObject(0);
        assertEquals("text", record.getString("type"));
        assertEquals("en", record.getString("lang"));
        assertEquals("hello", record.getString("payload"));
        // One tag answers the command, after which the activity finishes.
        assertTrue(nfc.get().isFinishing());
    }

    /** Each record of each message in order: text (UTF-8 or UTF-16, with its language), URI, MIME, other types. */
    @Test
    public void ndefRecordsBecomeOneJsonArray() throws Exception {
        ActivityController<NfcActivity> nfc = started("{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onRead\"}");
        // Java's UTF_16 encoder writes big-endian bytes after a byte-order mark, which the reader
        // has to accept.
        byte[] utf16 = "안녕".getBytes(StandardCharsets.UTF_16);
        // Three leading bytes: one status byte and the two language-code bytes.
        byte[] text16 = new byte[3 + utf16.length];
        // Per the NFC Forum text record layout, bit 7 set marks UTF-16 and the low six bits give
        // the language length, 2, so the next two bytes "ko" are the language.
        text16[0] = (byte) 0x82;
        text16[1] = 'k';
        text16[2] = 'o';
        System.arraycopy(utf16, 0, text16, 3, utf16.length);
        // Two messages of two records each; the reply flattens them in message order, so the URI
        // and MIME records come first.
        nfc.newIntent(tagIntent(
                new NdefMessage(NdefRecord.createUri("https://www.example.test/a"),
                        NdefRecord.createMime("application/json", "{\"a\":1}".getBytes(StandardCharsets.UTF_8))),
                new NdefMessage(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], text16),
                        NdefRecord.createExternal("example.test", "kind", "xyz".getBytes(StandardCharsets.UTF_8)))));

        JSONArray data = TestApp.reply(page, "onRead").getJSONObject("body").getJSONArray("data");
        // 2 records from the first message plus 2 from the second.
        assertEquals(4, data.length());
        assertEquals("uri", data.getJSONObject(0).getString("type"));
        assertEquals("https://www.example.test/a", data.getJSONObject(0).getString("payload"));
        // A MIME record reports its MIME type as the type, not "mime".
        assertEquals("application/json", data.getJSONObject(1).getString("type"));
        assertEquals("{\"a\":1}", data.getJSONObject(1).getString("payload"));
        assertEquals("ko", data.getJSONObject(2).getString("lang"));
        assertEquals("안녕", data.getJSONObject(2).getString("payload"));
        // An external record reports its "domain:type" as the type.
        assertEquals("example.test:kind", data.getJSONObject(3).getString("type"));
        assertEquals("xyz", data.getJSONObject(3).getString("payload"));
    }

    @Test
    public void aTagWithoutNdefIsReadAsNoMessages() throws Exception {
        ActivityController<NfcActivity> nfc = started("{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onRead\"}");
        // A tag offering only NFC-A, with no NDEF technology, must give the same 2802 as an NDEF
        // tag with no message.
        Tag nfcA = Tag.createMockTag(new byte[] {4, 1}, new int[] {TagTechnology.NFC_A}, new Bundle[] {new Bundle()}, 0L);
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, nfcA));
        assertEquals(2802, errorCode(TestApp.reply(page, "onRead")));
        assertTrue(nfc.get().isFinishing());
    }

    @Test
    public void errorCodesReachThePage() throws Exception {
        // a tag without NDEF messages: 2802
        ActivityController<NfcActivity> nfc = started("{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onRead\"}");
        // NDEF technology with a null message and no message array: 2802.
        nfc.newIntent(tagIntent());
        assertEquals(2802, errorCode(TestApp.reply(page, "onRead")));

        // a write with no tag in the intent: 2801
        nfc = started("{\"type\":\"nfc\",\"cmd\":\"writeNfcData\",\"callback\":\"onWrite\","
                + "\"param\":[{\"type\":\"text\",\"payload\":\"hi\"}]}");
        // The intent carries no EXTRA_TAG, so the write has nothing to write to.
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals(2801, errorCode(TestApp.reply(page, "onWrite")));

        // no tag within five seconds: 1000
        started("{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onWait\"}");
        // Moving the main looper five seconds ahead fires NfcActivity's wait limit without any tag
        // arriving.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1000, errorCode(TestApp.reply(page, "onWait")));

        // NFC off: the device state's code
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        // With NFC disabled the reply comes from the command itself; no NfcActivity is built here.
        TestApp.command(activity, page, "{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onRead\"}");
        assertEquals(2803, errorCode(TestApp.reply(page, "onRead")));

        // no adapter: 2800, from the bridge and from NfcActivity itself
        ShadowNfcAdapter.setNfcHardwareExists(false);
        // isSupported reports the missing adapter in body.status rather than header.errorCode.
        TestApp.command(activity, page, "{\"type\":\"nfc\",\"cmd\":\"isSupported\",\"callback\":\"onState\"}");
        assertEquals(2800, TestApp.reply(page, "onState").getJSONObject("body").getInt("status"));
        TestApp.command(activity, page, "{\"type\":\"nfc\",\"cmd\":\"readNfcData\",\"callback\":\"onRead\"}");
        assertEquals(2800, errorCode(TestApp.reply(page, "onRead")));
        app.core.JsBridge.mWebView = page; // as readNfcData leaves them when it starts NfcActivity
        app.core.JsBridge.mCallback = "onAlone";
        // Only create() is run: NfcActivity must answer 2800 and finish already while being
        // created, with no resume.
        NfcActivity alone = Robolectric.buildActivity(NfcActivity.class,
                new Intent(activity, NfcActivity.class).putExtra("writeMode", false)).create().get();
        assertEquals(2800, errorCode(TestApp.reply(page, "onAlone")));
        assertTrue(alone.isFinishing());
    }
}
